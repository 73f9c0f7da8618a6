/*
 * Acts as the setup, product-details and consume listener for one PaymentDialog. When setup
 * succeeds, it builds an in-app product query from the dialog's productIds and starts two async
 * queries: details come back to a new instance of this class, and purchases go to
 * PurchaseQueryCallback. Successful detail responses are appended to the dialog's list, but an
 * empty one finishes the dialog. A lost service connection only shows an error toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.ixrato.gronew.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class BillingSetupListener implements BillingClientStateListener, ProductDetailsResponseListener, ConsumeResponseListener {
    public final PaymentDialog billingHolder;

    public BillingSetupListener(PaymentDialog manager) {
        this.billingHolder = manager;
    }

    @Override // com.android.billingclient.api.ConsumeResponseListener
    public final void onConsumeResponse(BillingResult billingResult, String str) {
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
        Context context = this.billingHolder.activity;
        String string = context.getString(R.string.toastErrorTryAgain);
        // An empty string shows nothing; otherwise <br> tags are stripped and the text is shown in
        // a short toast (duration 0).
        if (TextUtils.isEmpty(string)) {
            return;
        }
        Toast.makeText(context, string.replaceAll("<br>", ""), 0).show();
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK; any other setup result leaves products
        // unqueried.
        if (billingResult.getResponseCode() == 0) {
            PaymentDialog manager = this.billingHolder;
            manager.getClass();
            ArrayList arrayList = new ArrayList();
            // One builder is reused; each setProductId overwrites the previous id before build, so
            // each built product carries its own id.
            QueryProductDetailsParams.Product.Builder newBuilder = QueryProductDetailsParams.Product.newBuilder();
            Iterator it = manager.productIds.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                arrayList.add(newBuilder.setProductId(str).setProductType(BillingClient.ProductType.INAPP).build());
            }
            ImmutableList copyOf = ImmutableList.copyOf((Collection) arrayList);
            // A fresh list is created before the query, so results of this query start from empty.
            manager.productDetailsList = new ArrayList();
            BillingClient billingClient = manager.billingClient;
            QueryProductDetailsParams build = QueryProductDetailsParams.newBuilder().setProductList(copyOf).build();
            billingClient.queryProductDetailsAsync(build, new BillingSetupListener(manager));
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchaseQueryCallback(manager));
        }
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            // A successful but empty response means no requested product was found, so the dialog
            // posts RecorderHolder to the UI thread and finishes; non-zero response codes are
            // ignored.
            if (list.isEmpty()) {
                PaymentDialog manager = this.billingHolder;
                manager.activity.runOnUiThread(new RecorderHolder(this, 11));
                PaymentDialog.finish(manager);
                return;
            }
            this.billingHolder.productDetailsList.addAll(list);
        }
    }
}
