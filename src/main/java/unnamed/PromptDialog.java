/*
 * Builds a dialog from newline-separated text with an OK button preset; messages other than its
 * two pass-through types close it and then reach the listener, and onUpdate runs an optional
 * countdown once per second.
 */
package unnamed;

/**
 * A small dialog with text lines and buttons. A button code other than -7 closes it and is
 * reported to listener as a click; with timeLimit set it counts down the seconds and closes at 0.
 */
public final class PromptDialog extends BaseWidget {
    public final String[] lines;
    public Event2 listener;
    public int timeLimit;
    public long lastSecond;
    // 0 a plain prompt; another kind (3: the reconnect countdown, pushed anew every frame) has
    // one dialog at a time: BaseScreen.push replaces the open one of the same kind
    public int kind;

    public PromptDialog(String text, BaseScreen screen, int kind) {
        this.screenManager = screen;
        this.kind = kind;
        this.lines = text.split("\n");
        positionAt(200, 140);
        addLeftButton(-7, Labels.okLabel);
        // The countdown is measured from construction, so the first tick after timeLimit is set
        // can come sooner than a full second.
        this.lastSecond = System.currentTimeMillis();
    }

    public final Button2 addButton(int code, String label) {
        return addLeftButton(code, label);
    }

    public final Button2 addCancelButton(int code, String label) {
        return addCenterButton(code, label);
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        // Types -9996 and -9999 leave the dialog open and are not forwarded; every other type
        // starts closing before the listener hears of it.
        if (message.type == -9996 || message.type == -9999) {
            return;
        }
        beginClose();
        if (this.listener != null) {
            this.listener.applyAnimationFrame(message, x, y);
        }
    }

    @Override
    public final void onUpdate() {
        if (this.timeLimit > 0) {
            long now = System.currentTimeMillis();
            if (now - this.lastSecond >= 1000L) {
                // lastSecond jumps to now rather than advancing by 1000, so a frame that comes
                // 1500 ms late still takes off only one second.
                this.lastSecond = now;
                this.timeLimit--;
                if (this.timeLimit == 0) {
                    beginClose();
                }
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
        // lines 12 pixels apart, centred above the button row
        int top = getBottomY() / 2 - this.lines.length * 6;
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.drawDefault(canvas, this.lines[i], this.width / 2, top + i * 12, 2, -1);
        }
        if (this.timeLimit > 0) {
            TextRenderer.drawDefault(canvas, String.valueOf(this.timeLimit), this.width / 2, top + this.lines.length * 12, 2, -1);
        }
    }
}
