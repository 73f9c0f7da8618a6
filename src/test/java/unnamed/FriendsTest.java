/*
 * Checks the friends window with other players connected as PartyTest.Peer clients, whose sent and
 * received message ids the test reads. The window opens from the system menu (action 8). act()
 * feeds a context-menu entry straight to the screen's onEvent, naming the player through a
 * ListModel's title, or a row through its constructor argument. pick() selects a list row, opens
 * its menu and picks an entry by id rather than by position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// the friends window opens from the system menu (action 8); adding an unknown name is refused;
// an added player is listed as asked until that player accepts, then invited into a party from its row;
// a removed friend leaves the list.
public class FriendsTest {
    @Test
    public void addsListsAndRemovesAFriend() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Ana");
        // A second player online, so that the add can find it and it can accept.
        PartyTest.Peer chi = new PartyTest.Peer("Chi");
        PartyBattleScreen screen = (PartyBattleScreen) PartyTest.openFromMenu(8);

        // 4001 asks to add the named player; -1 means no list row.
        act(screen, 4001, "Nobody", -1);
        HeadlessGame.waitFor(() -> "No player named Nobody".equals(world.messageText));
        act(screen, 4001, "Chi", -1);
        HeadlessGame.waitFor(() -> screen.friendList.size() == 1);
        NamedFlag friend = (NamedFlag) screen.friendList.get(0);
        assertEquals("Chi", friend.name);
        // Type 1 marks the friend as asked; the peer's 79 turns it to 0, accepted.
        assertEquals(1, friend.type);

        chi.send(79, "Ana");
        HeadlessGame.waitFor(() -> ((NamedFlag) screen.friendList.get(0)).type == 0);
        assertEquals(1, screen.listLayouts[0].rowCount);
        // with no party, the row's invite (2005) forms one and invites the friend
        pick(screen, screen.listLayouts[0], 0, 2005);
        // The peer must receive the invite (77) and the new party must hold one member.
        HeadlessGame.waitFor(() -> chi.received.contains(77) && world.party.members.size() == 1);
        // the second row's menu removes that row's friend, though its remove entry is the menu's first
        new PartyTest.Peer("Dan");
        act(screen, 4001, "Dan", -1);
        HeadlessGame.waitFor(() -> screen.friendList.size() == 2);
        String first = screen.getNameAt(0);
        // 2001 is looked up by id, so its place in the menu does not matter.
        pick(screen, screen.listLayouts[0], 1, 2001);
        HeadlessGame.waitFor(() -> screen.friendList.size() == 1);
        // Removing row 1 leaves the first row's friend in place.
        assertEquals(first, screen.getNameAt(0));
        // 2001 on row 0 removes the last friend; the peer is then sent 86.
        act(screen, 2001, null, 0);
        HeadlessGame.waitFor(() -> screen.friendList.isEmpty());
        HeadlessGame.waitFor(() -> chi.received.contains(86));
        assertNull(HeadlessGame.frameFailure);
    }

    // a context menu entry, on the named player or the list's row
    static void act(PlayerSetupScreen screen, int entry, String name, int row) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The constructor's argument is the row; the title names the player.
            ListModel model = new ListModel(row);
            model.title = name;
            screen.onEvent(entry, model, null);
            return null;
        });
    }

    // a click on a row of the list (1003) opens its menu (createMenu); the entry with this id is picked
    static void pick(ComponentContainer2 screen, ListWidget rows, int row, int entry) throws Exception {
        // Hit code 1003 on a row opens its createMenu menu.
        pick(screen, rows, row, 1003, entry);
    }

    // a click (this hit code) on a row opens its menu; the entry with this id is picked; the entry's label
    static String pick(ComponentContainer2 screen, ListWidget rows, int row, int code, int entry) throws Exception {
        return HeadlessGame.onGameThread(() -> {
            rows.selectedIndex = row;
            screen.applyAnimationFrame(new Message2(code, 0, 0, 0, 0, rows, screen), 0, 0);
            OptionList menu = (OptionList) screen.activeMenu;
            int at = 0;
            // A linear search for the id; an id not in the menu runs past the array's end, and
            // onGameThread reports that as an AssertionError.
            while (menu.model.ids[at] != entry) {
                at++;
            }
            menu.list.selectedIndex = at;
            // A null message applies the selection just set.
            menu.applyAnimationFrame(null, 0, 0);
            return menu.model.items[at];
        });
    }
}
