// Part of the game server stand-in (GameServer): the equipment commands of the item menus
// (ItemActionHandler) that ItemPart doesn't take: it unlocks a locked set piece of the bag (104) once
// the piece's slot is worn. The answers carry the items message's body (ItemPart.writeItems).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

public final class EquipPart implements GameServer.Part {
    // a set piece, worn as a weapon (type 2); ItemActionHandler.addMenuOptions offers its unlock once
    // slot 2 is worn (gamedata.py EQUIP_ITEMS)
    static final int SET_BLADE = 923;
    static final Map<Integer, Integer> TYPES = Map.of(SET_BLADE, 2);

    // a new character's bag holds the locked set piece
    static void starterItems(GameServer.Hero hero) {
        ItemPart.Stack blade = new ItemPart.Stack(SET_BLADE, 1);
        blade.locked = true;
        hero.bag[14] = blade;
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
        return false;
    }
}
