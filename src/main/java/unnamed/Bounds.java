package unnamed;

/**
 * A position with optional outline: x/y are a point, a rectangle's corner or an angle range
 * (x = start, y = end); points, when set, is a closed polygon or a line segment.
 */
public class Bounds {
    public short x;
    public short y;
    public Position[] points;

    public static Bounds of(int x, int y) {
        Bounds bounds = new Bounds();
        bounds.x = (short) x;
        bounds.y = (short) y;
        return bounds;
    }

    public final void set(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    /** Even-odd test of the point against the polygon in points. */
    public final boolean contains(int px, int py) {
        boolean inside = false;
        for (int i = 0, j = this.points.length - 1; i < this.points.length; j = i++) {
            Position a = this.points[i];
            Position b = this.points[j];
            if ((a.y > py) != (b.y > py) && px < (b.x - a.x) * (py - a.y) / (double) (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Where the segment start..end crosses the first two points, or null. */
    public final Position intersect(Position start, Position end) {
        return AppUtils.segmentIntersection(this.points[0], this.points[1], start, end);
    }
}
