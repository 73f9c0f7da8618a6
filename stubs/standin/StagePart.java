// Part of the game server stand-in (GameServer): the character panel's pages and the stage screens.
// It answers the equipment/level panel's stat page (63 [str name] → GameMessageHandler.initPanels)
// and state page (A/-73 [str name] → GameMessageHandler.parseState) from the stats it keeps per
// hero (grown with the hero's level), the stage screen's event ranking (-22 → loadRows) and event
// list (A/-57 → StageSelectScreen.loadData) from the events it keeps; it opens the flip-cells
// board (68, CellGridScreen) for a player.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StagePart implements GameServer.Part {
    // server → client, on the server's own (README): the flip-cells board opens (CellGridScreen)
    public static final byte CELL_GRID = 68;
    // server → client: a stage's results open (ResultScreen): [b stage][i seconds left]
    public static final byte RESULTS = 69;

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
                // the stats grow with the level; the class adds to its own stat
                values[i] = (i <= 3 ? 100 : 5) * level + (i - 1 == hero.heroClass ? 10 : 0);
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
            // the state page (GameMessageHandler.parseState): [i max energy][i energy][i max hp]
            // [i hp][b rebirths] and the ten values of LabelText.statNames: crit and attack speed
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
                writer.writeInt(values[3]);
                writer.writeInt(values[3]);
                writer.writeInt(values[2]);
                writer.writeInt(values[2]);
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
            // The players by level, or none for a clan ranking (6..19), which this part doesn't keep
            int code = request.readByte();
            List<GameServer.Hero> ranked = new ArrayList<>();
            if (code < 6 || code >= 20) {
                for (GameServer.Account account : server.accounts.values()) {
                    ranked.addAll(account.heroes);
                }
            }
            ranked.sort((a, b) -> a.id - b.id);
            ranked.sort((a, b) -> statsOf(b)[0] - statsOf(a)[0]);
            GameServer.send(session.out, (byte) -22, writer -> {
                writer.writeShort(ranked.size());
                for (GameServer.Hero each : ranked) {
                    int level = statsOf(each)[0];
                    GameServer.writeString(writer, each.name);
                    GameServer.writeString(writer, code == 4 ? EVENTS[0][0] : "");
                    writer.writeInt(level);                  // amount
                    writer.writeLong(level);                 // count of max
                    writer.writeLong(level * 10L);
                    writer.writeInt(code == 4 ? LEVEL_GOAL : 0); // the title (0: the first), or the event's goal
                }
            });
        } else if (type == -123 && sub == -57) {
            // the event list (StageSelectScreen.loadData): [b n]{[str title][str text][l start]
            // [l end][b rewards]}; the rewards are items, which this stand-in has no data for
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
        } else {
            return false;
        }
        return true;
    }

    // The server starts the flip-cells game for a player in the world (an event of the server's
    // operator): [u8 n]{Item.readFrom} (CellGridScreen). Its cells are items, and this stand-in has
    // no item data, so the board opens empty.
    public static void openCellGrid(GameServer server, String name) throws IOException {
        sendTo(server, name, CELL_GRID, writer -> writer.writeByte(0));
    }

    // The server shows a stage's results to a player in the world (an event of the server's
    // operator); the screen then asks for the rows (-22 [0][0]): the players by level.
    public static void openResults(GameServer server, String name, int stage, int secondsLeft) throws IOException {
        sendTo(server, name, RESULTS, writer -> {
            writer.writeByte(stage);
            writer.writeInt(secondsLeft);
        });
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
