/*
 * Reports whether the given non-null view is in a layout pass, using View.isInLayout.
 */
package unnamed;

import android.view.View;

public final class ViewLayoutUtil {
  
  public static boolean isViewInLayout(View needle) {
    return needle.isInLayout();
  }
}
