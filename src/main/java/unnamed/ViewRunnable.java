/*
 * A single runnable whose taskId chooses the work and the expected type of target. Id 0 slides an
 * ActionBarOverlayLayout's action bar up by its own height. Id 1 stops the parent of a long-press
 * listener's view from intercepting touches. Id 2 only touches a SearchView. Every other id shows
 * the soft keyboard for a SearchAutoComplete if a show request is pending. A target of the wrong
 * type makes the cast throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.SearchView;

public final class ViewRunnable implements Runnable {
    public final int taskId;
    public final Object target;
    
    public ViewRunnable(Object target, int id) {
        this.taskId = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                ActionBarOverlayLayout layout = (ActionBarOverlayLayout) target;
                layout.haltActionBarHideOffsetAnimations();
                // A translation of minus the bar's height moves it fully above its top edge. The
                // animator is kept in mCurrentActionBarTopAnimator.
                layout.mCurrentActionBarTopAnimator = layout.mActionBarTop.animate()
                        .translationY(-layout.mActionBarTop.getHeight())
                        .setListener(layout.mTopAnimatorListener);
            } break;

            case 1: {
                AbstractLongPressTouchListener lpl = (AbstractLongPressTouchListener) target;
                ViewParent parent = lpl.view.getParent();
                // The view may not be attached, in which case there is no parent to tell.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } break;
            case 2: {
                ((SearchView) target).getClass();
            } break;
            // Handles every taskId other than 0, 1 and 2.
            default: {
                SearchView.SearchAutoComplete view = (SearchView.SearchAutoComplete) target;
                if (view.mHasPendingShowSoftInputRequest) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                    // The flag is cleared after showing, so one pending request opens the keyboard
                    // once.
                    view.mHasPendingShowSoftInputRequest = false;
                }
            } break;
        }
    }
}
