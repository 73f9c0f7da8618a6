/*
 * Runs one of two actions, chosen by kind, with two strings whose meaning depends on the kind.
 * Kind 0 builds a WebViewDialogHelper on the SDK activity with them. Any other kind sends them
 * under the keys serverId and charId with the tutorial-complete analytics event.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsano.sdk.PrivateSDK;

/**
 * Kind 0 opens the captcha page (WebViewDialogHelper mode 0) for a username and a name; kind 1
 * sends the finish-tutorial tracking event.
 */
public final class CaptchaRunnable implements Runnable {
    public final int kind;
    public final String first;
    public final String second;

    public CaptchaRunnable(int kind, String first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Building the helper is the whole action; no reference to it is kept.
                new WebViewDialogHelper(PrivateSDK.mActivity, this.first, this.second);
                return;
            // Every kind other than 0 ends up here.
            default: {
                // Keys follow SDKEventListener.trackingFinishTutorial(trans_id, charId) and the
                // other tracking events; the event name is Firebase's standard one.
                Bundle bundle = new Bundle();
                bundle.putString("serverId", this.first);
                bundle.putString("charId", this.second);
                PrivateSDK.trackingEventWithData(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, bundle);
                return;
            }
        }
    }
}
