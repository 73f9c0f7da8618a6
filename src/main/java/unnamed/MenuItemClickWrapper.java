/*
 * Adapts a menu click listener so it receives the item after MenuHost.wrapMenuItem converts it,
 * and it returns the delegate's handled flag unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemClickWrapper implements MenuItem.OnMenuItemClickListener {
    public final MenuHost menuWrapper;
    public final MenuItem.OnMenuItemClickListener delegate;

    public MenuItemClickWrapper(MenuHost menuHost, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.menuWrapper = menuHost;
        this.delegate = onMenuItemClickListener;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Wrapping happens on every click, so the delegate never sees the raw MenuItem.
        return this.delegate.onMenuItemClick(this.menuWrapper.wrapMenuItem(menuItem));
    }
}
