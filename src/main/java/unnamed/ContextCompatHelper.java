/*
 * Wraps Context calls for starting a foreground service and for registering a broadcast receiver,
 * turning a caller flag word into the platform registerReceiver arguments.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class ContextCompatHelper {

    public static ComponentName startForegroundCompat(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        // Only bit 1 of flags reaches the platform. Bit 4 matters only when permission is null,
        // where it picks the fallback below. Flags 5 with permission "p" registers with flags 1,
        // while flags 5 with a null permission takes the fallback.
        if ((flags & 4) == 0 || permission != null) {
            return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags & 1);
        }
        // Flag 4 without an explicit permission: fall back to the app's own receiver permission
        return context.registerReceiver(broadcastReceiver, intentFilter, ReceiverPermissions.obtainAndCheckReceiverPermission(context), handler);
    }
}
