package unnamed;

import android.widget.EdgeEffect;

/**
 * Thin wrapper around EdgeEffect.
 */
public final class EdgeEffectHelper {
    /**
     * Forwards the pull distance and touch position unchanged.
     */
    public static void pullEdge(EdgeEffect edgeEffect, float diff, float fy) {
        edgeEffect.onPull(diff, fy);
    }
}
