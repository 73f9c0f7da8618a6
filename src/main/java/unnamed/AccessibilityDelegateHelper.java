/*
 * Static pass-throughs that hand a view to an accessibility delegate, returning either its node
 * provider or the result of performing an action with a bundle of arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

public final class AccessibilityDelegateHelper {
    public static AccessibilityNodeProvider getNodeProvider(View.AccessibilityDelegate accessibilityDelegate, View view) {
        return accessibilityDelegate.getAccessibilityNodeProvider(view);
    }

    public static boolean performAction(View.AccessibilityDelegate accessibilityDelegate, View view, int i, Bundle bundle) {
        return accessibilityDelegate.performAccessibilityAction(view, i, bundle);
    }
}
