/*
 * Constant labels for the talisman stats panel; costPrompt has one # that the caller swaps for the
 * amount before it is shown.
 */
package unnamed;

/**
 * Game text: the talisman stats panel and its confirm prompts. A "#" is replaced by the caller.
 */
public final class LocaleText {
    public static final String statsTitle = "Bùa: ";
    public static final String levelLabel = "Cấp: ";
    public static final String expLabel = "Kinh nghiệm: ";
    public static final String costPrompt = "Bạn có muốn dùng # vàng không?";
    public static final String slotSelectedPrefix = "Đã chọn ô ";
}
