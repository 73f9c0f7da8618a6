/*
 * LinearLayout layout params whose three constructors pass straight to the superclass: from XML
 * attributes, from a width and height, or copied from other ViewGroup params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExtendedLayoutParams extends LinearLayout.LayoutParams {

  public ExtendedLayoutParams(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public ExtendedLayoutParams(int i, int j)
  {
      super(i, j);
  }

  public ExtendedLayoutParams(ViewGroup.LayoutParams layoutParams)
  {
      super(layoutParams);
  }
}
