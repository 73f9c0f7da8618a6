package unnamed;

/**
 * Game text: currency units shown after an amount (StatusLabel).
 */
public final class UiLabels {
    // StatusLabel (status 0) shows 2 under every amount field: gold, counts, seconds, so it names no unit
    public static final String[] labels = {"vàng", "ngọc", "", "xu"};
}
