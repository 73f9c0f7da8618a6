/*
 * A Position that chases a target point: callers set targetX and targetY, then call
 * moveTowardTarget each tick, which moves it a bounded step and turns it. placeAt instead sets the
 * position at once, and getAnimation always returns the same Animation object.
 */
package unnamed;

/**
 * A creature's follower (Creature.follower, type 84 effects): it trails the creature, jumps onto
 * it when left too far behind, and is drawn through GameClient.renderQueue (DrawEntry kind 0).
 */
public final class Follower extends Position {

    /** The frame range of a follower's walk animation. */
    public static final class Animation {
        public int firstFrame;
    }

    // the effect value that named this follower
    public final short followerId;
    public int mode;
    public byte state;
    // 2 faces right, 3 faces left (as Actor.direction)
    public byte direction;
    public int frame;
    public short targetX;
    public short targetY;
    // where the follower was drawn this tick
    public int drawX;
    public int drawY;
    public final Animation animation = new Animation();

    public Follower(short followerId) {
        this.followerId = followerId;
    }

    public final void placeAt(int x, int y) {
        setPosition(x, y);
    }

    // Minimal: the follower's animation table is not in the tree, so every follower starts at frame 0.
    public final Animation getAnimation() {
        return this.animation;
    }

    // Minimal: the follower's speed is not known; it steps at most 6 pixels per axis toward the
    // target and faces the way it moves on x.
    public final void moveTowardTarget() {
        // Each axis is clamped to ±6. For a target 20 px right and 3 px down, the steps are (6,
        // 3), (6, 0), (6, 0), (2, 0), so it arrives in four calls.
        int dx = this.targetX - this.x;
        int dy = this.targetY - this.y;
        int stepX = dx > 6 ? 6 : (dx < -6 ? -6 : dx);
        int stepY = dy > 6 ? 6 : (dy < -6 ? -6 : dy);
        // A zero x step keeps the last direction, so purely vertical moves never turn it.
        if (stepX > 0) {
            this.direction = 2;
        } else if (stepX < 0) {
            this.direction = 3;
        }
        setPosition(this.x + stepX, this.y + stepY);
    }
}
