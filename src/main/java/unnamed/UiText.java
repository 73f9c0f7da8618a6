/*
 * Holds further fixed Vietnamese interface text as public static constants: element and stat
 * names, the forge panel, paired item options, mail composing, option menus with their level
 * requirements, storage and bank menus, and amount prompts. Nothing is computed; the arrays are
 * read by index, so entries must keep the order and count their callers expect.
 */
package unnamed;

/**
 * Game text: build queue, mail, purchase and option menus. A "#" is replaced by the caller with a
 * number or name.
 */
public final class UiText {
    // Attribute names paired by ItemActionHandler.describeSlot; 4 is also the build queue tab
    public static final String[] labels = {"Kim", "Mộc", "Thủy", "Hỏa", "Thổ", "Tấn công", "Phòng thủ", "Máu",
            "Năng lượng", "Tốc độ"};
    /**
     * "Do in bulk" and "Upgrade".
     */
    public static final String bulkActionBtn = "Làm hàng loạt";
    public static final String upgradeLabel = "Nâng cấp";
    /**
     * Asks the player to place an item in the slot.
     */
    public static final String enterItemPrompt = "Hãy đặt vật phẩm vào ô";
    public static final String selectItemHint = "Chọn vật phẩm";
    /**
     * "Rèn" means forge; the header asks for an item and materials.
     */
    public static final String buildPanelTitle = "Rèn";
    public static final String buildPanelHeader = "Đặt vật phẩm và nguyên liệu";
    public static final String unitItemHint = "Vật phẩm";
    public static final String runeItemHint = "Đá";
    /**
     * Holds "Chưa đặt vật phẩm", meaning no item has been placed yet.
     */
    public static final String closeButton = "Chưa đặt vật phẩm";
    /**
     * "No damage increase".
     */
    public static final String buildPanelNoDmg = "Không tăng sát thương";
    /**
     * With 15 for the #, reads "Sát thương +15%".
     */
    public static final String damagePctFormat = "Sát thương +#%";
    public static final String buildPanelNoRank = "Không tăng bậc";
    /**
     * With 4 for the #, reads "Lên bậc 4" (up to tier 4).
     */
    public static final String targetRankFormat = "Lên bậc #";
    public static final String buildPanelDefLabel = "Phòng thủ tăng";
    public static final String buildPanelNoDef = "Không tăng phòng thủ";
    /**
     * With 7 for the #, reads "Cấp 7: ", ending in a space.
     */
    public static final String buildPanelDmgLabel = "Cấp #: ";
    public static final String buildPanelMaxLevel = "(tối đa)";
    /**
     * buildPanelLevelLabel ends in a space and levelSeparator is spaced on both sides, so "Cấp ",
     * 3, " lên ", 4 would read "Cấp 3 lên 4".
     */
    public static final String buildPanelLevelLabel = "Cấp ";
    public static final String levelSeparator = " lên ";
    public static final String buildPanelCostLabel = "Phí:";
    /**
     * The same "max" word as buildPanelMaxLevel but without the parentheses.
     */
    public static final String buildPanelMax = "tối đa";
    /**
     * "Enough materials already" and "Elite item".
     */
    public static final String buildPanelOverfill = "Đã đủ nguyên liệu";
    public static final String buildPanelElite = "Vật phẩm tinh anh";
    public static final String equipSlotHint = "Trang bị";

    // Item option sets (GameMessageHandler)
    public static final String[] itemOptions1 = {"Sử dụng", "Bỏ"};
    public static final String[] itemOptions2 = {"Trang bị", "Bỏ"};
    public static final String[] itemOptions3 = {"Tháo", "Bỏ"};
    public static final String[] itemOptions4 = {"Bán", "Bỏ"};
    public static final String[] itemOptions5 = {"Cất vào kho", "Bỏ"};
    public static final String[] itemOptions6 = {"Lấy ra", "Bỏ"};
    // Six slots per grid row
    public static final String[] slotLabels = {"Ô 1", "Ô 2", "Ô 3", "Ô 4", "Ô 5", "Ô 6"};
    /**
     * Info panel title, a prompt to pick an item to view, "No items" and "Please choose an item".
     */
    public static final String infoTitle = "Thông tin";
    public static final String infoSubtitle = "Chọn vật phẩm để xem";
    public static final String noItemsText = "Không có vật phẩm";
    public static final String selectItemText = "Hãy chọn vật phẩm";

    // Indexed by level - 1 (levels 1-16)
    public static final String[] levelNames = {"cấp 1", "cấp 2", "cấp 3", "cấp 4", "cấp 5", "cấp 6", "cấp 7",
            "cấp 8", "cấp 9", "cấp 10", "cấp 11", "cấp 12", "cấp 13", "cấp 14", "cấp 15", "cấp 16"};
    /**
     * "Chính" means main and "Phụ" secondary.
     */
    public static final String firstLabel = "Chính";
    public static final String secondLabel = "Phụ";
    // Items whose name contains this tag are skipped
    public static final String ignoreTag = "khóa";
    public static final String okLabel = "Đồng ý";
    public static final String cancelLabel = "Hủy";
    /**
     * Confirmations to use or to unequip an item, and "Cannot use right now".
     */
    public static final String confirmUseText = "Bạn có muốn sử dụng vật phẩm này?";
    public static final String confirmRemoveText = "Bạn có muốn tháo vật phẩm này?";
    public static final String messageText = "Không thể sử dụng lúc này";
    /**
     * Starts with a space so an item name can precede it; with an effect name for the # it warns
     * that the current effect will be replaced and asks whether to continue.
     */
    public static final String replaceTemplate = " sẽ thay thế hiệu ứng # hiện tại. Tiếp tục?";
    /**
     * Full, storage full and bag full.
     */
    public static final String fullMessage = "Đã đầy";
    public static final String storageFullMessage = "Kho đã đầy";
    public static final String backpackFullMessage = "Hành trang đã đầy";

    // Mail
    public static final String composeTabTitle = "Soạn thư";
    // the tab of the bag that an attachment is picked from (MailScreen: its menu button and item panel)
    public static final String mailTabTitle = "Hành trang";
    /**
     * nameHint is the subject hint and titleHint the recipient-name hint.
     */
    public static final String nameHint = "Tiêu đề";
    public static final String titleHint = "Tên người nhận";
    public static final String messagePlaceholder = "Nội dung";
    public static final String closeLabel = "Đóng";
    public static final String sendLabel = "Gửi";
    public static final String pickLabel = "Chọn";
    /**
     * With 1000 for the #, reads "Chỉ gửi kèm được tối đa 1000 vàng", a cap of 1000 attached gold.
     */
    public static final String notEnoughExperienceForMail = "Chỉ gửi kèm được tối đa # vàng";
    /**
     * "No subject", then the errors for a missing subject and a missing recipient.
     */
    public static final String defaultMailName = "Không tiêu đề";
    public static final String emptyNameError = "Chưa nhập tiêu đề";
    public static final String emptyTitleError = "Chưa nhập tên người nhận";
    public static final String searchHint = "Tìm tên";
    public static final String searchLabel = "Tìm";
    /**
     * "No item attached"; feeTooltip with 50 reads "Phí gửi thư: 50 vàng".
     */
    public static final String noItemTooltip = "Chưa đính kèm vật phẩm";
    public static final String feeTooltip = "Phí gửi thư: # vàng";
    /**
     * Form labels for subject, recipient, body, gold, item and fee, each ending in a colon.
     */
    public static final String nameLabel = "Tiêu đề:";
    public static final String titleLabel = "Gửi đến:";
    public static final String messageLabel = "Nội dung:";
    public static final String amountLabel = "Vàng:";
    public static final String itemLabel = "Vật phẩm:";
    public static final String feeLabel = "Phí:";

    // Option menus; each item list matches the ids its OptionMenu is opened with
    public static final String REQUIRE_LEVEL_1_2 = "cấp 3";
    public static final String REQUIRE_LEVEL_3_4 = "cấp 5";
    public static final String REQUIRE_LEVEL_5 = "cấp 10";
    public static final String REQUIRE_FORMAT = "Cần đạt # để dùng chức năng này";
    public static final String[] OPTIONS_MENU_ITEMS = {"Nhiệm vụ chính", "Nhiệm vụ phụ"};
    public static final String[] MAIN_MENU_ITEMS = {"Thông tin", "Thành tích"};
    public static final String INVENTORY_TITLE = "Hành trang";
    /**
     * Sort, expand, lock, unlock and destroy item, in that index order.
     */
    public static final String[] INVENTORY_ITEMS = {"Sắp xếp", "Mở rộng", "Khóa", "Mở khóa", "Hủy vật phẩm"};
    public static final String SKILL_TITLE = "Kỹ năng";
    public static final String[] SKILL_ITEMS = {"Kỹ năng 1", "Kỹ năng 2", "Kỹ năng 3", "Kỹ năng 4", "Kỹ năng 5"};
    public static final String[] QUEST_ITEMS = {"Nhiệm vụ ngày", "Nhiệm vụ tuần", "Nhiệm vụ bang"};
    // tab titles of the storage windows (InventoryScreen)
    public static final String[] DIALOG_TEXT_2 = {"Kho bang hội"};
    /**
     * Same text as UiStrings.loadingLabel, kept as a separate literal.
     */
    public static final String LOADING_TEXT = "Đang tải...";
    public static final String CLEAR_KEY = "list";
    public static final String SERVER_TEXT = "Đang kết nối máy chủ...";
    /**
     * Personal storage, the counterpart of the clan storage title in DIALOG_TEXT_2.
     */
    public static final String[] DIALOG_TEXT = {"Kho cá nhân"};
    public static final String BANK_TITLE = "Ngân hàng";
    /**
     * Deposit gold, withdraw gold, deposit gems, withdraw gems.
     */
    public static final String[] BANK_ITEMS = {"Gửi vàng", "Rút vàng", "Gửi ngọc", "Rút ngọc"};
    /**
     * Eleven settings entries, from password change to account info; order must follow the ids the
     * menu is opened with.
     */
    public static final String[] SETTINGS_ITEMS = {"Đổi mật khẩu", "Khóa bảo vệ", "Mở khóa bảo vệ", "Đổi tên",
            "Liên kết tài khoản", "Nhập mã quà tặng", "Hỗ trợ", "Góp ý", "Danh sách chặn", "Nhật ký", "Thông tin"};
    public static final String ACTION_LABEL = "Đồng ý";

    /**
     * Same text as UiStrings.invalidQuantity; notEnoughExperience reads "Not enough gold".
     */
    public static final String invalidAmount = "Số lượng không hợp lệ";
    public static final String notEnoughExperience = "Không đủ vàng";
    // the exchange's gold amount (PurchaseScreen): moved from the own gold into the offer
    public static final String purchasePrompt = "Nhập số vàng muốn đưa";
    // the party window's add-friend box (SettingsScreen, PartyScreen 1002): its field takes the player's name
    public static final String headerText = "Tên người chơi:";
}
