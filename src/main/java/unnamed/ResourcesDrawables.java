/*
 * Static pass-throughs to Resources that load a drawable by id with a theme, optionally for a
 * given screen density.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesDrawables  {

    public static Drawable getThemedDrawable(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }

    public static Drawable getDensityDrawable(Resources resources, int id, int density, Resources.Theme theme) {
        return resources.getDrawableForDensity(id, density, theme);
    }
}
