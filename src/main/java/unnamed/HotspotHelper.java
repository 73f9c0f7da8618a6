package unnamed;

import android.view.View;

public final class HotspotHelper {
	
	/**
	 * Specifies a hotspot for drawable
	 * 
	 * @param view The view to which the hotspot will be applied
	 * @param x The x coordinate
	 * @param y The y coordinate
	 */
	public static void setHotspot(final View view, final float x, final float y) {
        // View.drawableHotspotChanged exists only from API 21, so callers must check the platform
        // level first.
        view.drawableHotspotChanged(x, y);
    }

}
