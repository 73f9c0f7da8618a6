package unnamed;

/**
 * Short-lived actor whose time to live drains on tick and also drives its drawn alpha.
 */
public final class ExpiringItem extends Actor {
    public int timeToLive;

    @Override // unnamed.Actor
    public final String getLabel() {
        return null;
    }

    @Override // unnamed.Actor
    public final int getViewType() {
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
    public final int getPriority() {
        return 0;
    }

    @Override // unnamed.Actor
    public final int getOrder() {
        return 0;
    }

    @Override // unnamed.Actor
    public final void render(Canvas2 canvas) {
        // The remaining time to live is passed straight through as the alpha value.
        canvas.setAlpha(this.timeToLive);
        IconRenderer.draw(canvas, 0, 0, this.width, this.height, 3);
        // Resets the canvas alpha so later draws are not faded.
        canvas.globalAlpha = 1.0f;
    }

    @Override // unnamed.Actor
    public final void release(Canvas2 canvas) {
    }

    @Override // unnamed.Actor
    public final String getTitle() {
        return null;
    }

    @Override // unnamed.Actor
    public final int getLayer() {
        return 0;
    }

    @Override // unnamed.Actor
    public final int getFlags() {
        return 0;
    }
}
