package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PairMapsKt extends Prefs {
    /** Returns the shared empty map, a singleton map or a linked copy of this map, depending on its size. */
    public static Map optimizeReadOnlyMap(Map $this$optimizeReadOnlyMap) {
        Checks.checkNotNullParameter($this$optimizeReadOnlyMap, "<this>");
        int size = $this$optimizeReadOnlyMap.size();
        // An empty map gives the shared instance and one entry gives a singleton map. Larger maps
        // give an order-preserving copy that does not track the source.
        return size != 0 ? size != 1 ? copyToLinkedMap($this$optimizeReadOnlyMap) : Prefs.toSingletonMap($this$optimizeReadOnlyMap) : EmptyReadOnlyMap.INSTANCE;
    }

    /** Puts every pair of the array into the map, first as key and second as value. */
    public static final void putAll(HashMap $this$putAll, EntryPair[] pairs) {
        for (EntryPair pair : pairs) {
            // With duplicate keys the last value wins; a LinkedHashMap keeps the key's first
            // position.
            $this$putAll.put(pair.first, pair.second);
        }
    }

    /** Returns a new map with the given pairs in their order, or the shared empty map if there are none. */
    public static Map mapOf(EntryPair... pairs) {
        Map map;
        // No pairs returns the shared empty map, not a new one.
        if (pairs.length > 0) {
            LinkedHashMap linkedMap = new LinkedHashMap(Prefs.mapCapacity(pairs.length));
            map = linkedMap;
            putAll(linkedMap, pairs);
        } else {
            map = EmptyReadOnlyMap.INSTANCE;
        }
        return map;
    }

    /** Creates a new HashMap populated with the given pairs. */
    public static HashMap hashMapOf(EntryPair... pairs) {
        // Unlike mapOf, this always returns a new mutable map, even when empty, and does not keep
        // pair order.
        HashMap map = new HashMap(Prefs.mapCapacity(pairs.length));
        putAll(map, pairs);
        return map;
    }

    /** Converts a list of pairs to a map. */
    public static Map toMap(ArrayList $this$toMap) {
        Map map7 = EmptyReadOnlyMap.INSTANCE;
        int size = $this$toMap.size();
        if (size != 0) {
            if (size != 1) {
                LinkedHashMap linkedMap = new LinkedHashMap(Prefs.mapCapacity($this$toMap.size()));
                map7 = linkedMap;
                fillLinkedMapFromPairs($this$toMap, linkedMap);
            } else {
                EntryPair pair = (EntryPair) $this$toMap.get(0);
                // Collections.singletonMap returns an immutable map.
                map7 = Collections.singletonMap(pair.first, pair.second);
            }
        }
        return map7;
    }

    /** Puts every pair of the list into the destination map. */
    public static final void fillLinkedMapFromPairs(ArrayList src, LinkedHashMap destination) {
        // Unchecked cast; a non-EntryPair element throws ClassCastException here.
        for (EntryPair pair : (ArrayList<EntryPair>) src) {
            destination.put(pair.first, pair.second);
        }
    }

    /** Returns a LinkedHashMap with the same key-value pairs as in this map. */
    public static LinkedHashMap copyToLinkedMap(Map $this$copyToLinkedMap) {
        Checks.checkNotNullParameter($this$copyToLinkedMap, "<this>");
        // The copy follows the source's iteration order and later changes to the source do not
        // reach it.
        return new LinkedHashMap($this$copyToLinkedMap);
    }
}
