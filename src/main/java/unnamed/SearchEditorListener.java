/*
 * An editor-action listener for a SearchView's query field. When the text has non-whitespace
 * content, it hides the soft keyboard and closes the suggestion drop-down.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        SearchView$SearchAutoComplete searchAutoComplete = this.searchView.mSearchSrcTextView;
        Editable searchEditable = searchAutoComplete.getText();
        if (searchEditable != null && TextUtils.getTrimmedLength(searchEditable) > 0) {
            boolean refocus = false;
            searchAutoComplete.setImeVisibility(refocus);
            searchAutoComplete.dismissDropDown();
        }

        // Always returns true, so the action counts as handled even when the query is blank and
        // nothing else happens.
        return true;
    }
}
