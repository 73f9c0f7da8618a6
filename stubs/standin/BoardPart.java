// Part of the game server stand-in (GameServer): the result list and leaving the storage window.
// - It opens the result list for a player (110, ResultListScreen.loadList's body: [bool more pages]
//   [b n]{[str name][i count][i price][i date, epoch days]}): the market's listings (CraftPart), a page of
//   six rows; the list's page button (A/-87, no body) asks for the other page, which comes back under
//   A/-87 (after the last page, the first).
// - A page of an open board (BoardScreen's other tabs of a paged kind ask with fast op 20 [b kind][i page],
//   1-based) comes back as 102 with that tab: the stand-in's board goods (MarketPart's items by id, as many
//   a page as the board's first page shows), which then are on sale on that board too (113).
// - Leaving the storage window (GameBoardScreen's quit prompt, A/-82, no body; EquipPart opens it) is
//   answered with A/-82.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

    // the goods of page `page` (1-based) of a board: items by id after those of the earlier pages, each in
    // the board's bundle (MarketPart.BOARD_ITEMS) or one
    static ItemPart.Stack[] boardPage(int page) {
        int per = MarketPart.BOARD_ITEMS.length;
        int from = Math.min((page - 1) * per + 1, MarketPart.NAMES.length);
        ItemPart.Stack[] items = new ItemPart.Stack[Math.min(per, MarketPart.NAMES.length - from)];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ItemPart.Stack(from + i, from + i <= per ? MarketPart.BOARD_ITEMS[from + i - 1][1] : 1);
        }
        return items;
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        Map<Integer, ItemPart.Stack[]> boards = server.part(MarketPart.class).boards;
        if (type == 20 && boards.containsKey(session.hero.id)) {
            // the board's page: [b kind][str title][i tab] + MarketPart.writeGoods; its goods join the board's
            int kind = request.readUnsignedByte();
            int page = request.readInt();
            List<ItemPart.Stack> items = new ArrayList<>(List.of(page >= 1 ? boardPage(page) : new ItemPart.Stack[0]));
            if (page == 1) {
                // the first page also has what the player placed on the board
                items.addAll(server.part(MarketPart.class).placed.getOrDefault(session.hero.id, List.of()));
            }
            List<ItemPart.Stack> sold = new ArrayList<>(List.of(boards.get(session.hero.id)));
            for (ItemPart.Stack each : items) {
                if (sold.stream().noneMatch(other -> other.id == each.id)) {
                    sold.add(each);
                }
            }
            boards.put(session.hero.id, sold.toArray(new ItemPart.Stack[0]));
            GameServer.send(session.out, MarketPart.BOARD, writer -> {
                writer.writeByte(kind);
                GameServer.writeString(writer, "");
                writer.writeInt(page - 1);
                MarketPart.writeGoods(writer, items.toArray(new ItemPart.Stack[0]));
            });
            return true;
        }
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
