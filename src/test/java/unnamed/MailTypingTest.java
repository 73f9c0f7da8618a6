/*
 * Checks that a mail body typed key by key into the compose tab keeps its spaces both when sent
 * and when the reader opens it. The keys go through the session's input processor, so the desktop
 * Telex conversion runs on the way. The mail is addressed to the sender with 0 gold, so it comes
 * back into the same inbox to be read.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;

// a mail body typed on the desktop (Telex) into the compose tab's multi-line text box
// (TextEditField) keeps its spaces on the way out (87) and when its reader opens it (96).
public class MailTypingTest {
    @Test
    public void typedBodyKeepsItsSpaces() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("binh", "Binh");
        ComponentContainer2 options = PartyTest.openFromMenu(12);
        HeadlessGame.onGameThread(() -> MailTest.click(options, 5653, null));
        HeadlessGame.waitFor(() -> world.activeScreen instanceof InboxScreen);
        InboxScreen inbox = (InboxScreen) world.activeScreen;
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(inbox.getTabCount() - 1);
            // The text box takes keys only while focused, so focus is set before the keys are fed
            // to the input processor.
            inbox.messageField.focused = true;
            for (char key : "Viet nam chafo".toCharArray()) {
                GameMain.getInstance().session.input.keyTyped(key);
            }
            return null;
        });
        // Telex turns the typed "chafo" into "chào", while the two spaces must survive unchanged.
        HeadlessGame.waitFor(() -> "Viet nam chào".equals(inbox.messageField.text));
        HeadlessGame.onGameThread(() -> {
            inbox.titleField.setText("Binh");
            inbox.nameField.setText("Chào");
            inbox.rateField.setText("0");
            // Recipient, subject and a gold of 0 complete the form, and message 1 sends it.
            return MailTest.click(inbox, 1, null);
        });
        HeadlessGame.waitFor(() -> inbox.listView.rowCount == 1);
        HeadlessGame.onGameThread(() -> {
            inbox.onStateChanged(0);
            inbox.listView.selectedIndex = 0;
            // Row 0 is selected on the inbox tab and 1005 is sent with the list view, which opens
            // the reader whose first label holds the body.
            return MailTest.click(inbox, 1005, inbox.listView);
        });
        HeadlessGame.waitFor(() -> "Viet nam chào".equals(((CharacterInfoScreen) inbox.activeMenu).labels[0]));
        assertNull(HeadlessGame.frameFailure);
    }
}
