/*
 * Keeps two points per orbiter: the target (x, y) and the drawn point (baseX, baseY). The ring
 * sets a target with placeAt and calls advance each tick to ease toward it. isAtTarget and state
 * tell the ring when the orbiter has landed.
 */
package unnamed;

/**
 * One orbiter of an OrbitRing. (baseX, baseY) is where it is drawn; advance() moves it a step
 * toward its target (x, y), which placeAt sets; moveTo shifts the drawn point directly (jitter).
 */
public final class OrbitItem {
    public final OrbitRing orbit;
    public final double angle;
    public int spriteId;
    public boolean highlighted;
    /**
     * 0 until advance snaps the orbiter onto its target; nothing here resets it.
     */
    public int state;
    public double x;
    public double y;
    public double baseX;
    public double baseY;

    public OrbitItem(OrbitRing orbit, double angle) {
        this.orbit = orbit;
        this.angle = angle;
        // starts at the ring's centre
        this.baseX = this.x = orbit.x;
        this.baseY = this.y = orbit.y;
    }

    public final void placeAt(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void moveTo(int x, int y) {
        this.baseX = x;
        this.baseY = y;
    }

    // A quarter of the remaining distance per tick; within 3 pixels (the ring's jitter, up to 3 a tick,
    // keeps them from resting closer) it lands on the target, and its state is 1 (landed: the ring's
    // scatter ends when every orbiter has landed off screen).
    public final void advance() {
        // Example: from 0 toward a target at 100 it goes 25, 43.75, 57.81 and so on, shrinking the
        // gap by a quarter each tick. After about thirteen ticks the gap falls under 3 and the
        // snap ends an approach that would otherwise never finish.
        this.baseX += (this.x - this.baseX) / 4;
        this.baseY += (this.y - this.baseY) / 4;
        if (Math.abs(this.x - this.baseX) < 3 && Math.abs(this.y - this.baseY) < 3) {
            this.baseX = this.x;
            this.baseY = this.y;
            this.state = 1;
        }
    }

    public final boolean isAtTarget() {
        return this.baseX == this.x && this.baseY == this.y;
    }
}
