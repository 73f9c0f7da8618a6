/*
 * A Drawable that draws nothing and reports itself translucent. Its static helpers compute shadow
 * offsets, adding the corner radius times (1 − cos 45°), about 0.293, when interact is true.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class ShadowDrawable extends Drawable
{
	public static final double COS45 = Math.cos(Math.toRadians(45.0D));

	public static float scaledOffset(float radius, float cornerRadius, boolean interact)
	{
		// Scales the radius by 1.5 first; for example, radius 4 and corner 10 with interact give 6
		// + 2.93 = 8.93.
		float f = radius * 1.5F;
		if (interact) {
			return (float)(f + (1.0D - COS45) * cornerRadius);
		}
		return f;
	}

	public static float baseOffset(float maxShadowSize, float cornerRadius, boolean interact)
	{
		// Same corner term as scaledOffset, but the shadow size is used unscaled.
		if (interact) {
			return (float)(maxShadowSize + (1.0D - COS45) * cornerRadius);
		}
		return maxShadowSize;
	}

	@Override
	public void draw(Canvas canvas) {}

	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
