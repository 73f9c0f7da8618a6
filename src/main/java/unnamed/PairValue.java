/*
 * An immutable pair of short x and y values.
 */
package unnamed;

public final class PairValue {
    public final short x;
    public final short y;

    public PairValue(short x, short y) {
        this.x = x;
        this.y = y;
    }
}
