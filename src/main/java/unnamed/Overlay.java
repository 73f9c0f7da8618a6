/*
 * Abstract contract for something drawn above its holder. The holder calls tick with its current
 * anchor each update and renders it, and stops keeping it once tick returns true.
 */
package unnamed;

/**
 * Something carried above a creature or monster (Creature.beacon, Monster.effect,
 * Drawable2.attachment): each update the holder passes the point just above its sprite, and the
 * holder drops it once tick reports it has finished. No kind is created anywhere in the tree yet.
 */
public abstract class Overlay {

    /** Follows (x, y); true when finished. */
    public abstract boolean tick(int x, int y);

    public abstract void render(Canvas2 g);
}
