// Part of the game server stand-in (GameServer): the upgrade, craft and build windows (issue 12 G10).
// open shows a window on a client in the world, as an NPC of the server does; the part answers the
// windows' requests from the character's items (GameServer.Hero bag, ItemPart) and refuses what the
// items don't allow. Ids and bodies: README.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public final class CraftPart implements GameServer.Part {
    // the work window message: [b which] (MessageDispatcher.openWorkWindow)
    public static final byte WORK_WINDOW = 66;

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
    // BuildMenuScreen's units on sale (third category): potions and ore
    static final int[] UNITS = {3, 4};

    // gives each character in the world a stack (a quest's or a game master's gift): into the first free
    // bag slot; the client gets the items message again
    public static void give(GameServer server, int id, int count, int stage) throws IOException {
        synchronized (server.accounts) {
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null) {
                    ItemPart.Stack stack = new ItemPart.Stack(id, count);
                    stack.stage = stage;
                    GameServer.Hero hero = session.hero;
                    hero.bag[Arrays.asList(hero.bag).indexOf(null)] = stack;
                    GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
                    session.out.flush();
                }
            }
        }
    }

    // the bag stack an [b area][s slot] of the client names (area 0, the bag), or null
    static ItemPart.Stack bagStack(GameServer.Hero hero, int area, int slot) {
        return area == 0 && slot >= 0 && slot < hero.bag.length ? hero.bag[slot] : null;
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
            int materialSlot;
            ItemPart.Stack material = bagStack(hero, 0, materialSlot = request.readShort());
            boolean fits = sub == -43 ? first != null && first.id == SHARD : first != null && ItemPart.worn(first.id);
            if (!fits || other == null || first == other || other.id != first.id || material == null || material.id != (sub == -43 ? STONE : RUNE)) {
                GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Those items don't go together"));
                return true;
            }
            first.stage++;
            hero.bag[otherSlot] = null;
            if (--material.count == 0) {
                hero.bag[materialSlot] = null;
            }
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                ItemPart.writeItems(writer, hero);
            });
            return true;
        }
        if (type == 39) {
            // BuildMenuScreen's third unit category: the units on sale, [s n]{Item.readFrom}
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(UNITS.length);
                for (int id : UNITS) {
                    EventPart.writeItem(writer, id, 1);
                }
            });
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
