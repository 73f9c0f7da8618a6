/*
 * A final PopupWindow subclass built with the four-argument styled constructor; both
 * showAsDropDown variants and the five-argument update are overridden only to forward each call
 * unchanged to PopupWindow, so it behaves exactly like the platform class.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public final class DropdownPopup extends PopupWindow {

  public DropdownPopup(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
  }

  @Override
  public final void showAsDropDown(View paramView, int paramInt1, int paramInt2) {
    super.showAsDropDown(paramView, paramInt1, paramInt2);
  }

  @Override
  public final void showAsDropDown(View paramView, int paramInt1, int paramInt2, int paramInt3) {
    super.showAsDropDown(paramView, paramInt1, paramInt2, paramInt3);
  }

  @Override
  public final void update(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    super.update(paramView, paramInt1, paramInt2, paramInt3, paramInt4);
  }
}
