/*
 * Holds a count alongside a FontFile array; both are set once.
 */
package unnamed;

public final class ItemBatch {
    public final int count;
    public final FontFile[] items;

    @Deprecated
    public ItemBatch(int count, FontFile[] items) {
        this.count = count;
        this.items = items;
    }
}
