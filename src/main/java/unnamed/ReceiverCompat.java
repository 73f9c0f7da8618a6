/*
 * Registers a broadcast receiver on a Context along with a permission string, a Handler and flags,
 * and returns whatever the Context's registerReceiver returns. The first parameter is the Context,
 * despite being named receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Helper for accessing features in {@link Context}.
 */
public final class ReceiverCompat {
    public static Intent registerReceiver(Context receiver, BroadcastReceiver receiver2, IntentFilter intentFilter, String str,
                                          Handler handler, int flags) {
        return receiver.registerReceiver(receiver2, intentFilter, str, handler, flags);
    }
}
