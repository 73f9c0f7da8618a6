/*
 * When the owning login dialog is dismissed, unregisters the broadcast tied to its session state
 * through the SDK and ignores any exception this raises.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class DismissUnregisterListener implements DialogInterface.OnDismissListener {
    public final LoginDialog owner;

    public DismissUnregisterListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            PrivateSDK.unregistBroadcast(this.owner.sessionState);
        } catch (Exception e) {
        }
    }
}
