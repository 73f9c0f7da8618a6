package unnamed;

/**
 * Layout helper of the slot button rows (BaseScreen3.layoutSlots).
 */
public final class LayoutUtils {
    // the row spacing: the height left below a panel of the given height, in equal parts
    // (parts * divisor of it; inferred)
    public static int computeSpacing(int screenHeight, int panelHeight, int parts, int divisor) {
        return (screenHeight - panelHeight) / (parts * divisor);
    }
}
