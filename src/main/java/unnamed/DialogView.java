/*
 * Contract for a dialog that can be shown, dismissed, checked for visibility and that exposes its
 * list view.
 */
package unnamed;

import android.widget.ListView;

public interface DialogView {
	void show();

	void dismiss();

	boolean isShowing();

	ListView getListView();
}
