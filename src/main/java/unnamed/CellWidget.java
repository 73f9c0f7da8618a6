/*
 * A ListWidget made as a one-row cell that keeps a link to the list holding it.
 */
package unnamed;

// One cell of a grid, kept as a one-row list inside it
public class CellWidget extends ListWidget {
    public ListWidget parent;

    public CellWidget(int x, int y, int width, int height, int rowHeight, ListWidget parent) {
        // Passes type 1 and the given size and row height to ListWidget.
        super((byte) 1, x, y, width, height, rowHeight, 1);
        this.parent = parent;
    }
}
