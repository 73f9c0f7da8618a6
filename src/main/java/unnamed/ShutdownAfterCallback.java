/*
 * Wraps another FacebookAuthHelper and forwards success or error to it, then shuts down the given
 * executor. The shutdown sits in finally blocks, so it runs even when the delegate throws, and the
 * delegate's exception still propagates to the caller.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownAfterCallback extends FacebookAuthHelper {
    public final FacebookAuthHelper delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(FacebookAuthHelper delegate, ThreadPoolExecutor executor) {
        super(0);
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onSuccess(ApiCallback result) {
        ThreadPoolExecutor executor = this.executor;
        try {
            this.delegate.onSuccess(result);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onError(Throwable error) {
        ThreadPoolExecutor executor = this.executor;
        try {
            this.delegate.onError(error);
        } finally {
            executor.shutdown();
        }
    }
}
