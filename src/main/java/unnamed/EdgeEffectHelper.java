package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

// Wraps newer EdgeEffect calls with fallbacks for platforms that lack them.
public final class EdgeEffectHelper {
	/**
	 * Returns 0 when getDistance is not available on the running platform.
	 */
	public static float getPullDistance(EdgeEffect effect) {
		float distance;
		try {
			distance = effect.getDistance();
		} catch (Throwable e) {
			distance = 0.0F;
		}

		return distance;
	}

	/**
	 * Falls back to the context-only constructor if the attribute constructor fails.
	 */
	public static EdgeEffect createEdgeEffect(Context context, AttributeSet attrs) {
		EdgeEffect effect;
		try {
			effect = new EdgeEffect(context, attrs);
		} catch (Throwable e) {
			effect = new EdgeEffect(context);
		}

		return effect;
	}

	/**
	 * The fallback still applies the pull but reports nothing consumed.
	 */
	public static float onPullCompat(EdgeEffect effect, float deltaDistance, float displacement) {
		float consumed;
		try {
			consumed = effect.onPullDistance(deltaDistance, displacement);
		} catch (Throwable e) {
			effect.onPull(deltaDistance, displacement);
			consumed = 0.0F;
		}

		return consumed;
	}


    /**
     * Thin wrapper around EdgeEffect.
     * Forwards the pull distance and touch position unchanged.
     */
    public static void pullEdge(EdgeEffect edgeEffect, float diff, float fy) {
        edgeEffect.onPull(diff, fy);
    }
}
