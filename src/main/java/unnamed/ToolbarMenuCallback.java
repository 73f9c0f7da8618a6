/*
 * onOptionSelected always returns false. onRemoved calls onRetry on each listener in the toolbar's
 * NyhpIQrP items, unless the presenter's popup is currently open.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements MenuCallback {

  public final Toolbar toolbar;

  public ToolbarMenuCallback(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public final boolean onOptionSelected(MenuItem item) {
    return false;
  }

  @Override
  public final void onRemoved(Target menu) {

      Toolbar toolbar = this.toolbar;
      ToolbarMenuPresenter presenter = toolbar.AtCsvQaw.presenter;
      // Nothing to notify while the popup is open.
      if (presenter != null) {
          PopupState popupState = presenter.popup;
          if (popupState != null && popupState.isOpen()) {
              return;
          }
      }
      // The copy-on-write list iterates over a snapshot, so listeners added or removed during
      // onRetry do not disturb this loop.
      for (ActionListener listener : (CopyOnWriteArrayList<ActionListener>) toolbar.NyhpIQrP.items) {
          listener.onRetry();
      }

  }
}
