/*
 * Static helpers returning one of the four maps of a Guava SortedMapDifference: keys with equal
 * values on both sides, keys only on the right, keys whose values differ, and keys only on the
 * left.
 */
package unnamed;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

public final class MapDifferenceViews {
    public static Map entriesInCommon(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesInCommon();
    }

    public static Map entriesOnlyOnRight(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnRight();
    }

    /**
     * Each value in this map is a ValueDifference that holds the left value and the right value.
     */
    public static Map entriesDiffering(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesDiffering();
    }

    public static Map entriesOnlyOnLeft(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnLeft();
    }
}
