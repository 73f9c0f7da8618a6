/*
 * Bolts continuation that passes the finished task, with a held AtomicBoolean and
 * TaskCompletionSource, to one of two Task$Companion helpers chosen by mode, and returns that
 * helper's result.
 */
package unnamed;

import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.Task$Companion;
import com.facebook.bolts.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskContinuation implements Continuation {
    /**
     * 0 routes then to Task$Companion.dGPhcP; every other value goes through the default branch to
     * oYDq.
     */
    public final int mode;
    public final AtomicBoolean flag;
    public final TaskCompletionSource source;

    public TaskContinuation(AtomicBoolean flag, TaskCompletionSource source, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.source = source;
    }

    /**
     * Nothing is read from the task here; it is passed on unchanged along with both fields.
     */
    @Override
    public final Object then(Task task) {
        switch (this.mode) {
            default: {
                TaskCompletionSource taskCompletionSource = this.source;
                AtomicBoolean atomicBoolean = this.flag;
                return Task$Companion.oYDq(atomicBoolean, taskCompletionSource, task);
            }
            case 0:
                TaskCompletionSource taskCompletionSource = this.source;
                AtomicBoolean atomicBoolean = this.flag;
                return Task$Companion.dGPhcP(atomicBoolean, taskCompletionSource, task);
        }
    }
}
