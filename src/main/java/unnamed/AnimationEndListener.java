/*
 * Animation listener that does nothing on start or repeat and, when an animation ends, posts a
 * DelayedRunnable to the container so the follow-up work is queued on the container's message
 * queue instead of running inside the callback. The two constructors fill the same four fields
 * with different objects, and mode tells them apart.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int mode;
    public final Object mFragment;
    public final ViewGroup mContainer;
    public final Object mViewToAnimate;
    public final Object mListener;

    public AnimationEndListener(View viewToAnimate, ViewGroup container, LazyResourceHolder listener, androidx.fragment.app.nfNz fragment) {

        mode =0;
        mFragment = fragment;
        mContainer = container;
        mViewToAnimate = viewToAnimate;
        mListener = listener;
    }

    /**
     * Mode 1 stores the fragment in mViewToAnimate, the transition in mListener and the
     * cancellation signal in mFragment.
     */
    public AnimationEndListener(ViewGroup container, androidx.fragment.app.jhkp mFragment, androidx.fragment.app.FrJR mTransition, CancellationSignal mCancellationSignal) {

        mode =1;
        this.mContainer = container;
        this.mViewToAnimate= mFragment;
        this.mListener= mTransition;
        this.mFragment= mCancellationSignal;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                mContainer.post(new DelayedRunnable(this, 1));
                return;
            // Mode 0 posts variant 1 and any other mode posts variant 0.
            default:
                mContainer.post(new DelayedRunnable(this, 0));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
