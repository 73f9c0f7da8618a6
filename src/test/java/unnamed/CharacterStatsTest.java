/*
 * Drives the equipment/level panel and the server's amount windows in a headless game: each test
 * enters the world under its own account, acts on the game thread through
 * HeadlessGame.onGameThread, and waits on client fields for the server's answers. openPanel,
 * showPage, tap, drawPage and amount are shared helpers, and ClanTest uses them too. They open the
 * panel through the HUD, switch its page, deliver a press and release at window-relative
 * coordinates, paint the open page, and fill and confirm an amount field. The world keeps the
 * panel's last tab across closes, so the reopening test leaves it on tab 0 for the others. Every
 * test ends by checking that no frame failed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.StatsPart;

// the equipment/level panel opens from the world's footer menu (1103, as ItemMenuScreen's) over the world; its
// stat page asks for the player's stats (63) and lists the stand-in's answer, 21 stats by name;
// its state page (A/-73) shows the player's name, hit points (Máu), energy and the ten state values. Each
// page, scrolled down, draws its rows with their row buttons. The worn mask's item menu there offers
// and opens CharacterScreen.
public class CharacterStatsTest {
    @Test
    public void statPageShowsTheServersStats() throws Exception {
        // Each test logs in with a different account and character, so the server's state from one
        // test does not carry into another.
        GameClient world = StagesTest.enterWorld("an", "Mai");
        GameMessageHandler panel = openPanel(world);
        // The panel is bound to the active creature itself, not to a copy, which is why assertSame
        // is used.
        assertSame(Creature.getActiveCreature(), panel.session);
        showPage(panel, 2);
        // The page fills only once the server's answer arrives, so the wait is for the row count
        // to match StringTable.names; the next asserts then read its first and last (index 20)
        // rows.
        HeadlessGame.waitFor(() -> panel.textRows[2].length == StringTable.names.length);
        assertEquals("Sát thương: 90 - 100", panel.textRows[2][0]);
        assertEquals("Tăng vàng: 5%", panel.textRows[2][20]);
        // The list widget behind the page must hold the same 21 rows that the text holds, or the
        // row buttons would not line up with their texts.
        assertEquals(21, panel.cells2[0][2].rowCount);
        // the "?" on the row Kháng chí mạng (row 8, button 2: 1402), tapped, explains that row
        ListWidget list = panel.cells2[0][2];
        // The point lies 35 pixels in from the list's right edge and 5 pixels below the top of row
        // 8, with rows counted from 0 at list.y, so it hits that row's button and not the row
        // above.
        tap(world, panel, list.x + list.width - 35, list.y + 8 * list.rowHeight + 5);
        // The explanation comes back as a TextListScreen over the panel; its lines are joined with
        // spaces because the text may be wrapped over several lines.
        HeadlessGame.waitFor(() -> panel.activeMenu instanceof TextListScreen);
        assertEquals("Giảm tỉ lệ bị đánh chí mạng", String.join(" ", ((TextListScreen) panel.activeMenu).lines));
        // Drawing the page scrolled to its end checks that every row still has its button after
        // the explanation popup was opened.
        drawPage(panel);

        showPage(panel, 1);
        // The state page is filled by its own server answer, so the test waits until at least one
        // row exists before reading rows 0 and 4.
        HeadlessGame.waitFor(() -> panel.textRows[1].length > 0);
        assertEquals("Nhân vật Mai", panel.textRows[1][0]);
        assertEquals("Máu: 100/100", panel.textRows[1][4]);
        drawPage(panel);
        // The pause lets the game loop draw real frames of the state page, so that a failure in
        // them is recorded in frameFailure before it is checked.
        Thread.sleep(500);
        // The panel must still be the top window after the draws; a throw while painting could
        // otherwise have closed or replaced it.
        assertSame(panel, world.rootContainer);
        assertNull(HeadlessGame.frameFailure);
    }

    // The worn fox mask's menu on the panel (slot 14, Send: 168) opens CharacterScreen with its
    // forms; a change before the period is paid is refused by the stand-in; the period's confirm
    // (A/-24, the 60 gems it asks for 30 days) brings the change button, which (A/14) turns the mask into the owl picked from
    // the forms' drop-down list.
    @Test
    public void wornMaskChangesFormInItsPaidPeriod() throws Exception {
        GameClient world = StagesTest.enterWorld("binh", "Lan");
        GameMessageHandler panel = openPanel(world);
        // The worn mask is the first cell of the panel's first grid row; its item menu must offer
        // entry 168 before that entry is pressed.
        ItemActionHandler menu = StagesTest.menu(panel, panel.gridRows[0][0], 4, 1010);
        assertTrue(java.util.Arrays.stream(InventoryTest.ids(menu)).anyMatch(id -> id == 168));
        StagesTest.press(menu, 168);
        // Pressing the entry replaces the top window directly, so the cast needs no wait.
        CharacterScreen screen = (CharacterScreen) world.rootContainer;
        assertEquals("Fox mask", screen.items[0].getDefinition().name);
        assertArrayEquals(new String[] {"Fox mask", "Owl mask", "Cat mask"}, screen.primarySelector.listModel.items);
        // Action 300 is pressed only after the screen has loaded its current item; a press before
        // that would act on nothing.
        HeadlessGame.waitFor(() -> screen.currentItem != null);
        StagesTest.press(screen, 300);
        // The first press of 300 comes before the period is paid, so the server refuses it with
        // this message and the mask stays a fox.
        HeadlessGame.waitFor(() -> "Pay for the mask's period first".equals(world.messageText));
        StagesTest.press(screen, 301);
        // Action 301 asks for the period, and its prompt's answer 2002 confirms it; the change
        // button appears once the prompt has been answered.
        StagesTest.press((PromptDialog) world.rootContainer, 2002);
        HeadlessGame.waitFor(() -> !screen.prevButton.hidden);
        // The payment used up every slot of type 160 the creature held.
        assertEquals(0, Creature.getActiveCreature().sumSlotsOfType(160));
        // The period ends 30 × 86400 = 2,592,000 seconds from now; the 60 seconds subtracted allow
        // for the time between the server's answer and this check.
        assertTrue(GameClient.current().candidateIndex >= AppUtils.currentSeconds() + 30 * 86400 - 60);
        // the owl from the forms' drop-down list: its header opens it, the second row (20 high, below
        // the 21-high header) is the pick
        ScrollingItemList forms = screen.primarySelector;
        tap(world, screen, forms.x + 10, forms.y + 5);
        // The header spans y 0..20 and the first row y 21..40, so y + 21 + 20 + 10 = y + 51 lies
        // in the middle of the second row (index 1), the owl.
        tap(world, screen, forms.x + 10, forms.y + 21 + 20 + 10);
        HeadlessGame.waitFor(() -> forms.listModel.selectedIndex == 1);
        // A new pick reloads the current item, so the test waits for it again before pressing 300
        // a second time.
        HeadlessGame.waitFor(() -> screen.currentItem != null);
        StagesTest.press(screen, 300);
        HeadlessGame.waitFor(() -> screen.items[0].itemId == 937);
        // The changed mask is the same object as the creature's slot 14, so the screen and the
        // equipment agree.
        assertSame(screen.items[0], Creature.getActiveCreature().slots[14]);
        // After the change, the list puts the current form first and moves the fox to the end.
        assertArrayEquals(new String[] {"Owl mask", "Cat mask", "Fox mask"}, screen.primarySelector.listModel.items);
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // The panel's skill page (its header's third tab, tapped) asks for the owner's skills (-62) and
    // lists the skill with the ki points; its first button (3001, 14) takes the next level's cost and
    // the page shows the new level and the points left. A level the points don't cover puts the button away.
    @Test
    public void skillPageSpendsKiOnTheNextLevel() throws Exception {
        GameClient world = StagesTest.enterWorld("dao", "Hoa");
        GameMessageHandler panel = openPanel(world);
        // The tap lands 10 pixels into the third tab (index 2), two tab widths right of the bar's
        // start.
        tap(world, panel, panel.tabBar.x + 2 * panel.tabBar.tabSize + 10, panel.tabBar.y + 5);
        assertEquals(2, panel.config.model.selectedIndex);
        // Both the skill list and the points must have arrived; startTime holds the ki points on
        // this page, 300 at the start.
        HeadlessGame.waitFor(() -> panel.slotItems.length == 1 && world.startTime == 300);
        StagesTest.press(panel, 4000);
        assertEquals("Fire strike", panel.lines[1].text);
        // Before the skill is raised, the level line reads 0 of 3.
        assertEquals(UiStrings.levelTexts[4] + "0/3", panel.lines[2].text);
        assertFalse(panel.buttonNext.active);
        StagesTest.press(panel.buttonNext, 3001);
        // Each level costs 100 points here: 300 becomes 200 after the first press and 0 after the
        // second, while spriteOffset follows the level (1, then 2).
        HeadlessGame.waitFor(() -> world.startTime == 200 && panel.slotItems[0].spriteOffset == 1);
        assertEquals(UiStrings.levelTexts[4] + "1/3", panel.lines[2].text);
        StagesTest.press(panel.buttonNext, 3001);
        HeadlessGame.waitFor(() -> world.startTime == 0 && panel.slotItems[0].spriteOffset == 2);
        // With no points left for the next level, the button's active flag turns on.
        assertTrue(panel.buttonNext.active);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server's amount windows: StatsScreen (105) takes the amount at the chosen option's rate
    // from the gold (A/-89) and shows the gold left; more than the gold is refused. Its drop-down's
    // second row, over the amount field, takes the tap that picks it. StatusPanel
    // (109) takes seconds from the kept ones (A/-94) and shows the seconds left, for 1% in gold.
    @Test
    public void amountWindowsSendTheirAmounts() throws Exception {
        GameClient world = StagesTest.enterWorld("chau", "Kim");
        StatsPart.open(HeadlessGame.server, "Kim", StatsPart.STATS);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof StatsScreen);
        StatsScreen stats = (StatsScreen) world.rootContainer;
        // EventsTest.centred checks the window's placement before any amount is entered.
        EventsTest.centred(stats);
        // The window's gold is read from the active creature's experience field, and every later
        // gold check compares against this value.
        long gold = Creature.getActiveCreature().experience;
        // An amount of 99999 is more than the gold, so the window refuses it and nothing is taken.
        amount(stats, stats.inventory, "99999");
        HeadlessGame.waitFor(() -> "Không đủ vàng".equals(world.messageText));
        ScrollingItemList rates = stats.heroState;
        PartyTest.tapAt(world, stats.x + rates.x + 5, stats.y + rates.y + 5);
        HeadlessGame.waitFor(() -> rates.showSelector);
        // The second row lies one itemHeight below the drop-down panel's top; the tap falls over
        // the amount field, and the drop-down must take it for index 1 to be picked.
        PartyTest.tapAt(world, stats.x + rates.x + 5, stats.y + rates.y + rates.selectionPanel.y + rates.itemHeight + 5);
        HeadlessGame.waitFor(() -> rates.listModel.selectedIndex == 1);
        amount(stats, stats.inventory, "3");
        // At the second option, 3 units cost 3 × 10 = 30 gold.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience == gold - 30);

        StatsPart.open(HeadlessGame.server, "Kim", StatsPart.STATUS);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof StatusPanel);
        StatusPanel status = (StatusPanel) world.rootContainer;
        EventsTest.centred(status);
        // The status window opens with 600 kept seconds.
        assertEquals(600, status.elapsedSeconds);
        amount(status, status.sessionSource, "200");
        // Taking 200 seconds leaves 600 - 200 = 400, and 1% of 200 (2 gold) brings the gold from
        // gold - 30 to gold - 28.
        HeadlessGame.waitFor(() -> status.elapsedSeconds == 400 && Creature.getActiveCreature().experience == gold - 28);
        Thread.sleep(300);
        assertNull(HeadlessGame.frameFailure);
    }

    // the open page scrolled to its end, its rows and row buttons drawn as a frame draws them (a
    // row's missing button throws)
    static void drawPage(GameMessageHandler panel) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The page list is taken from the page tab's current selection, so this draws
            // whichever page showPage chose last.
            ListWidget list = panel.cells2[0][panel.buttons2[0].getSelected()];
            // Scrolling to the end makes the last rows, and their buttons, the ones that get
            // painted.
            list.scrollOffset = list.getMaxScroll();
            AssetRegistry.canvas.begin();
            try {
                // The painting throws when a row has no button, and the throw reaches the test
                // through onGameThread.
                panel.paintGrid(AssetRegistry.canvas);
            } finally {
                // The canvas is ended even when painting throws, so later frames do not find it
                // still begun.
                AssetRegistry.canvas.end();
            }
            return null;
        });
    }

    // the amount in the window's field, then its OK button (100)
    static void amount(BaseWidget window, StatusLabel field, String text) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The text is set on the game thread, where the widget lives; the OK press goes
            // through StagesTest.press afterwards.
            field.setText(text);
            return null;
        });
        StagesTest.press(window, 100);
    }

    // The panel is closed on its tab 1: its close (which threw) keeps that tab (GameState.revision, read
    // by getRevision and its item menus) as the world's lastIndex, and it reopens on it.
    @Test
    public void panelReopensOnItsLastTab() throws Exception {
        GameClient world = StagesTest.enterWorld("chi", "Hue");
        GameMessageHandler panel = openPanel(world);
        HeadlessGame.onGameThread(() -> {
            // Tab 1 is chosen and the panel closed in one game-thread step, so the close records
            // tab 1 as the world's lastIndex.
            panel.onStateChanged(1);
            panel.beginClose();
            return null;
        });
        assertEquals(1, world.lastIndex);
        HeadlessGame.onGameThread(() -> {
            panel.onStateChanged(0); // another screen's tab in the meantime
            return null;
        });
        GameMessageHandler again = openPanel(world);
        // The reopened panel is a new object that reads tab 1 back from the world, not from the
        // old panel.
        assertEquals(1, again.getRevision());
        HeadlessGame.onGameThread(() -> {
            again.onStateChanged(0); // closed on tab 0 again, where the other tests find it
            again.beginClose();
            return null;
        });
        assertNull(HeadlessGame.frameFailure);
    }

    // the pointer's press and release at a point of a window over the world
    static void tap(GameClient world, ComponentContainer2 window, int x, int y) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Coordinates are relative to the window, so its position is added. The press and
            // release happen in one game-thread step, so no frame runs between them.
            world.onTouchDown(window.x + x, window.y + y);
            world.onTouchUp(window.x + x, window.y + y);
            return null;
        });
    }

    // the level panel, as the user opens it: the HUD's menu button, then the footer's third entry (1103)
    // the panel's page tab at index
    static void showPage(GameMessageHandler panel, int index) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The hit area carries the tab list as its source; setting its selectedIndex and
            // passing the area to applyAnimationFrame acts as a tap on that tab.
            Message2 page = panel.buttons2[0].getHitArea();
            page.source.selectedIndex = index;
            panel.applyAnimationFrame(page, 0, 0);
            return null;
        });
    }

    static GameMessageHandler openPanel(GameClient world) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Any dialog left from an earlier step is cleared first, so the menu taps below reach
            // the HUD.
            world.clearDialog();
            return null;
        });
        InventoryTest.tap(world, world.menuButton);
        // The footer's third button can be tapped only once its frames are loaded, so the wait
        // keeps the tap from falling on an empty button.
        HeadlessGame.waitFor(() -> world.footerButtons[2].frameState.frames.length > 0);
        InventoryTest.tap(world, world.footerButtons[2]);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof GameMessageHandler);
        return (GameMessageHandler) world.rootContainer;
    }
}
