/*
 * Stateless helpers: newBuilder seeds a builder, and concat appends two pieces to the caller's
 * builder and returns all of its text so far.
 */
package unnamed;

/**
 * Small shared text helpers that join on a StringBuilder.
 */
public final class StringHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static String concat(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }
}
