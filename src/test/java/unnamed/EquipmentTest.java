/*
 * Exercises item menu commands that reach the server, each test in its own freshly entered world
 * with a distinct account and character. Every test waits for the 36-entry bag before acting, so
 * fixed bag indexes (2 potions, 3 ore, 4 card, 14 set piece, 15 coins) point into the bag the
 * world starts with. A test opens a menu through InventoryTest.command, checks for a button with
 * has, presses it, confirms any PromptDialog, and waits for the reply to change player.effects or
 * a window's slots. The tab helper here only calls onStateChanged; where cells must be rebuilt,
 * the test calls refreshCells itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

// Equipment: the item menus' commands that reach the stand-in beside use and wear (InventoryTest).
public class EquipmentTest {
    // The bag's locked set piece offers neither wear nor unlock while no weapon is worn, and its menu
    // shows the attribute that its notes leave untold once the stand-in tells it; with the
    // sword worn its unlock (173) asks, and the confirm (2008) sends 104: the piece comes back
    // unlocked and can be worn.
    @Test
    public void setPieceUnlocksOnceAWeaponIsWorn() throws Exception {
        GameClient world = StagesTest.enterWorld("an", "Mai");
        Creature player = Creature.getActiveCreature();
        // The effects array reaching 36 entries marks the starting bag as loaded.
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        ShopScreen bag = InventoryTest.openBag(world);
        // isInstant marks the piece as locked; its clearing later is the unlock's signal.
        assertTrue(player.effects[14].isInstant);
        ItemActionHandler piece = InventoryTest.command(bag, 14);
        assertFalse(has(piece, 173));
        assertFalse(has(piece, 109));
        // its notes name an unnamed entry: the menu asks for it (-68) and shows the stand-in's answer
        HeadlessGame.waitFor(() -> piece.childWidgets.stream().anyMatch(row -> "Attack +15".equals(((InfoText) row).text)));

        // The sword at bag index 0 is worn first; its confirm dialog is answered only if one
        // appears.
        InventoryTest.press(InventoryTest.command(bag, 0), 109);
        if (world.rootContainer instanceof PromptDialog) {
            InventoryTest.press((PromptDialog) world.rootContainer, 2006);
        }
        // Worn slot 2 filling shows the sword is on.
        HeadlessGame.waitFor(() -> player.slots[2] != null);
        InventoryTest.press(InventoryTest.command(bag, 14), 173);
        InventoryTest.press((PromptDialog) world.rootContainer, 2008);
        HeadlessGame.waitFor(() -> !player.effects[14].isInstant);
        assertEquals("Dragon blade", player.effects[14].getDefinition().name);
        // A fresh menu is opened, because the earlier one was built while the piece was still
        // locked.
        assertTrue(has(InventoryTest.command(bag, 14), 109));
        assertNull(HeadlessGame.frameFailure);
    }

    // The storage window (GameBoardScreen, opened by the stand-in's 40) stores the potions from its
    // bag tab (106: 115) and shows them on its storage tab, whose menu takes them back (107: 114).
    @Test
    public void bagItemsAreStoredAndTakenBack() throws Exception {
        GameClient world = StagesTest.enterWorld("cuong", "Hoa");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        // The storage window is opened by character name.
        standin.EquipPart.openStorage(HeadlessGame.server, "Hoa");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof GameBoardScreen);
        GameBoardScreen storage = (GameBoardScreen) world.rootContainer;
        // Tab 1 is the bag tab here; tab 0 shows the stored items.
        tab(storage, 1);
        ItemActionHandler potions = InventoryTest.command(storage, 2);
        assertTrue(has(potions, 106));
        InventoryTest.press(potions, 106);
        // The potions leaving bag index 2 marks the store.
        HeadlessGame.waitFor(() -> player.effects[2] == null);
        tab(storage, 0);
        ItemActionHandler stored = StagesTest.menu(storage, storage.boardGrid, 0, 5001);
        assertEquals("Health potion", stored.item.getDefinition().name);
        // Level is the stack's count: all 5 potions were stored.
        assertEquals(5, stored.item.level);
        assertTrue(has(stored, 107));
        InventoryTest.press(stored, 107);
        // The storage side emptying marks the take-back; the potions return to index 2.
        HeadlessGame.waitFor(() -> player.activeEffects[0] == null);
        assertEquals("Health potion", player.effects[2].getDefinition().name);
        assertNull(HeadlessGame.frameFailure);
    }

    // The sell window (InventoryScreen4, an InventoryScreen3, opened by the stand-in's 55) lists on its
    // bag tab only what it takes (Item.canRepackage); the coins' Use (163) puts them in its slots, and
    // its Sell (5002: A/-53) pays the stand-in's price and empties them.
    @Test
    public void coinsAreSold() throws Exception {
        GameClient world = StagesTest.enterWorld("dung", "Tam");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        standin.EquipPart.openSellWindow(HeadlessGame.server, "Tam");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof InventoryScreen4);
        InventoryScreen4 sell = (InventoryScreen4) world.rootContainer;
        // getTabCount() selects the bag tab, as in CraftTest.
        tab(sell, sell.getTabCount());
        HeadlessGame.waitFor(() -> sell.cells[0] != null);
        assertEquals("Old coin", sell.cells[0].getDefinition().name);
        // Only the coins qualify, so the second cell stays empty.
        assertNull(sell.cells[1]);
        ItemActionHandler coins = InventoryTest.command(sell, 0);
        assertTrue(has(coins, 163));
        InventoryTest.press(coins, 163);
        assertEquals("Old coin", sell.slots[0].getDefinition().name);
        tab(sell, 0);
        InventoryTest.press(sell, 5002);
        HeadlessGame.waitFor(() -> sell.slots[0] == null);
        // 1075 is an absolute amount: the fresh world's gold plus the sale price.
        assertEquals(1075, world.currency);
        assertNull(player.effects[15]);
        assertNull(HeadlessGame.frameFailure);
    }

    // The exchange window's own grid (SecondaryContainer, page 0) offers Remove (126) for what the
    // bag tab's Use (125) put in, and it goes back to the bag.
    @Test
    public void exchangeOfferIsTakenBack() throws Exception {
        GameClient world = StagesTest.enterWorld("em", "Ngoc");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        // The exchange is offered to this test's character by name.
        standin.ItemPart.offerExchange(HeadlessGame.server, "Lan", "Ngoc");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof SecondaryContainer);
        SecondaryContainer exchange = (SecondaryContainer) world.rootContainer;
        tab(exchange, 1);
        InventoryTest.press(InventoryTest.command(exchange, 3), 125);
        // The move from the bag shows at once, without waiting for the server.
        assertNull(player.effects[3]);
        tab(exchange, 0);
        ItemActionHandler offered = StagesTest.menu(exchange, exchange.panelA, 0, 5001);
        assertTrue(has(offered, 126));
        InventoryTest.press(offered, 126);
        // Remove also acts at once: the slot empties and the ore returns to index 3.
        assertNull(exchange.slotsA[0]);
        assertEquals("Iron ore", player.effects[3].getDefinition().name);
        assertNull(HeadlessGame.frameFailure);
    }

    // A market listing's icon (BuildMenuScreen 8000) opens its menu with the listing: the Buy (134)
    // asks with the price, and the confirm (2003) sends 98: the price is paid, the sword is in the bag.
    @Test
    public void listingIsBoughtFromItsMenu() throws Exception {
        GameClient world = StagesTest.enterWorld("giang", "Thu");
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().effects.length == 36);
        standin.CraftPart.open(HeadlessGame.server, 9);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof BuildMenuScreen);
        BuildMenuScreen market = (BuildMenuScreen) world.rootContainer;
        tab(market, 0);
        HeadlessGame.waitFor(() -> GameClient.current().projectileSlots.length == 2);
        // onGameThread returns the callable's value; here it is the menu's parent handler, the one
        // the 8000 tap opened.
        ItemActionHandler listing = HeadlessGame.onGameThread(() -> {
            market.applyAnimationFrame(new Message2(8000, 0, 0, 0, 0, null, market), 0, 0);
            return ((PopupMenu) market.activeMenu).parent;
        });
        assertTrue(has(listing, 134));
        InventoryTest.press(listing, 134);
        InventoryTest.press((PromptDialog) world.rootContainer, 2003);
        // 750 is an absolute amount left after the sword is paid for.
        HeadlessGame.waitFor(() -> world.currency == 750);
        assertEquals("Sword", listing.item.getDefinition().name);
        assertNull(HeadlessGame.frameFailure);
    }

    // The bag's card offers Destroy (127), which the trade window's bag tab (a work window,
    // BaseScreen2) doesn't; confirmed (2002: 36) the stand-in destroys it and the bag's cell empties.
    @Test
    public void cardIsDestroyedFromTheBag() throws Exception {
        GameClient world = StagesTest.enterWorld("hai", "Quynh");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        standin.ItemPart.offerTrade(HeadlessGame.server, "Lan", "Quynh");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof TradeWindow);
        TradeWindow trade = (TradeWindow) world.rootContainer;
        tab(trade, 2);
        HeadlessGame.onGameThread(() -> {
            // refreshCells is needed because this file's tab does not rebuild cells.
            trade.refreshCells();
            return null;
        });
        assertFalse(has(InventoryTest.command(trade, 0), 127));
        // 5000 closes the trade window; the test waits until it leaves the screen stack before
        // opening the bag.
        InventoryTest.press(trade, 5000);
        HeadlessGame.waitFor(() -> !world.screenStack.contains(trade));
        ShopScreen bag = InventoryTest.openBag(world);
        tab(bag, 0);
        ItemActionHandler card = InventoryTest.command(bag, 4);
        assertTrue(has(card, 127));
        InventoryTest.press(card, 127);
        // The confirm is pressed only when a dialog appears.
        if (world.rootContainer instanceof PromptDialog) {
            InventoryTest.press((PromptDialog) world.rootContainer, 2002);
        }
        HeadlessGame.waitFor(() -> player.effects[4] == null);
        assertNull(bag.cells[4]);
        assertNull(HeadlessGame.frameFailure);
    }

    // The potions' Split (102) opens the count dialog (ButtonScreen) that keeps one in the stack: its
    // max (1003) is 4 of the 5, and its confirm (1004: 52 with the count) moves the 4 to a new stack,
    // which the bag shows.
    @Test
    public void potionsSplitIntoASecondStack() throws Exception {
        GameClient world = StagesTest.enterWorld("khanh", "Vy");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        ShopScreen bag = InventoryTest.openBag(world);
        InventoryTest.press(InventoryTest.command(bag, 2), 102);
        // The count dialog is the root right after the press, so no wait is needed.
        ButtonScreen count = (ButtonScreen) world.rootContainer;
        InventoryTest.press(count, 1003);
        assertEquals(4, count.counter.getIntValue());
        InventoryTest.press(count, 1004);
        // The new stack lands at index 5, the first empty entry the test expects.
        HeadlessGame.waitFor(() -> player.effects[5] != null);
        // One potion stays in the original stack.
        assertEquals(1, player.effects[2].level);
        assertEquals("Health potion", player.effects[5].getDefinition().name);
        assertEquals(4, player.effects[5].level);
        assertEquals(4, bag.cells[5].level);
        assertNull(HeadlessGame.frameFailure);
    }

    /**
     * Only switches the tab, on the game thread; unlike CraftTest's tab it does not rebuild cells.
     */
    static void tab(BaseScreen5 screen, int tab) throws Exception {
        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(tab);
            return null;
        });
    }

    /**
     * True when any of the menu's buttons carries the id.
     */
    static boolean has(ItemActionHandler menu, int id) {
        return Arrays.stream(menu.buttons).anyMatch(button -> button.id == id);
    }
}
