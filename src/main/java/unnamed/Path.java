/*
 * A target point with the settings used to step toward it. Each constructor fills either the level
 * or the per-axis steps, and every other field starts at its default for the mover to set.
 */
package unnamed;

/**
 * One movement target of a creature: the point to reach and how to step toward it. A nonzero
 * level replaces the per-axis steps; color is the move phase (0 walk, above 0 a jump in
 * progress, 2 a target move).
 */
public class Path extends Position {

    public byte level;
    public int FrameSpeed;
    public int FrameWidth;
    public int color;
    public boolean pinned;
    public boolean selected;
    public boolean visible;
    public int retries;
    public int speed;
    // jump state
    public int originY;
    public short fromY;
    public short height;
    public short scaleX;
    public int targetPos;
    public int index;
    public int offsetX;
    public int offsetY;

    /** A target that steps with the given level. */
    public Path(int level, int x, int y) {
        // level is cast to byte, so 200 would be stored as -56.
        this.level = (byte) level;
        // The coordinates are cast to short, so values outside -32768..32767 wrap around.
        this.x = (short) x;
        this.y = (short) y;
    }

    /** A target that steps frameSpeed on x and frameWidth on y per tick. */
    public Path(int x, int y, int frameSpeed, int frameWidth) {
        this.x = (short) x;
        this.y = (short) y;
        this.FrameSpeed = frameSpeed;
        this.FrameWidth = frameWidth;
    }
}
