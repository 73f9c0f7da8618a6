/*
 * Static wrappers that call View's methods for system gesture exclusion rectangles, the
 * accessibility delegate and saving styleable attribute data directly on the view given.
 */
package unnamed;

public final class ViewCompatHelper {
    public static java.util.List getGestureExclusionRects(android.view.View v) {
        return v.getSystemGestureExclusionRects();
    }

    public static void setGestureExclusionRects(android.view.View v, java.util.List list) {
        v.setSystemGestureExclusionRects(list);
    }

    public static android.view.View.AccessibilityDelegate getAccessibilityDelegate(android.view.View v) {
        return v.getAccessibilityDelegate();
    }

    /**
     * The last two ints go through unchanged as the default style attribute and the default style
     * resource.
     */
    public static void saveAttributeData(android.view.View v, android.content.Context context, int[] ints, android.util.AttributeSet attrs, android.content.res.TypedArray a, int defStyle, int d2) {
        v.saveAttributeDataForStyleable(context, ints, attrs, a, defStyle, d2);
    }
}
