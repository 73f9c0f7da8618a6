/*
 * Focus listener bound to one SearchView; its callback ignores both arguments and only touches the
 * stored view.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchViewFocusListener implements android.view.View.OnFocusChangeListener
{

	public SearchViewFocusListener(SearchView view)
	{
		searchView = view;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		searchView.getClass();
	}

	public final SearchView searchView;
}
