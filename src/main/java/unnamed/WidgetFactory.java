package unnamed;

// Small shared helpers of the screens
public final class WidgetFactory {

    // Points the hint marker at (x, y + dy); returns the config that holds it
    public static GameConfig2 createPopup(int y, int dy, Cooldown marker, int x) {
        marker.moveTo(x, y + dy);
        return GameConfig2.getInstance();
    }

    // base plus a step of 0..range-1 that advances every period ticks
    public static int makeSprite(int tick, int period, int range, int base) {
        return base + tick / period % range;
    }

    // where a span of inner starts when centred in outer (divisor 2), shifted by offset
    public static int centerOffset(int outer, int inner, int divisor, int offset) {
        return (outer - inner) / divisor + offset;
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
