/*
 * Fixed Vietnamese texts shown when an item cannot be moved because a bag, slot set, inventory or
 * grid has no room, plus a dialog's confirm and cancel labels.
 */
package unnamed;

/**
 * Game text: item move messages and the confirm dialog buttons.
 */
public final class LangStrings {
    public static final String bagFullMessage = "Hành trang đã đầy";
    public static final String slotsFullMessage = "Không còn ô trống";
    public static final String inventoryFullMessage = "Kho đồ đã đầy";
    public static final String confirmLabel = "Đồng ý";
    public static final String cancelLabel = "Hủy";
    public static final String gridFullMessage = "Bảng đã đầy";
}
