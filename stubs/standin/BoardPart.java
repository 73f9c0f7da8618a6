// Part of the game server stand-in (GameServer): the result list (G20) and leaving the storage window.
// - It opens the result list for a player (110, ResultListScreen.loadList's body: [bool more pages]
//   [b n]{[str name][i count][i price][i date, epoch days]}): the market's listings (CraftPart), a page of
//   six rows; the list's page button (A/-87, no body) asks for the other page, which comes back under
//   A/-87 (after the last page, the first).
// - Leaving the storage window (GameBoardScreen's quit prompt, A/-82, no body; EquipPart opens it) is
//   answered with A/-82.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BoardPart implements GameServer.Part {
    static final byte RESULT_LIST = 110;
    static final int PAGE = 6;

    // each player's shown page of the result list, by hero id
    final Map<Integer, Integer> pages = new ConcurrentHashMap<>();

    public static void openResults(GameServer server, String name) throws IOException {
        GameServer.Hero hero = StagePart.find(server, name);
        server.part(BoardPart.class).pages.put(hero.id, 0);
        StagePart.sendTo(server, name, RESULT_LIST, writer -> server.part(BoardPart.class).writePage(server, writer, 0));
    }

    void writePage(GameServer server, DataOutputStream writer, int page) throws IOException {
        List<CraftPart.Listing> listings = server.part(CraftPart.class).listings;
        int from = Math.min(page * PAGE, listings.size());
        int to = Math.min(from + PAGE, listings.size());
        writer.writeBoolean(to < listings.size());
        writer.writeByte(to - from);
        int today = (int) (System.currentTimeMillis() / 86400000L);
        for (CraftPart.Listing each : listings.subList(from, to)) {
            GameServer.writeString(writer, each.seller);
            writer.writeInt(each.stack.count);
            writer.writeInt(each.price);
            writer.writeInt(today);
        }
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != -123 || (sub != -87 && sub != -82)) {
            return false;
        }
        if (sub == -82) {
            GameServer.send(session.out, (byte) -123, writer -> writer.writeByte(-82));
            return true;
        }
        // the next page; after the last one, the first
        int page = this.pages.getOrDefault(session.hero.id, 0) + 1;
        int size = server.part(CraftPart.class).listings.size();
        int shown = page * PAGE < size ? page : 0;
        this.pages.put(session.hero.id, shown);
        GameServer.send(session.out, (byte) -123, writer -> {
            writer.writeByte(-87);
            writePage(server, writer, shown);
        });
        return true;
    }
}
