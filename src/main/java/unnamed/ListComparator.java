/*
 * Single-method contract for deciding whether two ArrayLists count as equal.
 */
package unnamed;

import java.util.ArrayList;

public interface ListComparator {
    boolean listsEqual(ArrayList first, ArrayList second);
}
