/*
 * Stateless helpers whose two methods do the same thing: append two texts to the caller's builder
 * and return its whole content so far.
 */
package unnamed;

/**
 * Small shared text helpers that join on a StringBuilder.
 */
public final class StringUtils {

    public static String append(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    public static String joinWords(StringBuilder builder, String text, String separator) {
        return builder.append(text).append(separator).toString();
    }
}
