/*
 * Forwards to Typeface.create with an explicit weight and italic flag.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceHelper {
    public static Typeface createTypeface(Typeface base, int weight, boolean italic) {
        return Typeface.create(base, weight, italic);
    }
}
