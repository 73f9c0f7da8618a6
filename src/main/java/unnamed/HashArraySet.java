/*
 * A set kept as two parallel arrays: hashes holds each element's hash code in ascending order, and
 * values holds the element at the same position. Lookups binary-search the hash, then scan
 * neighbouring slots with the same hash for an equals match. A negative result is the complement
 * of the insertion point, which add uses to shift the tail and insert. Arrays of length 4 and 8
 * are reused through two static free lists of up to 10 entries each, guarded by the class lock.
 * Iteration goes through a ListAdapter and SetIterator pair that is created lazily and cached in
 * iteratorHost.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class HashArraySet implements Collection, Set 
{
	/**
	 * Sorted ascending so that binarySearch works. Null is stored with hash 0. Only the first size
	 * slots are meaningful.
	 */
	public int[] hashes;
	public Object[] values;
	/**
	 * Created on the first iterator() call and reused after that.
	 */
	public ListAdapter iteratorHost;
	public int size;

	public HashArraySet () 
	{
		this(0);
	}

	/**
	 * A capacity of 0 shares the static empty arrays. Any other capacity goes through allocate,
	 * which can hand out pooled arrays for 4 or 8.
	 */
	public HashArraySet (int initialCapacity) 
	{
		if (initialCapacity == 0) 
		{
			hashes = EMPTY_HASHES;
			values = EMPTY_VALUES;
		} 
		else 
		{
			allocate(initialCapacity);
		}
		size = 0;
	}

	/**
	 * Only arrays of length 4 or 8 are pooled, at most 10 of each; all others are dropped. A
	 * pooled values array links the list: slot 0 holds the previous head and slot 1 holds its
	 * hashes array. The caller must not touch either array afterwards.
	 */
	public static void recycleArrays (final int[] hashes, final Object[] values, final int size) 
	{
		if (hashes.length == 8) 
		{
			synchronized (HashArraySet.class) 
			{
				if (poolSize8 < 10) 
				{
					values[0] = poolOf8;
					values[1] = hashes;
					// Slots 0 and 1 are overwritten by the links. The rest of the used slots are
					// nulled so that pooled arrays hold no elements.
					for (int i = size - 1; i >= 2; i--)
					{
						values[i] = null;
					}
					poolOf8 = values;
					poolSize8++;
				}
			}
		} 
		else if (hashes.length == 4) 
		{
			synchronized (HashArraySet.class) 
			{
				if (poolSize4 < 10) 
				{
					values[0] = poolOf4;
					values[1] = hashes;
					for (int i = size - 1; i >= 2; i--)
					{
						values[i] = null;
					}
					poolOf4 = values;
					poolSize4++;
				}
			}
		}
	}

	/**
	 * Replaces hashes and values without copying, so callers must keep the old arrays first. A
	 * pooled array is popped off its free list, and its two link slots are cleared before use.
	 */
	public void allocate (final int arraySize) 
	{
		Object[] newValues = null;
		if (arraySize == 8) 
		{
			synchronized (HashArraySet.class) 
			{
				if (poolOf8 != null) 
				{
					newValues = poolOf8;
					hashes = (int[])newValues[1];
					values = newValues;
					poolOf8 = (Object[])newValues[0];
					newValues[0] = newValues[1] = null;
					poolSize8--;
					return;
				}
			}
		} 
		else if (arraySize == 4) 
		{
			synchronized (HashArraySet.class) 
			{
				if (poolOf4 != null) 
				{
					newValues = poolOf4;
					hashes = (int[])newValues[1];
					values = newValues;
					poolOf4 = (Object[])newValues[0];
					newValues[0] = newValues[1] = null;
					poolSize4--;
					return;
				}
			}
		}
		hashes = new int[arraySize];
		values = new Object[arraySize];
	}

	public int indexOfNull () 
	{
		final int N = size;
		// the null's index, if present, is among the entries with hash 0
		if (N == 0)
			return -1;
		// A negative result is passed straight back. add turns it into an insertion point with ~.
		int index = InputHandler.binarySearch(N, 0, hashes);
		if (index < 0) // Early exit if index is not found
			return index;
		// If the first entry is null, it's at index; otherwise keep searching
		if (values[index] == null)
			return index;
		// search for the null after the index we already have
		int end;
		for (end = index + 1; end < N && hashes[end] == 0; end++) {
			// If we find null, we'll return this position
			if (values[end] == null)
				return end;
		}
		// check for null before index; most likely, there won't be another 0 hashCode, but just in case
		index--;
		for (; index >= 0 && hashes[index] == 0; index--) {
			if (values[index] == null)
				return index;
		}
		// again, if we haven't found anything, return the bit-not of the end of the 0s
		return ~end;
	}

	/**
	 * value must not be null, because equals is called on it. Null keys go through indexOfNull
	 * instead.
	 */
	public int indexOfHashed (final int hash, final Object value) 
	{
		final int N = size;
		if (N == 0)
			return -1;
		int index = InputHandler.binarySearch(N, hash, hashes);
		if (index < 0) // Early exit if index is not found
			return index;
		// If the first entry is found, it's at index; otherwise keep searching
		if (value.equals(values[index]))
			return index;
		// search for the value after the index we already have
		int end;
		for (end = index + 1; end < N && hashes[end] == hash; end++) {
			// If we find the value, we'll return this position
			if (value.equals(values[end]))
				return end;
		}
		// check for value before index; most likely, there won't be another diff object with the same hashCode, but just in case
		index--;
		for (; index >= 0 && hashes[index] == hash; index--) {
			if (value.equals(values[index]))
				return index;
		}
		// again, if we haven't found anything, return the bit-not of the end of the matching hashes
		return ~end;
	}

	public boolean add (Object key) 
	{
		int hash, index;
		if (key == null) 
		{
			hash = 0;
			index = indexOfNull();
		} 
		else 
		{
			hash = key.hashCode();
			index = indexOfHashed(hash, key);
		}
		// A non-negative index means the key is already present, so the set is left unchanged.
		if (index >= 0)
			return false;
		index = ~index;
		if (size >= hashes.length) 
		{
			// Allocate a new array with an advantageous size
			final int arraySize = (size < 4 ? 4 : (size >= 8 ? ((size >> 1) + size) : 8));
			final int oldCount = size;
			final int[] oldHashes = hashes;
			final Object[] oldValues = values;
			allocate(arraySize);
			if (hashes.length > 0) 
			{
				System.arraycopy(oldHashes, 0, hashes, 0, oldHashes.length);
				System.arraycopy(oldValues, 0, values, 0, oldValues.length);
			}
			// The old arrays are released only after their contents are copied. They return to the
			// pool only if their length is 4 or 8.
			recycleArrays(oldHashes, oldValues, oldCount);
		}
		// Shifts the tail right by one to open the slot, which keeps hashes sorted.
		if (index < size) 
		{
			System.arraycopy(hashes, index, hashes, index + 1, size - index);
			System.arraycopy(values, index, values, index + 1, size - index);
		}
		hashes[index] = hash;
		values[index] = key;
		size++;
		return true;
	}

	public boolean addAll (Collection coll) 
	{
		int cSize = coll.size();
		// Grows once to hold every incoming element, so the add calls below rarely need to
		// reallocate. Duplicates leave part of this space unused.
		int arraySize = size + cSize;
		if (hashes.length < arraySize) 
		{
			final int oldCount = size;
			final int[] oldHashes = hashes;
			final Object[] oldValues = values;
			allocate(arraySize);
			if (oldCount > 0) 
			{
				System.arraycopy(oldHashes, 0, hashes, 0, oldCount);
				System.arraycopy(oldValues, 0, values, 0, size);
			}
			recycleArrays(oldHashes, oldValues, size);
		}
		boolean added = false;
		for (Object s : coll)
		{
			// The non-short-circuit | makes sure add runs for every element, even after added is
			// already true.
			added = add(s) | added;
		}
		return added;
	}

	public void clear () 
	{
		// When size is 0, the current arrays are kept, even if they have capacity.
		if (size != 0) 
		{
			recycleArrays(hashes, values, size);
			hashes = EMPTY_HASHES;
			values = EMPTY_VALUES;
			size = 0;
		}
	}

	public boolean contains (Object key) 
	{
		return indexOf(key) >= 0;
	}

	public boolean containsAll (Collection coll) 
	{
		for (Object o : coll)
		{
			if (!contains(o)) return false;
		}
		return true;
	}

	public boolean equals (Object o) 
	{
		if (this == o) return true;
		if (o instanceof Set) 
		{
			Set set = (Set)o;
			// Equal sizes plus every element of this set being contained in the other set means
			// the two sets are equal.
			if (size != set.size()) return false;
			try 
			{
				for (int i = 0; i < size; i++) 
				{
					if (!set.contains(values[i])) return false; // Will automatically throw a ClassCastException if a different type
				}
				return true;
			} 
			catch (NullPointerException e) 
			{
				return false;
			} 
			catch (ClassCastException e) 
			{
				return false;
			}
		}
		return false;
	}

	/**
	 * The sum of the element hash codes, with null counting as 0, as the Set contract requires.
	 * Overflow wraps silently.
	 */
	public int hashCode () 
	{
		int h = 0;
		int[] hs = hashes;
		int N = size;
		for (int i = 0; i < N; i++) 
		{
			h += hs[i];
		}
		return h;
	}

	public int indexOf (Object key) 
	{
		if (key == null) return indexOfNull();
		return indexOfHashed(key.hashCode(), key);
	}

	public boolean isEmpty () 
	{
		return size <= 0;
	}

	public Iterator iterator () 
	{
		if (iteratorHost == null) iteratorHost = new ListAdapter(this);
		if ((iteratorHost.wrappedItems) == null) iteratorHost.wrappedItems=new SetIterator((iteratorHost));
		// Every call asks the same cached SetIterator for its iterator.
		return ((SetIterator) iteratorHost.wrappedItems).iterator();
	}

	public void removeAt (int index) 
	{
		Object out = values[index];
		// Removing the last element releases the arrays and falls back to the shared empty ones.
		if (size <= 1) 
		{
			recycleArrays(hashes, values, size);
			hashes = EMPTY_HASHES;
			values = EMPTY_VALUES;
			size = 0;
		} 
		else 
		{
			// Shrinks when capacity is above 8 and fewer than a third of the slots are used. For
			// example, capacity 36 with size 11 gives a new capacity of 11 + 5 = 16. Capacity 18
			// with size 5 gives 8.
			if (hashes.length > 8 && size < hashes.length / 3) 
			{
				final int arraySize = size > 8 ? size + (size >> 1) : 8;
				size--;
				final int[] oldHashes = hashes;
				final Object[] oldValues = values;
				allocate(arraySize);
				// Copies the slots before index and after index into the new arrays, leaving out
				// the removed slot.
				if (index > 0) 
				{
					System.arraycopy(oldHashes, 0, hashes, 0, index);
					System.arraycopy(oldValues, 0, values, 0, index);
				}
				if (index < size) 
				{
					System.arraycopy(oldHashes, index + 1, hashes, index, size - index);
					System.arraycopy(oldValues, index + 1, values, index, size - index);
				}
			} 
			else 
			{
				size--;
				if (index < size) 
				{
					System.arraycopy(hashes, index + 1, hashes, index, size - index);
					System.arraycopy(values, index + 1, values, index, size - index);
				}
				// Clears the vacated slot so the set keeps no reference to it. The stale hash
				// beyond size is ignored.
				values[size] = null;
			}
		}
	}

	public boolean remove (Object key) 
	{
		int index = indexOf(key);
		if (index >= 0) 
		{
			removeAt(index);
			return true;
		}
		return false;
	}

	public boolean removeAll (Collection coll) 
	{
		boolean removed = false;
		for (Object o : coll)
		{
			removed = remove(o) | removed;
		}
		return removed;
	}

	public boolean retainAll (Collection coll) 
	{
		boolean removed = false;
		// Walks backwards, so the shifting done by removeAt never moves an entry that has not been
		// checked yet.
		for (int i = size - 1; i >= 0; i--) 
		{
			if (!coll.contains(values[i])) 
			{
				removeAt(i);
				removed = true;
			}
		}
		return removed;
	}

	public int size () 
	{
		return size;
	}

	public Object[] toArray () 
	{
		Object[] toReturn = new Object[size];
		System.arraycopy(values, 0, toReturn, 0, size);
		return toReturn;
	}

	public String toString () 
	{
		if (isEmpty()) return "{}";
		StringBuilder buffer = new StringBuilder(14 * size);
		buffer.append('{');
		for (int i = 0; i < size; i++) 
		{
			if (i > 0) buffer.append(", ");
			Object value = values[i];
			// A set that contains itself prints a marker instead of recursing.
			buffer.append(value != this ? value : "(this Set)");
		}
		buffer.append('}');
		return buffer.toString();
	}

	public Object[] toArray (Object[] array) 
	{

		if(array.length < size) {
			// A larger array of the same component type is made when the given one is too small.
			array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
		}

		System.arraycopy(values, 0, array, 0, size);

		// A null follows the last element when the array has room, as the Collection contract
		// asks.
		if(array.length > size) {
			array[size] = null;
		}

		return array;
	}
	/**
	 * The head of the free list of length-8 arrays. poolSize8 counts its entries.
	 */
	public static Object[] poolOf8;
	public static int poolSize8;
	public static Object[] poolOf4;
	public static int poolSize4;

	/**
	 * These are never pooled, because recycleArrays accepts only lengths 4 and 8.
	 */
	public static final int[] EMPTY_HASHES = {};
	public static final Object[] EMPTY_VALUES = {};
}
