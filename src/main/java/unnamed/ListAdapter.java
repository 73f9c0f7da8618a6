/*
 * Presents an ObjectStore through the ArrayHashMap methods as a keys-only collection. put stores
 * only the key; size, lookups and removal go to the store; toMap and setValue throw.
 */
package unnamed;

import java.util.Map;

public final class ListAdapter extends ArrayHashMap {
  public final ObjectStore backing;

  public ListAdapter(ObjectStore backing) {
    super();
    this.backing = backing;
  }

  public final void put(Object key, Object value) {
    this.backing.add(key);
  }

  public final Map toMap() {
    throw new UnsupportedOperationException("not a map");
  }

  public final int size() {
    return this.backing.size;
  }

  /**
   * Returns the stored element at index and ignores flags.
   */
  public final Object valueAt(int index, int flags) {
    return this.backing.elements[index];
  }

  public final Object setValue(int index, Object flags) {
    throw new UnsupportedOperationException("not a map");
  }

  public final int indexOfKey(Object key) {
    return this.backing.indexOf(key);
  }

  /**
   * Searches the same element list as indexOfKey.
   */
  public final int indexOfValue(Object key) {
    return this.backing.indexOf(key);
  }

  public final void removeAt(int index) {
    this.backing.removeAt(index);
  }

  public final void clear() {
    this.backing.clear();
  }
}
