package unnamed;

import java.util.LinkedHashMap;

// Base class holding an insertion-ordered map of entries

public abstract class KeyedRegistry {

    /**
     * A raw LinkedHashMap, so iteration follows insertion order.
     */
    public final LinkedHashMap registry = new LinkedHashMap<>();
}
