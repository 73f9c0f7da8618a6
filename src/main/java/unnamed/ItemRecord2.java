/*
 * Plain data holder pairing an Item with a type, label, index and timestamp.
 */
package unnamed;

public final class ItemRecord2 {
    public Item payload;
    public int type;
    public String label;
    public int index;
    public long timestamp;
}
