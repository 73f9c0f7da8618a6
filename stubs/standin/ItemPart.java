// Part of the game server stand-in (GameServer): each character's items and gold. It keeps them on
// GameServer.Hero (bag, worn, gold), writes them in the layouts of the client's item readers
// (Creature.readItemSlots, Item.readFrom) and answers the inventory, shop and trade requests from
// that state. Item ids, types and prices are those of the served game data (stubs/data/gamedata.py).
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ItemPart implements GameServer.Part {
    // the character's items message, sent on its own (README): [i gold][s bag size]{bag}{worn}
    static final byte ITEMS = 50;
    static final int STARTER_GOLD = 1000;
    static final int BAG_SIZE = 36;
    // by item id (gamedata.py ITEMS): type (the worn slot of a worn type) and shop price
    static final int[] TYPES = {0, 2, 4, 1, 3};
    static final int[] PRICES = {0, 300, 400, 50, 20};

    // a stack of one item id in a bag or worn slot
    static final class Stack {
        final int id;
        int count;
        // a catalog item's upgrade stage (Item.stage)
        int stage;
        // a catalog item's notes (Item.requirementList): a mask's other forms (StagePart)
        String notes = "";

        Stack(int id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    // a new character's bag: a sword, an armour, five potions, ten ore
    static Stack[] starterBag() {
        Stack[] bag = new Stack[BAG_SIZE];
        bag[0] = new Stack(1, 1);
        bag[1] = new Stack(2, 1);
        bag[2] = new Stack(3, 5);
        bag[3] = new Stack(4, 10);
        return bag;
    }

    static boolean worn(int id) {
        return type(id) == 2 || type(id) == 4;
    }

    // the worn types and cards are read as catalog items (GameConfig2.bundleDefs: variant, stage, notes, no count)
    static boolean catalog(int id) {
        return worn(id) || type(id) == 14;
    }

    // an item's type: this part's items, then the stage screens' (StagePart.TYPES)
    static int type(int id) {
        return id < TYPES.length ? TYPES[id] : StagePart.TYPES.getOrDefault(id, -1);
    }

    // Creature.readItemSlots: [s n]{Item.readFrom: [s id][bool locked][l expiry -1] + (catalog: [b][b][str][str]
    // | [i count]) + [s slot]}
    static void writeSlots(DataOutputStream writer, Stack[] slots) throws IOException {
        int count = 0;
        for (Stack each : slots) {
            count += each == null ? 0 : 1;
        }
        writer.writeShort(count);
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                writeItem(writer, slots[slot], slot);
            }
        }
    }

    // Item.readFrom
    static void writeItem(DataOutputStream writer, Stack each, int slot) throws IOException {
        writer.writeShort(each.id);
        writer.writeBoolean(false);
        writer.writeLong(-1);
        if (catalog(each.id)) {
            writer.writeByte(0);
            writer.writeByte(each.stage);
            GameServer.writeString(writer, each.notes);
            GameServer.writeString(writer, "");
        } else {
            writer.writeInt(each.count);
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
        return false;
    }
}
