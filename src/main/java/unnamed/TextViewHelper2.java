/*
 * Static pass-throughs to TextView for reading and setting the compound drawable tint list and
 * tint mode, the line break strategy and the hyphenation frequency. Each one forwards its argument
 * unchanged.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.TextView;

public final class TextViewHelper2 {
    public static ColorStateList getCompoundTintList(TextView textView) {
        return textView.getCompoundDrawableTintList();
    }

    public static int getHyphenationFrequency(TextView textView) {
        return textView.getHyphenationFrequency();
    }

    public static int getBreakStrategy(TextView textView) {
        return textView.getBreakStrategy();
    }

    public static void setCompoundTintMode(TextView textView, PorterDuff.Mode tintMode) {
        textView.setCompoundDrawableTintMode(tintMode);
    }

    public static void setCompoundTintList(TextView textView, ColorStateList tint) {
        textView.setCompoundDrawableTintList(tint);
    }

    public static PorterDuff.Mode getCompoundTintMode(TextView textView) {
        return textView.getCompoundDrawableTintMode();
    }

    /**
     * Break strategy and hyphenation frequency are passed as raw ints with no range check, so the
     * TextView itself decides how to handle values it does not know.
     */
    public static void setBreakStrategy(TextView textView, int breakStrategy) {
        textView.setBreakStrategy(breakStrategy);
    }

    public static void setHyphenationFrequency(TextView textView, int hyphenationFrequency) {
        textView.setHyphenationFrequency(hyphenationFrequency);
    }
}
