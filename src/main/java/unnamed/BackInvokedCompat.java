/*
 * Static helpers over Android's predictive-back API; register and unregister take dispatcher and
 * callback as Object, so callers need not name those types.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackInvokedCompat {
    public static OnBackInvokedDispatcher findDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback createCallback(final Runnable action) {
        return action::run;
    }

    /**
     * Priority 1000000 is the platform's PRIORITY_OVERLAY, above PRIORITY_DEFAULT, so this
     * callback is consulted before default ones; wrongly typed arguments throw ClassCastException.
     */
    public static void registerCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) callback);
    }

    public static void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
