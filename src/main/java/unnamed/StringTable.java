/*
 * Holds constant texts only, with no logic; names is read by stat number, so its 21 entries must
 * stay in stat order.
 */
package unnamed;

/**
 * Game text: stat names of the level panel and main menu prompts.
 */
public final class StringTable {
    // One name per stat read from the server (21); stats 16-20 are percentages
    public static final String[] names = {"Sát thương", "Máu", "Năng lượng", "Tấn công", "Phòng thủ", "Chính xác",
            "Né tránh", "Chí mạng", "Kháng chí mạng", "Tốc độ đánh", "Tốc độ chạy", "Hồi máu", "Hồi năng lượng",
            "Xuyên giáp", "Phản đòn", "May mắn", "Tỉ lệ chí mạng", "Hút máu", "Giảm sát thương",
            "Tăng kinh nghiệm", "Tăng vàng"};
    // the level panel's stat rows' buttons (GameMessageHandler 1400-1409): a tap explains the stat
    public static final String buttonLabel = "?";
    /**
     * Yes/no prompts to log out and to quit the game; Strings.logoutPrompt and exitPrompt hold the
     * same texts.
     */
    public static final String confirmMessage = "Bạn có muốn đăng xuất?";
    public static final String confirmExitMessage = "Bạn có muốn thoát game?";
    public static final String mainMenuTitle = "list";
}
