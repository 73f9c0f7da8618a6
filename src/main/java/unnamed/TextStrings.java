/*
 * Holds fixed storage-window labels. The two-entry arrays pair up by position.
 */
package unnamed;

/**
 * Game text: the storage window (GameBoardScreen) and particle labels.
 */
public final class TextStrings {
    public static final String emptyText = "Không có hiệu ứng";
    public static final String prefix = "-";
    public static final String boardTitle = "Kho";
    public static final String menuLabel = "Menu";
    // opens quitPrompt, whose confirm leaves the storage (A/-82)
    public static final String actionLabel = "Rời";
    // the boxes' names (5003-5006): gold (Creature.experience), energy, gems (the diamond), defense
    public static final String[] upLabels = {"Vàng", "Ngọc"};
    /**
     * Interleaved with upLabels in the 5003-5006 order: up 0, down 0, up 1, down 1.
     */
    public static final String[] downLabels = {"Năng lượng", "Phòng thủ"};
    public static final String quitPrompt = "Bạn có muốn rời kho?";
    // the filled slots of the storage over its size
    public static final String unitCountLabel = "Kho:";
}
