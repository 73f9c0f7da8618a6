// Part of the game server stand-in (GameServer): the account forms and the system menu.
// - register, A/-124 [str user][str password][str password again][i][i] (MenuScreen, before a character
//   is chosen): a taken user, an empty field or two different passwords are refused with -76 (as a
//   refused login), else the account is made and logged in: its empty character list (-124) is sent, as
//   at a first login;
// - rename, A/-110 [str name] (NameInputScreen): an empty or taken name is refused with -101, else the
//   hero takes the name, the answer A/-110 [str name] goes back and the other players in the world get the
//   hero anew (1). NameInputScreen sends it on a new
//   connection (Packet.requestSend), which carries only the device id of its hello (-127): the hero is
//   the one last chosen from that device, and the new connection goes on playing it in the world
//   (WorldPart.enter). InfoScreen2's A/-93
//   comes the same way; its hero goes on here and the parts (MenuPart) answer it.
// - RowListScreen's join, A/-92 [str clan], comes the same way (ClanPart.ask).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class AccountPart implements GameServer.Part {
    // device id (hello) -> the session that last chose a hero from it
    static final Map<String, GameServer.Session> played = new HashMap<>();

    // C/-127: a hero was chosen
    static void played(GameServer.Session session) {
        if (session.device != null) {
            played.put(session.device, session);
        }
    }

    // A/-124, A/-110, A/-92 (RowListScreen's join) and A/-93 (InfoScreen2) on a connection with no hero yet; false when the hero of the
    // device goes on here and the parts are to answer the request
    static boolean beforeWorld(GameServer server, GameServer.Session session, byte sub, DataInputStream request) throws IOException {
        if (sub == -124) {
            register(server, session, request);
            return true;
        }
        GameServer.Session last = session.device == null ? null : played.get(session.device);
        if (last == null) {
            GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "No character"));
            return true;
        }
        session.account = last.account;
        session.hero = last.hero;
        played(session);
        server.part(WorldPart.class).enter(server, session);
        if (sub == -92) {
            server.part(ClanPart.class).ask(server, session, request);
            return true;
        }
        if (sub != -110) {
            return false;
        }
        rename(server, session, request);
        return true;
    }

    static void register(GameServer server, GameServer.Session session, DataInputStream request) throws IOException {
        String user = GameServer.readString(request).trim().toLowerCase();
        String password = GameServer.readString(request).trim();
        String again = GameServer.readString(request).trim();
        String refusal = null;
        if (user.isEmpty() || password.isEmpty()) {
            refusal = "Enter user and password";
        } else if (!password.equals(again)) {
            refusal = "Passwords differ";
        } else if (server.accounts.containsKey(user)) {
            refusal = "Account taken: " + user;
        }
        if (refusal != null) {
            String reason = refusal;
            GameServer.send(session.out, GameServer.LOGIN_REFUSED, writer -> GameServer.writeString(writer, reason));
            return;
        }
        GameServer.Account account = new GameServer.Account(password);
        server.accounts.put(user, account);
        session.account = account;
        server.sendList(session.out, account);
    }

    static void rename(GameServer server, GameServer.Session session, DataInputStream request) throws IOException {
        String name = GameServer.readString(request).trim();
        if (name.isEmpty()) {
            GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Enter a name"));
        } else if (!name.equalsIgnoreCase(session.hero.name) && server.nameTaken(name)) {
            GameServer.send(session.out, GameServer.NOTICE, writer -> GameServer.writeString(writer, "Name taken: " + name));
        } else {
            session.hero.name = name;
            GameServer.send(session.out, (byte) -123, writer -> {
                writer.writeByte(-110);
                GameServer.writeString(writer, name);
            });
            // the other players in the world see the hero's new name at once (GameClient.putPlayer)
            server.part(WorldPart.class).toWorld(server, WorldPart.PLAYER, writer -> WorldPart.writePlayer(writer, session.hero, session.hero.walker));
        }
    }

    // A/-110 on the connection that plays the hero
    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != -123 || sub != -110) {
            return false;
        }
        rename(server, session, request);
        return true;
    }
}
