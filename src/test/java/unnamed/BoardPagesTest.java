/*
 * End-to-end test on a booted headless game that has entered the world. A board opened by the
 * server is paged by tapping its second tab, an item is bought from that tab, and the bag's
 * potions are placed on the board and then seen on its first page. Game objects are changed only
 * inside HeadlessGame.onGameThread, while waitFor polls fields that the game thread updates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.MarketPart;

// a board's other tabs (BoardScreen of a paged kind) load from the game server stand-in as the user
// picks them, and sell what they show; the board takes a bag stack placed on it from its bag tab, and shows it.
public class BoardPagesTest {
    static GameClient world;

    /**
     * The boot and world entry happen once for the class, and every test shares the resulting
     * world.
     */
    @BeforeClass
    public static void enter() throws Exception {
        HeadlessGame.boot();
        world = HeadlessGame.enterWorld("pages", "Lan");
    }

    // a paged board's second tab, tapped, asks its page (fast op 20 [b kind][i 2]); the stand-in's answer (102
    // with that tab) fills the tab, and its item is bought from it
    @Test
    public void aBoardsOtherTabIsAskedAndSells() throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Any dialog left over from entering the world is cleared, so the board can become the
            // root container.
            world.clearDialog();
            return null;
        });
        MarketPart.openBoard(HeadlessGame.server, "Lan", 8, "Shop");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof BoardScreen);
        BoardScreen board = (BoardScreen) world.rootContainer;
        // The tap lands 10 pixels past the first tab's width, which is inside the second tab, and
        // 5 pixels below the cursor's top.
        CharacterStatsTest.tap(world, board, board.cursor.x + board.cursor.tabSize + 10, board.cursor.y + 5);
        assertEquals(1, board.cursor.getSelected());
        // emptyFlags[1] turns false once the server's page for tab 1 has filled that tab.
        HeadlessGame.waitFor(() -> !board.emptyFlags[1]);
        assertEquals(1, board.items[1].length);
        assertEquals(5, board.items[1][0].itemId);
        int gold = world.currency;
        ItemActionHandler panel = HeadlessGame.onGameThread(() -> {
            // Message 3000 on the second tab's grid opens the item menu, and its parent is the
            // panel whose command 101 buys.
            board.applyAnimationFrame(new Message2(3000, 0, 0, 0, 0, board.grids2[1], board), 0, 0);
            return ((PopupMenu) board.activeMenu).parent;
        });
        InventoryTest.press(panel, 101);
        // Gold is read before the buy, and the wait ends when exactly 200 has been taken.
        HeadlessGame.waitFor(() -> world.currency == gold - 200);
        assertEquals("1 × Jade card", world.messageText);
        world.messageText = null;

        // its bag tab's Đặt (103), confirmed (2000), places the bag's potions on the board at their price
        EquipmentTest.tab(board, board.getTabCount());
        ItemActionHandler potions = InventoryTest.command(board, 2);
        assertTrue(EquipmentTest.has(potions, 103));
        InventoryTest.press(potions, 103);
        InventoryTest.press((PromptDialog) world.rootContainer, 2000);
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().effects[2] == null);
        // The net result is 200 spent on the card and 50 gained from placing, so the balance is
        // gold - 200 + 50.
        assertEquals(gold - 200 + 50, world.currency);
        assertEquals("+50 gold", world.messageText);
        // back on the board, its first page (asked again) shows them
        EquipmentTest.tab(board, 0);
        CharacterStatsTest.tap(world, board, board.cursor.x + 10, board.cursor.y + 5);
        // Page 0 is requested again by the tap; it has five entries, the last being the placed
        // potions with item id 3.
        HeadlessGame.waitFor(() -> board.items[0] != null && board.items[0].length == 5);
        assertEquals(3, board.items[0][4].itemId);
        assertNull(HeadlessGame.frameFailure);
    }
}
