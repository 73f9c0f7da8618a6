/*
 * Reports whether a ViewGroup clips its children to its padding by calling getClipToPadding on it.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupUtils {

  public static boolean isClipToPadding(ViewGroup parent) {
    return parent.getClipToPadding();
  }
}
