/*
 * Static one-line forwards to AutoCompleteTextView methods: one sets the search field's input
 * method mode, the other refreshes its suggestions.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public final class SearchViewHelper {
    public static void setSearchInputMode(SearchView.SearchAutoComplete searchAutoComplete, int i) {
        searchAutoComplete.setInputMethodMode(i);
    }

    public static void refreshAutoComplete(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.refreshAutoCompleteResults();
    }
}
