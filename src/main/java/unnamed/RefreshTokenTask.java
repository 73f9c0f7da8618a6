/*
 * A runnable that builds signed refresh-token parameters from the dialog's activity, posts them to
 * the auth service, and passes the JSON result to a SdkResponseTask with code 5.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class RefreshTokenTask implements Runnable {
    public final PaymentDialog task;
    public final int code;

    @Override
    public final void run() {
        PaymentDialog paymentDialog = this.task;
        LinkedHashMap params = FacebookAuthHelper.buildRefreshTokenParams(paymentDialog.activity);
        FacebookAuthHelper.addSignature(params);
        JSONObject result = FacebookAuthHelper.postRequest("https://auth-service.example/api/refreshtoken", params);
        // The network request runs on the calling thread; only the response handling moves to the
        // UI thread.
        paymentDialog.activity.runOnUiThread(new SdkResponseTask(this, result, 5));
    }

    public RefreshTokenTask(PaymentDialog dialog, int requestCode) {
        this.task = dialog;
        this.code = requestCode;
    }
}
