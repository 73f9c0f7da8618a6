/*
 * Pure constants grouped by the screen that reads them; nothing here formats text, so each caller
 * does its own "#" replacement and index lookup. Arrays are read by position, so their order and
 * length are part of their meaning and inserting an entry shifts every later index. Several fields
 * share identical text under different names, and several names do not match their text, so find
 * users by field name rather than by wording.
 */
package unnamed;

/**
 * Game text: labels and messages of the market, shop, event, result and item screens. A "#" is
 * replaced by the caller with a number or name.
 */
public final class Labels {
    // Ten slot buttons of BaseScreen3, named by what their codes open and short enough for their
    // cells (a sixth of the window, BaseScreen3.layoutSlots): the top row (0-4: 5657 the bag,
    // 5658 the market (72), 5659 the party, 5660 the clan (54), 5656 the map), then the bottom row (5-9:
    // 5651 the teleport request 86, 5652 and 5654 requests 88 and 111, 5653 the inbox, 5655 the settings)
    public static final String[] labelTexts = {"Túi đồ", "Chợ", "Tổ đội", "Bang", "Bản đồ",
            "Chuyển", "Tiệm", "Thư", "Sự kiện", "Cài đặt"};
    /**
     * Two tab labels read by index 0 and 1.
     */
    public static final String[] tabNames = {"Thông tin", "Tấn công"};
    public static final String titleText = "Chiến trường";
    public static final String settingsLabel = "Thiết lập";
    /**
     * Three entries; any index past 2 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] listNames = {"Dễ", "Thường", "Khó"};
    public static final String noItemsMessage = "Bạn chưa chọn vật phẩm";
    public static final String hintMessage = "Chọn vật phẩm để bắt đầu";
    public static final String noTimeMessage = "Đã hết lượt trong hôm nay";
    public static final String attackLimitMessage = "Bạn đã hết lượt tấn công. Có muốn mua thêm?";
    public static final String levelLimitMessage = "Cấp độ chưa đủ. Bạn vẫn muốn tiếp tục?";
    public static final String bagLabel = "Hành trang";
    public static final String slotHintText = "Đặt vật phẩm vào ô";
    public static final String slot1Label = "Ô 1";
    public static final String slot2Label = "Ô 2";
    public static final String slot3Label = "Ô 3";
    /**
     * powerPrefix ends and powerSuffix begins with a space, so a number placed between them stays
     * separated from both words.
     */
    public static final String powerPrefix = "Cần lực chiến ";
    public static final String powerSuffix = " trở lên";
    public static final String needItemText = "Cần thêm vật phẩm";
    /**
     * Each option's text is split into two constants, one for each of its two lines.
     */
    public static final String option1Line1 = "Đánh thường:";
    public static final String option1Line2 = "tỉ lệ thắng thấp";
    public static final String option2Line1 = "Đánh toàn lực:";
    public static final String option2Line2 = "tỉ lệ thắng cao";
    public static final String option3Line2 = "tốn thêm vật phẩm";
    public static final String rankFormat = "Lực chiến yêu cầu: #";
    public static final String percentLabel = "Tỉ lệ thành công:";
    /**
     * The "#" is followed by a space before the percent sign, so 5 gives a fee of "5 %".
     */
    public static final String costFormat = "Phí: # %";
    // Index 7 is not used
    public static final String[] labels = {"Giá mua", "Giá bán", "Chế độ", "cái", "Mua", "Bán", "Đánh bài", "", "Vật phẩm"};
    public static final String backLabel = "Quay lại";
    public static final String submitLabel = "Xác nhận";
    public static final String warningText = "Không thể thực hiện lúc này";
    public static final String selectPrompt = "Hãy chọn một lá bài";
    /**
     * Holds a single "#" for the gold amount; the same pattern appears in goldPrefix and
     * readyPrefix.
     */
    public static final String requiredText = "Cần # vàng";
    public static final String handLabel = "Trên tay";
    public static final String boardLabel = "Trên bàn";
    public static final String itemLabel = "Vật phẩm";
    public static final String startLabel = "Bắt đầu";
    public static final String resetLabel = "Làm lại";
    public static final String missingEffectMessage = "Cần vé lật ô";
    public static final String cellGridTitle = "Lật ô";
    public static final String primaryLabel = "Chính";
    public static final String levelPrefix = "Cấp";
    public static final String shieldLabel = "Khiên";
    public static final String tierOneLabel = "Bậc 1";
    public static final String ammoLabel = "Hết đạn";
    /**
     * typeOneLabel to typeThreeLabel are three separate constants, each read by its own name, not
     * through an array.
     */
    public static final String typeOneLabel = "Choáng";
    public static final String typeTwoLabel = "Đóng băng";
    public static final String typeThreeLabel = "Trúng độc";
    public static final String startPrefix = "Bắt đầu: ";
    public static final String endPrefix = "Kết thúc: ";
    public static final String okLabel = "Đồng ý";
    public static final String cancelLabel = "Hủy";
    public static final String toggleOnLabel = "Bật";
    public static final String toggleOffLabel = "Tắt";
    public static final String errorMessage = "Đã có lỗi xảy ra";
    public static final String closeLabel = "Đóng";
    public static final String hintText = "Chọn thẻ để so tài";
    public static final String defaultLabel = "Của bạn";
    /**
     * rangerLabel and subtitleText hold the same text but are separate fields, so changing one
     * leaves the other as it is.
     */
    public static final String rangerLabel = "Đối thủ";
    public static final String subtitleText = "Đối thủ";
    public static final String statusReady = "Sẵn sàng";
    public static final String statusWaiting = "Đang chờ đối thủ...";
    /**
     * Ends with a full stop and a space, so any text appended to it starts a new sentence.
     */
    public static final String goldPrefix = "Cần # vàng. ";
    public static final String readyPrefix = "Đang có # vàng";
    public static final String capacityFormat = "Sức chứa: #";
    public static final String hpLabel = "Máu:";
    public static final String atkLabel = "Tấn công:";
    public static final String luckLabel = "May mắn:";
    public static final String cycleFormat = "Vòng: #";
    /**
     * A confirmation with one "#" for the gold cost, asked before the action goes ahead.
     */
    public static final String warningFormat = "Thao tác này tốn # vàng. Tiếp tục?";

    // Event screen (GameScreen)
    public static final String tabTitle0 = "Nạp thẻ";
    /**
     * tabTitle0 to tabTitle3 are indexed by name, and each pairs with the subTabTitles array of
     * the same number.
     */
    public static final String tabTitle1 = "Tiêu dùng";
    // tab 2: the time and the three tiers (subTabTitles2)
    public static final String tabTitle2 = "Mốc thưởng";
    public static final String tabTitle3 = "Quà tặng";
    // sub-pages as GameScreen reads them: tab 0 online, count, level (3 and 4 hidden); tab 1 amounts,
    // the wheel, a period page (hidden) and the event info; tab 2 time and three tiers; tab 3 gifts
    public static final String[] subTabTitles0 = {"Online", "Số lần", "Cấp độ", "Mốc nạp", "Nạp ngày"};
    public static final String[] subTabTitles1 = {"Tích lũy", "Vòng quay", "Thời hạn", "Sự kiện"};
    public static final String[] subTabTitles2 = {"Thời gian", "Mốc 1", "Mốc 2", "Mốc 3"};
    public static final String[] subTabTitles3 = {"Quà tặng"};
    public static final String cellButtonLabel = "Nhận";
    public static final String claimButtonLabel = "Nhận quà";
    public static final String helpButtonLabel = "?";
    public static final String helpText = "Hoàn thành các mốc để nhận phần thưởng tương ứng.";
    /**
     * firstInfoText and secondInfoText differ only in the kind of reward they mention.
     */
    public static final String firstInfoText = "Quà nạp được gửi vào hành trang.";
    public static final String secondInfoText = "Quà tiêu dùng được gửi vào hành trang.";
    public static final String claimedLabel = "Đã nhận";
    public static final String rewardAnnouncement = "Chúc mừng bạn nhận được";
    public static final String durationLabel = "Thời gian online: ";
    public static final String minutesLabel = "phút";
    public static final String countLabel = "Số lần: ";
    /**
     * Three unit words read by position.
     */
    public static final String[] units = {"vàng", "ngọc", "lần"};
    public static final String countHint = "Đăng nhập mỗi ngày để nhận quà";
    public static final String levelLabel = "Cấp hiện tại: ";
    public static final String levelHint = "Đạt cấp yêu cầu để nhận quà";
    public static final String firstAmountLabel = "Đã nạp: ";
    /**
     * Starts with a space, so firstAmountLabel + 200 + amountSuffix keeps the number apart from
     * the unit.
     */
    public static final String amountSuffix = " ngọc";
    public static final String secondAmountLabel = "Đã tiêu: ";
    public static final String spinCountLabel = "Lượt quay: ";
    public static final String wheelHint = "Nạp thêm để có lượt quay";
    /**
     * Ends with a space after the "#", so the reward text can be appended directly.
     */
    public static final String amountFormat = "Mỗi # ngọc được ";
    public static final String periodLabel = "Thời gian";
    public static final String eventInfoLine1 = "Sự kiện diễn ra trong thời gian giới hạn.";
    public static final String eventInfoLine2 = "Mỗi mốc chỉ nhận được một lần.";
    public static final String eventInfoLine3 = "Phần thưởng gửi vào hành trang.";
    // under tab 2's pages: the time left and the three tiers
    public static final String tab2Header = "Đạt mốc để nhận phần thưởng";
    /**
     * Each of these four formats holds one "#" for its number.
     */
    public static final String durationFormat = "Còn # phút";
    public static final String tierOneFormat = "Mốc 1: #";
    public static final String tierTwoFormat = "Mốc 2: #";
    public static final String tierThreeFormat = "Mốc 3: #";
    public static final String claimLabel = "Nhận";
    public static final String lockedLabel = "Chưa đạt";

    public static final String infoTitle = "Thông tin";
    /**
     * Six lines drawn in order; the second and third split one sentence, so they must stay
     * adjacent.
     */
    public static final String[] infoLines = {
            "Trò chơi dành cho người từ 12 tuổi trở lên.",
            "Chơi quá 180 phút một ngày sẽ",
            "ảnh hưởng xấu đến sức khỏe.",
            "Hãy giữ bí mật tài khoản của bạn.",
            "Không giao dịch ngoài trò chơi.",
            "Chúc bạn chơi game vui vẻ!"};
    /**
     * A one-element array, so it is read at index 0 only.
     */
    public static final String[] titleLabel = {"Kho đồ"};
    public static final String depositLabel = "Gửi";
    public static final String fillLabel = "Gửi hết";
    public static final String headerLabel = "Vật phẩm trong kho";
    public static final String pendingMessage = "Đang chờ xử lý";
    public static final String readyMessage = "Đã sẵn sàng";

    // Item popup buttons and tooltip rows
    // labelRemove: the take-back of every window (the storage's 107, a work window's slot, a worn item's 105):
    // the item goes back to the bag
    public static final String labelRemove = "Lấy ra";
    public static final String labelBuy = "Mua";
    public static final String labelPlace = "Đặt";
    public static final String labelEquip = "Mặc";
    public static final String labelDetach = "Gỡ";
    public static final String labelAttach = "Gắn";
    public static final String labelUpgrade = "Nâng cấp";
    // a mask's 168/169: the mask form (CharacterScreen: its form chosen and activated or extended)
    public static final String labelSend = "Đổi dạng";
    public static final String labelDeposit = "Cất";
    public static final String labelUse = "Dùng";
    public static final String labelMove = "Chuyển";
    public static final String labelPreview = "Xem thử";
    public static final String labelOffer = "Rao bán";
    /**
     * These prefixes end with a colon and a space, so the value is appended directly after them.
     */
    public static final String labelExpiresIn = "Hết hạn sau: ";
    public static final String labelCooldown = "Hồi lại sau: ";
    public static final String labelRequiredClass = "Phái: ";
    public static final String labelRequiredLevel = "Cấp yêu cầu: ";
    public static final String labelRequiredRank = "Cấp bậc yêu cầu: ";
    public static final String labelRequiredGender = "Giới tính: ";
    // Indexed by the required gender, 0 or 1
    public static final String[] genderNames = {"Nam", "Nữ"};
    /**
     * labelLocked and labelUnlocked form a pair, one of which is shown for an item's state.
     */
    public static final String labelLocked = "Đã khóa";
    public static final String labelUnlocked = "Chưa khóa";
    public static final String labelPermanent = "Vĩnh viễn";
    public static final String labelNotListed = "Không thể giao dịch";
    public static final String labelGoldBonus = "Vàng";
    public static final String labelHealthBonus = "Máu";
    public static final String labelSpeedBonus = "Tốc độ";
    public static final String labelDefenseBonus = "Phòng thủ";
    public static final String labelAttackBonus = "Tấn công";
    public static final String labelRangeBonus = "Tầm đánh";
    public static final String labelExpBonus = "Kinh nghiệm";
    public static final String labelPrice = "Giá: ";
    public static final String labelCapacity = "Sức chứa: ";
    public static final String labelValue = "Giá trị:";
    public static final String labelQuestItem = "Vật phẩm nhiệm vụ";
    public static final String labelNote = "Ghi chú:";
    /**
     * bannerMessage and noRoomMessage are plain messages with no "#" to fill.
     */
    public static final String bannerMessage = "Không thể dùng vật phẩm ở đây";
    public static final String noRoomMessage = "Hành trang không còn chỗ trống";

    // Map HUD (ItemPanel)
    public static final String reconnectText = "Đang kết nối lại...";
    public static final String timeLeftLabel = "Thời gian: ";
    /**
     * The five time templates each hold one "#" for the remaining time.
     */
    public static final String timeTemplateA = "Bắt đầu sau #";
    public static final String timeTemplateB = "Kết thúc sau #";
    public static final String timeTemplateC = "Hồi sinh sau #";
    public static final String timeTemplateD = "Rời bản đồ sau #";
    public static final String timeTemplateE = "Đợt tiếp theo sau #";
    /**
     * prefixA, prefixB, pathLabel and prefixC end with a space, so the value follows them
     * directly.
     */
    public static final String prefixA = "Còn lại: ";
    public static final String prefixB = "Chờ: ";
    public static final String pathLabel = "Điểm: ";
    public static final String prefixC = "Số lượng: ";
    public static final String separator = ": ";

    // Market
    public static final String[] frameNames = {"Chợ", "Giao dịch"};
    public static final String stageLabel = "Phiên chợ";
    public static final String idleLabel = "Đang nghỉ";
    public static final String activeLabel = "Đang mở";
    public static final String emptyLabel = "Trống";
    public static final String costPrefix = "Giá:";
    /**
     * The four unit suffixes open a parenthesis that closingSuffix closes, with the value written
     * between them: costPrefix + 10 + unitSuffix + 5 + closingSuffix.
     */
    public static final String unitSuffix = " (mỗi ";
    public static final String closingSuffix = ")";
    public static final String unitSuffix2 = " (tối thiểu ";
    public static final String unitSuffix3 = " (tối đa ";
    public static final String unitSuffix4 = " (bước giá ";
    public static final String noEventLabel = "Chưa có phiên chợ";
    public static final String descTemplate = "Đổi lấy #";
    /**
     * The "#" follows the multiplication sign, so 2 gives a bonus shown as x2.
     */
    public static final String bonusLabel = "Thưởng x#";

    // Menus and dialogs
    public static final String confirmLabel = "Đồng ý";
    // the register form (MenuScreen): its title and the labels of its three fields
    public static final String frameTitle = "Đăng ký";
    /**
     * Only the first field label is an array of one; subtitle and footer are plain strings, so the
     * three labels are read in different ways.
     */
    public static final String[] titles = {"Tài khoản:"};
    public static final String subtitle = "Mật khẩu:";
    public static final String footer = "Nhập lại:";
    public static final String menuLabel = "Menu";
    public static final String infoLabel = "Thông tin";
    /**
     * hintLabels and highlightLabels are two-entry arrays read by index 0 and 1.
     */
    public static final String[] hintLabels = {"Đi lên", "Đi xuống"};
    public static final String[] highlightLabels = {"Đến lượt bạn", "Đến lượt đối thủ"};
    // Prefix of the names of type 100 items that get the extra icon
    public static final String NAME_PREFIX = "Thú cưỡi";
    // the buttons of a mail's window (Renderer.createDialog): 1000 replies, 1002 deletes, 1003 claims
    public static final String sellLabel = "Trả lời";
    /**
     * These field names do not follow the buttons they label; match them by the codes in the
     * comment above.
     */
    public static final String moveLabel = "Xóa";
    public static final String deleteLabel = "Nhận";

    // Results
    public static final String headerDefault = "Kết quả";
    /**
     * headerDefault and headerSpecial are two alternative result headers.
     */
    public static final String headerSpecial = "Kết quả đặc biệt";
    public static final String labelCancel = "Hủy";
    // ResultScreen's countdown on stages 2 to 6: # is the time left with its units (AppUtils.formatDuration)
    public static final String secondsTemplate = "Còn lại: #";
    public static final String minutesTemplate = "Còn lại: #";
    public static final String hoursTemplate = "Còn lại: #";
    public static final String daysTemplate = "Còn lại: #";
    public static final String weeksTemplate = "Còn lại: #";
    public static final String timePrefix = "Thời gian: ";
    // ResultScreen: labelLeft heads the scores (the rank list's both sides, the simple list's value), labelRight the names
    public static final String labelLeft = "Điểm";
    public static final String labelRight = "Tên";
    /**
     * rankFirst and rankSecond label a win and a loss.
     */
    public static final String rankFirst = "Thắng";
    public static final String rankSecond = "Thua";
    /**
     * labelPlayer and labelRound hold the rank and player headings despite their names.
     */
    public static final String labelPlayer = "Hạng";
    public static final String labelRound = "Người chơi";
    public static final String labelTime = "Thời gian";
    public static final String labelStatus = "Trạng thái";

    // Shop and table screens
    public static final String buyTab = "Mua";
    public static final String sellTab = "Bán";
    /**
     * Despite its name, shopTitle holds a refusal message, not a title; shopFrameTitle is the
     * window title.
     */
    public static final String shopTitle = "Không đủ điều kiện để giao dịch";
    public static final String shopFrameTitle = "Cửa hàng";
    public static final String emptyMessage = "Chưa có vật phẩm";
    public static final String priceFormat = "Giá: # vàng";
    public static final String stockFormat = "Còn lại: #";
    public static final String coinFormat = "Xu hiện có: #";
    public static final String buyButton = "Mua";
    public static final String sellButton = "Bán";
    public static final String tabLabelA = "Bàn chơi";
    public static final String tabLabelB = "Xếp hạng";
    /**
     * Three table kinds read by index 0 to 2.
     */
    public static final String[] optionNames = {"Bàn thường", "Bàn cao cấp", "Bàn VIP"};
    public static final String noTargetMessage = "Chưa chọn bàn";
    public static final String notEnoughMessage = "Không đủ tiền cược";
    public static final String frameLabel = "Bàn chơi";
    public static final String tableLabel = "Chọn bàn để tham gia";
    public static final String timeLabel = "Thời gian";

    // Lucky wheel
    // WheelScreen's title and spin button; [1] is the market wheel's spin button too (MarketScreen 100)
    public static final String[] wheelTexts = {"Vòng quay may mắn", "Quay"};
    // WheelScreen's button at stage 1 spins again (1001 spins below stage 2); at stage 2 both spins are
    // done (their prizes paid as each ended) and it does nothing
    public static final String wheelStageOneLabel = "Quay";
    /**
     * Holds the same text as wheelStageOneLabel, so the button reads the same at stages 0 and 1.
     */
    public static final String wheelStageZeroLabel = "Quay";
    /**
     * Shown at stage 2, when no spin is left.
     */
    public static final String wheelStageTwoLabel = "Hết lượt";
    /**
     * rankPrefix, skillPrefix and livesPrefix end with a space, so the value follows them
     * directly.
     */
    public static final String rankPrefix = "Hạng: ";
    public static final String skillPrefix = "Kỹ năng: ";
    public static final String livesPrefix = "Số mạng: ";
    /**
     * A plain label with no "#" to fill.
     */
    public static final String wheelSlotHint = "Phần thưởng";
}
