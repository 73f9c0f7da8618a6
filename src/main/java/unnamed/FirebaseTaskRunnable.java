/*
 * Runnable that, when run, passes its stored FirebaseMessaging instance and TaskCompletionSource
 * to one of two static FirebaseMessaging methods. The mode fixed at construction picks the method:
 * 0 calls fqhm and any other value calls yDPPGUi.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseTaskRunnable implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;

    public FirebaseTaskRunnable(FirebaseMessaging firebaseMessaging, TaskCompletionSource taskCompletionSource, int i) {
        this.mode = i;
        this.messaging = firebaseMessaging;
        this.source = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        TaskCompletionSource taskCompletionSource = this.source;
        FirebaseMessaging firebaseMessaging = this.messaging;
        // Only 0 is matched explicitly, so modes such as 1 or -5 both take the default branch.
        switch (i) {
            case 0:
                FirebaseMessaging.fqhm(firebaseMessaging, taskCompletionSource);
                break;
            default:
                FirebaseMessaging.yDPPGUi(firebaseMessaging, taskCompletionSource);
                break;
        }
    }
}
