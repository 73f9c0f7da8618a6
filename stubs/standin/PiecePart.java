// Part of the game server stand-in (GameServer): StorageScreen, the work window that a set piece and
// materials are put in (ItemActionHandler 157: the piece, a catalog item, in its first slot, the
// materials in its five). Its button sends -35 [b area][s slot][b n]{[s bag slot]}, the layout of
// ItemScreen's (CraftPart takes that one by its essences): the piece goes up a stage, one of each
// material stack and the window's fee (the 2500 gold it shows) are used up. Answer: [s piece slot] +
// the items message's body (ItemPart.writeItems); the window shows the piece in its result slot.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class PiecePart implements GameServer.Part {
    // the pieces (ItemActionHandler: Item.isWallUpgradable, 923-926) and the materials it names
    // (the same, the ids whose counts the window shows)
    static final List<Integer> PIECES = List.of(923, 924, 925, 926);
    static final List<Integer> MATERIALS = List.of(353, 354, 562, 564, 566);
    static final int FEE = 2500;

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        if (type != -35) {
            return false;
        }
        request.readByte();
        int slot = request.readShort();
        ItemPart.Stack piece = ItemPart.at(hero.bag, slot);
        ItemPart.Stack[] materials = new ItemPart.Stack[request.readByte()];
        for (int i = 0; i < materials.length; i++) {
            materials[i] = ItemPart.at(hero.bag, request.readShort());
            if (materials[i] == null || !MATERIALS.contains(materials[i].id)) {
                return ItemPart.refuse(session, "Only the listed materials raise a piece");
            }
        }
        if (piece == null || !PIECES.contains(piece.id)) {
            return ItemPart.refuse(session, "Only a set piece is raised here");
        }
        if (hero.gold < FEE) {
            return ItemPart.refuse(session, "Not enough gold");
        }
        hero.gold -= FEE;
        piece.stage++;
        for (ItemPart.Stack each : materials) {
            ItemPart.take(hero.bag, each, 1);
        }
        GameServer.send(session.out, type, writer -> {
            writer.writeShort(slot);
            ItemPart.writeItems(writer, hero);
        });
        return true;
    }
}
