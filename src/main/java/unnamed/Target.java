package unnamed;

import android.view.MenuItem;

// The menu a presenter works on, as the library copies (menu callbacks, submenu opener) see it
public abstract class Target {
    // performs the item: opens its submenu; flags as the menu library's performItemAction
    public abstract void openSubMenu(MenuItem item, Object anchor, int flags);
}
