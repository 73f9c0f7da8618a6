package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

/**
 * Helper class which contains direct platform method calls.
 */
public final class NotificationHelper3 {
    /**
     * This method calls {@link Context#bindService}
     */
    public static boolean bindServiceWithExecutor(Context context, Intent intent,
            ServiceConnection callback, int flags, Executor executor) {
        // The platform overload takes flags and executor before the callback, and connection
        // callbacks are delivered on the given executor.
        return context.bindService(intent, flags, executor, callback);
    }

    /**
     * This method calls {@link Notification.Builder#setAllowSystemGeneratedContextualActions}
     */
    public static void setAllowSystemActions(Notification.Builder builder, boolean newValue) {
        builder.setAllowSystemGeneratedContextualActions(newValue);
    }

    /**
     * This method calls {@link NotificationManager#setNotificationDelegate}
     * Specialized method for "com.google.android.gms"
     */
    public static void setGmsNotificationDelegate(NotificationManager manager) {
        // Lets the Play services package post notifications on this app's behalf. Any delegate set
        // earlier is replaced.
        manager.setNotificationDelegate("com.google.android.gms");
    }

    /**
     * This method calls {@link NotificationManager#setNotificationDelegate}
     */
    public static void clearNotificationDelegate(NotificationManager manager) {
        // Passing null revokes whichever delegate is currently set.
        manager.setNotificationDelegate(null);
    }

    /**
     * This method calls {@link WindowInsets.Builder#Builder(WindowInsets)}
     */
    public static WindowInsets.Builder newWindowInsetsBuilder(WindowInsets insets) {
        // The builder starts as a copy of the given insets, so only values set afterwards differ.
        return new WindowInsets.Builder(insets);
    }

    /**
     * This method calls {@link WindowInsets.Builder#setSystemWindowInsets}
     */
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
}
