/*
 * Static helper that builds a platform Insets from four edge values.
 */
package unnamed;

import android.graphics.Insets;

public final class InsetsHelper {
    public static Insets ofInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
