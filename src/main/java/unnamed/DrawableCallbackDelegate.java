/*
 * Drawable callback whose target can be swapped through a public field. Scheduling and
 * unscheduling go to that target when one is set, while invalidation requests are dropped, so the
 * drawable never asks for a redraw through it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Forwards scheduling to a wrapped Drawable.Callback while ignoring invalidation.
 */
public final class DrawableCallbackDelegate implements Drawable.Callback {

    // The callback to delegate to.
    public Drawable.Callback callback;

    @Override
    public final void invalidateDrawable(Drawable who) {
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The field is read once into a local so that a reassignment to null between the check and
        // the call cannot cause a null call.
        Drawable.Callback callback = this.callback;
        if (callback != null) {
            callback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        Drawable.Callback callback = this.callback;
        if (callback != null) {
            callback.unscheduleDrawable(who, what);
        }
    }
}
