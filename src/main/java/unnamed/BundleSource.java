/*
 * Supplier interface: implementers hand out a Bundle on request.
 */
package unnamed;

import android.os.Bundle;

public interface BundleSource {
    Bundle getBundle();
}
