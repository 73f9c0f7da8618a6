/*
 * Constant labels for the player info page; the arrays are read by position and the single strings
 * are joined with values by their callers.
 */
package unnamed;

/**
 * Game text: the player info page (name, class, wealth, health, clan, stats).
 */
public final class LabelText {
    /**
     * Four header entries read by position; adding a page needs a matching entry here.
     */
    public static final String[] headerTexts = {"Thông tin", "Trang bị", "Kỹ năng", "Nhân vật"};
    public static final String rankLabel = "Nghề";
    public static final String expLabel = "Kinh nghiệm: ";
    public static final String rankSuffix = "Chuyển sinh: ";
    /**
     * Field names do not follow their text here: idLabel holds the health label and healthLabel
     * the energy label, so pick them by text.
     */
    public static final String idLabel = "Máu: ";
    public static final String healthLabel = "Năng lượng: ";
    // Clan name and the player's role in it (kinds 5, 4, 3)
    public static final String effectLabel = "Bang hội: ";
    public static final String slotLabel = "Chức vụ: ";
    public static final String tierFiveLabel = "Bang chủ";
    public static final String tierFourLabel = "Phó bang chủ";
    public static final String tierThreeLabel = "Trưởng lão";
    public static final String noneLabel = "Thành viên";
    public static final String noEffectLabel = "Chưa vào bang hội";
    // One name per stat read from the server (10); stats 0 and 1 come in tenths
    public static final String[] statNames = {"Chí mạng", "Tốc độ đánh", "Kháng", "Lực chiến", "Tấn công",
            "Phòng thủ", "Chính xác", "Né tránh", "Uy danh", "Điểm thưởng"};
    /**
     * Starts with a space so it separates from the value it is appended to.
     */
    public static final String negativeSuffix = " (giảm)";
    // the level panel's buttons on its stat page's last two rows (1400+): a tap explains the stat
    public static final String buttonText = "?";
}
