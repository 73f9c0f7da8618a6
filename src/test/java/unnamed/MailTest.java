/*
 * Runs the mail round trip through InboxScreen: the quick row under the options window opens it,
 * then a too-costly mail is refused, a mail from a second connected player is read and its gold
 * claimed, a mail is sent for gold plus fee, and a claimed mail is deleted. The player's gold is
 * read from Creature.experience, and every change is awaited because the server answers
 * asynchronously. dock, compose, tap and click are small helpers; click returns Void so it can
 * serve as the value of an onGameThread lambda.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the inbox opens from the quick row under a window (5653; the options window of the system menu's 12);
// a mail whose gold and fee pass the player's gold is refused; another player's mail with gold
// arrives, opening it asks for its text (96: the gold in tenths, as the reader shows it), its gold is claimed (95);
// a mail goes out from the compose tab (87) for its gold and the form's fee, and a claimed mail is deleted (88).
public class MailTest {
    @Test
    public void receivesReadsClaimsSendsAndDeletesMail() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Ana");
        // A second player session, so a mail can arrive from another account and the player's own
        // outgoing mail reaches someone.
        PartyTest.Peer dung = new PartyTest.Peer("Dung");
        // the quick row shows under a centred window, its "Thư" opens the inbox
        BaseScreen3 options = (BaseScreen3) PartyTest.openFromMenu(12);
        Button2 inboxButton = options.slotButtons[7];
        assertEquals("Thư", inboxButton.label);
        // the top row below the window's bottom edge, down to which the window's own buttons reach
        assertTrue(options.slotButtons[2].y >= options.height);
        // the rows and a row's buttons stand apart, both rows on the screen, each label within its button
        Button2 above = options.slotButtons[2], beside = options.slotButtons[8];
        // above's bottom edge must not pass inboxButton's top, and inboxButton's right edge must
        // not pass beside's left, so neither the rows nor neighbouring buttons overlap.
        assertTrue(above.y + above.height <= inboxButton.y && inboxButton.x + inboxButton.width <= beside.x);
        assertTrue(options.y + inboxButton.y + inboxButton.height <= GameConfig2.getInstance().screenMode);
        for (Button2 each : options.slotButtons) {
            assertTrue(each.label, TextRenderer.measureWidth(TextRenderer.smallFont, each.label) <= each.width);
        }
        // The window slides into place, and taps and dock checks wait until the slide is done.
        HeadlessGame.waitFor(() -> options.scroller == null);
        // under a window docked to a side (config byte 29) the row is disabled: no hit area
        dock(options, 1);
        assertTrue(inboxButton.getFrames().isEmpty());
        dock(options, 0);
        // The tap point adds the window's position to the button's, because button coordinates are
        // relative to the window.
        tap(world, options.x + inboxButton.x + 5, options.y + inboxButton.y + 5);
        HeadlessGame.waitFor(() -> world.activeScreen instanceof InboxScreen);
        InboxScreen inbox = (InboxScreen) world.activeScreen;

        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience > 0);
        // Attaching all of the player's gold must fail once the fee is added; the message's #
        // becomes the gold less 10, formatted with thousands separators, for example 1000 shows as
        // 990.
        int gold = Creature.getActiveCreature().experience;
        compose(inbox, "Dung", String.valueOf(gold));
        assertEquals(UiText.notEnoughExperienceForMail.replaceAll("#", AppUtils.formatIntThousands(gold - 10)), world.messageText);
        dung.send(87, "Ana", "Quà", "Vàng cho bạn", 50, (short) -1);
        HeadlessGame.waitFor(() -> inbox.listView.rowCount == 1);
        ObjectEntry mail = (ObjectEntry) world.rewardList.get(0);
        // the mail's row, then its window's claim button (1003), tapped
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(0);
            return null;
        });
        // The point 60 by 10 inside the list view lands on its first row, which opens the mail's
        // reader.
        tap(world, inbox.x + inbox.listView.x + 60, inbox.y + inbox.listView.y + 10);
        HeadlessGame.waitFor(() -> "Vàng cho bạn".equals(((CharacterInfoScreen) inbox.activeMenu).labels[0]));
        assertEquals(500, mail.gold); // in tenths: the reader shows 50, what the claim pays
        CharacterInfoScreen read = (CharacterInfoScreen) inbox.activeMenu;
        assertEquals("Nhận", read.slots[3].label);
        // The claim button sits inside the reader, which sits inside the inbox, so all three
        // offsets are summed to reach screen coordinates.
        tap(world, inbox.x + read.x + read.slots[3].x + 5, inbox.y + read.y + read.slots[3].y + 5);
        // Claiming pays 50 whole gold, a tenth of mail.gold's 500, and the mail then reports
        // itself unavailable.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience == gold + 50);
        assertFalse(mail.isAvailable());

        // the fee: 10 and 1% of the gold attached, as the form shows
        compose(inbox, "Dung", "500");
        // With 500 attached the fee is 10 plus 1% of 500, so the balance drops by 500 + 15 = 515.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience == gold + 50 - 500 - 15);
        HeadlessGame.waitFor(() -> dung.received.contains(89));
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(0);
            // Ticking the first row's check box and sending 2001 deletes that mail; the wait then
            // expects both the client's list and the rows to be empty.
            inbox.itemChecks[0].checked = true;
            return click(inbox, 2001, null);
        });
        HeadlessGame.waitFor(() -> world.rewardList.isEmpty() && inbox.listView.rowCount == 0);
        assertNull(HeadlessGame.frameFailure);
    }

    // the window's side (config byte 29: 0 centred, 1 left), and its quick row laid out again
    static void dock(BaseScreen3 window, int side) throws Exception {
        // The byte is written before layoutSlots runs, because the layout reads it to decide
        // whether the row gets hit areas.
        GameConfig.getInstance().setByte(29, side);
        HeadlessGame.onGameThread(() -> {
            window.layoutSlots();
            return null;
        });
    }

    // the compose tab: to, subject, text, gold, then send (1)
    static void compose(InboxScreen inbox, String to, String gold) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The compose tab is always the last one, so its index comes from the tab count rather
            // than a fixed number.
            inbox.onStateChanged(inbox.getTabCount() - 1);
            inbox.titleField.setText(to);
            inbox.nameField.setText("Cảm ơn");
            inbox.messageField.setText("Đã nhận");
            inbox.rateField.setText(gold);
            return click(inbox, 1, null);
        });
    }

    // a tap at a point of the screen, as the pointer gives it
    static void tap(GameClient world, int x, int y) throws Exception {
        HeadlessGame.onGameThread(() -> {
            world.onTouchDown(x, y);
            world.onTouchUp(x, y);
            return null;
        });
    }

    // a click on the screen's button or list of this type (on the game thread)
    static Void click(Event2 screen, int type, ListWidget list) {
        screen.applyAnimationFrame(new Message2(type, 0, 0, 0, 0, list, screen), 0, 0);
        return null;
    }
}
