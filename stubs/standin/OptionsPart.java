// Part of the game server stand-in (GameServer): it opens the client's two-choice options panel for a
// player (126, no body; the client's OptionsPanel keeps the choice in its own config) and answers no
// request.
package standin;

import java.io.DataInputStream;

public final class OptionsPart implements GameServer.Part {
    static final byte OPTIONS_PANEL = 126;

    public static void open(GameServer server, String name) throws java.io.IOException {
        StagePart.sendTo(server, name, OPTIONS_PANEL, writer -> { });
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) {
        return false;
    }
}
