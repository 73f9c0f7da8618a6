// Part of the game server stand-in (GameServer): the equipment commands of the item menus
// (ItemActionHandler) that ItemPart doesn't take: it destroys a bag stack (36), unlocks a locked set
// piece of the bag (104) once the piece's slot is worn and tells its untold attributes (-68), buys the
// sell window's items (A/-53)
// and keeps each character's storage (Creature.activeEffects, the storage window GameBoardScreen),
// which takes a bag stack (115) and gives one back (114). The answers carry the items message's body
// (ItemPart.writeItems).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class EquipPart implements GameServer.Part {
    // a set piece, worn as a weapon (type 2); ItemActionHandler.addMenuOptions offers its unlock once
    // slot 2 is worn (gamedata.py EQUIP_ITEMS)
    static final int SET_BLADE = 923;
    static final Map<Integer, Integer> TYPES = Map.of(SET_BLADE, 2);
    // the set piece's notes name an unnamed requirement entry (gamedata.py HIDDEN: 3), whose attributes
    // the client asks for (-68); these are told: entry 4 (Attack +#) at 15
    static final String UNTOLD = "3,0";
    static final Map<Integer, String> TOLD = Map.of(SET_BLADE, "4,15");
    // the storage window opens, sent on its own (README): [s size] + Creature.readItemSlots
    static final byte STORAGE = 40;
    static final int STORAGE_SIZE = 18;
    // the sell window opens, sent on its own (README): no body
    static final byte SELL = 55;
    // an item that the sell window takes (Item.canRepackage) and the stand-in's price of one
    static final int OLD_COIN = 171;
    static final Map<Integer, Integer> SELL_PRICES = Map.of(OLD_COIN, 25);
    // each character's storage, by hero
    static final Map<GameServer.Hero, ItemPart.Stack[]> STORAGES = Collections.synchronizedMap(new WeakHashMap<>());

    static ItemPart.Stack[] storage(GameServer.Hero hero) {
        return STORAGES.computeIfAbsent(hero, each -> new ItemPart.Stack[STORAGE_SIZE]);
    }

    static void writeStorage(java.io.DataOutputStream writer, GameServer.Hero hero) throws IOException {
        writer.writeShort(STORAGE_SIZE);
        ItemPart.writeSlots(writer, storage(hero));
    }

    // the storage window opens on the player's client, as a storage keeper opens it
    public static void openStorage(GameServer server, String name) throws IOException {
        GameServer.Hero hero = StagePart.find(server, name);
        StagePart.sendTo(server, name, STORAGE, writer -> writeStorage(writer, hero));
    }

    // a new character's bag holds the locked set piece
    static void starterItems(GameServer.Hero hero) {
        ItemPart.Stack blade = new ItemPart.Stack(SET_BLADE, 1);
        blade.locked = true;
        blade.notes = UNTOLD;
        hero.bag[14] = blade;
        hero.bag[15] = new ItemPart.Stack(OLD_COIN, 3);
    }

    // the sell window opens on the player's client, as a trader opens it
    public static void openSellWindow(GameServer server, String name) throws IOException {
        StagePart.sendTo(server, name, SELL, writer -> { });
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        if (type == 104) {
            // a set piece unlocked: [b bag slot] (ItemActionHandler 2008, after 173's confirm); its
            // type's slot must be worn. Answer: 50's body
            ItemPart.Stack piece = ItemPart.at(hero.bag, request.readByte());
            if (piece == null || !piece.locked || !TYPES.containsKey(piece.id)) {
                return ItemPart.refuse(session, "This item can't be unlocked");
            }
            if (hero.worn[TYPES.get(piece.id)] == null) {
                return ItemPart.refuse(session, "Wear the piece's slot first");
            }
            piece.locked = false;
            GameServer.send(session.out, type, writer -> ItemPart.writeItems(writer, hero));
            return true;
        }
        if (type == -123 && sub == -53) {
            // the sell window's items sold: [b n]{[s bag slot]} (InventoryScreen4 5002) at SELL_PRICES,
            // the gold paid. Answer [b -53] + 50's body
            int[] slots = new int[request.readByte()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = request.readShort();
                ItemPart.Stack sold = ItemPart.at(hero.bag, slots[i]);
                if (sold == null || !SELL_PRICES.containsKey(sold.id)) {
                    return ItemPart.refuse(session, "The trader doesn't buy that");
                }
            }
            if (slots.length == 0) {
                return ItemPart.refuse(session, "Put in the items to sell");
            }
            for (int slot : slots) {
                hero.gold += SELL_PRICES.get(hero.bag[slot].id) * hero.bag[slot].count;
                hero.bag[slot] = null;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == -68 && request.available() == 3) {
            // an item's untold attributes: [b where: 2 bag, 4 worn][s slot] (ItemActionHandler.buildRows,
            // an unnamed entry in its notes); answer [str its attributes] (ItemActionHandler.defaultLabel)
            int where = request.readByte();
            ItemPart.Stack asked = ItemPart.at(where == 2 ? hero.bag : where == 4 ? hero.worn : new ItemPart.Stack[0], request.readShort());
            if (asked == null || !TOLD.containsKey(asked.id)) {
                return ItemPart.refuse(session, "Nothing more is known of this item");
            }
            GameServer.send(session.out, type, writer -> GameServer.writeString(writer, TOLD.get(asked.id)));
            return true;
        }
        if (type == 36) {
            // a bag stack destroyed: [s bag slot] (ItemActionHandler 127, confirmed with 2002, outside the
            // work windows). Answer: 50's body
            int slot = request.readShort();
            if (ItemPart.at(hero.bag, slot) == null) {
                return ItemPart.refuse(session, "No item in that slot");
            }
            hero.bag[slot] = null;
            GameServer.send(session.out, type, writer -> ItemPart.writeItems(writer, hero));
            return true;
        }
        if (type == 115 || type == 114) {
            // a bag stack stored (115 [s bag slot], GameBoardScreen's bag tab: ItemActionHandler 106) or a
            // stored one taken back (114 [s storage slot], its storage tab: 107), into the first free slot.
            // Answer: 50's body, then the storage
            ItemPart.Stack[] from = type == 115 ? hero.bag : storage(hero);
            ItemPart.Stack[] to = type == 115 ? storage(hero) : hero.bag;
            int slot = request.readShort();
            ItemPart.Stack moved = ItemPart.at(from, slot);
            if (moved == null) {
                return ItemPart.refuse(session, "No item in that slot");
            }
            if (ItemPart.free(to) == 0) {
                return ItemPart.refuse(session, type == 115 ? "The storage is full" : "The bag is full");
            }
            from[slot] = null;
            ItemPart.put(to, moved);
            GameServer.send(session.out, type, writer -> {
                ItemPart.writeItems(writer, hero);
                writeStorage(writer, hero);
            });
            return true;
        }
        return false;
    }
}
