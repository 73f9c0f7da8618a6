/*
 * Returns the value view of a Guava BiMap through a raw-typed static helper.
 */
package unnamed;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class BiMapValues {
    public static Collection valuesOf(BiMap biMap) {
        return biMap.values();
    }
}
