// Part of the game server stand-in (GameServer): the character panel's pages and the stage screens.
// It answers the equipment/level panel's stat page (63 [str name] → GameMessageHandler.initPanels)
// and state page (A/-73 [str name] → GameMessageHandler.parseState) from the stats it keeps per
// hero (grown with the hero's level), the stage screen's event ranking (-22 → loadRows) and event
// list (A/-57 → StageSelectScreen.loadData) from the events it keeps; it opens the flip-cells
// board (68, CellGridScreen), the wheel (70, BattleScreen2) and the card table (71, CardGameScreen)
// for a player and plays their rounds (A/-85, A/-35, A/-47 and -50) with the character's items
// (ItemPart), and changes a worn mask's form for a paid period (CharacterScreen: A/-24, A/13, A/14).
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class StagePart implements GameServer.Part {
    // server → client, on the server's own (README): the flip-cells board opens (CellGridScreen)
    public static final byte CELL_GRID = 68;
    // server → client: a stage's results open (ResultScreen): [b stage][i seconds left]
    public static final byte RESULTS = 69;

    // server → client: the wheel opens (BattleScreen2): [s 20]{Item.readFrom}
    public static final byte WHEEL = 70;
    // server → client: the card table opens (CardGameScreen): no body
    public static final byte CARD_TABLE = 71;

    // the stage screens' items (gamedata.py STAGE_ITEMS): the wheel's gems, the flip ticket, the masks
    static final int GEM = 160;
    static final int TICKET = 936;
    // a mask's forms, in the order of their requirement entries (gamedata.py FORMS)
    static final int[] FORMS = {937, 938, 939};
    static final Map<Integer, Integer> TYPES = Map.of(GEM, 3, TICKET, 3, FORMS[0], 14, FORMS[1], 14, FORMS[2], 14, UpgradePart.STONE, 99);
    // a spin of the wheel, in gems (BattleScreen2: 40 of item 160); a mask's period, in gems and
    // seconds (CharacterScreen: levelCap "ngọc", "Hiệu lực trong 30 ngày"); gold for each card that a fusion takes.
    // The gems they take are the stores' (Creature.sumSlotsOfType, which the wheel counts): a new character has
    // STORE_GEMS there
    static final int SPIN_GEMS = 40;
    static final int MASK_PRICE = 60;
    static final int MASK_SECONDS = 30 * 86400;
    static final int STORE_GEMS = 60;
    static final int CARD_PRICE = 100;

    // a new character's stage items: gems, a ticket, two mask cards in the bag, a fox mask worn
    static void starterItems(GameServer.Hero hero) {
        hero.bag[10] = new ItemPart.Stack(GEM, 50);
        hero.bag[11] = new ItemPart.Stack(TICKET, 1);
        hero.bag[12] = mask(FORMS[0]);
        hero.bag[13] = mask(FORMS[1]);
        hero.worn[14] = mask(FORMS[2]);
    }

    static boolean isMask(int id) {
        return Arrays.stream(FORMS).anyMatch(form -> form == id);
    }

    // a mask in one form: its notes are its other forms (Action "entry,0,0")
    static ItemPart.Stack mask(int id) {
        ItemPart.Stack mask = new ItemPart.Stack(id, 1);
        List<String> others = new ArrayList<>();
        for (int i = 0; i < FORMS.length; i++) {
            if (FORMS[i] != id) {
                others.add(i + ",0,0");
            }
        }
        mask.notes = String.join(";", others);
        return mask;
    }

    // each player's open flip-cells board and wheel (by hero id), and its mask's paid period (epoch seconds)
    final Map<Integer, ItemPart.Stack[]> boards = new ConcurrentHashMap<>();
    final Map<Integer, ItemPart.Stack[]> wheels = new ConcurrentHashMap<>();
    final Map<Integer, Long> maskPeriods = new HashMap<>();

    // one event of the stage screen's list: title, text, start and end (-1: open)
    static final String[][] EVENTS = {
        {"Đua top cấp độ", "Lên cấp nhanh nhất trong tuần.\\nPhần thưởng theo thứ hạng."},
        {"Săn boss", "Hạ boss thế giới."},
    };

    // the event's level goal (the ranking's count/max)
    static final int LEVEL_GOAL = 10;

    // level and the 21 stats of the level panel (StringTable.names order), per hero id
    final Map<Integer, int[]> stats = new HashMap<>();

    int[] statsOf(GameServer.Hero hero) {
        return this.stats.computeIfAbsent(hero.id, id -> {
            int level = 1;
            int[] values = new int[22];
            values[0] = level;
            for (int i = 1; i < values.length; i++) {
                // the stats grow with the level
                values[i] = (i <= 3 ? 100 : 5) * level;
            }
            return values;
        });
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type == 63) {
            // the stat page: [b level][i damage][i hp][s × 19] (GameMessageHandler.initPanels)
            String name = GameServer.readString(request);
            GameServer.Hero shown = find(server, name);
            if (shown == null) {
                return notFound(session.out, name);
            }
            int[] values = statsOf(shown);
            GameServer.send(session.out, (byte) 63, writer -> {
                writer.writeByte(values[0]);
                writer.writeInt(values[1]);
                writer.writeInt(values[2]);
                for (int i = 3; i < values.length; i++) {
                    writer.writeShort(values[i]);
                }
            });
        } else if (type == -123 && sub == -73) {
            // the state page (GameMessageHandler.parseState): the bars WorldPart sends (6), [i max hp][i hp]
            // [i max health][i health], [b rebirths] and the ten values of LabelText.statNames: crit and attack speed
            // in tenths [s][s], [b resist][i power][s attack][s defense][i accuracy][i evasion]
            // [s prestige][i bonus points]
            String name = GameServer.readString(request);
            GameServer.Hero shown = find(server, name);
            if (shown == null) {
                return notFound(session.out, name);
            }
            int[] values = statsOf(shown);
            GameServer.send(session.out, (byte) -123, writer -> {
                writer.writeByte(-73);
                writer.writeInt(shown.walker.maxHp);
                writer.writeInt(shown.walker.hp);
                writer.writeInt(100);
                writer.writeInt(100);
                writer.writeByte(0);
                writer.writeShort(values[8] * 10);
                writer.writeShort(values[10] * 10);
                writer.writeByte(values[9]);
                writer.writeInt(values[1] + values[4] + values[5]);
                writer.writeShort(values[4]);
                writer.writeShort(values[5]);
                writer.writeInt(values[6]);
                writer.writeInt(values[7]);
                writer.writeShort(0);
                writer.writeInt(0);
            });
        } else if (type == -22) {
            // a ranking (StageSelectScreen.saveProgress): [b mode·tab][b scope] → [s n]{[str name]
            // [str status][i baseValue][l current][l timeMs][i max]} (StageSelectScreen.loadRows).
            // The players by level (WorldPart.level of their experience, which each tab's level column draws: the
            // first a tenth of timeMs, the others the count) and their class (the Phái column, itemNames[max]), or
            // none for a clan ranking (6..19), which this part doesn't keep. A player's shown results ask once
            // (ResultScreen.sendInit): stage 2's Thời gian draws a tenth of timeMs, the seconds each took to reach
            // its level (Walker.levelled, in tenths)
            int code = request.readByte();
            int stage = results.containsKey(session.hero.id) ? results.remove(session.hero.id) : 0;
            List<GameServer.Hero> ranked = new ArrayList<>();
            if (code < 6 || code >= 20) {
                for (GameServer.Account account : server.accounts.values()) {
                    ranked.addAll(account.heroes);
                }
            }
            ranked.sort((a, b) -> a.id - b.id);
            ranked.sort((a, b) -> WorldPart.level(b.walker.exp) - WorldPart.level(a.walker.exp));
            GameServer.send(session.out, (byte) -22, writer -> {
                writer.writeShort(ranked.size());
                for (GameServer.Hero each : ranked) {
                    int level = WorldPart.level(each.walker.exp);
                    GameServer.writeString(writer, each.name);
                    GameServer.writeString(writer, code == 4 ? EVENTS[0][0] : "");
                    writer.writeInt(level);                  // amount
                    writer.writeLong(level);                 // count of max
                    writer.writeLong(stage == 2 ? each.walker.levelled : level * 10L); // a tenth of it is drawn
                    writer.writeInt(code == 4 ? LEVEL_GOAL : each.heroClass); // the class, or the event's goal
                }
                writeEntries(writer, ranked, stage);
            });
        } else if (type == -123 && sub == -57) {
            // the event list (StageSelectScreen.loadData): [b n]{[str title][str text][l start]
            // [l end][b rewards]}; no rewards
            long now = System.currentTimeMillis();
            GameServer.send(session.out, (byte) -123, writer -> {
                writer.writeByte(-57);
                writer.writeByte(EVENTS.length);
                for (int i = 0; i < EVENTS.length; i++) {
                    GameServer.writeString(writer, EVENTS[i][0]);
                    GameServer.writeString(writer, EVENTS[i][1]);
                    writer.writeLong(now - 3600000L * (i + 1));
                    writer.writeLong(i == 0 ? now + 86400000L * 7 : -1);
                    writer.writeByte(0);
                }
            });
        } else if (type == -123 && sub == -85 && boards.containsKey(session.hero.id)) {
            // a flip (CellGridScreen's countdown ends): a ticket turns up one cell at random, whose
            // item goes to the bag → [s cell], then the items (50)
            return prize(session, sub, boards.get(session.hero.id), TICKET, 1);
        } else if (type == -123 && sub == -35 && wheels.containsKey(session.hero.id)) {
            // a spin (BattleScreen2's start): 40 gems stop the wheel at one of its 20 items → [s item] + the stores
            return prize(session, sub, wheels.get(session.hero.id), GEM, SPIN_GEMS);
        } else if (type == -123 && sub == -24) {
            // CharacterScreen's period (its confirm, 2002): 60 of the stores' gems → [i paid until, epoch
            // seconds] + the stores (Creature.readItemSlots)
            GameServer.Hero hero = session.hero;
            ItemPart.Stack gems = Arrays.stream(hero.stores).filter(each -> each != null && each.id == GEM).findFirst().orElse(null);
            if (gems == null || gems.count < MASK_PRICE) {
                return refuse(session, "Not enough gems");
            }
            ItemPart.take(hero.stores, gems, MASK_PRICE);
            long until = System.currentTimeMillis() / 1000 + MASK_SECONDS;
            maskPeriods.put(hero.id, until);
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                writer.writeInt((int) until);
                ItemPart.writeSlots(writer, hero.stores);
            });
            GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
        } else if (type == -123 && (sub == 13 || sub == 14)) {
            // a worn mask's form (CharacterScreen): [b area][s slot][s chosen form][s look]; 13 shows
            // the mask in that form, 14 changes it (in the paid period) → Item.readFrom
            GameServer.Hero hero = session.hero;
            int area = request.readByte();
            int slot = request.readShort();
            int form = request.readShort();
            ItemPart.Stack worn = area == 2 && slot >= 0 && slot < hero.worn.length ? hero.worn[slot] : null;
            if (worn == null || !isMask(worn.id) || !isMask(form)) {
                return refuse(session, "This mask has no such form");
            }
            if (sub == 14 && maskPeriods.getOrDefault(hero.id, 0L) < System.currentTimeMillis() / 1000) {
                return refuse(session, "Pay for the mask's period first");
            }
            ItemPart.Stack shown = mask(form);
            if (sub == 14) {
                hero.worn[slot] = shown;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                ItemPart.writeItem(writer, shown, slot);
            });
        } else if ((type == -123 && sub == -47) || type == -50) {
            // the card table's board (CardGameScreen): [b n]{[b area][s slot]}, the kept card first.
            // A/-47 asks the fusion's price → [i gold]; -50 fuses: the other cards go, the kept card
            // rises a stage for each → Item.readFrom, then the items (50)
            GameServer.Hero hero = session.hero;
            List<ItemPart.Stack> cards = new ArrayList<>();
            int n = request.readByte();
            for (int i = 0; i < n; i++) {
                int area = request.readByte();
                int slot = request.readShort();
                ItemPart.Stack card = area == 0 && slot >= 0 && slot < hero.bag.length ? hero.bag[slot] : null;
                if (card == null || ItemPart.type(card.id) != 14 || cards.contains(card)) {
                    return refuse(session, "Only cards from the bag");
                }
                cards.add(card);
            }
            int price = CARD_PRICE * (n - 1);
            if (type == -123) {
                GameServer.send(session.out, type, writer -> {
                    writer.writeByte(sub);
                    writer.writeInt(price);
                });
                return true;
            }
            if (n < 2 || hero.gold < price) {
                return refuse(session, n < 2 ? "Put two cards on the board" : "Not enough gold");
            }
            hero.gold -= price;
            ItemPart.Stack kept = cards.get(0);
            for (ItemPart.Stack each : cards.subList(1, n)) {
                hero.bag[Arrays.asList(hero.bag).indexOf(each)] = null;
                kept.stage++;
            }
            int slot = Arrays.asList(hero.bag).indexOf(kept);
            GameServer.send(session.out, type, writer -> ItemPart.writeItem(writer, kept, slot));
            GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
        } else {
            return false;
        }
        return true;
    }

    // A round of the board or the wheel: `count` of the item `paid` leaves the bag, one of the prizes
    // at random comes to it → [s its index], then the items (50). Refused without them or a free slot.
    static boolean prize(GameServer.Session session, byte sub, ItemPart.Stack[] prizes, int paid, int count) throws IOException {
        ItemPart.Stack[] bag = session.hero.bag;
        // gems are paid from the stores, and the answer carries them; anything else from the bag
        ItemPart.Stack[] purse = paid == GEM ? session.hero.stores : bag;
        ItemPart.Stack payment = null;
        for (ItemPart.Stack each : purse) {
            payment = each != null && each.id == paid && each.count >= count ? each : payment;
        }
        if (payment == null) {
            return refuse(session, "You need " + count + " × item " + paid);
        }
        int index = new Random().nextInt(prizes.length);
        ItemPart.Stack won = new ItemPart.Stack(prizes[index].id, prizes[index].count);
        won.notes = prizes[index].notes;
        if (!add(bag, won)) {
            return refuse(session, "The bag is full");
        }
        ItemPart.take(purse, payment, count);
        GameServer.send(session.out, (byte) -123, writer -> {
            writer.writeByte(sub);
            writer.writeShort(index);
            if (purse != bag) {
                ItemPart.writeSlots(writer, purse);
            }
        });
        GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
        return true;
    }

    // onto a stack of the same counted item, or into the first free slot; false for a full bag
    static boolean add(ItemPart.Stack[] bag, ItemPart.Stack stack) {
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].id == stack.id && !ItemPart.catalog(stack.id)) {
                bag[i].count += stack.count;
                return true;
            }
        }
        int free = Arrays.asList(bag).indexOf(null);
        if (free >= 0) {
            bag[free] = stack;
        }
        return free >= 0;
    }

    static boolean refuse(GameServer.Session session, String reason) throws IOException {
        GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, reason));
        return true;
    }

    // The server starts the flip-cells game for a player in the world (an event of the server's
    // operator): [u8 n]{Item.readFrom} (CellGridScreen), twelve cells that a ticket turns up.
    public static void openCellGrid(GameServer server, String name) throws IOException {
        ItemPart.Stack[] cells = prizes(12);
        server.part(StagePart.class).boards.put(find(server, name).id, cells);
        sendTo(server, name, CELL_GRID, writer -> {
            writer.writeByte(cells.length);
            for (int i = 0; i < cells.length; i++) {
                ItemPart.writeItem(writer, cells[i], i);
            }
        });
    }

    // The server opens the wheel for a player in the world (an event of the server's operator):
    // [s 20]{Item.readFrom} (BattleScreen2), the items around it.
    public static void openWheel(GameServer server, String name) throws IOException {
        ItemPart.Stack[] items = prizes(20);
        server.part(StagePart.class).wheels.put(find(server, name).id, items);
        sendTo(server, name, WHEEL, writer -> ItemPart.writeSlots(writer, items));
    }

    // The server opens the card table for a player in the world (an event of the server's operator).
    public static void openCardTable(GameServer server, String name) throws IOException {
        sendTo(server, name, CARD_TABLE, writer -> {
        });
    }

    // n prizes: potions, ore, a sword, an armour, a mask card, in turn (no gems or tickets: a round
    // costs what it can't give back)
    static ItemPart.Stack[] prizes(int n) {
        int[][] kinds = {{3, 2}, {4, 5}, {1, 1}, {3, 1}, {4, 10}, {2, 1}, {FORMS[0], 1}};
        ItemPart.Stack[] prizes = new ItemPart.Stack[n];
        for (int i = 0; i < n; i++) {
            int[] kind = kinds[i % kinds.length];
            prizes[i] = ItemPart.type(kind[0]) == 14 ? mask(kind[0]) : new ItemPart.Stack(kind[0], kind[1]);
        }
        return prizes;
    }

    // the stage of each player's shown results (by hero id), which its rows' answer (-22) picks and ends
    final Map<Integer, Integer> results = new ConcurrentHashMap<>();

    // The server shows a stage's results to a player in the world (an event of the server's
    // operator); the screen then asks for the rows (-22 [0][0]): the players by level.
    public static void openResults(GameServer server, String name, int stage, int secondsLeft) throws IOException {
        server.part(StagePart.class).results.put(find(server, name).id, stage);
        sendTo(server, name, RESULTS, writer -> {
            writer.writeByte(stage);
            writer.writeInt(secondsLeft);
        });
    }

    // Above stage 2 the results are ranked pairs after the rows (ResultScreen.loadRows): the players by
    // level two by two, each pair [str name][str name][b flag][i level][i level], the flag 1 (Thắng) when
    // the first's level is above the second's, else 0 (VS); the last one alone meets no one (level 0)
    static void writeEntries(DataOutputStream writer, List<GameServer.Hero> ranked, int stage) throws IOException {
        if (stage <= 2) {
            return;
        }
        writer.writeByte((ranked.size() + 1) / 2);
        for (int i = 0; i < ranked.size(); i += 2) {
            GameServer.Hero second = i + 1 < ranked.size() ? ranked.get(i + 1) : null;
            int first = WorldPart.level(ranked.get(i).walker.exp);
            int other = second == null ? 0 : WorldPart.level(second.walker.exp);
            GameServer.writeString(writer, ranked.get(i).name);
            GameServer.writeString(writer, second == null ? "" : second.name);
            writer.writeByte(first > other ? 1 : 0);
            writer.writeInt(first);
            writer.writeInt(other);
        }
    }

    static void sendTo(GameServer server, String name, byte type, GameServer.Body body) throws IOException {
        synchronized (server.accounts) {
            for (GameServer.Session each : server.sessions) {
                if (each.hero != null && each.hero.name.equalsIgnoreCase(name)) {
                    GameServer.send(each.out, type, body);
                    each.out.flush();
                }
            }
        }
    }

    // a hero in the world by name
    static GameServer.Hero find(GameServer server, String name) {
        for (GameServer.Session each : server.sessions) {
            if (each.hero != null && each.hero.name.equalsIgnoreCase(name)) {
                return each.hero;
            }
        }
        return null;
    }

    static boolean notFound(DataOutputStream out, String name) throws IOException {
        GameServer.send(out, GameServer.NOTICE, writer -> GameServer.writeString(writer, name + " is not online"));
        return true;
    }
}
