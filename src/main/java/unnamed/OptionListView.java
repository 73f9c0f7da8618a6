/*
 * Builds a 180 by 120 modal with a text input, a wrapped message and a left button, and turns
 * incoming messages into outgoing packets. applyAnimationFrame first runs the base handling. For
 * message types 100, 101 and 102 it then sends the editor's text or integer value and starts
 * closing. Type 300 sends the text plus pendingValue without closing. Send failures are swallowed,
 * which leaves the dialog open.
 */
package unnamed;

import java.util.Vector;

/**
 * Dialog showing a wrapped message above a single text input.
 */
public final class OptionListView extends BaseWidget {
    public final TextInputField editor;
    public final String[] labels;
    /**
     * Not assigned in this class; it is appended as a variable-length integer to the type 300
     * packet.
     */
    public int pendingValue;

    public OptionListView(int id, int buttonId, String messageText, BaseScreen baseScreen) {
        mode = 2;
        screenManager = baseScreen;
        positionAt(180, 120);
        editor = addSlider(20, 52, 120, 0, id, this);
        bringToFront(editor);
        // This must follow positionAt because the wrap width comes from width: 180 - 20 = 160.
        labels = TextRenderer.wrapLines(width - 20, messageText,
                TextRenderer.smallFont);
        addLeftButton(buttonId, UiStrings.defaultLabel);
    }

    @Override
    public final void onEvent(int called, Object item, Event2 descr) {
    }

    @Override
    public final void applyAnimationFrame(Message2 msg, int unused, int unus) {
        super.applyAnimationFrame(msg, unused, unus);
        TextInputField editor = this.editor;
        switch (msg.type) {
            case 100:
                try {
                    Packet packet = new Packet((byte) -93);
                    packet.writeString(editor.text);
                    packet.send();
                    // Closing starts only after send returns; an exception from building or
                    // sending skips it.
                    beginClose();
                } catch (Exception e) {
                }
                break;
            case 101:
                try {
                    Packet packet = new Packet((byte) -92);
                    packet.writeInt2(editor.getIntValue());
                    packet.send();
                    beginClose();
                } catch (Exception e) {
                }
                break;
            case 102:
                try {
                    // Uses the same opcode as case 101 but is built through createTypeA and
                    // carries the text instead of an integer.
                    Packet packet = Packet.createTypeA((byte) -92);
                    packet.writeString(editor.text);
                    packet.send();
                    beginClose();
                } catch (Exception e) {
                }
                break;
            // Unlike the other handled types, this one never calls beginClose, so the dialog stays
            // open after sending.
            case 300:
                try {
                    Packet packet = new Packet((byte) -33);
                    packet.writeString(editor.text);
                    packet.writeVarInt(pendingValue);
                    packet.send();
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        // Adds one frame spanning the whole dialog area, from 0,0 to width and height, after the
        // frames from the base class.
        vector.addElement(new Message2(0, 0, 0, width, height, preview, this));
        return vector;
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        drawWindowBackground(canvas2);
        for (int i = 0; i < labels.length; ++i) {
            // Lines are 12 apart and centred as a block above the field (at editor.y). With 3 lines,
            // the offsets from that centre are -18, -6 and +6.
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, labels[i], width / 2,
                    editor.y / 2 + 12 * i - (labels.length * 6), 2, -1, -16777216);
        }
    }
}
