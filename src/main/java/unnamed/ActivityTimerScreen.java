/*
 * Records the time of the last user activity in a shared static timestamp and forwards pointer
 * releases to the current screen unless input is locked.
 */
package unnamed;

import java.util.Random;

public final class ActivityTimerScreen extends AssetRegistry {

    public static long lastActivityMillis = System.currentTimeMillis();
    public boolean paused;
    public Position anchor;

    /**
     * Stamps the activity time before checking the lock, so even a rejected event counts as
     * activity; returns true when Canvas2 input is locked.
     */
    public static boolean touchTimer() {
        lastActivityMillis = System.currentTimeMillis();
        return Canvas2.inputLocked;
    }

    @Override
    public final void onPointerEvent(final int n, final int n2) {
        try {
            if (touchTimer()) {
                return;
            }
            // Any accepted pointer event clears the paused flag (the press is finished) before the
            // current screen gets the release.
            paused = false;
            if (GameConfig2.getInstance().screen != null) {
                GameConfig2.getInstance().screen.onTouchUp(n, n2);
            }
        }
        catch (Exception ex) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void resume() {
        super.resume();
        // Resuming restarts the idle measure from now.
        ActivityTimerScreen.lastActivityMillis = System.currentTimeMillis();
    }
}
