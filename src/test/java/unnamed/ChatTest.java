package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Input;

import java.util.Collections;

import org.junit.Test;

// the party window's message tab opens on the party channel, which its picker lists; a line typed
// on the desktop (Telex) goes out with Return (21, its kind) and comes back through the stand-in to the
// party (84) on that channel; another player's world line shows on the general channel, until the
// channel settings (5004) hide the world there (kept in the prefs), while an area line still shows. A line
// on the private channel with no partner goes to no one.
public class ChatTest {
    @Test
    public void sendsAndReceivesChatLines() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Ana");
        PartyTest.Peer dung = new PartyTest.Peer("Dung");
        PartyScreen screen = (PartyScreen) PartyTest.openFromMenu(9);
        HeadlessGame.onGameThread(() -> {
            screen.applyAnimationFrame(new Message2(101, 0, 0, 0, 0, null, screen), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.party.members.size() == 1);
        // the message tab's channel picker shows each of its nine channels with its own icon
        java.util.Set<Short> icons = new java.util.HashSet<>();
        for (short icon : screen.teamPicker.listModel.ids) {
            icons.add(icon);
        }
        assertEquals(9, icons.size());
        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(screen.getTabCount());
            // typed through the desktop's input processor; Telex joins a vowel and its tone key ("af": "à")
            screen.nameField.focused = true;
            for (char key : "Xin chafo".toCharArray()) {
                GameMain.getInstance().session.input.keyTyped(key);
            }
            return null;
        });
        assertEquals(Texts.mainLabel[3], screen.slotPicker.model.items[screen.slotPicker.getSelected()]);
        HeadlessGame.waitFor(() -> "Xin chào".equals(screen.nameField.text));
        HeadlessGame.onGameThread(() -> GameMain.getInstance().session.input.keyDown(Input.Keys.ENTER));
        assertEquals("", screen.nameField.text);
        HeadlessGame.waitFor(() -> screen.slots[3].items.size() == 1);
        assertEquals("Ana: Xin chào", ((MenuItem2) screen.slots[3].items.get(0)).text);

        // on the private channel ("Mật") with no partner chosen, a line goes to no one and stays in the box
        int lines = Collections.frequency(dung.received, 84) + Collections.frequency(dung.received, 119);
        HeadlessGame.onGameThread(() -> {
            screen.slotPicker.setSelected(1);
            screen.nameField.setText("Bí mật");
            screen.nameField.focused = true;
            return GameMain.getInstance().session.input.keyDown(Input.Keys.ENTER);
        });
        assertEquals(UiText.emptyTitleError, world.messageText);
        assertEquals("Bí mật", screen.nameField.text);
        Thread.sleep(500);
        assertEquals(lines, Collections.frequency(dung.received, 84) + Collections.frequency(dung.received, 119));

        dung.send(21, "Chào Ana");
        HeadlessGame.waitFor(() -> Connection.logs[0].messages.size() == 1);
        // chosen on the picker, the general channel shows the line that came while the party's was shown
        PartyTest.tapAt(world, screen.x + screen.slotPicker.x + screen.slotPicker.tabSize / 2, screen.y + screen.slotPicker.y + 5);
        HeadlessGame.waitFor(() -> screen.slots[0].items.size() == 1);
        assertEquals("Dung: Chào Ana", ((MenuItem2) screen.slots[0].items.get(0)).text);

        HeadlessGame.onGameThread(() -> {
            screen.applyAnimationFrame(new Message2(5004, 0, 0, 0, 0, null, screen), 0, 0);
            ChannelSettingsScreen.toggleButtons[0].checked = false;
            ((ChannelSettingsScreen) GameClient.current().activeScreen).onEvent(0, null, null);
            return null;
        });
        EventsTest.centred((ChannelSettingsScreen) GameClient.current().activeScreen);
        assertEquals(-1, Prefs.loadBytes("chanels")[0]);
        // the world line is left out of the general channel, an area line (kind 1) after it still shows
        dung.send(21, "Còn đó không?");
        dung.send(21, "Alo", (byte) 1);
        HeadlessGame.waitFor(() -> screen.slots[0].items.size() == 2);
        assertEquals("Dung: Alo", ((MenuItem2) screen.slots[0].items.get(1)).text);
        assertNull(HeadlessGame.frameFailure);
    }
}
