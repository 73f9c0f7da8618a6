/*
 * Static wrappers that read a TextView's maximum line count, its minimum line count and whether it
 * includes font padding, and return each value unchanged.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHelper {
    public static int getMaxLines(final TextView textView) {
        return textView.getMaxLines();
    }
    
    public static int getMinLines(final TextView textView) {
        return textView.getMinLines();
    }
    
    public static boolean includesFontPadding(final TextView textView) {
        return textView.getIncludeFontPadding();
    }
}
