/*
 * Shows a fullscreen, non-cancelable dialog holding a JavaScript-enabled WebView that loads the
 * login page and reaches back through a "LoginInterface" bridge. The constructor stores the
 * instance, activity and listener in static fields for the helper classes, then either shows the
 * page or, when a token is saved, starts a background login with it. Facebook login reuses a valid
 * current token or asks the SDK for email and public_profile. loginWithToken guards its background
 * thread with loginInProgress.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.ixrato.gronew.R;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.Arrays;

public final class LoginDialog {

    public static LoginDialog instance;
    public static Activity activity;
    public static PSDKEventListener.OnLoginListener loginListener;
    public static Boolean pendingDefault;
    /**
     * The chained assignment sets both flags to FALSE.
     */
    public static Boolean pending = LoginDialog.pendingDefault = Boolean.FALSE;
    public final WebView webView;
    public final GameCallbackHandler facebookCallback;
    public final SessionTracker sessionState;
    public final Handler handler;
    public final GoogleSignInClient googleSignInClient;
    public Boolean loginInProgress;
    public static Dialog loginDialog;

    public LoginDialog(final Activity activity, final PSDKEventListener.OnLoginListener loginListener) {
        this.loginInProgress = false;
        this.facebookCallback = new GameCallbackHandler(this, 9);
        this.sessionState = new SessionTracker();
        this.handler = new Handler();
        LoginDialog.instance = this;
        LoginDialog.activity = activity;
        LoginDialog.loginListener = loginListener;
        (LoginDialog.loginDialog = new Dialog(LoginDialog.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)).getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // State 2 keeps the soft keyboard hidden; feature 1 removes the title bar.
        LoginDialog.loginDialog.getWindow().setSoftInputMode(2);
        LoginDialog.loginDialog.requestWindowFeature(1);
        LoginDialog.loginDialog.setContentView(R.layout.dialog_webview);
        LoginDialog.loginDialog.setCancelable(false);
        (this.webView = (WebView) LoginDialog.loginDialog.findViewById(R.id.wv)).setWebChromeClient(new UnsupportedOsChromeClient());
        this.webView.setBackgroundColor(-1);
        LoginDialog.loginDialog.setOnKeyListener(new DialogKeyListener(this, 2));
        LoginDialog.loginDialog.setOnDismissListener(new DismissUnregisterListener(this));
        // 8 is GONE, hiding the header so the WebView fills the dialog.
        LoginDialog.loginDialog.findViewById(R.id.header).setVisibility(8);
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; HTC One X Build/JRO03C) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58 Mobile Safari/537.31");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Mode 2 loads pages without the cache.
        this.webView.getSettings().setCacheMode(2);
        this.webView.addJavascriptInterface(new SocialLoginHolder(this), "LoginInterface");
        this.webView.setWebViewClient(new WebPageClient(this, 1));
        final String preference = FacebookAuthHelper.getPreference(LoginDialog.activity, "ps_access_token");
        // With no saved token the login page is shown; otherwise the saved token is tried on a
        // background thread.
        if (preference.equals("")) {
            this.showLoginPage();
        }
        else {
            this.loginWithStoredToken();
        }
        // Built after the login flow has started; it asks for an ID token for the configured
        // client id and for the email.
        this.googleSignInClient = GoogleSignIn.getClient(LoginDialog.activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(FacebookAuthHelper.googleClientId).requestEmail().build());
    }

    public final void startFacebookLogin() {
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            // A current, unexpired token skips the SDK dialog and logs in directly with type 2.
            this.loginWithToken(2, AccessToken.getCurrentAccessToken().getToken());
        }
        else {
            LoginManager.getInstance().registerCallback(PrivateSDK.callbackManager, this.facebookCallback);
            LoginManager.getInstance().logInWithReadPermissions(LoginDialog.activity, Arrays.asList("email", "public_profile"));
        }
    }

    public final void loginWithStoredToken() {
        FacebookAuthHelper.showProgress(LoginDialog.activity, true);
        new Thread(new LoginCallback2(this, 0)).start();
    }

    public final void loginWithToken(final int n, final String s) {
        // While the flag is set, further calls do nothing, so two background logins cannot start
        // together.
        if (!this.loginInProgress) {
            final Boolean loginInProgress = true;
            this.loginInProgress = loginInProgress;
            FacebookAuthHelper.showProgress(LoginDialog.activity, loginInProgress);
            new Thread(new BackgroundTask(this, n, s, 5)).start();
        }
    }

    public final void showLoginPage() {
        try {
            // Clears the saved token first so the next dialog opens on this page; any exception is
            // printed and the dialog may not appear.
            FacebookAuthHelper.saveAccessToken(LoginDialog.activity, "");
            final String s = FacebookAuthHelper.sdkUrl("https://portal.example/index?") + FacebookAuthHelper.toQueryString(FacebookAuthHelper.buildBaseParams(LoginDialog.activity));
            this.webView.loadUrl(s);
            this.webView.setVisibility(0);
            LoginDialog.loginDialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
