package unnamed;

/**
 * Short-lived actor whose time to live drains on tick and also drives its drawn alpha.
 */
public final class ExpiringItem extends Actor {
    // the items still alive; tick drops an item once its time runs out.
    // Minimal: what adds and draws them is not in the tree.
    public static final java.util.Vector activeItems = new java.util.Vector();
    public int timeToLive;

    @Override // unnamed.Actor
    public final String getDisplayName() {
        return null;
    }

    @Override // unnamed.Actor
    public final int getLayer() {
        return 4;
    }

    public final void tick() {
        if (this.timeToLive > 0) {
            // Decrements only on ticks where server time is odd, so the drain rate depends on
            // clock timing.
            if (AppUtils.serverTimeMillis() % 2 == 1) {
                this.timeToLive -= 2;
            }
        } else {
            // Once the time to live hits zero or below, the next tick removes this item from
            // activeItems.
            activeItems.remove(this);
        }
    }

    @Override // unnamed.Actor
    public final int getLeft() {
        return 0;
    }

    @Override // unnamed.Actor
    public final int getRight() {
        return 0;
    }

    @Override // unnamed.Actor
    public final void draw(Canvas2 canvas) {
        // The remaining time to live is passed straight through as the alpha value.
        canvas.setAlpha(this.timeToLive);
        IconRenderer.drawIcon(canvas, 0, 0, this.width, this.height, 3);
        // Resets the canvas alpha so later draws are not faded.
        canvas.alpha = 1.0f;
    }

    @Override // unnamed.Actor
    public final void drawOverlay(Canvas2 canvas) {
    }

    @Override // unnamed.Actor
    public final String getDescription() {
        return null;
    }

    @Override // unnamed.Actor
    public final int getTop() {
        return 0;
    }

    @Override // unnamed.Actor
    public final int getBottom() {
        return 0;
    }
}
