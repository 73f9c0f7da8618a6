/*
 * Drives the events windows of a headless client against the local GameServer. open() clears the
 * dialog, has EventPart announce a window on the server, and waits until the world's rootContainer
 * is of the expected class. The tests then act on that window in two ways: synthetic Message2
 * events run on the game thread (click, choose), or taps at computed screen points. They then wait
 * for the server's answer to change fields, currency, bag levels or messageText. One world is
 * entered for the whole class, so currency, bag and messages carry over between tests, and each
 * test ends by checking that no frame threw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.EventPart;
import standin.MarketPart;

// the game server stand-in opens each events window on the world (its constructor reads the
// message); a claim or spin sends the window's request and the window shows the reward the stand-in
// gives; a spin with none left is refused with the stand-in's message.
public class EventsTest {
    /**
     * Shared by every test and never re-entered, so tests read currency or bag counts as a
     * baseline before acting instead of assuming fixed values.
     */
    static GameClient world;

    @BeforeClass
    public static void enter() throws Exception {
        // boot() must come first: it shows the login screen and starts the server that enterWorld
        // logs in to.
        HeadlessGame.boot();
        world = HeadlessGame.enterWorld("ev", "Hoa");
    }

    // the window the stand-in opens, on top of the world
    static <T> T open(byte window, Class<T> type) throws Exception {
        // Clearing first means the wait below cannot be met by a window of the same class left
        // open earlier; levelRewardIsTaken relies on this when it opens MenuScreen4 three times in
        // a row.
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });
        // The announce is sent from the test thread and reaches the client asynchronously, hence
        // the wait that follows.
        EventPart.announce(HeadlessGame.server, window);
        // waitFor also lets the game thread finish its current frame after the check passes, so
        // the window's constructor has read the whole message before the cast.
        HeadlessGame.waitFor(() -> type.isInstance(world.rootContainer));
        return type.cast(world.rootContainer);
    }

    // a window that BaseScreen3.positionAt placed stands centred with its close button
    static void centred(BaseWidget window) {
        // Integer halving of each side: with a screenWidth of 1024 and a window 301 wide, 512 -
        // 150 = 362.
        assertEquals(GameConfig2.getInstance().screenWidth / 2 - window.width / 2, window.x);
        assertTrue(window.children.contains(window.mainButton));
    }

    // a window that BaseScreen3.positionAt placed stands centred, and a tap on its close button (-7) closes it
    static void closesCentred(BaseScreen screen, BaseWidget window) throws Exception {
        centred(window);
        // The tap is sent only once the close button's frameState is set.
        HeadlessGame.waitFor(() -> window.mainButton.frameState != null);
        // The button's x and y are relative to its window, so the window's position is added; the
        // 5-pixel offset lands just inside the button's top-left corner.
        PartyTest.tapAt(screen, window.x + window.mainButton.x + 5, window.y + window.mainButton.y + 5);
        // Closing is judged by the window leaving the screen's screenStack.
        HeadlessGame.waitFor(() -> !screen.screenStack.contains(window));
    }

    // the counts of the bag's items, summed
    static long bagCount() {
        // Summed in a long: spin prizes of up to 4000000 per spin are added to the other stacks.
        long count = 0;
        for (Item item : Creature.getActiveCreature().effects) {
            // Empty bag slots are null and count as zero; level holds the stack's count.
            count += item == null ? 0 : item.level;
        }
        return count;
    }

    // a click on the window's control with this id (BaseScreen3.onAction's form)
    static void click(BaseWidget screen, int id, Object data) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The message carries the control id and the data, with the screen as its target. It
            // is delivered on the game thread so it cannot race a frame that is drawing.
            screen.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, null, screen, data), 0, 0);
            return null;
        });
    }

    @Test
    public void eventWindowClaimsEntriesAndSpinsTheWheel() throws Exception {
        GameScreen screen = open(EventPart.GAME_EVENT, GameScreen.class);
        // The server's event gives the first tab's first group two entries and the player two
        // spins.
        assertEquals(2, screen.entries[0][0].length);
        assertEquals(2, screen.spinCount);
        // the claimable entry's five potions join the five in the bag; the entry is done
        click(screen, 2000, screen.entries[0][0][0]);
        HeadlessGame.waitFor(() -> screen.entries[0][0][0].state == 2);
        // Bag slot 2 holds the potions: the 5 already there plus the entry's 5 makes 10.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().effects[2].level == 10);

        // the first time prize: its button shows it claimed, the gold is in
        int gold = GameClient.current().currency;
        click(screen, 1200, null);
        // Both the flag and the button's label must change before the gold is checked.
        HeadlessGame.waitFor(() -> screen.claimedFlags[0] && screen.claimButtons[0].label.equals(Labels.claimedLabel));
        assertEquals(gold + 100, GameClient.current().currency);

        // each spin pays the count that the window announces for its segment into the bag
        int[] counts = {30, 60, 900000, 4000000, 600, 725, 850, 1000};
        // Runs exactly twice, matching the spinCount of 2 asserted above.
        for (int spin = 2; spin > 0; spin--) {
            long before = bagCount();
            click(screen, 1205, null);
            // The bag is read only after the wheel stops turning.
            HeadlessGame.waitFor(() -> !screen.spinning);
            assertTrue(world.messageText.startsWith(Labels.rewardAnnouncement));
            assertEquals(before + counts[screen.targetSegment], bagCount());
            // Cleared so that the next spin's startsWith check sees a new announcement, not this
            // one.
            world.messageText = null;
        }
        assertEquals(0, screen.spinCount);
        // A third spin, with spinCount at 0, must be refused by the server's message.
        click(screen, 1205, null);
        HeadlessGame.waitFor(() -> "No spins left".equals(world.messageText));
        // frameFailure keeps the first exception any frame threw since boot and is never reset, so
        // null here also covers the earlier tests in this class.
        assertNull(HeadlessGame.frameFailure);
    }

    // the pages that the event window's loadState hides leave its page strips: on the event tab (1), whose
    // third page is hidden, a tap on the strip's third tab opens the fourth page
    @Test
    public void hiddenPagesLeaveTheEventWindowsStrips() throws Exception {
        GameScreen screen = open(EventPart.GAME_EVENT, GameScreen.class);
        // The first tab's strip lists three pages.
        assertEquals(3, screen.tabMenus[0].parent.model.items.length);
        HeadlessGame.onGameThread(() -> {
            // Switch to tab 1 first, so that tabMenus[1] is the strip on show.
            screen.onStateChanged(1);
            Message2 tap = screen.tabMenus[1].getHitArea();
            // Index 2 is the third visible tab of the strip, not the third page.
            tap.source.selectedIndex = 2;
            screen.applyAnimationFrame(tap, 0, 0);
            return null;
        });
        // The selected page is 3: visible index 2 skips the hidden third page and maps to the
        // fourth.
        assertEquals(3, screen.tabMenus[1].getSelected());
        assertEquals(Labels.subTabTitles1[3], screen.tabMenus[1].parent.model.items[screen.tabMenus[1].parent.getSelected()]);
        assertNull(HeadlessGame.frameFailure);
    }

    @Test
    public void listsOpenWithTheServersData() throws Exception {
        // The ranking's first row carries the character's own name as its rightLabel.
        ListScreen ranking = open(EventPart.RANKING, ListScreen.class);
        assertEquals("Arena", ranking.title);
        assertEquals("Hoa", ((RankEntry) ranking.entries.get(0)).rightLabel);
        // a click on a name of a row opens the row's menu; its second entry (2003) sends that row's name (78)
        HeadlessGame.onGameThread(() -> {
            ranking.scrollBar.selectedIndex = 0;
            // Hit code 1003 on the scroll bar's row 0, at point (200, 10), opens that row's menu
            // as activeMenu.
            ranking.applyAnimationFrame(new Message2(1003, 0, 0, 0, 0, ranking.scrollBar, ranking), 200, 10);
            OptionList menu = (OptionList) ranking.activeMenu;
            menu.list.selectedIndex = 1;
            // A null message applies the menu's current selection, as FriendsTest.pick also relies
            // on.
            menu.applyAnimationFrame(null, 0, 0);
            return null;
        });
        // This answer from the server shows that the row's name was sent with 2003.
        HeadlessGame.waitFor(() -> "No player named Rival".equals(world.messageText));
        // it stands centred with its rows inside it, and its close button (-7) closes it
        assertEquals((GameConfig2.getInstance().screenWidth - ranking.width) / 2, ranking.x);
        // The rows' bottom edge lies inside the window's height.
        assertTrue(ranking.scrollBar.y + ranking.scrollBar.height < ranking.height);
        PartyTest.tapAt(world, ranking.x + ranking.mainButton.x + 5, ranking.y + ranking.mainButton.y + 5);
        HeadlessGame.waitFor(() -> !world.screenStack.contains(ranking));
        RowListScreen rows = open(EventPart.ROWS, RowListScreen.class);
        assertEquals("Mine", rows.rows[0].name);
        GridMenuScreen prizes = open(EventPart.PRIZES, GridMenuScreen.class);
        assertEquals(3, prizes.itemSlots[2].itemId);
        // Id 300 with slot index 2 opens that slot's menu.
        click(prizes, 300, 2);
        assertTrue(prizes.activeMenu != null);
        closesCentred(world, prizes);
        assertNull(HeadlessGame.frameFailure);
    }

    // the lucky wheel's spin (-10 [b 1]) stops in the stand-in's sector and then shows its skill and
    // lives (the prize 164 × lives, in the bag too); the second spin (stage 1, below WheelScreen's 2) stops
    // too, at stage 2, whose button sends nothing
    @Test
    public void theWheelStopsWhereTheServerSays() throws Exception {
        WheelScreen wheel = open(EventPart.WHEEL, WheelScreen.class);
        // the state comes (rank 1): the spin button is on (Button2.visible off) and a tap takes it
        HeadlessGame.waitFor(() -> wheel.rank == 1 && !wheel.backButton.disabled && wheel.backButton.frameState != null);
        PartyTest.tapAt(world, wheel.x + wheel.backButton.x + 5, wheel.y + wheel.backButton.y + 5);
        // targetSlot turns non-negative once the server names the sector.
        HeadlessGame.waitFor(() -> wheel.targetSlot >= 0);
        HeadlessGame.waitFor(() -> !wheel.spinning && wheel.stage == 1);
        assertEquals(wheel.targetSlot, wheel.shownRank);
        // lives is the stopping slot plus one, e.g. slot 3 gives 4 lives.
        assertEquals(wheel.targetSlot + 1, wheel.lives);
        assertEquals(wheel.lives, wheel.slots[0].getDisplayLevel());
        assertEquals(wheel.lives, Creature.getActiveCreature().findEffect(164).level);
        int first = wheel.lives;
        // Id 1001 starts the second spin.
        click(wheel, 1001, null);
        HeadlessGame.waitFor(() -> wheel.targetSlot >= 0);
        HeadlessGame.waitFor(() -> !wheel.spinning && wheel.stage == 2);
        assertEquals(wheel.targetSlot + 1, wheel.lives);
        // Both spins' lives add up in the bag's effect 164: 4 then 2 gives 6.
        assertEquals(first + wheel.lives, Creature.getActiveCreature().findEffect(164).level);
        click(wheel, 1001, null);
        // Checked at once: at stage 2 the button sends nothing, so no spin ever starts.
        assertFalse(wheel.spinning);
        closesCentred(world, wheel);
        assertNull(HeadlessGame.frameFailure);
    }

    // a board (BoardScreen, opened by the stand-in's 102) lists its items; an item's panel buys it (113)
    @Test
    public void aBoardSellsItsItems() throws Exception {
        // Cleared as open() does, since this board is opened through MarketPart rather than
        // EventPart.
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });
        MarketPart.openBoard(HeadlessGame.server, "Hoa", 18, "Gold board");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof BoardScreen);
        BoardScreen board = (BoardScreen) world.rootContainer;
        // The first grid holds four items.
        assertEquals(4, board.items[0].length);
        // each item shows its price, the one that the buy takes
        assertEquals(20, board.items[0][3].getEffectiveLevel());
        int gold = world.currency;
        ItemActionHandler panel = HeadlessGame.onGameThread(() -> {
            // Hit code 3003 on the first grid opens a PopupMenu whose parent is the item's action
            // panel, returned to the test thread.
            board.applyAnimationFrame(new Message2(3003, 0, 0, 0, 0, board.grids2[0], board), 0, 0);
            return ((PopupMenu) board.activeMenu).parent;
        });
        // Action 101 on the panel buys the item.
        InventoryTest.press(panel, 101);
        // The currency must drop by exactly the price shown above.
        HeadlessGame.waitFor(() -> world.currency == gold - 20);
        assertEquals("10 × Iron ore", world.messageText);
        // Cleared so that later checks on messageText start empty.
        world.messageText = null;
        assertNull(HeadlessGame.frameFailure);
    }

    // a tap on row `row` of the screen's list `list`
    static void choose(BaseWidget screen, ListWidget list, int row, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            list.selectedIndex = row;
            // The list builds the message for this id itself, after its selectedIndex is set to
            // the row.
            screen.applyAnimationFrame(list.createMessage(id, screen), 0, 0);
            return null;
        });
        // A fixed 200 ms pause, not a condition, gives any request the choice sends time to be
        // answered.
        Thread.sleep(200);
    }

    @Test
    public void scheduleShowsTheDaysGuidesAndFields() throws Exception {
        ScheduleScreen schedule = open(EventPart.SCHEDULE, ScheduleScreen.class);
        // The schedule's description holds two lines.
        assertEquals(2, schedule.descriptionLines.size());
        // each of its four pages has a named tab
        assertEquals(4, schedule.tabBar.model.items.length);
        // An empty label would mean a page with no name.
        assertFalse(java.util.Arrays.asList(schedule.tabBar.model.items).contains(""));
        // Sunday has one event
        choose(schedule, schedule.headerBar.itemList, 6, 1001);
        assertEquals(1, schedule.entryList.rowCount);
        // the guides' tab: the fifth guide shows its text and its six reward items
        HeadlessGame.onGameThread(() -> {
            // Page 2 is the guides; the pause lets the switch settle before a row is picked.
            schedule.onStateChanged(2);
            return null;
        });
        Thread.sleep(200);
        // Row 4 of the guides' panel is the fifth guide; 9980 opens it.
        choose(schedule, schedule.panels[2][0], 4, 9980);
        assertEquals(2, schedule.optionLines.size());
        assertEquals(6, schedule.subOptions[4].length);
        // the fields' tab: the first field's details
        HeadlessGame.onGameThread(() -> {
            schedule.onStateChanged(3);
            return null;
        });
        Thread.sleep(200);
        // 9982 on row 0 of the first side panel shows the first field's details.
        choose(schedule, schedule.sidePanels[0], 0, 9982);
        assertEquals("Field 49", ((MenuItem2) schedule.menuEntries.get(0)).text);
        assertTrue(schedule.showingDetails);
        // the village head's row (61), back from its details: the action (1011) walks the player to the NPC
        HeadlessGame.waitFor(() -> world.mapObjects.size() > 0);
        int fromX = Creature.getActiveCreature().x;
        choose(schedule, schedule.sidePanels[0], 1, 9982);
        // 9983 goes back from the details, then 1011 runs the row's action.
        click(schedule, 9983, null);
        click(schedule, 1011, null);
        assertEquals(61, world.activeTarget.group);
        // The player must have moved more than 40 pixels right of where it stood.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().x > fromX + 40);
        assertNull(HeadlessGame.frameFailure);
    }

    @Test
    public void levelRewardIsTaken() throws Exception {
        MenuScreen4 level = open(EventPart.LEVEL, MenuScreen4.class);
        // The offer is for level 10.
        assertEquals(10, level.level);
        click(level, 1000, null);
        // Claiming (1000) shows the gold message and closes the window.
        HeadlessGame.waitFor(() -> "+1000 gold".equals(world.messageText));
        assertFalse(world.rootContainer instanceof MenuScreen4);
        // claimed once: announced and confirmed again, it pays nothing
        int gold = world.currency;
        // A freshly opened window for the same level is claimed again.
        click(open(EventPart.LEVEL, MenuScreen4.class), 1000, null);
        HeadlessGame.waitFor(() -> "Already claimed".equals(world.messageText));
        assertEquals(gold, world.currency);
        // A third copy is opened only to check its placement and its close button.
        closesCentred(world, open(EventPart.LEVEL, MenuScreen4.class));
        assertNull(HeadlessGame.frameFailure);
    }
}
