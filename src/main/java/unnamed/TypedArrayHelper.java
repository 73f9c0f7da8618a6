/*
 * Returns the data type of the TypedArray attribute at index i.
 */
package unnamed;

import android.content.res.TypedArray;

public final class TypedArrayHelper {
    public static int getAttributeType(TypedArray array, int i) {
        return array.getType(i);
    }
}
