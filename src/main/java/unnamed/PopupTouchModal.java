/*
 * Static helper that sets a PopupWindow's touch-modal flag to the given value.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupTouchModal {
    public static void setTouchModal(PopupWindow popupWindow, boolean bl) {
        popupWindow.setTouchModal(bl);
    }
}
