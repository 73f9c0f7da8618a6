/*
 * Thin static wrappers that forward one intent or an array of intents, with an options bundle, to
 * the given Context's startActivity or startActivities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLauncher {
    public static void launchActivity(Context ctx, Intent intent, Bundle options) {
        ctx.startActivity(intent, options);
    }

    public static void launchActivities(Context ctx, Intent[] intents, Bundle options) {
        ctx.startActivities(intents, options);
    }
}
