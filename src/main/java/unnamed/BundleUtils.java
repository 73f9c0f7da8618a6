/*
 * Static pass-throughs that store and read an IBinder in a Bundle under a string key, adding no
 * checks of their own.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Helpers for bundle compat.
 */
public final class BundleUtils {
    
    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
