/*
 * Maps a running tick to an icon id inside a frame range, counted forward from base or mirrored
 * below it.
 */
package unnamed;

public class IconAnimation {

    /** Frame of an animated icon range: base + (tick / ticksPerFrame) % frameCount. */
    public static int frameId(int tick, int ticksPerFrame, int frameCount, int base) {
        int frame = tick / ticksPerFrame % frameCount;
        // Java's % keeps a negative sign: tick -15, 10 ticks per frame and 3 frames give -1 % 3 =
        // -1, raised to 2.
        if (frame < 0) frame += frameCount;
        return base + frame;
    }

    /** The same frames counted down from base (the mirrored partner of frameId). */
    public static int frameIdReversed(int tick, int ticksPerFrame, int frameCount, int base) {
        // Subtracts the forward offset instead: base 100 and offset 2 give 98 rather than 102.
        return base - (frameId(tick, ticksPerFrame, frameCount, base) - base);
    }
}
