/*
 * Runs one of two SDK start-up steps chosen by mode. Mode 0, posted to the UI thread by
 * PrivateSDK, initialises the owner, performs a login that the static waitingForLogIn flag marks
 * as deferred, then calls vGetWarningButtonState, which runs mode 1 on a new thread. Any other
 * mode posts the saved access token to the server and hands the JSON reply to SdkResponseTask with
 * code 2.
 */
package com.melsano.sdk;

import org.json.JSONObject;

import unnamed.SdkResponseTask;
import unnamed.FacebookAuthHelper;

public final class InitTask implements Runnable {
    public final int mode;
    public final PrivateSDK owner;

    public InitTask(PrivateSDK privateSDK, int i) {
        this.mode = i;
        this.owner = privateSDK;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Initialise the SDK and run a login that was requested before it was ready
                PrivateSDK privateSDK = this.owner;
                privateSDK.initThings();
                if (PrivateSDK.waitingForLogIn.booleanValue()) {
                    PrivateSDK.callLogin();
                    // Cleared after callLogin, so each deferred request triggers one login.
                    PrivateSDK.waitingForLogIn = false;
                    try {
                        FacebookAuthHelper.dismissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                privateSDK.vGetWarningButtonState();
                return;
            default:
                // Query the server for the age-warning state
                JSONObject postRequest = FacebookAuthHelper.postRequest("https://sdk.example/api/is18", FacebookAuthHelper.buildAccessTokenParams(PrivateSDK.mActivity));
                // The request ran on a worker thread; the reply is processed back on the UI
                // thread.
                PrivateSDK.mActivity.runOnUiThread(new SdkResponseTask(this, postRequest, 2));
                return;
        }
    }
}
