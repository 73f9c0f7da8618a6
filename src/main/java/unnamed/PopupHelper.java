/*
 * Shows a popup below an anchor view with given offsets and gravity.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupHelper {

    public static void showPopup(PopupWindow popupWindow, View view, int n, int n2, int n3) {
        popupWindow.showAsDropDown(view, n, n2, n3);
    }
}
