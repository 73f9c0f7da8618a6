/*
 * Integer scaling with multiplication before division, so truncation happens once: 50 * 76 / 100 +
 * 10 = 48.
 */
package unnamed;

public final class Geometry {

    /** value * num / den + base, e.g. an offset drawn at 76% of its size from base. */
    public static int scaleInt(int value, int num, int den, int base) {
        return value * num / den + base;
    }
}
