package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Small shared helpers: text joins on a StringBuilder and the row/column position sums used by
 * the screens.
 */
public final class StringUtil {

    public static String concatWith(String a, String b) {
        return a + b;
    }

    /** For example ("0", 7) gives "07" and ("tree_", 12) gives "tree_12". */
    public static String prefixedInt(String prefix, int n) {
        return prefix + n;
    }

    public static void appendValueTo(int n, StringBuilder builder, String suffix) {
        builder.append(n).append(suffix);
    }

    /** Appends both texts and hands back the game config, whose tables the caller reads next. */
    public static GameConfig2 appendAndGetConfig(StringBuilder builder, String text, String suffix) {
        builder.append(text).append(suffix);
        return GameConfig2.getInstance();
    }

    // Positions: index * step + base + offset, e.g. the y of line i in a list
    public static int offsetPosition(int index, int step, int base, int offset) {
        return index * step + base + offset;
    }

    // Positions of equal cells with a gap: (size + gap) * index + start
    public static int keyPosition(int size, int gap, int index, int start) {
        return (size + gap) * index + start;
    }

    /** Panel height for a line count: (lines + extra) * lineHeight + padding. */
    public static int clamp(int lines, int extra, int lineHeight, int padding) {
        return (lines + extra) * lineHeight + padding;
    }

    /** The height of a drop-down's rows under its header (ScrollingItemList): rows * rowHeight + header + border. */
    public static int computeRowCount(int rows, int rowHeight, int header, int border) {
        return rows * rowHeight + header + border;
    }

    /** The exception handlers registered as services. */
    public static Iterator loadServices() {
        return ServiceLoader.load(ExceptionHandler.class, ExceptionHandler.class.getClassLoader()).iterator();
    }
}
