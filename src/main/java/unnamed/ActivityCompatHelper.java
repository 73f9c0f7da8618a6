/*
 * Static helpers that pass their arguments unchanged to the matching Activity methods, so callers
 * can start an activity or intent sender for a result, or finish the activity's affinity group,
 * through one class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public final class ActivityCompatHelper {
    /**
     * The request code i is handed back in onActivityResult, and bundle carries the launch
     * options.
     */
    public static void launchForResult(Activity activity, Intent intent, int i, Bundle bundle) {
        activity.startActivityForResult(intent, i, bundle);
    }

    public static void finishAll(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * The argument i is the request code; i2, i3 and i4 are the flag mask, flag values and extra
     * flags; the call throws SendIntentException when the sender can no longer send.
     */
    public static void launchIntentSenderForResult(Activity activity, IntentSender intentSender, int i, Intent intent, int i2, int i3, int i4, Bundle bundle) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(intentSender, i, intent, i2, i3, i4, bundle);
    }
}
