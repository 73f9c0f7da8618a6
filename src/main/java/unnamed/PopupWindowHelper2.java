/*
 * Static pass-through to PopupWindow.getMaxAvailableHeight for an anchor view, a y-offset and
 * whether bottom decorations are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupWindowHelper2 {
    public static int getPopupMaxHeight(PopupWindow popupWindow, View view, int i, boolean z) {
        return popupWindow.getMaxAvailableHeight(view, i, z);
    }
}
