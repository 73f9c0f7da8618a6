/*
 * Mutable holder for a grid's size, flags, score and two-dimensional cells.
 */
package unnamed;

public final class GridState2 {
    public int width;
    public int height;
    public short flags;
    public int score;
    public Cell[][] cells;
}
