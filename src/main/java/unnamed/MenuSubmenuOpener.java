package unnamed;

import android.view.MenuItem;

/**
 * Runnable that closes the given menu state, if any, while the popup's
 * close-immediately flag is set, then opens the item's submenu when the
 * item is enabled.
 */
public final class MenuSubmenuOpener implements Runnable
{
    public final GameCallbackHandler menuHost;
    public final MenuState menuState;
    public final MenuItem menuItem;
    public final Target menuPresenter;

    public MenuSubmenuOpener(final GameCallbackHandler menuHost, final MenuState menuState,
                             final MenuItemEntry menuItem, final Target menuPresenter)
    {
        this.menuHost = menuHost;
        this.menuState = menuState;
        this.menuItem = menuItem;
        this.menuPresenter = menuPresenter;
    }

    @Override
    public final void run()
    {
        // closeImmediately is set only for the duration of setOpen(false), so this close skips any
        // delayed close behaviour and later closes behave normally again.
        if (this.menuState != null)
        {
            ((CascadingPopup) this.menuHost.target).closeImmediately = true;
            this.menuState.presenter.setOpen(false);
            ((CascadingPopup) this.menuHost.target).closeImmediately = false;
        }

        // A disabled item, or one without a submenu, only closes the previous state and opens
        // nothing.
        if (this.menuItem.isEnabled() && this.menuItem.hasSubMenu())
        {
            // A null anchor is passed; the meaning of 4 is defined by openSubMenu.
            this.menuPresenter.openSubMenu(this.menuItem, null, 4);
        }
    }
}
