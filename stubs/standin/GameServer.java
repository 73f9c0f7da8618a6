// Stand-in for the game server, which can't be had: a plain loopback server that speaks the client's
// framing (NetworkClient.readMessage, Packet.toCompressedBytes) and answers login, character create and
// select with the layouts the client's readers take (MenuScreen2.loadSlots, Creature.load,
// Creature.readCharacter); the world's requests go to the parts (Part) of this folder. Accounts,
// characters and the connected players are kept in memory. Message ids: README.
// Start: javac -d target/standin stubs/standin/*.java && java -cp target/standin -Dgameserver.port=6868 standin.GameServer
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public final class GameServer {
    // server → client types with no reader id in the client (README): the client's MessageDispatcher takes them
    public static final byte LOGIN_REFUSED = -76;
    public static final byte NOTICE = -101;
    public static final byte CHARACTER_LIST = -124;
    public static final byte CHARACTER = -127;

    static final class Account {
        final String password;
        final List<Hero> heroes = new ArrayList<>();

        Account(String password) {
            this.password = password;
        }
    }

    static final class Hero {
        final int id;
        String name;
        final byte heroClass;
        // its bag: a game master's gift of room (CraftPart.giveRoom) lengthens it
        ItemPart.Stack[] bag = ItemPart.starterBag();
        final ItemPart.Stack[] worn = new ItemPart.Stack[16];
        final ItemPart.Stack[] outfit = new ItemPart.Stack[16];
        int gold = ItemPart.STARTER_GOLD;
        // its power (Creature.attackCooldown): a game master's gift (CraftPart.givePower), Forester's fee
        int power;
        final ItemPart.Stack[] stores = CraftPart.starterStores();
        long ki = SkillPart.STARTING_KI;
        int skillLevel;
        // where it stands in the world, its bars and experience (WorldPart), kept over its connections
        final WorldPart.Walker walker = new WorldPart.Walker();

        Hero(int id, String name, byte heroClass) {
            this.id = id;
            this.name = name;
            this.heroClass = heroClass;
            StagePart.starterItems(this);
            EquipPart.starterItems(this);
        }
    }

    // one connected client: its account, and the character it plays once one is chosen
    static final class Session {
        final DataOutputStream out;
        Account account;
        Hero hero;
        String device;

        Session(DataOutputStream out) {
            this.out = out;
        }
    }

    // A part of the world's server: takes the requests it knows (type; for A/C messages, -123/-122, sub is
    // the first body byte and request stands after it; for a raw fast op, request is its body) and
    // answers; returns false for a request that is not its own. Called with the server's lock held.
    interface Part {
        boolean answer(GameServer server, Session session, byte type, byte sub, DataInputStream request) throws IOException;
    }

    final Map<String, Account> accounts = new HashMap<>();
    final List<Session> sessions = new ArrayList<>();
    final List<Part> parts = new ArrayList<>();

    // this server's part of that class
    <T extends Part> T part(Class<T> type) {
        return type.cast(this.parts.stream().filter(type::isInstance).findFirst().get());
    }
    int nextHeroId = 1;
    final ServerSocket listener;

    public GameServer(int port) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.parts.add(new WorldPart());
        this.parts.add(0, new MenuPart()); // first: it sees the player's first request in the world
        // before SocialPart: BuildMenuScreen's units request 39 has no body, a party join (39) has a name
        this.parts.add(new CraftPart());
        this.parts.add(new SocialPart());
        this.parts.add(new ItemPart());
        this.parts.add(new EquipPart());
        this.parts.add(new AccountPart());
        this.parts.add(new StagePart());
        this.parts.add(0, new ClanPart()); // before SocialPart and MenuPart: it tells the clan window's 41, A/-93, A/-95 from theirs
        this.parts.add(new VoicePart());
        this.parts.add(new EventPart());
        this.parts.add(new BoardPart());
        this.parts.add(new FormPart());
        this.parts.add(new OptionsPart());
        this.parts.add(new MarketPart());
        this.parts.add(new StatsPart());
        this.parts.add(new SkillPart());
        this.parts.add(new UpgradePart());
        this.parts.add(new PiecePart());
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.getInteger("gameserver.port", 6868));
        System.out.println("game server stand-in on 127.0.0.1:" + server.listener.getLocalPort());
        server.serve();
    }

    // accepts in a daemon thread (tests)
    public void start() {
        Thread thread = new Thread(this::serve, "game server stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() throws IOException {
        this.listener.close();
    }

    void serve() {
        while (!this.listener.isClosed()) {
            try {
                Socket socket = this.listener.accept();
                Thread thread = new Thread(() -> talk(socket));
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // body length of the client's raw fast ops (NetworkClient.send*), -1 for a framed message
    static int fastOpLength(int op) {
        switch (op) {
            case -83: case 125: case -82: case 124: case 61:
                return 1;
            case -65: case -64:
                return 2;
            case -84: case 123: case -60: case -87:
                return 3;
            case 20: case -81:
                return 5;
            default:
                return -1;
        }
    }

    void talk(Socket socket) {
        Session session = null;
        try (socket) {
            PushbackInputStream first = new PushbackInputStream(socket.getInputStream());
            DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(first));
            // a frame type is negative (above 127 unsigned); a voice clip connection opens with its name's length
            int opening = first.read();
            if (opening < 128) {
                if (opening >= 0) {
                    VoicePart.serveClip(socket, opening, in);
                }
                return;
            }
            first.unread(opening);
            session = new Session(new DataOutputStream(socket.getOutputStream()));
            synchronized (this.accounts) {
                this.sessions.add(session);
            }
            while (true) {
                byte op = in.readByte();
                int fast = fastOpLength(op);
                // -60 is also a framed request with no body (GameScreen's spin): [-60][u16 0]
                if (op == -60) {
                    in.mark(2);
                    if (in.readUnsignedShort() == 0) {
                        fast = -1;
                    }
                    in.reset();
                }
                byte type = op;
                byte[] body;
                if (fast >= 0) {
                    body = in.readNBytes(fast);
                } else if (op == -80 || op == -128) {
                    type = in.readByte();
                    byte[] packed = in.readNBytes(op == -80 ? in.readUnsignedShort() : in.readInt());
                    body = new InflaterInputStream(new ByteArrayInputStream(packed)).readAllBytes();
                } else {
                    body = in.readNBytes(in.readUnsignedShort());
                }
                DataInputStream request = new DataInputStream(new ByteArrayInputStream(body));
                synchronized (this.accounts) {
                    byte sub = fast < 0 && (type == -123 || type == -122) && body.length > 0 ? request.readByte() : 0;
                    if (!answer(session, type, sub, request)) {
                        for (Part part : this.parts) {
                            if (session.hero != null && part.answer(this, session, type, sub, request)) {
                                break;
                            }
                        }
                    }
                    session.out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (this.accounts) {
                this.sessions.remove(session);
            }
        }
    }

    // login, character create and select; false for any other request
    boolean answer(Session session, byte type, byte sub, DataInputStream request) throws IOException {
        DataOutputStream out = session.out;
        if (type == -123 && sub == -76) {
            // A/-76: desktop [str user][str password][i][i] (PostFocusTask k8); mobile [str accountId][i][i]
            String user = readString(request);
            String password = request.available() > 8 ? readString(request) : null;
            Account known = this.accounts.get(user);
            if (known == null) {
                known = new Account(password);
                this.accounts.put(user, known);
            } else if (known.password != null && !known.password.equals(password)) {
                send(out, LOGIN_REFUSED, writer -> writeString(writer, "Wrong password"));
                return true;
            }
            session.account = known;
            sendList(out, known);
        } else if (type == -127) {
            // hello: [str label][i n][n bytes: the device id] (NetworkClient.sendText)
            readString(request);
            session.device = new String(request.readNBytes(request.readInt()), "UTF-8");
        } else if (type == -123 && session.hero == null && (sub == -124 || sub == -110 || sub == -92 || sub == -93)) {
            // before login: register, or a request on a new connection (Packet.requestSend); false: a part takes it
            return AccountPart.beforeWorld(this, session, sub, request);
        } else if (type == -124 && session.account != null && request.readByte() == -128) {
            // create: [b -128][b class][str name] (MenuScreen2.submitName)
            byte heroClass = request.readByte();
            String name = readString(request).trim();
            if (name.isEmpty()) {
                send(out, NOTICE, writer -> writeString(writer, "Enter a name"));
            } else if (nameTaken(name)) {
                send(out, NOTICE, writer -> writeString(writer, "Name taken: " + name));
            } else {
                session.account.heroes.add(new Hero(this.nextHeroId++, name, heroClass));
                sendList(out, session.account);
            }
        } else if (type == -122 && session.account != null && sub == -127) {
            // select: C/-127 [b slot] (MenuScreen2.sendSlotRequest)
            int slot = request.readByte();
            if (slot < 0 || slot >= session.account.heroes.size()) {
                send(out, NOTICE, writer -> writeString(writer, "No character in slot " + slot));
                return true;
            }
            Hero hero = session.account.heroes.get(slot);
            session.hero = hero;
            AccountPart.played(session);
            send(out, CHARACTER, writer -> writeCharacter(writer, hero));
            send(out, ItemPart.ITEMS, writer -> ItemPart.writeItems(writer, hero));
            if (hero.power > 0) {
                send(out, CraftPart.POWER_HELD, writer -> writer.writeInt(hero.power));
            }
            part(ClanPart.class).send(this, out, ClanPart.CLAN_CHANGED, null, hero.name); // the label over the hero: its clan, or none
            part(WorldPart.class).spawn(this, session);
        } else {
            // -113 client state, and the world's requests (the parts)
            return false;
        }
        return true;
    }

    boolean nameTaken(String name) {
        for (Account each : this.accounts.values()) {
            for (Hero hero : each.heroes) {
                if (hero.name.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    void sendList(DataOutputStream out, Account account) throws IOException {
        // MenuScreen2.loadSlots: [b count]{[i id] + Creature.load}
        send(out, CHARACTER_LIST, writer -> {
            writer.writeByte(account.heroes.size());
            for (Hero hero : account.heroes) {
                writeCreature(writer, hero, 0, 0, 0, 0, 0);
            }
        });
    }

    // [i id] + Creature.load: a character with its bars, experience and where it stands (the list's have none)
    static void writeCreature(DataOutputStream writer, Hero hero, int hp, int maxHp, long exp, int x, int y) throws IOException {
        writeCreature(writer, hero, hp, maxHp, exp, x, y, new ItemPart.Stack[0]);
    }

    // and with these worn items (Creature.loadItemSlots: [b n]{[s id][bool locked][l expiry][b variant][b stage]
    // [str][str]}, each in its type's slot)
    static void writeCreature(DataOutputStream writer, Hero hero, int hp, int maxHp, long exp, int x, int y, ItemPart.Stack[] worn) throws IOException {
        writer.writeInt(hero.id);
        writer.writeByte(0);                         // state
        writeString(writer, hero.name);
        writer.writeByte(hero.heroClass);
        writer.writeByte(0);                         // gender
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeShort(300);                      // speed · 100
        writer.writeInt(hp);
        writer.writeInt(maxHp);
        writer.writeInt(100);                        // health
        writer.writeInt(100);                        // max health
        writer.writeLong(exp);
        writer.writeShort(x);
        writer.writeShort(y);
        writer.writeByte(0);                         // ammo
        writeString(writer, "");                     // appearance: no label
        writer.writeByte(ItemPart.count(worn));       // item slots
        for (ItemPart.Stack each : worn) {
            if (each != null) {
                writer.writeShort(each.id);
                writer.writeBoolean(each.locked);
                writer.writeLong(each.expiry);
                writer.writeByte(0);
                writer.writeByte(each.stage);
                writeString(writer, each.notes);
                writeString(writer, "");
            }
        }
        writer.writeByte(0);                         // effects
        writer.writeByte(0);                         // item lines
        writer.writeByte(-1);                        // line
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeByte(0);                         // status effects
        writer.writeBoolean(false);
    }

    // Creature.readCharacter, field by field
    static void writeCharacter(DataOutputStream writer, Hero hero) throws IOException {
        writer.writeInt(hero.id);
        writeString(writer, hero.name);
        writer.writeByte(0);
        writer.writeByte(hero.heroClass);            // the class (facingX: getName's class name, the body's script column)
        writer.writeByte(hero.heroClass + 1);        // selectedIndex: 1-based class, as MenuScreen2 sets it
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeInt(1);                          // level
        writer.writeShort(300);                      // speed · 100
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(100);                        // energy
        writer.writeInt(100);                        // max energy
        writer.writeLong(hero.walker.exp);           // experience (WorldPart), the one stats (6) show a gain from
        for (int i = 0; i < 4; i++) {
            writer.writeInt(0);                      // defense, hit bonus, spare points, automate rate
        }
        writer.writeShort(0);                        // map id
        writer.writeByte(0);                         // map type
        writer.writeBoolean(false);
        writer.writeInt(WorldPart.SPAWN_X);          // spawn x
        writer.writeInt(WorldPart.GROUND);           // spawn y
        writer.writeShort(hero.stores.length);       // the stores' slots (Creature.equipSlots)
        writer.writeByte(0);                         // worn
        ItemPart.writeSlots(writer, hero.worn);      // slots: the worn items
        ItemPart.writeSlots(writer, hero.outfit);    // bagSlots: the second set (the level panel's right column, UpgradePart)
        ItemPart.writeSlots(writer, hero.stores);    // the stores, each amount as its level
        writer.writeByte(0);                         // effects
        writer.writeShort(0);                        // objects
        writer.writeShort(0);                        // friends
        writer.writeShort(0);                        // blocked
        SkillPart.writeAbilities(writer, hero);      // readAbilities: the ki points and the skill
        writer.writeByte(-1);                        // line
        writer.writeInt(hero.gold);                  // currency
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeByte(0);                         // vip
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeLong(0);                         // bank
        writer.writeByte(0);                         // guild rank
        for (int i = 0; i < 4; i++) {
            writer.writeInt(0);
        }
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeByte(0);
    }

    interface Body {
        void write(DataOutputStream writer) throws IOException;
    }

    // to every other session in the world
    void broadcast(Session from, byte type, Body body) throws IOException {
        for (Session each : this.sessions) {
            if (each != from && each.hero != null) {
                send(each.out, type, body);
                each.out.flush();
            }
        }
    }

    // [type][u16 length][payload]: the frame readMessage takes for any type it has no case for
    static void send(DataOutputStream out, byte type, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        out.writeByte(type);
        out.writeShort(bytes.size());
        bytes.writeTo(out);
    }

    // BinaryReader.readPackedString, plain form: [u8 0][writeUTF]
    static void writeString(DataOutputStream writer, String text) throws IOException {
        writer.writeByte(0);
        writer.writeUTF(text);
    }

    // the client's ByteWriter.writeString writes only the plain form
    static String readString(DataInputStream in) throws IOException {
        if (in.readUnsignedByte() != 0) {
            throw new IOException("packed string form: the client's writer does not send it");
        }
        return in.readUTF();
    }
}
