/*
 * A short-based point that also serves as a rectangle corner or a range, with optional polygon
 * points. of and parse build instances, contains and intersect test against points, and clone
 * copies only x and y.
 */
package unnamed;

import java.util.Comparator;

/**
 * The base of everything placed on screen or map (widgets through Renderer, actors, the pointer
 * anchor; once also called Bounds): a point x/y, also a rectangle's corner or an angle range
 * (x = start, y = end). points, when set, is a closed polygon or a line segment.
 */
public class Position implements Cloneable {
    // Draw order of actors (SortComparator case 1).
    public static final Comparator DEPTH_ORDER = new SortComparator(1);
    public short x;
    public short y;
    public Position[] points;

    public static Position of(int x, int y) {
        Position position = new Position();
        position.setPosition(x, y);
        return position;
    }

    /** Reads the "x_y" keys of the path table. */
    public static Position parse(String key) {
        int split = key.indexOf('_');
        // Example: key "12_ 7" splits at the first underscore and trims both halves, giving (12,
        // 7). A key with no underscore makes indexOf return -1, and substring then throws.
        return of(Integer.parseInt(key.substring(0, split).trim()), Integer.parseInt(key.substring(split + 1).trim()));
    }

    public void setPosition(int x, int y) {
        // Casting to short wraps values outside -32768..32767.
        this.x = (short) x;
        this.y = (short) y;
    }

    /** Even-odd test of the point against the polygon in points. */
    public final boolean contains(int px, int py) {
        boolean inside = false;
        // j trails i by one, so each pass tests the edge from the previous vertex to this one,
        // starting with the closing edge from the last vertex to the first.
        for (int i = 0, j = this.points.length - 1; i < this.points.length; j = i++) {
            Position a = this.points[i];
            Position b = this.points[j];
            // The first test keeps only edges that straddle the horizontal line through py, which
            // also rules out a division by zero on horizontal edges. The second test checks that
            // the crossing lies right of px.
            if ((a.y > py) != (b.y > py) && px < (b.x - a.x) * (py - a.y) / (double) (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Where the segment start..end crosses the first two points, or null. */
    public final Position intersect(Position start, Position end) {
        // Only points[0] and points[1] are used, so this treats points as a single segment.
        return AppUtils.segmentIntersection(this.points[0], this.points[1], start, end);
    }

    @Override
    public Position clone() {
        // The clone is a fresh Position, so subclass fields and points are not carried over.
        return of(this.x, this.y);
    }
}
