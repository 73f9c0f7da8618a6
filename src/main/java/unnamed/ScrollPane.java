/*
 * Lets a list widget pan over content larger than itself: the constructor keeps both content sizes
 * and sets itemWidth to 1, and the two max methods turn those sizes into vertical and horizontal
 * scroll ranges that never go below zero.
 */
package unnamed;

// A view of width by height over content of contentWidth by contentHeight, scrolled both ways
public class ScrollPane extends ListWidget {
    public int contentWidth;
    public int contentHeight;

    public ScrollPane(byte orientation, int x, int y, int width, int height, int contentWidth, int contentHeight) {
        super(orientation, x, y, width, height, 1, contentHeight);
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.itemWidth = 1;
    }

    @Override
    public int getMaxScroll() {
        // E.g. content 500 high in a view 200 high allows 300 of scrolling; content shorter than
        // the view gives 0, so it cannot scroll.
        int max = this.contentHeight - this.height;
        return max > 0 ? max : 0;
    }

    @Override
    public int getMaxOriginX() {
        int max = this.contentWidth - this.width;
        return max > 0 ? max : 0;
    }

    // the content moves both ways (the base list shifts only orientations 0 and 1)
    @Override
    public void draw(Canvas2 canvas, int x, int y, int width, int height) {
        super.draw(canvas, x, y, width, height);
        if (this.orientation == 2) {
            canvas.translate(-this.originX, -this.scrollOffset);
        }
    }
}
