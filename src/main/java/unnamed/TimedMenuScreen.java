/*
 * Dialog that draws text lines on a framed panel, runs a countdown, and reacts to numeric message
 * codes. applyAnimationFrame first passes every message to the superclass, then dispatches on
 * msg.type: codes 2000 to 3000 close the dialog and go on to inputHandler, 10000 to 10008 trigger
 * fixed actions such as closing, sending packets, retrying login or disconnecting, and other codes
 * go to the superclass. onUpdate counts down using deadlineMillis and menu, so both must be set
 * before a positive deadline takes effect. sendPacket sends the text of the first TextInputField
 * child with a selector byte.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class TimedMenuScreen extends BaseScreen3 {
    /**
     * Receives messages with codes 2000 to 3000 and, when a 2112 menu times out, the menu's first
     * frame.
     */
    public DefaultScreen inputHandler;
    /**
     * Wall-clock deadline in System.currentTimeMillis terms; zero or negative turns the countdown
     * off.
     */
    public long deadlineMillis;
    /**
     * Button whose label onUpdate rewrites on each update; if it is null while a deadline is set,
     * the exception is swallowed and nothing updates.
     */
    public Button2 menu;
    /**
     * Text drawn one row per entry, 12 pixels apart; it must be non-null when drawContent runs.
     */
    public String[] lines;

    @Override
    public final Vector getFrames() {
        return super.getFrames();
    }

    /**
     * Sends packet -125 with b as its header int and, as payload, the text of the first
     * TextInputField child, or an empty string if there is none.
     */
    public final void sendPacket(byte b) {
        try {
            TextInputField field = null;
            for (int i = 0; i < this.children.size(); i++) {
                if (this.children.get(i) instanceof TextInputField) {
                    field = (TextInputField) this.children.get(i);
                    break;
                }
            }
            String abc = "";
            if (field != null) {
                abc = field.text;
                // The field is cleared before the packet is built, so its text is gone even if
                // sending throws.
                field.setText("");
            }
            Packet packet = new Packet((byte) -125);
            packet.writeHeaderInt(b);
            packet.writeString(abc);
            packet.send();
        } catch (Exception ex) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void onEvent(int id, Object data, Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(Message2 msg, int x, int y) {
        // Every message reaches the superclass first, whatever its code.
        super.applyAnimationFrame(msg, x, y);
        int code = msg.type;
        // The range is inclusive, so 2000 and 3000 both close the dialog and forward; inputHandler
        // must be non-null.
        if (code >= 2000 && code <= 3000) {
            beginClose();
            inputHandler.applyAnimationFrame(msg, x, y);
        } else if (code == 10000) {
            beginClose();
        } else if (code == 10001) {
            beginClose();
        } else if (code == 10002) {
            // Code 10002 sends a type-C packet with byte 0; the dialog still closes if sending
            // throws.
            try {
                Packet packet = Packet.createTypeC((byte) 0);
                packet.send();
            } catch (Exception ex) {
                Random random = AppUtils.random;
            }
            beginClose();
        } else {
            // Code 10003 closes the dialog and forwards the message to the root container, but
            // only if that container is a BaseWidget.
            if (code == 10003) {
                beginClose();
                ComponentContainer2 componentContainer = this.screenManager.rootContainer;
                if (componentContainer instanceof BaseWidget) {
                    ((BaseWidget) componentContainer).applyAnimationFrame(msg, x, y);
                }
            } else if (code == 10004) {
                // Codes 10004 and 10005 send the text field's content with selectors -128 and
                // -127, and leave the dialog open.
                sendPacket((byte) -128);
            } else if (code == 10005) {
                sendPacket((byte) -127);
            } else if (code == 10006) {
                try {
                    // If send throws, the login retry is skipped, but the close after the catch
                    // still runs.
                    Packet packet = Packet.createTypeC((byte) -122);
                    packet.send();
                    if (GameConfig2.getInstance().screen instanceof LoginScreen) {
                        ((LoginScreen) GameConfig2.getInstance().screen).attemptLogin();
                    }
                } catch (Exception ex) {
                    Random random = AppUtils.random;
                }
                beginClose();
            } else if (code == 10007) {
                // Unlike 10006, this checks this dialog's own screenManager rather than the global
                // GameConfig2 screen.
                BaseScreen screen = this.screenManager;
                if (screen instanceof LoginScreen) {
                    ((LoginScreen) screen).attemptLogin();
                } else if (screen instanceof MainMenuScreen) {
                    MainMenuScreen.launchLoader();
                }
                beginClose();
            } else if (code == 10008) {
                // Code 10008 always closes; resetDone is set and the client disconnected only
                // while NetworkClient reports ready.
                beginClose();
                if (NetworkClient.getInstance().isReady()) {
                    GameConfig2.getInstance().resetDone = true;
                    NetworkClient.getInstance().disconnect();
                }
            } else {
                super.applyAnimationFrame(msg, x, y);
            }
        }
    }

    // Shows the remaining seconds on the menu; once time is up, a menu with code 2112 auto-selects its first item.
    @Override
    public final void onUpdate() {
        long deadline = this.deadlineMillis;
        if (deadline > 0) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // The narrowing to int overflows for gaps beyond about 24.8 days (2,147,483,647
                // ms).
                int remaining = (int) (deadline - currentTimeMillis);
                Button2 button = this.menu;
                if (remaining < 0) {
                    // Expired menus with any other id stay open and show zero seconds.
                    if (button.id == 2112) {
                        beginClose();
                        // Delivers the menu's first frame as if it had been chosen; returning
                        // skips the label update.
                        this.inputHandler.applyAnimationFrame((Message2) button.getFrames().get(0), this.x, this.y);
                        return;
                    }
                    remaining = 0;
                }
                // Integer division truncates, so 4999 ms remaining shows 4.
                button.label = Labels.timeLabel + " (" + (remaining / 1000) + ")";
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 g) {
        // Gray panel inset 2 pixels, then a brown border inset 6 pixels.
        g.setColor(0xFF555555);
        g.fillRect(2, 19, width - 3, height - 29);
        g.setColor(0xFF633600);
        g.drawRect(6, 23, width - 12, height - 38);
        resetOrigin(g, x + 4, y + 29);
        for (int i = 0; i < lines.length; i++) {
            // Centers the block vertically: with 3 lines and getBottomY() at 100, rows sit at 32,
            // 44 and 56 around the midpoint 50.
            TextRenderer.drawDefault(g, lines[i], width / 2, (getBottomY() / 2) - (lines.length * 6) + (i * 12), 2, -1);
        }
    }
}
