/*
 * Static wrappers around java.util.Objects hashing and null-tolerant equality.
 */
package unnamed;

import java.util.Objects;

public final class ObjectHelper {
    public static int hash(Object... objArr) {
        return Objects.hash(objArr);
    }

    public static boolean equal(Object obj, Object obj2) {
        return Objects.equals(obj, obj2);
    }
}
