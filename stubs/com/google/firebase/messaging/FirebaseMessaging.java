// Stand-in for com.google.firebase:firebase-messaging, which Maven Central does not serve. The SDK
// uses only FirebaseMessaging.getInstance().getToken() for its push token (PrivateSDK.initThings);
// with no push service here the token task fails, and its listener (BinaryReader kind 10) ignores
// a failed task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new UnsupportedOperationException("no push service in this build"));
    }
}
