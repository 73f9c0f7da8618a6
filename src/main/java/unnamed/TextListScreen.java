/*
 * Shows a fixed list of text lines inside a framed box, one per row of the bounds widget. It
 * offers no touch areas and ignores events; updating only refreshes the bounds.
 */
package unnamed;

import java.util.Vector;

public final class TextListScreen extends Action2 {

    public String[] lines;
    public ListWidget bounds;

    @Override
    public final Vector getFrames() {
        return new Vector();
    }

    @Override
    public final void applyAnimationFrame(final Message2 evt, final int extDist, final int intDist) {}

    @Override
    public final void onUpdate() {
        bounds.refresh();
    }

    @Override
    public final void drawContent(final Canvas2 g) {
        g.setColor(-3330239);
        drawFrameWithFlag(g, 0, 0, this.width, this.height, -12, 380, -12);

        g.save();
        paintSprite(g, bounds);
        for (int line = 0; line < lines.length; ++line) {
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, g, lines[line], 8, this.bounds.rowHeight * line + 5, 0, -3089954, 0);
        }
        drawScene(g);
    }
}
