/*
 * Mutable column and row pair with no behaviour of its own.
 */
package unnamed;

public final class Position2 {
    public int column;
    public int row;
}
