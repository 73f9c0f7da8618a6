/*
 * Runnable that calls one of two static FirebaseMessaging methods on the stored instance, chosen
 * by mode.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingRunnable
implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;

    public MessagingRunnable(FirebaseMessaging firebaseMessaging, int n) {
        this.mode = n;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void run() {
        // Mode 0 runs oYDq; any other value falls through to dGPhcP.
        switch (this.mode) {
            case 0: {
                FirebaseMessaging.oYDq(this.messaging);
                return;
            }
        }
        FirebaseMessaging.dGPhcP(this.messaging);
    }
}
