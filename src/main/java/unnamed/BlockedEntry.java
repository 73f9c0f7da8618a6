/*
 * A plain pair of public fields with no behaviour of its own.
 */
package unnamed;

/** One row of the block list (GameClient.blockList), as Creature reads it: name and player id. */
public final class BlockedEntry {
    public String name;
    public int id;
}
