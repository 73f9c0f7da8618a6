package unnamed;

/**
 * Game text: currency units shown after an amount (StatusLabel).
 */
public final class UiLabels {
    public static final String[] labels = {"vàng", "ngọc", "điểm", "xu"};
}
