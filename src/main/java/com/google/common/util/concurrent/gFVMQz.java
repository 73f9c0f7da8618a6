/*
 * Runnable that dispatches to one of two static helpers by its kind field, passing the stored
 * source.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class gFVMQz implements Runnable {

    public final int kind;
    public final Object source;

    public gFVMQz(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void run() {
        int index = this.kind;
        Object source_ = this.source;
        // Kind 0 expects a JdkFutureAdapters$ListenableFutureAdapter source; any other kind
        // expects a Callable, and a wrong type throws ClassCastException when run.
        switch (index){
            case 0:
                JdkFutureAdapters$ListenableFutureAdapter.QxoeSJRL((JdkFutureAdapters$ListenableFutureAdapter) source_);
                return;
            default:
                WrappingExecutorService.QxoeSJRL((Callable) source_);
        }
    }
}
