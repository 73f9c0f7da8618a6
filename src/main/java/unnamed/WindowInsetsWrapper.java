/*
 * Insets wrapper that ignores change notifications; inset() shrinks the wrapped insets and rewraps
 * the result with no platform WindowInsets attached.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsWrapper extends CutoutWindowInsets {
    public WindowInsetsWrapper(CompatInsets compatInsets, WindowInsets windowInsets) {
        super(compatInsets, windowInsets);
    }

    @Override
    public void onInsetsChanged(EdgeInsets edgeInsets) {
    }

    @Override
    public CompatInsets inset(int left, int top, int right, int bottom) {
        return CompatInsets.wrap(this.insets.inset(left, top, right, bottom), null);
    }
}
