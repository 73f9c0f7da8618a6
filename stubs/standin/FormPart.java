// Part of the game server stand-in (GameServer): the forms the server opens for a player (118 [b which]:
// 0 FeedbackPanel, whose A/-110 [str name] AccountPart takes as a rename on the playing connection;
// 1 DialogScreen; 2 ControlsMenu).
// - A/-111 (DialogScreen's button 1002, no body): the notice is taken, answered with A/-111 (no body).
// - A/-106 [str][str] (ControlsMenu's button 100: its two fields): an empty first field is refused with
//   -101; else -101 tells the player the entry was taken, with both values.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

public final class FormPart implements GameServer.Part {
    static final byte FORM = 118;

    public static void open(GameServer server, String name, int which) throws IOException {
        StagePart.sendTo(server, name, FORM, writer -> writer.writeByte(which));
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != -123 || (sub != -111 && sub != -106)) {
            return false;
        }
        if (sub == -111) {
            GameServer.send(session.out, (byte) -123, writer -> writer.writeByte(-111));
            return true;
        }
        String first = GameServer.readString(request).trim();
        String second = GameServer.readString(request).trim();
        String text = first.isEmpty() ? "Enter a value" : "Taken: " + first + (second.isEmpty() ? "" : " " + second);
        GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, text));
        return true;
    }
}
