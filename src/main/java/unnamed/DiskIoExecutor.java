/*
 * Holds a lazily created process-wide instance and forwards each submitted runnable to a
 * MainThreadExecutor's runOnMain.
 */
package unnamed;

public final class DiskIoExecutor extends FacebookAuthHelper {
    public static volatile DiskIoExecutor instance;
    public final MainThreadExecutor executor = new MainThreadExecutor();

    public DiskIoExecutor() {
        super(0);
    }

    public static DiskIoExecutor getInstance() {
        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second null check inside the lock stops two threads from each constructing one.
        DiskIoExecutor local = instance;
        if (local != null) {
            return local;
        }
        synchronized (DiskIoExecutor.class) {
            if (instance == null) {
                instance = new DiskIoExecutor();
            }
            local = instance;
        }
        return local;
    }

    public final void runOnDiskIo(Runnable runnable) {
        this.executor.runOnMain(runnable);
    }
}
