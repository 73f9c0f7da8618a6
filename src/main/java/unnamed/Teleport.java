/*
 * Holds one pending move between two positions and reports when its delay has passed.
 */
package unnamed;

/**
 * A teleport waiting in Creature.pendingTeleport: Creature.update moves the creature from source
 * to destination once it is ready.
 */
public final class Teleport {
    public Position source;
    public Position destination;
    // the time (ms) from which the teleport may run
    public long readyAt;

    /**
     * Compares wall-clock milliseconds, so a readyAt of 0 counts as ready at once.
     */
    public final boolean isReady() {
        return System.currentTimeMillis() >= this.readyAt;
    }
}
