/*
 * Constant Vietnamese texts grouped by screen. Gain and loss messages are built from a prefix, an
 * amount and a unit from suffixes. There are also status labels matched as message lines, tooltip
 * filter texts, merge screen labels and prompt screen texts. Texts that hold a # are templates;
 * the rest are shown as they stand. Editing a constant changes what is matched or shown wherever
 * that exact constant is used.
 */
package unnamed;

/**
 * Game text: stat change messages, merge and prompt screens. A "#" is replaced by the caller.
 */
public final class LocalizedStrings {
    // Stat change messages: gain/loss, amount, then the unit
    public static final String gainPrefix = "Nhận được";
    public static final String lossPrefix = "Mất";
    // Units: 0 energy, 1 resources, 2 gold (Creature.experience holds it), 3 attack
    public static final String[] suffixes = {"năng lượng", "tài nguyên", "vàng", "sức tấn công"};
    public static final String category = "Hệ thống";
    // Message lines with these texts are drawn as animated icons
    public static final String readyLabel = "[sẵn sàng]";
    public static final String pendingLabel = "[đang chờ]";
    public static final String blockedLabel = "[bị chặn]";
    public static final String waitLabel = "[đợi]";
    public static final String idleLabel = "[rảnh]";
    public static final String levelPrefix = "Cấp";
    // Tooltip rows: rows containing excludedText are skipped in capped mode; prefix mode draws
    // only rows starting with filterPrefix
    public static final String excludedText = "yêu cầu";
    public static final String filterPrefix = "+";
    public static final String duplicateMessage = "đã có, không thể thêm nữa";
    /**
     * Same text as LangStrings.bagFullMessage, but a separate constant, so editing one leaves the
     * other unchanged.
     */
    public static final String fullBagMessage = "Hành trang đã đầy";

    // Merge screen
    public static final String mergeTitle = "Ghép";
    public static final String mergeHint = "Hướng dẫn";
    public static final String mismatchedTypes = "Các vật phẩm phải cùng loại";
    public static final String mergeLabel = "Vật phẩm";
    public static final String mergeTemplate = "Ghép # vật phẩm?";
    /**
     * The 3 here matches the three slot labels, emptySlot1 to emptySlot3.
     */
    public static final String missingItems = "Cần đủ 3 vật phẩm để ghép";
    public static final String emptySlot1 = "Ô 1";
    public static final String emptySlot2 = "Ô 2";
    public static final String emptySlot3 = "Ô 3";
    public static final String mergeFrameTitle = "Ghép vật phẩm";
    public static final String dropSource = "Kết quả";
    // shown once a merge is done, "#" the window's title (MergeScreen)
    public static final String hintText = "# thành công!";

    // Prompt screen
    public static final String[] buttonLabels = {"", "Đồng ý", "Từ chối"};
    public static final String confirmText = "Bạn có chắc chắn không?";
    public static final String reminderLabel = "Nhắc nhở";
    /**
     * greetingPrefix ends with a space and greetingSuffix starts with a comma, so a name fits
     * between them.
     */
    public static final String greetingPrefix = "Xin chào ";
    public static final String greetingSuffix = ", bạn có lời mời mới!";
    public static final String promptNoName = "Bạn có lời mời mới!";
    public static final String promptHint = "Hãy chọn một lựa chọn";
    // Server list entries whose hint is this code (in upper case) are skipped
    public static final String SKIP_TYPE = "ẨN";
}
