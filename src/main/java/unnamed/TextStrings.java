package unnamed;

/**
 * Game text: the board game screen and particle labels.
 */
public final class TextStrings {
    public static final String emptyText = "Không có hiệu ứng";
    public static final String prefix = "-";
    public static final String boardTitle = "Cờ";
    public static final String menuLabel = "Menu";
    public static final String actionLabel = "Đi";
    public static final String[] upLabels = {"Tiến lên", "Lên cấp"};
    public static final String[] downLabels = {"Lùi lại", "Xuống cấp"};
    public static final String quitPrompt = "Bạn có muốn rời ván cờ?";
    public static final String unitCountLabel = "Quân:";
}
