/*
 * Abstract closeable task dispatcher whose class initialisation passes two shared values to
 * Checks.checkNotNull.
 */
package unnamed;

import java.io.Closeable;

public abstract class SafeCloseableBase
extends TaskDispatcher
implements Closeable {

    static {
        Checks.checkNotNull(TaskDispatcher.baseKey, "baseKey");
        Checks.checkNotNull(SafeCastFunction.INSTANCE, "safeCast");
    }
}
