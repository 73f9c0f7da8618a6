/*
 * Constant strings with no logic; editing a value changes the drawn tag text and nothing else in
 * this class.
 */
package unnamed;

/**
 * Game text: name tags drawn above monsters.
 */
public final class GameText {
    /**
     * The numbers in the tagVariant names are not consecutive; users refer to each tag by its
     * exact field name.
     */
    public static final String tagVariant1 = "Tinh anh";
    public static final String tagVariant2 = "Thủ lĩnh";
    public static final String tagVariant9 = "Boss";
    public static final String tagVariant10 = "Boss thế giới";
    public static final String tagVariant11 = "Quái sự kiện";
    // Appended to the owner's name on a summoned monster
    public static final String ownerSuffix = " (triệu hồi)";
}
