/*
 * Interpolates one panel dimension linearly between from and to on the server clock. setExtent
 * starts a slide from wherever the extent is now, isEnabled writes the current value into the
 * owner on each call, and wasScrollable reports a finished slide once.
 */
package unnamed;

/**
 * One axis of an ItemPanel's open/close slide: axis 2 eases the panel's width, 3 its height,
 * from the extent shown when setExtent is called to the new one, over DURATION ms.
 */
public final class ScrollAxis {
    public static final int DURATION = 300;
    public final ItemPanel owner;
    public final byte axis;
    public int from;
    public int to;
    public long startTime;
    // set when a slide has run to its end, until wasScrollable reports it
    public boolean finished;

    public ScrollAxis(ItemPanel owner, byte axis, int extent) {
        this.owner = owner;
        this.axis = axis;
        this.from = extent;
        this.to = extent;
    }

    public final int getExtent() {
        long elapsed = AppUtils.serverTimeMillis() - this.startTime;
        // A negative elapsed time, from a clock that moved back, also jumps straight to the
        // target.
        if (elapsed >= DURATION || elapsed < 0) {
            return this.to;
        }
        // Sliding 100 to 200, at 150 ms this gives 100 + 100 * 150 / 300 = 150; the product is
        // computed as a long.
        return this.from + (int) ((this.to - this.from) * elapsed / DURATION);
    }

    public final void setExtent(int extent) {
        // Starting from the live extent means a reversal mid-slide, at 150, runs back from 150
        // rather than jumping.
        this.from = this.getExtent();
        this.to = extent;
        this.startTime = AppUtils.serverTimeMillis();
        this.finished = false;
    }

    // true while the slide runs; each call gives the owner the extent of this moment
    public final boolean isEnabled() {
        int extent = this.getExtent();
        if (this.axis == 2) {
            // The extent is cast to short, so values outside the short range wrap.
            this.owner.width = (short) extent;
        } else {
            this.owner.height = (short) extent;
        }
        boolean running = this.from != this.to && AppUtils.serverTimeMillis() - this.startTime < DURATION;
        // A slide whose start and end are equal never sets finished, so wasScrollable stays false
        // for it.
        if (!running && this.from != this.to) {
            this.from = this.to;
            this.finished = true;
        }
        return running;
    }

    // true once after a slide has ended
    public final boolean wasScrollable() {
        boolean ended = this.finished;
        this.finished = false;
        return ended;
    }
}
