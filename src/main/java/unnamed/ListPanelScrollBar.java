/*
 * Drives a per-frame slide-in. The constructor makes count rows at (x, y), and reset pushes each
 * row to a staggered start to the right. The owner then calls refresh every frame until scrolling
 * turns false. Only x moves; y stays where the constructor put it.
 */
package unnamed;

import java.util.Vector;

/**
 * The slide-in of a list's rows: one Renderer per row whose x eases to the list's x. Row i
 * starts step * (i + 1) pixels to the right; scrolling holds while any row is moving.
 */
public class ListPanelScrollBar {
    public final int x;
    public final int y;
    public final byte step;
    public final Vector entries = new Vector();
    public boolean scrolling;

    public ListPanelScrollBar(int x, int y, byte step, int count) {
        this.x = x;
        this.y = y;
        this.step = step;
        for (int i = 0; i < count; i++) {
            Renderer row = new Renderer();
            row.setPosition(x, y);
            this.entries.addElement(row);
        }
        // Without this the rows would start already in place and nothing would slide.
        this.reset();
    }

    public final void reset() {
        // Example with x 10 and step 8: the rows start at 18, 26 and 34.
        for (int i = 0; i < this.entries.size(); i++) {
            ((Renderer) this.entries.elementAt(i)).x = (short) (this.x + this.step * (i + 1));
        }
        // A zero step or no rows leaves nothing to move, so scrolling starts false.
        this.scrolling = this.step != 0 && this.entries.size() > 0;
    }

    // one frame: every row moves half its remaining way, the last pixel at once
    public final void refresh() {
        boolean moving = false;
        for (int i = 0; i < this.entries.size(); i++) {
            Renderer row = (Renderer) this.entries.elementAt(i);
            int d = this.x - row.x;
            if (d != 0) {
                // Halving truncates toward zero, so a row 20 pixels off sits at 10, 5, 3, 2, 1 and
                // 0 over six frames. Without the fallback to d, a one-pixel gap would never close.
                row.x = (short) (row.x + (d / 2 != 0 ? d / 2 : d));
                moving = true;
            }
        }
        this.scrolling = moving;
    }
}
