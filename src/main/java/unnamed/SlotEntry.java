/*
 * A plain mutable record: every field is public and unchecked, and each is 0 or null until its
 * reader sets it.
 */
package unnamed;

// One claimable reward of a GameScreen page, as read by GameScreen.loadState.
public class SlotEntry {
    public short id;
    public String title;
    // int, so the Integer keys of the page lookup (groups.get(0)) find it
    public int group;
    public Item item;
    // 0 locked, 1 claimable, 2 done
    public byte state;
}
