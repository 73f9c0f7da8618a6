/*
 * Holds the game's user-facing texts as public static final constants grouped by screen, with only
 * a zero check and two joins as code. Texts that begin or end in a space are pieces joined around
 * a value. Arrays are read by the caller's tab, page or action number, so callers rely on their
 * order and length. Several texts repeat others word for word under different names, so changing
 * one leaves its twin unchanged.
 */
package unnamed;

/**
 * Game text, mostly Vietnamese UI labels and messages. A "#" in a text is replaced by the caller
 * (replaceAll) with a number or name; "@" likewise in unitConfirmTemplate.
 */
public final class Strings {
    // Build menu
    // tab titles of the build window (BaseScreen7 adds the bag tab); the texts are not in the tree
    public static final String[] screenTitle = {"Xây dựng", "Nâng cấp", "Huấn luyện"};
    // the sell window's (InventoryScreen4): its sell grid, then two pages that show nothing here
    public static final String[] sellTabs = {"Bán", "Trang 2", "Trang 3"};
    /**
     * Seven building names in order: main hall, barracks, storehouse, mine, workshop, wall,
     * watchtower.
     */
    public static final String menuLabel1 = "Nhà chính";
    public static final String menuLabel2 = "Doanh trại";
    public static final String menuLabel3 = "Kho";
    public static final String menuLabel4 = "Mỏ";
    public static final String menuLabel5 = "Xưởng";
    public static final String menuLabel6 = "Tường thành";
    public static final String menuLabel7 = "Tháp canh";
    /**
     * Reads 'assets'; secondHeaderMode2 below holds the same word.
     */
    public static final String titleText = "Tài sản";
    /**
     * Quantity choices kept as text; a caller that needs the number parses it, e.g. the fourth
     * entry gives 50.
     */
    public static final String[] listItems = {"1", "5", "10", "50", "100"};
    /**
     * Four unit categories: infantry, cavalry, archers, siege.
     */
    public static final String[] categoryNames = {"Bộ binh", "Kỵ binh", "Cung thủ", "Công thành"};
    /**
     * A yes/no question about sending a request.
     */
    public static final String requestTitle = "Bạn có muốn gửi yêu cầu không?";
    /**
     * Locked and unlocked state labels.
     */
    public static final String lockedLabel = "Đã khóa";
    public static final String unlockedLabel = "Đã mở";
    // BuildMenuScreen: the listings' price column, and before a listing's price or a unit's first price
    // (Item.getEffectiveLevel)
    public static final String columnLabel1 = "Giá";
    /**
     * Reads 'time'; timeLabel below reads 'remaining', a prefix for a countdown.
     */
    public static final String columnLabel2 = "Thời gian";
    /**
     * Same text as columnLabel1.
     */
    public static final String levelPrefix = "Giá";
    public static final String timeLabel = "Còn";
    /**
     * Two words that together read 'done'.
     */
    public static final String[] readyLabels = {"Đã", "xong"};
    public static final String noUnitsText = "Chưa có quân";
    /**
     * Both prefixes end in ': ' so a time can follow directly.
     */
    public static final String startPrefix = "Bắt đầu: ";
    public static final String endPrefix = "Kết thúc: ";
    public static final String noEventText = "Chưa có sự kiện";
    /**
     * A team prefix with a trailing space; teamPrefix holds the same text.
     */
    public static final String idPrefix = "Đội ";
    /**
     * Index 2 is a template, e.g. 'Cần 30 quân' once # becomes 30; index 3 says the conditions are
     * not met.
     */
    public static final String[] statsLabels = {"Giá: ", "Cấp: ", "Cần # quân", "Chưa đủ điều kiện"};
    public static final String statusLabelA = "Sẵn sàng";
    public static final String statusLabelB = "Đang chờ";
    public static final String queueLabel = "Hàng chờ";
    public static final String amountLabel = "Số lượng";
    /**
     * Leading space, so a count joins as e.g. '12 quân'.
     */
    public static final String amountSuffix = " quân";
    /**
     * # is the gold amount, e.g. 'Nâng cấp cần 500 vàng'.
     */
    public static final String upgradeMsg = "Nâng cấp cần # vàng";
    public static final String noSelectionMsg = "Bạn chưa chọn mục nào";
    public static final String notEnoughResMsg = "Không đủ tài nguyên";
    /**
     * # is the needed amount.
     */
    public static final String needAmountMsg = "Cần # để thực hiện";
    /**
     * Both symbols need replacing; neither @ nor # is special in the regex that replaceAll takes.
     */
    public static final String unitConfirmTemplate = "Bạn có muốn huấn luyện @ với #?";
    public static final String notEnoughGoldMsg = "Không đủ vàng";
    /**
     * Three pieces of one question: confirmPrefix + name + confirmMiddle + price + confirmSuffix
     * gives 'Bạn có muốn dùng X với giá 100 vàng không?'.
     */
    public static final String confirmPrefix = "Bạn có muốn dùng ";
    public static final String confirmMiddle = " với giá ";
    public static final String confirmSuffix = " vàng không?";
    public static final String teamPrefix = "Đội ";
    public static final String clearLabel = "Dọn dẹp";
    public static final String buildingLabel = "Công trình";
    /**
     * Four detail headings: information, stats, requirements, cost.
     */
    public static final String detailLabel1 = "Thông tin";
    public static final String detailLabel2 = "Chỉ số";
    public static final String detailLabel3 = "Yêu cầu";
    public static final String detailLabel4 = "Chi phí";

    // Card screen
    public static final String[] defaults = {"Thẻ bài", "Bộ sưu tập"};

    // Clan
    public static final String clanTitle = "Bang hội";
    /**
     * Rank names from the highest down: leader, deputy, elder, member.
     */
    public static final String leaderRankName = "Bang chủ";
    public static final String officerRankName = "Phó bang";
    public static final String memberRankName = "Trưởng lão";
    public static final String plainMemberRankName = "Thành viên";
    /**
     * A template asking whether to hand the leader post to the # name.
     */
    public static final String kickFormat = "Nhường chức bang chủ cho #?";
    /**
     * kickPrompt + name + kickSuffix forms one question about expelling that member.
     */
    public static final String kickPrompt = "Bạn có muốn trục xuất ";
    public static final String kickSuffix = " khỏi bang không?";
    public static final String okLabel = "OK";
    /**
     * Ends in a space so a wait time can follow.
     */
    public static final String busyMessage = "Bạn đang bận, vui lòng thử lại sau ";
    public static final String editNoticeText = "Sửa thông báo";
    public static final String withdrawText = "Rút quỹ";
    public static final String donateText = "Đóng góp";
    public static final String leaveMenuText = "Rời bang";
    // the member menu (ClanScreen 1010): A/-99 with the rank 0 (55), 5 (65), 4 (56), 3 (57); A/-97 (58)
    public static final String promoteText = "Hạ làm thành viên";
    /**
     * These four texts say, in order: hand over leadership, make deputy, make elder, expel;
     * promoteText above says demote to member.
     */
    public static final String promoteFirst = "Nhường bang chủ";
    public static final String demoteText = "Phong phó bang";
    public static final String kickText = "Phong trưởng lão";
    public static final String transferText = "Trục xuất";
    public static final String inviteText = "Mời vào bang";
    public static final String muteText = "Cấm chat";
    public static final String unmuteText = "Bỏ cấm chat";
    /**
     * Two refusals: the clan fund is too small, the clan level is too low.
     */
    public static final String notEnoughContribution = "Quỹ bang không đủ";
    public static final String levelTooLow = "Cấp độ bang chưa đủ";
    /**
     * # is the cost in clan-fund gold.
     */
    public static final String buffConfirmFormat = "Kích hoạt hiệu ứng này tốn # vàng quỹ bang. Đồng ý?";
    public static final String upgradePrompt = "Nâng cấp bang bằng điểm của bang?";
    public static final String upgradeLabel = "Nâng cấp";
    public static final String clanMenuLabel = "Chức năng";
    public static final String compactLabel = "Thu gọn";
    public static final String[] clanPages = {"Thông tin", "Thông báo", "Nhật ký", "Kho", "Cửa hàng"};
    public static final String[] clanTabs = {"Bang hội", "Thành viên", "Hiệu ứng"};
    /**
     * Warns that leaving loses all contribution points.
     */
    public static final String leaveConfirmText = "Rời bang sẽ mất toàn bộ điểm cống hiến. Tiếp tục?";
    /**
     * Labels ending in a space or colon, each followed by a value; costLabel has no space after
     * its colon.
     */
    public static final String remainingLabel = "Còn lại: ";
    public static final String costLabel = "Giá:";
    /**
     * Leading space, so it follows an amount.
     */
    public static final String costSuffix = " vàng quỹ bang";
    public static final String durationLabel = "Thời hạn: ";
    public static final String[] timeUnits = {"tháng", "tuần", "ngày", "giờ", "phút", "giây"};
    public static final String requirementsHeader = "Yêu cầu:";
    public static final String requiredLevelLabel = "Cấp bang: ";
    public static final String confirmLabel = "Đồng ý";
    public static final String cancelLabel = "Hủy";
    // the compact item menu's button that opens the full one (PopupMenu 101)
    public static final String moreLabel = "Khác";
    public static final String submittedLabel = "Đã gửi";
    public static final String submitLabel = "Gửi";
    public static final String activeLabel = "Đang dùng";
    public static final String activateLabel = "Kích hoạt";
    public static final String clanNameLabel = "Bang: ";
    /**
     * Templates where # is the remaining war time and the combat power.
     */
    public static final String warTimerFormat = "Bang chiến còn #";
    public static final String warFormat = "Lực chiến: #";
    public static final String levelLabel = "Cấp: ";
    public static final String experienceLabel = "Kinh nghiệm: ";
    public static final String pointsLabel = "Điểm:";
    /**
     * Sentence endings with no capital letter: 'can upgrade' and 'not enough to upgrade'.
     */
    public static final String upgradeReady = "có thể nâng cấp";
    public static final String upgradeNotReady = "chưa đủ để nâng cấp";
    /**
     * The labels down to clanRankLabel end in ': ' for a value to follow; fundsSuffix adds the
     * currency after the amount.
     */
    public static final String membersLabel = "Thành viên: ";
    public static final String fundsLabel = "Quỹ bang: ";
    public static final String fundsSuffix = " vàng";
    public static final String rankLabel = "Chức vụ: ";
    public static final String createdLabel = "Ngày lập: ";
    public static final String clanRankLabel = "Xếp hạng: ";
    /**
     * # is the member cap.
     */
    public static final String memberLimitFormat = "Tối đa # thành viên";
    public static final String leaderText = "Bang chủ đang dẫn đầu";
    /**
     * winsLabel + 5 + lossesLabel + 2 + warStatsSuffix reads 'Thắng: 5 - Thua: 2 trận'.
     */
    public static final String winsLabel = "Thắng: ";
    public static final String lossesLabel = " - Thua: ";
    public static final String warStatsSuffix = " trận";
    public static final String noWarsText = "Chưa tham gia bang chiến";
    /**
     * Asks the player to pick one application to approve.
     */
    public static final String requestsHint = "Chọn một đơn để duyệt";
    // ClanScreen's member rows: 3 before the name, 4 before the class (GameConfig2.getItemName(typeIndex)), 5 before
    // the level (ItemRecord.offset)
    public static final String[] memberFields = {"Tên", "Chức vụ", "Cấp", "Thành viên:", "Phái:", "Cấp:"};
    /**
     * Ends in a colon for the value that follows.
     */
    public static final String activityLabel = "Hoạt động:";

    // Lists and windows
    public static final String defaultStyle = "Danh sách";
    /**
     * Forester window: two tabs (craft, dismantle), an action button, then three mode names
     * (normal, advanced, special).
     */
    public static final String foresterFirstTab = "Chế tạo";
    public static final String foresterSecondTab = "Phân giải";
    public static final String foresterActionLabel = "Thực hiện";
    public static final String foresterFirstModeLabel = "Thường";
    public static final String foresterSecondModeLabel = "Cao cấp";
    public static final String foresterThirdModeLabel = "Đặc biệt";
    /**
     * Asks the player to choose an item.
     */
    public static final String foresterSelectItemHint = "Hãy chọn vật phẩm";
    // after its answer (A/-42, Forester.pendingMove) the button takes the result into the slot
    public static final String foresterPendingActionLabel = "Nhận";
    public static final String bagLabel = "Hành trang";
    /**
     * Says the work is done and the item can be collected.
     */
    public static final String foresterPendingHint = "Đã xong, hãy nhận vật phẩm";
    /**
     * # is the count.
     */
    public static final String foresterAmountFormat = "Số lượng: #";
    /**
     * One hint per mode, in the same order as the mode names, each naming the item grade that mode
     * requires.
     */
    public static final String foresterFirstModeLimitHint = "Cần vật phẩm cấp thường";
    public static final String foresterSecondModeLimitHint = "Cần vật phẩm cấp cao";
    public static final String foresterThirdModeLimitHint = "Cần vật phẩm đặc biệt";
    /**
     * # is the extra gold fee; in the next text it is a minimum measured in attack power.
     */
    public static final String foresterExtraCostFormat = "Phí thêm: # vàng";
    public static final String foresterLowerCostFormat = "Phí tối thiểu: # sức tấn công";
    /**
     * Captions of the source and result slots.
     */
    public static final String foresterSourceSlotLabel = "Nguyên liệu";
    public static final String foresterResultSlotLabel = "Kết quả";

    // Item details (indices 3, 7..10 are used)
    public static final String[] texts = {"Tên: ", "Loại: ", "Mô tả: ", "Giá: ", "Số lượng: ", "Hạn dùng: ", "Giới tính: ",
            "Cấp yêu cầu: ", "Thời gian: ", "Hệ: ", "Phiên bản: "};
    /**
     * Leading space, so it follows a number; cooldownPrefix ends in one so a value can follow it.
     */
    public static final String secondsSuffix = " giây";
    public static final String cooldownPrefix = "Hồi chiêu: ";
    /**
     * Says the content is for members only.
     */
    public static final String messageLabel = "Chỉ dành cho thành viên";
    // the level panel's skill page: over the ki points (GameClient.startTime, Creature.readAbilities)
    public static final String goldLabel = "Ki";
    /**
     * Shown for an empty list and for a list still loading.
     */
    public static final String emptyListText = "Danh sách trống";
    public static final String loadingListText = "Đang tải...";
    /**
     * Three tabs: equipment, treasures, skills.
     */
    public static final String[] tabNames = {"Trang bị", "Bảo vật", "Kỹ năng"};
    public static final String sellLabel = "Bán";
    /**
     * Row labels: attack, defense, HP, speed.
     */
    public static final String rowLabel1 = "Tấn công";
    public static final String rowLabel2 = "Phòng thủ";
    public static final String rowLabel3 = "Máu";
    public static final String rowLabel4 = "Tốc độ";

    // Item actions
    // a board's bag tab, Đặt (ItemActionHandler 103: GameClient.sendRemoveItem places the stack on the board)
    public static final String removeDeniedText = "Không thể đặt vật phẩm này";
    /**
     * Asks whether to put this item on the board.
     */
    public static final String removeConfirmText = "Bạn có muốn đặt vật phẩm này lên bảng?";
    /**
     * trainingPromptPrefix + name + promptSuffix forms one yes/no question.
     */
    public static final String trainingPromptPrefix = "Bạn có muốn huấn luyện ";
    public static final String promptSuffix = " không?";
    /**
     * Asks how to equip; confirmButtonText and cancelButtonText hold the same texts as
     * confirmLabel and cancelLabel.
     */
    public static final String equipDialogText = "Chọn cách trang bị";
    public static final String confirmButtonText = "Đồng ý";
    public static final String cancelButtonText = "Hủy";
    /**
     * Asks whether to destroy this item.
     */
    public static final String takeConfirmText = "Bạn có muốn hủy vật phẩm này?";
    /**
     * Ends in a space so the price can follow.
     */
    public static final String sellPromptPrefix = "Bán vật phẩm với giá ";
    public static final String sellPromptTitle = "Bán vật phẩm";
    /**
     * Two refusals: the bag is full, no slot is free.
     */
    public static final String bagFullText = "Hành trang đã đầy";
    public static final String slotsFullText = "Không còn ô trống";
    /**
     * # is the gold still needed.
     */
    public static final String missingRequirementText = "Chưa đủ điều kiện, cần # vàng để tiếp tục";
    public static final String requirementMismatchText = "Vật phẩm không phù hợp";
    public static final String maxUpgradeText = "Đã đạt cấp tối đa";
    /**
     * # is the upgrade cost; levelCountText below fills # the same way.
     */
    public static final String upgradeCostText = "Nâng cấp tốn # vàng. Đồng ý?";
    public static final String levelPrefixText = "Cấp";
    public static final String levelCountText = "cần # vàng để nâng cấp";
    /**
     * A generic 'are you sure' question.
     */
    public static final String confirmRequestText = "Bạn có chắc chắn không?";
    public static final String entryPrefix = "-";

    // System menu, login
    public static final String enableSoundPrompt = "Bạn có muốn bật âm thanh?";
    /**
     * Same texts as StringTable.confirmMessage and confirmExitMessage.
     */
    public static final String logoutPrompt = "Bạn có muốn đăng xuất?";
    public static final String exitPrompt = "Bạn có muốn thoát game?";
    /**
     * Same text as StringTable.mainMenuTitle.
     */
    public static final String listPanelKey = "list";
    public static final String footerText = "Chúc bạn chơi game vui vẻ";
    /**
     * Ends in a space for the session code.
     */
    public static final String sessionLabel = "Mã phiên: ";
    /**
     * The account field: its label, then its placeholder.
     */
    public static final String[] captions = {"Tài khoản", "Nhập tài khoản"};
    /**
     * The password label and placeholder, then the server label.
     */
    public static final String[] hints = {"Mật khẩu", "Nhập mật khẩu", "Máy chủ"};
    public static final String loginLabel = "Đăng nhập";
    public static final String exitLabel = "Thoát";
    // LoginScreen 1006 register, 1011 the reload prompt (saveConfirmText, confirmed 2001: Prefs.flush), 1007 options
    public static final String[] buttonLabels = {"Đăng ký", "Tải lại", "Tùy chọn"};
    // Indexed by the ItemMenuScreen action: 1 sound, 2 options, 3 and 4 server requests
    public static final String[] optionNames = {"Cài đặt", "Bật âm thanh", "Tùy chọn", "Hỗ trợ", "Thông tin"};
    /**
     * Holds a \n between its two halves.
     */
    public static final String saveConfirmText = "Bạn có muốn tải lại dữ liệu\nở lần khởi động sau?";
    public static final String serverLabel = "Máy chủ";
    public static final String filterLabel = "Lọc";
    /**
     * Asks the player to fill in every field.
     */
    public static final String emptyFieldMessage = "Vui lòng nhập đủ thông tin";
    /**
     * Says the connection was lost and asks whether to reconnect.
     */
    public static final String reconnectTitle = "Mất kết nối. Bạn có muốn kết nối lại?";
    public static final String syncingStatus = "Đang đồng bộ dữ liệu...";
    /**
     * Ends in a space so the version can follow.
     */
    public static final String versionPrefix = "Phiên bản ";
    public static final String messageTitle = "Thông báo";
    /**
     * Same texts as loginLabel, exitLabel and confirmButtonText.
     */
    public static final String loginButtonLabel = "Đăng nhập";
    public static final String exitButtonLabel = "Thoát";
    public static final String confirmButtonLabel = "Đồng ý";
    /**
     * The rename dialog's title and field label.
     */
    public static final String nameDialogTitle = "Đổi tên";
    public static final String nameFieldLabel = "Tên mới:";

    // Options
    public static final String soundLabel = "Âm thanh";
    // the chat's voice clips (PlayerSetupScreen.startRecording, MessageDispatcher 92)
    public static final String noMicrophoneLabel = "Không có micro để ghi âm";
    public static final String voiceClipLabel = "(tin nhắn thoại)";
    public static final String musicLabel = "Nhạc nền";
    /**
     * Two frame titles: settings, options.
     */
    public static final String[] frameLabels = {"Cài đặt", "Tùy chọn"};
    // OptionsScreen: general, theme, and (desktop only) resolution
    public static final String[] tabLabels = {"Chung", "Đồ họa", "Màn hình"};
    // config flag 11 hides the other players, their effects and units (Creature, SpriteEntity, Unit draw);
    // flag 36 leaves out the buffs' shader (Creature): the world's OptionsScreen2 sets them too
    public static final String fullscreenLabel = "Ẩn người khác";
    /**
     * Reads 'battery saving'.
     */
    public static final String vibrationLabel = "Tiết kiệm pin";
    // OptionsScreen's list for config byte 25, the text size (a choice drops the fonts to redraw them),
    // as OptionsScreen2's Texts.scaleChoices
    public static final String[] soundLabels = {"Chữ nhỏ", "Chữ vừa", "Chữ lớn", "Chữ rất lớn"};
    // OptionsScreen's choices for config byte 9, the display mode that OptionsScreen2 and OptionsPanel set
    // (the third only on desktop)
    public static final String qualityLow = "Dọc";
    /**
     * Read with qualityLow above: portrait, landscape, computer.
     */
    public static final String qualityHigh = "Ngang";
    public static final String qualityUltra = "Máy tính";
    // OptionsScreen's Màn hình page: its five window sizes (400x240 … 1200x720), then (the last) its heading
    public static final String[] resolutionLabels = {"Nhỏ", "Vừa", "Lớn", "Rất lớn", "Cực lớn", "Độ phân giải"};
    /**
     * Four theme names, numbered 1 to 4.
     */
    public static final String themeLabel1 = "Giao diện 1";
    public static final String themeLabel2 = "Giao diện 2";
    public static final String themeLabel3 = "Giao diện 3";
    public static final String themeLabel4 = "Giao diện 4";
    /**
     * Asks whether to restart the game to apply the changes.
     */
    public static final String promptTitle = "Khởi động lại game để áp dụng thay đổi?";
    /**
     * Four panel titles: information, bag, skills, settings.
     */
    public static final String[] panelTitles = {"Thông tin", "Hành trang", "Kỹ năng", "Cài đặt"};
    public static final String themeTitle = "Giao diện";
    public static final String themeHint = "Chọn giao diện bạn thích";

    // Party and friends
    public static final String noTeamsMessage = "Hiện chưa có nhóm nào";
    /**
     * Party actions: invite to party, invite, kick from party, hand over leadership, ask to join,
     * accept, decline.
     */
    public static final String partyLabel = "Mời vào nhóm";
    public static final String inviteLabel = "Mời";
    public static final String kickLabel = "Đuổi khỏi nhóm";
    public static final String promoteLabel = "Nhường trưởng nhóm";
    public static final String joinLabel = "Xin vào nhóm";
    public static final String acceptLabel = "Chấp nhận";
    public static final String declineLabel = "Từ chối";
    /**
     * Friend and enemy list actions: remove friend, invite friend to party, add enemy, remove
     * enemy.
     */
    public static final String removeFriendLabel = "Xóa bạn";
    public static final String friendPartyLabel = "Mời bạn vào nhóm";
    public static final String addEnemyLabel = "Thêm kẻ thù";
    public static final String removeEnemyLabel = "Xóa kẻ thù";
    public static final String nothingSelectedMessage = "Bạn chưa chọn ai";
    /**
     * # is how many people were removed.
     */
    public static final String removedCountMessage = "Đã xóa # người";
    /**
     * A leading space and brackets, appended after a name.
     */
    public static final String pendingSuffix = " (đang chờ)";
    /**
     * Create, disband, leave and enter.
     */
    public static final String createLabel = "Tạo nhóm";
    public static final String disbandLabel = "Giải tán";
    public static final String leaveLabel = "Rời nhóm";
    public static final String enterLabel = "Vào";
    /**
     * Headings for name, status and search, then three labels: name and clan with colons, level
     * without.
     */
    public static final String[] commonLabels = {"Tên", "Trạng thái", "Tìm", "Tên:", "Bang:", "Cấp"};
    // Indexed by level / 10
    public static final String[] levelSuffixes = {" (Tân thủ)", " (Sơ cấp)", " (Trung cấp)", " (Cao cấp)", " (Tinh anh)",
            " (Cao thủ)", " (Đại sư)", " (Tông sư)", " (Huyền thoại)", " (Truyền thuyết)"};
    /**
     * Tags: party leader, full.
     */
    public static final String leaderTag = "Trưởng nhóm";
    public static final String fullLabel = "Đầy";
    /**
     * Appended after a member count, e.g. '3/5', out of a party of five.
     */
    public static final String slotsSuffix = "/5";
    /**
     * Prefixes ending in ': ' for a number.
     */
    public static final String playerCountPrefix = "Người chơi: ";
    public static final String countPrefix = "Số lượng: ";
    // the party window's views (GameClient.mode 0 party, 1 friends, 2 enemies), before its message tab
    public static final String[] partyTitle = {"Nhóm", "Bạn bè", "Kẻ thù"};
    // the party view's tabs: members, teams, players nearby
    public static final String[] partyTabNames = {"Nhóm", "Đội", "Người chơi"};
    /**
     * Reads 'lock'; effectsLabel reads 'show effects'.
     */
    public static final String optionLabel = "Khóa";
    public static final String effectsLabel = "Hiện hiệu ứng";
    public static final String startLabel = "Bắt đầu";
    public static final String addFriendLabel = "Kết bạn";
    public static final String removeSelectedLabel = "Xóa";
    /**
     * Remove everyone, and the online-only filter.
     */
    public static final String removePendingLabel = "Xóa hết";
    public static final String onlineOnlyLabel = "Đang online";

    // Item popup menu: compared with the button texts the server sends
    public static final String useLabel = "Dùng";
    /**
     * These texts must match the server's button texts character for character, accents included,
     * or the comparison fails.
     */
    public static final String equipLabel = "Trang bị";
    public static final String dropLabel = "Vứt bỏ";
    public static final String defaultLabel = "Mặc định";
    public static final String inspectLabel = "Xem";

    // Loading tips
    public static final String[] tips = {
            "Mẹo: Tham gia bang hội để nhận thêm nhiều phần thưởng.",
            "Mẹo: Nâng cấp trang bị giúp tăng sức mạnh nhân vật.",
            "Mẹo: Đăng nhập mỗi ngày để nhận quà.",
            "Mẹo: Lập nhóm với bạn bè để đánh quái dễ dàng hơn.",
            "Mẹo: Hãy giữ bí mật mật khẩu tài khoản của bạn."};

    // Ranking (stage select)
    public static final String[] stageNames = {"Máy chủ", "Bang hội", "Bạn bè"};
    /**
     * tabNames0 adds an events tab after the four tabs of tabNames2, whose order modeColumnHeaders
     * and the secondHeaderMode texts repeat; tabNames1 holds the clan ranking's tabs.
     */
    public static final String[] tabNames0 = {"Cấp độ", "Lực chiến", "Tài sản", "Thành tích", "Sự kiện"};
    public static final String[] tabNames1 = {"Cấp bang", "Thành viên", "Quỹ bang", "Bang chiến"};
    public static final String[] tabNames2 = {"Cấp độ", "Lực chiến", "Tài sản", "Thành tích"};
    /**
     * Reads 'summary'; headerTitle reads 'rank'.
     */
    public static final String summaryLabel = "Tổng kết";
    public static final String headerTitle = "Hạng";
    public static final String headerColumnE = "Chi tiết";
    public static final String headerColumnB = "Số lượng";
    public static final String headerColumnF = "Đạt/Tối đa";
    public static final String headerColumnD = "Tên";
    public static final String headerColumnA = "Nhân vật";
    /**
     * One heading per mode, matching tabNames2 by the number in each name.
     */
    public static final String secondHeaderMode0 = "Cấp độ";
    public static final String secondHeaderMode2 = "Tài sản";
    public static final String secondHeaderMode3 = "Thành tích";
    public static final String secondHeaderMode1 = "Lực chiến";
    // Indexed by the tab of tabNames2
    public static final String[] modeColumnHeaders = {"Cấp độ", "Lực chiến", "Tài sản", "Thành tích"};
    public static final String headerColumnC = "Bang hội";
    // over MapTile.statusText, the class name (GameConfig2.itemNames) of the ranked character
    public static final String headerColumnG = "Phái";
    /**
     * The reward column heading and the ranking board's title.
     */
    public static final String headerColumnH = "Phần thưởng";
    public static final String centerTitle = "Bảng xếp hạng";
    /**
     * Event states: not started, ended, running.
     */
    public static final String statusNotStarted = "Chưa bắt đầu";
    public static final String statusEnded = "Đã kết thúc";
    public static final String statusRunning = "Đang diễn ra";

    /** Null check of an unboxed enum option: 0 stands for a missing value. */
    public static void requireOption(int option, String name) {
        // Only 0 is rejected: option 3 passes, while option 0 with name 'mode' throws with 'mode
        // must not be null'.
        if (option == 0) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static String concat(String a, String b) {
        // Plain + joins: a null argument becomes the text 'null' instead of failing.
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }
}
