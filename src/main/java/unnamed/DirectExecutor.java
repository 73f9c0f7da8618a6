/*
 * Executor that runs each submitted task immediately on the calling thread, and also holds a
 * priority value.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
   public final int priority;

   public DirectExecutor(int priority) {
      this.priority = priority;
   }

   @Override
   public final void execute(Runnable r) {
      r.run();
   }
}
