/*
 * Exposes the entries of an ArrayHashMap as a Set without copying them. Lookups and hashing read
 * keys and values by index through getElement, with column 0 for keys and 1 for values. Iteration
 * goes through EntryIterator. addAll writes into the map, while single add, the remove methods and
 * toArray throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapEntrySet implements Set {
    public final ArrayHashMap map;

    public MapEntrySet(ArrayHashMap arrayHashMap) {
        this.map = arrayHashMap;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean add(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean addAll(Collection collection) {
        ArrayHashMap arrayHashMap = this.map;
        int size = arrayHashMap.size();
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            arrayHashMap.put(entry.getKey(), entry.getValue());
        }
        return size != arrayHashMap.size();
    }

    @Override // java.util.Set, java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        ArrayHashMap arrayHashMap = this.map;
        int indexOf = arrayHashMap.indexOf(key);
        if (indexOf < 0) {
            return false;
        }
        Object element = arrayHashMap.getElement(indexOf, 1);
        Object value = entry.getValue();
        if (element != value) {
            return element != null && element.equals(value);
        }
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean equals(Object obj) {
        // Equality is delegated to ArrayHashMap.mapEquals with this set as the first argument.
        return ArrayHashMap.mapEquals(this, obj);
    }

    @Override // java.util.Set, java.util.Collection
    public final int hashCode() {
        int i4 = 0;
        for (int size = this.map.size() - 1; size >= 0; size--) {
            ArrayHashMap arrayHashMap = this.map;
            Object element = arrayHashMap.getElement(size, 0);
            Object element2 = arrayHashMap.getElement(size, 1);
            i4 += (element == null ? 0 : element.hashCode()) ^ (element2 == null ? 0 : element2.hashCode());
        }
        return i4;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        return this.map.size() == 0;
    }

    @Override // java.util.Set, java.util.Collection
    public final Iterator iterator() {
        return new EntryIterator(this.map);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return this.map.size();
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        throw new UnsupportedOperationException();
    }
}
