/*
 * Holds hover and selection indices, each starting at -1, and a dirty flag.
 */
package unnamed;

public final class SelectionState {
    public int hoverIndex = -1;
    public int selectedRow = -1;
    public boolean dirty;
    public int selectedCol = -1;

    public SelectionState() {
    }
}
