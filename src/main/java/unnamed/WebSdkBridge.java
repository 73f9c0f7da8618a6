/*
 * JavaScript bridge that passes each sdkEvent string to SdkResponseTask on the UI thread.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class WebSdkBridge {

    @JavascriptInterface
    public void sdkEvent(String str) {
        DeleteAccountPage.activity.runOnUiThread(new SdkResponseTask(this, str, 3));
    }
}
