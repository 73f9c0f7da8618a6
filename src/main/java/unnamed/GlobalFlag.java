/*
 * Process-wide boolean, initially false, read and set atomically from any thread.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GlobalFlag {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
}
