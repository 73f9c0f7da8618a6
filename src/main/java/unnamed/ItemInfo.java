/*
 * Mutable holder pairing a text label with a count and a position.
 */
package unnamed;

public final class ItemInfo {
    public int count;
    public String label;
    public int position;
}
