/*
 * Creates threads named "ModernAsyncTask #" plus a counter that starts at 1 and is taken
 * atomically, so concurrent calls on one factory get distinct numbers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskThreadFactory implements ThreadFactory {
    
    public final AtomicInteger threadCount = new AtomicInteger(1);
    
    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable, "ModernAsyncTask #" + this.threadCount.getAndIncrement());
    }
}
