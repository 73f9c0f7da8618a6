/*
 * Bridges a web page to the login dialog: page scripts call sdklogin on a WebView thread, not the
 * UI thread. So it posts an ApiResponseTask carrying this holder, the method text and code 7 to
 * the activity's UI thread, which needs LoginDialog.activity set before a page calls in.
 */
package unnamed;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface "LoginInterface" of the login page: ButtonLogin(method) calls sdklogin
 * with "LoginFB" or "LoginGG", handled by ApiResponseTask 7 on the UI thread.
 */
public final class SocialLoginHolder {
    public final LoginDialog dialog;

    public SocialLoginHolder(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void sdklogin(String method) {
        LoginDialog.activity.runOnUiThread(new ApiResponseTask(this, method, 7));
    }
}
