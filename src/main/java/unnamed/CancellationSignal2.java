/*
 * Records a one-time cancel and runs the current listener's onCancel, either from cancel or when a
 * listener is set after cancelling; the callback always runs outside the lock.
 */
package unnamed;

public final class CancellationSignal2 {
    public CancelListener listener;
    public boolean canceled;
    // Set while the cancel callback runs; listener changes wait for it to finish.
    public boolean waiting;

    public final void setOnCancelListener(CancelListener cancelListener) {
        synchronized (this) {
            // Waits until a running cancel callback ends, so the listener is not swapped
            // mid-callback; interrupts are swallowed and the wait resumes.
            while (this.waiting) {
                try {
                    wait();
                } catch (InterruptedException unused) {
                }
            }
            if (this.listener == cancelListener) {
                return;
            }
            this.listener = cancelListener;
            if (!this.canceled || cancelListener == null) {
                return;
            }
        }
        cancelListener.onCancel();
    }

    public final void cancel() {
        CancelListener cancelListener;
        synchronized (this) {
            // Repeat calls return at once, so this path fires the listener at most once.
            if (this.canceled) {
                return;
            }
            this.canceled = true;
            this.waiting = true;
            cancelListener = this.listener;
        }
        try {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            synchronized (this) {
                this.waiting = false;
                notifyAll();
            }
        } catch (Throwable th) {
            // Clears waiting and wakes waiters before rethrowing, or listener setters would block
            // forever.
            synchronized (this) {
                this.waiting = false;
                notifyAll();
                throw th;
            }
        }
    }
}
