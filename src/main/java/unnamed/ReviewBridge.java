/*
 * Forwards each event string from the page to the UI thread as an ApiResponseTask of kind 8.
 */
package unnamed;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface "ReviewAccInterface" of the verification page; "closeUI" closes it and
 * logs out (ApiResponseTask 8).
 */
public final class ReviewBridge {
    /**
     * JavascriptInterface methods run on a WebView background thread, which is why the work is
     * posted to the UI thread.
     */
    @JavascriptInterface
    public void sdkEvent(String str) {
        WebViewDialogHelper.activity.runOnUiThread(new ApiResponseTask(this, str, 8));
    }
}
