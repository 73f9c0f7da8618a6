/*
 * Cleans up after the payment dialog closes, in a fixed order: the receiver first, then the window
 * flag, then the listener callback.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closing the payment dialog: stops the connectivity receiver, drops the keep-screen-on flag set
 * while the page was open and tells the payment listener.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PaymentDialog owner;

    public DialogDismissListener(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            // Unregistering throws when the receiver is not registered, for example on a second
            // dismiss; the catch lets the flag and listener steps still run.
            this.owner.activity.unregisterReceiver(this.owner.connectivityReceiver);
        } catch (Exception e) {
        }
        this.owner.activity.getWindow().clearFlags(128);
        if (PaymentDialog.paymentListener != null) {
            PaymentDialog.paymentListener.onDismiss();
        }
    }
}
