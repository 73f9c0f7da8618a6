/*
 * Static helper that builds an adaptive Icon from a content URI.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class AdaptiveIconLoader {
    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
