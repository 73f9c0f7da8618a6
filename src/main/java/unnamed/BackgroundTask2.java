/*
 * Runs a TaskRunner's work as a Callable: call marks the owner running, drops the thread to
 * Android's background priority (10), passes the stored arguments to execute, and hands the result
 * to complete on both the normal and the throwing path.
 */
package unnamed;

import android.os.Binder;

import java.util.concurrent.Callable;

public final class BackgroundTask2 implements Callable {
    public Object[] arguments;
    public final TaskRunner owner;

    public BackgroundTask2(TaskRunner owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        TaskRunner owner = this.owner;
        owner.running.set(true);
        Object result = null;

        try {
            android.os.Process.setThreadPriority(10);
            result = owner.execute(this.arguments);
            Binder.flushPendingCommands();
        } catch (Throwable e) {
            // When execute throws, cancelled is set before the rethrow, and the finally block
            // still calls complete with a null result.
            try {
                owner.cancelled.set(true);
                throw e;
            } finally {
                owner.complete(result);
            }
        }

        owner.complete(result);
        return result;
    }
}
