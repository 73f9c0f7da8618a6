/*
 * Static helpers that pass straight through to a Guava row-sorted table's row key set and row map
 * accessors.
 */
package unnamed;

import com.google.common.collect.RowSortedTable;

import java.util.Map;
import java.util.Set;

public final class TableViews {
   public static Set rowKeySet(RowSortedTable table) {
      return table.rowKeySet_2();
   }

   public static Map rowMap(RowSortedTable table) {
      return table.rowMap_2();
   }
}
