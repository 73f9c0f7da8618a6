/*
 * Feeds the purchases found when billing connects through the same handling as fresh purchases.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Purchases still owned when billing connects (bought but not yet consumed): handled like new
 * ones, so the server credits them before they are consumed.
 */
public final class PurchaseQueryCallback implements PurchasesResponseListener {
    public final PaymentDialog task;

    public PurchaseQueryCallback(PaymentDialog task) {
        this.task = task;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // A fresh listener on the same dialog shares its loading flag, so a purchase already being
        // credited holds these back as well.
        new PurchaseUpdateListener(this.task).onPurchasesUpdated(billingResult, purchases);
    }
}
