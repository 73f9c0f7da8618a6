/*
 * Runs a full exchange in which the player pays gold for the other side's items, with the exchange
 * window opened from the server side. Gold is held in the player's experience field, starting at
 * 1000. The steps must follow this order: pay into the offer on the bag tab, add the ore, lock on
 * tab 0, wait for the countdown, then confirm. tab and pay are small game-thread wrappers for the
 * window's tab strip and the purchase dialog's confirm.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import standin.ItemPart;

// buying from another player in the exchange window (SecondaryContainer, opened by the stand-in
// acting for the player): the purchase dialog (PurchaseScreen) refuses more gold than the player has
// and puts the rest in the offer with the ore from the bag tab; locked (82), the other side offers
// what the gold pays at the stand-in's prices; confirmed (81), the gold is spent and the bought stacks
// are in the bag, the ore is gone, and the other player (in the world) gets its items (50).
public class ShopTest {
    @Test
    public void goldBuysTheOtherSidesItems() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Mai");
        Creature player = Creature.getActiveCreature();
        // 36 effect slots means the bag has loaded; 1000 is the gold that the purchase amounts
        // below are measured against.
        HeadlessGame.waitFor(() -> player.effects.length == 36);
        assertEquals(1000, player.experience);
        PartyTest.Peer lan = new PartyTest.Peer("Lan");
        ItemPart.offerExchange(HeadlessGame.server, "Lan", "Mai");
        HeadlessGame.waitFor(() -> world.rootContainer instanceof SecondaryContainer);
        SecondaryContainer exchange = (SecondaryContainer) world.rootContainer;
        assertEquals("Lan", exchange.title);

        tab(exchange, 1);
        // On tab 1, the bag tab, 1002 opens the purchase dialog, which is then read as the root
        // container.
        InventoryTest.press(exchange, 1002);
        PurchaseScreen purchase = (PurchaseScreen) world.rootContainer;
        EventsTest.centred(purchase);
        // 1500 exceeds the 1000 held, so it is refused and the dialog stays on top; 500 is then
        // accepted, moved into the offer and deducted, leaving 500.
        pay(purchase, "1500");
        assertEquals(UiText.notEnoughExperience, world.messageText);
        assertSame(purchase, world.rootContainer);
        pay(purchase, "500");
        assertEquals(500, exchange.coinsToDeposit);
        assertEquals(500, player.experience);
        // Action 125 from bag slot 3's command menu puts the ore into the first offer slot and
        // empties bag slot 3.
        ItemActionHandler ore = InventoryTest.command(exchange, 3);
        InventoryTest.press(ore, 125);
        assertEquals("Iron ore", exchange.slotsA[0].getDefinition().name);
        assertNull(player.effects[3]);

        tab(exchange, 0);
        // On tab 0, 1001 locks; maxLevelA reaching 1 marks the lock, after which slotsB holds
        // exactly two items from the other side.
        InventoryTest.press(exchange, 1001);
        HeadlessGame.waitFor(() -> exchange.maxLevelA == 1);
        assertEquals("Sword", exchange.slotsB[0].getDefinition().name);
        assertEquals("Iron ore", exchange.slotsB[1].getDefinition().name);
        assertNull(exchange.slotsB[2]);
        // the second press counts once the window's countdown has run
        HeadlessGame.waitFor(() -> exchange.deadline < AppUtils.serverTimeMillis() + 999L);
        // Cleared so that the wait for message 50 below sees only what is sent after the
        // confirmation.
        lan.received.clear();
        InventoryTest.press(exchange, 1001);
        HeadlessGame.waitFor(() -> exchange.maxLevelA == 2);
        HeadlessGame.waitFor(() -> lan.received.contains(50)); // the other side's gold and bag as they now stand
        // Gold stays at 500, because it was already deducted when it went into the offer.
        assertEquals(500, player.experience);
        assertEquals("Sword", player.effects[3].getDefinition().name);
        assertEquals("Iron ore", player.effects[5].getDefinition().name);
        assertEquals(10, player.effects[5].level);
        assertNull(HeadlessGame.frameFailure);
    }

    // a tap on the window's tab strip
    static void tab(SecondaryContainer exchange, int tab) throws Exception {
        HeadlessGame.onGameThread(() -> {
            exchange.onStateChanged(tab);
            return null;
        });
    }

    static void pay(PurchaseScreen purchase, String gold) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Writes the amount and fires 1001 in one task, so the handler always reads the amount
            // just set.
            purchase.costField.setText(gold);
            purchase.applyAnimationFrame(new Message2(1001, 0, 0, 0, 0, null, purchase), 0, 0);
            return null;
        });
    }
}
