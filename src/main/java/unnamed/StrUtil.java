/*
 * Stateless static helpers: two text builders and two identical linear position sums.
 */
package unnamed;

/**
 * Small shared text helpers and the row text positions of the system menu.
 */
public final class StrUtil {

    public static StringBuilder toBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static String appendLine(StringBuilder builder, String text, String suffix) {
        // Appends into the caller's builder and returns everything it holds so far, not just the
        // two pieces.
        return builder.append(text).append(suffix).toString();
    }

    /** For example ("tree_", 12) gives "tree_12". */
    public static String indexedName(String prefix, int index) {
        return prefix + index;
    }

    // Row positions: index * rowHeight + base + offset
    public static int centerText(int index, int rowHeight, int base, int offset) {
        return index * rowHeight + base + offset;
    }

    public static int alignText(int index, int rowHeight, int base, int offset) {
        // Same sum as centerText: index 3, height 20, base 10 and offset 4 give 74.
        return index * rowHeight + base + offset;
    }
}
