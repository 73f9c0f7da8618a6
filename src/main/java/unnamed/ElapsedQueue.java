package unnamed;

import java.util.Vector;

/**
 * A queue together with an elapsed time value.
 */
public final class ElapsedQueue {
    /**
     * Items paired with the elapsed time value; created empty with elapsed at 0.
     */
    public final Vector queue;
    public float elapsed;

    public ElapsedQueue() {
        queue = new Vector();
    }
}
