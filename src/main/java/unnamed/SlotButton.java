/*
 * Makes a list widget a grid of square cells: rowHeight and itemWidth both take the cell size, and
 * the max methods bound scrolling by the cell counts. updateLayout turns the pixel offset into
 * scrollRow, and rowAt maps a touch point to a cell index or -1. scrollRow is current only after
 * updateLayout runs.
 */
package unnamed;

/**
 * A grid of square cells (rows by columns) that scrolls down (orientation 1) or across
 * (orientation 0, numbered along rows of rowCount cells). selectedIndex is the tapped cell.
 */
public class SlotButton extends ListWidget {
    public int columns;
    // first row (or column) scrolled into view, set by updateLayout
    public int scrollRow;

    public SlotButton(byte orientation, int x, int y, int width, int height, int cellSize, int rows, int columns) {
        super(orientation, x, y, width, height, cellSize, rows);
        this.columns = columns;
        this.rowHeight = cellSize;
        this.itemWidth = cellSize;
    }

    // a single strip of count cells across (GameMessageHandler's equipment row)
    public SlotButton(int x, int y, int width, int height, int cellSize, int count) {
        this((byte) 0, x, y, width, height, cellSize, count, 1);
    }

    @Override
    public int getMaxScroll() {
        // E.g. 10 rows of 40 in a view 160 high allow 240 of scrolling.
        int max = this.rowCount * this.rowHeight - this.height;
        return max > 0 ? max : 0;
    }

    @Override
    public int getMaxOriginX() {
        int max = (this.orientation == 0 ? this.rowCount : this.columns) * this.itemWidth - this.width;
        return max > 0 ? max : 0;
    }

    public final void updateLayout() {
        this.updateState();
        int scrolled = this.orientation == 0 ? this.originX : this.scrollOffset;
        // Integer division: an offset of 90 with 40-pixel cells gives row 2; a zero cell size
        // gives 0 rather than a divide error.
        this.scrollRow = this.rowHeight != 0 ? scrolled / this.rowHeight : 0;
    }

    @Override
    public int rowAt(int x, int y) {
        if (this.rowHeight == 0) {
            return -1;
        }
        if (this.orientation == 0) {
            // E.g. x 30, originX 50 and cell 40 give col 2; at row 1 with rowCount 6 the index is
            // 8.
            int col = (x + this.originX) / this.rowHeight;
            int row = y / this.rowHeight;
            // numbered along the rows, rowCount cells to a row, as the screens draw and
            // Renderer.createGridItemPanel reads them
            return col < this.rowCount && row < this.columns ? row * this.rowCount + col : -1;
        }
        int row = (y + this.scrollOffset) / this.rowHeight;
        int col = x / this.rowHeight;
        // E.g. with 4 columns, row 2 and col 1 give 9; a point past the last row or column gives
        // -1.
        return row < this.rowCount && col < this.columns ? row * this.columns + col : -1;
    }
}
