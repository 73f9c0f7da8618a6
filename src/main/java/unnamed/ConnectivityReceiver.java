/*
 * Checks the active network on each broadcast it receives. When none is connected, it shows the
 * error toast on the owning dialog's activity; otherwise it does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes while the payment page is open: a lost connection is reported with the
 * network error toast.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final PaymentDialog owner;

    public ConnectivityReceiver(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!FacebookAuthHelper.isNetworkAvailable(context)) {
            FacebookAuthHelper.showNetworkErrorToast(this.owner.activity);
        }
    }
}
