/*
 * Drives the bag end to end on the game thread: openBag walks the HUD menu to the bag screen,
 * command taps a grid cell and returns that cell's command menu, ids lists the menu's button ids,
 * and press sends a message of a given type to any Event2. The main test then uses a potion
 * through the count dialog, selects it, wears a sword, fails to wear ore, closes a menu by tapping
 * an empty cell and takes the sword off from the level panel. Every step waits for the player's
 * items or the screen to change before asserting, because the game answers on its own thread.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// the bag (ItemMenuScreen's action 11 opens ShopScreen, the bag tab of BaseScreen7) shows the
// stand-in's items; a cell's command menu (ItemActionHandler) uses potions by the count dialog
// (ButtonScreen), selects one (137) and wears the sword in its slot; the stand-in refuses to wear ore. The
// level panel's menu of the worn sword takes it off.
public class InventoryTest {
    @Test
    public void bagItemsAreUsedAndWorn() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Mai");
        Creature player = Creature.getActiveCreature();
        // The bag is only checked once all 36 item slots have arrived; cells and the count line
        // both read this length.
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        assertEquals(1000, world.currency);
        // the level panel left on its second tab: the bag opens on its own, with its cells' grid
        GameMessageHandler panel = CharacterStatsTest.openPanel(world);
        HeadlessGame.onGameThread(() -> {
            panel.onStateChanged(1);
            return null;
        });
        ShopScreen bag = openBag(world);
        // Message type 5001 is the one command() sends to tap a cell, so the cells can be tapped
        // once a frame of that type is laid out.
        HeadlessGame.waitFor(() -> Arrays.stream(bag.frameState.frames).anyMatch(frame -> frame.type == 5001));
        // assertSame means the grid holds the creature's own item objects, so a later change to
        // player.effects shows in the cells without reopening the bag.
        assertSame(player.effects[2], bag.cells[2]);
        // the count line under the grid and its closed cells read the bag's size (the stand-in's 36)
        assertEquals(36, player.emitCode);

        ItemActionHandler potion = command(bag, 2);
        // The potion's menu offers six commands in this order; 104 opens the count dialog and 137
        // selects the item.
        assertArrayEquals(new int[] {100, 104, 127, 109, 102, 137}, ids(potion));
        press(potion, 104);
        // Pressing 104 makes the count dialog the world's root container, so it can be cast here.
        ButtonScreen count = (ButtonScreen) world.rootContainer;
        EventsTest.centred(count);
        // the field's label (drawn at x 9) ends before the field
        assertTrue(9 + TextRenderer.measureWidth(TextRenderer.smallFont, UiStrings.screenSubtitle) <= count.counter.x);
        HeadlessGame.onGameThread(() -> {
            count.counter.setText("2");
            // With the counter set to 2, message 1004 confirms the dialog; the wait below expects
            // the potion stack's level to reach 3 once two are used.
            count.applyAnimationFrame(new Message2(1004, 0, 0, 0, 0, null, count), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> player.effects[2].level == 3);
        // 137 makes the potion the selected item, whose menu then leaves 137 out
        press(command(bag, 2), 137);
        // The world's selected index holds the item id, not the bag slot, so it is compared
        // against the potion's itemId.
        assertEquals(player.effects[2].itemId, world.selectedIndex);
        assertArrayEquals(new int[] {100, 104, 127, 109, 102}, ids(command(bag, 2)));

        // Slot 0 holds the sword; 109 wears it, and a PromptDialog, if one appears, is answered
        // with button 2006 before the wait.
        press(command(bag, 0), 109);
        if (world.rootContainer instanceof PromptDialog) {
            press((PromptDialog) world.rootContainer, 2006);
        }
        // Worn gear goes to slot 2 of player.slots and bag cell 0 empties, so the item moves
        // rather than being copied.
        HeadlessGame.waitFor(() -> player.slots[2] != null);
        assertEquals("Sword", player.slots[2].getDefinition().name);
        assertNull(player.effects[0]);

        // Slot 3 holds ore; the same wear path ends in the refusal message, and its stack level of
        // 10 stays unchanged.
        press(command(bag, 3), 109);
        if (world.rootContainer instanceof PromptDialog) {
            press((PromptDialog) world.rootContainer, 2006);
        }
        HeadlessGame.waitFor(() -> "This item can't be worn".equals(world.messageText));
        assertEquals(10, player.effects[3].level);

        // a tap on an empty cell beside an open menu closes it (the menu's frame reads activeMenu)
        PopupMenu open = (PopupMenu) command(bag, 2).linkedItem;
        assertNull(bag.cells[30]);
        HeadlessGame.onGameThread(() -> {
            bag.grids[0].selectedIndex = 30;
            // This sends the same 5001 cell tap as command(), but on cell 30, which is empty, so
            // no new menu opens and the open one is removed.
            bag.applyAnimationFrame(new Message2(5001, 0, 0, 0, 0, bag.grids[0], bag), 0, 0);
            return null;
        });
        assertFalse(bag.children.contains(open));
        assertNull(bag.activeMenu);

        // the level panel's worn sword: its Lấy ra (105), confirmed (2001: 52 [b 2][s 2]), takes it off into the bag
        GameMessageHandler worn = CharacterStatsTest.openPanel(world);
        HeadlessGame.onGameThread(() -> {
            // Tab 0 of the level panel shows the worn gear, and gridRows[0][0] is the cell whose
            // menu StagesTest.menu opens.
            worn.onStateChanged(0);
            return null;
        });
        press(StagesTest.menu(worn, worn.gridRows[0][0], 0, 1010), 105);
        press((PromptDialog) world.rootContainer, 2001);
        HeadlessGame.waitFor(() -> player.slots[2] == null);
        // The sword lands back in bag cell 0, which wearing it had emptied.
        assertEquals("Sword", player.effects[0].getDefinition().name);
        assertNull(HeadlessGame.frameFailure);
    }

    // as the user does: the HUD's menu button opens the footer menu, its first entry the system menu
    // (ItemMenuScreen with the world's entries); the row with action 11, chosen: the menu slides out
    // and pushes the bag. The world screen is kept from one login to the next, so the windows an
    // earlier test left open are closed first.
    static ShopScreen openBag(GameClient world) throws Exception {
        // clearDialog runs before the taps so that a leftover window cannot take the pointer
        // events meant for the HUD.
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });
        tap(world, world.menuButton);
        // The footer buttons get hit frames only after the menu button's tap, and a tap before
        // that would miss them.
        HeadlessGame.waitFor(() -> world.footerButtons[0].frameState.frames.length > 0);
        tap(world, world.footerButtons[0]);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof ItemMenuScreen);
        ItemMenuScreen menu = (ItemMenuScreen) world.rootContainer;
        HeadlessGame.waitFor(() -> menu.scroller == null); // it slides down into place at the right edge
        // x equal to screenWidth minus the menu's width means its right edge sits on the screen's
        // right edge; for example, 800 minus 200 gives x 600.
        assertEquals(GameConfig2.getInstance().screenWidth - menu.width, menu.x);
        HeadlessGame.onGameThread(() -> {
            // The row with action 11 is looked up by id because the row's place depends on the
            // world's entries; if there are two such rows the last one wins, and if there is none
            // the selection stays as it was.
            for (int row = 0; row < menu.menuModel.ids.length; row++) {
                if (menu.menuModel.ids[row] == 11) {
                    menu.itemList.selectedIndex = row;
                }
            }
            // Message 1100, carrying the item list, chooses the selected row, the same way a real
            // pick would.
            menu.applyAnimationFrame(new Message2(1100, 0, 0, 0, 0, menu.itemList, menu), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof ShopScreen);
        return (ShopScreen) world.rootContainer;
    }

    // a press and release on a button of the world screen, as the pointer gives them
    static void tap(GameClient world, Button2 button) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The point lies 5 pixels inside the button's top-left corner, so the hit test falls
            // inside the button however large it is.
            world.onTouchDown(button.x + 5, button.y + 5);
            world.onTouchUp(button.x + 5, button.y + 5);
            return null;
        });
    }

    // a tap on a cell of the bag grid: the item's command menu
    static ItemActionHandler command(BaseScreen7 screen, int slot) throws Exception {
        return HeadlessGame.onGameThread(() -> {
            // Setting the grid's selected index and then sending 5001 with that grid acts as a tap
            // on the cell; the cast below assumes the tap left a PopupMenu open as the active
            // menu, and it returns that menu's parent handler.
            screen.grids[0].selectedIndex = slot;
            screen.applyAnimationFrame(new Message2(5001, 0, 0, 0, 0, screen.grids[0], screen), 0, 0);
            return ((PopupMenu) screen.activeMenu).parent;
        });
    }

    /**
     * Copies the menu's button ids in their display order, so assertArrayEquals checks both which
     * commands appear and their order.
     */
    static int[] ids(ItemActionHandler menu) {
        int[] ids = new int[menu.buttons.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.buttons[i].id;
        }
        return ids;
    }

    static void press(Event2 target, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The message carries no list and names the target as its source, which is enough for
            // plain buttons, dialog buttons and screen-level ids alike.
            target.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, null, target), 0, 0);
            return null;
        });
    }
}
