/*
 * Abstract drawable that holds a frame cursor and an input state, and moves the canvas origin
 * before drawing. Subclasses supply frames through getFrames. refreshFrames copies those frames
 * into the cursor, and a ButtonGroup first shifts each frame's bounds by its owner's position.
 * Each drawing helper sets the canvas translation absolutely through resetOrigin, so earlier
 * translations do not add up. isIdle reads the cursor that refreshFrames fills.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public abstract class Event2 extends Renderer {
    /**
     * Null until refreshFrames first runs, and isIdle returns false while it is null.
     */
    public Cursor2 frameState;
    public final Haptics inputState;
    public abstract Vector getFrames();
    public abstract void onReset();
    public abstract void applyAnimationFrame(Message2 frame, int contentOffsetX, int contentOffsetY);
    public abstract void onUpdate();
    public abstract void drawContent(Canvas2 canvas);
    // At the first frame and at least 100 ms past its timestamp
    public final boolean isIdle()
    {
        Cursor2 spr = this.frameState;
        if (spr == null) return false;
        if (spr.index != 0) return false;
        long now = AppUtils.serverTimeMillis();
        // Reached only when the cursor is on index 0, so the first frame's timestamp is the
        // reference.
        long modified = spr.frames[0].timestamp;
        // Example: now 1250 and timestamp 1100 gives 150, so true. Timestamp 1200 gives 50, so
        // false.
        return now - modified >= 100L;
    }
    public void paintSprite(Canvas2 c, ListWidget widget)
    {
        // The widget is drawn at this object's position but keeps its own width and height.
        widget.draw(c, this.x, this.y, widget.width, widget.height);
    }
    public void onFrameAdvance()
    {
    }
    public int getX()
    {
        return this.x;
    }
    public final void refreshFrames()
    {
        try
        {
            var fs = this.frameState;
            if (fs == null)
            {
                fs = new Cursor2();
                // A fresh cursor starts at -1, so isIdle stays false until the index becomes 0.
                fs.index = -1;
                this.frameState = fs;
            }
            var sprites = getFrames();
            // A null list still replaces the old frames, leaving an empty array.
            if (sprites == null) fs.frames = new Message2[0];
            else
            {
                fs.frames = new Message2[sprites.size()];
                if (this instanceof ButtonGroup)
                {
                    // shift every frame by the button's hitbox offset
                    var button = (ButtonGroup)this;
                    var sz = sprites.size();
                    for (var i = 0; i < sz; i++)
                    {
                        var spr = (Message2)sprites.elementAt(i);
                        fs.frames[i] = spr;
                        var xf = fs.frames[i].left;
                        var hitbox = button.owner;
                        var offsetX = hitbox.x;
                        // Example: left 10 with owner x 40 becomes 50, and top 5 with owner y 20
                        // becomes 25.
                        var xc = xf + offsetX;
                        fs.frames[i].left = xc;
                        fs.frames[i].right += hitbox.x;
                        fs.frames[i].top += hitbox.y;
                        fs.frames[i].bottom += hitbox.y;
                    }
                }
                else
                {
                    var count = sprites.size();
                    for (var i = 0; i < count; ++i)
                    {
                        var spr = (Message2)sprites.elementAt(i);
                        fs.frames[i] = spr;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception stops the copy, leaving fs.frames filled only up to where it failed.
            Random random = AppUtils.random;
        }
    }
    public final void drawWithOffset(Canvas2 c)
    {
        // The current translation is saved so it can be put back after drawContent.
        var oldXRef = c.translateX;
        var oldYRef = c.translateY;
        var xr = this.getX();
        var yr = this.getY();
        // The origin is set absolutely, so content lands at x,y whatever translation was active
        // before.
        this.resetOrigin(c, xr, yr);
        this.drawContent(c);
        this.resetOrigin(c, oldXRef, oldYRef);
    }
    public final void drawTo(Canvas2 c, ListWidget widget)
    {
        var xr = this.x;
        var yr = this.y;
        var xroff = widget.width;
        // Passes the sum of this object's position and the widget's position to the widget's own
        // resetOrigin.
        widget.resetOrigin(c, xr + widget.x, yr + widget.y);
    }
    @Override
    public final void resetOrigin(Canvas2 c, int xRel, int yRel)
    {
        // Undoes the current translation, then applies the target. Example: at (30,12) with target
        // (5,7), translate(-30,-12) gives (0,0), then (5,7).
        c.translate(-c.translateX, -c.translateY);
        c.translate(xRel, yRel);
    }
    public void drawScene(Canvas2 c)
    {
        this.resetOrigin(c, 0, 0);
        // The clip is set while the origin is at 0,0, so it is in screen coordinates. It uses
        // screenMode as the height.
        c.setClip(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        c.translate(this.x, this.y);
    }
    public int getY()
    {
        return this.y;
    }
    public Event2()
    {
        super();
        var state = new Haptics();
        // Both arrays are sized 26 and assigned before reset() runs, so reset sees them.
        state.latched = new boolean[26];
        state.pressed = new boolean[26];
        state.repeating = false;
        state.queue = new Vector<>();
        state.reset();
        this.inputState = state;
    }
}
