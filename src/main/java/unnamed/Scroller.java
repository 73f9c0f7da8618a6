/*
 * Moves one coordinate of a Renderer toward to, one step per update call, while isAnimating tells
 * whether more calls are needed. The three-argument constructor leaves the start point and the
 * clock to the first update; the four-argument one takes them at once. On arrival, a
 * ComponentContainer2 that still holds this slide drops it.
 */
package unnamed;

/**
 * Slides an element along one axis (0 = y, 1 = x) to a target coordinate: over duration ms when
 * set, else half the remaining way per update. The element drops it when done.
 */
public class Scroller {
    public final Renderer target;
    public final byte axis;
    public int from;
    public final int to;
    public int duration;
    public long startTime;
    public boolean started;
    // the element closes once the slide ends
    public boolean expanded;

    // from wherever the element is at the first update
    public Scroller(Renderer target, byte axis, int to) {
        this.target = target;
        this.axis = axis;
        this.to = to;
    }

    public Scroller(BaseWidget target, byte axis, int from, int to) {
        this.target = target;
        this.axis = axis;
        this.from = from;
        this.to = to;
        this.started = true;
        this.startTime = AppUtils.serverTimeMillis();
    }

    public final boolean isAnimating() {
        return !this.started || (this.axis == 0 ? this.target.y : this.target.x) != this.to;
    }

    public final void update() {
        if (!this.started) {
            this.from = this.axis == 0 ? this.target.y : this.target.x;
            this.startTime = AppUtils.serverTimeMillis();
            this.started = true;
        }
        int now = this.axis == 0 ? this.target.y : this.target.x;
        int next;
        if (this.duration > 0) {
            long t = AppUtils.serverTimeMillis() - this.startTime;
            // E.g. 0 to 100 over 400 ms: at 100 ms this gives 100*100/400 = 25. The product is
            // done in long, and from duration on it lands exactly on to.
            next = t >= this.duration ? this.to : this.from + (int) ((this.to - this.from) * t / this.duration);
        } else {
            int d = this.to - now;
            // E.g. 0 to 10 steps through 5, 7, 8, 9, 10. When half the gap rounds to 0, the whole
            // gap is taken, so it always arrives.
            next = now + (d / 2 != 0 ? d / 2 : d);
        }
        if (this.axis == 0) {
            this.target.y = (short) next;
        } else {
            this.target.x = (short) next;
        }
        // Clears only a reference that still points here, so a newer slide set meanwhile survives.
        if (next == this.to && this.target instanceof ComponentContainer2 && ((ComponentContainer2) this.target).scroller == this) {
            ((ComponentContainer2) this.target).scroller = null;
        }
    }
}
