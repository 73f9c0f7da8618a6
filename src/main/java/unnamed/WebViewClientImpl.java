/*
 * WebViewClient for two pages, chosen by kind. At page start it shows the loading view rl if the
 * activity is alive. At page finish it hides that view, sets the cache mode to LOAD_DEFAULT and
 * defines a JavaScript function that calls a named interface object. The payment branch also
 * replaces failed pages with the owner's errorHtml.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrato.gronew.R;

/**
 * Shared WebViewClient for the account deletion page (kind 0) and the payment page (kind 1).
 */
public final class WebViewClientImpl extends WebViewClient {
    /**
     * Checked against two values only: link handling tests kind == 1, while the page callbacks
     * test kind == 0. Any other value therefore takes the payment path in the callbacks but the
     * default path for links.
     */
    public final int               kind;
    /**
     * Cast to DeleteAccountPage when kind is 0, or to PaymentDialog otherwise. Any other owner type
     * makes the callbacks throw ClassCastException.
     */
    public final Object owner;

    public WebViewClientImpl(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(kind == 1) {
            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }


    // Hides the loading indicator and injects the page's JavaScript bridge function.
    @Override
    public void onPageFinished(WebView view, String url) {
        if(kind == 0) {
            super.onPageFinished(view, url);

            // For kind 0 the dialog comes from a static field on DeleteAccountPage rather than
            // from owner; owner is used only to reach its WebView.
            DeleteAccountPage.dialog.findViewById(R.id.rl).setVisibility(View.GONE);

            DeleteAccountPage deletePage = (DeleteAccountPage) owner;
            ((WebView) deletePage.webView).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            // Defines a global deleteAccount(method) in the page that forwards to
            // DelAccInterface.sdkEvent. It is defined again after every page finish because each
            // new page starts without it.
            view.loadUrl("javascript:function deleteAccount(method) {DelAccInterface.sdkEvent(method);}");
        } else {
            super.onPageFinished(view, url);

            // Defines purchase(productId) in the page, forwarding to PaymentInterface.sdkpay; page
            // scripts can call it only if that interface object is exposed to the WebView.
            view.loadUrl("javascript:function purchase(productId) {  PaymentInterface.sdkpay(productId);}");


            PaymentDialog paymentPage = (PaymentDialog) owner;
            paymentPage.dialog.findViewById(R.id.rl).setVisibility(View.GONE);

            paymentPage.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    // Shows the loading indicator while the page loads.
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(kind == 0) {
            super.onPageStarted(view, url, favicon);

            // The loading view is shown only while the activity passes isAlive, so a page start
            // after the activity has gone does not touch its dialog.
            boolean alive = FacebookAuthHelper.isAlive(DeleteAccountPage.activity);
            if(alive) {
                DeleteAccountPage.dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
            }
        }
        else {
            super.onPageStarted(view, url, favicon);
            PaymentDialog paymentPage = (PaymentDialog) owner;
            boolean alive = FacebookAuthHelper.isAlive(paymentPage.activity);
            if(alive) {
                Dialog dialog = paymentPage.dialog;
                if(dialog != null) dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(kind == 0) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        else {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // htmlEncode escapes the failing URL before it replaces every [RELOADLINK]
            // placeholder, so characters such as & or quotes cannot break the markup; a null base
            // URL loads the result with no origin.
            PaymentDialog paymentPage = (PaymentDialog) owner;
            // Shows the error page with a reload link to the failing URL
            view.loadDataWithBaseURL(null, paymentPage.errorHtml.replace("[RELOADLINK]", TextUtils.htmlEncode(failingUrl)), "text/html", "utf-8", null);
        }
    }
}
