/*
 * Drives the client's work windows (forge, merge, upgrade, skill, table, growth, stone, power,
 * bases, renewal, build/market, engineer and storage) against the headless game. One world is
 * entered once for the class and shared by every test, so the bag keeps what earlier tests left in
 * it. Each test asks the server through CraftPart to grant items, gold or power, waits until the
 * client shows them, and opens a window with open. It then moves cells in with put, returns to tab
 * 0, presses the window's action and waits on a window field the reply changes. Every UI poke runs
 * through HeadlessGame.onGameThread, and each test ends by checking that HeadlessGame.frameFailure
 * is still null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.CraftPart;

// the game server stand-in opens each upgrade, craft and build window on the world; a window's
// action sends its request and shows the stand-in's result; a move the window refuses shows its message.
public class CraftTest {
    static GameClient world;

    @BeforeClass
    public static void enter() throws Exception {
        // boot must come first: enterWorld and the server reached through HeadlessGame.server are
        // used only after it.
        HeadlessGame.boot();
        world = HeadlessGame.enterWorld("cr", "Tuan");
    }

    static BaseScreen7 open(int which) throws Exception {
        // Clears the dialog on the game thread before asking the server for window `which`.
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });
        CraftPart.open(HeadlessGame.server, which);
        // Polls until the root container is a BaseScreen7. Callers cast the result to the concrete
        // window they expect, so a wrong `which` fails there with a ClassCastException.
        HeadlessGame.waitFor(() -> world.rootContainer instanceof BaseScreen7);
        return (BaseScreen7) world.rootContainer;
    }

    // a click on a slot of the window
    static void click(BaseScreen7 screen, int id, ListWidget slot) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The event's first argument is the tap id (tapMenu matches frames on the same `type`
            // field), and the slot widget rides along as its source. Callers pass null when no
            // widget is needed.
            screen.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, slot, screen), 0, 0);
            return null;
        });
    }

    /**
     * Switches tab, then refreshCells rebuilds `cells` so a following cell() lookup sees the new
     * tab's contents. Without the refresh, put would search the previous tab's cells.
     */
    static void tab(BaseScreen7 screen, int tab) throws Exception {
        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(tab);
            screen.refreshCells();
            return null;
        });
    }

    // the window's bag tab cell holding this item id and stage
    static int cell(BaseScreen7 screen, int id, int stage) {
        // Linear scan; the first match wins and null cells are skipped. Returns -1 when nothing
        // matches, and put passes that on unchecked.
        for (int i = 0; i < screen.cells.length; i++) {
            if (screen.cells[i] != null && screen.cells[i].itemId == id && screen.cells[i].stage == stage) {
                return i;
            }
        }
        return -1;
    }

    // on the bag tab, the menu of the item's cell, its command pressed
    static void put(BaseScreen7 screen, int id, int stage, int command) throws Exception {
        // getTabCount() is the index these windows use for the bag tab, one past the last counted
        // tab.
        tab(screen, screen.getTabCount());
        // Opens the cell's item menu and presses `command` on it, e.g. put(merge, 6, 1, 165)
        // presses 165 on the stage 1 shard's menu.
        InventoryTest.press(InventoryTest.command(screen, cell(screen, id, stage)), command);
    }

    // the short item menu (PopupMenu) of a work window's bag tab: its taps carry its buttons' commands,
    // so its second button (101) opens the whole menu and its first puts the potions in the slot
    @Test
    public void shortItemMenuActs() throws Exception {
        Forester forester = (Forester) open(0);
        tab(forester, forester.getTabCount());
        int potions = cell(forester, 3, 0);
        // The return value is ignored; opening the menu leaves the PopupMenu in activeMenu, which
        // the next line reads.
        InventoryTest.command(forester, potions);
        PopupMenu menu = (PopupMenu) forester.activeMenu;
        tapMenu(menu, 101);
        assertTrue(menu.delegated);
        Thread.sleep(1100); // the same item opened again within a second uses it at once
        InventoryTest.command(forester, potions);
        PopupMenu again = (PopupMenu) forester.activeMenu;
        // Taps by the id of the button at index 1 instead of a literal, so the test follows
        // whatever command that button carries.
        tapMenu(again, again.buttons[1].id);
        // The potions found at cell 3/0 above now fill the window's first pending slot.
        assertEquals(3, forester.pendingCells[0].itemId);
        assertNull(HeadlessGame.frameFailure);
    }

    /**
     * Finds the first frame whose type equals id and applies it, all on the game thread. If no
     * frame matches it throws an AssertionError naming the id.
     */
    static void tapMenu(PopupMenu menu, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            for (Object frame : menu.getFrames()) {
                if (((Message2) frame).type == id) {
                    menu.applyAnimationFrame((Message2) frame, 0, 0);
                    return null;
                }
            }
            throw new AssertionError("no tap area " + id);
        });
    }

    // two shards (one of stage 1) and a stone go from the bag tab into the merge slots (165); the
    // merge is confirmed and the stand-in's shard of stage 2 is in the bag; with empty slots it is refused
    @Test
    public void mergeWindowMergesTwoShards() throws Exception {
        Creature player = Creature.getActiveCreature();
        // As the tests use it, give takes item id, count, stage, expiry (-1 or a time in ms),
        // requirement list and gold.
        CraftPart.give(HeadlessGame.server, 6, 1, 1, -1, "", 0);
        CraftPart.give(HeadlessGame.server, 6, 1, 0, -1, "", 0);
        CraftPart.give(HeadlessGame.server, 684, 1, 0, -1, "", 0);
        // Waits only for 684, the last grant, before opening the window, so put can find the
        // stone's cell.
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 684));
        MergeScreen merge = (MergeScreen) open(1);
        // Pressed with empty slots first, to see the refusal message before anything is put in.
        InventoryTest.press(merge, 0);
        assertEquals(LocalizedStrings.missingItems, world.messageText);

        put(merge, 6, 1, 165);
        put(merge, 6, 0, 165);
        put(merge, 684, 0, 165);
        // put fills pendingCells in call order, so the stone, put third, sits at index 2.
        assertEquals(684, merge.pendingCells[2].itemId);
        // The action button is pressed from tab 0; put left the window on the bag tab.
        tab(merge, 0);
        InventoryTest.press(merge, 0);
        InventoryTest.press((PromptDialog) world.rootContainer, 2001);
        HeadlessGame.waitFor(() -> merge.pendingSubmit);
        // nextId holds each pending cell's bag index. After the merge the first one holds the
        // stage 2 shard and the other two are empty.
        assertEquals(2, player.effects[merge.pendingCells[0].nextId].stage);
        assertNull(player.effects[merge.pendingCells[1].nextId]);
        assertNull(player.effects[merge.pendingCells[2].nextId]);
        assertNull(HeadlessGame.frameFailure);
    }

    // the starter sword, a sword of stage 1 and a rune (116) are upgraded (A/18): the sword of stage 2
    // is in the bag, the other sword and the rune are used up
    @Test
    public void upgradeWindowRaisesASword() throws Exception {
        Creature player = Creature.getActiveCreature();
        CraftPart.give(HeadlessGame.server, 1, 1, 1, -1, "", 0);
        CraftPart.give(HeadlessGame.server, 7, 1, 0, -1, "", 0);
        // The starter sword (1, stage 0) is already in the bag, so only the new sword 7 is waited
        // for.
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 7));
        TeamSelectScreen upgrade = (TeamSelectScreen) open(3);
        InventoryTest.press(upgrade, 0);
        assertEquals(UiStrings.selectItemsPrompt, world.messageText);

        put(upgrade, 1, 1, 116);
        put(upgrade, 1, 0, 116);
        put(upgrade, 7, 0, 116);
        tab(upgrade, 0);
        InventoryTest.press(upgrade, 0);
        // locked turning true marks the server's reply as handled.
        HeadlessGame.waitFor(() -> upgrade.locked);
        assertEquals(2, player.effects[upgrade.selected[0].nextId].stage);
        assertNull(player.effects[upgrade.selected[1].nextId]);
        assertNull(player.effects[upgrade.selected[2].nextId]);
        assertNull(HeadlessGame.frameFailure);
    }

    // a stack of two skill books goes from the bag tab into the skill window (163) and is learnt (A/-45) for
    // the fee the window shows (100 000 gold): one book is used up, the bag holds the other, and the window
    // is cleared (no book in its slots, its fee line again)
    @Test
    public void skillWindowLearnsFromBooks() throws Exception {
        Creature player = Creature.getActiveCreature();
        // Two books in one stack plus 100000 gold, the fee the learning takes.
        CraftPart.give(HeadlessGame.server, 683, 2, 0, -1, "", 100000);
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 683));
        // Gold is read after the grant is seen, so the later check measures only the fee.
        int gold = GameClient.current().currency;
        SkillScreen skills = (SkillScreen) open(8);
        put(skills, 683, 0, 163);
        assertEquals(683, skills.pendingCells[0].itemId);
        tab(skills, 0);
        InventoryTest.press(skills, 0);
        // The first pending slot emptying signals the reply.
        HeadlessGame.waitFor(() -> skills.pendingCells[0] == null);
        assertNull(skills.selectedItem);
        assertEquals(-1, skills.selectedIndex);
        // Level serves as the stack count here: the stack of 2 lost 1 book.
        assertEquals(1, Arrays.stream(player.effects).filter(each -> each != null && each.itemId == 683).findFirst().get().level);
        assertEquals(gold - 100000, GameClient.current().currency);
        assertNull(HeadlessGame.frameFailure);
    }

    // an armour with action 298 at 3 goes into the forge window's source slot (163); the third mode raises
    // it to 4 (A/-42) for 250000 gold: the window offers the result, which its button takes into the slot
    @Test
    public void forgeWindowRaisesAnAction() throws Exception {
        CraftPart.give(HeadlessGame.server, 2, 1, 2, -1, "298,0,3", 250000);
        // Waits on the gold rather than the item, because the fee is needed before the raise can
        // be paid.
        HeadlessGame.waitFor(() -> GameClient.current().currency >= 250000);
        Forester forge = (Forester) open(0);
        put(forge, 2, 2, 163);
        tab(forge, 0);
        // currentItem is set once the source slot's item is shown on tab 0.
        HeadlessGame.waitFor(() -> forge.currentItem != null);
        int gold = GameClient.current().currency;
        // The first press of 300 sends the raise; the second, after pendingMove, takes the result
        // into the slot.
        InventoryTest.press(forge, 300);
        HeadlessGame.waitFor(() -> forge.pendingMove);
        assertEquals(gold - 250000, GameClient.current().currency);
        InventoryTest.press(forge, 300);
        // Only the last number of the requirement changed, 3 to 4.
        assertEquals("298,0,4", forge.pendingCells[0].requirementList);
        assertNull(HeadlessGame.frameFailure);
    }

    // below the mode's amount a raise costs power (Creature.attackCooldown, the stand-in's 120), which the
    // cost line names: with none the window sends nothing; with a game master's 250000 the armour gets
    // action 298 at 1 (A/-42) and the power is spent
    @Test
    public void forgeWindowAddsAnActionForPower() throws Exception {
        // Stage 3 differs from the stage 2 armour given elsewhere, so cell() finds this armour in
        // the shared bag and not another.
        CraftPart.give(HeadlessGame.server, 2, 1, 3, -1, "", 0);
        HeadlessGame.waitFor(() -> Arrays.stream(Creature.getActiveCreature().effects).anyMatch(each -> each != null && each.itemId == 2 && each.stage == 3));
        Forester forge = (Forester) open(0);
        put(forge, 2, 3, 163);
        tab(forge, 0);
        HeadlessGame.waitFor(() -> forge.currentItem != null);
        // lowerLimit is the amount this mode checks against. Below it, the raise is paid in power
        // instead of gold.
        assertEquals(250000, forge.lowerLimit);
        InventoryTest.press(forge, 300);
        // A positive cooldowns[0] is the refusal's sign; nothing else changes.
        assertTrue(forge.cooldowns[0] > 0);
        CraftPart.givePower(HeadlessGame.server, 250000);
        // Waits until the client sees the power before pressing again.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().attackCooldown == 250000);
        InventoryTest.press(forge, 300);
        HeadlessGame.waitFor(() -> forge.pendingMove);
        // Power back to 0 confirms it was spent on the raise.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().attackCooldown == 0);
        // The second press takes the offered result into the slot, as in the gold raise above.
        InventoryTest.press(forge, 300);
        assertEquals("298,0,1", forge.pendingCells[0].requirementList);
        assertNull(HeadlessGame.frameFailure);
    }

    // a rune card goes into the table window's hand (118) and the starting 50 gems on its table; its
    // first action (attack 0 of 30) is raised (106) by its five stages of 5: the card in hand shows 25
    @Test
    public void tableWindowRaisesACardWithGems() throws Exception {
        Creature player = Creature.getActiveCreature();
        CraftPart.give(HeadlessGame.server, 8, 1, 0, -1, "53,0,30;54,0,20", 0);
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 8));
        TableScreen table = (TableScreen) open(4);
        put(table, 8, 0, 118);
        // The gems (160) come from the bag the world starts with; only the card is granted here.
        put(table, 160, 0, 118);
        tab(table, 0);
        InventoryTest.press(table, 0);
        // The table slot emptying marks the reply. The requirement's first entry goes from 0 to
        // 25, the second is untouched.
        HeadlessGame.waitFor(() -> table.tableSlots[0] == null);
        assertEquals("53,25,30;54,0,20", table.handSlots[0].requirementList);
        // All gems are gone, not just some: the bag holds no cell of item 160.
        assertTrue(Arrays.stream(player.effects).noneMatch(each -> each != null && each.itemId == 160));
        assertNull(HeadlessGame.frameFailure);
    }

    // a marked blade (148) of level 50 and an essence go into the growth window (159); it grows (-35) for
    // 20000000 gold: the result slot shows it unmarked with action 163, the essence is used up
    @Test
    public void growthWindowGrowsABlade() throws Exception {
        Creature player = Creature.getActiveCreature();
        CraftPart.give(HeadlessGame.server, 563, 1, 0, -1, "", 0);
        // The blade carries both the 148 entry and an action entry, and 20000000 gold is granted
        // with it for the fee.
        CraftPart.give(HeadlessGame.server, 9, 1, 0, -1, "148,1,-1;53,4,30", 20000000);
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 9));
        ItemScreen growth = (ItemScreen) open(5);
        put(growth, 9, 0, 159);
        put(growth, 563, 0, 159);
        tab(growth, 0);
        InventoryTest.press(growth, 0);
        // pendingReset marks the reply. The result drops the "148,1,-1" entry and appends
        // "163,0,-1".
        HeadlessGame.waitFor(() -> growth.pendingReset);
        assertEquals("53,4,30;163,0,-1", growth.leftSlots[1].requirementList);
        assertTrue(Arrays.stream(player.effects).noneMatch(each -> each != null && each.itemId == 563));
        assertNull(HeadlessGame.frameFailure);
    }

    // an armour with a fire base and speed 1 of 4 goes into the stone window's input (145) and a speed
    // stone into its material slot; it is set (-46): the armour has speed 2 and the stone's fire after it
    @Test
    public void stoneWindowSetsAStone() throws Exception {
        Creature player = Creature.getActiveCreature();
        CraftPart.give(HeadlessGame.server, 10, 1, 0, -1, "61,5,-1", 0);
        // Stage 3 again separates this armour from others in the shared bag.
        CraftPart.give(HeadlessGame.server, 2, 1, 3, -1, "60,1,-1;349,1,4", 0);
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 2 && each.stage == 3));
        BuildQueuePanel stones = (BuildQueuePanel) open(10);
        put(stones, 2, 3, 145);
        put(stones, 10, 0, 145);
        tab(stones, 0);
        // Waits until the material panel is filled before the action is pressed.
        HeadlessGame.waitFor(() -> stones.slotPanels[1] != null);
        InventoryTest.press(stones, 0);
        HeadlessGame.waitFor(() -> stones.outputSlots[0] == null);
        // The speed entry goes from 1 to 2, and the stone's "61,5,-1" is appended after the
        // armour's entries.
        assertEquals("60,1,-1;349,2,4;61,5,-1", stones.slotPanels[0].requirementList);
        assertTrue(Arrays.stream(player.effects).noneMatch(each -> each != null && each.itemId == 10));
        assertNull(HeadlessGame.frameFailure);
    }

    // a sword goes into the upgrade slot (112) and a potion and ore on the bench: their power (20 + 30) is
    // all that stage 1 takes, a chance of 100%; the upgrade (107) uses up the bench and the slot's sword has
    // stage 1
    @Test
    public void powerWindowUpgradesASword() throws Exception {
        int gold = GameClient.current().currency;
        CraftPart.give(HeadlessGame.server, 1, 1, 0, -1, "", 1);
        // The single gold granted with the sword is the receipt signal: currency equal to gold + 1
        // means the grant has arrived.
        HeadlessGame.waitFor(() -> GameClient.current().currency == gold + 1);
        BattleView upgrade = (BattleView) open(11);
        put(upgrade, 1, 0, 112);
        // The potion (3) and ore (4) come from the starting bag.
        put(upgrade, 3, 0, 112);
        put(upgrade, 4, 0, 112);
        tab(upgrade, 0);
        // Waits for the window to compute 100%, 20 + 30 power, before upgrading.
        HeadlessGame.waitFor(() -> upgrade.powerPercent == 100);
        InventoryTest.press(upgrade, 0);
        HeadlessGame.waitFor(() -> upgrade.bench[0] == null);
        assertEquals(1, upgrade.slots[0].stage);
        assertNull(HeadlessGame.frameFailure);
    }

    // 21 treasure cards (type 21), in 21 more bag slots: a tap on the pull button (2002) benches 20 of
    // them; tapped again with the bench full, the 21st stays in the bag
    @Test
    public void powerWindowPullKeepsWhatTheFullBenchCannotTake() throws Exception {
        Creature player = Creature.getActiveCreature();
        // Grants 21 extra bag slots so all 21 cards fit.
        CraftPart.giveRoom(HeadlessGame.server, 21);
        for (int i = 0; i < 21; i++) {
            CraftPart.give(HeadlessGame.server, 12, 1, 0, -1, "", 0);
        }
        // Counts exactly 21 cards, so the bag held none of item 12 before.
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).filter(each -> each != null && each.itemId == 12).count() == 21);
        BattleView upgrade = (BattleView) open(11);
        // The pull button lies 109 right of the window's x and 33 above its bottom; the +5 taps
        // inside it.
        PartyTest.tapAt(world, upgrade.x + 109 + 5, upgrade.y + upgrade.height - 33 + 5);
        // bench[19] is the 20th bench slot, the last one the pull fills.
        assertEquals(12, upgrade.bench[19].itemId);
        PartyTest.tapAt(world, upgrade.x + 109 + 5, upgrade.y + upgrade.height - 33 + 5);
        // After the second pull only one card remains in the bag.
        assertEquals(1, Arrays.stream(player.effects).filter(each -> each != null && each.itemId == 12).count());
        assertNull(HeadlessGame.frameFailure);
    }

    // an armour with power 1 and a fire base of level 2 goes into the bases window (163): the grid shows the
    // 60 crystals it becomes; taking every base off (-47, confirmed) clears the power, and the crystals
    // are in the bag
    @Test
    public void basesWindowTakesABaseOff() throws Exception {
        Creature player = Creature.getActiveCreature();
        // Stage 5 keeps this armour apart from the others; its requirement holds the power entry
        // and a four-part base entry.
        CraftPart.give(HeadlessGame.server, 2, 1, 5, -1, "298,1,5;60,1,11,2", 0);
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 2 && each.stage == 5));
        BoardView bases = (BoardView) open(6);
        put(bases, 2, 5, 163);
        tab(bases, 0);
        HeadlessGame.waitFor(() -> bases.slots[0] != null);
        // The grid's first slot shows what the base becomes, read through getDisplayLevel.
        assertEquals(60, bases.slots[0].getDisplayLevel());
        InventoryTest.press(bases, 0);
        InventoryTest.press((PromptDialog) world.rootContainer, 2001);
        HeadlessGame.waitFor(() -> bases.pending);
        // The power entry's middle value is now 0, and the base entry is gone.
        assertEquals("298,0,5", bases.pendingCells[1].requirementList);
        assertTrue(Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 11 && each.getDisplayLevel() == 60));
        assertNull(HeadlessGame.frameFailure);
    }

    // a shard with a time limit goes into the renewal window (163); its renewal (-41) is answered with
    // 73: the window locks and the bag's shard runs three weeks from now
    @Test
    public void renewalWindowRenewsAShard() throws Exception {
        Creature player = Creature.getActiveCreature();
        // The expiry is set one day ahead, so the shard carries a time limit to renew.
        CraftPart.give(HeadlessGame.server, 6, 1, 3, System.currentTimeMillis() + 86400000L, "", 0);
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).anyMatch(each -> each != null && each.itemId == 6 && each.stage == 3));
        ShopDialog renewal = (ShopDialog) open(12);
        put(renewal, 6, 3, 163);
        tab(renewal, 0);
        // pass appears once the window has the shard's renewal offer.
        HeadlessGame.waitFor(() -> renewal.pass != null);
        InventoryTest.press(renewal, 300);
        HeadlessGame.waitFor(() -> renewal.locked);
        Item shard = player.effects[renewal.pendingCells[0].nextId];
        // Checks more than 20 days ahead, a lower bound that leaves slack below three weeks. The L
        // keeps the product in long arithmetic.
        assertTrue(shard.durationMs > System.currentTimeMillis() + 20 * 86400000L);
        assertNull(HeadlessGame.frameFailure);
    }

    // the train tab's third category lists the stand-in's units as teams (39), laid out with their
    // units; one bought (121, confirmed with the one unit a training makes) costs its price and is in the bag. The tap on team 1's button is
    // its own: the market tab's list (the toolbar's first tab) stands on no other tab
    @Test
    public void buildWindowBuysAUnit() throws Exception {
        BuildMenuScreen build = (BuildMenuScreen) open(9);
        tab(build, 2);
        // Category 2 is selected on the list before the click, so the 1001 click loads that
        // category.
        build.categoryTabs.itemList.selectedIndex = 2;
        click(build, 1001, build.categoryTabs.itemList);
        // Waits for the groups to arrive.
        HeadlessGame.waitFor(() -> build.teamGroups != null && !build.categoryLoaded[2]);
        assertEquals(2, build.teamGroups.length);
        assertEquals(3, build.teamGroups[0].units[0].itemId);
        int gold = GameClient.current().currency;
        // Potions are counted before buying, because the bag already holds some.
        long potions = Arrays.stream(Creature.getActiveCreature().effects).filter(each -> each != null && each.itemId == 3).count();
        Button2 train = build.unitButtonsByCategory[2][0];
        // Screen coordinates add the window, the category grid and the button offsets; the +5
        // lands inside the button.
        PartyTest.tapAt(world, build.x + build.categoryGrids[2].x + train.x + 5, build.y + build.categoryGrids[2].y + train.y + 5);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof PromptDialog);
        PromptDialog confirm = (PromptDialog) world.rootContainer;
        // The confirm line is the template with @ as the unit's name and # as the count plus its
        // suffix.
        assertEquals(Strings.unitConfirmTemplate.replace("@", "Health potion").replace("#", "1" + Strings.amountSuffix), confirm.lines[0]);
        InventoryTest.press(confirm, 2000);
        // The price of 50 leaving the gold marks the purchase.
        HeadlessGame.waitFor(() -> GameClient.current().currency == gold - 50);
        assertEquals(potions + 1, Arrays.stream(Creature.getActiveCreature().effects).filter(each -> each != null && each.itemId == 3).count());
        assertNull(HeadlessGame.frameFailure);
    }

    // the market tab lists the stand-in's listings (101); the ore, dearer than the gold, is refused with
    // the window's message; the sword is bought (98, confirmed): its price is paid and it is in the bag
    @Test
    public void marketListingIsBought() throws Exception {
        BuildMenuScreen build = (BuildMenuScreen) open(9);
        tab(build, 0);
        // Two entries in projectileSlots mean the listings have arrived.
        HeadlessGame.waitFor(() -> GameClient.current().projectileSlots.length == 2);
        int gold = GameClient.current().currency;
        long swords = Arrays.stream(Creature.getActiveCreature().effects).filter(each -> each != null && each.itemId == 1).count();
        // 7001 is the ore's tap and 7000 the sword's; no slot widget is needed, so null is passed.
        click(build, 7001, null);
        assertEquals(Strings.notEnoughGoldMsg, world.messageText);
        click(build, 7000, null);
        InventoryTest.press((PromptDialog) world.rootContainer, 2000);
        // The sword's price of 250 leaving the gold marks the purchase.
        HeadlessGame.waitFor(() -> GameClient.current().currency == gold - 250);
        assertEquals(swords + 1, Arrays.stream(Creature.getActiveCreature().effects).filter(each -> each != null && each.itemId == 1).count());
        assertNull(HeadlessGame.frameFailure);
    }


    // two swords of stage 14 go into the engineer's slots (166); the fee of 150 of the 200 in the
    // character's stores (829, sent with the character) shows, the merge is confirmed (A/-25): the base
    // counts one merge, the other sword and the fee are gone. A third sword with 50 left: the cost
    // line blinks and nothing is sent
    @Test
    public void engineerMergesTwoSwordsForAFee() throws Exception {
        Creature player = Creature.getActiveCreature();
        for (int i = 0; i < 3; i++) {
            // Three identical swords at stage 14, a stage these tests use only here.
            CraftPart.give(HeadlessGame.server, 1, 1, 14, -1, "53,5,-1", 0);
        }
        // Counts by stage alone, so all three swords must be present.
        HeadlessGame.waitFor(() -> Arrays.stream(player.effects).filter(each -> each != null && each.stage == 14).count() == 3);
        // The 829 slots hold 200 before the merge.
        assertEquals(200, player.sumSlotsOfType(829));
        Engineer engineer = (Engineer) open(2);
        put(engineer, 1, 14, 166);
        put(engineer, 1, 14, 166);
        // Records the bag index of the sword in enemyCards[0] before the merge, so its removal can
        // be checked afterwards.
        int other = engineer.enemyCards[0].nextId;
        tab(engineer, 0);
        HeadlessGame.waitFor(() -> engineer.playerCards[1] != null);
        InventoryTest.press(engineer, 0);
        InventoryTest.press((PromptDialog) world.rootContainer, 2001);
        // pendingStep becoming 1 marks the reply.
        HeadlessGame.waitFor(() -> engineer.pendingStep == 1);
        assertEquals("53,5,-1;370,1,-1", engineer.playerCards[0].requirementList);
        assertNull(player.effects[other]);
        // 200 - 150 = 50 remain in the stores.
        assertEquals(50, player.sumSlotsOfType(829));

        InventoryTest.press(engineer, 0);
        // The third sword goes in with only 50 left, below the 150 fee.
        put(engineer, 1, 14, 166);
        tab(engineer, 0);
        HeadlessGame.waitFor(() -> engineer.playerCards[1] != null);
        InventoryTest.press(engineer, 0);
        // A positive cooldowns[0] is the refusal's sign. The window stays the root, so no confirm
        // dialog was opened.
        assertTrue(engineer.cooldowns[0] > 0);
        assertEquals(engineer, world.rootContainer);
        assertNull(HeadlessGame.frameFailure);
    }

    // a base with a kind 18 action (62) and no merge count, and a sword merged once (370 at 1), go into
    // the engineer's slots (166): the preview gets the count, one for this merge and one for the other's
    @Test
    public void engineerPreviewAddsTheOthersMergeCount() throws Exception {
        // Stages 15 and 16 keep the two swords apart from each other and from the stage 14 swords.
        CraftPart.give(HeadlessGame.server, 1, 1, 15, -1, "62,1,-1", 0);
        CraftPart.give(HeadlessGame.server, 1, 1, 16, -1, "370,1,-1", 0);
        HeadlessGame.waitFor(() -> Arrays.stream(Creature.getActiveCreature().effects).anyMatch(each -> each != null && each.stage == 16));
        Engineer engineer = (Engineer) open(2);
        put(engineer, 1, 15, 166);
        put(engineer, 1, 16, 166);
        tab(engineer, 0);
        HeadlessGame.waitFor(() -> engineer.playerCards[1] != null);
        assertNull(HeadlessGame.frameFailure);
        // The preview's 370 entry reads 2: one for this merge plus the other sword's one.
        assertEquals("62,1,-1;370,2,-1", engineer.playerCards[1].requirementList);
    }
    // each window opens from the stand-in's message; its action with nothing put in is refused with
    // the window's own message
    @Test
    public void emptyWindowsRefuseTheirAction() throws Exception {
        // Each row holds the window number, the button to press, and the message expected.
        Object[][] windows = {{4, 0, Labels.noTargetMessage}, {5, 0, UiStrings.requiredPrefix + "Growth essence"},
                {7, 300, UiStrings.titleText}, {8, 0, Texts.skillHeader}, {12, 300, Labels.shopTitle}};
        for (Object[] each : windows) {
            // Every window here opens as a BaseScreen7, so one cast serves all rows.
            BaseScreen7 screen = open((Integer) each[0]);
            InventoryTest.press(screen, (Integer) each[1]);
            assertEquals(each[2], world.messageText);
        }
        // an empty first slot's click: the window turns to the bag tab with its message
        Engineer engineer = (Engineer) open(2);
        click(engineer, 1001, engineer.slots[0]);
        assertEquals(Labels.errorMessage, world.messageText);
        BattleView battle = (BattleView) open(11);
        click(battle, 1001, battle.buttons[0]);
        assertEquals(Labels.noItemsMessage, world.messageText);
        Forester forester = (Forester) open(0);
        click(forester, 1001, forester.slots[0]);
        assertEquals(Strings.foresterSelectItemHint, world.messageText);
        BuildQueuePanel queue = (BuildQueuePanel) open(10);
        click(queue, 1001, queue.outerPanels[0]);
        assertEquals(UiText.enterItemPrompt, world.messageText);
        // The bases window is only opened; the short sleep lets frames run, and the null
        // frameFailure below shows they ran without error.
        open(6);
        Thread.sleep(200);
        assertNull(HeadlessGame.frameFailure);
    }

    // the storage window (StorageScreen, 13) takes the set piece (157: its first slot) and a material
    // (157: its bag slots); its button (-35) raises the piece a stage for the fee, the material is used
    // up and the result slot shows the piece
    @Test
    public void storageWindowRaisesASetPiece() throws Exception {
        Creature player = Creature.getActiveCreature();
        // The gold is read first, so the fee can be checked as a return to this value.
        int gold = world.currency;
        CraftPart.give(HeadlessGame.server, 562, 2, 0, -1, "", 2500);
        HeadlessGame.waitFor(() -> world.currency == gold + 2500);
        StorageScreen storage = (StorageScreen) open(13);
        // The set piece (923) comes from the starting bag; only the material is granted.
        put(storage, 923, 0, 157);
        put(storage, 562, 0, 157);
        assertEquals(923, storage.equippedSlots[0].itemId);
        assertEquals(562, storage.bagSlots[0].itemId);
        tab(storage, 0);
        InventoryTest.press(storage, 0);
        // pendingRefresh marks the reply.
        HeadlessGame.waitFor(() -> storage.pendingRefresh);
        assertEquals(1, storage.equippedSlots[1].stage);
        assertNull(storage.equippedSlots[0]);
        // Currency back at the starting value means the whole 2500 granted went on the fee.
        assertEquals(gold, world.currency);
        // One of the two materials remains in the bag.
        assertEquals(1, Arrays.stream(player.effects).filter(each -> each != null && each.itemId == 562).findFirst().get().level);
        assertNull(HeadlessGame.frameFailure);
    }
}
