/*
 * Abstract base for index-addressed key/item storage: subclasses supply getElement, setElement,
 * removeItemAt, the index lookups, add, clear, size and getMap, and copyTo builds on getElement
 * and size. The static helpers compare a Set with any object and trim a Map's keys to a
 * collection. wrapSubMenu and wrapMenuItem keep one CompactMap each, created on first use, so that
 * an ExtendedSubMenu or ExtendedMenuItem is wrapped once and the stored wrapper is returned on
 * later calls. Wrappers are built with the context field, which the no-argument constructor leaves
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ArrayHashMap {
   public Object wrappedItems;
   public Object wrappedSubMenus;
   public Object context;

   public ArrayHashMap(Context context) {
      this.context = context;
   }
   /**
    * Equal when a and b are the same reference, or when b is a Set of the same size whose elements
    * are all in a. A NullPointerException or ClassCastException thrown by containsAll gives false
    * instead of propagating.
    */
   public static boolean setsEqual(final Set a, final Object b) {
      if (a == b) {
          return true;
      }
      if (!(b instanceof Set)) {
          return false;
      }
      final Set<?> b2 = (Set<?>)b;
      try {
          return a.size() == b2.size() && a.containsAll(b2);
      }
      catch (NullPointerException | ClassCastException ex) {
          return false;
      }
  }
  /**
   * Removing through the key-set iterator also removes the entry from map. The return value is
   * true only if the size changed: keys {1,2,3} with collection {2} leave {2} and return true.
   */
  public static boolean retainAllKeys(final Map map, final Collection collection) {
  final  int size = map.size();
  final Iterator iterator = map.keySet().iterator();
   while (iterator.hasNext()) {
      if (!collection.contains(iterator.next())) {
         iterator.remove();
      }
  }
   return size != map.size();
}
   /**
    * Follows the Collection.toArray(T[]) pattern: a too-short array is replaced by a new one of
    * the same component type with exactly size() slots. Slot i receives getElement(i, type), and
    * when the array is longer, the slot at count is set to null while later slots keep their
    * values. For example, size 2 and length 5 give [e0, e1, null, old, old].
    */
   public final Object[] copyTo(Object[] array, int type) {
      int count = this.size();
      if(array.length < count) {
         array = (Object[])Array.newInstance(array.getClass().getComponentType(), count);
      }

      for(int i = 0; i < count; ++i) {
         array[i] = this.getElement(i, type);
      }

      if(array.length > count) {
         array[count] = null;
      }

      return array;
   }
   public abstract Object getElement(int index, int type);
   public abstract void removeItemAt(int index);
   public abstract int indexOfKey(final Object key);
   public abstract int size();

   public abstract void clear();

   public abstract Object setElement(int index, Object item);

   public abstract int indexOfItem(Object item);

   public abstract void add(Object key, Object item);

   public final SubMenu wrapSubMenu(SubMenu menu) {
      if(menu instanceof ExtendedSubMenu) {
         ExtendedSubMenu subMenu = (ExtendedSubMenu)menu;
         if(this.wrappedSubMenus == null) {
            this.wrappedSubMenus = new CompactMap();
         }

         SubMenu wrapper = (SubMenu)((CompactMap)this.wrappedSubMenus).getOrDefault(subMenu, null);
         if(wrapper == null) {
            wrapper = new SubMenuWrapper((Context)this.context, subMenu);
            ((CompactMap)this.wrappedSubMenus).put(subMenu, wrapper);
         }

         return wrapper;
      } else {
         return menu;
      }
   }

   public final MenuItem wrapMenuItem(MenuItem item) {
      if(item instanceof ExtendedMenuItem) {
          ExtendedMenuItem menuItem = (ExtendedMenuItem)item;
          if(this.wrappedItems == null) {
            this.wrappedItems = new CompactMap();
          }

          MenuItem wrapper = (MenuItem)((CompactMap)this.wrappedItems).getOrDefault(menuItem, null);
          if(wrapper == null) {
            wrapper = new MenuHost((Context)this.context, menuItem);
            ((CompactMap)this.wrappedItems).put(menuItem, wrapper);
         }

         return wrapper;
      } else {
         return item;
      }
   }

   public abstract Map getMap();

   public ArrayHashMap() {}
}
