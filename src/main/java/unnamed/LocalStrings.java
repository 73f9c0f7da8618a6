/*
 * Holds the boost floating text and translateText, which returns its argument unchanged, so a null
 * text comes back null.
 */
package unnamed;

/**
 * Game text shown by the network client, and the hook that turns a server text into display text.
 */
public final class LocalStrings {
    // Floating text when the current target can be boosted
    public static final String highlightKey = "Tăng cường!";

    /**
     * Display text for a name or description sent by the server. The server already sends the
     * game's language, so the text is returned as it came.
     */
    public static String translateText(String text) {
        return text;
    }
}
