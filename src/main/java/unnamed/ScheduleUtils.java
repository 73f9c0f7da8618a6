/*
 * Static pass-throughs that schedule work on a Guava ListeningScheduledExecutorService and return
 * the ScheduledFuture it creates.
 */
package unnamed;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduleUtils {
    /**
     * The future yields the callable's result, while the one from scheduleRunnable yields null.
     */
    public static ScheduledFuture scheduleCallable(ListeningScheduledExecutorService jvmService, Callable callable, long delay, TimeUnit timeUnit) {
        return jvmService.schedule(callable, delay, timeUnit);
    }

    /**
     * The run first starts after delay, and delay2 is the gap between the end of one run and the
     * start of the next.
     */
    public static ScheduledFuture scheduleWithFixedDelay(ListeningScheduledExecutorService jvmService, Runnable callable, long delay, long delay2, TimeUnit timeUnit) {
        return jvmService.scheduleWithFixedDelay(callable, delay, delay2, timeUnit);
    }

    public static ScheduledFuture scheduleRunnable(ListeningScheduledExecutorService jvmService, Runnable callable, long delay, TimeUnit timeUnit) {
        return jvmService.schedule(callable, delay, timeUnit);
    }

    /**
     * delay2 is the period between start times; a run that takes longer than the period makes the
     * next one start late instead of overlapping it.
     */
    public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService jvmService, Runnable callable, long delay, long delay2, TimeUnit timeUnit) {
        return jvmService.scheduleAtFixedRate(callable, delay, delay2, timeUnit);
    }
}
