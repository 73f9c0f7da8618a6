/*
 * Holds the texts of many screens as constants grouped by screen, with templates whose "#" the
 * caller fills. A String with a literal value is a compile-time constant, which javac copies into
 * every class that reads it, so changing one means recompiling its users. The arrays are read at
 * run time, and final fixes only their reference, not their entries. Many arrays are read by
 * position, so their order is part of the contract with the screens that index them: inserting an
 * entry shifts every later index. Identical texts are kept under separate names, so one screen's
 * wording can change without touching another's.
 */
package unnamed;

/**
 * Game text: options, character, board, storage, trade and skill screens. A "#" is replaced by
 * the caller with a number or name.
 */
public final class Texts {
    public static final String startLabel = "Bắt đầu";
    public static final String frameTitle = "Khiêu chiến";
    // BattleScreen2 and MarketScreen's wheel: "- <this> <count> <item>", the count of the spin's item held
    public static final String unitLabel = "Có";
    /**
     * The caller swaps "#" for its number or name: with 5 this reads "Cần 5".
     */
    public static final String costTemplate = "Cần #";
    // BattleScreen2: what a spin takes, 40 of the item (its start refuses fewer)
    public static final String spinCostTemplate = "Cần 40 #";

    // Board screen: tab label sets by board kind
    public static final String[] pairTabLabels = {"Cá nhân", "Bang hội"};
    public static final String[] pageTabLabels = {"Trang 1", "Trang 2", "Trang 3"};
    public static final String kind18Title = "Bảng vàng";
    public static final String[] defaultTabLabels = {"Tất cả"};
    public static final String[] groupTabLabels = {"Nhóm 1", "Nhóm 2", "Nhóm 3", "Nhóm 4"};
    public static final String kind32Title = "Bảng xếp hạng";
    public static final String kind33Title = "Bảng thành tích";
    public static final String kind34Title = "Bảng sự kiện";
    public static final String kind36Title = "Bảng vinh danh";
    public static final String emptyListText = "Danh sách trống";
    public static final String kind38Hint = "Chọn một mục để xem chi tiết";
    // BoardScreen's items: before Item.getEffectiveLevel, the first of the item's prices (Item.formatBonuses)
    public static final String levelLabel = "Giá";

    /**
     * Nine titles read by position. "Kỹ năng" is both entry 2 and entry 8, so those two can be
     * told apart only by index.
     */
    public static final String[] titles = {"Nhân vật", "Hành trang", "Kỹ năng", "Nhiệm vụ", "Bang hội",
            "Cường hóa", "Cửa hàng", "Sự kiện", "Kỹ năng"};
    public static final String subTitle = "Chuyển hóa";
    public static final String buttonLabel = "Thực hiện";
    public static final String noneOption = "Không";
    public static final String noItemMessage = "Chưa có vật phẩm";
    public static final String selectItemPrompt = "Hãy chọn vật phẩm";
    /**
     * "#" sits mid-sentence, so the caller's word has to fit between "Bạn có muốn" and "vật phẩm
     * này?".
     */
    public static final String confirmTemplate = "Bạn có muốn # vật phẩm này?";
    public static final String bagLabel = "Hành trang";
    public static final String sourceSlotLabel = "Vật phẩm";
    public static final String resultSlotLabel = "Kết quả";
    public static final String waitingText = "Đang xử lý...";
    /**
     * Same text as skillAmountTemplate and storageAmountTemplate, but kept separate so each fee
     * line can change alone.
     */
    public static final String costLabelTemplate = "Phí: # vàng";

    // Chat channel settings: indices 0-2, 4-6 and 8-13 are used
    public static final String TEXT_DEFAULT = "Mặc định";
    // 11 and 13: the music and the sound (config flags 1 and 0, SoundManager)
    // toggle t shows the lines of kind ChannelSettingsScreen.defaultChannelOrder[t] (0, 1, 6, 9, 3, 4, 5, 2)
    // in the general channel; entries 3 and 7 label toggles 7 and 3
    public static final String[] TEXT_TOGGLES = {"Thế giới", "Khu vực", "Giao dịch", "Loa", "Bang hội", "Nhóm", "Mật", "Hệ thống",
            "Thông báo", "Giao dịch", "Tuyển nhóm", "Nhạc nền", "Sự kiện", "Âm thanh"};
    public static final String TEXT_MAIN = "Kênh hiển thị";
    public static final String TEXT_SUB = "Kênh thông báo";

    // Character screen
    public static final String primaryButtonLabel = "Kích hoạt";
    public static final String secondaryButtonLabel = "Gia hạn";
    /**
     * "#" takes a number: 50 gives "Bạn có muốn dùng 50 ngọc?".
     */
    public static final String confirmCostTemplate = "Bạn có muốn dùng # ngọc?";
    /**
     * Same text as selectItemPrompt, held as a separate constant.
     */
    public static final String selectItemMessage = "Hãy chọn vật phẩm";
    public static final String defaultDescription = "Chưa có mô tả";
    /**
     * Ends in a space, so an entry's text follows directly: "- " + name.
     */
    public static final String secondaryEntryPrefix = "- ";
    public static final String busyText = "Đang xử lý, vui lòng chờ";
    public static final String primaryListLabel = "Loại:";
    public static final String secondaryListLabel = "Thêm:";
    /**
     * The trailing space lets the caller append the end time right after it.
     */
    public static final String activeUntilPrefix = "Hiệu lực đến: ";
    public static final String activeNote = "Đang có hiệu lực";
    public static final String remainingPrefix = "Còn lại: ";
    /**
     * The 30 is fixed in the text, so a different duration needs this string changed.
     */
    public static final String costNote = "Hiệu lực trong 30 ngày";

    public static final String pathBlocked = "Không tìm thấy đường đi";
    public static final String titleLabel = "Thông báo";
    public static final String gainLabel = "Nhận được";
    /**
     * Begins with a space, so it goes straight after a name.
     */
    public static final String suffixLabel = " (khóa)";
    public static final String lossLabel = "Mất";

    // Equipment panel (GameMessageHandler)
    public static final String[] toggleLabels = {"Ẩn", "Hiện"};
    public static final String lockedText = "Chưa mở khóa";
    public static final String cancelText = "Hủy bỏ";
    // Menu entries 2110 + i; entries 5 and 6 get a bonus appended, entry 3 a remaining time
    public static final String[] menuTexts = {"Xem trang bị", "Tháo tất cả", "Đổi trang phục", "Tẩy điểm",
            "Sửa trang bị", "Tăng phòng thủ", "Tăng tấn công"};
    /**
     * These four suffixes begin with a space so they join straight onto a menu text. All except
     * hintText keep a "#" for the value.
     */
    public static final String defenseLabel = " (+# phòng thủ)";
    public static final String attackLabel = " (+# tấn công)";
    public static final String hintText = " (miễn phí)";
    public static final String timeLabel = " (còn #)";
    // Indexed by message type minus 1400: the "?" of the level panel's Chỉ số rows (Uy danh, Điểm thưởng),
    // then of its Trang phục rows (StringTable.names 6-13, 19 and 20)
    public static final String[] errorTexts = {"Danh tiếng tích lũy của nhân vật", "Điểm tích lũy để đổi phần thưởng"};
    /**
     * Ten entries, one for each of names 6-13, 19 and 20 in that order, so entry 8 goes with name
     * 19 and entry 9 with name 20.
     */
    public static final String[] rowTexts = {"Tỉ lệ né đòn", "Tỉ lệ gây chí mạng", "Giảm tỉ lệ bị đánh chí mạng",
            "Tốc độ ra đòn", "Tốc độ di chuyển", "Lượng máu hồi lại theo thời gian", "Lượng năng lượng hồi lại theo thời gian",
            "Bỏ qua một phần phòng thủ của đối thủ", "Tăng kinh nghiệm nhận được", "Tăng vàng nhận được"};
    public static final String panelTitle = "Trang bị";
    public static final String switchLabel = "Ẩn trang phục";
    /**
     * Three tabs, and entry 0 repeats panelTitle's text.
     */
    public static final String[] tabTitle = {"Trang bị", "Chỉ số", "Trang phục"};
    // the second page's 2101 (62 on the worn item at currentLevel); the skill page's 3001 is skillUpLabel
    public static final String firstOptionLabel = "Tháo";
    // the skill page's 3001: the skill's next level (14)
    public static final String skillUpLabel = "Nâng cấp";
    public static final String secondOptionLabel = "Xem";
    // 2103 and 3003 both open the card's window with the bag (Action3)
    public static final String thirdOptionLabel = "Hành trang";
    public static final String[] listTitle = {"Trang bị", "Hành trang"};
    // Indexed by the session's mode flag, 0 or 1
    public static final String[] modeLabels = {"Tự động", "Thủ công"};
    /**
     * The same three words as languageChoices, in its order of 0 centred, 1 left, 2 right.
     */
    public static final String centerLabel = "Giữa";
    public static final String leftLabel = "Trái";
    public static final String rightLabel = "Phải";
    // Rows of the slot grid, the worn slots 2, 4, 6, 8, 14 (an item's type is its slot: the sword 2, the
    // armour 4, the masks 14); 5 replaces row 1 for character type 4, whose armour is worn there too
    public static final String[] slotLabels = {"Vũ khí", "Áo", "Quần", "Giày", "Mặt nạ", "Áo"};
    public static final String extraSlotLabel = "Phụ kiện";
    public static final String accessoryLabel = "Trang sức";
    public static final String[] secondarySlotLabels = {"Thú cưỡi"};
    public static final String lastSlotLabel = "Cánh";
    /**
     * The trailing space leaves room for the remaining time appended after it.
     */
    public static final String durationLabel = "còn ";
    public static final String permanentLabel = "vĩnh viễn";

    public static final String LOAD_ERROR = "Không tải được dữ liệu";
    public static final String DETAIL_TEXT = "Chi tiết";
    public static final String sendFailedText = "Gửi thất bại";
    /**
     * With experienceSuffix this wraps a number: prefix + 1200 + suffix gives "Kinh nghiệm: 1200
     * điểm".
     */
    public static final String experiencePrefix = "Kinh nghiệm: ";
    public static final String experienceSuffix = " điểm";
    // InfoScreen3: the amount field's label, at x 30 beside the field at 85
    public static final String infoLine = "Số lượng";

    // Item: bonus names and time units; the first price is in gold (ClanScreen's currency 2, a board's items), the last
    // the clan shop's price (artifactBonus, currency 7), which the clan's funds pay
    public static final String[] bonusLabels = {"vàng", "đất sét", "sắt", "đá", "quân", "vàng quỹ bang"};
    /**
     * Both capacity suffixes begin with a space, so a count goes right before them: 20 + " ô"
     * reads "20 ô".
     */
    public static final String capacityLabel = " chỗ";
    public static final String altCapacityLabel = " ô";
    public static final String noExpiryLabel = "Vĩnh viễn";
    /**
     * Six entries, 0 to 5, running from the largest unit (month) down to second.
     */
    public static final String[] timeUnitLabels = {"tháng", "tuần", "ngày", "giờ", "phút", "giây"};
    /**
     * halfStageSuffix carries the ",5" decimal comma itself, so it follows the whole part
     * directly: 3 + halfStageSuffix reads "3,5 sao".
     */
    public static final String stageSuffix = " sao";
    public static final String halfStageSuffix = ",5 sao";

    // Options switches 300 + i
    public static final String[] optionLabels = {"Hiện tên", "Hiện máu", "Hiện hiệu ứng", "Tự nhặt đồ",
            "Từ chối mời nhóm", "Từ chối giao dịch", "Từ chối kết bạn", "Ẩn người chơi khác", "Ẩn thú cưỡi",
            "Ẩn cánh", "Chặn chat thế giới", "Tự động đánh", "Rung khi bị đánh"};

    // Character select
    public static final String playLabel = "Vào game";
    public static final String namePrompt = "Nhập tên nhân vật";
    // One entry per class (at most six), shown as the class name and description
    public static final String[] trialHeroNames = {"Kiếm khách: cận chiến, máu và phòng thủ cao.",
            "Cung thủ: đánh xa, tốc độ nhanh.", "Pháp sư: phép thuật, sát thương diện rộng."};
    /**
     * Five classes. The first three texts equal trialHeroNames entry for entry, so an edit to one
     * of those classes has to be made in both arrays.
     */
    public static final String[] heroNames = {"Kiếm khách: cận chiến, máu và phòng thủ cao.",
            "Cung thủ: đánh xa, tốc độ nhanh.", "Pháp sư: phép thuật, sát thương diện rộng.",
            "Đạo sĩ: hỗ trợ, hồi máu cho đồng đội.", "Thích khách: sát thương cao, né tránh tốt."};
    public static final String menuGroupName = "menu";
    public static final String backLabel = "Quay lại";
    public static final String createLabel = "Tạo";
    public static final String newLabel = "Tạo mới";
    public static final String scoreLabel = "Kinh nghiệm:";
    public static final String amountLabel = "Vàng:";
    public static final String okLabel = "OK";
    public static final String levelMessage = "Chúc mừng bạn đã lên cấp!";

    // Options screen
    public static final String[] tabTitles = {"Chung", "Âm thanh", "Hiển thị", "Phím"};
    public static final String musicLabel = "Nhạc nền";
    public static final String effectsLabel = "Hiệu ứng";
    public static final String vibrateLabel = "Rung";
    public static final String[] effectChoices = {"Tắt", "Thấp", "Cao"};
    public static final String[] rangeChoices = {"Gần", "Vừa", "Xa"};
    public static final String[] modeChoices = {"Cảm ứng", "Phím"};
    // 1001 and 1002 switch the music and the sound (SoundManager, config flags 1 and 0)
    public static final String fullscreenLabel = "Nhạc nền";
    public static final String showHintsLabel = "Âm thanh";
    // config flag 11: the other players hidden (as OptionsScreen's Strings.fullscreenLabel)
    public static final String autoSaveLabel = "Ẩn người khác";
    public static final String firstModeChoice = "Dọc";
    public static final String secondModeChoice = "Ngang";
    public static final String desktopModeChoice = "Máy tính";
    public static final String debugLabel = "Gỡ lỗi";
    public static final String lowPowerLabel = "Tiết kiệm pin";
    public static final String[] scaleChoices = {"Nhỏ", "Vừa", "Lớn", "Rất lớn"};
    public static final String[] layoutChoices = {"Mặc định", "Thu gọn"};
    public static final String[] interfaceChoices = {"Cổ điển", "Hiện đại"};
    public static final String[] difficultyChoices = {"Dễ", "Thường", "Khó"};
    // OptionsScreen2 1008 writes its choice to config byte 29, which the game reads as the panels' side
    // (BaseScreen3, Renderer: 0 centred, 1 left, 2 right); no language setting is in the tree
    public static final String[] languageChoices = {"Giữa", "Trái", "Phải"};
    public static final String[] fontChoices = {"Nhỏ", "Vừa", "Lớn"};
    public static final String[] zoomChoices = {"100%", "150%", "200%"};
    // one row for each of the 15 keys (Prefs.loadKeyCodes), in the list's order: buildKeyList shows keys 4-9
    // in reverse, so row r of 4-9 is key 13 - r (GameClient.steer acts on each)
    public static final String[] keyActionNames = {"Đi lên", "Đi xuống", "Sang trái", "Sang phải", "Kỹ năng 1",
            "Kỹ năng 2", "Kỹ năng 3", "Kỹ năng 4", "Kỹ năng 5", "Tấn công", "Menu", "Hệ thống", "Bản đồ", "Trang bị", "Nói chuyện"};
    public static final String resetKeysLabel = "Mặc định";
    public static final String optionSevenNotice = "Tùy chọn này có hiệu lực khi vào lại game";
    public static final String optionNineNotice = "Tùy chọn này chưa được hỗ trợ";
    public static final String screenTitle = "Cài đặt";

    // Party setup
    public static final String messageLabel = "Tin nhắn";
    // the chat's channels (PlayerSetupScreen.slots, Connection.addMessage): the general one, then the
    // private (kind 5), clan (3), party (4), loudspeaker (2) and game (9) lines
    public static final String[] mainLabel = {"Chung", "Mật", "Bang", "Nhóm", "Loa", "Hệ thống"};
    public static final String readyOnLabel = "Đã sẵn sàng";
    public static final String readyOffLabel = "Đã hủy sẵn sàng";
    public static final String fullLabel = "Đã hết hạn";

    // Row list: the clans (ClanPart's list): founding (the clan token held, else its buy screen), a row's join
    public static final String TEXT_IDLE = "Mua lệnh bài";
    public static final String TEXT_ACTIVE = "Lập bang";
    public static final String TEXT_ROW = "Vào";
    public static final String HEADER_TITLE = "Danh sách bang";
    public static final String TEXT_NAME = "Tên";
    public static final String TEXT_BONUS = "Cấp";
    public static final String TEXT_PROGRESS = "Thành viên";
    public static final String TEXT_STATUS = "Bang chủ";
    /**
     * Same word as TEXT_ROW, held as its own constant.
     */
    public static final String TEXT_COST = "Vào";

    // Secondary container: the exchange (the player menu's Giao dịch); 1001 locks it, the bag tab's 1002
    // opens the gold amount (PurchaseScreen)
    public static final String containerTitle = "Trao đổi";
    public static final String actionButtonText = "Khóa";
    public static final String closeButtonText = "Vàng";
    public static final String confirmText = "Đồng ý";
    public static final String readyText = "Nhận";
    /**
     * "#" takes the seconds left: 5 gives "5 giây".
     */
    public static final String countdownText = "# giây";
    public static final String percentLabel = "Tỉ lệ:";
    public static final String selectionTitle = "Chọn";

    // Skill screen: five slots
    public static final String skillButtonLabel = "Học";
    /**
     * Five hints, one for each slot from 0 to 4. skillSlotCaptions holds each slot's short caption
     * in the same order, so the two arrays line up by index.
     */
    public static final String[] skillSlotHints = {"Sách kỹ năng", "Nguyên liệu 1", "Nguyên liệu 2", "Nguyên liệu 3",
            "Bùa may mắn"};
    public static final String skillHeader = "Hãy chọn sách kỹ năng";
    public static final String skillAmountTemplate = "Phí: # vàng";
    public static final String skillInfoLine = "Thêm nguyên liệu để tăng tỉ lệ";
    public static final String skillPrompt = "Chọn sách kỹ năng";
    public static final String skillFirstSlotText = "Đặt sách vào ô đầu tiên";
    /**
     * Ends in a colon with no space, and the caller's text follows it.
     */
    public static final String skillItemPrefix = "Đã chọn:";
    public static final String[] skillSlotCaptions = {"Sách", "Phụ 1", "Phụ 2", "Phụ 3", "Bùa"};

    // Market stall
    public static final String itemLabel = "Vật phẩm";
    public static final String priceLabel = "Giá";
    public static final String quantityLabel = "Số lượng:";
    public static final String balanceLabel = "Số dư:";
    public static final String offerLabel = "Giá bán:";
    public static final String totalLabel = "Thu về:";
    /**
     * Same text as unitSuffix. Both begin with a space so an amount goes straight before them: 100
     * + " vàng" reads "100 vàng".
     */
    public static final String currencySuffix = " vàng";
    /**
     * Begins with a space and keeps "#" for the unit price: with 10 it reads " (10 mỗi cái)".
     */
    public static final String perUnitFormat = " (# mỗi cái)";
    /**
     * "#" takes the count: 3 gives "3 cái".
     */
    public static final String quantityFormat = "# cái";
    public static final String unitSuffix = " vàng";
    public static final String pricePrefix = "";
    public static final String incomePrefix = "";
    public static final String feeLabel = "Phí giao dịch";

    // Storage
    public static final String storageTitle = "Kho";
    public static final String storageSubTitle = "Mở rộng";
    public static final String storageButtonLabel = "Mở rộng";
    /**
     * "#" takes what the expansion needs, and the rest of the sentence is fixed.
     */
    public static final String storageHint = "Cần # để mở rộng kho";
    public static final String storageNotice = "Đặt vật phẩm vào kho";
    public static final String storageInfoLabel = "Sức chứa:";
    /**
     * The trailing space lets the count follow directly.
     */
    public static final String countPrefix = "Số lượng: ";
    public static final String storageDetailLabel = "Mở rộng kho";
    public static final String storageAmountTemplate = "Phí: # vàng";
    public static final String firstSlotCaption = "Vật phẩm";
    public static final String secondSlotCaption = "Nguyên liệu";

    // Trade
    public static final String noneLabel = "Không";
    // an empty offer slot tapped
    public static final String promptMessage = "Chưa đặt vật phẩm để đưa";
    // TradeWindow's tabs (the offer, a page that shows nothing here) and its button 0, which locks the offer (-51)
    public static final String[] tradeTabs = {"Giao dịch", "Trang 2"};
    public static final String lockLabel = "Xác nhận";
    // TradeWindow: the first tab's prompt, and the refusal of an empty offer
    public static final String messageText = "Hãy chọn vật phẩm để trao đổi";
    public static final String blinkText = "Đã khóa giao dịch";
    public static final String statusText = "Vật phẩm của bạn";
    /**
     * Like the other trade texts after lockLabel, this is one fixed sentence with no "#" to fill.
     */
    public static final String actionText = "Khóa để xác nhận";
    public static final String offerSlotLabel = "Đưa";
}
