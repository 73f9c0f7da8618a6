/*
 * Adapts a TaskScheduler's flat entries array to ArrayHashMap's index-based operations. Keys sit
 * at even positions and values at odd positions, and size, lookup, removal and clearing all go
 * straight to the backing scheduler.
 */
package unnamed;

import java.util.Map;

public final class PairMapView extends ArrayHashMap {
    public final TaskScheduler backing;

    public PairMapView(TaskScheduler backing) {
        this.backing = backing;
    }

    @Override
    public final int containsKey(Object key) {
        // Returns the backing indexOfKey result, an index, rather than a boolean.
        return this.backing.indexOfKey(key);
    }

    @Override
    public final void put(Object key, Object value) {
        this.backing.put(key, value);
    }

    @Override
    public final Object get(int index, int pos) {
        // pos 0 selects the key and pos 1 the value. For example, index 3 reads entries[6] for the
        // key or entries[7] for the value.
        return this.backing.entries[(index << 1) + pos];
    }

    @Override
    public final void removeAt(int index) {
        this.backing.removeAt(index);
    }

    @Override
    public final int indexOf(Object key) {
        return this.backing.indexOf(key);
    }

    @Override
    public final int size() {
        return this.backing.count;
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final Object setValue(int index, Object value) {
        // values sit at the odd positions of the key/value array
        int index2 = (index << 1) + 1;
        Object[] objArr = this.backing.entries;
        Object obj = objArr[index2];
        objArr[index2] = value;
        // Returns the value that was replaced.
        return obj;
    }

    @Override
    public final Map asMap() {
        // Returns the backing scheduler itself, so changes through this map touch the same
        // storage.
        return this.backing;
    }
}
