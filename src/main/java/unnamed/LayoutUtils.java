/*
 * Computes, with integer division at each step, how tall each slot row may be.
 */
package unnamed;

/**
 * Layout helper of the slot button rows (BaseScreen3.layoutSlots).
 */
public final class LayoutUtils {
    // the row spacing, which is also the rows' height: the room below a centred panel of the given
    // height (half the height left) less a gap, shared by parts - 1 rows, so that the rows laid out
    // at height and height + spacing, each spacing high, neither overlap nor leave the screen
    // (300 - 240 gives 14: rows at 240 and 254, ending at 268; inferred)
    public static int computeSpacing(int screenHeight, int panelHeight, int parts, int gap) {
        // parts must be at least 2, because a value of 1 divides by zero and throws
        // ArithmeticException.
        return ((screenHeight - panelHeight) / 2 - gap) / (parts - 1);
    }
}
