/*
 * Shows the clan funds and an info line, and turns button message 100 into a donation packet
 * carrying the amount field's value; the other hooks do nothing.
 */
package unnamed;

import java.util.Vector;

/**
 * The clan's donation popup (ClanScreen 62): the clan's funds (displayValue) and the amount field
 * (gameState), whose gold button 100 sends as the donation (A/-90), as InfoScreen3 sends its
 * withdrawal.
 */
public final class ResourceScreen extends BaseWidget {
    public int displayValue;
    public StatusLabel gameState;
    public ResourceScreen() {

    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        // One message covers the whole panel, as InfoScreen3's does.
        vector.addElement(new Message2(0, 0, 0, this.width, this.height, preview, this));
        return vector;
    }

    @Override
    public final void onEvent(int action, Object data, Event2 source) {
        // Minimal: as InfoScreen3's, the button comes through applyAnimationFrame.
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int clickX, int clickY) {
        // The base handling runs first, for every message type, before any donation is sent.
        super.applyAnimationFrame(message, clickX, clickY);
        if (message.type == 100) {
            try {
                // Any exception while building or sending becomes the send-failed message, and no
                // retry happens here.
                Packet packet = Packet.createTypeA((byte) -90);
                packet.writeInt2(this.gameState.getIntValue());
                packet.send();
            } catch (Exception e) {
                GameConfig2.getInstance().screen.showMessage(-1, Texts.sendFailedText);
            }
        }
    }

    @Override
    public final void onUpdate() {
        // Minimal: what it shows is set when ClanScreen opens it.
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.fundsLabel + AppUtils.formatIntThousands(this.displayValue), 30, 28, 0, -1, -16777216);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.infoLine, 30, 60, 0, -1, -16777216);
    }
}
