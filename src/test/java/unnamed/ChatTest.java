package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// G17: on the party window's message tab a line typed on the desktop (Telex) goes out with the send
// button (21) and comes back through the stand-in to every player in the world; another player's line shows there too; an
// empty box sends nothing. The channel settings (5004) keep a hidden channel in the prefs.
public class ChatTest {
    @Test
    public void sendsAndReceivesChatLines() throws Exception {
        HeadlessGame.boot();
        HeadlessGame.enterWorld("an", "Ana");
        PartyTest.Peer dung = new PartyTest.Peer("Dung");
        PartyScreen screen = (PartyScreen) PartyTest.openFromMenu(9);
        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(screen.getTabCount());
            screen.applyAnimationFrame(new Message2(5002, 0, 0, 0, 0, null, screen), 0, 0);
            // typed through the desktop's input processor; Telex joins a vowel and its tone key ("af": "à")
            screen.nameField.focused = true;
            for (char key : "Xin chafo".toCharArray()) {
                GameMain.getInstance().session.input.keyTyped(key);
            }
            return null;
        });
        HeadlessGame.waitFor(() -> "Xin chào".equals(screen.nameField.text));
        HeadlessGame.onGameThread(() -> {
            screen.applyAnimationFrame(new Message2(5002, 0, 0, 0, 0, null, screen), 0, 0);
            return null;
        });
        assertEquals("", screen.nameField.text);
        HeadlessGame.waitFor(() -> screen.slots[0].items.size() == 1);
        assertEquals("Ana: Xin chào", ((MenuItem2) screen.slots[0].items.get(0)).text);
        HeadlessGame.waitFor(() -> dung.received.contains(84));

        dung.send(21, "Chào Ana");
        HeadlessGame.waitFor(() -> screen.slots[0].items.size() == 2);
        assertEquals("Dung: Chào Ana", ((MenuItem2) screen.slots[0].items.get(1)).text);

        HeadlessGame.onGameThread(() -> {
            screen.applyAnimationFrame(new Message2(5004, 0, 0, 0, 0, null, screen), 0, 0);
            ChannelSettingsScreen.toggleButtons[1].checked = false;
            ((ChannelSettingsScreen) GameClient.current().activeScreen).onEvent(1, null, null);
            return null;
        });
        assertEquals(-1, Prefs.loadBytes("chanels")[1]);
        assertNull(HeadlessGame.frameFailure);
    }
}
