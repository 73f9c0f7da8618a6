/*
 * Static helpers that forward pixel scrolling and scroll-ability checks straight to ListView.
 */
package unnamed;

import android.widget.ListView;

public final class ListViewScroller {

    public static void scrollBy(ListView listView, int amount) {
        listView.scrollListBy(amount);
    }

    public static boolean canScroll(ListView listView, int direction) {
        return listView.canScrollList(direction);
    }
}
