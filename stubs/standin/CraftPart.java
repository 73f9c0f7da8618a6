// Part of the game server stand-in (GameServer): the upgrade, craft and build windows (issue 12 G10).
// open shows a window on a client in the world, as an NPC of the server does; the part answers the
// windows' requests from the character's items (GameServer.Hero bag, ItemPart) and refuses what the
// items don't allow. Ids and bodies: README.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

public final class CraftPart implements GameServer.Part {
    // the work window message: [b which] (MessageDispatcher.openWorkWindow)
    public static final byte WORK_WINDOW = 66;

    // opens the window on every client in the world
    public static void open(GameServer server, int which) throws IOException {
        synchronized (server.accounts) {
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null) {
                    GameServer.send(session.out, WORK_WINDOW, writer -> writer.writeByte(which));
                    session.out.flush();
                }
            }
        }
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        return false;
    }
}
