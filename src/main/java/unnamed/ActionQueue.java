/*
 * Runs queued Runnables oldest first. flush removes each one before running it, so a Runnable
 * queued during a flush also runs within that same call.
 */
package unnamed;

import java.util.Vector;

/**
 * Actions queued for the local player; Creature runs whatever is queued before it starts a new
 * move or attack.
 */
public final class ActionQueue {
    public static final Vector pending = new Vector();

    public static void flush() {
        while (pending.size() > 0) {
            ((Runnable) pending.remove(0)).run();
        }
    }
}
