/*
 * Bolts continuation that returns a static task helper's result for the finished task.
 */
package unnamed;

import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;

public final class TaskContinuation2 implements Continuation {

    @Override
    public final Object then(Task task) {
        return Task.fqhm(task);
    }
}
