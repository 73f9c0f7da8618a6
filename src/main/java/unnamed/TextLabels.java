/*
 * Holds fixed labels as compile-time constants. javac copies each literal into every class that
 * reads it, so changing one here means recompiling those classes too.
 */
package unnamed;

/**
 * Game text: wave labels and item popup buttons. A "#" is replaced by the caller.
 */
public final class TextLabels {
    public static final String headerLabel = "Đợt";
    /**
     * The spaces on both sides let this sit between two other texts. wavePrefix has only a
     * trailing space, so a number follows it directly: "Đợt " + 3.
     */
    public static final String waveLabel = " - đợt ";
    public static final String wavePrefix = "Đợt ";
    public static final String levelFormat = "Cấp #";
    public static final String noFreeSlotMessage = "Không còn ô trống";
    public static final String useLabel = "Dùng";
    public static final String upgradeLabel = "Nâng cấp";
    public static final String sellLabel = "Sử dụng"; // command 104 uses the item (useItem)
    public static final String destroyLabel = "Hủy";
    public static final String unlockLabel = "Mở khóa";
    public static final String storeLabel = "Cất";
    public static final String detachLabel = "Mặc"; // command 109 wears it (sendEquipPacket)
    public static final String splitLabel = "Tách";
    public static final String viewLabel = "Xem";
    public static final String teleportLabel = "Dịch chuyển";
}
