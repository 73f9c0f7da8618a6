/*
 * Mutable pair of a name string and a short index.
 */
package unnamed;

public final class IndexedName {
    public String mName;
    public short mIndex;
}
