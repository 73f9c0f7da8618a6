/*
 * Constant strings with no logic; editing a value changes the keyboard's button labels or its
 * too-fast warning.
 */
package unnamed;

/**
 * Game text: the on-screen keyboard.
 */
public final class GameTexts {
    public static final String tooSoonMessage = "Bạn thao tác quá nhanh, vui lòng chờ";
    public static final String sendLabel = "Gửi";
    public static final String doneLabel = "Xong";
}
