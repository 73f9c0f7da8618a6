/*
 * Forwards a child Drawable's invalidate and schedule callbacks to the owning HostDrawable, so
 * they act on the host itself. Every method ignores the drawable argument.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackAdapter implements Drawable.Callback {
    public final HostDrawable owner;

    public DrawableCallbackAdapter(HostDrawable hostDrawable) {
        this.owner = hostDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        this.owner.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        this.owner.scheduleSelf(runnable, when);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        this.owner.unscheduleSelf(runnable);
    }
}
