/*
 * Adds no behavior to ViewGroup.MarginLayoutParams; its three constructors pass their arguments
 * straight to the matching superclass constructors.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class MarginParams extends ViewGroup.MarginLayoutParams {
    public MarginParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public MarginParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarginParams(int width, int height) {
        super(width, height);
    }
}
