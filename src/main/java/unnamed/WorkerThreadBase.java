package unnamed;

/**
 * Base class for objects that own a thread.
 */
public abstract class WorkerThreadBase extends TimedObject {

    /**
     * Returns the thread owned by this object.
     */
    public abstract Thread getWorkerThread();
}
