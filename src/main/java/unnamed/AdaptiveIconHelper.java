/*
 * Turns a bitmap into an adaptive Icon, or layers a background and a foreground drawable into one
 * AdaptiveIconDrawable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public final class AdaptiveIconHelper
{
    public static Icon createAdaptiveIcon(final Bitmap bitmap)
    {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static Drawable createAdaptiveDrawable(final Drawable background, final Drawable foreground)
    {
        return new AdaptiveIconDrawable(background, foreground);
    }
}
