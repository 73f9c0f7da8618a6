/*
 * Color math on packed ARGB ints. blend composites one color over another using both alphas.
 * xyzToRgb converts CIE XYZ to gamma-encoded sRGB, clamping each channel to 0 to 255.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    public static final int ZERO;

    // Composites color1 over color2.
    public static int blend(int color1, int color2) {
        int alpha1 = Color.alpha(color2);
        int alpha2 = Color.alpha(color1);
        // Output alpha follows the over operator; e.g. two alphas of 128 give 255 - 127 * 127 /
        // 255 = 255 - 63 = 192.
        int alpha = 255 - (255 - alpha2) * (255 - alpha1) / 255;
        return Color.argb(alpha, blendChannel(Color.red(color1), alpha2, Color.red(color2), alpha1, alpha), blendChannel(Color.green(color1), alpha2, Color.green(color2), alpha1, alpha), blendChannel(Color.blue(color1), alpha2, Color.blue(color2), alpha1, alpha));
    }

    public static int blendChannel(int color1, int a1, int color2, int a2, int alpha) {
        // A combined alpha of zero means both inputs are fully transparent, and returning 0 avoids
        // dividing by zero below.
        if (alpha == 0) {
            return 0;
        }
        // Weights color1 by its own alpha and color2 by its alpha times what color1 lets through,
        // then divides by the output alpha to un-premultiply.
        return (color1 * 255 * a1 + color2 * a2 * (255 - a1)) / (alpha * 255);
    }

    // Converts CIE XYZ (0..100) to an sRGB color.
    public static int xyzToRgb(double x, double y, double z) {
        double x2 = (3.2406 * x + -1.5372 * y + -0.4986 * z) / 100.0;
        double y2 = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100.0;
        double z2 = (y * -0.204 + x * 0.0557 + 1.057 * z) / 100.0;
        double r;
        // Linear values above 0.0031308 take the sRGB power curve with exponent 1/2.4; smaller
        // ones use the linear segment 12.92x.
        if (x2 > 0.0031308) {
            r = 1.055 * Math.pow(x2, 0.4166666666666667) - 0.055;
        } else {
            r = 12.92 * x2;
        }

        double g;
        if (y2 > 0.0031308) {
            g = 1.055 * Math.pow(y2, 0.4166666666666667) - 0.055;
        } else {
            g = 12.92 * y2;
        }

        double b;
        if (z2 > 0.0031308) {
            b = 1.055 * Math.pow(z2, 0.4166666666666667) - 0.055;
        } else {
            b = 12.92 * z2;
        }

        // Out-of-gamut input can give channels below 0 or above 1, so each rounded value is
        // clamped before packing.
        return Color.rgb(constrain((int)Math.round(r * 255.0)), constrain((int)Math.round(g * 255.0)), constrain((int)Math.round(b * 255.0)));
    }

    private static int constrain(int amount) {
        return amount < 0 ? 0 : (amount > 255 ? 255 : amount);
    }

    static {
        ZERO = 0;
        new ThreadLocal();
    }
}
