/*
 * Keeps a context and its NotificationManager, and offers static wrappers around
 * Notification.Builder, NotificationChannel and receiver registration. The channel helpers pair up
 * by id: each create method builds a channel with a fixed id and the given name, and the matching
 * get method looks up that same id in a NotificationManager, which returns null if the channel was
 * never created.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class NotificationHelper {
    public final Context context;
    public final NotificationManager notificationManager;

    static {
        new HashSet();
    }

    public NotificationHelper(Context context) {
        this.context = context;
        // The string is the value of Context.NOTIFICATION_SERVICE, and the cast relies on that
        // service being a NotificationManager.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }


  public static Notification.Builder clearSettingsText(Notification.Builder builder) {
    return builder.setSettingsText(null);
  }

  public static Notification.Builder clearTimeout(Notification.Builder builder) {
    return builder.setTimeoutAfter(0L);
  }

  public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
    return new Notification.Builder(context, channelId);
  }

  public static void registerReceiverCompat(
      Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
    // Only broadcasts from senders holding the given permission reach the receiver; the null
    // scheduler runs onReceive on the main thread, and flags pass through unchanged.
    context.registerReceiver(
        receiver, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
  }

  public static NotificationChannel createAvailabilityChannel(String channelName) {
    // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
    return new NotificationChannel("com.google.android.gms.availability", channelName, 4);
  }

  public static NotificationChannel createFcmFallbackChannel(String channelName) {
    // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
    return new NotificationChannel("fcm_fallback_notification_channel", channelName, 3);
  }

  public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
    return notificationManager.getNotificationChannel("com.google.android.gms.availability");
  }

  public static NotificationChannel getFcmFallbackChannel(NotificationManager notificationManager) {
    return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
  }
}
