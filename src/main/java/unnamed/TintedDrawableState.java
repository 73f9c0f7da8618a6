/*
 * Shared drawable state holding a bitmap, paint, tints, modes and flags. Each newDrawable call
 * wraps this same state object in a new TintedDrawable, and getChangingConfigurations reports the
 * stored changingConfigs.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintedDrawableState extends Drawable.ConstantState {
    public Bitmap bitmap;
    public int density;
    public int changingConfigs;
    public Paint paint;
    public ColorStateList iconTint;
    public DrawableHolder holder;
    public android.graphics.PorterDuff.Mode iconMode;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean autoMirror;
    public boolean mutated;
    public boolean filterable;

    public TintedDrawableState() {
    }

    @Override
    public final Drawable newDrawable() {
        return new TintedDrawable(this);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new TintedDrawable(this);
    }

    @Override
    public int getChangingConfigurations() {
        return this.changingConfigs;
    }
}
