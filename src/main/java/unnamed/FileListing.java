/*
 * Pairs a label with an array of ItemInfo2 entries.
 */
package unnamed;

public final class FileListing {
    public String label;
    public ItemInfo2[] entries;
}
