/*
 * Exposes sdkEvent to WebView JavaScript, which posts RecorderHolder code 9 to the UI thread.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class WebBridge {
	@JavascriptInterface
	public void sdkEvent(String source) {
		WebViewDialogHelper.recaptchaActivity.runOnUiThread(new RecorderHolder(this, 9));
	}
}
