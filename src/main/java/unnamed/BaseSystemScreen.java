/*
 * Computes a slot button's x in an evenly spaced row from its index, the cell step, a base x and
 * an offset.
 */
package unnamed;

/**
 * Layout helper of the slot button rows (BaseScreen3.layoutSlots).
 */
public final class BaseSystemScreen {
    // x of slot button index: index * step + base - offset, e.g. (0, 41, 41, 13) gives 28, the
    // 26-pixel button centred on the first cell edge (inferred)
    public static int cellPosition(int index, int step, int base, int offset) {
        return index * step + base - offset;
    }
}
