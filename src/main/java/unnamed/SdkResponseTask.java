/*
 * Runs one of several response handlers chosen by taskKind, with firstPayload usually holding the
 * object that made a request and secondPayload holding its result or input data. The handlers
 * cover access-token refresh, account deletion, the payment dialog and its Google Play billing
 * flow, 16-bit audio upload and download, and downloading cached assets. Many handlers read or
 * change static state held elsewhere, such as PrivateSDK.mActivity, DeleteAccountPage.dialog,
 * PaymentDialog.paymentListener and AudioSink2.pendingPath. Cases 4 and 6 hand a status of 2 to a
 * new RefreshTokenTask thread, and case 5, which expects that task type, then either restarts a
 * PayRequestTask or resumes loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.ixrato.gronew.R;
import com.melsano.sdk.InitTask;
import com.melsano.sdk.PrivateSDK;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkResponseTask implements Runnable {
    /**
     * Each case casts these to the types it expects, so a payload of the wrong type throws
     * ClassCastException, which most cases catch and ignore but cases 1 and 3 do not.
     */
    public final Object firstPayload, secondPayload;
    // Selects which response handler run() executes.
    public final int taskKind;

    /**
     * Sets all three fields; taskKind alone decides how run() reads the payloads.
     */
    public SdkResponseTask(Object firstPayload, Object secondPayload, int taskKind) {
        this.taskKind = taskKind;
        this.firstPayload = firstPayload;
        this.secondPayload = secondPayload;
    }

    @Override
    public final void run() {
        switch (this.taskKind) {
            // Progress is dismissed before parsing, so it closes even when the response is
            // malformed. Only status 1 stores the new token, and only a RefreshTokenRunnable in
            // mode 1 then logs out; any other status or a parse error does nothing more.
            case 0:
                FacebookAuthHelper.dismissProgress();
                try {
                    JSONObject json = (JSONObject) this.secondPayload;
                    if (json.getInt("status") == 1) {
                        FacebookAuthHelper.saveAccessToken(PrivateSDK.mActivity, ((JSONObject) this.secondPayload).getString("access_token"));
                        RefreshTokenRunnable rtr = (RefreshTokenRunnable) this.firstPayload;
                        if (rtr.mode == 1) {
                            PrivateSDK.callLogout();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // Opens the payment flow. PaymentDialog gets secondPayload as its first string argument and
            // firstPayload as its second.
            case 1:
                new PaymentDialog(PrivateSDK.mActivity, (String) this.secondPayload, (String) this.firstPayload, PrivateSDK.onPaymentListener);
                break;
            // A missing or non-boolean "is18" throws before addSDKButton, so the SDK button is
            // only added after the flag is stored.
            case 2:
                try {
                    InitTask initTask = (InitTask) this.firstPayload;
                    JSONObject json = (JSONObject) this.secondPayload;
                    initTask.owner.is18 = json.getBoolean("is18");
                    initTask.owner.addSDKButton();
                } catch (Exception e) {
                }
                break;
            // Only the strings "closeUI" and "ok" act; any other value leaves the dialog open.
            // "ok" clears the stored token by saving an empty string and notifies the listener
            // before dismissing.
            case 3:
                String n = (String) this.secondPayload;
                if (n.equals("closeUI")) {
                    DeleteAccountPage.dialog.dismiss();
                } else if (n.equals("ok")) {
                    FacebookAuthHelper.saveAccessToken(DeleteAccountPage.activity, "");
                    if (DeleteAccountPage.listener != null) {
                        DeleteAccountPage.listener.onSuccessful();
                    }
                    DeleteAccountPage.dialog.dismiss();
                }
                break;
            case 4:
                FacebookAuthHelper.dismissProgress();
                try {
                    JSONObject json = (JSONObject) this.secondPayload;
                    // Status 1 loads products, 2 starts a token refresh, and 0 ends the session;
                    // any other status falls out of the switch with only the progress dismissed.
                    switch (json.getInt("status")) {
                        case 1:
                            JSONArray list_product = json.getJSONArray("list_product");
                            // An empty product list shows the maintenance toast and closes the
                            // dialog instead of starting billing.
                            if (list_product.length() == 0) {
                                FacebookAuthHelper.showToast(((PayRequestTask) this.firstPayload).requester.activity, ((PayRequestTask) this.firstPayload).requester.activity.getString(R.string.toastMaintance));
                                PaymentDialog.finish(((PayRequestTask) this.firstPayload).requester);
                            } else {
                                ((PayRequestTask) this.firstPayload).requester.productIds = new ArrayList();
                                // Copies the IDs in server order into a fresh list; case 7 later
                                // checks purchase requests against this list.
                                for (int i = 0; i < list_product.length(); i++) {
                                    ((PayRequestTask) this.firstPayload).requester.productIds.add(list_product.getString(i));
                                }
                                PaymentDialog task = ((PayRequestTask) this.firstPayload).requester;
                                // The billing client must be built with its purchase listener
                                // before startConnection runs on it in the next line; pending
                                // purchases are enabled on the builder.
                                task.billingClient = BillingClient.newBuilder(task.activity).setListener(new PurchaseUpdateListener(task)).enablePendingPurchases().build();
                                ((PayRequestTask) this.firstPayload).requester.billingClient.startConnection(new BillingSetupListener(task));
                                PaymentDialog.reloadPage(((PayRequestTask) this.firstPayload).requester);
                            }
                            // The server "msg" toast is shown on both the empty and the non-empty
                            // branch; a missing "msg" is ignored.
                            try {
                                FacebookAuthHelper.showToast(((PayRequestTask) this.firstPayload).requester.activity, json.getString("msg"));
                                break;
                            } catch (JSONException ignored) {
                                break;
                            }
                        case 2:
                            FacebookAuthHelper.showProgress(((PayRequestTask) this.firstPayload).requester.activity, false);
                            // Mode 1 tells RefreshTokenTask to request the product list again after
                            // the token refresh.
                            new Thread(new RefreshTokenTask(((PayRequestTask) this.firstPayload).requester, 1)).start();
                            break;
                        // A status of 0 clears the stored token, shows the session-ended message,
                        // closes the dialog, logs out and reopens the login page.
                        case 0:
                            FacebookAuthHelper.saveAccessToken(((PayRequestTask) this.firstPayload).requester.activity, "");
                            FacebookAuthHelper.showToast(((PayRequestTask) this.firstPayload).requester.activity, ((PayRequestTask) this.firstPayload).requester.activity.getString(R.string.sessionend));
                            PaymentDialog.finish(((PayRequestTask) this.firstPayload).requester);
                            PrivateSDK.logoutSession();
                            LoginDialog.instance.showLoginPage();
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a missing "status" field,
                    // shows the generic retry message and closes the dialog. Removing "<br>" turns
                    // "Error<br>Try again" into "ErrorTry again"; a duration of 0 is
                    // Toast.LENGTH_SHORT.
                    PayRequestTask task2 = (PayRequestTask) this.firstPayload;
                    Context context = task2.requester.activity;
                    String message = context.getString(R.string.toastErrorTryAgain);
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(context, message.replaceAll("<br>", ""), 0).show();
                    }
                    PaymentDialog.finish(task2.requester);
                    break;
                }
                break;
            // The loading flag is cleared first so it is reset whatever the response turns out to
            // be.
            case 5:
                ((RefreshTokenTask) this.firstPayload).task.loading = false;
                FacebookAuthHelper.dismissProgress();
                try {
                    JSONObject json = (JSONObject) this.secondPayload;
                    // Any status other than 1 shows the generic error and closes the dialog
                    // without saving a token.
                    if (json.getInt("status") != 1) {
                        Context context = ((RefreshTokenTask) this.firstPayload).task.activity;
                        String message = context.getString(R.string.toastErrorTryAgain);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(context, message.replaceAll("<br>", ""), 0).show();
                        }
                        PaymentDialog.finish(((RefreshTokenTask) this.firstPayload).task);
                    } else {
                        FacebookAuthHelper.saveAccessToken(((RefreshTokenTask) this.firstPayload).task.activity, ((JSONObject) this.secondPayload).getString("access_token"));
                        // Code 1 is the value case 4 passes when its request needs a refresh, so
                        // the product request is run again as PayRequestTask(..., 0); other codes,
                        // such as the 2 passed by case 6, call startLoading instead.
                        if (((RefreshTokenTask) this.firstPayload).code == 1) {
                            FacebookAuthHelper.showProgress(((RefreshTokenTask) this.firstPayload).task.activity, false);
                            new Thread(new PayRequestTask(((RefreshTokenTask) this.firstPayload).task, 0)).start();
                        } else {
                            ((RefreshTokenTask) this.firstPayload).task.startLoading();
                        }
                    }
                    // This toast runs after both the success and the failure branch, so the server
                    // message appears even after an error toast.
                    try {
                        FacebookAuthHelper.showToast(((RefreshTokenTask) this.firstPayload).task.activity, json.getString("msg"));
                    } catch (JSONException ignored) {
                    }
                } catch (Exception e) {
                }
                break;
            case 6:
                FacebookAuthHelper.dismissProgress();
                try {
                    JSONObject json = (JSONObject) this.secondPayload;
                    // Statuses 1, 2 and 0 are handled like in case 4, but here unknown statuses
                    // reach a default that reports an error, while a thrown exception closes
                    // nothing and shows no message.
                    switch (json.getInt("status")) {
                        // After the listener is told of success, the stored purchase token is
                        // consumed so the same product can be bought again; BillingSetupListener
                        // also receives the consume result.
                        case 1:
                            ((PayRequestTask) this.firstPayload).requester.loading = false;
                            if (PaymentDialog.paymentListener != null) {
                                PaymentDialog.paymentListener.onSuccessful();
                            }
                            PaymentDialog task6 = ((PayRequestTask) this.firstPayload).requester;
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(task6.purchaseToken).build();
                            task6.billingClient.consumeAsync(consumeParams, new BillingSetupListener(task6));
                            // Only mode 1 closes the dialog after a successful purchase; other
                            // modes leave it open.
                            if (((PayRequestTask) this.firstPayload).requester.mode == 1) {
                                PaymentDialog.finish(((PayRequestTask) this.firstPayload).requester);
                            }
                            try {
                                FacebookAuthHelper.showToast(((PayRequestTask) this.firstPayload).requester.activity, json.getString("msg"));
                                break;
                            } catch (JSONException ignored) {
                                break;
                            }
                        case 2:
                            FacebookAuthHelper.showProgress(((PayRequestTask) this.firstPayload).requester.activity, false);
                            // Code 2 makes case 5 call startLoading on success instead of
                            // requesting the product list again.
                            new Thread(new RefreshTokenTask(((PayRequestTask) this.firstPayload).requester, 2)).start();
                            break;
                        // Unlike the same status in case 4, this path does not call
                        // PrivateSDK.logoutSession.
                        case 0:
                            FacebookAuthHelper.saveAccessToken(((PayRequestTask) this.firstPayload).requester.activity, "");
                            FacebookAuthHelper.showToast(((PayRequestTask) this.firstPayload).requester.activity, ((PayRequestTask) this.firstPayload).requester.activity.getString(R.string.sessionend));
                            PaymentDialog.finish(((PayRequestTask) this.firstPayload).requester);
                            LoginDialog.instance.showLoginPage();
                            break;
                        default:
                            Context context = ((PayRequestTask) this.firstPayload).requester.activity;
                            String message2 = context.getString(R.string.toastErrorTryAgain);
                            if (!TextUtils.isEmpty(message2)) {
                                Toast.makeText(context, message2.replaceAll("<br>", ""), 0).show();
                            }
                            PaymentDialog.finish(((PayRequestTask) this.firstPayload).requester);
                            break;
                    }
                } catch (Exception e) {
                    break;
                }
                break;
            // The requested product ID must already be in productIds, which case 4 fills. If the
            // list is still null, the exception is caught and the same not-found toast is shown;
            // both paths leave run() without reaching case 8.
            case 7:
                try {
                    PayJsBridge jsBridge = (PayJsBridge) this.firstPayload;
                    String s = (String) this.secondPayload;
                    // indexOf compares with equals, so the ID from the list, equal to s, is what
                    // gets launched.
                    int id = jsBridge.host.productIds.indexOf(s);
                    if (id >= 0) {
                        PaymentDialog.launchPurchase(jsBridge.host, (String) jsBridge.host.productIds.get(id));
                        break;
                    } else {
                        FacebookAuthHelper.showToast(jsBridge.host.activity, jsBridge.host.activity.getString(R.string.notfoundiapitem));
                        break;
                    }
                } catch (Exception e) {
                    Activity activity = ((PayJsBridge) this.firstPayload).host.activity;
                    FacebookAuthHelper.showToast(activity, activity.getString(R.string.notfoundiapitem));
                    return;
                }
            case 8:
                // Upload only happens when a pending path is set and the sink holds samples; in
                // every outcome, including an exception, the finally block disposes the sink.
                try {
                    if (AudioSink2.pendingPath.length() != 0 && ((PlaybackRequest) ((GameCallbackHandler) this.firstPayload).target).sink.sampleCount != 0) {
                        // Samples are sent as little-endian 16-bit PCM.
                        byte[] b = new byte[((short[]) this.secondPayload).length * 2];
                        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put((short[]) this.secondPayload);
                        // A failed send is retried once after one second; only a successful send
                        // builds and sends the packet carrying the looping flag.
                        if (AppUtils.sendToServer(AudioSink2.pendingPath, b)) {
                            AudioSink2 audioSink = ((PlaybackRequest) ((GameCallbackHandler) this.firstPayload).target).sink;
                            boolean looping = ((PlaybackRequest) ((GameCallbackHandler) this.firstPayload).target).looping;
                            Packet packet = Packet.createTypeA((byte) -29);
                            packet.writeBoolean2(looping);
                            packet.send();
                        } else {
                            AppUtils.sleepQuietly(1000L);
                            if (AppUtils.sendToServer(AudioSink2.pendingPath, b)) {
                                AudioSink2 audioSink = ((PlaybackRequest) ((GameCallbackHandler) this.firstPayload).target).sink;
                                boolean looping = ((PlaybackRequest) ((GameCallbackHandler) this.firstPayload).target).looping;
                                Packet packet = Packet.createTypeA((byte) -29);
                                packet.writeBoolean2(looping);
                                packet.send();
                            }
                        }
                        // The pending path is cleared after the attempt whether or not either send
                        // succeeded, so a failed upload is not retried later.
                        AudioSink2.pendingPath = "";
                    }
                } catch (Exception e) {
                } finally {
                    ((PlaybackRequest) ((GameCallbackHandler) this.firstPayload).target).sink.dispose();
                }
                break;
            // Builds the URL as base URL, image path, variant plus one, a slash and the entry
            // token; if pickVariant returns 2, the segment is "3/" followed by the token.
            case 9:
                try {
                    String path = GameConfig2.getInstance().serverBaseUrl;
                    String name = GameConfig2.getInstance().zoomImagePath;
                    int randomInt = GameConfig2.getInstance().pickVariant(((CacheEntry) this.secondPayload).token) + 1;
                    byte[] data = Prefs.download(path + name + randomInt + "/" + ((CacheEntry) this.secondPayload).token, null, new int[1], new int[1], 20, true);
                    // A null download reports failure to the screen and saves nothing.
                    if (data == null) {
                        ((DefaultScreen) this.firstPayload).onFailed();
                    } else {
                        // The bytes are stored under the entry key; font data is rebuilt when the
                        // token contains "font".
                        Prefs.saveBytes(((CacheEntry) this.secondPayload).key, data);
                        if (((CacheEntry) this.secondPayload).token.contains("font")) {
                            TextRenderer.rebuildFontData();
                        }
                        // The downloaded length is recorded under a key built from the entry
                        // flags, so flags 5 give "arr_check_5", before the entry is marked locked
                        // and the screen told it loaded.
                        String key = "arr_check_" + ((int) ((CacheEntry) this.secondPayload).flags);
                        Prefs.putInt(data.length, key);
                        ((CacheEntry) this.secondPayload).isLocked = true;
                        ((DefaultScreen) this.firstPayload).onLoaded();
                    }
                } catch (Exception e) {
                    // On any exception the current screen is replaced with a new DefaultScreen,
                    // and neither onFailed nor onLoaded is called.
                    Random random = AppUtils.random;
                    GameConfig2.getInstance().screen = new DefaultScreen();
                }
                break;
            // Runs for every taskKind outside 0 to 9 and treats secondPayload as the fetch
            // argument.
            default:
                try {
                    byte[] bArray = AppUtils.fetchFromServer((String) this.secondPayload);
                    if (bArray != null) {
                        // Integer division drops an odd trailing byte, so 5 bytes decode to 2
                        // little-endian samples.
                        short[] data2 = new short[(bArray.length / 2)];
                        ByteBuffer.wrap(bArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data2);
                        // The decoded samples go to a new AudioSink passed to a PostFocusTask with
                        // kind 7 on its own thread; a null fetch result does nothing.
                        new Thread(new PostFocusTask(new AudioSink(data2), 7)).start();
                    }
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                break;
        }
    }

	/**
	 * Always builds a kind 1 task; id goes into secondPayload and token into firstPayload, so case
	 * 1 passes id as PaymentDialog's first string and token as its second.
	 */
	public SdkResponseTask(String id, String token) {
        this.taskKind = 1;
        this.secondPayload = id;
        this.firstPayload = token;
    }
}
