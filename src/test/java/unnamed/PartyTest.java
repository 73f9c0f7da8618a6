/*
 * Plays a party session between the local player and two Peer clients that speak the server's wire
 * format over plain sockets. A Peer is driven by send, which frames a request as a type byte, a
 * short length and a body, and by move, which writes the raw move op. Its reader thread records
 * each type it is sent, so the test can wait on the server's replies. The local side goes through
 * PartyScreen: list picks via FriendsTest, taps via tapAt and the system menu via openFromMenu.
 * Each step needs the one before: Binh's invitation must arrive before the join entry unlocks, and
 * the party must be left before Chi is invited.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

// the party window opens from the system menu (action 9) and asks for the party (43); on the
// teams tab a locked party refuses to be joined until its leader, another player, invites; the
// invited player joins (39) from the team's menu and sees both members, then leaves (44) and invites
// a player of its players tab (80); the leader is listed as an enemy
// (A/15) and taken off the enemies view again (-18) by the menu of its row.
public class PartyTest {
    @Test
    public void joinsAnInvitingPartyAndLeavesIt() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Ana");
        Peer binh = new Peer("Binh");
        Peer chi = new Peer("Chi");
        // each steps onto the map (a move op), where the others see it
        binh.move(40, 60);
        chi.move(80, 60);
        // Both peers must be in the world's player list before Binh sends 41 and 42.
        HeadlessGame.waitFor(() -> world.players.size() == 2);
        binh.send(41);
        binh.send(42);
        // Binh's requests are done once Binh has been sent a type 42.
        HeadlessGame.waitFor(() -> binh.received.contains(42));
        // The static tab is set before the screen is built, so it opens on tab 1.
        PartyScreen.selectedTab = 1;
        PartyScreen screen = (PartyScreen) openFromMenu(9);
        HeadlessGame.waitFor(() -> screen.teamList.size() == 1);
        // The local player is in no party yet.
        assertTrue(world.party.isDisbanded());

        join(screen);
        // The first join is refused with this notice.
        HeadlessGame.waitFor(() -> "The party is locked".equals(world.messageText));
        // Binh invites Ana by name with type 80.
        binh.send(80, "Ana");
        HeadlessGame.waitFor(() -> (Strings.inviteLabel + ": Binh").equals(world.messageText));
        // invited, the teams tab (asked again) offers the locked party's join entry
        HeadlessGame.onGameThread(() -> {
            // State 0 asks for the teams again, now that Ana is invited.
            screen.onStateChanged(0);
            return null;
        });
        HeadlessGame.waitFor(() -> screen.teamList.size() == 1 && !((Party) screen.teamList.get(0)).locked);
        // Action 55 on row 0 of the team list joins the party.
        FriendsTest.pick(screen, screen.listAreas[0][1], 0, 55);
        HeadlessGame.waitFor(() -> world.party.members.size() == 2);
        // Binh's record is listed first.
        assertEquals("Binh", ((ItemRecord) world.party.members.get(0)).title);
        // each row with the member's own class and level (none has experience yet)
        assertEquals(0, ((ItemRecord) world.party.members.get(0)).offset);
        assertEquals(Creature.getActiveCreature().facingX, ((ItemRecord) world.party.members.get(1)).typeIndex);
        assertEquals(2, screen.listAreas[0][0].rowCount);
        // the map window marks the party's members (its rows) on the local map
        HeadlessGame.onGameThread(() -> {
            // openScreen puts the map window over the party screen, and its frameState shows it
            // has been drawn.
            world.openScreen();
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof MapScreen && world.rootContainer.frameState != null);
        HeadlessGame.onGameThread(() -> {
            ((MapScreen) world.rootContainer).beginClose();
            return null;
        });
        // Closing the map makes the same party screen root again.
        HeadlessGame.waitFor(() -> world.rootContainer == screen);
        assertNull(HeadlessGame.frameFailure);

        HeadlessGame.onGameThread(() -> {
            // 102 leaves the party, after which the server sends Binh a type 85.
            screen.applyAnimationFrame(new Message2(102, 0, 0, 0, 0, null, screen), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.party.isDisbanded());
        HeadlessGame.waitFor(() -> binh.received.contains(85));

        // the players tab lists the others on the map; Chi's row invites Chi (2005, 80)
        tapAt(world, screen.x + screen.tabs.x + screen.tabs.tabSize * 5 / 2, screen.y + screen.tabs.y + 5);
        HeadlessGame.waitFor(() -> screen.tabs.getSelected() == 2);
        assertEquals(3, screen.playerList.size());
        // Chi's row is found by looking up Chi's index in playerList.
        FriendsTest.pick(screen, screen.listAreas[0][2], screen.playerList.indexOf(world.findPlayer("Chi")), 2005);
        // Chi receives type 77 once the invitation goes out.
        HeadlessGame.waitFor(() -> chi.received.contains(77));

        FriendsTest.act(screen, 2006, "Binh", -1);
        FriendsTest.act(screen, 2006, "Chi", -1);
        // 2006 on each name lists both peers as enemies.
        HeadlessGame.waitFor(() -> screen.enemyList.size() == 2);
        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(2);
            return null;
        });
        // The first row's name before the removal. Removing row 1 must leave it first.
        String first = screen.getEntryName(0);
        FriendsTest.pick(screen, screen.listAreas[2][0], 1, 2001);
        HeadlessGame.waitFor(() -> screen.enemyList.size() == 1);
        assertEquals(first, screen.getEntryName(0));

        // by taps: the header's friends tab (its area before the header's own) opens the friends
        // view, where the party's boxes are put away and the online box ends before Kết bạn, whose
        // left part then asks for the name
        tapAt(world, screen.x + screen.tabBar.x + screen.tabBar.tabSize * 3 / 2, screen.y + screen.tabBar.y + 5);
        HeadlessGame.waitFor(() -> GameClient.mode == 1);
        // In the friends view the option check is disabled and the menu button hidden.
        assertTrue(screen.optionCheck.disabled && screen.menuButton.hidden);
        // The add-friend button is found by its label among the screen's children.
        Button2 add = (Button2) screen.children.stream().filter(c -> c instanceof Button2 && Strings.addFriendLabel.equals(((Button2) c).label)).findFirst().get();
        // The tap waits until the button has frames, that is, until it has been drawn.
        HeadlessGame.waitFor(() -> add.frameState != null && add.frameState.frames != null && add.frameState.frames.length > 0);
        // 2 px from its left edge, on the button's left part.
        tapAt(world, screen.x + add.x + 2, screen.y + add.y + 5);
        HeadlessGame.waitFor(() -> world.activeScreen instanceof SettingsScreen);
        assertNull(HeadlessGame.frameFailure);
    }

    // a tap at this point of the screen, as the pointer gives it
    static void tapAt(BaseScreen world, int x, int y) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Down and up at the same point, as a single tap.
            world.onTouchDown(x, y);
            world.onTouchUp(x, y);
            return null;
        });
    }

    // the join entry of the first team's menu (55)
    static void join(PartyScreen screen) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // A ListModel of 0 points at the first team.
            screen.onEvent(55, new ListModel(0), null);
            return null;
        });
    }

    // the system menu (ItemMenuScreen) over the world, its entry with this action picked
    static ComponentContainer2 openFromMenu(int action) throws Exception {
        GameClient world = GameClient.current();
        HeadlessGame.onGameThread(() -> {
            // A menu with one entry holding only this action and an empty label.
            ItemMenuScreen menu = new ItemMenuScreen(world, new ListModel(0, new short[] {(short) action}, new String[] {""}));
            world.push(menu);
            // pendingAction 0 picks that single entry, and exiting closes the menu so the action
            // runs.
            menu.pendingAction = 0;
            menu.exiting = true;
            return null;
        });
        // The wait ends when a screen other than the world and the menu is active.
        HeadlessGame.waitFor(() -> world.activeScreen != world && !(world.activeScreen instanceof ItemMenuScreen));
        return world.activeScreen;
    }

    // another player of the game server stand-in on a plain socket in its framing: logs in, creates
    // a character of this name and enters the world with it; received keeps the types it is sent
    static final class Peer {
        final DataOutputStream out;
        /**
         * A Vector, so the reader thread's adds and the test's contains can run at the same time.
         */
        final List<Integer> received = new Vector<>();
        // the last body of each type
        final Map<Integer, byte[]> bodies = new ConcurrentHashMap<>();

        Peer(String name) throws Exception {
            this(name, 0);
        }

        // a character of this class
        Peer(String name, int heroClass) throws Exception {
            // Connects to the same port the game uses.
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), GameConfig2.getInstance().port);
            this.out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        int type = in.readByte();
                        // another walker's position comes as a raw fast op ([i id][b block][b x][b y])
                        this.bodies.put(type, in.readNBytes(type == -84 || type == 123 ? 7 : in.readUnsignedShort()));
                        // The type is recorded after its body is stored, so a waiter that sees the
                        // type finds its body.
                        this.received.add(type);
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // A daemon thread, so a reader blocked on the socket does not keep the JVM running.
            reader.setDaemon(true);
            reader.start();
            // Login, character creation, then entering the world with it. The constructor returns
            // only once a -127 reply has arrived.
            send(-123, (byte) -76, name, "secret", 34, 44);
            send(-124, (byte) -128, (byte) heroClass, name);
            send(-122, (byte) -127, (byte) 0);
            HeadlessGame.waitFor(() -> this.received.contains(-127));
        }

        // a step onto (x, y) of the map's first block: the raw move op (-84 [b block][b x][b y])
        void move(int x, int y) throws Exception {
            // Locked on out, as in send, so a move is never written in the middle of a framed
            // request.
            synchronized (this.out) {
                // Each coordinate is cast to a byte, so values above 127 wrap to negative.
                this.out.write(new byte[] {-84, 0, (byte) x, (byte) y});
                this.out.flush();
            }
        }

        // a request: each field written as its type (a String as [0][UTF])
        void send(int type, Object... fields) throws Exception {
            // The body is built first so its size can be written before it.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            for (Object field : fields) {
                if (field instanceof String) {
                    // A String is a 0 byte, then writeUTF's 2-byte length and bytes. For example,
                    // "Ana" takes 6 bytes.
                    body.writeByte(0);
                    body.writeUTF((String) field);
                } else if (field instanceof Byte) {
                    body.writeByte((Byte) field);
                } else if (field instanceof Short) {
                    body.writeShort((Short) field);
                } else {
                    // Any other field must be an Integer, written as four bytes. Any other type
                    // fails the cast.
                    body.writeInt((Integer) field);
                }
            }
            synchronized (this.out) {
                this.out.writeByte(type);
                // The length goes out as a short, read by the server's framing before the body.
                this.out.writeShort(bytes.size());
                bytes.writeTo(this.out);
                this.out.flush();
            }
        }
    }
}
