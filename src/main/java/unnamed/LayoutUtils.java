package unnamed;

/**
 * Layout helper of the slot button rows (BaseScreen3.layoutSlots).
 */
public final class LayoutUtils {
    // the row spacing: one of parts equal parts of the height left below a panel of the given
    // height, plus a gap, so that the rows laid out at height - 20 + spacing (and + 2 spacing)
    // fall below the panel, apart (300 - 240 in 3 parts plus 2: rows at 242 and 264; inferred)
    public static int computeSpacing(int screenHeight, int panelHeight, int parts, int gap) {
        return (screenHeight - panelHeight) / parts + gap;
    }
}
