/*
 * Tracks an on-screen marker and its shrink-and-fade animation. moveTo stores the position through
 * updateAnchor and sets hovering, which isEnabled combines with the current screen type. draw
 * paints icon 419 at the anchor and, while shrinking, a translucent icon 857 sized from size.
 * shrink moves size and phase forward one step per call, and draw reads size, phase and
 * shrinkProgress, so the animation advances only as often as shrink is called.
 */
package unnamed;

public final class Cooldown {
    /**
     * Set by moveTo, and nothing in this class clears it.
     */
    public boolean hovering;
    public final int density = GameConfig2.getInstance().screenWidth;
    public int anchorX;
    public int anchorY;
    public int trackedSum;
    public int trackedX;
    public int trackedY;
    public int size;
    public boolean shrinking;
    /**
     * Starts at 1. Each phase other than 2 and 5 lasts one shrink call.
     */
    public int phase = 1;
    public float shrinkProgress;
    // Copied on a touch outside the pointer (VietnameseInputProcessor.touchDown); nothing else in the tree uses them.
    public int position;
    public int startPosition;

    /**
     * Draws nothing unless the marker is enabled, the client is active, the active item is not an
     * ExclusiveAction, lockCount is zero or less and the game is not in its trial period.
     */
    public final void draw(Canvas2 g) {
        if (this.isEnabled() && GameClient.current().isActive()) {
            Action2 action = GameClient.current().activeItems;
            if (action == null || !(action instanceof ExclusiveAction)) {
                if (GameClient.current().lockCount <= 0 && !GameConfig2.isTrialPeriod()) {
                    if (this.shrinking) {
                        // Opacity falls as the shrink progresses: progress 0 gives 100 and
                        // progress 0.5 gives 50. The reset below writes the float field directly
                        // instead of calling setAlpha.
                        g.setAlpha((int) ((1.0f - this.shrinkProgress) * 100.0f));
                        IconRenderer.drawIcon(
                                g,
                                857,
                                0,
                                this.anchorX - this.size / 2,
                                this.anchorY - this.size / 2,
                                this.size * GameConfig2.getInstance().lastLevel,
                                this.size * GameConfig2.getInstance().lastLevel,
                                0,
                                0,
                                50,
                                50,
                                0
                        );
                        g.alpha = 1.0f;
                    }

                    // Offset the icon by one pixel for half of every 6-tick cycle
                    if (GameConfig2.getInstance().dataVersion % 6 >= 3) {
                        IconRenderer.drawIcon(g, 419, 0, this.anchorX + 1, this.anchorY + 1, 20);
                    } else {
                        IconRenderer.drawIcon(g, 419, 0, this.anchorX, this.anchorY, 20);
                    }
                }
            }
        }
    }

    public final void moveTo(int x, int y) {
        this.updateAnchor(x, y);
        this.hovering = true;
    }

    public final boolean isEnabled() {
        return this.hovering && (GameConfig2.getInstance().screen instanceof GameClient
                || GameConfig2.getInstance().screen instanceof AlternateGameScreen);
    }

    /**
     * Once isFeatureUnlocked is true this changes nothing. Otherwise the anchor always takes x and
     * y.
     */
    public final void updateAnchor(int x, int y) {
        if (!GameConfig2.getInstance().isFeatureUnlocked()) {
            // The tracked values are refreshed only when x plus both counts differs from the
            // stored sum, actionCount2 is at most 5, and either count has changed or the anchor
            // moves on both axes. With a stored sum of 10, x 4 and both counts 3, nothing updates.
            if (this.trackedSum != x + GameClient.current().actionCount2 + GameClient.current().itemCount
                    && GameClient.current().actionCount2 <= 5
                    && (GameClient.current().actionCount2 != this.trackedX
                    || GameClient.current().itemCount != this.trackedY
                    || GameClient.current().actionCount2 == this.trackedX && GameClient.current().itemCount == this.trackedY
                    && this.anchorX != x
                    && this.anchorY != y)) {
                this.trackedSum = x + GameClient.current().actionCount2 + GameClient.current().itemCount;
                this.trackedX = GameClient.current().actionCount2;
                this.trackedY = GameClient.current().itemCount;
            }

            // This runs after the check above, so that check compares against the previous anchor.
            this.anchorX = x;
            this.anchorY = y;
        }
    }

    // Phase 2 shrinks quickly down to 65, phase 5 fades out down to 35, other phases just advance
    public final void shrink() {
        if (this.shrinking) {
            if (this.phase == 2) {
                // Integer division shrinks size by a sixth: 120, 100, 84, 70, then 59, which is
                // clamped to 65. A starting size below 65 jumps straight to 65.
                this.size -= this.size / 6;
                if (this.size < 65) {
                    this.size = 65;
                    this.phase = 3;
                }
            } else if (this.phase == 5) {
                this.size -= this.size / 15;
                // Maps size 65 to progress 0 and size 35 to 1. The first step from 65 takes 4 off,
                // giving 61 and about 0.13.
                this.shrinkProgress = (float) (65 - this.size) / 30.0f;
                if (this.size < 35) {
                    this.size = 35;
                    // Leaves the marker at rest in phase 1, ready for a new run.
                    this.shrinking = false;
                    this.phase = 1;
                }
            } else {
                this.phase++;
            }
        }
    }
}
