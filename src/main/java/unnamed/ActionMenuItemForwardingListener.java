/*
 * Supplies the popup tied to an action menu item view and decides when a drag on that item may
 * start. getPopup follows the item's callback to its owner's menu popup. onDragStart reuses that
 * lookup and also requires the item's checker to approve the item.
 */
package unnamed;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemForwardingListener extends AbstractLongPressTouchListener {
    public final ActionMenuItemView menuItemView;

    @Override
    public final ListPopup getPopup() {
        // Any missing link in the chain (callback, then the owner's menuPopup) ends the lookup
        // with null rather than throwing.
        MenuViewCallback callback = this.menuItemView.OoaUQbB;
        ListPopup popup = null;
        if (callback != null) {
            MenuPopupBase menuPopup = ((ActionMenuOwner)callback.view).menuPopup;
            if (menuPopup != null) {
                popup = menuPopup.getPopup();
            }
        }
        return popup;
    }

    @Override
    public final boolean onDragStart() {
        ActionMenuItemView itemView = this.menuItemView;
        DisplayChecker checker = itemView.dhlfUu;
        boolean z = false;
        // Both checks must pass for a drag to start; a null checker, a rejected item, or an absent
        // or hidden popup all return false.
        if (checker != null && checker.check(itemView.oYDq)) {
            DialogView popup = this.getPopup();
            if (popup != null && popup.isShowing()) {
                z = true;
            }
        }
        return z;
    }

    public ActionMenuItemForwardingListener(ActionMenuItemView menuItemView) {
        super(menuItemView);
        this.menuItemView = menuItemView;
    }
}
