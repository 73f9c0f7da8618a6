// Part of the game server stand-in (GameServer): each character's items and gold. It keeps them on
// GameServer.Hero (bag, worn, gold), writes them in the layouts of the client's item readers
// (Creature.readItemSlots, Item.readFrom) and answers the inventory (use, split, wear), shop and trade
// requests from that state. Item ids and types are those of the served game data (stubs/data/gamedata.py); the
// prices that an exchange pays are the stand-in's own.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ItemPart implements GameServer.Part {
    // the character's items message, sent on its own (README): [i gold][s bag size]{bag}{worn}
    static final byte ITEMS = 50;
    static final int STARTER_GOLD = 1000;
    static final int BAG_SIZE = 36;
    // the hit points a health potion (3) restores (its text in gamedata.py)
    static final int POTION_HP = 50;
    // by item id (gamedata.py ITEMS): type (the worn slot of a worn type) and price; ids past the end
    // (the windows' materials) are counted items
    static final int[] TYPES = {0, 2, 4, 1, 3, 14, 12, 25, 13, 6, 35};
    static final int[] PRICES = {0, 300, 400, 50, 20, 200, 100, 100, 100, 500, 100};
    // the trade window opens, sent on its own (README): no body
    static final byte TRADE = 51;
    // the exchange window opens, sent on its own (README): [str the other player]
    static final byte EXCHANGE = 54;

    // an open trade of a player (by hero id): the other trader, and the bag slot offered (-1: none yet)
    static final class Trade {
        final GameServer.Hero partner;
        int offered = -1;
        // an exchange: the player's gold and bag slots, the other side's bag slots (null: not locked yet)
        int gold;
        int[] slots;
        int[] taken;

        Trade(GameServer.Hero partner) {
            this.partner = partner;
        }
    }

    final Map<Integer, Trade> trades = new HashMap<>();
    final Map<Integer, Trade> exchanges = new HashMap<>();

    // a stack of one item id in a bag or worn slot
    static final class Stack {
        final int id;
        int count;
        // a catalog item's upgrade stage (Item.stage)
        int stage;
        // a catalog item's notes (Item.requirementList): a mask's other forms (StagePart)
        String notes = "";
        // locked (Item.isInstant): not worn until unlocked (EquipPart)
        boolean locked;
        // its expiry, server time in ms (Item.durationMs; -1: none)
        long expiry = -1;

        Stack(int id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    // a new character's bag: a sword, an armour, five potions, ten ore, a card of stage 1
    static Stack[] starterBag() {
        Stack[] bag = new Stack[BAG_SIZE];
        bag[0] = new Stack(1, 1);
        bag[1] = new Stack(2, 1);
        bag[2] = new Stack(3, 5);
        bag[3] = new Stack(4, 10);
        bag[4] = new Stack(5, 1);
        bag[4].stage = 1;
        return bag;
    }

    static boolean worn(int id) {
        return type(id) == 2 || type(id) == 4;
    }

    // the worn types, cards, shards, rune cards and growing blades are read as catalog items (GameConfig2.bundleDefs:
    // variant, stage, notes, no count)
    static boolean catalog(int id) {
        return worn(id) || type(id) == 14 || type(id) == 12 || type(id) == 13 || type(id) == 6;
    }

    // an item's type: this part's items, then the stage screens' (StagePart.TYPES)
    static int type(int id) {
        return id < TYPES.length ? TYPES[id] : StagePart.TYPES.getOrDefault(id, EquipPart.TYPES.getOrDefault(id, -1));
    }

    // Creature.readItemSlots: [s n]{Item.readFrom: [s id][bool locked][l expiry -1] + (catalog: [b][b][str][str]
    // | [i count]) + [s slot]}
    static void writeSlots(DataOutputStream writer, Stack[] slots) throws IOException {
        writer.writeShort(count(slots));
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                writeItem(writer, slots[slot], slot);
            }
        }
    }

    // Item.readFrom
    static void writeItem(DataOutputStream writer, Stack each, int slot) throws IOException {
        writer.writeShort(each.id);
        writer.writeBoolean(each.locked);
        writer.writeLong(each.expiry);
        if (catalog(each.id)) {
            writer.writeByte(0);
            writer.writeByte(each.stage);
            GameServer.writeString(writer, each.notes);
            GameServer.writeString(writer, "");
        } else {
            writer.writeInt(each.count);
        }
        // these types carry their notes after the count (Item.readFrom)
        if (List.of(99, 35, 36, 37).contains(type(each.id))) {
            GameServer.writeString(writer, each.notes);
        }
        writer.writeShort(slot);
    }

    // the items message (MessageDispatcher): gold, the bag (Creature.effects), the worn slots (Creature.slots)
    static void writeItems(DataOutputStream writer, GameServer.Hero hero) throws IOException {
        writer.writeInt(hero.gold);
        writer.writeShort(hero.bag.length);
        writeSlots(writer, hero.bag);
        writeSlots(writer, hero.worn);
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        if (type == 52 && request.available() == 5) {
            // split: [b area][s slot][s count] (GameClient.sendSplit, Split's count dialog); count of a
            // counted bag stack moves to a new stack in the first free slot, at least one stays
            int area = request.readByte();
            Stack split = area == 0 ? at(hero.bag, request.readShort()) : null;
            int count = request.readShort();
            if (split == null || catalog(split.id) || count < 1 || count >= split.count) {
                return refuse(session, "This stack can't be split so");
            }
            if (free(hero.bag) == 0) {
                return refuse(session, "The bag is full");
            }
            split.count -= count;
            put(hero.bag, new Stack(split.id, count));
        } else if (type == 52 && request.available() == 3 && request.readByte() == 2) {
            // a worn item's use: [b 2][s worn slot] (the level panel's Lấy ra, ItemActionHandler.confirmUseRequest);
            // it is taken off into the bag's first free slot
            int slot = request.readShort();
            Stack off = at(hero.worn, slot);
            if (off == null || free(hero.bag) == 0) {
                return refuse(session, off == null ? "Nothing is worn there" : "The bag is full");
            }
            hero.worn[slot] = null;
            put(hero.bag, off);
        } else if (type == 52) {
            // use: [b area][s slot] (GameClient.sendRequest(Item)); a potion is drunk, one of the stack: the
            // hit points rise by its value, and the bars go out (6)
            request.reset(); // to the area, read by the worn item's test above
            int area = request.readByte();
            Stack used = area == 0 ? at(hero.bag, request.readShort()) : null;
            if (used == null || type(used.id) != 1) {
                return refuse(session, "This item can't be used");
            }
            take(hero.bag, used, 1);
            hero.walker.hp = Math.min(hero.walker.maxHp, hero.walker.hp + POTION_HP);
            WorldPart.sendStats(session, hero.walker);
        } else if (type == 111 && request.available() >= 2) {
            // wear: [s bag slot] (ItemActionHandler.sendEquipPacket); the worn item of that type comes back
            // (a bare 111, the quick row's 5654, is left unanswered)
            int slot = request.readShort();
            Stack worn = at(hero.bag, slot);
            if (worn == null || !worn(worn.id)) {
                return refuse(session, "This item can't be worn");
            }
            hero.bag[slot] = hero.worn[type(worn.id)];
            hero.worn[type(worn.id)] = worn;
        } else if (type == -52 && trades.containsKey(hero.id)) {
            // a card put in the trade window's offer slot: [b area][s slot] (ItemActionHandler.stashInSlot);
            // the answer lists it, then the other trader's offers: its bag
            Trade trade = trades.get(hero.id);
            int area = request.readByte();
            int slot = request.readShort();
            Stack offered = area == 0 ? at(hero.bag, slot) : null;
            if (offered == null || type(offered.id) != 14) {
                return refuse(session, "This item can't be traded");
            }
            trade.offered = slot;
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(1 + count(trade.partner.bag));
                writeItem(writer, offered, slot);
                for (int i = 0; i < trade.partner.bag.length; i++) {
                    if (trade.partner.bag[i] != null) {
                        writeItem(writer, trade.partner.bag[i], i);
                    }
                }
            });
            return true;
        } else if (type == -51 && trades.containsKey(hero.id)) {
            // the offer confirmed: [b area][s slot][b list id] (TradeWindow.submitOffer); the card goes to
            // the other trader and its offers come to the player's bag
            Trade trade = trades.get(hero.id);
            request.readByte();
            int slot = request.readShort();
            Stack offered = at(hero.bag, slot);
            if (slot != trade.offered || offered == null) {
                return refuse(session, "Offer an item first");
            }
            if (free(hero.bag) + 1 < count(trade.partner.bag) || free(trade.partner.bag) < 1) {
                return refuse(session, "The bag is full");
            }
            hero.bag[slot] = null;
            for (int i = 0; i < trade.partner.bag.length; i++) {
                if (trade.partner.bag[i] != null) {
                    put(hero.bag, trade.partner.bag[i]);
                    trade.partner.bag[i] = null;
                }
            }
            put(trade.partner.bag, offered);
            trades.remove(hero.id);
        } else if (type == 82 && exchanges.containsKey(hero.id)) {
            // this side locked: [i gold][b n]{[s bag slot]} (SecondaryContainer 1001); the other side sells
            // its bag's stacks, in order, that the gold pays at PRICES, and locks too
            Trade exchange = exchanges.get(hero.id);
            int gold = request.readInt();
            int[] slots = new int[request.readByte()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = request.readShort();
                if (at(hero.bag, slots[i]) == null) {
                    return refuse(session, "No item in that slot");
                }
            }
            if (gold < 0 || gold > hero.gold) {
                return refuse(session, "Not enough gold");
            }
            exchange.gold = gold;
            exchange.slots = slots;
            int[] taken = new int[exchange.partner.bag.length];
            int count = 0;
            for (int i = 0, left = gold; i < taken.length; i++) {
                Stack each = exchange.partner.bag[i];
                if (each != null && each.id < PRICES.length && PRICES[each.id] * each.count <= left) {
                    left -= PRICES[each.id] * each.count;
                    taken[count++] = i;
                }
            }
            exchange.taken = Arrays.copyOf(taken, count);
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(1);
                writer.writeInt(0);
                writer.writeByte(exchange.taken.length);
                for (int slot : exchange.taken) {
                    writeItem(writer, exchange.partner.bag[slot], slot);
                }
            });
            return true;
        } else if (type == 81 && exchanges.containsKey(hero.id)) {
            // confirmed (SecondaryContainer's second press): the gold, less the 1% fee, and the offered
            // items go to the other side, its stacks come to the bag
            Trade exchange = exchanges.get(hero.id);
            if (exchange.slots == null) {
                return refuse(session, "Lock the offer first");
            }
            if (free(hero.bag) + exchange.slots.length < exchange.taken.length
                    || free(exchange.partner.bag) + exchange.taken.length < exchange.slots.length) {
                return refuse(session, "The bag is full");
            }
            Stack[] bought = new Stack[exchange.taken.length];
            for (int i = 0; i < bought.length; i++) {
                bought[i] = exchange.partner.bag[exchange.taken[i]];
                exchange.partner.bag[exchange.taken[i]] = null;
            }
            for (int slot : exchange.slots) {
                put(exchange.partner.bag, hero.bag[slot]);
                hero.bag[slot] = null;
            }
            for (Stack each : bought) {
                put(hero.bag, each);
            }
            hero.gold -= exchange.gold;
            exchange.partner.gold += exchange.gold * 99 / 100;
            exchanges.remove(hero.id);
            // the other side, in the world, gets its gold and bag as they now stand (50)
            StagePart.sendTo(server, exchange.partner.name, ITEMS, writer -> writeItems(writer, exchange.partner));
        } else if (type == 83 && exchanges.containsKey(hero.id)) {
            // the window closed before the exchange was done: nothing moves
            exchanges.remove(hero.id);
        } else if (type == 97 && trades.containsKey(hero.id)) {
            // the window's cancel (BaseScreen7 5000): the trade is dropped, nothing moves
            trades.remove(hero.id);
        } else {
            return false;
        }
        GameServer.send(session.out, type, writer -> writeItems(writer, hero));
        return true;
    }

    // Another player asks this player to trade a card (TradeWindow) or to exchange items and gold
    // (SecondaryContainer): the stand-in acts for it and the player's window opens. other names a
    // character of the server, or a stand-in player with a new character's bag.
    public static void offerTrade(GameServer server, String other, String player) throws IOException {
        open(server, other, player, false);
    }

    public static void offerExchange(GameServer server, String other, String player) throws IOException {
        open(server, other, player, true);
    }

    static void open(GameServer server, String other, String player, boolean exchange) throws IOException {
        synchronized (server.accounts) {
            ItemPart part = server.part(ItemPart.class);
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null && session.hero.name.equalsIgnoreCase(player)) {
                    (exchange ? part.exchanges : part.trades).put(session.hero.id, new Trade(partner(server, other)));
                    GameServer.send(session.out, exchange ? EXCHANGE : TRADE, writer -> {
                        if (exchange) {
                            GameServer.writeString(writer, other);
                        }
                    });
                    session.out.flush();
                }
            }
        }
    }

    // a character of the server of this name, or a stand-in player with a new character's bag
    static GameServer.Hero partner(GameServer server, String name) {
        for (GameServer.Account account : server.accounts.values()) {
            for (GameServer.Hero each : account.heroes) {
                if (each.name.equalsIgnoreCase(name)) {
                    return each;
                }
            }
        }
        return new GameServer.Hero(0, name, (byte) 0);
    }

    static int count(Stack[] slots) {
        int count = 0;
        for (Stack each : slots) {
            count += each == null ? 0 : 1;
        }
        return count;
    }

    static int free(Stack[] slots) {
        return slots.length - count(slots);
    }

    // into the first free slot
    static void put(Stack[] slots, Stack stack) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = stack;
                return;
            }
        }
    }

    // the stack at this slot, null for none or a slot out of range
    static Stack at(Stack[] slots, int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    // count of the stack leaves; an emptied stack leaves its slot
    static void take(Stack[] slots, Stack stack, int count) {
        stack.count -= count;
        for (int i = 0; i < slots.length && stack.count <= 0; i++) {
            if (slots[i] == stack) {
                slots[i] = null;
            }
        }
    }

    // a request that the character's state doesn't allow: the client shows the reason (GameServer.NOTICE)
    static boolean refuse(GameServer.Session session, String reason) throws IOException {
        GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, reason));
        return true;
    }
}
