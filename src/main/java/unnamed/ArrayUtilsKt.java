/*
 * Static helpers for arrays and iterables: a list view of an array, a membership test, a size
 * hint, copying into a set, taking a sole char and copying into a list. Each helper but addAllTo
 * first hands its receiver to Checks.checkNotNullParameter, and none of them calls another.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

public class ArrayUtilsKt extends FontProvider {

    public static List asList(Object[] array) {
        Checks.checkNotNullParameter(array, "<this>");
        // Arrays.asList gives a fixed-size view backed by the array, so set writes through to it
        // and add or remove throws UnsupportedOperationException.
        List list = Arrays.asList(array);
        Checks.checkNotNullExpressionValue(list, "asList(this)");
        return list;
    }

    public static boolean contains(Object[] array, Object element) {
        Checks.checkNotNullParameter(array, "<this>");
        boolean found = false;
        int index;
        // A null element is matched by identity, any other through Checks.areEqual, and the loop
        // breaks at the first match: contains([a, null], null) stops at index 1 and returns true,
        // while an empty array returns false.
        if (element == null) {
            int length = array.length;
            index = 0;
            while (true) {
                if (index >= length) {
                    return found;
                }
                if (array[index] == null) {
                    break;
                }
                index++;
            }
        } else {
            int length = array.length;
            index = 0;
            while (true) {
                if (index >= length) {
                    return found;
                }
                if (Checks.areEqual(element, array[index])) {
                    break;
                }
                index++;
            }
        }
        if (index >= 0) {
            found = true;
        }
        return found;
    }

    // Falls back to 10 when the iterable's size is not known.
    public static int sizeOrDefault(Iterable iterable) {
        Checks.checkNotNullParameter(iterable, "<this>");
        // An empty Collection returns 0, not the default.
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        return 10;
    }

    public static final void addAllTo(HashSet set, Object[] elements) {
        // A null elements array throws NullPointerException, and repeated elements end up in the
        // set once.
        for (Object obj : elements) {
            set.add(obj);
        }
    }

    public static char single(char[] chars) {
        Checks.checkNotNullParameter(chars, "<this>");
        // Only a length of exactly 1 returns a value; zero and two or more throw different
        // exceptions.
        switch (chars.length) {
            case 0:
                throw new NoSuchElementException("Array is empty.");
            case 1:
                return chars[0];
            default:
                throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    public static List toList(Object[] array) {
        Checks.checkNotNullParameter(array, "<this>");
        // Empty input returns the shared EmptyListHolder.INSTANCE and one element goes through
        // FontProvider.singletonList; only two or more elements get a new ArrayList copied from
        // the array.
        switch (array.length) {
            case 0:
                return EmptyListHolder.INSTANCE;
            case 1:
                return FontProvider.singletonList(array[0]);
            default:
                return new ArrayList<>(new ArrayIterable(array, false));
        }
    }
}
