/*
 * Once connected, asks the provided session to warm up, ignoring a RemoteException, then unbinds
 * itself, so each binding serves one warmup.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

public final class CustomTabsConnection extends ServiceConnectionBase {
    public final Context context;

    public CustomTabsConnection(Context context) {
        this.context = context;
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName connection, Binder2 provider) {
        // Throws NullPointerException for a null provider before any other step.
        provider.getClass();
        try {
            provider.session.warmup();
        } catch (RemoteException unused) {
        }
        this.context.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName comp) {
    }
}
