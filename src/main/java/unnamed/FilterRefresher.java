/*
 * reset() refreshes the view only when both weak references are still live, the filter is still
 * one of the view's filters, and the view is attached. It then runs TextFilterEngine over the
 * whole text. If a different object comes back, it sets that on the view and restores the
 * selection found in the result.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Re-runs the filter engine over a TextView's text, holding the view and
 * its filter only weakly.
 */
public final class FilterRefresher extends AbstractScreenTask {
  public final WeakReference<TextView> viewRef;
  public final WeakReference<FilterHolder> filterRef;

  public FilterRefresher(TextView tv, FilterHolder filter) {
    this.viewRef = new WeakReference<>(tv);
    this.filterRef = new WeakReference<>(filter);
  }

  @Override
  public final void reset() {
    TextView view = this.viewRef.get();
    InputFilter filter = (InputFilter) this.filterRef.get();

    if (filter == null || view == null) {
      return;
    }

    InputFilter[] existing = view.getFilters();
    if (existing == null) {
      return;
    }

    for (int i = 0; i < existing.length; ++i) {
      // This is an identity check, not equals, so a filter removed from the view or an equal copy
      // stops the refresh.
      if (existing[i] == filter) {
        if (!view.isAttachedToWindow()) {
          return;
        }

        CharSequence current = view.getText();
        TextFilterEngine engine = TextFilterEngine.getInstance();
        int length = current == null ? 0 : current.length();
        CharSequence filtered = engine.filter(0, length, current);
        // Getting the same instance back means nothing changed, so setText is skipped.
        if (current == filtered) {
          return;
        }

        // Selection is read from the filtered text before setText. A one-sided result, such as
        // start 3 and end -1, becomes a cursor at 3.
        int selStart = Selection.getSelectionStart(filtered);
        int selEnd = Selection.getSelectionEnd(filtered);
        view.setText(filtered);
        if (filtered instanceof Spannable sp) {
          if (selStart >= 0 && selEnd >= 0) {
            Selection.setSelection(sp, selStart, selEnd);
          } else if (selStart >= 0) {
            Selection.setSelection(sp, selStart);
          } else if (selEnd >= 0) {
            Selection.setSelection(sp, selEnd);
          }
        }
        return;
      }
    }
  }
}
