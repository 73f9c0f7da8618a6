// Part of the game server stand-in (GameServer): clans. It keeps each clan's name, founding time, level, points,
// notice, log and members with their ranks (5 leader, 4 officer, 3 titled, 0 member) and answers the clan window's
// requests: 54 (the own clan; in none, the clans' list 59 that RowListScreen shows), A/-99 [str name][b rank] (a member's rank; 5 hands the lead over), A/-97 [str name]
// (expel), A/-91 [str name] (mute on/off), A/-96 (leave), A/-12 (level up for level * 100 + 500 points), A/-10 (the
// day's check-in: CHECK_IN points and funds), A/-68 [b buff] (a buff for its funds and time, gamedata.py BUFFS),
// 41 (the shop page's stock and prices; A/-98 buys), A/-93 [str] (InfoScreen2: the notice), A/-95 [i] (InfoScreen3: funds withdrawn into the
// leader's gold), these three while the clan window is the last one served (else the party's create, MenuPart's),
// A/-90 [i] (ResourceScreen: a member's gold donated to the funds). Each
// answer is the sender's clan (CLAN's body, under the request's own type; for A/-93 and A/-95, whose answers the
// client reads as text, CLAN_CHANGED); the other members online get CLAN_CHANGED. A/-92 [str clan] from the list's row (sent on a new connection, GameServer) joins the clan: CLAN.
// RowListScreen's founding button uses the clan token (item 301, 52 [b area][s slot]) when the player holds one
// (else it opens the token's buy screen, ActionPacket, whose content is not in the tree): the clan's name is asked
// (OptionListView, NAME_PROMPT), whose A/-92 [str name] founds the clan (CLAN). found and join let the stand-in act
// for a player.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClanPart implements GameServer.Part {
    // CLAN: the answer to 54 (54 is the exchange offer's id, ItemPart); CLAN_CHANGED: another member changed it
    static final byte CLAN = 90, CLAN_CHANGED = 91;
    static final byte LEADER = 5, OFFICER = 4;
    // the clans' list (RowListScreen, as EventPart's 59); a check-in's points and funds; the buff's cost and seconds
    static final byte LIST = 59, NAME_PROMPT = 31;
    static final int TOKEN = 301;
    static final int CHECK_IN = 100, BUFF_COST = 100, BUFF_SECONDS = 3600;
    // the clan shop's stock (gamedata.py ids): potions, ore; their prices [in gold (currency 2), the clan's (7)]:
    // the first is paid from the buyer's gold (the leader's to buy, ClanScreen), the clan's from the clan's funds
    static final short[] SHOP = {3, 4};
    static final int[][] SHOP_PRICES = {{0, 50}, {20, 0}};

    static final class Clan {
        String name;
        long founded = System.currentTimeMillis();
        short level = 1;
        int points;
        String notice = "";
        final List<String> log = new ArrayList<>();
        final Map<String, Byte> ranks = new LinkedHashMap<>();  // member → rank, in joining order
        final List<String> muted = new ArrayList<>();
        final List<String> checkedIn = new ArrayList<>();       // the members who checked in on that day
        long day;
        int funds;
        final Map<Integer, Long> buffs = new LinkedHashMap<>(); // buff → when it ends
    }

    final Map<String, Clan> clans = new LinkedHashMap<>();      // clan name → clan
    final List<String> windows = new ArrayList<>();             // the players whose last window served is the clan's
    final List<String> founding = new ArrayList<>();            // the players asked for their new clan's name

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        String me = session.hero.name;
        Clan clan = clanOf(me);
        int action = type == -123 ? sub : type == 54 && request.available() == 0 || type == 41 ? type : 0; // 54 [str]: an exchange asked
        if (clan != null && clan.day != System.currentTimeMillis() / 86400000L) {
            clan.day = System.currentTimeMillis() / 86400000L;  // a new day: check in again
            clan.checkedIn.clear();
        }
        if (type == 39 || type >= 42 && type <= 47 || type == 80 || type == 53) {
            this.windows.remove(me);                            // the party window's and the NPC's requests
        }
        if (type == 52 && request.available() == 3 && clan == null && token(session.hero, request) != null) { // a use, not a split
            // the founding button: the clan's name is asked (OptionListView's button 102 sends it, A/-92)
            this.founding.add(me);
            GameServer.send(session.out, NAME_PROMPT, writer -> {
                writer.writeByte(0);
                writer.writeShort(102);
                GameServer.writeString(writer, "Tên bang mới");
            });
            return true;
        }
        if (type == -123 && sub == -92 && this.founding.remove(me)) {
            return found(server, session, GameServer.readString(request).trim());
        }
        if (type == -123 && sub == -98 && clan != null) {
            return buy(server, session, clan, request);
        }
        if ((action == 41 || action == -93 || action == -95) && (clan == null || !this.windows.contains(me))) {
            return false;
        }
        if (action != 54 && action != 41 && action != -99 && action != -97 && action != -91 && action != -96
                && action != -12 && action != -10 && action != -68 && action != -93 && action != -95 && action != -90) {
            return false;
        }
        if (clan == null && action == 54) {
            return list(session);
        }
        if (clan == null) {
            return SocialPart.notice(session.out, "Bạn chưa vào bang");
        }
        if (action == 41) {
            GameServer.send(session.out, type, writer -> {
                writer.writeShort(SHOP.length);
                for (int i = 0; i < SHOP.length; i++) {
                    ItemPart.writeItem(writer, new ItemPart.Stack(SHOP[i], 1), i);
                    writer.writeInt(SHOP_PRICES[i][0]);
                    writer.writeInt(SHOP_PRICES[i][1]);
                }
            });
            return true;
        }
        byte myRank = clan.ranks.get(me);
        String name = action == -99 || action == -97 || action == -91 ? GameServer.readString(request) : null;
        Byte rank = name == null ? null : clan.ranks.get(name);
        byte wanted = action == -99 || action == -68 ? request.readByte() : 0;
        String notice = action == -93 ? GameServer.readString(request) : null;
        int amount = action == -95 || action == -90 ? request.readInt() : 0;
        // the ranks that the clan window offers each action to (ClanScreen 1010 and 1004)
        String refusal = name != null && (rank == null || name.equals(me)) ? name + " không ở trong bang"
                : action == -99 && !(myRank == LEADER || myRank == OFFICER && rank <= 3 && (wanted == 0 || wanted == 3))
                || action == -97 && !(myRank == LEADER || myRank == OFFICER && rank <= 3)
                || action == -91 && myRank <= rank ? "Không đủ quyền"
                : action == -96 && myRank == LEADER && clan.ranks.size() > 1 ? "Hãy nhường bang chủ trước khi rời bang"
                : action == -12 && myRank != LEADER && myRank != OFFICER ? "Không đủ quyền"
                : action == -12 && clan.points < clan.level * 100 + 500 ? "Bang chưa đủ điểm để nâng cấp"
                : action == -10 && clan.checkedIn.contains(me) ? "Hôm nay bạn đã điểm danh"
                : action == -68 && myRank != LEADER ? "Không đủ quyền"
                : action == -68 && (wanted != 0 || clan.buffs.containsKey(0)) ? "Hiệu ứng không dùng được"
                : action == -68 && clan.funds < BUFF_COST ? "Quỹ bang không đủ"
                : action == -93 && myRank < OFFICER || action == -95 && myRank != LEADER ? "Không đủ quyền"
                : action == -95 && (amount <= 0 || amount > clan.funds) ? "Quỹ bang không đủ"
                : action == -90 && amount <= 0 ? "Hãy nhập số vàng"
                : action == -90 && amount > session.hero.gold ? "Không đủ vàng" : null;
        if (refusal != null) {
            return SocialPart.notice(session.out, refusal);
        }
        if (action == -99) {
            clan.ranks.put(name, wanted);
            if (wanted == LEADER) {
                clan.ranks.put(me, OFFICER);
            }
            clan.log.add(me + ": " + name + " → " + wanted);
        } else if (action == -97 || action == -96) {
            String gone = action == -97 ? name : me;
            clan.ranks.remove(gone);
            clan.muted.remove(gone);
            clan.log.add(action == -97 ? me + " trục xuất " + gone : gone + " rời bang");
            GameServer.Session other = SocialPart.online(server, gone);
            if (action == -97 && other != null) {
                send(server, other.out, CLAN_CHANGED, null, gone);
            }
            if (clan.ranks.isEmpty()) {
                this.clans.remove(clan.name);
            }
        } else if (action == -91) {
            if (!clan.muted.remove(name)) {
                clan.muted.add(name);
            }
        } else if (action == -12) {
            clan.points -= clan.level * 100 + 500;
            clan.level++;
            clan.log.add(me + " nâng bang lên cấp " + clan.level);
        } else if (action == -10) {
            clan.checkedIn.add(me);
            clan.points += CHECK_IN;
            clan.funds += CHECK_IN;
        } else if (action == -68) {
            clan.funds -= BUFF_COST;
            clan.buffs.put((int) wanted, System.currentTimeMillis() + BUFF_SECONDS * 1000L);
            clan.log.add(me + " kích hoạt hiệu ứng " + wanted);
        } else if (action == -93) {
            clan.notice = notice;
        } else if (action == -95) {
            clan.funds -= amount;
            session.hero.gold += amount;
            clan.log.add(me + " rút " + amount + " từ quỹ");
            GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
        } else if (action == -90) {
            clan.funds += amount;
            session.hero.gold -= amount;
            clan.log.add(me + " góp " + amount + " vào quỹ");
            GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, session.hero));
        }
        // the notice's and the withdrawal's answers are the client's generic text (MessageDispatcher): the clan comes as changed
        byte answer = type == 54 ? CLAN : action == -93 || action == -95 ? CLAN_CHANGED : type;
        send(server, session.out, answer, answer == -123 ? sub : null, me);
        if (action != 54) {
            changed(server, clan, me);
        }
        return true;
    }

    Clan clanOf(String member) {
        for (Clan clan : this.clans.values()) {
            if (clan.ranks.containsKey(member)) {
                return clan;
            }
        }
        return null;
    }

    // CLAN_CHANGED to every other member online
    void changed(GameServer server, Clan clan, String from) throws IOException {
        for (String member : clan.ranks.keySet()) {
            GameServer.Session other = SocialPart.online(server, member);
            if (other != null && !member.equals(from)) {
                send(server, other.out, CLAN_CHANGED, null, member);
                other.out.flush();
            }
        }
    }

    // the member's clan: [str clan][str][b rank][s level] (Creature.loadAppearance; an empty name when in none),
    // then ClanScreen.readClanData's body field by field
    void send(GameServer server, DataOutputStream out, byte type, Byte sub, String member) throws IOException {
        Clan clan = clanOf(member);
        if (clan != null && type != CLAN_CHANGED && !this.windows.contains(member)) {
            this.windows.add(member);
        }
        if (clan != null) {
            clan.buffs.values().removeIf(end -> end <= System.currentTimeMillis());
        }
        GameServer.send(out, type, writer -> {
            if (sub != null) {
                writer.writeByte(sub);
            }
            GameServer.writeString(writer, clan == null ? "" : clan.name);
            if (clan == null) {
                return;
            }
            GameServer.writeString(writer, "");
            writer.writeByte(clan.ranks.get(member));
            writer.writeShort(clan.level);
            GameServer.writeString(writer, clan.name);
            GameServer.writeString(writer, "");
            writer.writeLong(clan.founded);
            writer.writeShort(clan.level);
            writer.writeInt(clan.points);                       // points towards the next level
            writer.writeInt(clan.level * 100 + 500);
            writer.writeInt(clan.points);
            writer.writeInt(clan.funds);
            GameServer.writeString(writer, clan.notice);
            writer.writeByte(clan.level + 20);                  // member limit
            writer.writeShort(0);                               // no clan war
            writer.writeInt(0);
            writer.writeShort(new ArrayList<>(this.clans.keySet()).indexOf(clan.name) + 1);
            writer.writeBoolean(clan.checkedIn.contains(member));
            writer.writeBoolean(clan.ranks.get(member) == LEADER);
            writer.writeByte(0);
            writer.writeByte(0);
            writer.writeShort(clan.ranks.size());
            for (Map.Entry<String, Byte> each : clan.ranks.entrySet()) {
                GameServer.Hero hero = SocialPart.hero(server, each.getKey());
                writer.writeByte(each.getValue());
                writer.writeByte(0);
                writer.writeByte(hero == null ? 0 : hero.heroClass);
                writer.writeShort(hero == null ? 0 : WorldPart.level(hero.walker.exp)); // level
                GameServer.writeString(writer, each.getKey());
                writer.writeInt(0);                             // activity
                writer.writeInt(0);                             // points
                writer.writeBoolean(SocialPart.online(server, each.getKey()) != null);
                writer.writeBoolean(!clan.muted.contains(each.getKey()));  // may chat
            }
            writer.writeShort(clan.log.size());
            for (String line : clan.log) {
                GameServer.writeString(writer, line);
            }
            writer.writeShort(0);                               // the clan's store
            writer.writeByte(clan.buffs.size());                // active buffs: [b buff][i seconds left]
            for (Map.Entry<Integer, Long> buff : clan.buffs.entrySet()) {
                writer.writeByte(buff.getKey());
                writer.writeInt((int) ((buff.getValue() - System.currentTimeMillis()) / 1000));
            }
        });
    }

    // the clans, for a player in none (RowListScreen): [s n]{[str leader][i level][i % of the points to the next
    // level][i members][i member limit][str clan]}
    boolean list(GameServer.Session session) throws IOException {
        GameServer.send(session.out, LIST, writer -> {
            writer.writeShort(this.clans.size());
            for (Clan clan : this.clans.values()) {
                String leader = "";
                for (Map.Entry<String, Byte> each : clan.ranks.entrySet()) {
                    leader = each.getValue() == LEADER ? each.getKey() : leader;
                }
                GameServer.writeString(writer, leader);
                writer.writeInt(clan.level);
                writer.writeInt(clan.points * 100 / (clan.level * 100 + 500));
                writer.writeInt(clan.ranks.size());
                writer.writeInt(clan.level + 20);
                GameServer.writeString(writer, clan.name);
            }
        });
        return true;
    }

    // A/-98 [s item][s count][b currency] (the shop page's count dialog, Ghost): count of a shop item at its
    // price in that currency (SHOP_PRICES; 2 the leader's from the gold, 7 from the clan's funds) into the bag;
    // the items (50), then the clan (-123/-98 + CLAN's body), to the other members online too
    boolean buy(GameServer server, GameServer.Session session, Clan clan, DataInputStream request) throws IOException {
        GameServer.Hero hero = session.hero;
        int id = request.readShort();
        int count = request.readShort();
        int currency = request.readByte();
        int shop = 0;
        while (shop < SHOP.length && SHOP[shop] != id) {
            shop++;
        }
        int price = shop == SHOP.length || currency != 2 && currency != 7 ? 0 : SHOP_PRICES[shop][currency == 2 ? 0 : 1] * count;
        String refusal = price <= 0 ? "Không bán vật phẩm này"
                : currency == 2 && clan.ranks.get(hero.name) != LEADER ? "Không đủ quyền"
                : currency == 7 && price > clan.funds ? "Quỹ bang không đủ"
                : currency == 2 && price > hero.gold ? "Không đủ vàng"
                : !StagePart.add(hero.bag, new ItemPart.Stack(id, count)) ? "Túi đã đầy" : null;
        if (refusal != null) {
            return SocialPart.notice(session.out, refusal);
        }
        if (currency == 7) {
            clan.funds -= price;
        } else {
            hero.gold -= price;
        }
        GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
        send(server, session.out, (byte) -123, (byte) -98, hero.name);
        changed(server, clan, hero.name);
        return true;
    }

    // the clan token at the bag slot of a use request (52 [b area][s slot]), or null (the request is left unread)
    static ItemPart.Stack token(GameServer.Hero hero, DataInputStream request) throws IOException {
        request.mark(3);
        ItemPart.Stack used = request.readByte() == 0 ? ItemPart.at(hero.bag, request.readShort()) : null;
        if (used == null || used.id != TOKEN) {
            request.reset();
            return null;
        }
        return used;
    }

    // the named clan, founded with a token (one of the bag's); an empty or taken name is refused
    boolean found(GameServer server, GameServer.Session session, String name) throws IOException {
        GameServer.Hero hero = session.hero;
        ItemPart.Stack token = null;
        for (ItemPart.Stack each : hero.bag) {
            token = each != null && each.id == TOKEN ? each : token;
        }
        if (name.isEmpty() || this.clans.containsKey(name) || token == null) {
            return SocialPart.notice(session.out, token == null ? "Cần lệnh bài lập bang" : "Tên bang không dùng được");
        }
        ItemPart.take(hero.bag, token, 1);
        found(server, hero.name, name);
        GameServer.send(session.out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
        send(server, session.out, CLAN, null, hero.name);
        return true;
    }

    // A/-92 [str clan]: the list's row asks to join that clan; the joined clan's window opens (CLAN)
    void ask(GameServer server, GameServer.Session session, DataInputStream request) throws IOException {
        String me = session.hero.name;
        String name = GameServer.readString(request);
        Clan clan = this.clans.get(name);
        String refusal = clanOf(me) != null ? "Bạn đã ở trong một bang" : clan == null ? "Không có bang " + name
                : clan.ranks.size() >= clan.level + 20 ? "Bang " + name + " đã đủ người" : null;
        if (refusal != null) {
            SocialPart.notice(session.out, refusal);
            return;
        }
        clan.ranks.put(me, (byte) 0);
        clan.log.add(me + " vào bang");
        changed(server, clan, me);
        send(server, session.out, CLAN, null, me);
    }

    // the stand-in acts for a player in the world: it founds a clan of this name and leads it
    public static void found(GameServer server, String player, String name) throws IOException {
        synchronized (server.accounts) {
            Clan clan = new Clan();
            clan.name = name;
            clan.ranks.put(player, LEADER);
            clan.log.add(player + " lập bang");
            server.part(ClanPart.class).clans.put(name, clan);
        }
    }

    // the stand-in acts for a player in the world: it joins the clan of this name; the members online are told
    public static void join(GameServer server, String player, String name) throws IOException {
        synchronized (server.accounts) {
            ClanPart part = server.part(ClanPart.class);
            Clan clan = part.clans.get(name);
            clan.ranks.put(player, (byte) 0);
            clan.log.add(player + " vào bang");
            part.changed(server, clan, player);
        }
    }
}
