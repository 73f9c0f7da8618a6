package unnamed;

public final class DialogScreen extends BaseWidget {

    /**
     * Nothing changes between frames.
     */
    public final void onUpdate() {
    }

    /**
     * Draws a frame with title and two hint lines, at y 35 and 55 (what followed them is not in the
     * tree; the dialog's button draws itself).
     */
    public final void drawContent(Canvas2 g) {
        drawFrame(g, this.x, this.y, this.width, this.height, UiStrings.frameTitle, (byte) 2, true);
        TextRenderer small = TextRenderer.smallFont;
        TextRenderer.drawPlainText(small, g, UiStrings.hintTitle, 15, 35, 0, -1);
        TextRenderer.drawPlainText(small, g, UiStrings.hintBody, 15, 55, 0, -1);
    }

    public final void onEvent(int code, Object sender, Event2 event) {
    }

    public final void applyAnimationFrame(Message2 msg, int cursorX, int cursorY) {
        super.applyAnimationFrame(msg, cursorX, cursorY);
        // Only action 1002 sends the packet; the dialog holds no value to write into it.
        if (msg.type == 1002) {
            try {
                Packet.createTypeA((byte) -111).send();
            } catch (Exception e) {
            }
        }

    }
}
