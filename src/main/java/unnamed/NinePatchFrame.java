/*
 * Draws a resizable frame from fixed-size pieces: a centre fill inset by the padding, four edge
 * strips stretched along the sides, and four corner icons. All of these are placed relative to the
 * widget's position.
 */
package unnamed;

public final class NinePatchFrame extends Renderer {
    public final int paddingLeft;
    public final int paddingTop;
    public final int cornerSize = 16;
    public final int edgeSize = 16;

    {
        this.paddingLeft = 16;
        this.paddingTop = 16;
    }

    // Draws the fill, the four stretched edges and the four corners, then restores the canvas origin.
    public final void drawFrame(Canvas2 canvas2) {
        // Saved before translating so that resetOrigin can undo the shift and hand the canvas back
        // as the caller had it.
        int i = canvas2.translateX;
        int i2 = canvas2.translateY;
        canvas2.translate(x, y);
        // The fill is inset 16 on every side; e.g. a 100×60 frame gets a 68×28 fill at (16,16).
        CacheKeys.drawSlot(canvas2, -30, 0, this.paddingLeft, this.paddingTop, this.width - (this.paddingLeft * 2), this.height - (this.paddingTop * 2));
        // The edge strips reuse slot 108 rotated by 0, 180, -90 and 90, and each spans its side
        // minus both 16-pixel corners.
        CacheKeys.drawSlot(canvas2, 108, 0, this.cornerSize, 0, this.width - (this.cornerSize * 2), this.edgeSize);
        CacheKeys.drawSlot(canvas2, 108, 180, this.cornerSize, this.height - this.edgeSize, this.width - (this.cornerSize * 2), this.edgeSize);
        CacheKeys.drawSlot(canvas2, 108, -90, 0, this.cornerSize, this.edgeSize, this.height - (this.cornerSize * 2));
        CacheKeys.drawSlot(canvas2, 108, 90, this.width - this.edgeSize, this.cornerSize, this.edgeSize, this.height - (this.cornerSize * 2));
        IconRenderer.drawIcon(canvas2, 106, 0, 0, 0, 20);
        IconRenderer.drawIcon(canvas2, 107, -90, this.width, 0, 24);
        IconRenderer.drawIcon(canvas2, 107, 0, 0, this.height, 36);
        IconRenderer.drawIcon(canvas2, 106, 180, this.width, this.height, 40);
        resetOrigin(canvas2, i, i2);
    }
}
