// Part of the game server stand-in (GameServer): the world of the plain map. It answers the player's
// position ops (-84/123 absolute, -83/125 and -82/124 steps: NetworkClient.send*) by keeping where each
// player stands and relaying it to the other players as -84/123 [i id][u8 block][u8 x][u8 y]; a chosen
// character enters it at its spawn, moved or not, and a connection that goes on playing a hero
// (AccountPart) where the hero stands: it gets its bars (6), the other players
// (1) and the monsters (2), and the others get it (1); a hero no connection plays any more leaves the
// others' map (7). Attacks on a monster (-65 [u8 skill][u8 id], -60 [u8 skill][s id]:
// Creature.sendInteraction) take its hit points (4 to everyone) and hit back (6); a killed monster gives
// its hit points as experience (6; in tenths, as the client counts it: it shows a tenth, Creature.showTimeDelta;
// the others get the player anew, 1), a quest item while MenuPart's quest is taken, and comes back later. The monsters walk (3) and come back once a
// second, on its own thread. Message ids: README.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class WorldPart implements GameServer.Part {
    // server → client ids of this part (MessageDispatcher)
    static final byte PLAYER = 1;
    static final byte MONSTER = 2;
    static final byte MONSTER_MOVES = 3;
    static final byte MONSTER_HIT = 4;
    static final byte STATS = 6;
    static final byte PLAYER_LEFT = 7;
    // the plain map (GameClient.loadLevel) is 512 wide, so a position's block row has ceil(512 / 255)
    // = 3 blocks
    static final int MAP_WIDTH = 512;
    // where the players start (GameServer.writeCharacter's spawn): the monsters walk on its row
    static final int SPAWN_X = 120, GROUND = 160;
    static final int COLUMNS = (MAP_WIDTH + 254) / 255;
    // the experience of each level, as the game data's playtimeParts (stubs/data/gamedata.py), in tenths
    static final long[] LEVELS = {500, 1000, 2000, 4000, 8000};

    // a player in the world: where it stands and its bars
    static final class Walker {
        int x;
        int y;
        int hp = 100;
        final int maxHp = 100;
        long exp;
        // when it was made, and the time it took from then to reach its level, in tenths of a second (StagePart:
        // stage 2's results)
        final long made = System.currentTimeMillis();
        long levelled;
    }

    static final class Mob {
        final short id;
        int x;
        int y;
        int hp;
        final int maxHp = 30;
        int deadTicks;

        Mob(short id, int x, int y) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.hp = this.maxHp;
        }
    }

    final Map<GameServer.Session, Walker> walkers = new HashMap<>();
    final List<Mob> mobs = new ArrayList<>();
    final Random random = new Random();
    Thread ticker;

    WorldPart() {
        for (int i = 0; i < 3; i++) {
            this.mobs.add(new Mob((short) (i + 1), 220 + i * 100, GROUND));
        }
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        Walker walker = this.walkers.get(session);
        switch (type) {
            case -84: case 123: case -83: case 125: case -82: case 124:
                Walker moved = session.hero.walker;
                if (type == -84 || type == 123) {
                    int block = request.readUnsignedByte();
                    moved.x = block % COLUMNS * 255 + request.readUnsignedByte();
                    moved.y = block / COLUMNS * 255 + request.readUnsignedByte();
                } else if (type == -83 || type == 125) {
                    moved.x += request.readByte();
                } else {
                    moved.y += request.readByte();
                }
                if (walker == null) {
                    enter(server, session);
                }
                // the alternate ops (123, 125, 124: the player's states 2 and 7) place at once
                relay(server, session, type == -84 || type == -83 || type == -82 ? (byte) -84 : (byte) 123, moved);
                return true;
            case -65: case -60:
                // a framed -60 with no body is GameScreen's spin (EventPart), not an attack
                if (walker == null || request.available() == 0) {
                    return false;
                }
                request.readUnsignedByte();
                int target = type == -65 ? request.readUnsignedByte() : request.readShort();
                attack(server, session, walker, target);
                return true;
            default:
                return false;
        }
    }

    // the chosen character (GameServer's select), where its character packet puts it
    void spawn(GameServer server, GameServer.Session session) throws IOException {
        session.hero.walker.x = SPAWN_X;
        session.hero.walker.y = GROUND;
        enter(server, session);
    }

    void enter(GameServer server, GameServer.Session session) throws IOException {
        Walker walker = session.hero.walker;
        this.walkers.put(session, walker);
        sendStats(session, walker);
        for (Map.Entry<GameServer.Session, Walker> other : this.walkers.entrySet()) {
            if (other.getKey() != session && server.sessions.contains(other.getKey())) {
                GameServer.send(session.out, PLAYER, writer -> writePlayer(writer, other.getKey().hero, other.getValue()));
            }
        }
        for (Mob mob : this.mobs) {
            if (mob.hp > 0) {
                GameServer.send(session.out, MONSTER, writer -> writeMonster(writer, mob));
            }
        }
        server.broadcast(session, PLAYER, writer -> writePlayer(writer, session.hero, walker));
        if (this.ticker == null) {
            this.ticker = new Thread(() -> tick(server), "world of the game server stand-in");
            this.ticker.setDaemon(true);
            this.ticker.start();
        }
    }

    // the fast op the game's NetworkClient.readMessage takes for a creature's position
    void relay(GameServer server, GameServer.Session from, byte op, Walker walker) throws IOException {
        for (GameServer.Session each : server.sessions) {
            if (each != from && this.walkers.containsKey(each)) {
                each.out.writeByte(op);
                each.out.writeInt(from.hero.id);
                each.out.writeByte(walker.y / 255 * COLUMNS + walker.x / 255);
                each.out.writeByte(walker.x % 255);
                each.out.writeByte(walker.y % 255);
                each.out.flush();
            }
        }
    }

    // the hit takes 10 points a level (level 0 first), the monster hits back for 4 while it lives
    void attack(GameServer server, GameServer.Session session, Walker walker, int target) throws IOException {
        Mob mob = null;
        for (Mob each : this.mobs) {
            if (each.id == target && each.hp > 0) {
                mob = each;
            }
        }
        if (mob == null) {
            return;
        }
        Mob hit = mob;
        hit.hp = Math.max(0, hit.hp - 10 * (level(walker.exp) + 1));
        toWorld(server, MONSTER_HIT, writer -> {
            writer.writeShort(hit.id);
            writer.writeInt(hit.hp);
        });
        if (hit.hp == 0) {
            walker.exp += hit.maxHp * 10;
            if (level(walker.exp) > level(walker.exp - hit.maxHp * 10)) {
                walker.levelled = (System.currentTimeMillis() - walker.made) / 100;
            }
            MenuPart.killed(session);
            // the others see its new experience (their players tab's level)
            server.broadcast(session, PLAYER, writer -> writePlayer(writer, session.hero, walker));
        } else {
            walker.hp = Math.max(1, walker.hp - 4);
        }
        sendStats(session, walker);
    }

    static int level(long exp) {
        int level = 0;
        for (int i = 0; i < LEVELS.length && exp >= LEVELS[i]; i++) {
            exp -= LEVELS[i];
            level++;
        }
        return level;
    }

    // once a second: the living monsters walk a step of up to 30 along the ground, a monster dead for 5
    // seconds comes back at full hit points
    void tick(GameServer server) {
        while (true) {
            try {
                Thread.sleep(1000);
                synchronized (server.accounts) {
                    // a hero whose connection ended (a logout, a closed game) leaves the others' map, unless
                    // another connection goes on playing it (AccountPart)
                    for (GameServer.Session each : new ArrayList<>(this.walkers.keySet())) {
                        if (!server.sessions.contains(each)) {
                            this.walkers.remove(each);
                            if (!this.walkers.containsValue(each.hero.walker)) {
                                toWorld(server, PLAYER_LEFT, writer -> writer.writeInt(each.hero.id));
                            }
                        }
                    }
                    for (Mob mob : this.mobs) {
                        if (mob.hp > 0) {
                            mob.x = Math.max(40, Math.min(MAP_WIDTH - 40, mob.x + this.random.nextInt(61) - 30));
                            toWorld(server, MONSTER_MOVES, writer -> {
                                writer.writeShort(mob.id);
                                writer.writeShort(mob.x);
                                writer.writeShort(mob.y);
                            });
                        } else if (++mob.deadTicks >= 5) {
                            mob.deadTicks = 0;
                            mob.hp = mob.maxHp;
                            toWorld(server, MONSTER, writer -> writeMonster(writer, mob));
                        }
                    }
                }
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                // a player went away; the next tick drops it
            }
        }
    }

    void toWorld(GameServer server, byte type, GameServer.Body body) throws IOException {
        for (GameServer.Session each : server.sessions) {
            if (this.walkers.containsKey(each)) {
                GameServer.send(each.out, type, body);
                each.out.flush();
            }
        }
    }

    // GameClient.applyStats: [i hp][i max hp][i health][i max health][l exp], Creature.load's order
    static void sendStats(GameServer.Session session, Walker walker) throws IOException {
        GameServer.send(session.out, STATS, writer -> {
            writer.writeInt(walker.hp);
            writer.writeInt(walker.maxHp);
            writer.writeInt(100);
            writer.writeInt(100);
            writer.writeLong(walker.exp);
        });
    }

    // Monster.load after the id: [s phase][bool][str tag][s type][s x][s y][s start y][b][b state]
    // [i hp][i max hp][b variant][b traits]
    static void writeMonster(DataOutputStream writer, Mob mob) throws IOException {
        writer.writeShort(mob.id);
        writer.writeShort(0);
        writer.writeBoolean(false);
        GameServer.writeString(writer, "");
        writer.writeShort(0);                        // the game data's one monster type
        writer.writeShort(mob.x);
        writer.writeShort(mob.y);
        writer.writeShort(mob.y);
        writer.writeByte(0);
        writer.writeByte(2);                         // walking
        writer.writeInt(mob.hp);
        writer.writeInt(mob.maxHp);
        writer.writeByte(0);
        writer.writeByte(0);
    }

    // [i id] + Creature.load where the player stands, with its bars and experience
    static void writePlayer(DataOutputStream writer, GameServer.Hero hero, Walker walker) throws IOException {
        GameServer.writeCreature(writer, hero, walker.hp, walker.maxHp, walker.exp, walker.x, walker.y);
    }
}
