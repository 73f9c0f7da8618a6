/*
 * List view for a menu popup that reports hover changes and maps arrow keys to opening a submenu
 * or closing the menu. The constructor assigns the two key codes by layout direction, and both
 * event handlers reach the MenuAdapter beneath any HeaderViewListAdapter wrapper.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuListView extends StateDrawableView {
    /**
     * The item last reported to hoverListener, or null.
     */
    public MenuItemData hoveredItem;
    public HoverListener hoverListener;
    public final int submenuKey;
    public final int parentKey;

    public MenuListView(Context context, boolean z) {
        super(context, z);
        // Layout direction 1 is right-to-left, so DPAD_LEFT (21) opens submenus and DPAD_RIGHT
        // (22) goes back; left-to-right swaps them.
        if (1 == ConfigurationHelper.getLayoutDirection(context.getResources().getConfiguration())) {
            this.submenuKey = 21;
            this.parentKey = 22;
            return;
        }
        this.submenuKey = 22;
        this.parentKey = 21;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent motionEvent) {
        // Without a listener hover tracking is skipped and hoveredItem stays unchanged.
        if (this.hoverListener != null) {
            ListAdapter adapter = getAdapter();
            int headersCount;
            MenuAdapter menuAdapter;
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                headersCount = headerViewListAdapter.getHeadersCount();
                menuAdapter = (MenuAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
                headersCount = 0;
            }
            int pointToPosition;
            int position;
            MenuItemData menuItemData;
            // Hover exit (action 10), a point on no row, or a header or footer row yields null;
            // e.g. with 2 headers, list position 5 is adapter item 3.
            if (motionEvent.getAction() != 10
                    && (pointToPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY())) != -1
                    && (position = pointToPosition - headersCount) >= 0 && position < menuAdapter.getCount()) {
                menuItemData = menuAdapter.getItem(position);
            } else {
                menuItemData = null;
            }
            MenuItemData menuItemData2 = this.hoveredItem;
            // Exit for the old item is sent before enter for the new one, and nothing is sent
            // while the item stays the same.
            if (menuItemData2 != menuItemData) {
                MenuBuilder menuBuilder = menuAdapter.menu;
                if (menuItemData2 != null) {
                    this.hoverListener.onItemHoverExit(menuBuilder, menuItemData2);
                }
                this.hoveredItem = menuItemData;
                if (menuItemData != null) {
                    this.hoverListener.onItemHoverEnter(menuBuilder, menuItemData);
                }
            }
        }
        return super.onHoverEvent(motionEvent);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        ListAdapter adapter;
        ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
        // The submenu key is consumed even when the item is disabled or has no submenu.
        if (listMenuItemView != null && i == this.submenuKey) {
            if (listMenuItemView.isEnabled() && listMenuItemView.mItemData.hasSubMenu()) {
                performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        }
        if (listMenuItemView != null && i == this.parentKey) {
            // The back key clears the selection, then closes the whole menu through the adapter's
            // MenuBuilder.
            setSelection(-1);
            ListAdapter adapter2 = getAdapter();
            if (adapter2 instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter2).getWrappedAdapter();
            } else {
                adapter = adapter2;
            }
            ((MenuAdapter) adapter).menu.close(false);
            return true;
        }
        // Other keys, or either key with nothing selected, go to the default handling.
        return super.onKeyDown(i, keyEvent);
    }
}
