/*
 * Constant state for a state-list drawable in which child i pairs with the state set at
 * mStateSets[i]. A copy built from another state shares its arrays until mutate deep-copies them,
 * so one drawable can change its sets without affecting the others.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

public class StateListState extends DrawableContainerState {
    public int[][] mStateSets;

    public StateListState(StateListState orig, StateListDrawableImpl owner, Resources res) {
        super(orig, owner, res);

        if (orig != null) {
            mStateSets = orig.mStateSets;
        } else {
            // Sized to the children array so each child slot has a matching set slot.
            mStateSets = new int[children.length][];
        }
    }

    public final int indexOfStateSet(int[] stateSet) {
        final int[][] stateSets = mStateSets;
        // Scans only the first numStates entries, and the first match wins, so earlier sets take
        // priority; returns -1 when none match.
        final int N = numStates;
        for (int i = 0; i < N; i++) {
            if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void mutate() {
        final int[][] sets = mStateSets;
        final int[][] setsCopy = new int[sets.length][];
        // Null slots stay null in the copy.
        for (int i = sets.length - 1; i >= 0; i--) {
            if (sets[i] != null) {
                setsCopy[i] = sets[i].clone();
            }
        }
        mStateSets = setsCopy;
    }

    @Override
    public Drawable newDrawable() {
        return new StateListDrawableImpl(this, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new StateListDrawableImpl(this, res);
    }
};
