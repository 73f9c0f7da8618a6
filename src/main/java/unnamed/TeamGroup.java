/*
 * A plain holder whose public fields start null and false until a caller sets them.
 */
package unnamed;

/** One team of the build menu's team category: its label, its unit slots and whether it is unlocked. */
public final class TeamGroup {
    public String name;
    public Item[] units;
    public boolean unlocked;
}
