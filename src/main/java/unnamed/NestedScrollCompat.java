/*
 * Static helpers that forward nested-scrolling events to a ViewParent, one for each callback in
 * the start, accept, pre-scroll, scroll, pre-fling, fling and stop sequence.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public final class NestedScrollCompat {
    public static void nestedScroll(ViewParent parent, View target, int consumedX,
            int consumedY, int unconsumedX, int unconsumedY) {
        parent.onNestedScroll(target, consumedX, consumedY, unconsumedX, unconsumedY);
    }

    public static void nestedPreScroll(ViewParent parent, View target, int dx, int dy,
            int[] consumed) {
        // The parent writes what it takes into consumed, index 0 for x and 1 for y, so the array
        // needs at least two elements.
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    public static boolean nestedFling(ViewParent parent, View target, float velocityX,
            float velocityY, boolean consumed) {
        // The result is true when the parent consumed the fling.
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static boolean nestedPreFling(ViewParent parent, View target, float velocityX,
            float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }

    public static boolean startNestedScroll(ViewParent parent, View child, View target, int axes) {
        // The boolean says whether the parent accepts the nested scroll; onNestedScrollAccepted
        // follows only on true.
        return parent.onStartNestedScroll(child, target, axes);
    }

    public static void nestedScrollAccepted(ViewParent parent, View child, View target,
            int axes) {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    public static void stopNestedScroll(ViewParent parent, View target) {
        parent.onStopNestedScroll(target);
    }
}
