/*
 * Runs two trades against the server's player "Lan" and checks the bag of the active Creature
 * after each. open waits for TradeWindow and selects its offer tab. offerCard switches to the bag
 * tab, rebuilds the cells and uses cell 0's menu to put the card in the offer slot. The first
 * trade is confirmed through a PromptDialog and swaps the offers. The second is cancelled, and the
 * card must come back into slot 8.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import standin.ItemPart;

// a stand-in player asks to trade and TradeWindow opens; confirming with no offer is refused
// with the window's message; the card from the bag tab goes into the offer slot (ItemActionHandler
// 153, -52), the other trader's offers show in the grid and its list, and once confirmed (-51) they
// are in the bag and the card is gone. A second trade is cancelled (97) and the card stays.
public class TradeTest {
    @Test
    public void cardIsTradedForTheOffersOrKept() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Mai");
        Creature player = Creature.getActiveCreature();
        // The bag count below is only taken once all 36 slots have arrived.
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        long bag = Arrays.stream(player.effects).filter(each -> each != null).count();
        TradeWindow trade = open(world);
        InventoryTest.press(trade, 0);
        assertEquals(Texts.messageText, world.messageText);

        offerCard(trade);
        HeadlessGame.waitFor(() -> trade.partnerOffers != null);
        assertEquals("Jade card", trade.partnerOffers[0].getDefinition().name);
        // the offered card, then the stand-in player's bag: a new character's, as the player's own
        assertEquals(1 + bag, trade.partnerOffers.length);
        assertEquals(trade.partnerOffers.length, trade.itemList.listModel.items.length);
        HeadlessGame.onGameThread(() -> {
            // Back to the offer tab, where button 0 is the confirm that now goes through.
            trade.onStateChanged(0);
            return null;
        });
        InventoryTest.press(trade, 0);
        InventoryTest.press((PromptDialog) world.rootContainer, 2001);
        HeadlessGame.waitFor(() -> trade.offerAccepted);
        assertEquals("Sword", player.effects[4].getDefinition().name);
        assertEquals("Jade card", player.effects[8].getDefinition().name);
        // The card leaves the bag and the partner's whole bag comes in: with bag 5 the count
        // becomes 4 + 5 = 9.
        assertEquals(bag - 1 + bag, Arrays.stream(player.effects).filter(each -> each != null).count());
        HeadlessGame.onGameThread(() -> {
            trade.beginClose(); // its close button (-7)
            return null;
        });

        TradeWindow second = open(world);
        offerCard(second);
        // Offering the card empties its bag slot at once; the cancel (5000) must put it back.
        assertNull(player.effects[8]);
        InventoryTest.press(second, 5000);
        HeadlessGame.waitFor(() -> player.effects[8] != null);
        assertTrue(!world.screenStack.contains(second));
        assertEquals("Jade card", player.effects[8].getDefinition().name);
        assertNull(HeadlessGame.frameFailure);
    }

    // the stand-in player "Lan" asks: the window opens on its offer tab
    static TradeWindow open(GameClient world) throws Exception {
        ItemPart.offerTrade(HeadlessGame.server, "Lan", "Mai");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof TradeWindow);
        TradeWindow trade = (TradeWindow) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            // Tab 0 is the offer tab, the state both tests start from.
            trade.onStateChanged(0);
            return null;
        });
        return trade;
    }

    // on the bag tab, the window shows the cards only: the first one's menu puts it in the offer slot
    static void offerCard(TradeWindow trade) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Tab 2 is the bag tab; refreshCells rebuilds the grid so cell 0 is the first card and
            // not a stale cell.
            trade.onStateChanged(2);
            trade.refreshCells();
            return null;
        });
        ItemActionHandler card = InventoryTest.command(trade, 0);
        // Checks that 153 is on the menu before pressing it, so a missing action fails here rather
        // than as a silent no-op.
        assertTrue(Arrays.stream(InventoryTest.ids(card)).anyMatch(id -> id == 153));
        InventoryTest.press(card, 153);
        assertEquals("Jade card", trade.myOffer[0].getDefinition().name);
    }
}
