/*
 * Wraps another Drawable.ConstantState so each drawable it creates is a WrappedDrawable around a
 * fresh drawable from the wrapped state. Changing configurations and theme support are delegated
 * unchanged, and each newDrawable variant passes its own arguments through.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {

    public final Drawable.ConstantState wrapped;

    public WrappedConstantState(Drawable.ConstantState wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        WrappedDrawable drawable = new WrappedDrawable();
        drawable.drawable = this.wrapped.newDrawable();
        // The inner drawable reports to the wrapper's callback field, so its invalidation requests
        // go through the wrapper.
        drawable.drawable.setCallback(drawable.callback);
        return drawable;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        WrappedDrawable drawable = new WrappedDrawable();
        drawable.drawable = this.wrapped.newDrawable(res);
        drawable.drawable.setCallback(drawable.callback);
        return drawable;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        WrappedDrawable drawable = new WrappedDrawable();
        drawable.drawable = this.wrapped.newDrawable(res, theme);
        drawable.drawable.setCallback(drawable.callback);
        return drawable;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.wrapped.canApplyTheme();
    }
}
