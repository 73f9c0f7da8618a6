/*
 * Plain holder for a label, its Item style and start, end and length offsets.
 */
package unnamed;

public final class ItemInfo3 {
    public String label;
    public Item style;
    public int startOffset;
    public int endOffset;
    public int length;
}
