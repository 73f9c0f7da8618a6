// Part of the game server stand-in (GameServer): the upgrade, craft and build windows.
// open shows a window on the clients in the world, as an NPC of the server does; the part answers the
// windows' requests from the character's items and gold (GameServer.Hero, ItemPart) and the market it
// keeps, and refuses what they don't allow: A/-43 merge, A/18 upgrade, 39 and 121 the units on sale,
// 101 and 98 the market, A/-45 a skill learnt from books, -41 a shard's time renewed, A/-42 an action
// added to an item or raised, 106 a rune card's action raised with gems, -35 a blade grown with essence,
// -46 a speed stone set into a weapon or armour, 107 a weapon or armour upgraded with power, -47 bases taken
// off an item, A/-25 two weapons or armours merged for a fee from the character's stores. Ids and bodies: README.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class CraftPart implements GameServer.Part {
    // the work window message: [b which] (MessageDispatcher.openWorkWindow)
    public static final byte WORK_WINDOW = 66;
    // ShopDialog's renewal done, the answer to its -41 (which NetworkClient reads as a fast op): 50's body
    static final byte RENEWED = 73;
    // the character's power: [i power] (MessageDispatcher: Creature.reportPowerChange)
    static final byte POWER_HELD = 120;

    // a stack for sale on the market (BuildMenuScreen's first tab), by a seller of the server
    static final class Listing {
        final long id;
        final ItemPart.Stack stack;
        final String seller;
        final int price;

        Listing(long id, ItemPart.Stack stack, String seller, int price) {
            this.id = id;
            this.stack = stack;
            this.seller = seller;
            this.price = price;
        }
    }

    // the market opens with two listings of a stand-in seller: a sword, and ore that costs more than a
    // starting character's gold
    final List<Listing> listings = new ArrayList<>(List.of(new Listing(1, new ItemPart.Stack(1, 1), "Lan", 250),
            new Listing(2, new ItemPart.Stack(4, 5), "Lan", 5000)));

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

    static final int SHARD = 6;
    static final int STONE = 684;
    static final int RUNE = 7;
    // SkillScreen's skill book, its four skill slots, and the gold a learning takes (its "Phí: 100.000 vàng")
    static final int BOOK = 683;
    static final int SKILL_SLOTS = 4;
    static final int LEARN_FEE = 100000;
    // ShopDialog's renewal: the shard's time runs this long from now (the window's pass)
    static final long RENEWAL = 1864000000L;

    // Engineer's fee: FEE of this item, kept in the character's stores (Creature.equipSlots, its amount as its
    // level); a new character has STORE of it
    static final int FEE_ITEM = 829;
    static final int FEE = 150;
    static final int STORE = 200;

    static ItemPart.Stack[] starterStores() {
        return new ItemPart.Stack[] {new ItemPart.Stack(FEE_ITEM, STORE), new ItemPart.Stack(StagePart.GEM, StagePart.STORE_GEMS)};
    }

    // the skills each character has learnt (by hero id): the next free skill slot
    final Map<Integer, Integer> learnt = new HashMap<>();
    // BuildMenuScreen's units on sale (third category): potions and ore
    static final int[] UNITS = {3, 4};

    // Forester's modes: the action each adds or raises, its most, and the amount from which a raise costs
    // COST gold (below it, as much power)
    static final int[][] MODES = {{349, 4, 3}, {350, 7, 6}, {298, 5, 4}};
    static final int COST = 250000;

    // TableScreen: its card (type 13) and the gems its table takes; the value each stage adds to the card's
    // actions, by action (the game data's requirement entries 53 and 54, stubs/data/gamedata.py)
    static final int CARD = 8;
    static final int GEM = 160;
    // ItemScreen: the essence it takes and its price; a grown item loses its owner's mark (action 148) and
    // gets action 163 last (its other added actions go by requirement entries of kinds 2 and 7, which the
    // game data has none of)
    static final int ESSENCE = 563;
    static final int GROWTH_PRICE = 20000000;
    // BattleView: the power each bench item gives (by item id) and the power a full chance takes, a stage
    // (the game data's tables, stubs/data/gamedata.py)
    static final Map<Integer, Integer> POWER = Map.of(3, 20, 4, 30);
    static final int STAGE_POWER = 50;
    final Random chance = new Random();
    // BoardView: the bases (the game data's kind 8 entries; it has no kind 17 or 18 to take off), the
    // counters a base taken off lowers (298) and option 0 clears, and the amount a base gives by its level,
    // summed (GameConfig2.extraInts)
    static final List<Integer> BASES = List.of(60);
    static final List<Integer> COUNTERS = List.of(349, 350, 298);
    static final int[] BASE_AMOUNTS = {10, 20, 30, 40};
    static final Map<Integer, int[]> TABLE_COSTS = Map.of(53, new int[] {5, 5, 5, 5, 5}, 54, new int[] {3, 3, 3, 3, 3});

    // gives each character in the world a stack (a quest's or a game master's gift): into the first free
    // bag slot, with its expiry (-1: none) and notes (a catalog item's actions), and gold; the client gets
    // the items message again
    public static void give(GameServer server, int id, int count, int stage, long expiry, String notes, int gold) throws IOException {
        synchronized (server.accounts) {
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null) {
                    ItemPart.Stack stack = new ItemPart.Stack(id, count);
                    stack.stage = stage;
                    stack.expiry = expiry;
                    stack.notes = notes;
                    GameServer.Hero hero = session.hero;
                    hero.gold += gold;
                    hero.bag[Arrays.asList(hero.bag).indexOf(null)] = stack;
                    GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
                    session.out.flush();
                }
            }
        }
    }

    // gives each character in the world power (a game master's gift); the client gets its power
    public static void givePower(GameServer server, int power) throws IOException {
        synchronized (server.accounts) {
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null) {
                    session.hero.power += power;
                    GameServer.send(session.out, POWER_HELD, writer -> writer.writeInt(session.hero.power));
                    session.out.flush();
                }
            }
        }
    }

    // gives each character in the world this many more bag slots (a game master's gift); the client gets its bag
    public static void giveRoom(GameServer server, int slots) throws IOException {
        synchronized (server.accounts) {
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null) {
                    GameServer.Hero hero = session.hero;
                    hero.bag = Arrays.copyOf(hero.bag, hero.bag.length + slots);
                    GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
                    session.out.flush();
                }
            }
        }
    }

    // the bag stack an [b area][s slot] of the client names (area 0, the bag), or null
    static ItemPart.Stack bagStack(GameServer.Hero hero, int area, int slot) {
        return area == 0 ? ItemPart.at(hero.bag, slot) : null;
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        if (type == -123 && (sub == -43 || sub == 18)) {
            // MergeScreen (A/-43: two shards and a stone) and TeamSelectScreen (A/18: two of a weapon or
            // armour and a rune): [b area][s slot] the staged item, [b area][s slot] one like it, [s slot]
            // the material; the first goes up a stage, the second and a material are used up
            ItemPart.Stack first = bagStack(hero, request.readByte(), request.readShort());
            int otherSlot;
            ItemPart.Stack other = bagStack(hero, request.readByte(), otherSlot = request.readShort());
            ItemPart.Stack material = bagStack(hero, 0, request.readShort());
            boolean fits = sub == -43 ? first != null && first.id == SHARD : first != null && ItemPart.worn(first.id);
            if (!fits || other == null || first == other || other.id != first.id || material == null || material.id != (sub == -43 ? STONE : RUNE)) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Those items don't go together"));
                return true;
            }
            first.stage++;
            hero.bag[otherSlot] = null;
            ItemPart.take(hero.bag, material, 1);
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -123 && sub == -45) {
            // SkillScreen: [b n]{[s bag slot]} skill books, the first the book and the rest its materials;
            // they are used up with LEARN_FEE gold and the skill goes into the next free skill slot: [b slot] + 50's body.
            // Refused for what isn't a book, when the four slots are taken and for too little gold
            int[] slots = new int[request.readByte()];
            for (int i = 0; i < slots.length; i++) {
                ItemPart.Stack book = bagStack(hero, 0, slots[i] = request.readShort());
                if (book == null || book.id != BOOK) {
                    GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Only skill books can be learnt"));
                    return true;
                }
            }
            int slot = this.learnt.getOrDefault(hero.id, 0);
            if (slot == SKILL_SLOTS) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Every skill slot is taken"));
                return true;
            }
            if (hero.gold < LEARN_FEE) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Not enough gold"));
                return true;
            }
            hero.gold -= LEARN_FEE;
            this.learnt.put(hero.id, slot + 1);
            for (int each : slots) {
                ItemPart.take(hero.bag, hero.bag[each], 1);
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                writer.writeByte(slot);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -123 && sub == -42) {
            // Forester: [b area][s slot][b mode] a weapon or armour; the mode's action goes in at 1 (mode 0
            // first, mode 1 after action 349, mode 2 last) or up by one to its most, and costs COST gold from
            // the mode's amount on, as much power below it: [b -42][s slot] + 50's body, and the power.
            // Refused for other items, an action at its most, and the power or gold the character lacks
            request.readByte();
            int slot = request.readShort();
            int[] mode = MODES[request.readByte()];
            ItemPart.Stack item = bagStack(hero, 0, slot);
            List<String> actions = item == null || item.notes.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(item.notes.split(";")));
            int at = actions.indexOf(actions.stream().filter(each -> each.startsWith(mode[0] + ",")).findFirst().orElse(null));
            int amount = at < 0 ? 1 : Integer.parseInt(actions.get(at).split(",")[2]) + 1;
            String refusal = item == null || !ItemPart.worn(item.id) ? "This item takes no actions" : amount > mode[1] ? "Already at its most"
                    : amount < mode[2] ? (hero.power < COST ? "Not enough power" : null) : hero.gold < COST ? "Not enough gold" : null;
            if (refusal != null) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, refusal));
                return true;
            }
            String action = mode[0] + ",0," + amount;
            if (at >= 0) {
                actions.set(at, action);
            } else {
                actions.add(mode == MODES[0] ? 0 : mode == MODES[1] ? actions.indexOf(actions.stream().filter(each -> each.startsWith("349,")).findFirst().orElse(null)) + 1 : actions.size(), action);
            }
            item.notes = String.join(";", actions);
            if (amount < mode[2]) {
                hero.power -= COST;
            } else {
                hero.gold -= COST;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
            });
            GameServer.send(session.out, POWER_HELD, writer -> writer.writeInt(hero.power));
            return true;
        }
        if (type == 106) {
            // TableScreen: [b action][b area][s slot][b n]{[s bag slot]} a rune card and gems: the card's
            // action goes up a stage for each gem (TABLE_COSTS), to its most, and the gems are used up:
            // [s card slot] + 50's body. Refused for another item, an action at its most, or what isn't gems
            int index = request.readByte();
            request.readByte();
            int slot = request.readShort();
            ItemPart.Stack card = bagStack(hero, 0, slot);
            String[] actions = card == null || card.id != CARD ? new String[0] : card.notes.split(";");
            int[] gems = new int[request.readByte()];
            int stages = 0;
            for (int i = 0; i < gems.length; i++) {
                ItemPart.Stack gem = bagStack(hero, 0, gems[i] = request.readShort());
                stages += gem != null && gem.id == GEM ? gem.count : -1000;
            }
            String[] action = index < actions.length ? actions[index].split(",") : null;
            String refusal = action == null || !TABLE_COSTS.containsKey(Integer.parseInt(action[0])) ? "This card can't be raised"
                    : Integer.parseInt(action[1]) >= Integer.parseInt(action[2]) ? "Already at its most" : stages <= 0 ? "Only gems go on the table" : null;
            if (refusal != null) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, refusal));
                return true;
            }
            int[] costs = TABLE_COSTS.get(Integer.parseInt(action[0]));
            int value = Integer.parseInt(action[1]);
            for (int stage = 0; stage < stages && stage < costs.length; stage++) {
                value += costs[stage];
            }
            actions[index] = action[0] + "," + Math.min(value, Integer.parseInt(action[2])) + "," + action[2];
            card.notes = String.join(";", actions);
            for (int each : gems) {
                hero.bag[each] = null;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -35) {
            // ItemScreen: [b area][s slot][b n]{[s bag slot]} a marked blade (type 6, 5 or 9) and essences;
            // InventoryPanel's -35 has the same layout with its own items (567), which aren't answered here.
            // The blade grows, the essences and the price are used up: [s blade slot] + 50's body. Refused
            // for an unmarked blade and too little gold
            request.mark(request.available());
            request.readByte();
            int slot = request.readShort();
            int[] essences = new int[request.readByte()];
            for (int i = 0; i < essences.length; i++) {
                ItemPart.Stack essence = bagStack(hero, 0, essences[i] = request.readShort());
                if (essence == null || essence.id != ESSENCE) {
                    request.reset();
                    return false;
                }
            }
            ItemPart.Stack blade = bagStack(hero, 0, slot);
            List<String> actions = new ArrayList<>(blade == null || !List.of(5, 6, 9).contains(ItemPart.type(blade.id)) ? List.of() : List.of(blade.notes.split(";")));
            String refusal = !actions.removeIf(each -> each.startsWith("148,")) ? "Only a marked blade grows" : hero.gold < GROWTH_PRICE ? "Not enough gold" : null;
            if (refusal != null) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, refusal));
                return true;
            }
            actions.add("163,0,-1");
            blade.notes = String.join(";", actions);
            hero.gold -= GROWTH_PRICE;
            for (int each : essences) {
                hero.bag[each] = null;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -123 && sub == -25) {
            // Engineer: [b area][s slot] the base, [b area][s slot] the item merged into it, two weapons or
            // armours of a type, of stage 14 or more, with actions; the base's merge count (370) goes up one
            // and by the other's, the other is used up and the fee (FEE of FEE_ITEM, from the character's
            // stores) is paid: [s base slot] + 50's body + the stores (Creature.readItemSlots). Refused for
            // other items and for too little of the fee
            request.readByte();
            int slot = request.readShort();
            ItemPart.Stack base = bagStack(hero, 0, slot);
            request.readByte();
            int otherSlot = request.readShort();
            ItemPart.Stack other = bagStack(hero, 0, otherSlot);
            ItemPart.Stack fee = hero.stores[0];
            if (base == null || other == null || base == other || !ItemPart.worn(base.id) || ItemPart.type(other.id) != ItemPart.type(base.id)
                    || base.stage < 14 || other.stage < 14 || base.notes.isEmpty() || other.notes.isEmpty() || fee.count < FEE) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Those items can't be merged"));
                return true;
            }
            List<String> actions = new ArrayList<>(List.of(base.notes.split(";")));
            int at = actions.indexOf(actions.stream().filter(each -> each.startsWith("370,")).findFirst().orElse(null));
            int count = at < 0 ? 1 : Integer.parseInt(actions.get(at).split(",")[1]) + 1;
            for (String each : other.notes.split(";")) {
                count += each.startsWith("370,") ? Integer.parseInt(each.split(",")[1]) : 0;
            }
            if (at < 0) {
                actions.add("370," + count + ",-1");
            } else {
                actions.set(at, "370," + count + ",-1");
            }
            base.notes = String.join(";", actions);
            hero.bag[otherSlot] = null;
            fee.count -= FEE;
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
                ItemPart.writeSlots(writer, hero.stores);
            });
            return true;
        }
        if (type == -46) {
            // BuildQueuePanel: [b area][s slot][s stone slot]([s stone slot]) a weapon or armour and a speed
            // stone (type 35): the item's first speed (349) below its most goes up one and the stone's first
            // action follows it; a stone is used up: [s item slot] + 50's body. Refused for other items or
            // no speed left to raise
            request.readByte();
            int slot = request.readShort();
            ItemPart.Stack item = bagStack(hero, 0, slot);
            ItemPart.Stack stone = bagStack(hero, 0, request.readShort());
            List<String> actions = new ArrayList<>(item == null || !ItemPart.worn(item.id) || item.notes.isEmpty() ? List.of() : List.of(item.notes.split(";")));
            int at = actions.indexOf(actions.stream().filter(each -> each.startsWith("349,") && Integer.parseInt(each.split(",")[1]) < Integer.parseInt(each.split(",")[2])).findFirst().orElse(null));
            if (at < 0 || stone == null || ItemPart.type(stone.id) != 35) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "The stone doesn't fit"));
                return true;
            }
            String[] speed = actions.get(at).split(",");
            actions.set(at, speed[0] + "," + (Integer.parseInt(speed[1]) + 1) + "," + speed[2]);
            actions.add(at + 1, stone.notes.split(";")[0]);
            item.notes = String.join(";", actions);
            ItemPart.take(hero.bag, stone, 1);
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == 107) {
            // BattleView: [b area][s slot][s charm slot, -1 none][b n]{[s bench slot]} a weapon or armour
            // below stage 15 and the bench: one of each bench stack is used up, and its power over the next
            // stage's (STAGE_POWER a stage) is the chance that the item goes up a stage:
            // [s item slot] + 50's body. Refused for other items or less than a tenth of the power
            request.readByte();
            int slot = request.readShort();
            request.readShort();
            ItemPart.Stack item = bagStack(hero, 0, slot);
            ItemPart.Stack[] bench = new ItemPart.Stack[request.readByte()];
            int power = 0;
            for (int i = 0; i < bench.length; i++) {
                bench[i] = bagStack(hero, 0, request.readShort());
                power += bench[i] == null ? 0 : POWER.getOrDefault(bench[i].id, 0);
            }
            int percent = item == null ? 0 : 100 * power / (STAGE_POWER * (item.stage + 1));
            if (item == null || !ItemPart.worn(item.id) || item.stage >= 15 || percent < 10) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Too little power"));
                return true;
            }
            for (ItemPart.Stack each : bench) {
                ItemPart.take(hero.bag, each, 1);
            }
            if (this.chance.nextInt(100) < percent) {
                item.stage++;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -47) {
            // BoardView: [b area][s slot][b option] an item; option 0 takes every base off and clears its
            // counters, option n the n-th base and lowers 298 by one; each base [id,value,item,level] taken
            // off gives that item, as much as BASE_AMOUNTS sums to its level: [s slot] + 50's body.
            // Refused for an item with no such base
            request.readByte();
            int slot = request.readShort();
            int option = request.readByte();
            ItemPart.Stack item = bagStack(hero, 0, slot);
            List<String> actions = new ArrayList<>(item == null || item.notes.isEmpty() ? List.of() : List.of(item.notes.split(";")));
            List<String> bases = actions.stream().filter(each -> BASES.contains(Integer.parseInt(each.split(",")[0]))).toList();
            List<String> taken = option == 0 ? bases : option <= bases.size() ? List.of(bases.get(option - 1)) : List.of();
            if (taken.isEmpty() || Arrays.stream(hero.bag).filter(each -> each == null).count() < taken.size()) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "No base to take off"));
                return true;
            }
            actions.removeAll(taken);
            for (int i = 0; i < actions.size(); i++) {
                String[] counter = actions.get(i).split(",");
                if (option == 0 ? COUNTERS.contains(Integer.parseInt(counter[0])) : counter[0].equals("298")) {
                    actions.set(i, counter[0] + "," + (option == 0 ? 0 : Integer.parseInt(counter[1]) - 1) + "," + counter[2]);
                }
            }
            item.notes = String.join(";", actions);
            for (String each : taken) {
                String[] base = each.split(",");
                ItemPart.put(hero.bag, new ItemPart.Stack(Integer.parseInt(base[2]), Arrays.stream(BASE_AMOUNTS).limit(Integer.parseInt(base[3]) + 1).sum()));
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(slot);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -41) {
            // ShopDialog: [b stage][s item id] a shard with a time limit; the bag's first such shard runs
            // RENEWAL from now. Refused without one
            int stage = request.readByte();
            int id = request.readShort();
            ItemPart.Stack shard = Arrays.stream(hero.bag).filter(each -> each != null && each.id == id && each.stage == stage
                    && each.expiry != -1 && ItemPart.type(id) == 12).findFirst().orElse(null);
            if (shard == null) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "No shard with a time limit"));
                return true;
            }
            shard.expiry = System.currentTimeMillis() + RENEWAL;
            GameServer.send(session.out, RENEWED, writer -> ItemPart.writeItems(writer, hero));
            return true;
        }
        if (type == 39 && request.available() == 0) {
            // BuildMenuScreen's third unit category: the units on sale as teams of one, each trainable (its flag,
            // TeamGroup.unlocked, false: true takes its train button away) and a training making one (121),
            // [s n]{Item.readFrom [i count] [b k]{Item.readFrom} [bool flag]} (a party join, 39 with a name, is SocialPart's)
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(UNITS.length);
                for (int id : UNITS) {
                    EventPart.writeItem(writer, id, 1);
                    writer.writeInt(1);
                    writer.writeByte(1);
                    EventPart.writeItem(writer, id, 1);
                    writer.writeBoolean(false);
                }
            });
            return true;
        }
        if (type == 101) {
            // BuildMenuScreen's market: [b category][b][s page]; one page holds every listing
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(this.listings.size());
                for (Listing each : this.listings) {
                    ItemPart.writeItem(writer, each.stack, -1);
                    GameServer.writeString(writer, each.seller);
                    writer.writeInt(each.price);
                    writer.writeLong(each.id);
                }
            });
            return true;
        }
        if (type == 98) {
            // a listing bought: [l listing id]; its price goes from the buyer's gold, the stack to the bag;
            // refused for a listing gone, too little gold or a full bag
            long id = request.readLong();
            Listing bought = this.listings.stream().filter(each -> each.id == id).findFirst().orElse(null);
            String refusal = bought == null ? "Already sold" : bought.price > hero.gold ? "Not enough gold"
                    : !Arrays.asList(hero.bag).contains(null) ? "The bag is full" : null;
            if (refusal != null) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, refusal));
                return true;
            }
            this.listings.remove(bought);
            hero.gold -= bought.price;
            hero.bag[Arrays.asList(hero.bag).indexOf(null)] = bought.stack;
            GameServer.send(session.out, type, writer -> ItemPart.writeItems(writer, hero));
            return true;
        }
        if (type == 121) {
            // a unit bought: [s id][s count], at the stand-in's price (ItemPart.PRICES); refused for
            // what isn't on sale, too little gold or a full bag
            int id = request.readShort();
            int count = request.readShort();
            int price = Arrays.stream(UNITS).anyMatch(each -> each == id) ? ItemPart.PRICES[id] * count : -1;
            String refusal = price < 0 ? "Not on sale" : price > hero.gold ? "Not enough gold" : !Arrays.asList(hero.bag).contains(null) ? "The bag is full" : null;
            if (refusal != null) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, refusal));
                return true;
            }
            hero.gold -= price;
            ItemPart.Stack stack = new ItemPart.Stack(id, count);
            hero.bag[Arrays.asList(hero.bag).indexOf(null)] = stack;
            GameServer.send(session.out, type, writer -> ItemPart.writeItems(writer, hero));
            return true;
        }
        return false;
    }
}
