/*
 * Holds a single mutable int with no checks, so any value, negatives included, is accepted.
 */
package unnamed;

/** An entry that ItemComparator kind 4 sorts by index. */
public final class IndexedEntry {
    public int index;
}
