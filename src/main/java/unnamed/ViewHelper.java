package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ViewHelper {

    public static void setScrollIndicators(View view, int indicators) {
        view.setScrollIndicators(indicators);
    }

    public static void setScrollIndicatorsMasked(View view, int indicators, int indicatorsMask) {
        view.setScrollIndicators(indicators, indicatorsMask);
    }

    /**
     * Returns the current combination of scroll indicators enabled for the
     * specified view.
     * @return the bitmask of enabled scroll indicators
     * @see #setScrollIndicators(View, int)
     */
    public static int getScrollIndicators(View view) {
        return view.getScrollIndicators();
    }

    public static CompatInsets getRootInsets(View view) {
        // Null is returned when the view is not attached to a window.
        final WindowInsets insets = view.getRootWindowInsets();
        if(insets == null) {
            return null;
        }
        final CompatInsets compatInsets = CompatInsets.wrap(insets, null);
        final InsetsController insetsController = compatInsets.insetsController;
        // The controller is linked to the wrapper and then to the root view before the wrapper is
        // returned.
        insetsController.attachCompat(compatInsets);
        insetsController.attachTo(view.getRootView());
        return compatInsets;
    }
}
