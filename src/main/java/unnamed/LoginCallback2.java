/*
 * Runs one background login request for LoginDialog and hands the reply to the UI thread. The mode
 * set at construction picks the request: 0 sends the access-token parameters, and every other
 * value sends the refresh-token parameters. Both parameter maps are signed by
 * FacebookAuthHelper.addSignature and then posted. The JSONObject reply goes to ApiResponseTask
 * with a kind, 4 or 6, that tells it which answer it holds. The activity is read statically from
 * LoginDialog, so that field must be set before run is called.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Background login step of LoginDialog: mode 0 logs in with the stored access token (E6, reply
 * handled by ApiResponseTask 4), mode 1 gets a new access token with the stored refresh token
 * (E8, ApiResponseTask 6).
 */
public final class LoginCallback2 implements Runnable {
    /**
     * Passed on to ApiResponseTask as its first argument; run never reads it itself.
     */
    public final LoginDialog dialog;
    public final int mode;

    public LoginCallback2(LoginDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                LinkedHashMap params = FacebookAuthHelper.buildAccessTokenParams(LoginDialog.activity);
                // Signing is the last step before posting, once the map holds every parameter it
                // is sent with.
                FacebookAuthHelper.addSignature(params);
                // The tree lost this endpoint's URL; this path follows the other portal calls.
                JSONObject response = FacebookAuthHelper.postRequest("https://portal.example/api/login", params);
                // postRequest returns the reply directly, so run only gets here once the answer
                // has come back. Only the handling moves to the UI thread, through runOnUiThread.
                LoginDialog.activity.runOnUiThread(new ApiResponseTask(this, response, 4));
                return;
            }
            // Any mode other than 0 takes the refresh path, not only 1.
            default: {
                LinkedHashMap params = FacebookAuthHelper.buildRefreshTokenParams(LoginDialog.activity);
                FacebookAuthHelper.addSignature(params);
                JSONObject response = FacebookAuthHelper.postRequest("https://auth-service.example/api/refreshtoken", params);
                LoginDialog.activity.runOnUiThread(new ApiResponseTask(this, response, 6));
                return;
            }
        }
    }
}
