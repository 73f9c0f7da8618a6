/*
 * Drives the system menu's entries on one logged-in session and checks each result in the client's
 * state. runEntry builds a one-row ItemMenuScreen on a screen and fires its row click and outside
 * click, and rename sets NameInputScreen's field and fires its confirm message. Every UI call runs
 * through HeadlessGame.onGameThread. Every check that depends on a server answer goes through
 * waitFor, because replies arrive on their own schedule. The steps must stay in order: rename, the
 * server-opened forms, logout, then a fresh login that must see the last name given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the system menu's entries (ItemMenuScreen): rename (14) opens NameInputScreen, an empty name is
// refused with the stand-in's notice, a new name is taken by the hero and kept by the server, and the form
// closes with word of it; the forms the server opens answer through it; logout (5) asks, then goes back
// to the login screen, leaving no lost-connection box behind.
public class SystemMenuTest {
    @Test
    public void renamesTheHeroRefusesAnEmptyNameAndLogsOut() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("sys", "Sys");
        GameConfig2 config = GameConfig2.getInstance();
        runEntry(world, 14);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof NameInputScreen);
        NameInputScreen form = (NameInputScreen) world.rootContainer;
        // A name made only of a blank is refused like an empty one: the notice appears and the
        // player's name stays "Sys".
        rename(form, " ");
        HeadlessGame.waitFor(() -> world.messageText != null);
        assertEquals("Enter a name", world.messageText);
        assertEquals("Sys", Creature.getActiveCreature().playerName);

        // The refused attempt leaves the form open, so the second rename goes through the same
        // instance.
        rename(form, "Sao");
        HeadlessGame.waitFor(() -> "Sao".equals(Creature.getActiveCreature().playerName));
        // the form closes with word of the new name
        HeadlessGame.waitFor(() -> !world.screenStack.contains(form));
        // The notice is read right after the form leaves the stack, so it must be set no later
        // than the close.
        assertEquals("Đổi tên: Sao", world.messageText);

        // the forms the server opens (118): FeedbackPanel's name goes out on the playing connection;
        // DialogScreen's button is answered and it closes; ControlsMenu's entry is answered with a notice
        standin.FormPart.open(HeadlessGame.server, "Sao", 0);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof FeedbackPanel);
        FeedbackPanel feedback = (FeedbackPanel) world.rootContainer;
        EventsTest.centred(feedback);
        feedback.inputField.setText("Sen");
        StagesTest.press(feedback, 1001);
        HeadlessGame.waitFor(() -> "Sen".equals(Creature.getActiveCreature().playerName));
        // The third argument chooses the form: 0 brought up FeedbackPanel, 1 brings up
        // DialogScreen and 2 ControlsMenu, as the waits after each call show.
        standin.FormPart.open(HeadlessGame.server, "Sen", 1);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof DialogScreen);
        StagesTest.press(world.rootContainer, 1002);
        HeadlessGame.waitFor(() -> !(world.rootContainer instanceof DialogScreen));
        standin.FormPart.open(HeadlessGame.server, "Sen", 2);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof ControlsMenu);
        ControlsMenu controls = (ControlsMenu) world.rootContainer;
        // the field's label (drawn at x 10) ends before the field
        assertTrue(10 + TextRenderer.measureWidth(TextRenderer.smallFont, UiStrings.helpText) <= controls.confirmButton.x);
        controls.confirmButton.setText("ABC");
        StagesTest.press(controls, 100);
        HeadlessGame.waitFor(() -> "Taken: ABC".equals(world.messageText));

        runEntry(world, 5);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof PromptDialog);
        PromptDialog prompt = (PromptDialog) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            // No waitFor follows this call, so the switch to LoginScreen and the closed connection
            // must both happen within it on the game thread.
            prompt.applyAnimationFrame(new Message2(2003, 0, 0, 0, 0, null, prompt), 0, 0);
            return null;
        });
        assertTrue(config.screen instanceof LoginScreen);
        assertFalse(NetworkClient.getInstance().isReady());
        // a wanted disconnect: no lost-connection box is left on the world, which the next world entry shows
        assertFalse(world.screenStack.stream().anyMatch(open -> open instanceof MessageScreen));

        HeadlessGame.login("sys", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        // the new connection's loss would not be taken for a wanted disconnect: it shows the box
        assertFalse(config.resetDone);
        // Slot 0 carries "Sen", the name last set through FeedbackPanel, not "Sao" from the rename
        // form, so the server kept the latest change.
        assertEquals("Sen", ((TrackerState) ((MenuScreen2) config.screen).slots.get(0)).session.playerName);
        assertNull(HeadlessGame.frameFailure);
    }

    // the menu with the entry, as LoginScreen and MainMenuScreen build it: a click on the row, then
    // outside; the entry runs once the menu has slid out
    static void runEntry(BaseScreen screen, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // One row whose id is the entry and whose label is empty; selecting index 0 before the
            // two messages makes the click land on it.
            ItemMenuScreen menu = new ItemMenuScreen(screen, new ListModel(0, new short[] {(short) id}, new String[] {""}));
            screen.push(menu);
            menu.itemList.selectedIndex = 0;
            menu.applyAnimationFrame(new Message2(1100, 0, 0, 0, 0, null, menu), 0, 0);
            menu.applyAnimationFrame(new Message2(1102, 0, 0, 0, 0, null, menu), 0, 0);
            return null;
        });
    }

    static void rename(NameInputScreen form, String name) throws Exception {
        // Text and confirm run in one game-thread task, so no frame can run between setting the
        // name and submitting it.
        HeadlessGame.onGameThread(() -> {
            form.nameField.setText(name);
            form.applyAnimationFrame(new Message2(1001, 0, 0, 0, 0, null, form), 0, 0);
            return null;
        });
    }
}
