// Part of the game server stand-in (GameServer): the events and rewards windows. announce
// opens a window on the clients in the world, as the server does when an event starts; the part keeps
// each character's event state (spins, claimed prizes, reward entries, wheel) and answers the windows'
// requests: 22 refresh, -70 [s entry] claim, -63 [b prize] claim, -60 spin, -10 the wheel (with [b 1]
// its spin), A/-83 the level reward. Ids and bodies: README.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class EventPart implements GameServer.Part {
    // the windows the server opens (MessageDispatcher)
    public static final byte GAME_EVENT = 57;
    public static final byte RANKING = 58;
    public static final byte ROWS = 59;
    public static final byte SCHEDULE = 60;
    public static final byte PRIZES = 64;
    public static final byte LEVEL = 65;
    public static final byte WHEEL = 67;

    // a reward entry of the event window: [s id][str title][s group] + item + [b state 0 locked, 1 claimable, 2 done]
    static final class Entry {
        final short id;
        final String title;
        final short group;
        final short item;
        final int amount;
        byte state;

        Entry(int id, String title, int group, int item, int amount, int state) {
            this.id = (short) id;
            this.title = title;
            this.group = (short) group;
            this.item = (short) item;
            this.amount = amount;
            this.state = (byte) state;
        }
    }

    static final class Event {
        int spins = 2;
        final boolean[] claimed = new boolean[4];
        // online rewards (group 0): five potions, claimable; ten ore, still locked
        final Entry[] entries = {new Entry(1, "Day 1", 0, 3, 5, 1), new Entry(2, "Day 2", 0, 4, 10, 0)};
        // the lucky wheel (WheelScreen): the skill its last spin won (a sector), the lives it gave,
        // its stage (0 a spin to take, 1 spun once, which WheelScreen spins again below 2, 2 spun twice),
        // the player's rank (WheelScreen turns the spin off at stage 0 with rank 0): 1, and one more a spin
        int wheelSkill;
        int wheelLives;
        int wheelStage;
        int wheelRank = 1;
        // the level reward (A/-83) is claimed once
        boolean levelClaimed;
    }

    // the prize of each segment of the event window's wheel (-60), as GameScreen announces it: [item, count]
    static final int[][] SEGMENT_PRIZES = {{23, 30}, {176, 60}, {191, 900000}, {163, 4000000}, {160, 600}, {160, 725}, {160, 850}, {160, 1000}};

    final Map<Integer, Event> events = new HashMap<>();
    final Random random = new Random();

    Event event(GameServer.Session session) {
        return this.events.computeIfAbsent(session.hero.id, id -> new Event());
    }

    // opens the window on every client in the world
    public static void announce(GameServer server, byte window) throws IOException {
        synchronized (server.accounts) {
            EventPart part = server.part(EventPart.class);
            for (GameServer.Session session : server.sessions) {
                if (session.hero != null) {
                    part.open(session, window);
                    session.out.flush();
                }
            }
        }
    }

    void open(GameServer.Session session, byte window) throws IOException {
        Event event = event(session);
        GameServer.send(session.out, window, writer -> {
            switch (window) {
                case GAME_EVENT:
                    writeState(writer, event);
                    break;
                case RANKING:
                    writer.writeInt(600);
                    GameServer.writeString(writer, "Arena");
                    writer.writeByte(1);
                    GameServer.writeString(writer, session.hero.name);
                    GameServer.writeString(writer, "Rival");
                    writer.writeByte(1);
                    break;
                case ROWS:
                    writer.writeShort(1);
                    GameServer.writeString(writer, "Open");
                    writer.writeInt(100);
                    writer.writeInt(10);
                    writer.writeInt(3);
                    writer.writeInt(50);
                    GameServer.writeString(writer, "Mine");
                    break;
                case SCHEDULE:
                    GameServer.writeString(writer, "Events run every day\\nfrom 19:00 to 19:10");
                    break;
                case PRIZES:
                    for (int i = 0; i < 9; i++) {
                        writeItem(writer, 3 + i % 2, i + 1);
                    }
                    break;
                case LEVEL:
                    writer.writeInt(10);
                    break;
                default:
                    break;
            }
        });
    }

    // GameScreen.loadState, field by field
    static void writeState(DataOutputStream writer, Event event) throws IOException {
        writer.writeInt(30 * 60000);                 // duration
        writer.writeByte(0);                         // count
        writer.writeInt(0);                          // second amount
        writer.writeInt(0);                          // first amount
        writer.writeLong(10 * 60000);                // remaining time
        writer.writeShort(0);
        writer.writeShort(0);
        writer.writeShort(0);
        writer.writeByte(1);                         // level
        for (boolean claimed : event.claimed) {
            writer.writeBoolean(claimed);
        }
        writer.writeLong(-1);                        // no period
        writer.writeLong(-1);
        writer.writeInt(0);
        writer.writeShort(event.spins);
        writer.writeShort(event.entries.length);
        for (Entry entry : event.entries) {
            writer.writeShort(entry.id);
            GameServer.writeString(writer, entry.title);
            writer.writeShort(entry.group);
            writeItem(writer, entry.item, entry.amount);
            writer.writeByte(entry.state);
        }
    }

    // Item.readFrom of a counted (not catalog) item: [s id][bool locked][l no expiry][i count][s next]
    static void writeItem(DataOutputStream writer, int id, int count) throws IOException {
        writer.writeShort(id);
        writer.writeBoolean(false);
        writer.writeLong(-1);
        writer.writeInt(count);
        writer.writeShort(-1);
    }

    // the prize goes to the bag: onto a stack of its id, else into the first free slot; the client
    // gets the items message again
    static void give(GameServer.Session session, int id, int count) throws IOException {
        ItemPart.Stack[] bag = session.hero.bag;
        int free = -1;
        for (int slot = bag.length - 1; slot >= 0; slot--) {
            if (bag[slot] != null && bag[slot].id == id) {
                bag[slot].count += count;
                free = -2;
                break;
            }
            free = bag[slot] == null ? slot : free;
        }
        if (free >= 0) {
            bag[free] = new ItemPart.Stack(id, count);
        }
        GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        DataOutputStream out = session.out;
        Event event = event(session);
        switch (type) {
            case 22:
                GameServer.send(out, type, writer -> writeState(writer, event));
                return true;
            case -70: {
                short id = request.readShort();
                for (Entry entry : event.entries) {
                    if (entry.id == id && entry.state == 1) {
                        entry.state = 2;
                        give(session, entry.item, entry.amount);
                    }
                }
                GameServer.send(out, type, writer -> writeState(writer, event));
                return true;
            }
            case -63: {
                // a time prize of the third tab: 100 gold for the first, 200 for the second …, once
                int prize = request.readByte();
                if (prize < 0 || prize >= event.claimed.length || event.claimed[prize]) {
                    GameServer.send(out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Already claimed"));
                    return true;
                }
                event.claimed[prize] = true;
                session.hero.gold += 100 * (prize + 1);
                GameServer.send(out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
                // the state comes back as refresh's (22): the client reads -63 as a fast op of its own
                GameServer.send(out, (byte) 22, writer -> writeState(writer, event));
                return true;
            }
            case -60: {
                if (event.spins <= 0) {
                    GameServer.send(out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "No spins left"));
                    return true;
                }
                event.spins--;
                int segment = this.random.nextInt(8);
                GameServer.send(out, type, writer -> {
                    writer.writeByte(segment);
                    writer.writeInt(1);
                    writer.writeShort(event.spins);
                });
                give(session, SEGMENT_PRIZES[segment][0], SEGMENT_PRIZES[segment][1]);
                return true;
            }
            case -10: {
                // the wheel's state; with [b 1] a spin, two at most: it stops on one of the five sectors,
                // whose skill it wins with sector + 1 lives, and as many of the first prize (164) go to the bag
                int sector = -1;
                if (request.available() > 0) {
                    if (event.wheelStage > 1) {
                        GameServer.send(out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "No spins left"));
                        return true;
                    }
                    sector = this.random.nextInt(5);
                    event.wheelSkill = sector;
                    event.wheelLives = sector + 1;
                    event.wheelStage++;
                    event.wheelRank++;
                    give(session, 164, event.wheelLives);
                }
                int stop = sector;
                GameServer.send(out, type, writer -> {
                    writer.writeInt(event.wheelSkill);
                    writer.writeInt(event.wheelLives);
                    writer.writeByte(event.wheelStage);
                    writer.writeInt(event.wheelRank);
                    writer.writeByte(stop);
                });
                return true;
            }
            case -123:
                if (sub != -83) {
                    return false;
                }
                if (event.levelClaimed) {
                    GameServer.send(out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Already claimed"));
                    return true;
                }
                event.levelClaimed = true;
                session.hero.gold += 1000;
                GameServer.send(out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
                GameServer.send(out, type, writer -> {
                    writer.writeByte(-83);
                    GameServer.writeString(writer, "+1000 gold");
                });
                return true;
            default:
                return false;
        }
    }
}
