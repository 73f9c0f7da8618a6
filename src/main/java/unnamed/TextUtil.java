/*
 * Provides four one-line join helpers and a frame counter, none of which keeps state.
 */
package unnamed;

/**
 * Small shared text helpers that join on a StringBuilder, and one animation offset.
 */
public final class TextUtil {

    public static StringBuilder builder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder createStringBuilder(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    /**
     * Appends to the caller's builder before toString, so a reused builder still holds the added
     * text.
     */
    public static String appendAndClose(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    public static String appendLine(StringBuilder builder, int n, String suffix) {
        return builder.append(n).append(suffix).toString();
    }

    /** Frame step of a looping animation: ticks / rate % frames + base. */
    public static int animOffset(int ticks, int rate, int frames, int base) {
        // / and % run left to right: ticks 25, rate 4, frames 3, base 10 gives 6 % 3 + 10 = 10. A
        // rate of 0 throws ArithmeticException.
        return ticks / rate % frames + base;
    }
}
