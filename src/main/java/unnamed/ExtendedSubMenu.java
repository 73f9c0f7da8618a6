/*
 * Combines MenuBase with Android's SubMenu into one interface type.
 */
package unnamed;

import android.view.SubMenu;

public interface ExtendedSubMenu extends MenuBase, SubMenu {
}
