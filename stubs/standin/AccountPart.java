// Part of the game server stand-in (GameServer): the account forms and the system menu.
// - register, A/-124 [str user][str password][str password again][i][i] (MenuScreen; before a character
//   is chosen, so GameServer.answer hands it here): a taken user, an empty field or two different
//   passwords are refused with -76 (as a refused login), else the account is made and logged in: its
//   empty character list (-124) is sent, as at a first login;
// - rename, A/-110 [str name] (NameInputScreen): an empty or taken name is refused with -101, else the
//   hero takes the name and the answer A/-110 [str name] goes back.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class AccountPart implements GameServer.Part {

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

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != -123 || sub != -110) {
            return false;
        }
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
        }
        return true;
    }
}
