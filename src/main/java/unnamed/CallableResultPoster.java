/*
 * Runs a callable on whatever thread executes this Runnable, then hands its result to the Handler
 * by posting a CallbackTask that carries the callback and that result.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

public final class CallableResultPoster implements Runnable {

    public final Object handler;
    public final Object callable;
    public final Object callback;

    public CallableResultPoster(Handler handler, PendingCall pendingCall, final ReplyTarget replyTarget) {
        this.handler = handler;
        this.callable = pendingCall;
        this.callback = replyTarget;
    }

    @Override
    public final void run() {
        final Object obj = this.handler;
        Object result = null;
        try {
            // If call throws, the exception is dropped and result stays null, so the callback task
            // is still posted, carrying null.
            result = ((Callable) this.callable).call();
        } catch (Exception e) {
            // Ignoring exception
        }
        final ResultCallback resultCallback = (ResultCallback) this.callback;
        ((Handler) obj).post(new CallbackTask(this, 1, resultCallback, result));
    }
}
