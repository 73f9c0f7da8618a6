/*
 * A window that shows the active creature's experience and an info line, and sends the value
 * chosen in amountPicker as a packet when a message of type 100 arrives. getFrames adds one frame
 * covering the whole widget, applyAnimationFrame builds and sends the packet, and drawContent
 * paints the text.
 */
package unnamed;

import java.util.Vector;

public final class InfoScreen3 extends BaseWidget {
    public StatusLabel amountPicker;

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        vector.addElement(new Message2(0, 0, 0, this.width, this.height, preview, this));
        return vector;
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int i, int i2) {
        super.applyAnimationFrame(message, i, i2);
        try {
            if (message.type == 100) {
                try {
                    Packet packet = Packet.createTypeA((byte) -95);
                    packet.writeInt2(this.amountPicker.getIntValue());
                    // A failed send is reported on screen rather than rethrown; any other
                    // exception is dropped by the outer catch.
                    packet.send();
                } catch (Exception e) {
                    GameConfig2.getInstance().screen.showMessage(-1, Texts.sendFailedText);
                }
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
        // Experience is shown with thousands grouping between the prefix and suffix texts.
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.experiencePrefix + AppUtils.formatIntThousands(Creature.getActiveCreature().experience) + Texts.experienceSuffix, 30, 28, 0, -1, -16777216);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.infoLine, 30, 50, 0, -1, -16777216);
    }
}
