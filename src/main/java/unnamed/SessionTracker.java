/*
 * An empty broadcast receiver: onReceive ignores both the context and the intent, so every
 * delivery has no effect.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver held by LoginDialog and unregistered when it closes; nothing in the tree registers it,
 * so it receives nothing.
 */
public final class SessionTracker extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
