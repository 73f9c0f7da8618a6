/*
 * Ends a fragment's exit animation: it closes the container's view transition, clears the animator
 * stored on the fragment, and passes the fragment and its CancellationSignal2 to
 * operationHandler.QxoeSJRL.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentAnimationEndListener extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final androidx.fragment.app.jhkp fragment;
    public final CancellationSignal2 operation;
    public final androidx.fragment.app.FrJR operationHandler;
    public final View view;

    public FragmentAnimationEndListener(ViewGroup viewGroup, View view, androidx.fragment.app.jhkp fragment, androidx.fragment.app.FrJR operationHandler, CancellationSignal2 cancellationSignal2) {
        this.container = viewGroup;
        this.view = view;
        this.fragment = fragment;
        this.operationHandler = operationHandler;
        this.operation = cancellationSignal2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Closes the transition first so the container can finish detaching the view before the
        // child check below.
        this.container.endViewTransition(this.view);
        androidx.fragment.app.jhkp fragment = this.fragment;
        // The animator is read before it is cleared so the check below still knows whether one was
        // set.
        Animator currentAnimator = fragment.getAnimator();
        fragment.setAnimator(null);
        // only report completion when the view has really left its container
        if (currentAnimator != null && this.container.indexOfChild(this.view) < 0) {
            this.operationHandler.QxoeSJRL(fragment, this.operation);
        }
    }
}
