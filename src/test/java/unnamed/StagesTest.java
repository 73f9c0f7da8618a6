package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// G20: the stage and mini-game screens, each from its entry, through their own handlers, against
// the stand-in's answers.
public class StagesTest {
    static boolean booted;

    // one boot for the class; each test logs in again from the login screen with a new account
    static GameClient enterWorld(String user, String name) throws Exception {
        if (booted) {
            HeadlessGame.onGameThread(() -> GameConfig2.getInstance().screen = LoginScreen.showLoginScreen());
        } else {
            HeadlessGame.boot();
            booted = true;
        }
        return HeadlessGame.enterWorld(user, name);
    }

    // The ranking window opens from its menu entry (OptionMenu 15); a ranking tab asks for its
    // list (-22) and shows the stand-in's players; the events tab (mode 3) asks for the events
    // (A/-57) and a tapped event shows its text.
    @Test
    public void rankingAndEvents() throws Exception {
        GameClient world = enterWorld("an", "Mai");
        HeadlessGame.onGameThread(() -> {
            OptionMenu menu = new OptionMenu(world, "", new String[] {"x"}, new int[] {15});
            world.push(menu);
            menu.listView.selectedIndex = 0;
            menu.closeDelay = 1;
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof StageSelectScreen);
        StageSelectScreen stages = (StageSelectScreen) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            Message2 tab = stages.mainView.getHitArea();
            tab.source.selectedIndex = 4;
            stages.applyAnimationFrame(tab, 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> stages.rows.length > 0);
        assertEquals("Mai", stages.rows[stages.rows.length - 1].name);
        assertEquals(stages.rows.length, stages.actionBox.rowCount);

        HeadlessGame.onGameThread(() -> {
            ButtonManager modes = stages.tabBar;
            stages.applyAnimationFrame(modes.getHitArea(), modes.x + 3 * 72 + 10, modes.y + 5);
            return null;
        });
        HeadlessGame.waitFor(() -> stages.groups != null);
        assertEquals(3, GameClient.mode);
        HeadlessGame.onGameThread(() -> {
            Message2 event = stages.boxes[0].createMessage(9980, stages);
            event.source.selectedIndex = 0;
            stages.applyAnimationFrame(event, 0, 0);
            return null;
        });
        assertTrue(stages.showingDetail);
        assertTrue(stages.lines.contains("Phần thưởng theo thứ hạng."));
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server opens the flip-cells board (68); starting without the needed effect is refused
    // with its message and no countdown; reset swaps the buttons back.
    @Test
    public void cellGridStartIsRefusedWithoutItsEffect() throws Exception {
        GameClient world = enterWorld("binh", "Lan");
        standin.StagePart.openCellGrid(HeadlessGame.server, "Lan");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof CellGridScreen);
        CellGridScreen grid = (CellGridScreen) world.rootContainer;
        assertEquals(0, grid.cells.length);
        HeadlessGame.onGameThread(() -> {
            grid.applyAnimationFrame(new Message2(100, 0, 0, 0, 0, null, grid), 0, 0);
            return null;
        });
        assertEquals(Labels.missingEffectMessage, world.messageText);
        assertEquals(0, grid.countdown);
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server shows a stage's results (69): the screen asks for its rows (-22) and lists the
    // players, under the time left in the stage's unit.
    @Test
    public void stageResults() throws Exception {
        GameClient world = enterWorld("dung", "Tam");
        standin.StagePart.openResults(HeadlessGame.server, "Tam", 2, 90);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof ResultScreen);
        ResultScreen results = (ResultScreen) world.rootContainer;
        HeadlessGame.waitFor(() -> results.rows.length > 0);
        assertEquals("Tam", results.rows[results.rows.length - 1].name);
        assertEquals(results.rows.length, results.scrollBar.rowCount);
        HeadlessGame.waitFor(() -> results.statusLines[0].endsWith(Labels.secondsTemplate.substring(1)));
        assertNull(HeadlessGame.frameFailure);
    }
}
