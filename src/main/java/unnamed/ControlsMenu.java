/*
 * A dialog that collects two short text entries and sends them to the server. The constructor
 * places it at (200, 120), adds two input fields and a left button. applyAnimationFrame first lets
 * the parent handle the message, then builds and sends a packet holding both field texts when the
 * message type is 100.
 */
package unnamed;

import java.util.Vector;

public final class ControlsMenu extends BaseWidget {
    public final TextInputField confirmButton;
    public final TextInputField cancelButton;

    public ControlsMenu(GameClient client) {
        this.mode = 2;
        this.screenManager = client;
        this.positionAt(200, 120);
        this.confirmButton = this.addSlider(60, 40, 100, 0, 0, this);
        this.confirmButton.maxLength = 12;
        // The second field takes at most 3 characters and starts hidden, yet its text is still
        // written into the packet after the first field's text.
        this.cancelButton = this.addSlider(60, 65, 100, 0, 0, this);
        this.cancelButton.maxLength = 3;
        this.cancelButton.hidden = true;
        this.addLeftButton(100, UiStrings.titleLabel);
    }

    @Override
    public final Vector getFrames() {
        Vector d = super.getFrames();
        // Adds a type-0 hit area covering the whole dialog after the parent's frames.
        d.addElement(new Message2(0, 0, 0, super.width, super.height, super.preview, this));
        return d;
    }

    @Override
    public final void onEvent(int command, Object arg, Event2 param) {
    }

    @Override
    public final void applyAnimationFrame(Message2 m, int mouseDownX, int mouseDownY) {
        super.applyAnimationFrame(m, mouseDownX, mouseDownY);

        try {
            if (m.type == 100) {
                Packet p = Packet.createTypeA((byte) -106);
                p.writeString(this.confirmButton.text);
                p.writeString(this.cancelButton.text);
                p.send();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(Canvas2 gc) {
        super.drawFrame(gc, super.x, super.y, super.width, super.height, UiStrings.titleText, (byte)2, true);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.helpText, 10, 49, 0, -1, -16777216);
    }
}
