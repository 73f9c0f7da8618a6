/*
 * Overflow menu popup that opens at the end edge and sends menu callbacks to its owner's
 * popupCallback; on dismiss it closes the owner's menu and clears the owner's overflowPopup
 * reference.
 */
package unnamed;

import android.content.Context;

import com.ixrato.gronew.R;

public final class OverflowPopup extends MenuPopupBase {
    public final ActionMenuOwner owner;

    public OverflowPopup(ActionMenuOwner owner, Context context, MenuBuilder menuBuilder, MenuAnchor anchor) {
        super(R.attr.actionOverflowMenuStyle, 0, context, anchor, menuBuilder, true);
        this.owner = owner;
        // Gravity.END
        this.gravity = 8388613;
        GameCallbackHandler gameCallbackHandler = owner.popupCallback;
        this.presenterCallback = gameCallbackHandler;
        // popup may be null here, so the callback is set on it only when it exists;
        // presenterCallback keeps the callback either way.
        PopupListener popupListener = this.popup;
        if (popupListener != null) {
            popupListener.setCallback(gameCallbackHandler);
        }
    }

    @Override
    public final void onDismiss() {
        ActionMenuOwner actionMenuOwner = this.owner;
        MenuBuilder menuBuilder = actionMenuOwner.menu;
        if (menuBuilder != null) {
            menuBuilder.close(true);
        }
        // Reset before super.onDismiss so the owner no longer points at this dismissed popup.
        actionMenuOwner.overflowPopup = null;
        super.onDismiss();
    }
}
