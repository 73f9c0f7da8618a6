/*
 * Runs the character list from login to logout in a headless game: it checks that a blank name is
 * refused, creates a character with the class being shown, and returns to login through the back
 * action. A second account's lowercase copy of that name is then refused. Actions go straight to
 * MenuScreen2.onAction on the game thread, and each server answer is awaited on config.screen or
 * messageText.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

// the server's character list opens MenuScreen2; a character is created with the class on show
// and the typed name; an empty or taken name is refused and the screen stays; its back button leads to
// the login screen; with the served game data, no frame of the screen fails.
public class CharacterTest {
    @Test
    public void createsCharactersAndRefusesEmptyOrTakenNames() throws Exception {
        // boot starts the headless game before any screen exists; later steps read the current
        // screen from GameConfig2.
        HeadlessGame.boot();
        GameConfig2 config = GameConfig2.getInstance();
        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        MenuScreen2 empty = (MenuScreen2) config.screen;
        assertEquals(0, empty.slots.size());
        // A name of only spaces counts as empty and is refused by message, with no character made.
        createCharacter(empty, "  ");
        HeadlessGame.waitFor(() -> empty.messageText != null);
        assertEquals("Enter a name", empty.messageText);

        // The class is read from the slot on show before creating, because the created character
        // must have that same classId.
        byte heroClass = ((TrackerState) empty.currentSlots.get(empty.selectedIndex)).session.classId;
        createCharacter(empty, "Lan");
        // A successful create replaces the screen with a new MenuScreen2, so the wait is for the
        // object to change, not for its type.
        HeadlessGame.waitFor(() -> config.screen != empty);
        MenuScreen2 list = (MenuScreen2) config.screen;
        assertEquals(1, list.slots.size());
        Creature created = ((TrackerState) list.slots.get(0)).session;
        assertEquals("Lan", created.playerName);
        assertEquals(heroClass, created.classId);

        // Quay lại (4000) leads back to the login screen
        HeadlessGame.onGameThread(() -> {
            list.onAction(4000, null, null);
            return null;
        });
        HeadlessGame.waitFor(() -> config.screen instanceof LoginScreen);
        HeadlessGame.login("binh", "other");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        MenuScreen2 second = (MenuScreen2) config.screen;
        // This name differs from the first only in case, yet the server still refuses it as taken.
        createCharacter(second, "lan");
        HeadlessGame.waitFor(() -> second.messageText != null);
        assertEquals("Name taken: lan", second.messageText);
        // After the refusal the same screen object stays, so the user can type another name.
        assertSame(second, config.screen);
        assertNull(HeadlessGame.frameFailure);
    }

    // the name field and the create button (2008) of the create mode
    static void createCharacter(MenuScreen2 menu, String name) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The name is set and the create action run in one game-thread step, so the create
            // reads this text.
            menu.nameField.setText(name);
            menu.onAction(2008, null, null);
            return null;
        });
    }
}
