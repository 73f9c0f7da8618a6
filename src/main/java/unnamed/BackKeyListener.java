/*
 * Handles the back key (key code 4) for three kinds of dialog, choosing the branch by mode and
 * casting target to the matching holder. Mode 0 uses a WebViewDialogHelper with its static
 * activity and dialog, mode 1 a DeleteAccountPage, and any other mode a PaymentDialog. In the web
 * view branches, back goes to the previous page when the view can go back and is focused, and
 * otherwise closes the dialog; with no network a toast is shown instead. Every other key returns
 * false, leaving it to the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    // selects which dialog's back-key handling applies to target
    public final int mode;
    public final Object target;

    /**
     * Argument order is target first, then mode.
     */
    public BackKeyListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int action = this.mode;
        Object o = this.target;
        if (action != 0) {
            if (action != 1) {
                if (keyCode != 4) {
                    return false;
                }
                PaymentDialog dialogHolder = (PaymentDialog) o;
                if (FacebookAuthHelper.isNetworkAvailable(dialogHolder.activity)) {
                    if (dialogHolder.webView.canGoBack() && dialogHolder.webView.isFocused()) {
                        dialogHolder.webView.goBack();
                    } else {
                        PaymentDialog.finish(dialogHolder);
                    }
                } else {
                    FacebookAuthHelper.showNetworkErrorToast(dialogHolder.activity);
                }
                return true;
            }
            // Mode 1 forwards only the key-up event to the page's back handler, yet still consumes
            // the key-down.
            if (keyCode != 4) {
                return false;
            } else if (event.getAction() == 1) {
                ((WebView) ((DeleteAccountPage) o).webView).loadUrl("javascript:onclick_back()");
            }
            return true;
        } else if (keyCode != 4) {
            return false;
        } else if (FacebookAuthHelper.isNetworkAvailable(WebViewDialogHelper.recaptchaActivity)) {
            WebViewDialogHelper webViewDialogHelper = (WebViewDialogHelper) o;
            if (webViewDialogHelper.webView.canGoBack() && webViewDialogHelper.webView.isFocused()) {
                webViewDialogHelper.webView.goBack();
            } else {
                WebViewDialogHelper.recaptchaDialog.dismiss();
            }
        } else {
            FacebookAuthHelper.showNetworkErrorToast(WebViewDialogHelper.recaptchaActivity);
        }
        return true;
    }
}
