/*
 * Full-screen dialog that hosts a payment WebView with a JavaScript bridge named PaymentInterface,
 * plus a BillingClient that starts in-app purchases. The constructor shows the dialog, sets up the
 * WebView, starts PayRequestTask mode 0 on a new thread and registers a connectivity receiver.
 * reloadPage loads a signed pay-list URL. launchPurchase finds a product in productDetailsList by
 * a case-insensitive id and opens the billing flow. finish ends the billing connection and
 * dismisses the dialog, and it clears the loading flag that stops startLoading from launching a
 * second mode 1 request.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.common.collect.ImmutableList;
import com.ixrato.gronew.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class PaymentDialog {
    /**
     * This field is static, so each new dialog replaces the listener for every instance.
     */
    public static PSDKEventListener.OnPaymentListener paymentListener;
    public final Activity activity;
    public BillingClient billingClient;
    public final Dialog dialog;
    public String errorHtml;
    public boolean loading;
    public final String merchantId;
    public ArrayList productDetailsList;
    public List productIds;
    public int mode;
    public String purchaseToken;
    public String productId;
    public final String accessToken;
    public final WebView webView;
    public final IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public PaymentDialog(Activity activity, String merchantId, String accessToken, PSDKEventListener.OnPaymentListener onPaymentListener) {
        new Handler();
        this.activity = activity;
        // keep the screen on while the payment page is open
        activity.getWindow().addFlags(128);
        paymentListener = onPaymentListener;
        this.merchantId = merchantId;
        this.accessToken = accessToken;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.dialog = dialog;
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView
        // on the next line.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_webview);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnKeyListener(new BackKeyListener(this, 2));
        // 8 is View.GONE, which hides the layout's header.
        dialog.findViewById(R.id.header).setVisibility(8);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        try {
            this.errorHtml = "<html><body>Đã có lỗi xảy ra, xin vui lòng thử lại!</body></html>";
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebView webView = (WebView) dialog.findViewById(R.id.wv);
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new PayJsBridge(this), "PaymentInterface");
        WebSettings settings = webView.getSettings();
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClientImpl(this, 1));
        // Cache mode -1 is LOAD_DEFAULT and 1 is LOAD_CACHE_ELSE_NETWORK; the preference defaults
        // to true, so a missing key gives LOAD_DEFAULT.
        if (activity.getSharedPreferences("RMS_PRIVATESDK", 0).getBoolean("isUpdateWebview", true)) {
            settings.setCacheMode(-1);
        } else {
            settings.setCacheMode(1);
        }
        FacebookAuthHelper.showProgress(this.activity, false);
        // The request runs off the main thread; this is the only place mode 0 is used, and
        // startLoading uses mode 1.
        new Thread(new PayRequestTask(this, 0)).start();
        this.activity.registerReceiver(this.connectivityReceiver, this.connectivityFilter);
    }

    /**
     * Builds the query from the access-token parameters plus the signature that addSignature adds,
     * and appends it to the SDK-resolved paylist URL; any exception is caught and printed.
     */
    public static void reloadPage(PaymentDialog paymentDialog) {
        paymentDialog.getClass();
        try {
            LinkedHashMap buildPayParams = FacebookAuthHelper.buildAccessTokenParams(paymentDialog.activity);
            FacebookAuthHelper.addSignature(buildPayParams);
            String url = FacebookAuthHelper.sdkUrl("https://payments.example/api/paylist?") + FacebookAuthHelper.toQueryString(buildPayParams);
            paymentDialog.webView.loadUrl(url);
            paymentDialog.webView.setVisibility(0);
            Dialog dialog = LoginDialog.loginDialog;
            // Shows this dialog again only when LoginDialog's static dialog is null or not
            // showing.
            if (dialog == null || !dialog.isShowing()) {
                paymentDialog.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchPurchase(PaymentDialog paymentDialog, String productId) {
        // An empty list does nothing, not even the error toast; a null productDetailsList throws
        // here.
        if (paymentDialog.productDetailsList.size() > 0) {
            ProductDetails productDetails = null;
            for (int i = 0; i < paymentDialog.productDetailsList.size(); i++) {
                // The match ignores case, so "Gem_100" matches "gem_100", and the first match
                // wins.
                if (((ProductDetails) paymentDialog.productDetailsList.get(i)).getProductId().toLowerCase().equals(productId.toLowerCase())) {
                    productDetails = (ProductDetails) paymentDialog.productDetailsList.get(i);
                    break;
                }
            }
            Activity activity = paymentDialog.activity;
            if (productDetails == null) {
                FacebookAuthHelper.showToast(activity, activity.getString(R.string.err_productId));
                return;
            }
            ImmutableList paramsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
            // The constructor never assigns billingClient, so it must be set before this call.
            paymentDialog.billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
        }
    }

    /**
     * billingClient may still be null if it was never set, hence the check; clearing loading lets
     * a later startLoading run again.
     */
    public static void finish(PaymentDialog paymentDialog) {
        BillingClient billingClient = paymentDialog.billingClient;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        paymentDialog.loading = false;
        Dialog dialog = paymentDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void startLoading() {
        try {
            // While loading is true, repeated calls return without starting another request
            // thread.
            if (!this.loading) {
                this.loading = true;
                FacebookAuthHelper.showProgress(this.activity, false);
                new Thread(new PayRequestTask(this, 1)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
