/*
 * Takes an update from the billing flow, ignores it unless the result is OK and comes with a list,
 * and hands the token and product of each bought purchase to the payment dialog, which starts the
 * server credit.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Purchases from the Play billing flow: each bought item is sent to the server (E15, through
 * PaymentDialog.startLoading), which credits it; SdkResponseTask 6 then consumes it.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final PaymentDialog task;

    public PurchaseUpdateListener(PaymentDialog task) {
        this.task = task;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, does nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // One purchase at a time: the token must stay the one the server is crediting until
            // SdkResponseTask 6 consumes it; a skipped one is still owned and comes back through
            // PurchaseQueryCallback.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !this.task.loading) {
                // Pending purchases fail the state check and are left alone, still owned.
                this.task.purchaseToken = purchase.getPurchaseToken();
                // Only the first product id of the purchase is kept.
                this.task.productId = purchase.getProducts().get(0);
                this.task.startLoading();
            }
        }
    }
}
