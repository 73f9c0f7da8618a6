/*
 * Checks that the reward window's top-up offer only forwards a payment request to GameMain's
 * sdkListener, and changes no gold or bag slots. enter logs into the world once for the class and
 * keeps the resulting GameClient for the other methods. pressTopUp clears any dialog, has the
 * server announce the prize window, waits for it to become the root container, and delivers
 * message 1000 to it. The test installs a recording proxy around the first press, restores the
 * desktop listener in finally, then presses again with the real listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import core.listener.PaymentCallback;
import core.listener.SDKEventListener;
import standin.EventPart;

// the real-money offer (the reward window's top-up button, 1000) goes to the SDK's payment call for
// this server and character and grants nothing itself; on the desktop, whose launcher has no payment,
// the press does nothing harmful.
public class PaymentTest {
    /**
     * Set once by enter and read by pressTopUp and the test, so both assume enter has already run.
     */
    static GameClient world;

    @BeforeClass
    public static void enter() throws Exception {
        HeadlessGame.boot();
        world = HeadlessGame.enterWorld("pay", "Minh");
    }

    static void pressTopUp() throws Exception {
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });
        EventPart.announce(HeadlessGame.server, EventPart.PRIZES);
        // The cast on the next line depends on this wait, because the prize screen arrives after
        // the server's announcement rather than within it.
        HeadlessGame.waitFor(() -> world.rootContainer instanceof GridMenuScreen);
        GridMenuScreen prizes = (GridMenuScreen) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            // Drives the button's handler directly with a synthetic Message2 carrying id 1000,
            // rather than a pointer tap, on the game thread.
            prizes.applyAnimationFrame(new Message2(1000, 0, 0, 0, 0, null, prizes), 0, 0);
            return null;
        });
    }

    @Test
    public void aTopUpGoesToTheSdksPaymentAndGrantsNothing() throws Exception {
        SDKEventListener desktop = GameMain.getInstance().sdkListener;
        List<Object[]> payments = new ArrayList<>();
        // The dynamic proxy answers every SDKEventListener method by returning null, so any call
        // other than callPayment has no effect; callPayment's argument array is kept for the
        // server id, character id and callback checks below.
        GameMain.getInstance().sdkListener = (SDKEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SDKEventListener.class }, (proxy, method, args) -> {
                    if (method.getName().equals("callPayment")) {
                        payments.add(args);
                    }
                    return null;
                });
        // Baselines taken before any press; the second half of the test compares the gold and the
        // free slots against them.
        int gold = world.currency;
        int items = Creature.getActiveCreature().countEmptySlots();
        try {
            pressTopUp();
        } finally {
            // Restored in finally, so a failing press never leaves the proxy installed on
            // GameMain's shared instance.
            GameMain.getInstance().sdkListener = desktop;
        }
        assertEquals(1, payments.size());
        // The SDK receives both ids as strings, so each is compared through String.valueOf.
        assertEquals(String.valueOf(GameConfig2.getInstance().currentServer.id), payments.get(0)[0]);
        assertEquals(String.valueOf(Creature.getActiveCreature().id), payments.get(0)[1]);
        assertEquals(GameCallbackHandler.class, ((PaymentCallback) payments.get(0)[2]).getClass());
        // the desktop launcher's payment answers nothing: nothing changes
        pressTopUp();
        // When nothing is meant to change there is no event to wait for, so the test gives the
        // game thread a fixed time to act on the press.
        Thread.sleep(500);
        assertEquals(gold, world.currency);
        assertEquals(items, Creature.getActiveCreature().countEmptySlots());
        // Checked last, so a frame that threw during either press still fails the test.
        assertNull(HeadlessGame.frameFailure);
    }
}
