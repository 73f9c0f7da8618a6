/*
 * Popup menu owned by a toolbar presenter: it takes the overflow menu style, may move its anchor
 * to the presenter's overflow button or menu view, and passes the presenter's popup callback on to
 * its listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ixrato.gronew.R;

public final class ActionMenuPopup extends PopupMenuBase {
    public final ToolbarMenuPresenter owner;

    public ActionMenuPopup(ToolbarMenuPresenter toolbarMenuPresenter, Context context, MenuItem3 menuItem3, View anchorView) {
        super(R.attr.actionOverflowMenuStyle, 0, context, anchorView, menuItem3, false);
        this.owner = toolbarMenuPresenter;

        // Anchor to the overflow button, or to the menu view when there is none
        if (!menuItem3.menuData.hasItems()) {
            View overflowButton = toolbarMenuPresenter.overflowButton;
            this.anchorView = overflowButton == null ? toolbarMenuPresenter.menuView : overflowButton;
        }

        // The callback is stored in the base field and then cast, so a callback that is not a
        // GameCallbackHandler throws here.
        GameCallbackHandler callback = (GameCallbackHandler) (this.presenterCallback = toolbarMenuPresenter.popupCallback);
        MenuListener listener = this.listener;
        if (listener != null) {
            listener.setCallback(callback);
        }
    }

    @Override
    public final void dismiss() {
        // Clears the presenter's active popup first so the presenter holds no closed popup.
        this.owner.activePopup = null;
        super.dismiss();
    }
}
