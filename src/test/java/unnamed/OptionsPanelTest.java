/*
 * Checks that a server-opened options panel keeps its choice across a restart, and that the party
 * window's add-friend box sends a name the server then lists as a friend. It also checks that the
 * chat settings' music switch turns music off. Presses go through StagesTest.press. The restart is
 * simulated by clearing GameConfig.instance, so the next getInstance loads the stored config
 * again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// the options panel the server opens (126) keeps its choice in config byte 9, read back after a
// restart; the party window's add-friend box (PartyScreen 1002 → SettingsScreen) sends the typed name
// (78), the stand-in keeps the friend, and its cancel closes the box; the chat settings' music switch
// turns the music off.
public class OptionsPanelTest {
    @Test
    public void keepsThePanelsChoiceAndAddsAFriendFromThePartyWindow() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("pan", "Pan");
        standin.OptionsPart.open(HeadlessGame.server, "Pan");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof OptionsPanel);
        OptionsPanel panel = (OptionsPanel) world.rootContainer;
        Button second = (Button) panel.soundToggle.buttons.get(1);
        // Pressing the second button with code 1000 makes index 1 the choice.
        StagesTest.press(second, 1000);
        EventsTest.closesCentred(world, panel);
        GameConfig.instance = null; // the restart
        // The reload gives back the 1 that the press stored.
        assertEquals(1, GameConfig.getInstance().getByte(9));
        // A panel built after the reload starts on the stored index.
        assertEquals(1, HeadlessGame.onGameThread(() -> new OptionsPanel(world)).soundToggle.selectedIndex);

        // Kim is logged in as a second client before the party window opens.
        new PartyTest.Peer("Kim");
        PartyScreen party = (PartyScreen) PartyTest.openFromMenu(9);
        StagesTest.press(party, 1002);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof SettingsScreen);
        SettingsScreen box = (SettingsScreen) world.rootContainer;
        // The box is centred horizontally. For example, a screen 800 wide and a box 300 wide give
        // x 250.
        assertEquals(GameConfig2.getInstance().screenWidth / 2 - box.width / 2, box.x);
        box.keyHolder.setText("Kim");
        StagesTest.press(box, 1001);
        // The friend list fills once the server has kept Kim.
        HeadlessGame.waitFor(() -> world.friends.size() == 1);
        assertEquals("Kim", ((NamedFlag) world.friends.get(0)).name);
        StagesTest.press(box, 1002);
        // 1002 closes the box, which then leaves screenStack.
        HeadlessGame.waitFor(() -> !world.screenStack.contains(box));

        // the chat settings' music switch (11) is the options' music (flag 1)
        HeadlessGame.onGameThread(() -> {
            ChannelSettingsScreen chat = new ChannelSettingsScreen(world);
            world.push(chat);
            // The switch is unchecked before event 11, so the event finds it off.
            ChannelSettingsScreen.toggleButtons[11].checked = false;
            chat.onEvent(11, null, null);
            return null;
        });
        // Both the sound manager and config flag 1 must be off.
        assertFalse(SoundManager.getInstance().musicOn || GameConfig.getInstance().getFlag(1));
        assertNull(HeadlessGame.frameFailure);
    }
}
