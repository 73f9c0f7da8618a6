/*
 * Static accessors that cast an untyped object to the platform Icon class and return its resource
 * package, URI, resource id or type; any other object fails the cast.
 */
package unnamed;

import android.net.Uri;

public final class IconAccessor {
    public static String getResPackage2(Object obj) {
        return ((android.graphics.drawable.Icon)obj).getResPackage();
    }

    public static Uri getUri2(Object obj) {
        return ((android.graphics.drawable.Icon)obj).getUri();
    }

    public static int getResId2(Object obj) {
        return ((android.graphics.drawable.Icon)obj).getResId();
    }

    public static int getType2(Object obj) {
        return ((android.graphics.drawable.Icon)obj).getType();
    }
}
