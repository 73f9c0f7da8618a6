/*
 * Holds a fragment with its index and lifecycle bookkeeping. The two-argument constructor starts
 * state and maxState at RESUMED, while the no-argument one leaves every field at null or zero.
 */
package unnamed;

import androidx.fragment.app.jhkp;

public final class FragmentState {
    public int index;
    public jhkp fragment;
    public LifecycleState state;
    public LifecycleState maxState;
    public int width;
    public int height;
    public int left;
    public int originX;

    public FragmentState(jhkp fragment, int index) {
        this.index = index;
        this.fragment = fragment;
        this.maxState = LifecycleState.RESUMED;
        this.state = LifecycleState.RESUMED;
    }

    public FragmentState() {
    }
}
