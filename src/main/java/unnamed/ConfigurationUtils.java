/*
 * Reads the layout direction from a Configuration through a single static pass-through.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationUtils {
    public static int getLayoutDirection(Configuration configuration) {
        return configuration.getLayoutDirection();
    }
}
