package unnamed;

/**
 * Layout helper of the slot button rows (BaseScreen3.layoutSlots).
 */
public final class LayoutUtils {
    // the row spacing: one of parts equal parts of the room below a centred panel of the given
    // height (half the height left), plus a gap, so that the rows laid out at height - 20 + spacing
    // (and + 2 spacing) end inside the screen (300 - 240 gives 12: rows at 232 and 244; inferred)
    public static int computeSpacing(int screenHeight, int panelHeight, int parts, int gap) {
        return (screenHeight - panelHeight) / 2 / parts + gap;
    }
}
