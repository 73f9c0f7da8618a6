/*
 * Holds fixed Vietnamese interface text as public static constants, grouped by screen: durations,
 * the combine and upgrade panels, mail, inventory, rankings, the map, friends and party, result
 * lists, the event schedule, server lists and stats. Nothing is computed and nothing changes at
 * run time; callers read the fields directly. Several arrays are read by tab, column or kind
 * index, so their order and length must keep matching what those callers expect, and an index past
 * the end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Game text: time units, mail, map, schedule, party and stats screens. A "#" is replaced by the
 * caller with a number or name.
 */
public final class UiStrings {
    // Time units (AppUtils duration formats)
    public static final String daySeparator = " ngày ";
    /**
     * Unlike daySeparator these unit words carry no spaces, so a number placed right before
     * hourUnit with nothing between reads as "3giờ".
     */
    public static final String hourUnit = "giờ";
    public static final String minuteUnit = "phút";
    public static final String secondUnit = "giây";
    /**
     * dayLabel and hourLabel hold the same day and hour words as above, again without the
     * surrounding spaces of daySeparator.
     */
    public static final String dayLabel = "ngày";
    public static final String hourLabel = "giờ";

    /**
     * "Invalid quantity"; UiText.invalidAmount holds the same text as a separate literal, so
     * editing one leaves the other unchanged.
     */
    public static final String invalidQuantity = "Số lượng không hợp lệ";
    /**
     * "Hợp thành" means combine; placeholderTitle further down holds the same title as its own
     * literal.
     */
    public static final String screenTitle = "Hợp thành";
    // the count dialog of use and split (ButtonScreen)
    public static final String countTitle = "Số lượng";
    // the count field's label, at x 9 beside the field at 54
    public static final String screenSubtitle = "Nhập:";
    /**
     * "Mail still has gifts not yet claimed"; noSelectionMsg in the mail group holds identical
     * text.
     */
    public static final String errorMessage = "Thư còn quà chưa nhận";
    public static final String confirmMessage = "Bạn có chắc chắn không?";
    /**
     * Each ends in a colon and labels a mail's subject ("Tiêu đề"), sender ("Từ") and gift
     * ("Quà"), in that order.
     */
    public static final String nameTitle = "Tiêu đề:";
    public static final String idTitle = "Từ:";
    public static final String levelTitle = "Quà:";
    // a player's menu (ComponentContainer2.addCommonItems; BaseScreen3.handleMessage 4001-4004): add
    // friend, ask to exchange, a private message, the player's level panel
    public static final String menuLabel1 = "Kết bạn";
    public static final String menuLabel2 = "Giao dịch";
    public static final String menuLabel3 = "Nhắn tin";
    public static final String menuLabel4 = "Thông tin";
    // Names of the nine table entries (ComponentContainer2.createTable)
    // the chat's send targets by kind (PlayerSetupScreen.teamPicker; Connection.addMessage)
    public static final String[] tableLabels = {"Thế giới", "Khu vực", "Loa", "Bang hội", "Nhóm",
            "Mật", "Giao dịch", "Tuyển nhóm", "Hỏi đáp"};
    /**
     * "Phím tắt" means shortcut keys and "Điều khiển" controls; the key errors sit further down as
     * invalidKeyMessage and duplicateKeyMessage.
     */
    public static final String titleLabel = "Phím tắt";
    public static final String titleText = "Điều khiển";
    // ControlsMenu's first field's label, at x 10 beside the field at 60
    public static final String helpText = "Phím:";
    /**
     * frameTitle is "Notice", hintTitle "Guide", and hintBody asks the player to follow the
     * instructions to continue.
     */
    public static final String frameTitle = "Thông báo";
    public static final String hintTitle = "Hướng dẫn";
    public static final String hintBody = "Làm theo chỉ dẫn để tiếp tục.";
    /**
     * confirmLabel, confirmText and backText all hold "Đồng ý" (agree), and skipLabel and nextText
     * all hold "Bỏ qua" (skip); they are separate fields, so changing one leaves the rest as they
     * are.
     */
    public static final String confirmLabel = "Đồng ý";
    // the inbox (InboxScreen: its list tab and frame)
    public static final String title = "Thư";
    /**
     * "Thanks for your feedback!"
     */
    public static final String footerText = "Cảm ơn bạn đã góp ý!";
    public static final String skipLabel = "Bỏ qua";
    public static final String confirmText = "Đồng ý";
    // the NPC dialogue (GameDialogScreen): 201 answers it (53 with the choice: takes or hands in the quest, else 11),
    // 200 skips its pages and closes it
    public static final String backText = "Đồng ý";
    public static final String nextText = "Bỏ qua";
    // the result list's page buttons (ResultListScreen, A/-87)
    public static final String prevPageText = "Trước";
    public static final String nextPageText = "Tiếp";
    /**
     * A one-entry array holding the equipment word, the same text as TAB_EQUIP and EQUIP_LABEL.
     */
    public static final String[] DEFAULT = {"Trang bị"};
    public static final String emptySlotTitle = "Ô trống";
    /**
     * Ends in a space, so a level appended directly reads "Cấp yêu cầu: 10" (required level: 10).
     */
    public static final String requiredLevelLabel = "Cấp yêu cầu: ";
    /**
     * With 500 put in place of the #, reads "Phí mở khóa: 500 vàng", an unlock fee of 500 gold.
     */
    public static final String costTemplate = "Phí mở khóa: # vàng";
    public static final String unlockText = "Mở khóa";
    public static final String upgradeText = "Nâng cấp";
    /**
     * Five prefixes for level, tier, star, rank and enhancement level, each ending in a space;
     * index 2 followed by 3 gives "Sao: 3".
     */
    public static final String[] levelTexts = {"Cấp: ", "Bậc: ", "Sao: ", "Hạng: ", "Cấp cường hóa: "};
    public static final String specialTypeText = "Trang bị đặc biệt";
    public static final String fixedText = "Không thể nâng cấp";
    /**
     * nextLevelPrefix, currentLevelPrefix and upgradeLevelPrefix end in a space for a value to
     * follow, while levelSuffix begins with one, so 5 followed by it reads "5 cấp".
     */
    public static final String nextLevelPrefix = "Cấp tiếp theo: ";
    public static final String levelSuffix = " cấp";
    public static final String maxLevelText = "Đã đạt cấp tối đa";
    public static final String currentLevelPrefix = "Cấp hiện tại: ";
    public static final String upgradeLevelPrefix = "Nâng lên cấp: ";
    /**
     * tabLabel is "Select", tooltipText "Select this slot" and upgradeTooltip "Upgrade this slot".
     */
    public static final String tabLabel = "Chọn";
    public static final String tooltipText = "Chọn ô này";
    public static final String upgradeTooltip = "Nâng cấp ô này";
    // One title per grid row (GridMenuScreen has three)
    public static final String[] tabTitles = {"Hàng 1", "Hàng 2", "Hàng 3"};

    // Mail
    public static final String selectAllText = "Chọn tất cả";
    /**
     * composeLabel holds "Dọn thư" (tidy mail), sendLabel "Xóa" (delete) and sendAllLabel "Xóa
     * hết" (delete all).
     */
    public static final String composeLabel = "Dọn thư";
    public static final String sendLabel = "Xóa";
    public static final String sendAllLabel = "Xóa hết";
    public static final String noSelectionMsg = "Thư còn quà chưa nhận";
    /**
     * noRecipientsMsg says no mail is selected, sendConfirmMsg asks whether to delete the selected
     * mail, and confirmMsg asks whether to delete every mail that holds no gift.
     */
    public static final String noRecipientsMsg = "Bạn chưa chọn thư nào";
    public static final String sendConfirmMsg = "Bạn có muốn xóa các thư đã chọn?";
    public static final String noMailMsg = "Không có thư nào";
    public static final String confirmMsg = "Bạn có muốn xóa mọi thư không còn quà?";
    /**
     * Ends in a space so the remaining time can follow it directly.
     */
    public static final String expiresPrefix = "Hết hạn sau: ";
    public static final String sentLabel = "Có quà";
    /**
     * Joined with a count between them, "Có ", 5 and countSuffix give "Có 5thư"; countSuffix adds
     * no space of its own.
     */
    public static final String countPrefix = "Có ";
    public static final String countSuffix = "thư";

    // Inventory
    public static final String TAB_EQUIP = "Trang bị";
    public static final String TAB_BAG = "Hành trang";
    public static final String BUTTON_CLOSE = "Đóng";
    /**
     * "Không đủ " means "not enough" and ends in a space for the missing thing to follow;
     * GEMS_LABEL ("Need: ") and HINT_LABEL ("Use ") likewise end in a space.
     */
    public static final String GOLD_LABEL = "Không đủ ";
    public static final String BAG_LABEL = "Hành trang";
    public static final String GEMS_LABEL = "Cần: ";
    /**
     * "Expand bag"; the next field with 200 in place of the # reads "Phí: 200 vàng".
     */
    public static final String CAPACITY_LABEL = "Mở rộng hành trang";
    public static final String ID_LABEL = "Phí: # vàng";
    public static final String EQUIP_LABEL = "Trang bị";
    public static final String HINT_LABEL = "Dùng ";
    // One label per column of the three-column slot grid
    public static final String[] SLOT_LABELS = {"Ô 1", "Ô 2", "Ô 3"};
    /**
     * returnLabel is "Give back", unitLabel "cái" is a counting word for items, emptyLabel
     * "Empty"; inventoryFull holds the same text as UiText.backpackFullMessage.
     */
    public static final String returnLabel = "Trả lại";
    public static final String unitLabel = "cái";
    public static final String emptyLabel = "Trống";
    public static final String inventoryFull = "Hành trang đã đầy";
    /**
     * "Khảm: " (inlay) ends in a space for a value to follow; separatorLabel holds the level word
     * with no spaces at all.
     */
    public static final String prefixText = "Khảm: ";
    public static final String separatorLabel = "cấp";
    // StatsScreen draws the rate right after it ("thưởng 10%")
    public static final String bonusLabel = "thưởng ";
    /**
     * "Kích hoạt: " (activated) has no # and ends in a space; fallbackLabel reads "Not activated".
     */
    public static final String itemTemplate = "Kích hoạt: ";
    public static final String fallbackLabel = "Chưa kích hoạt";
    public static final String baseItemLabel = "Vật phẩm gốc";
    /**
     * Both end in a space; requiredPrefix holds the same text as GEMS_LABEL.
     */
    public static final String requiredPrefix = "Cần: ";
    public static final String costPrefix = "Phí: ";
    public static final String infoLine = "Đặt vật phẩm vào ô để hợp thành";
    /**
     * With 1000 for the #, reads "Giá: 1000 vàng" (price: 1000 gold).
     */
    public static final String priceTemplate = "Giá: # vàng";
    public static final String resultItemLabel = "Kết quả";
    /**
     * Ends in a space for the reward to follow.
     */
    public static final String bonusPrefix = "Thưởng: ";
    // One label per column of the three-column grid
    public static final String[] gridColumnLabels = {"Nguyên liệu", "Phụ liệu", "Bùa"};
    /**
     * "Invalid key" and "This key is already assigned".
     */
    public static final String invalidKeyMessage = "Phím không hợp lệ";
    public static final String duplicateKeyMessage = "Phím này đã được gán";
    // LabelScreen: the title of every text the server answers with (MessageDispatcher.showLabel)
    public static final String reminderLabel = "Thông báo";

    // Ranking lists
    public static final String labelDisplay = "Xem thông tin";
    public static final String labelChat = "Nhắn tin";
    public static final String labelBoard = "Xem bảng";
    public static final String labelAction = "Thách đấu";
    public static final String titleFrame = "Bảng xếp hạng";
    public static final String headerRank = "Hạng";
    // ListScreen: over the two columns of names (RankEntry.rightLabel, leftLabel)
    public static final String headerScore = "Tên";
    /**
     * First place and second place.
     */
    public static final String labelRank1 = "Hạng nhất";
    public static final String labelRank2 = "Hạng nhì";
    /**
     * With an event name after timerPrefix and a time after timerInfix they would read, for
     * example, "Sự kiện Săn boss còn 5 phút" (event ... remaining 5 minutes).
     */
    public static final String timerPrefix = "Sự kiện ";
    public static final String timerInfix = " còn ";

    // Map
    public static final String[] regionNames = {"Làng", "Thành chính", "Rừng", "Núi", "Sa mạc", "Biển", "Hang động", "Đảo"};
    /**
     * mapTabs reuses this field as its first entry, so changing the map title also changes the
     * first map tab.
     */
    public static final String mapTitle = "Bản đồ";
    // the map window's tabs: the map, its zones, the region, the world (MapScreen tabs 0-3)
    public static final String[] mapTabs = {mapTitle, "Khu", "Khu vực", "Thế giới"};
    public static final String noneOption = "Không";
    /**
     * Spaced on both sides, so a map name, this text and 3 read "Làng - Khu 3".
     */
    public static final String zoneSeparator = " - Khu ";
    /**
     * "Cannot go to this place", "Travelling...", and a prompt asking whether to go there.
     */
    public static final String cannotTravel = "Không thể đi đến nơi này";
    public static final String travelNotice = "Đang di chuyển...";
    public static final String confirmTravel = "Bạn có muốn đi đến nơi này?";
    public static final String chooseZoneHint = "Chọn khu vực";
    public static final String zoneLabel = "Khu";
    // OptionListView's button: sends the typed text (the clan name prompt among others)
    public static final String defaultLabel = "Đồng ý";

    // Friends
    public static final String partyTitle = "Bạn bè";
    // Tabs: friends, the extra list, and the own team
    public static final String[] labels = {"Bạn bè", "Danh sách", "Đồng đội"};
    public static final String friendsLabel = "Đang online";
    public static final String sortLabel = "Sắp xếp";
    /**
     * removeLabel and leaveLabel both hold "Xóa" (delete).
     */
    public static final String removeLabel = "Xóa";
    /**
     * Starts with a space so it can follow a name directly; suffixText below holds identical text.
     */
    public static final String suffix = " (offline)";
    public static final String inviteLabel = "Mời";
    public static final String leaveLabel = "Xóa";
    public static final String joinLabel = "Vào nhóm";
    // the party invite (2005, GameClient.sendChatMessage), as PartyScreen names it: by the leader, to a
    // friend with no party, to another player with no party
    public static final String blockedLabel = "Mời";
    public static final String blockLabel = "Mời bạn vào nhóm";
    public static final String actionLabel = "Mời vào nhóm";
    /**
     * "Challenge", the same text as labelAction.
     */
    public static final String startLabel = "Thách đấu";
    public static final String noSelectionMessage = "Bạn chưa chọn ai";
    /**
     * With 3 for the #, reads "Đã xóa 3 người" (removed 3 people).
     */
    public static final String countMessage = "Đã xóa # người";
    /**
     * Indices 3 to 5 hold the name, clan and level labels, each ending in a colon.
     */
    public static final String[] infoLabels = {"", "", "", "Tên:", "Bang:", "Cấp:"};
    /**
     * Both end in a space, so 12 appended reads "Tổng: 12" (total: 12).
     */
    public static final String listCount = "Số lượng: ";
    public static final String cardCount = "Tổng: ";

    // Result list
    public static final String cancelLabel = "Hủy";
    public static final String backLabel = "Quay lại";
    public static final String windowTitle = "Kết quả";
    /**
     * Column headers for a row number, name, quantity, price and date.
     */
    public static final String headerIndex = "STT";
    public static final String headerName = "Tên";
    public static final String headerCount = "Số lượng";
    public static final String headerAmount = "Giá";
    public static final String headerDate = "Ngày";
    /**
     * Starts with a space, so 250 followed by it reads "250 vàng"; suffixLabel holds the same
     * text.
     */
    public static final String unitSuffix = " vàng";
    public static final String loadingLabel = "Đang tải...";

    // Schedule (entries 3-7 name the timed events)
    public static final String[] entryLabels = {"", "", "", "Bang chiến", "Lôi đài", "Săn boss", "Thủ thành", "Đấu trường"};
    /**
     * Same text as scheduleTabs[0] but a separate literal, so the two must be edited together to
     * stay alike.
     */
    public static final String scheduleTitle = "Lịch sự kiện";
    // ScheduleScreen's pages: the week, the server's text (60), the guides, the fields it walks to
    public static final String[] scheduleTabs = {"Lịch sự kiện", "Thông báo", "Hướng dẫn", "Địa điểm"};
    // One tab per day of the week
    public static final String[] headerText = {"CN", "T2", "T3", "T4", "T5", "T6", "T7"};
    /**
     * closeButtonText is "Close" and noneLabel "None".
     */
    public static final String closeButtonText = "Đóng";
    public static final String noneLabel = "Không";
    /**
     * Each detailsGroup pairs an event name with a one-line description; groups 0 to 4 name the
     * same events as entryLabels 3 to 7, in the same order.
     */
    public static final String[] detailsGroup0 = {"Bang chiến", "Tham gia cùng bang hội để giành lãnh thổ."};
    public static final String[] detailsGroup1 = {"Lôi đài", "Tỉ thí với người chơi khác."};
    public static final String[] detailsGroup2 = {"Săn boss", "Cùng nhau tiêu diệt boss để nhận thưởng."};
    public static final String[] detailsGroup3 = {"Thủ thành", "Bảo vệ thành trước các đợt tấn công."};
    public static final String[] detailsGroup4 = {"Đấu trường", "Thi đấu xếp hạng hằng ngày."};
    /**
     * Groups 5 to 9 add events absent from entryLabels: stage clearing, bounty hunting, escort,
     * fishing and other activities.
     */
    public static final String[] detailsGroup5 = {"Vượt ải", "Vượt qua các ải để nhận thưởng."};
    public static final String[] detailsGroup6 = {"Truy nã", "Truy bắt kẻ xấu để nhận thưởng."};
    public static final String[] detailsGroup7 = {"Vận tiêu", "Hộ tống hàng hóa đến nơi an toàn."};
    public static final String[] detailsGroup8 = {"Câu cá", "Câu cá để nhận vật phẩm."};
    public static final String[] detailsGroup9 = {"Khác", "Các hoạt động khác."};
    /**
     * Join, view info, register, claim reward and close.
     */
    public static final String[] actionLabels = {"Tham gia", "Xem thông tin", "Đăng ký", "Nhận thưởng", "Đóng"};
    /**
     * Event not yet open, nothing to upgrade, not yet the event's time, not enough entry tickets,
     * and no entries left.
     */
    public static final String otherEntryText = "Sự kiện chưa mở";
    public static final String noUpgradeText = "Không có gì để nâng cấp";
    public static final String errorNotice = "Chưa đến giờ diễn ra sự kiện";
    public static final String tokenError = "Không đủ vé tham gia";
    public static final String slotError = "Đã hết lượt tham gia";
    public static final String specialKey = "Đặc biệt";
    public static final String noneName = "Không có";
    /**
     * Column headers "Event" and "Time"; separatorText is a colon plus a space.
     */
    public static final String titleLeft = "Sự kiện";
    public static final String titleRight = "Thời gian";
    public static final String separatorText = ": ";

    // Lists, servers, stats
    public static final String listTitle = "Danh sách";
    public static final String suffixText = " (offline)";
    /**
     * "Gần đây" means recent; hintCodes[0] holds the upper-case form of the same words.
     */
    public static final String recentGroupLabel = "Gần đây";
    // Hint codes a server entry may carry (compared in upper case); the first marks the saved server
    public static final String[] hintCodes = {"GẦN ĐÂY", "MỚI", "HOT", "BẢO TRÌ"};
    /**
     * serverLabel is "Server" and statLabel "Time".
     */
    public static final String serverLabel = "Máy chủ";
    public static final String statLabel = "Thời gian";
    /**
     * One entry, "combat power".
     */
    public static final String[] statLabels = {"Lực chiến"};
    public static final String levelLabel = "Cấp độ";
    // StatsScreen: the rate list, the amount and its echo (StatusLabel), the gold (Creature.experience) and
    // its unit, the cost (amount · rate)
    public static final String hpLabel = "Mức:";
    public static final String attackLabel = "Số lượng:";
    public static final String defenseLabel = "Đã nhập:";
    public static final String speedLabel = "Tốc độ:";
    public static final String expLabel = "Vàng:";
    public static final String suffixLabel = " vàng";
    public static final String nextLevelLabel = "Chi phí:";
    /**
     * Unlike expLabel it ends in a space after the colon.
     */
    public static final String goldLabel = "Vàng: ";
    public static final String bonusSuffix = "%";
    /**
     * "Send failed"; secondsUnit starts with a space, so 30 followed by it reads "30 giây".
     */
    public static final String sendErrorText = "Gửi thất bại";
    public static final String sessionTitle = "Thời gian:";
    public static final String secondsUnit = " giây";
    /**
     * rewardLabel "Reward:", statusTitle "Status", slotsTitle "Item slots".
     */
    public static final String rewardLabel = "Phần thưởng:";
    public static final String statusTitle = "Trạng thái";
    public static final String slotsTitle = "Ô đồ";
    /**
     * bagLabel holds the same text as TAB_BAG and BAG_LABEL.
     */
    public static final String buyLabel = "Mua";
    public static final String bagLabel = "Hành trang";
    public static final String cooldownText = "Đang hồi";
    /**
     * With 20 for the #, priceText reads "Giá: 20 ngọc" and countText with 5 reads "Số lượng: 5".
     */
    public static final String priceText = "Giá: # ngọc";
    public static final String countText = "Số lượng: #";
    public static final String statusText = "Sẵn sàng";
    public static final String firstItemLabel = "Vật phẩm";
    public static final String secondItemLabel = "Kết quả";
    /**
     * "Tách" means split.
     */
    public static final String secondTabTitle = "Tách";
    /**
     * Select items, items are not the same kind, material stage too high, more material needed;
     * selectItemsPrompt matches UiText.selectItemText.
     */
    public static final String selectItemsPrompt = "Hãy chọn vật phẩm";
    public static final String itemsMismatchMessage = "Vật phẩm không cùng loại";
    public static final String highStageMaterialMessage = "Nguyên liệu cấp quá cao";
    public static final String materialRequiredMessage = "Cần thêm nguyên liệu";
    /**
     * Hints for the main item, the material and the luck charm slots.
     */
    public static final String firstSlotHint = "Vật phẩm chính";
    public static final String secondSlotHint = "Nguyên liệu";
    public static final String thirdSlotHint = "Bùa may mắn";
    public static final String placeholderTitle = "Hợp thành";
    public static final String itemSlotLabel = "Vật phẩm";
    public static final String materialSlotLabel = "Nguyên liệu";
    /**
     * With "nâng cấp" (upgrade) for the #, reads "Chọn vật phẩm để nâng cấp".
     */
    public static final String resultTemplate = "Chọn vật phẩm để #";
}
