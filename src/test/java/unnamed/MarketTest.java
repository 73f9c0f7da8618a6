/*
 * Tests the market through MarketScreen with the test GameServer: a one-entry system menu opens
 * it, buy and sell move gold and the bag, the wheel tab spins for an item, and a server-side price
 * offer opens StatsPanel to sell a stack. Gold is read from Creature.experience, and item slots
 * are read from the creature's effects array. Each step waits for the server's answer before the
 * next one, since every later amount builds on the balance left by the earlier steps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.MarketPart;

// the system menu's market entry (7) asks for the market (72); the stand-in's state opens
// MarketScreen. Buying (1002) and selling (1003) one of its goods (176) change gold and bag, selling
// with none is refused; its wheel tab (A/-21) spins (A/-35) 40 of the stores' gems to an item shown in the middle.
// A buyer's price offer (the stand-in's 94) opens StatsPanel: its highest price (1004) sent (1003)
// sells the stack, less 2%.
public class MarketTest {
    @Test
    public void theMarketTradesAndSpinsAndAnOfferSells() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("mk", "Kim");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        HeadlessGame.onGameThread(() -> {
            // A system menu with a single entry, action 7, is built directly, so row 0 picks the
            // market without going through the HUD.
            ItemMenuScreen menu = new ItemMenuScreen(world, new ListModel(0, new short[] {7}, new String[] {"Market"}));
            world.push(menu);
            menu.itemList.selectedIndex = 0;
            menu.applyAnimationFrame(new Message2(1100, 0, 0, 0, 0, menu.itemList, menu), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof MarketScreen);
        MarketScreen market = (MarketScreen) world.rootContainer;
        // the stand-in's market trades: buy and sell are on (Button2.visible off), and taps take them
        HeadlessGame.waitFor(() -> !market.buyButton.disabled && !market.sellButton.disabled
                && market.buyButton.frameState != null && market.buyButton.frameState.frames.length > 0);
        PartyTest.tapAt(world, market.x + market.buyButton.x + 5, market.y + market.buyButton.y + 5);
        InventoryTest.press(market, 1002);
        // The tap on buy and the 1002 message are both sent before the wait, which expects the
        // balance to reach 800.
        HeadlessGame.waitFor(() -> player.experience == 800);
        PartyTest.tapAt(world, market.x + market.sellButton.x + 5, market.y + market.sellButton.y + 5);
        // The sell tap raises the balance from 800 to 890, and one of item 176 is still left in
        // bag slot 5.
        HeadlessGame.waitFor(() -> player.experience == 890);
        assertEquals(176, player.effects[5].itemId);
        assertEquals(1, player.effects[5].level);
        InventoryTest.press(market, 1003);
        HeadlessGame.waitFor(() -> player.effects[5] == null);
        // With slot 5 now empty, a second 1003 gets the refusal message instead of a sale.
        InventoryTest.press(market, 1003);
        HeadlessGame.waitFor(() -> "Nothing to sell".equals(world.messageText));

        HeadlessGame.onGameThread(() -> {
            market.onStateChanged(1);
            return null;
        });
        HeadlessGame.waitFor(() -> market.innerUnits != null);
        InventoryTest.press(market, 100);
        // selectedInner reaching -2 marks the end of the spin, which the checks below depend on.
        HeadlessGame.waitFor(() -> market.selectedInner == -2);
        assertEquals(20, player.sumSlotsOfType(160)); // 40 of the stores' 60 gems
        assertTrue(market.selectedItem != null && !market.running);

        MarketPart.askPrice(HeadlessGame.server, "Kim", 4);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof StatsPanel);
        StatsPanel offer = (StatsPanel) world.rootContainer;
        // centred over the market window under it, with its close button
        assertEquals(market.x + market.width / 2 - offer.width / 2, offer.x);
        assertTrue(offer.children.contains(offer.mainButton));
        assertEquals("Jade card", offer.unitInfo.label);
        InventoryTest.press(offer, 1004);
        // 1004 fills in the highest price offered, 400.
        assertEquals(400, offer.playerStats.getIntValue());
        int gold = player.experience;
        InventoryTest.press(offer, 1003);
        // The sale pays 400 less 2%, which is 400 - 8 = 392, and empties bag slot 4.
        HeadlessGame.waitFor(() -> player.experience == gold + 392);
        assertNull(player.effects[4]);
        assertEquals("+392 gold", world.messageText);
        assertNull(HeadlessGame.frameFailure);
    }
}
