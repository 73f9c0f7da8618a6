// Part of the game server stand-in (GameServer): the market window (MarketScreen: 72 its state, 74 buy
// and sell one of the market's goods, A/-21 and A/-35 its wheel tab), a buyer's price offer for a
// bag stack (StatsPanel: 94 opens it, A/-88 takes the price) and the boards (BoardScreen: 102 opens
// one, 113 buys an item of it, 116 places a bag stack on it). Gold and items are the character's (ItemPart); the prices are the
// stand-in's own. Ids and bodies: README.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MarketPart implements GameServer.Part {
    // server → client, on the server's own (README)
    public static final byte OFFER = 94;
    public static final byte BOARD = 102;
    // the market's goods (its count shows in the window) and their prices in gold
    static final int GOODS = 176;
    static final int BUY_PRICE = 100;
    static final int SELL_PRICE = 90;
    // a board's items (gamedata.py ITEMS): a sword, an armour, potions, ore, each of its own type
    static final int[][] BOARD_ITEMS = {{1, 1}, {2, 1}, {3, 5}, {4, 10}};
    // the names of ItemPart's items (gamedata.py ITEMS), for the offer window
    static final String[] NAMES = {"", "Sword", "Leather armour", "Health potion", "Iron ore", "Jade card"};

    // a buyer's open offer for a player's bag stack (by hero id): the slot, the bounds per unit
    static final class Offer {
        final int slot;
        final int lowest;
        final int highest;

        Offer(int slot, int lowest, int highest) {
            this.slot = slot;
            this.lowest = lowest;
            this.highest = highest;
        }
    }

    final Map<Integer, Offer> offers = new ConcurrentHashMap<>();
    // each player's market wheel (A/-21) and open board (102), and the bag stacks placed on that board (116), by hero id
    final Map<Integer, ItemPart.Stack[]> wheels = new ConcurrentHashMap<>();
    final Map<Integer, ItemPart.Stack[]> boards = new ConcurrentHashMap<>();
    final Map<Integer, List<ItemPart.Stack>> placed = new ConcurrentHashMap<>();

    // MessageDispatcher.readMarket: the market is open on its first row (event 0: MarketScreen's buy and sell
    // are on), no price row, no draw: [b 0][bool false][b -1][b -1][b -1]
    static void writeState(DataOutputStream writer) throws IOException {
        writer.writeByte(0);
        writer.writeBoolean(false);
        writer.writeByte(-1);
        writer.writeByte(-1);
        writer.writeByte(-1);
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        if (type == 72 && request.available() == 0) {
            // the market (HUD button, system menu): its state opens the window
            GameServer.send(session.out, type, MarketPart::writeState);
            return true;
        } else if (type == 72 || (type == 74 && request.available() != 1)) {
            // a draw (MarketScreen 1001) needs a market event; none runs on the stand-in
            return ItemPart.refuse(session, "No market event is running");
        } else if (type == 74) {
            // buy (0) or sell (1) one of the goods
            ItemPart.Stack held = null;
            for (ItemPart.Stack each : hero.bag) {
                held = each != null && each.id == GOODS ? each : held;
            }
            if (request.readByte() == 0) {
                if (hero.gold < BUY_PRICE) {
                    return ItemPart.refuse(session, "Not enough gold");
                }
                if (!StagePart.add(hero.bag, new ItemPart.Stack(GOODS, 1))) {
                    return ItemPart.refuse(session, "The bag is full");
                }
                hero.gold -= BUY_PRICE;
            } else {
                if (held == null) {
                    return ItemPart.refuse(session, "Nothing to sell");
                }
                ItemPart.take(hero.bag, held, 1);
                hero.gold += SELL_PRICE;
            }
            GameServer.send(session.out, type, MarketPart::writeState);
        } else if (type == -123 && sub == -21) {
            // the wheel tab: its twenty items; the market's wheel is now the player's open wheel
            ItemPart.Stack[] items = StagePart.prizes(20);
            wheels.put(hero.id, items);
            server.part(StagePart.class).wheels.remove(hero.id);
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                ItemPart.writeSlots(writer, items);
            });
            return true;
        } else if (type == -123 && sub == -35 && wheels.containsKey(hero.id)) {
            // a spin of the market's wheel, as BattleScreen2's (StagePart, which answers while its
            // wheel is the open one): 40 gems → [s item]
            return StagePart.prize(session, sub, wheels.get(hero.id), StagePart.GEM, StagePart.SPIN_GEMS);
        } else if (type == -123 && sub == -88 && offers.containsKey(hero.id)) {
            // the price per unit for the stack (StatsPanel 1003: [str item][i price]): sold, less 2%
            Offer offer = offers.get(hero.id);
            ItemPart.Stack stack = ItemPart.at(hero.bag, offer.slot);
            GameServer.readString(request);
            int price = request.readInt();
            if (stack == null) {
                offers.remove(hero.id);
                return ItemPart.refuse(session, "The item is gone");
            }
            if (price < offer.lowest || price > offer.highest) {
                return ItemPart.refuse(session, "The buyer pays " + offer.lowest + " to " + offer.highest + " a piece");
            }
            offers.remove(hero.id);
            int income = (int) ((long) price * stack.count * 98 / 100);
            hero.bag[offer.slot] = null;
            hero.gold += income;
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                GameServer.writeString(writer, "+" + income + " gold");
            });
        } else if (type == 113 && boards.containsKey(hero.id)) {
            // a board's item bought: [b its type]; it costs its price (ItemPart.PRICES)
            int kind = request.readByte();
            ItemPart.Stack bought = null;
            for (ItemPart.Stack each : boards.get(hero.id)) {
                bought = ItemPart.type(each.id) == kind ? each : bought;
            }
            if (bought == null) {
                return ItemPart.refuse(session, "Not on the board");
            }
            int price = ItemPart.PRICES[bought.id];
            if (hero.gold < price) {
                return ItemPart.refuse(session, "Not enough gold");
            }
            if (!StagePart.add(hero.bag, new ItemPart.Stack(bought.id, bought.count))) {
                return ItemPart.refuse(session, "The bag is full");
            }
            hero.gold -= price;
            String given = bought.count + " × " + NAMES[bought.id];
            GameServer.send(session.out, type, writer -> {
                GameServer.writeString(writer, given);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        } else if (type == 116 && boards.containsKey(hero.id)) {
            // a bag stack placed on the open board: [b area][s slot] (its bag tab's Đặt); the board pays its
            // price (ItemPart.PRICES) and has it on sale (113), on its first page (BoardPart)
            request.readByte();
            int slot = request.readShort();
            ItemPart.Stack placed = ItemPart.at(hero.bag, slot);
            if (placed == null || placed.id >= ItemPart.PRICES.length) {
                return ItemPart.refuse(session, "The board doesn't take this");
            }
            hero.bag[slot] = null;
            hero.gold += ItemPart.PRICES[placed.id];
            ItemPart.Stack[] board = boards.get(hero.id);
            board = java.util.Arrays.copyOf(board, board.length + 1);
            board[board.length - 1] = placed;
            boards.put(hero.id, board);
            this.placed.computeIfAbsent(hero.id, id -> new ArrayList<>()).add(placed);
            String given = "+" + ItemPart.PRICES[placed.id] + " gold";
            GameServer.send(session.out, type, writer -> {
                GameServer.writeString(writer, given);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        } else {
            return false;
        }
        GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
        return true;
    }

    // A buyer asks a player in the world the price of its bag stack at this slot (an event of the
    // server's operator): [str item][i its price][i count][i lowest][i highest] a piece
    public static void askPrice(GameServer server, String name, int slot) throws IOException {
        synchronized (server.accounts) {
            GameServer.Hero hero = StagePart.find(server, name);
            ItemPart.Stack stack = hero.bag[slot];
            int each = ItemPart.PRICES[stack.id];
            server.part(MarketPart.class).offers.put(hero.id, new Offer(slot, each / 2, each * 2));
            StagePart.sendTo(server, name, OFFER, writer -> {
                GameServer.writeString(writer, NAMES[stack.id]);
                writer.writeInt(each * stack.count);
                writer.writeInt(stack.count);
                writer.writeInt(each / 2);
                writer.writeInt(each * 2);
            });
        }
    }

    // a board's goods: [s n]{Item.readFrom [i price]}, at the price that 113 takes
    static void writeGoods(DataOutputStream writer, ItemPart.Stack[] items) throws IOException {
        writer.writeShort(items.length);
        for (int i = 0; i < items.length; i++) {
            ItemPart.writeItem(writer, items[i], i);
            writer.writeInt(ItemPart.PRICES[items[i].id]);
        }
    }

    // The server opens a board for a player in the world (an event of the server's operator):
    // [b kind][str title][i tab] + writeGoods
    public static void openBoard(GameServer server, String name, int kind, String title) throws IOException {
        ItemPart.Stack[] items = new ItemPart.Stack[BOARD_ITEMS.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ItemPart.Stack(BOARD_ITEMS[i][0], BOARD_ITEMS[i][1]);
        }
        synchronized (server.accounts) {
            server.part(MarketPart.class).boards.put(StagePart.find(server, name).id, items);
            server.part(MarketPart.class).placed.remove(StagePart.find(server, name).id);
            StagePart.sendTo(server, name, BOARD, writer -> {
                writer.writeByte(kind);
                GameServer.writeString(writer, title);
                writer.writeInt(0);
                writeGoods(writer, items);
            });
        }
    }
}
