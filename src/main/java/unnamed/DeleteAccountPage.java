/*
 * Keeps the delete-account dialog, its activity and its listener as statics, so callbacks can
 * reach them without an instance. The page's web view, padding view and connectivity filter are
 * held per instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsano.sdk.listeners.PSDKEventListener;

/**
 * State of the delete-account page (E11) built by ActionTask 3; WebSdkBridge and SdkResponseTask 3
 * reach it through the statics.
 */
public final class DeleteAccountPage {
    public static Dialog dialog;
    public static Activity activity;
    public static PSDKEventListener.OnDelAccListener listener;
    public WebView webView;
    public TextView paddingView;
    public IntentFilter connectivityFilter;
}
