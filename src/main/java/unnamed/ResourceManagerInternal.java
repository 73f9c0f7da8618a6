/*
 * Holds a lazily created shared instance that forwards drawable loading to a TintResourceManager
 * delegate, plus a static helper that applies a TintInfo's tint to a drawable as a PorterDuff
 * color filter. initialize must run before getDrawable is called on the shared instance, because
 * delegate is set only there and the hooks are installed on it at that point.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;

public final class ResourceManagerInternal {
    public static final PorterDuff.Mode DEFAULT_MODE;
    public static ResourceManagerInternal instance;
    public TintResourceManager delegate;

    static {
        DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    }

    /**
     * Creates the shared instance and installs the tint hooks on its delegate, once.
     */
    public static synchronized void initialize() {
        // The null check inside the synchronized method makes every later call a no-op, so the
        // hooks are installed on the delegate only once.
        if (instance == null) {
            instance = new ResourceManagerInternal();

            instance.delegate = TintResourceManager.get();
            instance.delegate.setHooks(new TintResourceHooks());
        }
    }

    /**
     * Applies the tint of {@code backgroundTint} to {@code background} as a color filter,
     * or clears the filter when neither a tint list nor a tint mode is set.
     */
    public static void tintDrawable(Drawable background, TintInfo backgroundTint, int[] state) {
        PorterDuff.Mode defaultTintMode = TintResourceManager.DEFAULT_MODE;
        // The current state is captured before mutate so it can be applied again to a stateful
        // layer drawable below.
        int[] stateful = background.getState();
        int[] stateSet = DrawableStateSets.STATE_SET;
        // The drawable is tinted only when mutate hands back the same instance; a different
        // instance leads to a debug log and no change at all.
        if (background.mutate() != background) {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
        } else {
            // Setting an empty state and then the saved one makes a stateful LayerDrawable apply
            // its state again after mutate.
            if (background instanceof LayerDrawable && background.isStateful()) {
                background.setState(new int[0]);
                background.setState(stateful);
            }
            // If only a mode is set, tintList is null and setColorFilter(null) removes the filter.
            // If only a list is set, the mode falls back to TintResourceManager's DEFAULT_MODE and
            // the list's color for state is used, or 0 when no state matches.
            if (backgroundTint.hasTintList || backgroundTint.hasTintMode) {
                ColorStateList tintList = backgroundTint.hasTintList ? backgroundTint.tintList : null;
                PorterDuff.Mode tintMode = backgroundTint.hasTintMode ? backgroundTint.tintMode : defaultTintMode;
                background.setColorFilter(tintList != null && tintMode != null
                        ? TintResourceManager.getPorterDuffColorFilter(tintList.getColorForState(state, 0), tintMode)
                        : null);
            } else {
                background.clearColorFilter();
            }

            // On API level 23 and below the drawable is invalidated explicitly after the filter
            // changes.
            if (Build.VERSION.SDK_INT <= 23) {
                background.invalidateSelf();
            }
        }
    }

    /**
     * Returns a drawable loaded by the delegate.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return delegate.getDrawable(context, resId);
    }
}
