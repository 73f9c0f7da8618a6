/*
 * Mutable cell record whose public fields all start at zero or false.
 */
package unnamed;

public final class CellFlags {
    public short rowIndex;
    public short value;
    public short extra;
    public boolean revealed;
    public short colIndex;

    public CellFlags() {
    }
}
