/*
 * A key listener bound to a SearchView that never consumes key events.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchView searchView;

    public SearchKeyListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // getClass here only forces a NullPointerException when searchView is null, and returning
        // false passes the key on to other handlers.
        this.searchView.getClass();
        return false;
    }
}
