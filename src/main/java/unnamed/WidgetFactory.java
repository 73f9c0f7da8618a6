/*
 * Static layout helpers: one moves a marker and returns the shared config, the other does centring
 * arithmetic.
 */
package unnamed;

// Small shared helpers of the screens
public final class WidgetFactory {

    // Points the hint marker at (x, y + dy); returns the config that holds it
    public static GameConfig2 createPopup(int y, int dy, Cooldown marker, int x) {
        marker.moveTo(x, y + dy);
        return GameConfig2.getInstance();
    }

    // where a span of inner starts when centred in outer (divisor 2), shifted by offset
    public static int centerOffset(int outer, int inner, int divisor, int offset) {
        // Integer division truncates, so outer 100, inner 33, divisor 2 and offset 4 gives 67 / 2
        // = 33, plus 4 = 37.
        return (outer - inner) / divisor + offset;
    }
}
