// Part of the game server stand-in (GameServer): the chat colours' paid period. On its operator's
// call (a purchase or a game master's grant) it keeps each hero's period and tells the player its end
// (100 [i until, epoch seconds] → GameClient.centerY), which opens the chat's colour picker
// (PuzzleScreen) until then; the lines themselves go out through SocialPart's chat (21).
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ColourPart {
    // server → client, on the server's own (README): the chat colours' period
    public static final byte PERIOD = 100;

    // each hero's paid period's end (epoch seconds), by hero id
    static final Map<Integer, Integer> periods = new ConcurrentHashMap<>();

    // The period grows by `seconds` from its end, or from now once it has run out.
    public static void grant(GameServer server, String name, int seconds) throws IOException {
        int now = (int) (System.currentTimeMillis() / 1000);
        int until = periods.merge(StagePart.find(server, name).id, now + seconds, (old, added) -> Math.max(old, now) + seconds);
        StagePart.sendTo(server, name, PERIOD, writer -> writer.writeInt(until));
    }
}
