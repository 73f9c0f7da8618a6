/*
 * Holds one static Context: each attachContext call replaces the previous one, and it stays null
 * until the first call.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the context last attached (the Application, then the launcher activity) for SDK code that
 * has no context of its own.
 */
public final class ContextHelper {
    public static Context context;

    public static void attachContext(Context context) {
        ContextHelper.context = context;
    }
}
