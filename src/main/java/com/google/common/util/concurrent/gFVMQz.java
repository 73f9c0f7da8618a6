package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class gFVMQz implements Runnable {

    public final int AtCsvQaw;
    public final Object dGPhcP;

    public gFVMQz(Object source, int kind) {
        // kind 0 runs the future-adapter step, and any other kind treats source as a Callable.
        this.AtCsvQaw = kind;
        this.dGPhcP = source;
    }

    @Override
    public final void run() {
        int index = this.AtCsvQaw;
        Object source_ = this.dGPhcP;
        switch (index){
            case 0:
                JdkFutureAdapters$ListenableFutureAdapter.QxoeSJRL((JdkFutureAdapters$ListenableFutureAdapter) source_);
                return;
            default:
                // source must be a Callable on this branch, or the cast throws ClassCastException.
                WrappingExecutorService.QxoeSJRL((Callable) source_);
        }
    }
}
