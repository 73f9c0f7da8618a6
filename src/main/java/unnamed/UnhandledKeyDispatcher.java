/*
 * Routes a key event that no view handled: findKeyTarget walks a view tree depth-first, children
 * from last to first. At each view registered in viewMap, it asks the listeners stored in that
 * view's tag to take the event. It returns the first view whose listener handles it. While viewMap
 * is null, nothing is ever found.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrato.gronew.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher {
    public static final ArrayList unhandledListeners = new ArrayList();
    
    public WeakHashMap viewMap = null;
    public SparseArray tagMap = null;
    public WeakReference lastFocused = null;

    /**
     * Listeners are asked last-added first, and the first one that handles the key event stops the
     * search.
     */
    public static boolean dispatchUnhandled(final View view, final KeyEvent keyEvent) {
        // The listener list lives in the view's tag under tag_unhandled_key_listeners; a view
        // without that tag has no listeners and yields false.
        final ArrayList unhandledListeners = (ArrayList)view.getTag(R.id.tag_unhandled_key_listeners);
        if(unhandledListeners != null) {
            for(int i = unhandledListeners.size() - 1; i >= 0; --i) {
                if(((UnhandledKeyListener) unhandledListeners.get(i)).onUnhandledKeyEvent(view, keyEvent)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final View findKeyTarget(final View view, final KeyEvent keyEvent) {
        // A view missing from viewMap ends the search for its whole subtree, so children are
        // reached only through registered parents.
        boolean b = this.viewMap != null && this.viewMap.containsKey(view);
        if (!b) {
            return null;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup contextMenu = (ViewGroup)view;
            int i = contextMenu.getChildCount() - 1;
            while (i >= 0) {
                final View keyTarget = this.findKeyTarget(contextMenu.getChildAt(i), keyEvent);
                if (keyTarget != null) {
                    return keyTarget;
                }
                --i;
            }
        }
        // Children are tried before their parent, so the deepest registered view whose listener
        // handles the event is returned.
        b = dispatchUnhandled(view, keyEvent);
        if (b) {
            return view;
        }
        return null;
    }

}
