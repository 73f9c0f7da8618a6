/*
 * Positioned sprite with a fixed frame size and mutable drawing state; its level byte comes either
 * from a constructor argument or from the active creature's baseSpeed.
 */
package unnamed;

public final class Sprite extends Position {
    public short scaleX;
    public boolean visible;
    public int offsetX;
    public int offsetY;
    public int angle;
    public short height;
    public int color;
    public int speed;
    public int originY;
    public int index;
    public boolean selected;
    public final short frameWidth;
    public final short frameHeight;
    public byte level;

    /**
     * Square frame: n sets both frame dimensions and the level, each truncated by its narrowing
     * cast, so 300 stays 300 as a short but becomes 44 as a byte.
     */
    public Sprite(int n, short x, short y) {
        this.x = x;
        this.y = y;
        this.frameWidth = (short) n;
        this.frameHeight = (short) n;
        this.level = (byte) n;
    }

    public Sprite(short x, short y, short frameWidth, short frameHeight) {
        this.level = 1;
        this.x = x;
        this.y = y;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Level is taken from the active creature's baseSpeed, truncated to a byte; a null active
        // creature throws NullPointerException.
        this.level = (byte) Creature.getActiveCreature().baseSpeed;
    }

}
