/*
 * A fixed 232×110 panel that lists every string in Labels.infoLines under a titled frame. Each
 * reset, if the current entry has type 43, it sends request 92.
 */
package unnamed;

public final class InfoScreen extends BaseWidget {

    public InfoScreen(final GameClient parent) {
        this.screenManager = screenManager;
        setSize(232, 110);
    }

    @Override
    public final void onReset() {
        super.onReset();
        final ValueHolder currentEntry = GameClient.current().getCurrentEntry();
        // A null entry or any other type sends nothing.
        if (currentEntry != null && currentEntry.type == 43) {
            // The result is unused; the call only throws if current() returned null.
            GameClient.current().getClass();
            GameClient.sendRequest(92);
        }
    }

    @Override
    public final void onEvent(final int code, final Object data, final Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(final Message2 message, final int touchX, final int touchY) {
        super.applyAnimationFrame(message, touchX, touchY);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(final Canvas2 canvas2) {
        this.drawFrame(canvas2, this.x, this.y, this.width, this.height, Labels.infoTitle, (byte) 2, false);
        for (int i = 0; i < Labels.infoLines.length; ++i) {
            // Lines are 12 pixels apart from y 37 at x 7, so the third line sits at y 61.
            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, Labels.infoLines[i], 7, 37 + i * 12, 0, -1);
        }
    }
}
