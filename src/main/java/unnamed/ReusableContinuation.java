/*
 * A dispatch task that serves as its own reusable continuation frame: getReusable returns this
 * same instance, and toString gives a fixed description built from null values.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReusableContinuation extends DispatchTask implements ContinuationFrame {
    private volatile Object _reusableCancellableContinuation;

    static {
        AtomicReferenceFieldUpdater.newUpdater(ReusableContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    @Override
    public final ContinuationFrame getReusable() {
        return this;
    }

    @Override
    public final KeyedContext getContext() {
        throw null;
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[null, " + InputHandler.describe(null) + ']';
    }
}
