/*
 * Builds and signs the refresh-token parameters, posts them on the calling thread, and passes the
 * JSON answer to the UI thread together with this runnable, whose mode decides what follows.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.melsano.sdk.PrivateSDK;

/**
 * Token refresh for PrivateSDK (E8); SdkResponseTask 0 stores the new token and, in mode 1 (a
 * signout that asked for a refresh), logs out again.
 */
public final class RefreshTokenRunnable implements Runnable {
    public final int mode;

    public RefreshTokenRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        LinkedHashMap params = FacebookAuthHelper.buildRefreshTokenParams(PrivateSDK.mActivity);
        // Signing comes after the parameters are built, so it covers all of them.
        FacebookAuthHelper.addSignature(params);
        JSONObject response = FacebookAuthHelper.postRequest("https://auth-service.example/api/refreshtoken", params);
        PrivateSDK.mActivity.runOnUiThread(new SdkResponseTask(this, response, 0));
    }
}
