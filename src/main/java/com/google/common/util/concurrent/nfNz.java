/*
 * Static adapters that forward each submit overload to a ListeningExecutorService and return its
 * Future.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class nfNz {
    /**
     * The result value, which may be null, is what the returned Future yields once the runnable
     * finishes.
     */
    public static Future AtCsvQaw(ListeningExecutorService listeningExecutorService, Runnable task, @ParametricNullness Object result) {
        return listeningExecutorService.submit(task, result);
    }

    /**
     * The Future from a plain Runnable submission completes with null.
     */
    public static Future QxoeSJRL(ListeningExecutorService listeningExecutorService, Runnable command) {
        return listeningExecutorService.submit(command);
    }

    public static Future dGPhcP(ListeningExecutorService listeningExecutorService, Callable task) {
        return listeningExecutorService.submit(task);
    }
}
