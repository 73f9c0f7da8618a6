/*
 * Walks an array from front to back as a read-only Iterator: next returns items[index] and
 * advances, and remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator, ReadOnlyMarker {

  /**
   * This is the next position to read, running from 0 to items.length.
   */
  public int index;
  public final Object[] items;
  
  public ArrayIterator(Object[] arr) {
    items = arr;
  }
  
  @Override
  public final boolean hasNext() {
    return index < items.length;
  }
  
  @Override
  public final Object next() {
    try {
      return items[index++];
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // This undoes the increment made before the failed read, so index stays at items.length and
      // hasNext keeps returning false.
      index--;
      throw new NoSuchElementException(e.getMessage());
    }
  }
  
  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
