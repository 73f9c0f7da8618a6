/*
 * Handle that undoes one callback registration: cancel removes the callback from the dispatcher's
 * AtCsvQaw collection and this handle from the callback's listeners.
 */
package unnamed;

public final class CancellableCallback implements Cancellable {
    public final EventSource callback;
    public final androidx.activity.SKDHA dispatcher;

    public CancellableCallback(androidx.activity.SKDHA dispatcher, EventSource callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        this.dispatcher.AtCsvQaw.remove(this.callback);
        this.callback.listeners.remove(this);
        // Only when Flags is enabled does cancel also clear the callback's target and call dGPhcP
        // on the dispatcher.
        if (Flags.isEnabled()) {
            this.callback.target = null;
            this.dispatcher.dGPhcP();
        }
    }
}
