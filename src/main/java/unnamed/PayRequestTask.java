/*
 * Runnable that sends one signed payment request and hands the JSON reply to the UI thread. Mode 0
 * posts access-token parameters to the pay-list endpoint and replies with code 4. Any other mode
 * posts a payment with the requester's product, purchase token and two ids, and replies with code
 * 6. In both modes a signature is added to the parameters before posting, and SdkResponseTask
 * receives this task, the response and the code.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class PayRequestTask implements Runnable {

    public final int mode;
    public final PaymentDialog requester;

    public PayRequestTask(PaymentDialog requester, int mode) {
        this.mode = mode;
        this.requester = requester;
    }

    @Override
    public final void run() {
        PaymentDialog requester = this.requester;
        switch (mode) {

            case 0: {
                LinkedHashMap<String, String> params = FacebookAuthHelper.buildAccessTokenParams(requester.activity);
                FacebookAuthHelper.addSignature(params);
                JSONObject response = FacebookAuthHelper.postRequest("https://payments.example/api/paylist", params);
                requester.activity.runOnUiThread(new SdkResponseTask(this, response, 4));
                return;
            }


            default: {
                Activity activity = requester.activity;
                String productId = requester.productId;
                String purchaseToken = requester.purchaseToken;

                // LinkedHashMap keeps the parameters in the order they are put.
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("app_id", FacebookAuthHelper.appId);
                params.put("access_token", FacebookAuthHelper.getPreference(activity, "ps_access_token"));
                // type_pay is always sent as the string "3".
                params.put("type_pay", String.valueOf(3));
                params.put("product_id", productId);
                params.put("purchase_token", purchaseToken);
                // char_id takes the requester's accessToken and server_id its merchantId, as the
                // fields stand.
                params.put("char_id", requester.accessToken);
                params.put("server_id", requester.merchantId);

                FacebookAuthHelper.addSignature(params);
                JSONObject response = FacebookAuthHelper.postRequest("https://payments.example/api/payment", params);
                requester.activity.runOnUiThread(new SdkResponseTask(this, response, 6));
                return;
            }
        }
    }
}
