/*
 * Static helpers exposing a SortedMultiset's distinct-element view, typed either as SortedSet or
 * as plain Set; both just call elementSet.
 */
package unnamed;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class SortedMultisetViews {
    public static SortedSet sortedElementSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }

    public static Set elementSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }

}
