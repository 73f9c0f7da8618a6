/*
 * Static pass-throughs that read and set a Drawable's layout direction, returning the platform
 * call's result unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Helper for Drawable layout direction calls.
 */
public final class DrawableDirectionHelper {
    public static int getDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }

    public static boolean setDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }
}
