// Part of the game server stand-in (GameServer): the two amount windows of the character job that the
// server opens on its own (open, as its operator or an event would): StatsScreen (105 [b n]{[str option][i rate]})
// and StatusPanel (109 [i seconds], the hero's kept seconds). It answers StatsScreen's A/-89 [i amount][i option]
// by taking amount · rate gold (answer: ItemPart's ITEMS body, the screen shows the gold left) and StatusPanel's
// A/-94 [i seconds] by taking them from the kept seconds, for 1% of them in gold (answer: [i seconds left], then
// ITEMS); an amount of nothing, or more than there is, is refused (-101).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class StatsPart implements GameServer.Part {
    public static final byte STATS = 105, STATUS = 109;
    static final String[] OPTIONS = {"x1", "x10", "x100"};
    static final int[] RATES = {1, 10, 100};
    static final int SECONDS = 600;

    final Map<Integer, Integer> seconds = new HashMap<>();     // hero → kept seconds

    // opens the window (STATS or STATUS) on the player's client
    public static void open(GameServer server, String player, byte window) throws IOException {
        synchronized (server.accounts) {
            GameServer.Session session = SocialPart.online(server, player);
            StatsPart part = server.part(StatsPart.class);
            GameServer.send(session.out, window, writer -> {
                if (window == STATUS) {
                    writer.writeInt(part.seconds.computeIfAbsent(session.hero.id, id -> SECONDS));
                    return;
                }
                writer.writeByte(OPTIONS.length);
                for (int i = 0; i < OPTIONS.length; i++) {
                    GameServer.writeString(writer, OPTIONS[i]);
                    writer.writeInt(RATES[i]);
                }
            });
            session.out.flush();
        }
    }

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != -123 || sub != -89 && sub != -94) {
            return false;
        }
        GameServer.Hero hero = session.hero;
        int amount = request.readInt();
        if (sub == -89) {
            int option = request.readInt();
            long cost = option >= 0 && option < RATES.length ? (long) amount * RATES[option] : -1;
            if (amount <= 0 || cost < 0 || cost > hero.gold) {
                return SocialPart.notice(session.out, "Không đủ vàng");
            }
            hero.gold -= (int) cost;
        } else {
            int left = this.seconds.computeIfAbsent(hero.id, id -> SECONDS);
            if (amount <= 0 || amount > left) {
                return SocialPart.notice(session.out, "Không đủ thời gian");
            }
            this.seconds.put(hero.id, left - amount);
            hero.gold += amount / 100;
            GameServer.send(session.out, type, writer -> {
                writer.writeByte(sub);
                writer.writeInt(left - amount);
            });
        }
        GameServer.send(session.out, sub == -89 ? type : ItemPart.ITEMS, writer -> {
            if (sub == -89) {
                writer.writeByte(sub);
            }
            ItemPart.writeItems(writer, hero);
        });
        return true;
    }
}
