/*
 * A plain data holder for one friend row, filled and read elsewhere.
 */
package unnamed;

/** One friend-list row as Creature reads it: name, online status, level. */
public final class Friend {
    public String name;
    public byte status;
    public int level;
}
