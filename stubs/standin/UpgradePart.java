// Part of the game server stand-in (GameServer): the bag's upgrade stones (BaseScreen7's cell menu,
// ItemActionHandler 174). It answers -25 [s stone's bag slot][b row][b field] while that slot holds a
// stone: the row picks a worn weapon or armour (types 2, 4, 6, 8) among those with entries of the
// kind of the stone's first entry, in slot order, and the field picks one of those entries, as the
// client lists them; the entry rises by the stone's value and the stone is spent → -25 [str text]
// (the client's label), then the items (50). A choice that lists nothing is refused (-101).
// It also swaps a row of the level panel's two sets (GameMessageHandler 1100-1104: 35 [b row]):
// the worn item of the row's slot and the second set's (Hero.outfit) trade places → 35 with both
// sets (Creature.readItemSlots: slots, bagSlots).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UpgradePart implements GameServer.Part {
    // the first of the stones (ids 1037-1044; gamedata.py STAGE_ITEMS)
    static final int STONE = 1037;
    // the level panel's swap rows' slots (GameMessageHandler's two columns)
    static final int[] ROWS = {2, 4, 6, 8, 14};

    // a requirement entry's kind (ItemEntry.rarity, gamedata.py ENTRIES): the masks' forms 14, the
    // fire base 8, the others 0
    static int kind(int entry) {
        return entry < 3 ? 14 : entry == 60 ? 8 : 0;
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        if (type == 35) {
            // the rows' slots, as the panel draws them (slots and bagSlots 2, 4, 6, 8, 14)
            int row = request.readByte();
            if (row < 0 || row >= ROWS.length) {
                return StagePart.refuse(session, "No such row");
            }
            ItemPart.Stack worn = hero.worn[ROWS[row]];
            hero.worn[ROWS[row]] = hero.outfit[ROWS[row]];
            hero.outfit[ROWS[row]] = worn;
            GameServer.send(session.out, type, writer -> {
                ItemPart.writeSlots(writer, hero.worn);
                ItemPart.writeSlots(writer, hero.outfit);
            });
            return true;
        }
        if (type != -25 || request.available() < 4) {
            return false;
        }
        request.mark(4);
        int slot = request.readShort();
        ItemPart.Stack stone = ItemPart.at(hero.bag, slot);
        if (stone == null || stone.id < STONE || stone.id > STONE + 7) {
            request.reset();
            return false;
        }
        int row = request.readByte();
        int field = request.readByte();
        String[] raise = stone.notes.split(";")[0].split(",");
        int kind = kind(Integer.parseInt(raise[0]));
        // the worn items that the client lists, each with the indexes of its entries of that kind
        List<ItemPart.Stack> listed = new ArrayList<>();
        List<List<Integer>> fields = new ArrayList<>();
        for (ItemPart.Stack worn : hero.worn) {
            List<Integer> matching = new ArrayList<>();
            String[] entries = worn == null || !List.of(2, 4, 6, 8).contains(ItemPart.type(worn.id)) || worn.notes.isEmpty() ? new String[0] : worn.notes.split(";");
            for (int i = 0; i < entries.length; i++) {
                if (kind(Integer.parseInt(entries[i].split(",")[0])) == kind) {
                    matching.add(i);
                }
            }
            if (!matching.isEmpty()) {
                listed.add(worn);
                fields.add(matching);
            }
        }
        if (row < 0 || row >= listed.size() || field < 0 || field >= fields.get(row).size()) {
            return StagePart.refuse(session, "Nothing to upgrade there");
        }
        ItemPart.Stack worn = listed.get(row);
        String[] entries = worn.notes.split(";");
        int at = fields.get(row).get(field);
        String[] values = entries[at].split(",");
        values[1] = String.valueOf(Integer.parseInt(values[1]) + Integer.parseInt(raise[1]));
        entries[at] = String.join(",", values);
        worn.notes = String.join(";", entries);
        ItemPart.take(hero.bag, stone, 1);
        GameServer.send(session.out, type, writer -> GameServer.writeString(writer, "+" + raise[1] + " → " + values[1]));
        GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
        return true;
    }
}
