/*
 * Layout-change listener that realigns a SearchView's suggestion dropdown with an anchor view
 * whenever a layout change is reported. It combines the anchor width, the left padding of oRCBsMw,
 * the padding of the dropdown background and an optional icon offset. From these it sets the
 * dropdown's horizontal offset and width on CfkF.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.ixrato.gronew.R;

public final class SearchDropdownLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchDropdownLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SearchView searchView = this.searchView;
        View anchor = searchView.TAxCa;
        // Keeps the suggestion dropdown aligned with the anchor view.
        if (anchor.getWidth() > 1) {
            // Anchors 0 or 1 px wide are skipped, leaving the previous dropdown settings
            // untouched.
            Resources resources = searchView.getContext().getResources();
            int anchorPadding = searchView.oRCBsMw.getPaddingLeft();
            Rect dropDownPadding = new Rect();
            boolean isRtl = ViewLayoutUtils.isLayoutRtl(searchView);
            int iconOffset;
            // When NyhpIQrP is set, the icon offset is the icon width plus the text left padding;
            // otherwise it is 0.
            if (searchView.NyhpIQrP) {
                int iconWidth = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + iconWidth;
            } else {
                iconOffset = 0;
            }
            AutoCompleteTextView textView = searchView.CfkF;
            textView.getDropDownBackground().getPadding(dropDownPadding);
            // In RTL the offset only cancels the background's left padding. As an LTR example,
            // anchor 300, padding 8, background 4 and 4, and no icon give an offset of 8 - 4 = 4
            // and a width of 300 + 4 + 4 - 8 = 300.
            textView.setDropDownHorizontalOffset(isRtl ? -dropDownPadding.left : anchorPadding - (dropDownPadding.left + iconOffset));
            textView.setDropDownWidth(anchor.getWidth() + dropDownPadding.left + dropDownPadding.right + iconOffset - anchorPadding);
        }
    }
}
