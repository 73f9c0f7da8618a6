package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// G16: the inbox opens from a window's quick row (5653; the options window of the system menu's 12);
// a mail whose gold and fee pass the player's gold is refused; another player's mail with gold
// arrives, opening it asks for its text (96), its gold is claimed (95); a mail goes out from the
// compose tab (87) and a claimed mail is deleted (88).
public class MailTest {
    @Test
    public void receivesReadsClaimsSendsAndDeletesMail() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Ana");
        PartyTest.Peer dung = new PartyTest.Peer("Dung");
        ComponentContainer2 options = PartyTest.openFromMenu(12);
        HeadlessGame.onGameThread(() -> click(options, 5653, null));
        HeadlessGame.waitFor(() -> world.activeScreen instanceof InboxScreen);
        InboxScreen inbox = (InboxScreen) world.activeScreen;

        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience > 0);
        int gold = Creature.getActiveCreature().experience;
        compose(inbox, "Dung", String.valueOf(gold));
        assertEquals(UiText.notEnoughExperienceForMail.replaceAll("#", AppUtils.formatIntThousands(gold - 10)), world.messageText);
        dung.send(87, "Ana", "Quà", "Vàng cho bạn", 50, (short) -1);
        HeadlessGame.waitFor(() -> inbox.listView.rowCount == 1);
        ObjectEntry mail = (ObjectEntry) world.rewardList.get(0);
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(0);
            inbox.listView.selectedIndex = 0;
            return click(inbox, 1005, inbox.listView);
        });
        HeadlessGame.waitFor(() -> "Vàng cho bạn".equals(((CharacterInfoScreen) inbox.activeMenu).labels[0]));
        assertEquals(50, mail.gold);
        HeadlessGame.onGameThread(() -> click(inbox.activeMenu, 1003, null));
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience == gold + 50);
        assertFalse(mail.isAvailable());

        compose(inbox, "Dung", "5");
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().experience == gold + 35);
        HeadlessGame.waitFor(() -> dung.received.contains(89));
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(0);
            inbox.itemChecks[0].checked = true;
            return click(inbox, 2001, null);
        });
        HeadlessGame.waitFor(() -> world.rewardList.isEmpty() && inbox.listView.rowCount == 0);
        assertNull(HeadlessGame.frameFailure);
    }

    // the compose tab: to, subject, text, gold, then send (1)
    static void compose(InboxScreen inbox, String to, String gold) throws Exception {
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(inbox.getTabCount() - 1);
            inbox.titleField.setText(to);
            inbox.nameField.setText("Cảm ơn");
            inbox.messageField.setText("Đã nhận");
            inbox.rateField.setText(gold);
            return click(inbox, 1, null);
        });
    }

    // a click on the screen's button or list of this type (on the game thread)
    static Void click(Event2 screen, int type, ListWidget list) {
        screen.applyAnimationFrame(new Message2(type, 0, 0, 0, 0, list, screen), 0, 0);
        return null;
    }
}
