/*
 * Callbacks for a target's removal and a menu option's selection.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    void onRemoved(Target target);

    boolean onOptionSelected(MenuItem menuItem);
}
