/*
 * Holds static state shared with the path worker and a shortest-route search. A request is posted
 * by setting its end points, setting requested and notifying on lock; the worker appends the route
 * to path. reset() drops the route and the request. expandPath runs Dijkstra's algorithm over a
 * table of "x_y" keys, with edge lengths taken as straight-line distance.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * State shared with the path worker (PreloadTask default case): a request from start to end is
 * posted with requested = true and a notify on lock; the route found is appended to path.
 */
public final class Clock {
    public static boolean active;
    /**
     * Monitor that requests are notified on.
     */
    public static final Object lock = new Object();
    // Route points (Position) still to walk.
    public static final Vector path = new Vector();
    public static boolean requested;
    // 1 waiting, 2 resolving end points, 0 searching
    public static int state;
    public static int startX;
    public static int startY;
    public static int endX;
    public static int endY;

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Drops the route and any pending request. */
    public static void reset() {
        // Leaves state and the end points unchanged.
        path.removeAllElements();
        requested = false;
    }

    /**
     * Shortest route from startKey to endKey over nodes ("x_y" -> Vector of neighbour keys), by
     * straight-line length. A route no longer than result.mType replaces result.paths (the keys
     * after startKey up to endKey) and becomes the new limit. The meaning of mode is not known; it
     * is not used.
     */
    public static void expandPath(PathResult result, String startKey, String endKey, int mode, Hashtable nodes) {
        // Best known distance per key; prev records where each key was reached from.
        Hashtable dist = new Hashtable();
        Hashtable prev = new Hashtable();
        Vector open = new Vector();
        dist.put(startKey, Double.valueOf(0));
        open.add(startKey);
        while (!open.isEmpty()) {
            // A linear scan of the open list picks the nearest key each round, so the cost grows
            // with the square of the number of nodes.
            String best = null;
            double bestDist = Double.MAX_VALUE;
            for (Enumeration e = open.elements(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                double d = ((Double) dist.get(key)).doubleValue();
                if (d < bestDist) {
                    bestDist = d;
                    best = key;
                }
            }
            open.remove(best);
            // Stops once endKey is picked, since with lengths that are never negative its distance
            // can no longer shrink.
            if (best.equals(endKey)) break;
            Vector next = (Vector) nodes.get(best);
            // A key with no entry in nodes is a dead end.
            if (next == null) continue;
            Position from = Position.parse(best);
            for (int i = 0; i < next.size(); i++) {
                String key = (String) next.get(i);
                Position to = Position.parse(key);
                // Example: from "0_0" to "3_4" adds 5.
                double d = bestDist + Math.hypot(to.x - from.x, to.y - from.y);
                Double known = (Double) dist.get(key);
                if (known == null || d < known.doubleValue()) {
                    // A key joins the open list only the first time it is reached.
                    if (known == null) open.add(key);
                    dist.put(key, Double.valueOf(d));
                    prev.put(key, best);
                }
            }
        }
        Double total = (Double) dist.get(endKey);
        // An unreachable end, or a route longer than the current limit, leaves result unchanged.
        if (total == null || total.doubleValue() > result.mType) return;
        Vector route = new Vector();
        // Walks prev back from endKey, so the route holds the keys after startKey, ending with
        // endKey. When startKey equals endKey, the route is empty.
        for (String key = endKey; key != null && !key.equals(startKey); key = (String) prev.get(key)) {
            route.insertElementAt(key, 0);
        }
        // The limit is rounded up. Example: a length of 7.2 sets 8, so a later route of length up
        // to 8 can still replace this one.
        result.mType = (int) Math.ceil(total.doubleValue());
        result.paths = route;
    }
}
