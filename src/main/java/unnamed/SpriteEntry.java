/*
 * A mutable holder for one int kind, 0 until set.
 */
package unnamed;

/** One entry of Creature.blockedCells; a kind of 11 suppresses the activity effect. */
public final class SpriteEntry {
    public int kind;
}
