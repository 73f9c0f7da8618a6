package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the NPC's choice opens the stand-in's windows menu (OptionMenu of type -3: a row is sent as
// 53 [s -3][b row] and the menu stays); each row opens a window from the stand-in, whose choice is
// sent back and whose answer shows in a LabelScreen. An empty text in the timed window is refused
// (a notice) and the window stays open for another try. OptionMenu's own kinds send their rows, and
// a player's commands its name, each answered. InfoScreen2's text, sent over a new connection, is
// answered there.
public class MenusTest {
    static GameClient world;
    static OptionMenu windows;

    @Test
    public void serverWindowsSendTheirChoices() throws Exception {
        HeadlessGame.boot();
        world = HeadlessGame.enterWorld("menus", "Hoa");
        windows = NpcDialogueTest.choose(NpcDialogueTest.talkToNpc(world));

        MenuScreen3 panel = (MenuScreen3) open(0);
        // its opening ring, drawn in a frame, leaves the canvas's saved states as it found them
        assertEquals(0, (int) HeadlessGame.onGameThread(() -> {
            Canvas2 canvas = AssetRegistry.canvas;
            canvas.begin();
            try {
                new OrbitRing().draw(canvas);
                return canvas.states.size();
            } finally {
                canvas.end();
            }
        }));
        HeadlessGame.waitFor(() -> panel.built);
        click(panel, 101);
        assertEquals("Đã chọn: Hai", answer());

        TimedMenuScreen timed = (TimedMenuScreen) open(1);
        HeadlessGame.waitFor(() -> timed.menu.label.startsWith(Labels.timeLabel + " ("));
        click(timed, 10004);
        HeadlessGame.waitFor(() -> "Chưa nhập nội dung".equals(world.messageText));
        assertSame(timed, world.rootContainer);
        for (Object child : timed.children) {
            if (child instanceof TextInputField) {
                type((TextInputField) child, "Xin chào");
            }
        }
        click(timed, 10004);
        assertEquals("Đã nhận: Xin chào", answer());
        click(timed, 10002);
        assertEquals("Đã xác nhận", answer());

        click(open(2), 101);
        assertEquals("Đã nhận lời nhắc", answer());

        open(3);
        assertEquals("Thông báo của làng", answer());

        InfoScreen3 amount = (InfoScreen3) open(4);
        // its label (drawn at x 30) ends before the amount field
        assertTrue(30 + TextRenderer.measureWidth(TextRenderer.smallFont, Texts.infoLine) <= amount.amountPicker.x);
        type(amount.amountPicker, "250");
        click(amount, 100);
        assertEquals("Đã gửi 250 kinh nghiệm", answer());
        EventsTest.closesCentred(world, amount);

        OptionListView number = (OptionListView) open(6);
        EventsTest.centred(number);
        type(number.editor, "42");
        click(number, 101);
        assertEquals("Đã nhập số 42", answer());
        assertSame(windows, world.rootContainer);

        // OptionMenu's kinds: a row of type -2 goes as 5, of type 30000 as -25 (a row with commas opens a
        // submenu first), a player's commands as 19, 32, A/-5, A/-105 with the player's name
        OptionMenu numbers = (OptionMenu) open(7);
        pick(numbers, 2);
        assertEquals("Đã chọn: Ba", answer());
        close(numbers);
        pick((OptionMenu) open(8), 1);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof OptionMenu && world.rootContainer != windows);
        pick((OptionMenu) world.rootContainer, 1);
        assertEquals("Đã chọn: Hái thuốc - Rễ", answer());
        String[] commands = {"Hỏi thăm", "Tìm", "Theo dõi", "Báo cáo"};
        for (int row = 0; row < commands.length; row++) {
            pick((OptionMenu) open(9), row);
            assertEquals(commands[row] + ": Hoa", answer());
        }

        // InfoScreen2 sends its text on a new connection (Packet.requestSend), which goes on with the hero
        InfoScreen2 text = (InfoScreen2) open(5);
        EventsTest.centred(text);
        NetworkClient before = NetworkClient.getInstance();
        type(text.detailsPanel, "Chúc mừng");
        click(text, 100);
        assertEquals("Đã nhận: Chúc mừng", answer());
        assertNotSame(before, NetworkClient.getInstance());
        assertNull(HeadlessGame.frameFailure);
    }

    // the windows menu's row is picked; the stand-in's window opens over it
    static ComponentContainer2 open(int row) throws Exception {
        pick(windows, row);
        HeadlessGame.waitFor(() -> world.rootContainer != windows);
        return world.rootContainer;
    }

    // a menu's row is picked: its list's hit area (1001)
    static void pick(OptionMenu menu, int row) throws Exception {
        HeadlessGame.onGameThread(() -> {
            menu.listView.selectedIndex = row;
            for (Object frame : menu.getFrames()) {
                if (((Message2) frame).type == 1001) {
                    menu.applyAnimationFrame((Message2) frame, 0, 0);
                }
            }
            return null;
        });
    }

    static void click(ComponentContainer2 window, int code) throws Exception {
        HeadlessGame.onGameThread(() -> {
            window.applyAnimationFrame(new Message2(code, 0, 0, 0, 0, null, window), 0, 0);
            return null;
        });
    }

    static void type(TextInputField field, String text) throws Exception {
        HeadlessGame.onGameThread(() -> {
            field.setText(text);
            return null;
        });
    }

    static void close(BaseScreen3 window) throws Exception {
        HeadlessGame.onGameThread(() -> {
            window.beginClose();
            return null;
        });
    }

    // the answer's LabelScreen: its text, then its button (-7) closes it
    static String answer() throws Exception {
        HeadlessGame.waitFor(() -> world.rootContainer instanceof LabelScreen);
        LabelScreen label = (LabelScreen) world.rootContainer;
        EventsTest.centred(label);
        HeadlessGame.onGameThread(() -> {
            label.onAction(-7, null, (Event2) label.children.lastElement());
            return null;
        });
        return String.join(" ", label.mLabels);
    }
}
