/*
 * Shows a timed progress bar near the bottom of the screen. The constructor records a start time
 * from the server clock, and onUpdate turns elapsed time into progress clamped at the duration.
 * drawContent renders a dark box, a tinted frame, a filled slot and a label with the percentage.
 * Applying an animation frame also switches cheats off and sends packet 7.
 */
package unnamed;

import java.util.Vector;

public final class ChatScreen extends BaseWidget {
    public int progress;
    public final String label;
    public final int duration;
    public final long startTime;

    @Override
    public final Vector getFrames() {
        Vector q = new Vector();
        // The single frame reaches from the screen origin to the far corner given by screenWidth
        // and screenMode, both expressed relative to this widget's position.
        q.add(new Message2(1000, -this.x, -this.y, GameConfig2.getInstance().screenWidth - this.x, GameConfig2.getInstance().screenMode - this.y, null, this));
        return q;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onEvent(int id, Object obj1, Event2 listener) {
    }

    @Override
    public final void applyAnimationFrame(Message2 widget, int x, int y) {
        super.applyAnimationFrame(widget, x, y);
        // Any exception from disabling cheats or sending the packet is swallowed, because the base
        // frame step has already run.
        try {
            OptionsScreen2.getInstance().setCheats(false);
            new Packet((byte)7).send();
        } catch (Exception e) {
        }

    }

    @Override
    public final void onUpdate() {
        // Elapsed milliseconds since construction, capped at duration so the percentage never
        // exceeds 100.
        this.progress = (int)(AppUtils.serverTimeMillis() - this.startTime);
        if (this.progress > this.duration) {
            this.progress = this.duration;
        }

    }

    @Override
    public final void drawContent(Canvas2 g) {
        this.resetOrigin(g, this.x, this.y);
        // Integer percent, e.g. 1500 of 3000 gives 50, and with the width of 160 the fill becomes
        // 158 * 50 / 100 = 79; a zero duration throws ArithmeticException here.
        int progressPercent = this.progress * 100 / this.duration;
        short width = this.width;
        short height = this.height;
        int progressWidth = (width - 2) * progressPercent / 100;
        g.setColor(-16777216);
        g.fillRect(1, 1, width, height);
        g.setTint(-16711681);
        this.drawFrameVariant(g, 0, 0, width + 2, height + 2, -3, 3, 4, 1);
        g.resetColor();
        CacheKeys.drawSlot(g, 93, 0, 2, 2, progressWidth, height - 2);
        TextRenderer.drawFontText(TextRenderer.smallFont, g, this.label + ": " + progressPercent + "%", this.width / 2, this.height / 2, 2, -6488, -10275328);
    }

    public ChatScreen(int duration, String label, BaseScreen parent) {
        this.screenManager = parent;
        this.label = label;
        parent.getClass();
        this.setSize(160, 14);
        // An offset of 75 with width 160 puts the bar's center 5 units right of half screenWidth.
        this.setPosition(GameConfig2.getInstance().screenWidth / 2 - 75, GameConfig2.getInstance().screenMode - 30);
        this.duration = duration;
        this.startTime = AppUtils.serverTimeMillis();
    }
}
