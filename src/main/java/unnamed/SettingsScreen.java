/*
 * A window that shows a header and one full-size frame. Its animation handler reacts to two
 * message types: 1001 submits the text field's contents through GameClient, and 1002 starts
 * closing the window. Its event and update hooks do nothing.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class SettingsScreen extends BaseWidget {
    public TextInputField keyHolder;
    public PartyScreen itemHolder;

    @Override // unnamed.BaseWidget
    public final void onEvent(int i, Object obj, Event2 event2) {
    }

    @Override // unnamed.BaseWidget
    public final void onUpdate() {
    }

    @Override // unnamed.BaseWidget
    public final void drawContent(Canvas2 canvas2) {
        drawWindowBackground(canvas2);
        // The header is drawn at (10,25) in colour -16777216, which is opaque black, 0xFF000000.
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.headerText, 10, 25, 0, -1, -16777216);
    }

    @Override // unnamed.BaseWidget
    public final void applyAnimationFrame(Message2 message2, int i, int i2) {
        super.applyAnimationFrame(message2, i, i2);
        int i3 = message2.type;
        if (i3 != 1001) {
            if (i3 != 1002) {
                return;
            }
            beginClose();
            return;
        }
        TextInputField textInputField = this.keyHolder;
        try {
            // Whitespace-only input such as "  " trims to length 0 and is not sent; the window
            // stays open after a send.
            if (textInputField.text.trim().length() != 0) {
                GameClient.current().getClass();
                GameClient.sendTextRequest(textInputField.text);
            }
        } catch (Exception unused) {
            Random random = AppUtils.random;
        }
    }

    @Override // unnamed.BaseWidget
    public final Vector getFrames() {
        Vector buildComponents = super.getFrames();
        // Adds one frame covering the whole widget from (0,0) after the frames the base class
        // builds.
        buildComponents.addElement(new Message2(0, 0, 0, this.width, this.height, this.preview, this));
        return buildComponents;
    }
}
