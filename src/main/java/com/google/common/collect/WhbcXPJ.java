/*
 * Static helper that returns the element set of a SortedMultisetBridge by calling elementSet().
 */
package com.google.common.collect;

import java.util.Set;

public final class WhbcXPJ {
    public static Set QxoeSJRL(SortedMultisetBridge sb) {
        return sb.elementSet();
    }
}
