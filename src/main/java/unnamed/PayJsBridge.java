/*
 * Exposes sdkpay to page JavaScript: the exact string closePay finishes the host dialog, and any
 * other message becomes an SdkResponseTask of kind 7.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class PayJsBridge {
    public final PaymentDialog host;

    public PayJsBridge(PaymentDialog host) {
        this.host = host;
    }

    @JavascriptInterface
    public void sdkpay(String json) {
        if (json.equals("closePay")) {
            PaymentDialog.finish(host);
            return;
        }
        // Interface calls arrive off the UI thread, so the response task is queued with
        // runOnUiThread.
        host.activity.runOnUiThread(new SdkResponseTask(this, json, 7));
    }
}
