package unnamed;

import java.util.Comparator;

public class Position extends Bounds implements Cloneable {
    // Draw order of actors (SortComparator case 1).
    public static final Comparator DEPTH_ORDER = new SortComparator(1);

    public static Position of(int x, int y) {
        Position position = new Position();
        position.set(x, y);
        return position;
    }

    /** Reads the "x_y" keys of the path table. */
    public static Position parse(String key) {
        int split = key.indexOf('_');
        return of(Integer.parseInt(key.substring(0, split).trim()), Integer.parseInt(key.substring(split + 1).trim()));
    }

    @Override
    public final Position clone() {
        return of(this.x, this.y);
    }
}
