package unnamed;

import android.graphics.Point;
import android.view.Display;

/**
 * Helper for accessing features in {@link Display}.
 */
public final class DisplayCompat {

    /**
     * Writes the full display size, including system decoration areas, into outSize.
     */
    public static void readRealSize(Display display, Point outSize) {
        display.getRealSize(outSize);
    }
}
