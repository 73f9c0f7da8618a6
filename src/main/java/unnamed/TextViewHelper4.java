/*
 * Static forwarders to TextView autosize and font-variation methods. The four ints for uniform
 * autosizing are passed as minimum, maximum, step granularity and unit, and setFontVariation
 * returns TextView's own success flag.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHelper4 {
    public static void setAutoSizeTextUniform(TextView textView, int i4, int i5, int i6, int i7) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(i4, i5, i6, i7);
    }

    public static boolean setFontVariation(TextView textView, String str) {
        return textView.setFontVariationSettings(str);
    }

    public static int getAutoSizeGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] iArr, int i4) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(iArr, i4);
    }
}
