/*
 * Forwards a PopupWindow dismiss event to the owning MenuPopupBase by calling its handleDismiss
 * method.
 */
package unnamed;

import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final MenuPopupBase owner;

    public DismissListener(MenuPopupBase popup) {
        owner = popup;
    }

    @Override
    public final void onDismiss() {
        owner.handleDismiss();
    }
}
