/*
 * WebView client whose callbacks branch on kind: 0 for the recaptcha dialog, 1 for the login
 * dialog and any other value for the access dialog. When a page starts, each branch shows the
 * dialog's rl view if its activity is alive. When a page finishes, it hides that view, resets the
 * owner's cache mode and injects a JavaScript function that forwards calls to a named interface
 * object. Kind 1 also keeps portal navigation inside the WebView and sends other links outside.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrato.gronew.R;

/**
 * One client for three web dialogs, selected by kind. Kind 1 uses LoginDialog statics and expects a LoginDialog
 * owner. Every other kind uses WebViewDialogHelper statics and expects a WebViewDialogHelper owner, or the casts fail.
 */
public final class WebPageClient extends WebViewClient {
    /**
     * Set once; every override switches on it.
     */
    public final int kind;
    public final Object owner;

    public WebPageClient(Object object, int kind) {
        this.kind = kind;
        this.owner =object;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (kind) {
            case 0:
                super.onPageStarted(view, url, favicon);
                if (FacebookAuthHelper.isAlive(WebViewDialogHelper.recaptchaActivity)) {
                    WebViewDialogHelper.recaptchaDialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }

                // Both substrings may appear anywhere in the URL. For example, a recapcha URL with
                // exit=1 hides the WebView and then dismisses the dialog, while exit=0 only hides
                // the WebView.
                if (url.contains("recapcha") && url.contains("exit")) {
                    WebViewDialogHelper owner = (WebViewDialogHelper) this.owner;
                    owner.webView.setVisibility(View.GONE);
                    Uri uri = Uri.parse(url);
                    String token = uri.getQueryParameter("exit");
                    // Comparing from the literal side yields false rather than an exception when
                    // the exit parameter is missing.
                    if ("1".equals(token)) {
                        WebViewDialogHelper.recaptchaDialog.dismiss();
                    }
                }
                return;
            case 1:
                super.onPageStarted(view, url, favicon);
                if (FacebookAuthHelper.isAlive(LoginDialog.activity)) {
                    LoginDialog.loginDialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }

                // The URL must begin with the address sdkUrl builds and also contain access_token.
                if (url.startsWith(FacebookAuthHelper.sdkUrl("https://portal.example")) && url.contains("access_token")) {
                    LoginDialog owner = (LoginDialog) this.owner;
                    // The WebView is hidden before the token is read, stored and used to log in.
                    owner.webView.setVisibility(View.GONE);
                    Uri uri = Uri.parse(url);
                    String token = uri.getQueryParameter("access_token");
                    FacebookAuthHelper.saveAccessToken(LoginDialog.activity, token);
                    owner.loginWithStoredToken();
                }
                return;
            default:
                super.onPageStarted(view, url, favicon);
                if (FacebookAuthHelper.isAlive(WebViewDialogHelper.activity)) {
                    WebViewDialogHelper.accessDialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0:
                super.onPageFinished(view, url);
                WebViewDialogHelper.recaptchaDialog.findViewById(R.id.rl).setVisibility(View.GONE);
                WebViewDialogHelper owner = (WebViewDialogHelper) this.owner;
                // Cache mode goes back to LOAD_DEFAULT after every finished page.
                owner.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // The function is injected again after each load, because a new page drops script
                // defined earlier; page code calling deleteAccount reaches
                // DelAccInterface.sdkEvent.
                view.loadUrl("javascript:function deleteAccount(method) {DelAccInterface.sdkEvent(method);}");
                return;
            case 1:
                super.onPageFinished(view, url);
                LoginDialog.loginDialog.findViewById(R.id.rl).setVisibility(View.GONE);
                LoginDialog owner1 = (LoginDialog) this.owner;
                owner1.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // Same step for the login page, so ButtonLogin reaches LoginInterface.sdklogin.
                view.loadUrl("javascript:function ButtonLogin(method) {LoginInterface.sdklogin(method);}");
                return;
            default:
                super.onPageFinished(view, url);
                WebViewDialogHelper.accessDialog.findViewById(R.id.rl).setVisibility(View.GONE);
                WebViewDialogHelper owner2 = (WebViewDialogHelper) this.owner;
                owner2.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // Same step for the access page, so purchase reaches ReviewAccInterface.sdkEvent.
                view.loadUrl("javascript:function purchase(method) {ReviewAccInterface.sdkEvent(method);}");
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only kind 1 intercepts navigation; other kinds keep the default handling.
        switch (kind) {
            case 1:
                String url = request.getUrl().toString();
                // Portal addresses load in this WebView, and anything else opens through an
                // ACTION_VIEW intent. Returning true tells the WebView not to load the URL itself.
                if (url.startsWith(FacebookAuthHelper.sdkUrl("https://portal.example"))) {
                    view.loadUrl(url);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    LoginDialog.activity.startActivity(i);
                }
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Every kind delegates to the default error handling.
        switch (kind) {
            case 0:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }
}
