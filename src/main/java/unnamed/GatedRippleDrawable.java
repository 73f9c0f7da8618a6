/*
 * Lets hotspot, visibility, state and drawing calls reach the wrapped drawable only while enabled
 * is true; enabled starts false, so nothing is drawn until it is set.
 */
package unnamed;

import android.graphics.Canvas;

public final class GatedRippleDrawable extends DelegatingDrawable {
    public boolean enabled;

    @Override
    public final void setHotspot(float x, float y) {
        if (this.enabled) {
            super.setHotspot(x, y);
        }
    }

    @Override
    public final void setHotspotBounds(int x, int y, int width, int height) {
        if (this.enabled) {
            super.setHotspotBounds(x, y, width, height);
        }
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        if (this.enabled) {
            return super.setVisible(visible, restart);
        }
        // Returning false reports no visibility change, matching the change that was skipped.
        return false;
    }

    @Override
    public final boolean setState(int[] stateSet) {
        if (this.enabled) {
            // State goes straight to the delegate rather than through the superclass override the
            // other methods use.
            return delegate.setState(stateSet);
        }
        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.enabled) {
            super.draw(canvas);
        }
    }
}
