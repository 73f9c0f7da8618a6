/*
 * Static pass-throughs to a ViewGroup's transition-group flag and its nested scroll axes, which
 * forward the arguments and results unchanged.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupHelper {

    public static boolean isTransitionGroup(ViewGroup group) {
        return group.isTransitionGroup();
    }

    public static int getNestedScrollAxes(ViewGroup group) {
        return group.getNestedScrollAxes();
    }

    public static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
        group.setTransitionGroup(isTransitionGroup);
    }
}
