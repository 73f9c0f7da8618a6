/*
 * Forwards the authentication-required flag to a notification action builder through one static
 * call.
 */
package unnamed;

import android.app.Notification;

/**
 * Wrapper around {@link Notification.Action.Builder#setAuthenticationRequired(boolean)}.
 */
public final class ActionBuilderCompat
{

    public static void setAuthRequired( Notification.Action.Builder builder, boolean authRequired )
    {
        builder.setAuthenticationRequired( authRequired );
    }
}
