/*
 * Extends Position with a size, an id, a state and a facing. Subclasses supply the bounds, and the
 * default aim point and centre are derived from those bounds. Coordinates and size are stored as
 * shorts, so setPosition and setSize truncate values outside -32768..32767.
 */
package unnamed;

/**
 * Base of everything placed on the map: a position (x, y from Position), a size, an id and a
 * state. Subclasses give their bounds, draw layer, two text lines and two draw passes.
 */
public abstract class Actor extends Position {

    public short width;
    public short height;
    public int id;
    public byte state;
    // 2 faces right, 3 faces left
    public byte direction;
    // sprite and info are copied from a linked actor by BattleSprite
    public int spriteId;
    public int info;

    public abstract String getDisplayName();

    public abstract String getDescription();

    public abstract int getLeft();

    public abstract int getRight();

    public abstract int getTop();

    public abstract int getBottom();

    // draw-order key (SortComparator): a higher layer sorts first
    public abstract int getLayer();

    public abstract void draw(Canvas2 canvas);

    // second pass, drawn over all actors (names, bars, markers)
    public abstract void drawOverlay(Canvas2 canvas);

    public void update() {
    }

    // hook overridden by Creature
    public void onReady() {
    }

    // Minimal: UnitMover ends its action sequence once its target location reports arrival; what
    // counts as arrived is not known, so no actor does.
    public boolean isArrived() {
        return false;
    }

    // Minimal: UnitMover resets a hit target's view after a sequence (not for state 3 or fixed
    // items); what the view holds is not known, so nothing changes.
    public void resetView() {
    }

    public void setPosition(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    public void setSize(int width, int height) {
        this.width = (short) width;
        this.height = (short) height;
    }

    /** Faces the new position, then stands on it. */
    public void moveTo(Position pos) {
        // Facing is decided against the old x before the position changes; an equal x, as in a
        // purely vertical move, keeps the last direction.
        if (pos.x < x) {
            direction = 3;
        } else if (pos.x > x) {
            direction = 2;
        }
        setPosition(pos.x, pos.y);
    }

    // The aim point is the bounds centre, not the raw x/y: OrbitRing overrides these two to
    // return its raw position, and Unit aims at getY() while it compares the raw x.
    public int getX() {
        return getCenterX();
    }

    public int getY() {
        return getCenterY();
    }

    public int getCenterX() {
        // Example: left 10 and right 21 give 15, because integer division rounds toward zero.
        return (getLeft() + getRight()) / 2;
    }

    public int getCenterY() {
        return (getTop() + getBottom()) / 2;
    }
}
