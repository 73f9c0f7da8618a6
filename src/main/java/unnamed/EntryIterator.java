package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/*
 * Iterator for use with the collection views.
 */

public final class EntryIterator implements Iterator, Map.Entry {
  /**
   * The iterator is itself the Map.Entry it returns, so a returned entry stays valid only until
   * the next call to next() or remove().
   */
  public final ArrayHashMap parent;
  public int currentIndex;
  public int lastIndex;
  public boolean canRemove = false;

  public EntryIterator(ArrayHashMap parent) {
    this.currentIndex = -1;
    // lastIndex is fixed at creation and is only lowered by remove(), so changing the map from
    // outside during iteration leaves it stale.
    this.lastIndex = parent.size() - 1;
    this.parent = parent;
  }

  /*
   * Returns true if the iterated Map.Entry is equal to the specified object.
   */

  @Override
  public boolean equals(Object obj) {
    // Before the first next() or right after remove() there is no current entry, so every entry
    // access throws.
    if (!canRemove)
      throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");

    // make sure object is an Map.Entry
    if (!(obj instanceof Map.Entry))
      return false;

    Map.Entry e = (Map.Entry)obj;

    // We need to check if the key of the other Map.Entry
    // is equal to the key of the iterated entry AND if the value
    // of the other Map.Entry
    // is equal to the value of the iterated Map.Entry
    Object key = e.getKey();
    Object currentKey = parent.getEntry(currentIndex, 0);
    if (key == currentKey || key != null && key.equals(currentKey)) {
      Object value = e.getValue();
      Object currentValue = parent.getEntry(currentIndex, 1);
      return value == currentValue || value != null && value.equals(currentValue);
    }
    return false;
  }

  /*
   * Returns the key of the iterated Map.Entry.
   */

  @Override
  public Object getKey() {
    if (!canRemove)
      throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");

    return parent.getEntry(currentIndex, 0);
  }

  /*
   * Returns the value of the iterated Map.Entry.
   */

  @Override
  public Object getValue() {
    if (!canRemove)
      throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");

    return parent.getEntry(currentIndex, 1);
  }

  /*
   * Returns true if there are more Map.Entry objects to iterate.
   */

  @Override
  public boolean hasNext() {
    // we need to check if more Map.Entry objects can be iterated
    return (currentIndex < lastIndex);
  }

  /*
   * Returns the hashCode of the current Map.Entry.
   */

  @Override
  public int hashCode() {
    if (!canRemove)
      throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");

    // return a mixed hash of the key and value of the entry
    return (parent.getEntry(currentIndex, 0) == null ? 0 : parent
      .getEntry(currentIndex, 0).hashCode())
      ^ (parent.getEntry(currentIndex, 1) == null ? 0 : parent
      .getEntry(currentIndex, 1).hashCode());
  }

  @Override
  public Object next() {
    if (!hasNext())
      throw new NoSuchElementException();
    currentIndex++;
    // canRemove also marks that a current entry exists for the accessor methods.
    canRemove = true;
    return this;
  }

  @Override
  public void remove() {
    if (!canRemove)
      throw new IllegalStateException();
    // call the parents delete method with the current index
    parent.removeAt(currentIndex--);
    lastIndex--;
    // A second remove() without a call to next() in between throws.
    canRemove = false;
  }

  /*
   * Sets the Map.Entry's value.
   */

  @Override
  public Object setValue(Object obj) {
    if (!canRemove)
      throw new IllegalStateException(
        "This container does not support retaining Map.Entry objects");
    return parent.setValueAt(currentIndex, obj);
  }

  /*
   * Return a string representation of the Map.Entry.
   */

  @Override
  public String toString() {
    return getKey() + "=" + getValue();
  }
}
