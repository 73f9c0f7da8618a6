/*
 * Builds and shows a full-screen, non-cancelable dialog holding a WebView with JavaScript enabled,
 * in one of two modes set by the constructor. Mode 0 loads a captcha page with the given username
 * and name. Mode 1 loads a signed review page using a stored access token. Each constructor stores
 * its state and calls setupDialog, which builds the dialog and ends by calling showPage to build
 * the URL and show the dialog. The dialogs and activities are static, so a new helper replaces the
 * earlier dialog of the same mode.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrato.gronew.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewDialogHelper {

	public static Dialog recaptchaDialog;
	public static Dialog accessDialog;
	public static Activity recaptchaActivity;
	/**
	 * Holds the username in mode 0 and a connectivity-change IntentFilter in mode 1; showPage
	 * casts it to String only in mode 0.
	 */
	public final Object userInfo;
	// 0: captcha dialog, 1: account review dialog
	public final int mode;
	/**
	 * In mode 0 this is the name passed in; in mode 1 setupDialog replaces it with the tvPadding
	 * TextView.
	 */
	public Object extra;
	public WebView webView;
	public static Activity activity;

	public WebViewDialogHelper(Activity activity, String username, String name) {
		mode = 0;
		// The static activity must be set before setupDialog runs, because the dialog is built
		// from it.
		recaptchaActivity = activity;
		userInfo = username;
		extra = name;
		setupDialog();
	}

	public WebViewDialogHelper(Activity activity) {
		mode = 1;
		userInfo = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		WebViewDialogHelper.activity = activity;
		setupDialog();
	}

	public final void setupDialog() {
		// Any mode other than 0 takes the review branch.
		switch(mode) {
		case 0:
			recaptchaDialog = new Dialog(recaptchaActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			recaptchaDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
			recaptchaDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// requestWindowFeature has to run before setContentView, or the platform throws.
			recaptchaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			recaptchaDialog.setContentView(R.layout.dialog_webview);
			recaptchaDialog.setCancelable(false);
			webView = (WebView)recaptchaDialog.findViewById(R.id.wv);
			webView.setBackgroundColor(0xffffffff);
			recaptchaDialog.setOnKeyListener(new DialogKeyListener(this, 0));
			recaptchaDialog.setOnKeyListener(new BackKeyListener(this, 0));
			recaptchaDialog.findViewById(R.id.header).setVisibility(View.GONE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// Pages loaded in this WebView can call the bridge object from JavaScript under this
			// name.
			webView.addJavascriptInterface(new WebBridge(), "DelAccInterface");
			webView.setWebViewClient(new WebPageClient(this, 0));
			showPage();
			return;
		default:
			accessDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			accessDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
			accessDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			accessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			accessDialog.setContentView(R.layout.dialog_webview);
			accessDialog.setCancelable(false);
			extra = ((TextView)accessDialog.findViewById(R.id.tvPadding));
			webView = (WebView)accessDialog.findViewById(R.id.wv);
			webView.setBackgroundColor(0xffffffff);
			accessDialog.findViewById(R.id.header).setVisibility(View.GONE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.addJavascriptInterface(new ReviewBridge(), "ReviewAccInterface");
			webView.setWebViewClient(new WebPageClient(this, 2));
			showPage();
			return;
		}
	}

	public final void showPage() {
		switch(mode) {
		case 0:
			try {
				String name = (String)userInfo;
				String email = (String)extra;
				// LinkedHashMap keeps insertion order, so the parameters appear in the query
				// string in the order they are put.
				Map params = new LinkedHashMap();
				params.put("app_id", FacebookAuthHelper.appId);
				params.put("username", name);
				params.put("name", email);
				params.put("device_os", "0");
				String linkRecap = FacebookAuthHelper.sdkUrl("https://portal.example/recapcha?")+FacebookAuthHelper.toQueryString(params);
				webView.loadUrl(linkRecap);
				webView.setVisibility(View.VISIBLE);
				// If any step throws, the exception is dropped and the dialog is not shown.
				recaptchaDialog.show();
			} catch(Exception ex) {
			}
			return;
		default:
			try {
				// Reads the access token saved under the ps_access_token preference for this
				// activity.
				String accessToken = FacebookAuthHelper.getPreference(activity, "ps_access_token");
				Map params = new LinkedHashMap();
				params.put("app_id", FacebookAuthHelper.appId);
				params.put("access_token", accessToken);
				params.put("device_os", "0");
				// addSignature runs after the other parameters are put and before the query is
				// built, so whatever it adds to the map goes into the URL.
				FacebookAuthHelper.addSignature(params);
				String linkRecap = FacebookAuthHelper.sdkUrl("https://portal.example/xacthuc?")+FacebookAuthHelper.toQueryString(params);
				webView.loadUrl(linkRecap);
				webView.setVisibility(View.VISIBLE);
				accessDialog.show();
			} catch(Exception ex) {
				// Unlike mode 0, a failure here prints its stack trace, and the dialog is still
				// not shown.
				ex.printStackTrace();
			}
			return;
		}
	}
}
