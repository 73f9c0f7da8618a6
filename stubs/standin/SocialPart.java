// Part of the game server stand-in (GameServer): parties (39, 41-47, invite 80), friends (76, add 78,
// accept 79), enemies (A/15, -18), mail (87, 88, 95, 96, A/-50), chat (21, private 119), a player's info (122)
// and an exchange asked of a player (54 [str]) between the connected players and the characters
// the stand-in keeps (mail to an offline character is kept). It answers in the layouts of the client's
// readers (MessageDispatcher.readParty/readFriends/readMail, ObjectEntry.read); a refused request gets
// GameServer.NOTICE. Mail spends and claims the character's gold (Hero.gold).
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialPart implements GameServer.Part {
    static final byte INVITED = 77, FRIEND_LIST = 86, PARTY_CHANGED = 85, CHAT = 84, NEW_MAIL = 89;
    // mail's fee: MAIL_FEE and 1% of the gold attached, as MailScreen's compose form shows it
    static final int MAIL_FEE = 10, PARTY_SIZE = 6;

    static final class Party {
        final List<String> members = new ArrayList<>();      // leader first
        final Set<String> invited = new HashSet<>();
        boolean locked;
    }

    static final class Mail {
        int id;
        String from;
        String subject;
        String text;
        long gold;
        long expires;
    }

    final Map<String, Party> parties = new HashMap<>();                 // member → party
    final Map<String, Map<String, Byte>> friends = new HashMap<>();     // name → friend → 0 friends, 1 asked, 2 asks
    final Map<String, List<Mail>> mail = new HashMap<>();
    final Map<String, Set<String>> enemies = new HashMap<>();
    int nextMail = 1;

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        String me = session.hero.name;
        DataOutputStream out = session.out;
        Party party = this.parties.get(me);
        switch (type == -123 ? 1000 + sub : type) { // A/n as 1000 + n
            case 41: case 80: { // create; invite [str name] (creates the party first)
                String name = type == 80 ? GameServer.readString(request) : null;
                GameServer.Session target = name == null ? null : online(server, name);
                String refusal = party != null && !party.members.get(0).equals(me) ? "Only the leader invites"
                        : name == null ? (party != null ? "Already in a party" : null)
                        : target == null ? name + " is not online"
                        : this.parties.containsKey(target.hero.name) ? name + " is in a party" : null;
                if (refusal != null) {
                    return notice(out, refusal);
                }
                if (party == null) {
                    party = new Party();
                    party.members.add(me);
                    this.parties.put(me, party);
                }
                if (target != null) {
                    party.invited.add(target.hero.name);
                    GameServer.send(target.out, INVITED, writer -> GameServer.writeString(writer, me));
                    target.out.flush();
                }
                sendParty(server, out, type, party);
                return true;
            }
            case 39: { // join [str leader]
                Party joined = this.parties.get(GameServer.readString(request));
                String refusal = joined == null ? "No such party" : party != null ? "Already in a party"
                        : joined.members.size() >= PARTY_SIZE ? "The party is full"
                        : joined.locked && !joined.invited.contains(me) ? "The party is locked" : null;
                if (refusal != null) {
                    return notice(out, refusal);
                }
                joined.members.add(me);
                joined.invited.remove(me);
                this.parties.put(me, joined);
                sendParty(server, out, type, joined);
                tellParty(server, joined, me);
                return true;
            }
            case 44: // leave
                if (party != null) {
                    party.members.remove(me);
                    this.parties.remove(me);
                    tellParty(server, party, me);
                }
                sendParty(server, out, type, null);
                return true;
            case 42: case 46: case 47: { // lock; kick [str name]; lead [str name]: the leader's
                String name = type == 42 ? null : GameServer.readString(request);
                if (party == null || !party.members.get(0).equals(me) || name != null && !party.members.contains(name)) {
                    return notice(out, "Only the leader does that");
                }
                if (type == 42) {
                    party.locked = !party.locked;
                } else if (type == 47) {
                    party.members.remove(name);
                    party.members.add(0, name);
                } else if (!name.equals(me)) {
                    party.members.remove(name);
                    this.parties.remove(name);
                    GameServer.Session kicked = online(server, name);
                    if (kicked != null) {
                        sendParty(server, kicked.out, PARTY_CHANGED, null);
                        kicked.out.flush();
                    }
                }
                sendParty(server, out, type, party);
                tellParty(server, party, me);
                return true;
            }
            case 43: // the own party
                sendParty(server, out, type, party);
                return true;
            case 45: { // the parties: [b n]{party}
                Set<Party> all = new LinkedHashSet<>(this.parties.values());
                GameServer.send(out, type, writer -> {
                    writer.writeByte(all.size());
                    for (Party each : all) {
                        writeParty(server, writer, each, me);
                    }
                });
                return true;
            }
            case 78: case 79: case 76: { // add, accept, remove or decline a friend [str name]
                String name = GameServer.readString(request);
                Map<String, Byte> mine = friendsOf(me);
                String refusal = type != 78 ? (type == 79 && !Byte.valueOf((byte) 2).equals(mine.get(name)) ? "No request from " + name : null)
                        : hero(server, name) == null ? "No player named " + name
                        : name.equalsIgnoreCase(me) || mine.containsKey(name) ? name + " is already listed" : null;
                if (refusal != null) {
                    return notice(out, refusal);
                }
                if (type == 76) {
                    mine.remove(name);
                    friendsOf(name).remove(me);
                } else {
                    mine.put(name, (byte) (type == 78 ? 1 : 0));
                    friendsOf(name).put(me, (byte) (type == 78 ? 2 : 0));
                }
                sendFriends(server, out, type, me);
                GameServer.Session other = online(server, name);
                if (other != null) {
                    sendFriends(server, other.out, FRIEND_LIST, name);
                    other.out.flush();
                }
                return true;
            }
            case 1015: case -18: { // add an enemy (A/15 [str name]); remove one (-18 [str name])
                String name = GameServer.readString(request);
                Set<String> mine = this.enemies.computeIfAbsent(me, k -> new LinkedHashSet<>());
                if (type == -123 && (hero(server, name) == null || name.equalsIgnoreCase(me))) {
                    return notice(out, "No player named " + name);
                }
                if (type == -123) {
                    mine.add(name);
                } else {
                    mine.remove(name);
                }
                GameServer.send(out, type, writer -> {
                    if (type == -123) {
                        writer.writeByte(sub);
                    }
                    writer.writeShort(mine.size());
                    for (String each : mine) {
                        GameServer.writeString(writer, each);
                        writer.writeBoolean(online(server, each) != null);
                    }
                });
                return true;
            }
            case 87: { // send mail [str to][str subject][str text][i gold][s item slot, -1 none]
                String to = GameServer.readString(request);
                String subject = GameServer.readString(request);
                String text = GameServer.readString(request);
                int amount = request.readInt();
                GameServer.Hero recipient = hero(server, to);
                if (recipient == null || amount < 0) {
                    return notice(out, "No player named " + to);
                }
                int fee = MAIL_FEE + amount / 100;
                if (session.hero.gold < amount + fee) {
                    return notice(out, "Not enough gold");
                }
                session.hero.gold -= amount + fee;
                Mail sent = new Mail();
                sent.id = this.nextMail++;
                sent.from = me;
                sent.subject = subject;
                sent.text = text;
                sent.gold = amount;
                sent.expires = System.currentTimeMillis() / 1000L + 30L * 24 * 3600;
                this.mail.computeIfAbsent(recipient.name, k -> new ArrayList<>()).add(sent);
                GameServer.Session other = online(server, recipient.name);
                if (other != null) {
                    GameServer.send(other.out, NEW_MAIL, writer -> writeMail(writer, sent));
                    other.out.flush();
                }
                GameServer.send(out, type, writer -> writer.writeInt(session.hero.gold));
                return true;
            }
            case 96: case 95: { // read; claim the gold [s id]
                Mail read = mailOf(me, request.readShort());
                if (read == null || type == 95 && read.gold <= 0) {
                    return notice(out, "Nothing to claim");
                }
                if (type == 95) {
                    session.hero.gold += read.gold;
                    read.gold = 0;
                }
                GameServer.send(out, type, writer -> {
                    writer.writeInt(read.id);
                    if (type == 95) {
                        writer.writeInt(session.hero.gold);  // the owner's gold now
                    } else {
                        GameServer.writeString(writer, read.text);
                        writer.writeLong(read.gold * 10);    // in tenths: the reader shows it / 10 (CharacterInfoScreen)
                    }
                });
                return true;
            }
            case 88: case 950: { // delete [s n]{s id}; A/-50 every mail with nothing to claim
                Set<Integer> ids = new HashSet<>();
                for (int i = type == 88 && request.available() >= 2 ? request.readShort() : 0; i > 0; i--) {
                    ids.add((int) request.readShort());
                }
                List<Integer> gone = new ArrayList<>();
                for (Iterator<Mail> each = this.mail.getOrDefault(me, new ArrayList<>()).iterator(); each.hasNext(); ) {
                    Mail kept = each.next();
                    if (kept.gold <= 0 && (type == -123 || ids.contains(kept.id))) {
                        each.remove();
                        gone.add(kept.id);
                    }
                }
                GameServer.send(out, type, writer -> {
                    if (type == -123) {
                        writer.writeByte(sub);
                    }
                    writer.writeShort(gone.size());
                    for (int id : gone) {
                        writer.writeInt(id);
                    }
                });
                return true;
            }
            case 21: { // chat [str text][b kind]: a clan (3) or party (4) line to its members (none from a member the clan muted), any other to everyone in the world, the sender too
                String text = GameServer.readString(request);
                byte kind = request.available() > 0 ? request.readByte() : 0;
                ClanPart.Clan clan = server.part(ClanPart.class).clanOf(me);
                Collection<String> to = kind == 4 && party != null ? party.members : kind == 3 && clan != null ? clan.ranks.keySet() : null;
                if ((kind == 3 || kind == 4) && to == null) {
                    return notice(out, kind == 4 ? "Not in a party" : "Not in a clan");
                }
                if (kind == 3 && clan.muted.contains(me)) {
                    return notice(out, "Muted in the clan");
                }
                for (GameServer.Session each : server.sessions) {
                    if (each.hero != null && (to == null || to.contains(each.hero.name))) {
                        GameServer.send(each.out, CHAT, writer -> {
                            GameServer.writeString(writer, me);
                            GameServer.writeString(writer, text);
                            writer.writeByte(kind);
                        });
                        each.out.flush();
                    }
                }
                return true;
            }
            case 119: { // a private line [str to][str text] (the chat's private channel): to that player and back
                String to = GameServer.readString(request);
                String text = GameServer.readString(request);
                GameServer.Session target = online(server, to);
                if (target == null) {
                    return notice(out, to + " is not online");
                }
                for (GameServer.Session each : target == session ? List.of(session) : List.of(target, session)) {
                    GameServer.send(each.out, type, writer -> {
                        GameServer.writeString(writer, me);
                        GameServer.writeString(writer, text);
                    });
                    each.out.flush();
                }
                return true;
            }
            case 122: { // a player's info [str name] (a player's menu): [i id] + Creature.load with the worn items
                GameServer.Hero shown = hero(server, GameServer.readString(request));
                if (shown == null) {
                    return notice(out, "No such player");
                }
                GameServer.send(out, type, writer -> GameServer.writeCreature(writer, shown, shown.walker.hp, shown.walker.maxHp, shown.walker.exp, 0, 0, shown.worn));
                return true;
            }
            case 54: { // an exchange asked of a player [str name] (a player's menu): its exchange window opens with this one
                String name = GameServer.readString(request);
                GameServer.Session target = online(server, name);
                if (target == null || target == session) {
                    return notice(out, name + " is not online");
                }
                ItemPart.offerExchange(server, me, target.hero.name);
                return notice(out, "Asked " + target.hero.name + " to exchange");
            }
            default:
                return false;
        }
    }

    static boolean notice(DataOutputStream out, String text) throws IOException {
        GameServer.send(out, GameServer.NOTICE, writer -> GameServer.writeString(writer, text));
        return true;
    }

    static GameServer.Hero hero(GameServer server, String name) {
        for (GameServer.Account account : server.accounts.values()) {
            for (GameServer.Hero hero : account.heroes) {
                if (hero.name.equalsIgnoreCase(name)) {
                    return hero;
                }
            }
        }
        return null;
    }

    static GameServer.Session online(GameServer server, String name) {
        for (GameServer.Session each : server.sessions) {
            if (each.hero != null && each.hero.name.equalsIgnoreCase(name)) {
                return each;
            }
        }
        return null;
    }

    Map<String, Byte> friendsOf(String name) {
        return this.friends.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    Mail mailOf(String name, int id) {
        for (Mail each : this.mail.getOrDefault(name, new ArrayList<>())) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }

    // MessageDispatcher.readParty: [bool locked][b n]{[str name][b class][s level]}, leader first; no party: none
    // locked as the viewer finds it: a locked party is open to those its leader invited (the teams
    // tab offers them its join entry, 55 → 39); each member's class and level (WorldPart.level of its experience)
    static void writeParty(GameServer server, DataOutputStream writer, Party party, String viewer) throws IOException {
        writer.writeBoolean(party != null && party.locked && !party.invited.contains(viewer));
        writer.writeByte(party == null ? 0 : party.members.size());
        for (int i = 0; party != null && i < party.members.size(); i++) {
            GameServer.Hero member = hero(server, party.members.get(i));
            GameServer.writeString(writer, party.members.get(i));
            writer.writeByte(member.heroClass);
            writer.writeShort(WorldPart.level(member.walker.exp));
        }
    }

    static void sendParty(GameServer server, DataOutputStream out, byte type, Party party) throws IOException {
        GameServer.send(out, type, writer -> writeParty(server, writer, party, null));
    }

    // the other members see the party as it now is
    void tellParty(GameServer server, Party party, String from) throws IOException {
        for (String member : party.members) {
            GameServer.Session other = online(server, member);
            if (other != null && !member.equals(from)) {
                sendParty(server, other.out, PARTY_CHANGED, party);
                other.out.flush();
            }
        }
    }

    // MessageDispatcher.readFriends: [s n]{[str name][b state][bool online]}
    void sendFriends(GameServer server, DataOutputStream out, byte type, String name) throws IOException {
        Map<String, Byte> list = friendsOf(name);
        GameServer.send(out, type, writer -> {
            writer.writeShort(list.size());
            for (Map.Entry<String, Byte> each : list.entrySet()) {
                GameServer.writeString(writer, each.getKey());
                writer.writeByte(each.getValue());
                writer.writeBoolean(online(server, each.getKey()) != null);
            }
        });
    }

    // ObjectEntry.read: [i id][str subject][str sender][l expiry seconds][bool attachments]
    static void writeMail(DataOutputStream writer, Mail mail) throws IOException {
        writer.writeInt(mail.id);
        GameServer.writeString(writer, mail.subject);
        GameServer.writeString(writer, mail.from);
        writer.writeLong(mail.expires);
        writer.writeBoolean(mail.gold > 0);
    }
}
