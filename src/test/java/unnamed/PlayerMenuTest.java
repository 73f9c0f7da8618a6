/*
 * Walks through what another player's menu offers, from the friends view of the party window: the
 * level panel, an exchange request, private messages both ways, and the commands that a tap on the
 * hero in the world opens. A second connected client, Chi, takes part throughout, and its received
 * message types are what the test waits on for anything sent to it. friends reopens the party
 * window on its friends view each time a menu is needed, because clearing the dialog removes the
 * previous one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// a player's menu (the party window, a friend's row): Thông tin opens that player's level panel
// (122, its worn items), Giao dịch asks that player to exchange (54: its exchange window opens), Nhắn tin
// opens the message tab on the private channel, whose lines go to that player (119) and whose answers show.
// A tap on that player's hero in the world opens the commands on it, whose Mời invites that player.
public class PlayerMenuTest {
    @Test
    public void aPlayersMenuShowsAsksAndWrites() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("menu", "Ana");
        // Chi's message 78 naming Ana is sent before the friends view is opened, and friends waits
        // for that view to list exactly one friend.
        PartyTest.Peer chi = new PartyTest.Peer("Chi");
        chi.send(78, "Ana");
        PartyScreen info = friends();
        // Command 4004 on the first row of the friends list area opens the level panel whose
        // session is checked below.
        FriendsTest.pick(info, info.listAreas[1][0], 0, 4004);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof GameMessageHandler);
        GameMessageHandler panel = (GameMessageHandler) world.rootContainer;
        assertEquals("Chi", panel.session.playerName);
        // A filled slot 14 shows that the panel received the other player's worn items;
        // isSessionOwner being false means the panel is not the player's own.
        assertTrue(panel.session.slots[14] != null && !panel.isSessionOwner());
        // it opens on its first page: the other pages' buttons are not on the panel
        assertFalse(panel.children.contains(panel.buttonNext) || panel.children.contains(panel.firstOption));
        // nor the bag page's switch (Ẩn trang phục), which another player's panel never shows
        assertTrue(panel.toolbar.hidden);
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });

        PartyScreen screen = friends();
        FriendsTest.pick(screen, screen.listAreas[1][0], 0, 4002);
        // Both waits are needed: the first proves that message 54 reached Chi, the second that the
        // client reported the request.
        HeadlessGame.waitFor(() -> chi.received.contains(54));
        HeadlessGame.waitFor(() -> "Asked Chi to exchange".equals(world.messageText));

        FriendsTest.pick(screen, screen.listAreas[1][0], 0, 4003);
        // Command 4003 moves to the page past the last tab, which is the message tab, with the
        // slot picker on channel 1.
        assertEquals(screen.getTabCount(), screen.getPage());
        assertEquals(1, screen.slotPicker.getSelected());
        HeadlessGame.onGameThread(() -> {
            screen.nameField.setText("Chào Chi");
            screen.applyAnimationFrame(new Message2(5002, 0, 0, 0, 0, null, screen), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> chi.received.contains(119));
        // The sent line is echoed locally on channel 1 as "Ana: ..."; channel 0 staying empty,
        // checked below, shows that private lines stay off the general list.
        HeadlessGame.waitFor(() -> screen.slots[1].items.size() == 1);
        assertEquals("Ana: Chào Chi", ((MenuItem2) screen.slots[1].items.get(0)).text);
        chi.send(119, "Ana", "Chào Ana");
        HeadlessGame.waitFor(() -> screen.slots[1].items.size() == 2);
        assertEquals("Chi: Chào Ana", ((MenuItem2) screen.slots[1].items.get(1)).text);
        assertEquals(0, screen.slots[0].items.size());

        // a tap on Chi's hero in the world targets it and asks for it (53): the commands on Chi come (25).
        // The player steps into the world (its first position op), where Chi's steps show.
        Creature player = Creature.getActiveCreature();
        int startX = player.x;
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            // Key -4 stays held on the game thread until the player has moved at least 10 pixels,
            // and is then released in a separate task.
            world.inputState.pressKey(-4);
            return null;
        });
        HeadlessGame.waitFor(() -> player.x >= startX + 10);
        HeadlessGame.onGameThread(() -> {
            world.inputState.clearKey(-4);
            return null;
        });
        // Waiting for the saved x to equal the player's x ensures the position was recorded before
        // Chi starts moving.
        HeadlessGame.waitFor(() -> Prefs.savedX == player.x);
        // Chi steps onto the map, then where the player sees it come
        chi.move(140, 200);
        // Chi's first move makes it the only other player shown; the second move is waited on by
        // its x, so the tap below uses current coordinates.
        HeadlessGame.waitFor(() -> world.players.size() == 1);
        chi.move(150, 200);
        HeadlessGame.waitFor(() -> ((Creature) world.players.firstElement()).x == 150);
        Creature hero = (Creature) world.players.firstElement();
        HeadlessGame.onGameThread(() -> {
            // A touch down and up at the same point, 10 pixels above the hero's position, counts
            // as a tap on that hero.
            world.onTouchDown(hero.x, hero.y - 10);
            world.onTouchUp(hero.x, hero.y - 10);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof OptionMenu);
        OptionMenu commands = (OptionMenu) world.rootContainer;
        // The menu's pending message and the world's current target must be the very same Creature
        // instance.
        assertSame(hero, commands.pendingMessage);
        assertSame(hero, world.currentTarget);
        // its Mời invites Chi to the player's party (80): Chi is told (77)
        MenusTest.pick(commands, 4);
        HeadlessGame.waitFor(() -> chi.received.contains(77));
        assertNull(HeadlessGame.frameFailure);
    }

    // the party window (system menu 9) on its friends view, which lists the one friend
    static PartyScreen friends() throws Exception {
        PartyScreen screen = (PartyScreen) PartyTest.openFromMenu(9);
        // Tab 1 is the friends view; the wait keeps callers from reading the list before the
        // server's answer fills it.
        EquipmentTest.tab(screen, 1);
        HeadlessGame.waitFor(() -> screen.friendList.size() == 1);
        return screen;
    }
}
