package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// G22: the system menu's entries (ItemMenuScreen): rename (14) opens NameInputScreen, an empty name is
// refused with the stand-in's notice, a new name is taken by the hero and kept by the server; logout
// (5) asks, then goes back to the login screen.
public class SystemMenuTest {
    @Test
    public void renamesTheHeroRefusesAnEmptyNameAndLogsOut() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("sys", "Sys");
        GameConfig2 config = GameConfig2.getInstance();
        runEntry(world, 14);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof NameInputScreen);
        NameInputScreen form = (NameInputScreen) world.rootContainer;
        rename(form, " ");
        HeadlessGame.waitFor(() -> world.messageText != null);
        assertEquals("Enter a name", world.messageText);
        assertEquals("Sys", Creature.getActiveCreature().playerName);

        rename(form, "Sao");
        HeadlessGame.waitFor(() -> "Sao".equals(Creature.getActiveCreature().playerName));

        runEntry(world, 5);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof PromptDialog);
        PromptDialog prompt = (PromptDialog) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            prompt.applyAnimationFrame(new Message2(2003, 0, 0, 0, 0, null, prompt), 0, 0);
            return null;
        });
        assertTrue(config.screen instanceof LoginScreen);
        assertFalse(NetworkClient.getInstance().isReady());

        HeadlessGame.login("sys", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        assertEquals("Sao", ((TrackerState) ((MenuScreen2) config.screen).slots.get(0)).session.playerName);
        assertNull(HeadlessGame.frameFailure);
    }

    // the menu with the entry, as LoginScreen and MainMenuScreen build it: a click on the row, then
    // outside; the entry runs once the menu has slid out
    static void runEntry(BaseScreen screen, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            ItemMenuScreen menu = new ItemMenuScreen(screen, new ListModel(0, new short[] {(short) id}, new String[] {""}));
            screen.push(menu);
            menu.itemList.selectedIndex = 0;
            menu.applyAnimationFrame(new Message2(1100, 0, 0, 0, 0, null, menu), 0, 0);
            menu.applyAnimationFrame(new Message2(1102, 0, 0, 0, 0, null, menu), 0, 0);
            return null;
        });
    }

    static void rename(NameInputScreen form, String name) throws Exception {
        HeadlessGame.onGameThread(() -> {
            form.nameField.setText(name);
            form.applyAnimationFrame(new Message2(1001, 0, 0, 0, 0, null, form), 0, 0);
            return null;
        });
    }
}
