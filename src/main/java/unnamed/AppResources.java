/*
 * Resources subclass whose constructor passes null to a single-argument superclass constructor.
 */
package unnamed;

import android.content.res.Resources;

public class AppResources extends Resources {

    protected AppResources() {
        super(null);
    }
}
