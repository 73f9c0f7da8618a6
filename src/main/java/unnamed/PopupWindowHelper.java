/*
 * Static pass-throughs that set a PopupWindow's clipped-to-screen flag and its epicenter bounds
 * through the matching PopupWindow methods.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.PopupWindow;

public final class PopupWindowHelper {
    public static void setClippedToScreen(PopupWindow popupWindow, boolean z) {
        popupWindow.setIsClippedToScreen(z);
    }

    public static void setEpicenterBounds(PopupWindow popupWindow, Rect rect) {
        popupWindow.setEpicenterBounds(rect);
    }
}
