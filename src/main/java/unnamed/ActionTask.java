/*
 * Runs one of several SDK and game jobs on whichever thread executes it, chosen by the taskId
 * fixed at construction. Ids 0 to 3 rebuild web-view dialogs or send signed requests through
 * FacebookAuthHelper, and server replies go to ApiResponseTask on the UI thread of
 * PrivateSDK.mActivity. Id 4 loads stored images into GameMain.registry. Id 5 and every other id
 * do not return normally: they become paired worker loops sharing Renderer's locks and queues. The
 * id 5 loop drains spriteCache each time itemLock wakes it and then notifies loadLock, which wakes
 * the default loop to download everything queued in pendingLoads.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrato.gronew.R;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONObject;

public final class ActionTask implements Runnable {

    /**
     * Selects the branch of run(); ids outside 0 to 5 fall into the download loop.
     */
    public final int taskId;

    public ActionTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                try {
                    // A dialog still on screen is dismissed first so it does not stay open under
                    // the new one; a failure here is ignored so the new dialog is still created.
                    Dialog d = WebViewDialogHelper.accessDialog;
                    if (d != null && d.isShowing()) {
                        WebViewDialogHelper.accessDialog.dismiss();
                    }
                } catch (Exception ex) {
                }
                new WebViewDialogHelper(PrivateSDK.mActivity);
                return;

            case 1:
                {
                    Activity activity = PrivateSDK.mActivity;
                    // LinkedHashMap keeps insertion order, and the signature is added only after
                    // app_id, device_os and push_token are already in the map.
                    LinkedHashMap params = new LinkedHashMap();
                    params.put("app_id", FacebookAuthHelper.appId);
                    params.put("device_os", "0");
                    params.put("push_token", FacebookAuthHelper.getPreference(activity, "ps_push_token"));
                    FacebookAuthHelper.addSignature(params);
                    JSONObject resp1 = FacebookAuthHelper.postRequest("https://portal.example/api/notification", params);
                    // The reply is handled on the UI thread by ApiResponseTask with code 2; case 2
                    // passes its reply the same way with code 3.
                    PrivateSDK.mActivity.runOnUiThread(new ApiResponseTask(this, resp1, 2));
                    return;
                }

            case 2:
                {
                    // Sign-out reuses the access-token parameter set built by FacebookAuthHelper
                    // instead of assembling fields here.
                    LinkedHashMap params = FacebookAuthHelper.buildAccessTokenParams(PrivateSDK.mActivity);
                    FacebookAuthHelper.addSignature(params);
                    JSONObject resp2 = FacebookAuthHelper.postRequest("https://portal.example/api/signout", params);
                    PrivateSDK.mActivity.runOnUiThread(new ApiResponseTask(this, resp2, 3));
                    return;
                }

            case 3:
                {
                    // Dismisses a delete-account dialog left from an earlier run before the static
                    // dialog field is overwritten.
                    try {
                        Dialog d = DeleteAccountPage.dialog;
                        if (d != null && d.isShowing()) {
                            DeleteAccountPage.dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Activity activity = PrivateSDK.mActivity;
                    PSDKEventListener.OnDelAccListener listener = PrivateSDK.onDelAccListener;
                    // The web view and padding view live on this fresh DeleteAccountPage object,
                    // while activity, listener and dialog are static fields, so a second run
                    // replaces them for all instances.
                    DeleteAccountPage state = new DeleteAccountPage();
                    state.connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                    DeleteAccountPage.activity = activity;
                    DeleteAccountPage.listener = listener;
                    // Full-screen translucent dialog; setCancelable(false) below stops back
                    // presses and outside touches from closing it by default, leaving key handling
                    // to the listener set further down.
                    DeleteAccountPage.dialog = new Dialog(DeleteAccountPage.activity,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    DeleteAccountPage.dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
                    DeleteAccountPage.dialog.getWindow().setSoftInputMode(2);
                    DeleteAccountPage.dialog.requestWindowFeature(1);
                    DeleteAccountPage.dialog.setContentView(R.layout.dialog_webview);
                    DeleteAccountPage.dialog.setCancelable(false);
                    state.paddingView = (TextView) DeleteAccountPage.dialog.findViewById(R.id.tvPadding);
                    WebView webView = (WebView) DeleteAccountPage.dialog.findViewById(R.id.wv);
                    state.webView = webView;
                    webView.setBackgroundColor(-1);
                    // The second setOnKeyListener call replaces the first, so only BackKeyListener
                    // receives key events.
                    DeleteAccountPage.dialog.setOnKeyListener(new DialogKeyListener(state, 1));
                    DeleteAccountPage.dialog.setOnKeyListener(new BackKeyListener(state, 1));
                    // Hides the dialog header (8 is View.GONE).
                    DeleteAccountPage.dialog.findViewById(R.id.header).setVisibility(8);
                    ((WebView) state.webView).getSettings().setJavaScriptEnabled(true);
                    ((WebView) state.webView).setHorizontalScrollBarEnabled(false);
                    ((WebView) state.webView).setVerticalScrollBarEnabled(false);
                    ((WebView) state.webView).addJavascriptInterface(new WebSdkBridge(), "DelAccInterface");
                    ((WebView) state.webView).setWebViewClient(new WebViewClientImpl(state, 0));
                    // JavaScript is enabled above and WebSdkBridge is exposed to the page as
                    // DelAccInterface. The address is the delete-account URL passed through sdkUrl
                    // plus the signed app_id, access_token and device_os query; if building it or
                    // showing fails, the trace is printed and the dialog is not shown.
                    try {
                        Activity context = DeleteAccountPage.activity;
                        LinkedHashMap params = new LinkedHashMap();
                        params.put("app_id", FacebookAuthHelper.appId);
                        params.put("access_token", FacebookAuthHelper.getPreference(context, "ps_access_token"));
                        params.put("device_os", "0");
                        FacebookAuthHelper.addSignature(params);
                        String url = FacebookAuthHelper.sdkUrl("https://portal.example/delete-account?") + FacebookAuthHelper.toQueryString(params);
                        ((WebView) state.webView).loadUrl(url);
                        ((WebView) state.webView).setVisibility(0);
                        DeleteAccountPage.dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }

            case 4:
                {
                    // Keys "100" to "124" map to registry slots 0 to 24, e.g. key "107" lands in
                    // slot 7; a null load leaves its slot untouched, and the first exception stops
                    // the loop so later keys are not read.
                    for (int i = 100; i < 125; i++) {
                        try {
                            unnamed.ImageBuffer buf = Prefs.loadImage(String.valueOf(i));
                            if (buf != null) {
                                GameMain.registry.put(i - 100, buf);
                            }
                        } catch (Exception ex) {
                            break;
                        }
                    }
                    return;
                }
            case 5:
                waitAndFlush();
                throw null;
            default:
                while (true) {
                    // Failures anywhere in a pass are caught so the loop goes back to waiting.
                    try {
                        synchronized (unnamed.Renderer.loadLock) {
                            try {
                                // Waits until notified or for 3,600,000 ms (one hour), so the
                                // queue is drained at least hourly even without a notify; Java
                                // requires holding the monitor to wait, hence the synchronized
                                // block.
                                unnamed.Renderer.loadLock.wait(60L * 60 * 1000);
                            } catch (Exception ex) {
                                Random random = unnamed.AppUtils.random;
                            }
                        }
                        // Drains the queue oldest first until empty, outside the lock.
                        while (unnamed.Renderer.pendingLoads.size() > 0) {
                            unnamed.CacheEntry entry = (unnamed.CacheEntry) unnamed.Renderer.pendingLoads
                                    .remove(0);
                            try {
                                // The URL is serverBaseUrl, zoomImagePath, pickVariant(token) plus
                                // one, a slash and the token, e.g. a variant of 2 gives segment
                                // "3"; valid entries use lastLevel for that segment instead.
                                String url0 = unnamed.GameConfig2.getInstance().serverBaseUrl
                                        + unnamed.GameConfig2.getInstance().zoomImagePath
                                        + (unnamed.GameConfig2.pickVariant(entry.token) + 1)
                                        + "/" + entry.token;
                                if (entry.isValid) {
                                    url0 = unnamed.GameConfig2.getInstance().serverBaseUrl + unnamed.GameConfig2.getInstance().zoomImagePath
                                            + unnamed.GameConfig2.getInstance().lastLevel + "/" + entry.token;
                                }
                                byte[] data = unnamed.Prefs.download(url0, null, new int[1], new int[1], 20, true);
                                if (data != null) {
                                    // Downloaded bytes are saved under entry.key whether or not
                                    // they are decoded below; decoding works on the byte-reversed
                                    // data.
                                    unnamed.Prefs.saveBytes(entry.key, data);
                                    // Only entries already present in the cache get the decoded image
                                    Object cached = entry.attributes.get(entry.flags);
                                    if (cached != null) {
                                        unnamed.ImageBuffer image = unnamed.Prefs.decode(unnamed.AppUtils.reverseBytes(data));
                                        entry.attributes.put(entry.flags, image);
                                    }
                                }
                            } catch (Exception ex) {
                                // A failed download is skipped.
                            }
                        }
                    } catch (Exception ex) {
                        Random random = unnamed.AppUtils.random;
                    }
                }
        }
    }

    /**
     * Worker loop for id 5: on each wake-up of itemLock, by notify or after the one-hour timeout,
     * it drains spriteCache oldest first through Renderer.loadSprite, then notifies loadLock to
     * wake one waiting download loop. Exceptions restart the outer loop, so it does not return
     * normally.
     */
    private static void waitAndFlush() {
        while (true) {
            try {
                while (true) {
                    synchronized (unnamed.Renderer.itemLock) {
                        try {
                            unnamed.Renderer.itemLock.wait(60L * 60 * 1000);
                        } catch (Exception ex) {
                            Random random = unnamed.AppUtils.random;
                        }
                    }
                    while (unnamed.Renderer.spriteCache.size() > 0) {
                        unnamed.Renderer.loadSprite((unnamed.CacheEntry) unnamed.Renderer.spriteCache.remove(0));
                    }
                    synchronized (unnamed.Renderer.loadLock) {
                        unnamed.Renderer.loadLock.notify();
                    }
                }
            } catch (Exception ex) {
                Random random = unnamed.AppUtils.random;
            }
        }
    }
}
