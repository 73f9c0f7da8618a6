/*
 * Static wrappers reading two ViewConfiguration values: whether menu shortcuts show while a
 * keyboard is present, and the scaled hover slop.
 */
package unnamed;

import android.view.ViewConfiguration;

public final class ViewConfigurationHelper {

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }
}
