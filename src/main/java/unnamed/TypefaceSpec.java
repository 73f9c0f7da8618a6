/*
 * Holds either a style int with no typeface, or a typeface whose style is fixed at
 * Typeface.NORMAL.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Typeface;

public final class TypefaceSpec {
    public final Typeface typeface;
    public final int style;

    public TypefaceSpec(int style) {
        this.typeface = null;
        this.style = style;
    }

    @SuppressLint("WrongConstant")
    public TypefaceSpec(Typeface typeface) {
        this.typeface = typeface;
        this.style = Typeface.NORMAL;
    }
}
