/*
 * Exercises the stage and mini-game screens: ranking and events, the flip-cells grid, the wheel,
 * the card table, the chat colour and emoticon pickers, the upgrade stone, the level panel's set
 * swap, stage results and the result list. Each test opens its screen from the server or from the
 * menus, then fires message ids straight at the screen handlers on the game thread. All tests
 * share one boot through enterWorld, which returns to a fresh login screen after the first test,
 * so each test uses its own account. press, menu, putOnBoard, openBag, wear and choose are shared
 * helpers that other test classes also call.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

// the stage and mini-game screens, each from its entry, through their own handlers, against
// the stand-in's answers.
public class StagesTest {
    /**
     * Static, so it survives JUnit creating a new instance for each test method.
     */
    static boolean booted;

    // one boot for the class; each test logs in again from the login screen with a new account
    static GameClient enterWorld(String user, String name) throws Exception {
        if (booted) {
            // Later tests only replace the current screen with a fresh login screen; the rest of
            // the game state, including windows left on the world, carries over.
            HeadlessGame.onGameThread(() -> GameConfig2.getInstance().screen = LoginScreen.showLoginScreen());
        } else {
            HeadlessGame.boot();
            booted = true;
        }
        return HeadlessGame.enterWorld(user, name);
    }

    // The ranking window opens from its entry (OptionMenu 15) in the stand-in's command menu (the NPC's
    // windows menu, "Người chơi", "Xếp hạng"); a ranking tab asks for its list (-22) and shows the
    // stand-in's players, each level read alike on every tab and each class in the Phái column (max); the events tab (mode 3) asks for the events (A/-57) and a tapped event shows its text.
    @Test
    public void rankingAndEvents() throws Exception {
        GameClient world = enterWorld("an", "Mai");
        // the windows that the class's earlier tests left open on the world are closed first
        HeadlessGame.onGameThread(() -> {
            while (!world.screenStack.isEmpty()) {
                // The loop relies on each popScreen(0) removing one window from the stack.
                world.popScreen(0);
            }
            return null;
        });
        // a Cung thủ who killed two monsters (-65 [skill][id], three hits each) is of level 1
        PartyTest.Peer tuan = new PartyTest.Peer("Tuan", 1);
        for (int hit = 0; hit < 6; hit++) {
            // hit / 3 + 1 gives the monster ids 1, 1, 1, 2, 2, 2: three hits on each of two
            // monsters.
            tuan.out.write(new byte[] {-65, 0, (byte) (hit / 3 + 1)});
        }
        // The ranking is read only after Tuan has received seven messages of type 6, so that his
        // kills are already counted.
        HeadlessGame.waitFor(() -> tuan.received.stream().filter(type -> type == 6).count() == 7);
        OptionMenu windows = NpcDialogueTest.choose(NpcDialogueTest.talkToNpc(world));
        MenusTest.pick(windows, 9);
        HeadlessGame.waitFor(() -> world.rootContainer != windows);
        // Entry 9 of the NPC's windows menu, then entry 5 of the menu that replaces it, lead to
        // the stage select screen.
        MenusTest.pick((OptionMenu) world.rootContainer, 5);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof StageSelectScreen);
        StageSelectScreen stages = (StageSelectScreen) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            // The tab bar's hit-area message is reused with its source set to index 0, the first
            // ranking tab.
            Message2 tab = stages.mainView.getHitArea();
            tab.source.selectedIndex = 0;
            stages.applyAnimationFrame(tab, 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> stages.rows.length > 0);
        assertEquals("Mai", stages.rows[stages.rows.length - 1].name);
        assertEquals(0, stages.rows[stages.rows.length - 1].current); // her level: no experience yet
        // The player's own row comes last, and its max equals the player's facingX.
        assertEquals(Creature.getActiveCreature().facingX, stages.rows[stages.rows.length - 1].max);
        // his level reads 1 on each tab: the first draws a tenth of timeMs, the others the count
        MapTile his = Arrays.stream(stages.rows).filter(row -> row.name.equals("Tuan")).findFirst().get();
        assertEquals(1, his.current);
        // timeMs / 10 == 1 holds for 10 to 19, so the first tab shows the same level, 1, as the
        // others.
        assertEquals(1, his.timeMs / 10);
        assertEquals(1, his.max);
        assertEquals(stages.rows.length, stages.actionBox.rowCount);

        HeadlessGame.onGameThread(() -> {
            ButtonManager modes = stages.tabBar;
            // tabBar.x + 3 * 72 + 10 lands inside the fourth 72-pixel tab, index 3, which then
            // shows up as GameClient.mode == 3.
            stages.applyAnimationFrame(modes.getHitArea(), modes.x + 3 * 72 + 10, modes.y + 5);
            return null;
        });
        HeadlessGame.waitFor(() -> stages.groups != null);
        assertEquals(3, GameClient.mode);
        HeadlessGame.onGameThread(() -> {
            // A message with id 9980 is built for event box 0, with its first event selected.
            Message2 event = stages.boxes[0].createMessage(9980, stages);
            event.source.selectedIndex = 0;
            stages.applyAnimationFrame(event, 0, 0);
            return null;
        });
        // Asserted without waiting, because the detail text is set within the handler call on the
        // game thread.
        assertTrue(stages.showingDetail);
        assertTrue(stages.lines.contains("Phần thưởng theo thứ hạng."));
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server opens the flip-cells board (68) of twelve cells; a tap on an empty slot past them
    // opens nothing; start spends the bag's ticket (936): after the countdown (A/-85) the stand-in's
    // cell is outlined and reset comes back; a second start, with no ticket left, is refused with its
    // message and no countdown.
    @Test
    public void cellGridRoundThenRefusedWithoutATicket() throws Exception {
        GameClient world = enterWorld("binh", "Lan");
        standin.StagePart.openCellGrid(HeadlessGame.server, "Lan");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof CellGridScreen);
        CellGridScreen grid = (CellGridScreen) world.rootContainer;
        // The server's board has twelve cells, while the slot grid has more slots than that.
        assertEquals(12, grid.cells.length);
        // slot 13, in the grid's fourth row of four, is past the twelfth cell
        SlotButton slots = grid.gridView;
        // With 32-pixel slots, x + 37 is column 1 and y + 101 is row 3; at four slots per row that
        // gives index 3 * 4 + 1 = 13.
        CharacterStatsTest.tap(world, grid, slots.x + 32 + 5, slots.y + 3 * 32 + 5);
        assertEquals(13, slots.selectedIndex);
        assertNull(grid.activeMenu);
        // 100 is start; a countdown already running right after the press shows that the ticket
        // was accepted.
        press(grid, 100);
        assertTrue(grid.countdown > 0);
        // When the round ends, reset (bottom) is enabled, start (top) is disabled, and one cell
        // holds the item named by selectedIndex2.
        HeadlessGame.waitFor(() -> !grid.bottomButton.disabled);
        assertTrue(grid.topButton.disabled);
        assertTrue(Arrays.stream(grid.cells).anyMatch(cell -> cell.itemId == grid.selectedIndex2));
        assertNull(Creature.getActiveCreature().findEffect(936));
        // 101 resets the board, then a second start finds no ticket 936, so it shows the message
        // and the countdown stays at 0.
        press(grid, 101);
        press(grid, 100);
        assertEquals(Labels.missingEffectMessage, world.messageText);
        assertEquals(0, grid.countdown);
        EventsTest.closesCentred(world, grid);
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server opens the wheel (70) with twenty items; start (A/-35) spends 40 of the 60 gems (160)
    // the wheel counts (the stores) and the stand-in's item shows in the middle; the next start is refused.
    @Test
    public void wheelRoundThenRefusedWithoutGems() throws Exception {
        GameClient world = enterWorld("chi", "Hoa");
        standin.StagePart.openWheel(HeadlessGame.server, "Hoa");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof BattleScreen2);
        BattleScreen2 wheel = (BattleScreen2) world.rootContainer;
        assertEquals(20, wheel.items.length);
        assertEquals(GameConfig2.getInstance().screenWidth / 2 - wheel.width / 2, wheel.x);
        // 60 gems before the start; the round takes 40, leaving 20, which is less than the next
        // start needs, so that start is refused.
        assertEquals(60, Creature.getActiveCreature().sumSlotsOfType(160));
        press(wheel, 100);
        // with the gems, the wheel turns a while (locked), then asks (A/-35) and shows the stand-in's item
        HeadlessGame.waitFor(() -> !wheel.locked && wheel.selected != null);
        assertEquals(20, Creature.getActiveCreature().sumSlotsOfType(160));
        press(wheel, 100);
        HeadlessGame.waitFor(() -> "You need 40 × item 160".equals(world.messageText));
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server opens the card table (71); the bag tab's first two cards (whatever a new character
    // holds) go on the board (150, A/-47), the first is kept (152) and the stand-in prices the fusion;
    // submit (-50) fuses them: the kept card shows a stage up, the other card and 100 gold are gone.
    // One card alone isn't sent: the warning blinks.
    @Test
    public void cardTableFusesTwoCards() throws Exception {
        GameClient world = enterWorld("em", "Thu");
        standin.StagePart.openCardTable(HeadlessGame.server, "Thu");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof CardGameScreen);
        CardGameScreen table = (CardGameScreen) world.rootContainer;
        putOnBoard(table);
        // With only one card on the board, submit sends nothing; timers[1] running is the warning
        // blink.
        press(table, 0);
        assertTrue(table.timers[1] > 0);
        putOnBoard(table);
        // buttons[2] slot 0 with id 1003 opens the first board card's menu, where action 152 keeps
        // it; requiredCount becoming 100 is the fusion price.
        press(menu(table, table.buttons[2], 0, 1003), 152);
        HeadlessGame.waitFor(() -> table.requiredCount == 100);
        Item kept = table.boardCards[0];
        int stage = kept.stage;
        // The second card's nextId is kept as the bag index that must be empty once the fusion has
        // spent the card.
        int spent = table.boardCards[1].nextId;
        press(table, 0);
        // The fusion is done once selectedCard exists and is exactly one stage above the kept
        // card.
        HeadlessGame.waitFor(() -> table.selectedCard != null && table.selectedCard.stage == stage + 1);
        assertEquals(kept.getDefinition().name, table.selectedCard.getDefinition().name);
        // stages count half stars: the card's next step (stage 3 after 2) reads a half star more
        Item next = new Item(kept.itemId);
        next.stage = (byte) (table.selectedCard.stage + 1);
        // An Item one stage higher must format differently, which shows that formatStage tells
        // adjacent stages apart.
        assertNotEquals(table.selectedCard.formatStage(), next.formatStage());
        // The 1000 starting gold minus the price of 100 leaves 900.
        assertEquals(900, Creature.getActiveCreature().experience);
        assertNull(Creature.getActiveCreature().effects[spent]);
        Thread.sleep(500);
        assertNull(HeadlessGame.frameFailure);
    }

    // the bag tab's first card goes on the board (150); the board tab comes back
    static void putOnBoard(CardGameScreen table) throws Exception {
        HeadlessGame.onGameThread(() -> {
            table.onStateChanged(2);
            // Tab 2 is the bag tab; refreshCells fills its grid before the menu reads slot 0.
            table.refreshCells();
            return null;
        });
        press(menu(table, table.grids[0], 0, 5001), 150);
        HeadlessGame.onGameThread(() -> {
            // Back to tab 0, the board, so the next step sees the placed card.
            table.onStateChanged(0);
            return null;
        });
    }

    // a tap on a slot of a grid opens its item menu
    static ItemActionHandler menu(ComponentContainer2 screen, SlotButton grid, int slot, int id) throws Exception {
        // The slot is set first, then the id is fired with the grid as its source; the popup that
        // opens is returned through its parent, so callers can press an action id on that handler.
        return HeadlessGame.onGameThread(() -> {
            grid.selectedIndex = slot;
            screen.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, grid, screen), 0, 0);
            return ((PopupMenu) screen.activeMenu).parent;
        });
    }

    static void press(Event2 target, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // A bare Message2 carrying only the id, with the target as its last argument; used for
            // buttons and prompt answers throughout these tests.
            target.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, null, target), 0, 0);
            return null;
        });
    }

    // The chat's colour picker (5006) is refused outside the colours' paid period; once the stand-in
    // grants one (100), it opens (PuzzleScreen), a tapped colour is kept after its countdown and the
    // picker closes, and the next chat line (21) goes out in that colour and comes back (84).
    @Test
    public void chatColourPickerRound() throws Exception {
        GameClient world = enterWorld("hai", "Ngoc");
        PartyScreen chat = (PartyScreen) PartyTest.openFromMenu(9);
        HeadlessGame.onGameThread(() -> {
            // The tab past the last one is the message tab.
            chat.onStateChanged(chat.getTabCount());
            return null;
        });
        press(chat, 5006);
        // Before any grant, 5006 only shows a message and opens no menu.
        assertEquals(Texts.fullLabel, world.messageText);
        assertNull(chat.activeMenu);

        standin.ColourPart.grant(HeadlessGame.server, "Ngoc", 3600);
        // The wait compares world.centerY with the current seconds to see that the 3600 grant has
        // been applied.
        HeadlessGame.waitFor(() -> world.centerY > AppUtils.currentSeconds());
        press(chat, 5006);
        PuzzleScreen picker = (PuzzleScreen) chat.activeMenu;
        HeadlessGame.onGameThread(() -> {
            picker.board.selectedIndex = 3;
            // The picker's first frame message is replayed as its confirm with board index 3
            // selected, which sets the command prefix to c#green.
            picker.applyAnimationFrame((Message2) picker.getFrames().get(0), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> chat.activeMenu == null);
        assertEquals("c#green", world.commandPrefix);
        HeadlessGame.onGameThread(() -> {
            // on the general channel (the message tab opens on the party's)
            chat.slotPicker.setSelected(0);
            // syncSlots applies the changed picker before the line is sent.
            chat.syncSlots();
            chat.nameField.setText("Chào");
            chat.applyAnimationFrame(new Message2(5002, 0, 0, 0, 0, null, chat), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> chat.slots[0].items.size() == 1);
        // The stored line keeps the tag inside its text; the tag is dropped only when the line is
        // drawn.
        assertEquals("Ngoc: c#greenChào", ((MenuItem2) chat.slots[0].items.get(0)).text);
        // the line is drawn as rich text: its tag makes the text after it green and is not shown
        HeadlessGame.waitFor(() -> TextRenderer.smallFont.cache.get("-1_Ngoc: c#greenChào") != null);
        // The drawn runs are cached under "-1_" plus the line; the last run holds the text after
        // the tag, with the colour that the tag gives it.
        Vector runs = ((ElapsedQueue) TextRenderer.smallFont.cache.get("-1_Ngoc: c#greenChào")).queue;
        assertEquals("Chào", ((TextRun) runs.lastElement()).text);
        assertEquals(-7812062, ((TextRun) runs.lastElement()).color);

        // in the same period the emoticon picker (5003) opens: scrolled to its end it draws its 35th
        // slot, whose pick goes into the line, drawn with that tag's icon in place of its code
        press(chat, 5003);
        InventoryPanel2 emoticons = (InventoryPanel2) chat.activeMenu;
        HeadlessGame.onGameThread(() -> emoticons.board.targetScroll = 140);
        // 140 asks for the end of the list, but the scroll settles at 60, so the wait is on 60
        // rather than on the target.
        HeadlessGame.waitFor(() -> emoticons.board.scrollOffset == 60);
        HeadlessGame.onGameThread(() -> {
            // Index 34 is the 35th slot; picking it writes ":-e32" into the text field.
            emoticons.board.selectedIndex = 34;
            emoticons.applyAnimationFrame((Message2) emoticons.getFrames().get(0), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> chat.activeMenu == null);
        assertEquals(":-e32", chat.nameField.text);
        HeadlessGame.onGameThread(() -> {
            chat.applyAnimationFrame(new Message2(5002, 0, 0, 0, 0, null, chat), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> TextRenderer.smallFont.cache.get("-1_Ngoc: c#green:-e32") != null);
        runs = ((ElapsedQueue) TextRenderer.smallFont.cache.get("-1_Ngoc: c#green:-e32")).queue;
        // The last run of the emoticon line carries icon 794 instead of text.
        assertEquals(794, ((TextRun) runs.lastElement()).iconId);
        assertNull(HeadlessGame.frameFailure);
    }

    // MovingUnit's stage (the bag, BaseScreen7): a worn sword with two entries of the stone's kind;
    // the bag's upgrade stone's Upgrade (174) lists the sword with them, its defence entry chosen
    // (-25 [stone][row 0][field 1]) rises by the stone's 5 and the stone is spent.
    @Test
    public void upgradeStoneRaisesAWornEntry() throws Exception {
        GameClient world = enterWorld("ich", "Vy");
        Creature player = Creature.getActiveCreature();
        // The sword's entries are "53,10,0;54,3,0" and the stone's is "53,5,0"; the second sword
        // entry's value 3 becomes 3 + 5 = 8, as the requirement list check below expects.
        standin.CraftPart.give(HeadlessGame.server, 1, 1, 0, -1, "53,10,0;54,3,0", 0);
        standin.CraftPart.give(HeadlessGame.server, 1037, 1, 0, -1, "53,5,0", 0);
        // Bag slot 6 being filled shows that both gifts arrived; the stone is expected there, and
        // it empties again when the stone is spent.
        HeadlessGame.waitFor(() -> player.effects[6] != null);
        ShopScreen bag = openBag(world);
        wear(world, bag, 5);
        HeadlessGame.waitFor(() -> player.slots[2] != null);
        press(InventoryTest.command(bag, 6), 174);
        OptionList sword = (OptionList) bag.activeMenu;
        assertEquals("- Sword", sword.labels[0]);
        assertArrayEquals(new String[] {"- Attack +10", "- Defence +3"}, sword.subOptions[0]);
        // The first choice picks the sword, row 0; the second picks field 1, the defence entry, in
        // the list that opens next.
        choose(sword, 0);
        choose((OptionList) bag.activeMenu, 1);
        HeadlessGame.waitFor(() -> player.effects[6] == null);
        assertEquals("53,10,0;54,8,0", player.slots[2].requirementList);
        // the stand-in's notice ("+5 → 8") is drawn whole: the font has each of its letters
        HeadlessGame.waitFor(() -> world.rootContainer instanceof LabelScreen);
        // Every letter of the notice must have a glyph in the small font, so that nothing is
        // dropped when it is drawn.
        for (char letter : String.join("", ((LabelScreen) world.rootContainer).mLabels).toCharArray()) {
            assertTrue("no glyph " + letter, Canvas2.getFont(TextRenderer.smallFont.slotIndex).getData().getGlyph(letter) != null);
        }
        assertNull(HeadlessGame.frameFailure);
    }

    // CardScreen (the level panel, GameMessageHandler): a row's swap button (1100, tapped where it is
    // drawn) slides the worn sword and the second set's empty slot past each other, then sends the row
    // (35); the stand-in's answer puts the sword in the second set and frees the panel; the second
    // set's button of the row brings it back.
    @Test
    public void levelPanelSwapsARowsTwoSets() throws Exception {
        GameClient world = enterWorld("kha", "Nam");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects[0] != null);
        ShopScreen bag = openBag(world);
        wear(world, bag, 0);
        HeadlessGame.waitFor(() -> player.slots[2] != null);
        Item sword = player.slots[2];
        GameMessageHandler panel = CharacterStatsTest.openPanel(world);
        CharacterStatsTest.tap(world, panel, panel.headerSlots[0].x + 5, panel.headerSlots[0].y + 5);
        // highlightIndex stays 0 while the swap slides, and turns negative once the server's
        // answer frees the panel.
        assertEquals(0, panel.highlightIndex);
        HeadlessGame.waitFor(() -> panel.highlightIndex < 0);
        assertNull(player.slots[2]);
        // The sword now sits in bagSlots[2], the same slot in the second set.
        assertEquals(sword.itemId, player.bagSlots[2].itemId);
        CharacterStatsTest.tap(world, panel, panel.columnButtons[0].x + 5, panel.columnButtons[0].y + 5);
        // The swap back is done only when both hold: the sword is worn again and the panel is
        // freed.
        HeadlessGame.waitFor(() -> player.slots[2] != null && panel.highlightIndex < 0);
        assertNull(player.bagSlots[2]);
        assertNull(HeadlessGame.frameFailure);
    }

    // the bag, its tab chosen (the shop's tab isn't chosen for it when it opens: an earlier window's stays)
    static ShopScreen openBag(GameClient world) throws Exception {
        ShopScreen bag = InventoryTest.openBag(world);
        HeadlessGame.onGameThread(() -> {
            // Passing getTabCount() chooses the tab that the bag commands act on, whichever tab an
            // earlier window left selected.
            bag.onStateChanged(bag.getTabCount());
            return null;
        });
        return bag;
    }

    // the bag slot's Wear (109), confirmed where it asks (2006)
    static void wear(GameClient world, ShopScreen bag, int slot) throws Exception {
        press(InventoryTest.command(bag, slot), 109);
        // Only some items ask for confirmation, so the prompt is answered only if it is already on
        // top right after the press.
        if (world.rootContainer instanceof PromptDialog) {
            press((PromptDialog) world.rootContainer, 2006);
        }
    }

    static void choose(OptionList list, int row) throws Exception {
        HeadlessGame.onGameThread(() -> {
            list.list.selectedIndex = row;
            // Applying a null message with the row already set is how the list confirms the
            // choice.
            list.applyAnimationFrame(null, 0, 0);
            return null;
        });
    }

    // The server shows a stage's results (69): the screen asks for its rows (-22) and lists the
    // players, under the time left; stage 2's Thời gian draws a tenth of timeMs: the seconds each took to reach its
    // level, here a player's who killed a second monster (-65 [skill][id], three hits each) over a second after the first.
    @Test
    public void stageResults() throws Exception {
        GameClient world = enterWorld("dung", "Tam");
        long start = System.currentTimeMillis();
        PartyTest.Peer vinh = new PartyTest.Peer("Vinh");
        for (int hit = 0; hit < 6; hit++) {
            // The 1100 ms pause before the fourth hit puts more than a second between the first
            // kill and the second.
            Thread.sleep(hit == 3 ? 1100 : 0);
            vinh.out.write(new byte[] {-65, 0, (byte) (hit / 3 + 1)});
        }
        HeadlessGame.waitFor(() -> vinh.received.stream().filter(type -> type == 6).count() == 7);
        long took = System.currentTimeMillis() - start;
        standin.StagePart.openResults(HeadlessGame.server, "Tam", 2, 90);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof ResultScreen);
        ResultScreen results = (ResultScreen) world.rootContainer;
        HeadlessGame.waitFor(() -> results.rows.length > 0);
        assertEquals("Tam", results.rows[results.rows.length - 1].name);
        long time = Arrays.stream(results.rows).filter(row -> row.name.equals("Vinh")).findFirst().get().timeMs;
        // timeMs counts tenths of a second: more than 10 means over a second, and took / 100 caps
        // it at the elapsed milliseconds; for example, took = 1500 allows at most 15.
        assertTrue(time > 10 && time <= took / 100);
        assertEquals(results.rows.length, results.scrollBar.rowCount);
        // The 90 passed to openResults shows as 1 phút and some seconds on the first status line.
        HeadlessGame.waitFor(() -> results.statusLines[0].matches(".*1 phút \\d+ giây"));
        // above stage 2 the list is the ranked pairs that follow the rows, which it draws: the hero's with
        // its level, under the time left and the column header drawn below the time's strip; it closes
        standin.StagePart.openResults(HeadlessGame.server, "Tam", 3, 90);
        // Waits for a new ResultScreen instance rather than the previous one still on top.
        HeadlessGame.waitFor(() -> world.rootContainer != results && world.rootContainer instanceof ResultScreen);
        ResultScreen ranked = (ResultScreen) world.rootContainer;
        HeadlessGame.waitFor(() -> ranked.entries.size() > 0);
        assertEquals(ranked.entries.size(), ranked.scrollBar.rowCount);
        int level = Arrays.stream(ranked.rows).filter(row -> row.name.equals("Tam")).findFirst().get().baseValue;
        assertTrue(((Vector<RankEntry>) ranked.entries).stream().anyMatch(entry -> entry.rightLabel.equals("Tam")
                && entry.leftScore == level || entry.leftLabel.equals("Tam") && entry.rightScore == level));
        HeadlessGame.waitFor(() -> ranked.statusLines[0].matches(".*1 phút \\d+ giây"));
        // The scroll bar starts at least 24 pixels below the ticker's bottom edge.
        assertTrue(ranked.scrollBar.y - 24 >= ranked.ticker.getTopOffset() + ranked.ticker.height);
        EventsTest.closesCentred(world, ranked);
        assertNull(HeadlessGame.frameFailure);
    }

    // The server opens the result list (110): the market's listings; its page button (102, A/-87)
    // brings the page again from the stand-in. Leaving the storage window (the quit prompt's 2000,
    // A/-82) closes it once the stand-in answers.
    @Test
    public void resultListAndBoard() throws Exception {
        GameClient world = enterWorld("gia", "Kim");
        standin.BoardPart.openResults(HeadlessGame.server, "Kim");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof ResultListScreen);
        ResultListScreen list = (ResultListScreen) world.rootContainer;
        assertEquals(2, list.items.size());
        assertEquals("Lan", ((ItemInfo) list.items.get(0)).label);
        // Two listings on the first page: previous is disabled and next is enabled.
        assertTrue(list.prevButton.disabled && !list.nextButton.disabled);
        ListWidget shown = list.panel;
        press(list, 102);
        // The panel being replaced marks the new page, whose second item has position 5000.
        HeadlessGame.waitFor(() -> list.panel != shown);
        assertEquals(5000, ((ItemInfo) list.items.get(1)).position);

        standin.EquipPart.openStorage(HeadlessGame.server, "Kim");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof GameBoardScreen);
        // 2000, the quit prompt's confirm, is sent to whatever window is on top; the window closes
        // only after the server answers, hence the wait.
        press(world.rootContainer, 2000);
        HeadlessGame.waitFor(() -> !(world.rootContainer instanceof GameBoardScreen));
        assertNull(HeadlessGame.frameFailure);
    }
}
