/*
 * Holds one label's geometry and texts as plain mutable fields. ORDER sorts labels by baseline y,
 * smallest first, by subtracting the two y values.
 */
package unnamed;

import java.util.Comparator;

/**
 * A name label on the map (MapScreen): centre x, baseline y and size in map pixels, the name
 * and the title drawn above it.
 */
public final class MapLabel {
    // Top to bottom, so the overlap pass in MapScreen lifts the lower of two labels (inferred:
    // the order is not in the tree).
    public static final Comparator ORDER = (a, b) -> ((MapLabel) a).y - ((MapLabel) b).y;

    public int x;
    public int y;
    public int width;
    public int height;
    public String name;
    public String title;
}
