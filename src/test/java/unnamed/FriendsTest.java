package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// G14: the friends window opens from the system menu (action 8); adding an unknown name is refused;
// an added player is listed as asked until that player accepts, and a removed friend leaves the list.
public class FriendsTest {
    @Test
    public void addsListsAndRemovesAFriend() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Ana");
        PartyTest.Peer chi = new PartyTest.Peer("Chi");
        PartyBattleScreen screen = (PartyBattleScreen) PartyTest.openFromMenu(8);

        act(screen, 4001, "Nobody", -1);
        HeadlessGame.waitFor(() -> "No player named Nobody".equals(world.messageText));
        act(screen, 4001, "Chi", -1);
        HeadlessGame.waitFor(() -> screen.friendList.size() == 1);
        NamedFlag friend = (NamedFlag) screen.friendList.get(0);
        assertEquals("Chi", friend.name);
        assertEquals(1, friend.type);

        chi.send(79, "Ana");
        HeadlessGame.waitFor(() -> ((NamedFlag) screen.friendList.get(0)).type == 0);
        assertEquals(1, screen.listLayouts[0].rowCount);
        act(screen, 2001, null, 0);
        HeadlessGame.waitFor(() -> screen.friendList.isEmpty());
        HeadlessGame.waitFor(() -> chi.received.contains(86));
        assertNull(HeadlessGame.frameFailure);
    }

    // a context menu entry, on the named player or the list's row
    static void act(PlayerSetupScreen screen, int entry, String name, int row) throws Exception {
        HeadlessGame.onGameThread(() -> {
            ListModel model = new ListModel(0);
            model.title = name;
            model.selectedIndex = row;
            screen.onEvent(entry, model, null);
            return null;
        });
    }
}
