/*
 * Shows a three-page window built from one packet. readClanData fills the header fields and the
 * member, wrapped-text, request and id/cost lists. It then builds the list widgets in hitAreas,
 * the filtered member list (rebuildList) and the buff tooltip (showSelectedInfo). Each frame,
 * onUpdate shows and places the buttons for the current page and rank, getFrames turns visible
 * widgets and cells into hit targets with numeric message ids, and drawContent paints the same
 * page. applyAnimationFrame and onEvent route those ids into menus, dialogs and outgoing packets.
 * readClanData must run before drawing, because drawContent indexes the hitAreas rows and
 * memberGrid that it creates.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ClanScreen extends PlayerSetupScreen {
    /**
     * Static, so it outlives any one screen: onStateChanged stores each new state here and the
     * constructor replays it, so a newly built screen opens on the page last shown.
     */
    public static int lastTick;

    /**
     * Checkbox with event id 102; its checked state is mirrored into GameConfig flag 32 by onEvent
     * and read back from that flag in the constructor.
     */
    public SwitchListItem titleLabel;
    /**
     * Checkbox 101. When it is unchecked, rebuildList lays out the member list with 50-pixel rows
     * and drawContent uses the four-line row layout; when it is checked, both switch to 30-pixel
     * rows and the two-line layout.
     */
    public SwitchListItem hideLocked;
    /**
     * Checkbox 100. When it is checked, rebuildList keeps only members whose enabled flag is set,
     * and stores the state in Prefs under "clan" plus the active creature's buffSlot text.
     */
    public SwitchListItem showMembers;

    public String clanName;
    /**
     * Rank name shown on the info view. readClanData sets it from playerRank, so it reflects the
     * last packet read.
     */
    public String footer;
    /**
     * Member name captured when a confirmation dialog is opened from the member menu (entries 58
     * and 65), so the 2001 and 2004 handlers still know the target after the menu has closed.
     */
    public String selectedMemberName;
    /**
     * The description text, wrapped to width - 30 in the small font; info view 1 draws one entry
     * per row, and its widget is sized to this length.
     */
    public String[] descLines;

    /**
     * Read as a long and only ever passed to AppUtils.formatDateTime on the info view.
     */
    public long goldCount;
    public int level;
    public int donated;
    public int capacity;
    public int treasury;
    public int contribution;
    public int memberLimit;
    /**
     * Any value above zero turns on the timer, the war line and the war icon on the info view.
     */
    public int warStartTime;
    /**
     * Seconds; it is multiplied by 1000 before AppUtils.formatTime, which takes milliseconds.
     */
    public int warTimeLeft;
    public int clanRank;
    public int warWins;
    public int warLosses;
    /**
     * Rank byte (ItemRecord.width) of the member row whose title matches the active creature's
     * name, ignoring case. Ranks 5 and 4 unlock extra menu entries and buttons. If no row matches,
     * the value from the previous read is kept.
     */
    public int playerRank;
    /**
     * Copied into okButton.disabled on every update, so a true value also switches the button's
     * label to the submitted text.
     */
    public boolean canSubmit;
    public boolean isLeader;

    /**
     * The paged panel (list id 1001). Its model.selectedIndex is the page number that onUpdate,
     * getFrames, drawContent and getMemberAt all branch on: 0 info, 1 members, 2 buffs.
     */
    public ListPanel frame;
    /**
     * Strip (list id 200) whose selection, 0 to 4, picks what page 0 shows: views 0 to 2 use
     * hitAreas[0], 3 uses memberGrid and 4 uses slotGrid.
     */
    public ButtonManager clanInfo;
    /**
     * Nine-column grid over pendingRequests, rebuilt by each readClanData.
     */
    public SlotButton memberGrid;
    /**
     * Three-column grid over the slot items; it stays null until buildSlotGrid runs, and every
     * user checks for null first.
     */
    public SlotButton slotGrid;
    /**
     * Row 0 holds the three list widgets of info views 0 to 2, row 1 the member list, and row 2
     * the buff tooltip area. Each row is replaced, never edited in place.
     */
    public ListWidget[][] hitAreas;

    public Button2 backButton;
    public Button2 closeButton;
    public Button2 upgradeButton;
    public Button2 leaveButton;
    public Button2 deleteButton;
    public Button2 joinButton;
    public Button2 nextButton;
    public Button2 okButton;

    /**
     * slotItems, slotButtons and slotHitBoxes are parallel arrays sharing one index, all sized by
     * buildSlotGrid from the same sprite count.
     */
    public Item[] slotItems;
    public Button2[] slotButtons;
    public ListWidget[] slotHitBoxes;
    /**
     * Grid positions of the buff squares on page 2, one per GameConfig2 buff definition, relative
     * to the panel's content origin.
     */
    public Position[] memberSlots;
    /**
     * Wrapped tooltip lines for the selected buff. The id of each entry picks the font: 0 for bold
     * title lines, 1 for small text.
     */
    public MenuItem2[] tooltipLines;

    /**
     * Index into GameConfig2's buffDefs. It is set from hit targets 1011 and up, and read by
     * showSelectedInfo, the 3001 and 2003 handlers and the page-2 drawing.
     */
    public int selectedSlot;
    /**
     * Index of the slot item whose 3000-range target was last hit; drawContent highlights that
     * cell.
     */
    public int selectedMemberIndex;
    /**
     * Shared scratch value: readClanData and rebuildList set it just before building each widget,
     * so it only matters at the moment a widget is created.
     */
    public int rowHeight;
    /**
     * Vertical pitch of a slot-grid row in pixels (50, set in the constructor); it also sets the
     * grid's cell height.
     */
    public int slotCellWidth;
    /**
     * Horizontal pitch of a slot-grid column in pixels (92, set in the constructor); the grid is
     * three of these wide.
     */
    public int slotWidth;
    /**
     * Set the first time strip view 4 is chosen, so the sprite list is cleared and re-requested
     * only once per screen.
     */
    public boolean unlockedFlag;

    public Vector members;
    /**
     * Either all of members or only its enabled entries, depending on showMembers; page-1 rows and
     * getMemberAt indexes refer to this list.
     */
    public Vector visibleMembers;
    /**
     * Wrapped lines, not entries: one packet entry can add several lines here.
     */
    public Vector episodeTypes;
    /**
     * Items read from the packet and shown in memberGrid, one per cell.
     */
    public Vector pendingRequests;
    /**
     * Parallel to costs: entry i of each list was read together, and showSelectedInfo and onUpdate
     * test buff ids against this list.
     */
    public Vector memberIds;
    public Vector costs;
    /**
     * The seven page-0 buttons in the order they were added; onUpdate hides them all and then
     * places the visible ones from right to left in this order.
     */
    public Vector toggleButtons;

    public final int getTabIndex() {
        return gameState.tabIndex;
    }

    /**
     * Reads the fields in the fixed order the packet lays them out, so any added or removed read
     * shifts every read after it.
     */
    public final void readClanData(Packet packet) {
        Vector costs = this.costs;
        Vector memberIds = this.memberIds;
        Vector members = this.members;
        Vector episodeTypes = this.episodeTypes;
        Vector pendingRequests = this.pendingRequests;

        try {
            // Emptying all five lists first means a repeated read replaces the data instead of
            // appending to what the previous packet left.
            members.clear();
            episodeTypes.clear();
            pendingRequests.clear();
            memberIds.clear();
            costs.clear();

            BinaryReader reader = packet.input;
            clanName = reader.readPackedString();
            // A string read and not stored; the reads that follow pick up after it.
            packet.readString();
            goldCount = reader.readLong2();
            level = reader.readShort2();
            donated = reader.readInt2();
            capacity = reader.readInt2();
            treasury = reader.readInt2();
            contribution = reader.readInt2();

            TextRenderer font = TextRenderer.smallFont;
            String str = reader.readPackedString();
            // Wrapped 30 pixels narrower than the screen so that info view 1 can draw each line as
            // one row.
            descLines = TextRenderer.wrapLines(width - 30, str, font);

            memberLimit = reader.readByte2();
            warStartTime = reader.readShort2();
            warTimeLeft = reader.readInt2();
            clanRank = reader.readShort2();
            canSubmit = reader.readBoolean2();
            isLeader = reader.readBoolean2();
            warWins = reader.readByte2();
            warLosses = reader.readByte2();

            // Each member record takes nine reads; width holds the rank byte that the menus,
            // buttons and rank suffixes compare against.
            short count1 = reader.readShort2();
            for (int i = 0; i < count1; i++) {
                ItemRecord record = new ItemRecord();
                record.width = reader.readByte2();
                // A byte read and not kept in the record.
                packet.readByte();
                record.typeIndex = reader.readByte2();
                record.offset = reader.readShort2();
                record.title = reader.readPackedString();
                record.height = reader.readInt2();
                record.durationMs = reader.readInt2();
                record.enabled = reader.readBoolean2();
                record.visible = reader.readBoolean2();

                members.addElement(record);
                // Matching ignores case, so a row titled with different capitals than the player's
                // name still sets playerRank.
                if (record.title.toLowerCase().equals(Creature.getActiveCreature().playerName.toLowerCase())) {
                    playerRank = record.width;
                }
            }

            short count2 = reader.readShort2();
            for (int i = 0; i < count2; i++) {
                // The "- " prefix lands only on the first wrapped line, which lets later lines
                // read as continuations of the same entry in info view 2.
                String entry = "- " + reader.readPackedString();
                TextRenderer font2 = TextRenderer.smallFont;
                episodeTypes.addAll(
                    TextRenderer.wrapToVector(
                        getInnerWidth() - 36,
                        entry,
                        font2
                    )
                );
            }

            short count3 = reader.readShort2();
            for (int i = 0; i < count3; i++) {
                Item item = new Item();
                item.readFrom(packet);
                pendingRequests.add(item);
            }

            // This count is an unsigned byte, unlike the three short counts above, so at most 255
            // pairs are read. Each pair appends a byte id to memberIds and an int to costs at the
            // same index.
            short count4 = reader.readUint8();
            for (int i = 0; i < count4; i++) {
                memberIds.add(Integer.valueOf(reader.readByte2()));
                costs.add(Integer.valueOf(reader.readInt2()));
            }
        } catch (Exception ex) {
            // Ignore
        }

        // rowHeight has to be 14 before the three info widgets are created, since each one takes
        // its row pitch and height from it.
        rowHeight = 14;
        ListWidget[] infoAreas = new ListWidget[3];
        hitAreas[0] = infoAreas;

        int centerX = frame.x + 7;
        int contentTop = frame.getBottomOffset() + 34;
        int listWidth = getInnerWidth() - 15;

        // View 0 always has ten rows, one for each fixed line that drawContent paints there.
        infoAreas[0] = new ListWidget((byte) 1, centerX, contentTop, listWidth, rowHeight * 10, rowHeight, 10);
        hitAreas[0][1] = new ListWidget((byte) 1, centerX, contentTop, listWidth, rowHeight * 10, rowHeight, descLines.length);
        // The episode list starts at x 4 instead of the panel edge and shows eleven rows, one row
        // per wrapped line.
        hitAreas[0][2] = new ListWidget((byte) 1, 4, contentTop, getInnerWidth(), rowHeight * 11, rowHeight, episodeTypes.size());

        // Builds hitAreas[1] from the freshly read members; it changes rowHeight again on its own.
        rebuildList();

        rowHeight = 26;
        // Rebuilds hitAreas[2] for the current selectedSlot, since the tooltip lines depend on the
        // memberIds and costs just read.
        showSelectedInfo();

        // The grid always has at least five rows of nine cells: 30 requests still give ceilDiv(45,
        // 9) = 5 rows, while 50 requests give ceilDiv(50, 9) = 6 rows.
        memberGrid = new SlotButton((byte) 1, frame.x + 6, frame.getBottomOffset() + 31, 288, 160, 32,
            AppUtils.ceilDiv(pendingRequests.size() >= 45 ? pendingRequests.size() : 45, 9), 9);
        footer = Strings.plainMemberRankName;

        // Ranks 5, 4 and 3 get named titles; any other rank keeps the plain member's name set just
        // above.
        switch (playerRank) {
            case 5:
                footer = Strings.leaderRankName;
                break;
            case 4:
                footer = Strings.officerRankName;
                break;
            case 3:
                footer = Strings.memberRankName;
                break;
        }
    }

    /**
     * Builds the slot grid only while slotItems is null, so later calls keep the first layout even
     * if the sprite list grows. The viewport is three columns by three rows; with 7 sprites there
     * are ceilDiv(7, 3) = 3 rows and the last row holds one item.
     */
    public final void buildSlotGrid() {
        if (slotItems == null) {
            // The array length is fixed by the sprite count at this moment; every parallel array
            // below uses the same length.
            slotItems = new Item[GameClient.current().allSprites.size()];
            slotGrid = new SlotButton(
                (byte) 1,
                12,
                frame.getBottomOffset() + 34,
                slotWidth * 3,
                slotCellWidth * 3,
                slotCellWidth,
                AppUtils.ceilDiv(slotItems.length, 3),
                3
            );
            slotButtons = new Button2[slotItems.length];
            slotHitBoxes = new ListWidget[slotItems.length];

            int index = 0;
            // Cells are filled row by row, so index equals row * 3 + col, the same order
            // drawContent and getFrames walk.
            for (int row = 0; row < slotGrid.rowCount; row++) {
                int y = row * slotCellWidth;
                for (int col = 0; col < slotGrid.columns; col++) {
                    slotItems[index] = (Item) GameClient.current().allSprites.elementAt(index);
                    int x = col * slotWidth + 40;
                    // Button positions are relative to the grid: column 1, row 2 gives x = 92 + 40
                    // = 132 and y = 100 + 14 = 114. getFrames adds the grid origin and the scroll
                    // offset.
                    slotButtons[index] = new Button2(x, y + 14, 1000, -25, "", this);
                    slotHitBoxes[index] = new CellWidget(0, 0,
                        slotButtons[row].width, slotButtons[row].height,
                        slotButtons[row].height, slotGrid);

                    // The inner break and the return below end both loops once every item has a
                    // cell, so a partial last row leaves its remaining columns empty.
                    if (++index >= slotButtons.length) break;
                }
                if (index >= slotButtons.length) return;
            }
        }
    }

    @Override
    public final void onStateChanged(int newState) {
        super.onStateChanged(newState);
        lastTick = newState;

        ListPanel frame = this.frame;
        if (frame != null) {
            frame.detachItems();
            // Only states below the tab count are pages of the frame; larger states skip the page
            // selection.
            if (newState < getTabCount()) {
                frame.selectLine(newState);

                // If the panel ends up on a different page than gameState.tabIndex, the change is
                // run again with the panel's page, so lastTick and the panel finish on the same
                // value.
                if (gameState.tabIndex < getTabCount()) {
                    int currentTab = frame.model.selectedIndex;
                    if (currentTab != gameState.tabIndex) {
                        onStateChanged(currentTab);
                    }
                }
            }

            // The state just past the last page selects entry 2 of the inherited slotPicker and
            // refreshes the selection.
            if (gameState.tabIndex == getTabCount()) {
                slotPicker.setSelected(2);
                refreshSelection();
            }
        }
    }

    @Override
    public final void onEvent(int eventId, Object source, Event2 eventObj) {
        super.onEvent(eventId, source, eventObj);
        if (gameState.tabIndex < getTabCount()) {
            handleMessage(eventId, source);

            switch (eventId) {
                // Menu item ids here match those created in onAction case 1010; model.id carries
                // the index of the member the menu was opened on.
                case 64: {
                    ListModel model = (ListModel) source;
                    try {
                        ItemRecord record = getMemberAt(model.id);
                        // Entry 64 sends packet -91 with the row's title; the menu labels this
                        // entry with the mute or unmute text, depending on the row's visible flag.
                        Packet packet = Packet.createTypeA((byte) -91);
                        packet.writeString(record.title);
                        packet.send();
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;
                }
                // Entry 65 stores the name and opens a dialog with id 2004; the confirm handler
                // then sends the name with command 5.
                case 65: {
                    ListModel model = (ListModel) source;
                    try {
                        selectedMemberName = getMemberAt(model.id).title;
                        BaseScreen screen = GameConfig2.getInstance().screen;
                        String format = Strings.kickFormat;
                        String name = selectedMemberName;
                        Random random = AppUtils.random;
                        // replaceAll treats its replacement as a pattern, so a name containing '$'
                        // or '\' can throw here; the catch then swallows it and no dialog opens.
                        screen.showDialog(format.replaceAll("#", name), 2004, this);
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;
                }
                case 54: {
                    ListModel model = (ListModel) source;
                    try {
                        ItemRecord record = getMemberAt(model.id);
                        // Both the success and the failure path return, so a bad index simply
                        // sends no query.
                        GameClient.current().sendNameQuery(record.title);
                        return;
                    } catch (Exception ex) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                case 55:
                    // The three entries differ only in the command number: 55 sends 0, 56 sends 4
                    // and 57 sends 3, all through the same -99 packet.
                    sendMemberCommand((ListModel) source, 0);
                    break;
                case 56:
                    sendMemberCommand((ListModel) source, 4);
                    break;
                case 57:
                    sendMemberCommand((ListModel) source, 3);
                    break;
                case 58: {
                    ListModel model = (ListModel) source;
                    try {
                        selectedMemberName = getMemberAt(model.id).title;
                        // The dialog uses id 2001; the handler for that id sends
                        // selectedMemberName, which is why the name is stored before the dialog
                        // opens.
                        GameConfig2.getInstance().screen.showDialog(
                            Strings.kickPrompt + selectedMemberName + Strings.kickSuffix, 2001, this);
                        return;
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;
                }
                case 59: {
                    ListModel model = (ListModel) source;
                    try {
                        ItemRecord record = getMemberAt(model.id);
                        BaseScreen currentScreen = GameClient.current();
                        BaseScreen screenManager = this.screenManager;
                        String memberName = record.title;

                        // Builds a 220 by 125 popup titled with the member's name, with a
                        // 12-character picker and an OK button (id 100), and pushes it on the
                        // current client screen.
                        PopupScreen popup = new PopupScreen();
                        popup.displayText = memberName;
                        popup.mode = 2;
                        popup.screenManager = screenManager;
                        popup.setSize(220, 125);

                        StatusLabel picker = new StatusLabel(85, 50, 100, popup);
                        popup.gameState = picker;
                        picker.maxLength = 12;
                        popup.addChild(picker);

                        popup.addCenterButton(100, Strings.okLabel);
                        currentScreen.push(popup);
                        return;
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;
                }
                case 100:
                case 101:
                    // Either member-list checkbox changing rebuilds the filtered list and the row
                    // layout right away.
                    rebuildList();
                    return;
                // the 1004 menu's entries (OptionList reports them here): the actions of the buttons of these ids
                case 60:
                case 61:
                case 62:
                case 63:
                    // The entries are passed on with zero coordinates as a new message from this
                    // screen, so they run the same 60 to 63 handlers as the page-0 buttons.
                    applyAnimationFrame(new Message2(eventId, 0, 0, 0, 0, null, this), 0, 0);
                    return;
                case 102:
                    // The flag is stored on each toggle, which is what lets the constructor
                    // restore the checkbox next time.
                    GameConfig.getInstance().setFlag(32, titleLabel.checked);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int clickX, int clickY) {
        super.applyAnimationFrame(message, clickX, clickY);
        if (gameState.tabIndex < getTabCount()) {
            SlotButton slotGrid = this.slotGrid;
            ButtonManager clanHeader = this.clanInfo;
            ListPanel frame = this.frame;

            // The slot-grid id ranges apply only on page 0 with strip view 4 and a built grid; in
            // every other case, ids 1011 and up are read as buff squares instead.
            if (slotGrid != null &&
                frame.model.selectedIndex == 0 &&
                clanHeader.getSelected() == 4) {

                int messageType = message.type;
                // The 3000 range is tested before the 2000 range, so message 3005 opens the item
                // panel for slot 5 rather than the item dialog for slot 1005.
                if (messageType >= 3000) {
                    int slotIndex = messageType - 3000;
                    selectedMemberIndex = slotIndex;
                    short gridX = this.slotGrid.x;
                    short buttonX = slotButtons[slotIndex].x;

                    // Replaces any open menu with the item panel for the touched slot;
                    // selectedMemberIndex also makes drawContent highlight that cell.
                    activeMenu = Renderer.createItemPanel(
                        this,
                        message,
                        slotItems[slotIndex]
                    );
                    return;
                }

                if (messageType >= 2000) {
                    // Targets 2000 + i exist only for rank-5 players or for items with bonus id
                    // -32, so this opens the dialog only for those cases.
                    showItemDialog(slotItems[messageType - 2000]);
                    return;
                }
            } else {
                int messageType = message.type;
                // Entries 1011 and up select a buff slot
                if (messageType >= 1011 &&
                    messageType < memberSlots.length + 1011) {
                    selectedSlot = messageType - 1011;
                    showSelectedInfo();
                    return;
                }
            }

            int messageType = message.type;
            // Id 66 is okButton. When the current slot handler's kind is 8, a status message with
            // the handler's code is shown instead of sending packet -10.
            if (messageType == 66) {
                try {
                    if (GameClient.current().currentSlotHandler().kind == 8) {
                        GameConfig2.getInstance().screen
                            .showStatus(-1, Strings.busyMessage +
                                GameClient.current().currentSlotHandler().code);
                    } else {
                        Packet.createTypeA((byte) -10).send();
                    }
                } catch (Exception ex) {
                    // Ignore
                }
                return;
            }

            ListWidget sourceWidget = message.source;
            switch (messageType) {
                // Selecting strip view 4 for the first time clears the client's sprite list and
                // sends request 41; unlockedFlag stops this from repeating.
                case 200: {
                    int selected = sourceWidget.selectedIndex;
                    if (selected >= 0) {
                        try {
                            clanHeader.setSelected(selected);
                            if (!unlockedFlag && selected == 4) {
                                unlockedFlag = true;
                                GameClient.current().allSprites.clear();
                                GameClient.sendRequest(41);
                            }
                        } catch (Exception ex) {
                            // Ignore
                        }
                    }
                    break;
                }

                // Page tabs: the chosen page is stored in the client's selectedLine as a byte and
                // shown by the panel.
                case 1001:
                    if (sourceWidget.selectedIndex >= 0) {
                        GameClient screen = GameClient.current();
                        int selected = sourceWidget.selectedIndex;
                        screen.selectedLine = (byte) selected;
                        frame.selectLine(selected);
                    }
                    break;

                case 1004: {
                    // the button's tap comes with no point (BaseScreen3.onAction): the click is the button's top
                    // left, as PlayerSetupScreen's 5003 places its popup
                    clickX += message.pos.x;
                    clickY += message.pos.y;
                    // The menu is raised by a height that depends on its entry count: with clickY
                    // 200, three entries open at y 128 and two entries at y 143, always 5 pixels
                    // right of the click.
                    int menuY = clickY - 72;
                    Vector menuItems = new Vector();
                    // Rank 5 gets entries 60, 61 and 62; rank 4 gets 60, 62 and 63; every other
                    // rank gets 62 and 63. Choosing one returns its id to onEvent.
                    if (playerRank == 5) {
                        menuItems.addElement(new MenuItem2(60, Strings.editNoticeText));
                        menuItems.addElement(new MenuItem2(61, Strings.withdrawText));
                        menuItems.addElement(new MenuItem2(62, Strings.donateText));
                    } else if (playerRank == 4) {
                        menuItems.addElement(new MenuItem2(60, Strings.editNoticeText));
                        menuItems.addElement(new MenuItem2(62, Strings.donateText));
                        menuItems.addElement(new MenuItem2(63, Strings.leaveMenuText));
                    } else {
                        menuItems.addElement(new MenuItem2(62, Strings.donateText));
                        menuItems.addElement(new MenuItem2(63, Strings.leaveMenuText));
                    }

                    if (menuItems.size() > 0) {
                        // The entries are split into parallel label and id arrays, because
                        // ListModel takes them in that form.
                        String[] labels = new String[menuItems.size()];
                        short[] ids = new short[menuItems.size()];
                        for (int i = 0; i < menuItems.size(); i++) {
                            MenuItem2 item = (MenuItem2) menuItems.elementAt(i);
                            labels[i] = item.text;
                            ids[i] = (short) item.id;
                        }
                        activeMenu = Renderer.createOptionList(clickX + 5,
                            menuItems.size() == 2 ? clickY - 57 : menuY, this,
                            new ListModel(0, ids, labels));
                    }
                    break;
                }

                // Opens the context menu for a member row. The entries depend on the player's rank
                // compared with the row's rank byte, and the row index travels with the menu back
                // to onEvent.
                case 1010: {
                    int memberIndex = sourceWidget.selectedIndex;
                    if (memberIndex >= 0) {
                        Vector menuItems = new Vector();
                        ItemRecord memberRecord = getMemberAt(memberIndex);
                        String memberName;

                        // This compare is case-sensitive. On the player's own row, no entries are
                        // added, the name is empty, and createMenu still runs with the empty list.
                        if (!memberRecord.title.equals(
                            Creature.getActiveCreature().playerName)) {

                            // Rank 5 on a row with rank above 0 adds 55; on a row with rank 0 it
                            // adds 65, 56 and 57. Every other row then gets 58 and 59.
                            if (playerRank == 5) {
                                if (memberRecord.width > 0) {
                                    menuItems.addElement(
                                        new MenuItem2(55, Strings.promoteText)
                                    );
                                } else {
                                    menuItems.addElement(
                                        new MenuItem2(65, Strings.promoteFirst)
                                    );
                                    menuItems.addElement(
                                        new MenuItem2(56, Strings.demoteText)
                                    );
                                    menuItems.addElement(
                                        new MenuItem2(57, Strings.kickText)
                                    );
                                }

                                menuItems.addElement(
                                    new MenuItem2(58, Strings.transferText)
                                );
                                menuItems.addElement(
                                    new MenuItem2(59, Strings.inviteText)
                                );
                            } else if (playerRank == 4) {
                                // Rank 4 acts only on rows of rank 3 or below: 55 for ranks 1 to
                                // 3, 57 for rank 0, plus 58 in both cases.
                                if (memberRecord.width <= 3) {
                                    if (memberRecord.width > 0) {
                                        menuItems.addElement(
                                            new MenuItem2(55, Strings.promoteText)
                                        );
                                    } else {
                                        menuItems.addElement(
                                            new MenuItem2(57, Strings.kickText)
                                        );
                                    }
                                    menuItems.addElement(
                                        new MenuItem2(58, Strings.transferText)
                                    );
                                }
                            }

                            // The mute entry needs a strictly higher rank: a rank-4 player gets it
                            // on a rank-3 row, but not on another rank-4 row.
                            if (playerRank > 0 &&
                                playerRank > memberRecord.width) {
                                if (memberRecord.visible) {
                                    menuItems.addElement(
                                        new MenuItem2(64, Strings.muteText)
                                    );
                                } else {
                                    menuItems.addElement(
                                        new MenuItem2(64, Strings.unmuteText)
                                    );
                                }
                            }

                            memberName = memberRecord.title;
                            // After the rank entries, the shared entries for this name are
                            // appended.
                            ComponentContainer2.addCommonItems(menuItems, memberName);
                        } else {
                            memberName = "";
                        }

                        // The row index is passed in so the chosen entry's ListModel.id leads
                        // getMemberAt back to the same row.
                        createMenu(menuItems, memberName, memberIndex, clickX, clickY);
                    }
                    break;
                }

                case 3001:
                    try {
                        // Only rank 5 can activate. Funds are checked before level, so a buff
                        // failing both shows only the contribution message. On success, a 2003
                        // dialog quotes the cost with thousands separators.
                        if (playerRank == 5) {
                            BuffDef currentBuff =
                                GameConfig2.getInstance().buffDefs[selectedSlot];

                            if (contribution < currentBuff.requiredContribution) {
                                GameConfig2.getInstance().screen
                                    .showMessage(-65536, Strings.notEnoughContribution);
                            } else if (level < currentBuff.requiredLevel) {
                                GameConfig2.getInstance().screen
                                    .showMessage(-65536, Strings.levelTooLow);
                            } else {
                                GameConfig2.getInstance().screen
                                    .showDialog(
                                        Strings.buffConfirmFormat.replaceAll("#",
                                            AppUtils.formatIntThousands(currentBuff.requiredContribution)
                                        ),
                                        2003,
                                        this
                                    );
                            }
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;

                case 5001: {
                    int entryIndex = sourceWidget.selectedIndex;
                    // The grid selection is cleared, and then the index read before the clear is
                    // written back onto the source widget.
                    memberGrid.selectedIndex = -1;
                    sourceWidget.selectedIndex = entryIndex;
                    // An empty cell (index at or past the request count) opens nothing.
                    if (entryIndex >= 0 && entryIndex < pendingRequests.size()) {
                        Item selectedItem = (Item) pendingRequests.get(sourceWidget.selectedIndex);
                        activeMenu = Renderer.createGridItemPanel(
                            message,
                            this,
                            selectedItem
                        );
                    }
                    break;
                }

                case 60: {
                    BaseScreen currentScreen = GameClient.current();
                    BaseScreen screenManager = this.screenManager;

                    // 220 by 125 dialog with a three-line input capped at 200 characters and an OK
                    // button (id 100), pushed on the current client screen.
                    InfoScreen2 screen = new InfoScreen2();
                    screen.mode = 2;
                    screen.screenManager = screenManager;
                    screen.positionAt(220, 125);

                    (screen.detailsPanel = screen.addInputField(10, 40, 170, 3, "", screen)).maxLength = 200;
                    screen.addCenterButton(100, Strings.okLabel);
                    currentScreen.push(screen);
                    break;
                }

                case 61: {
                    BaseScreen currentScreen = GameClient.current();
                    BaseScreen screenManager = this.screenManager;

                    InfoScreen3 screen = new InfoScreen3();
                    screen.mode = 2;
                    screen.screenManager = screenManager;
                    screen.positionAt(220, 125);

                    // Amount picker capped at 12 characters, stored in the screen's amountPicker
                    // before it is added as a child.
                    StatusLabel amountPicker = new StatusLabel(85, 40, 100, screen);
                    screen.amountPicker = amountPicker;
                    amountPicker.maxLength = 12;
                    screen.addChild(amountPicker);
                    screen.addCenterButton(100, Strings.okLabel);
                    currentScreen.push(screen);
                    break;
                }

                case 62: {
                    BaseScreen currentScreen = GameClient.current();
                    BaseScreen screenManager = this.screenManager;
                    // The dialog starts from the current contribution value.
                    int fundAmount = contribution;

                    ResourceScreen resourceScreen = new ResourceScreen();
                    resourceScreen.displayValue = fundAmount;
                    resourceScreen.mode = 2;
                    resourceScreen.screenManager = screenManager;
                    resourceScreen.positionAt(220, 125);

                    StatusLabel amountSelector =
                        new StatusLabel(95, 50, 100, resourceScreen);
                    resourceScreen.gameState = amountSelector;
                    amountSelector.maxLength = 12;
                    resourceScreen.addChild(amountSelector);
                    resourceScreen.addCenterButton(100, Strings.okLabel);
                    currentScreen.push(resourceScreen);
                    break;
                }

                case 63:
                    // Leaving takes two steps: this opens the 2002 confirmation, and the 2002
                    // handler below sends the packet.
                    confirmLeave(true);
                    break;

                case 64:
                    // Upgrading also takes two steps: the 2005 confirmation is opened here, and
                    // its handler sends packet -12.
                    GameConfig2.getInstance().screen
                        .showDialog(Strings.upgradePrompt, 2005, this);
                    break;

                case 2001:
                    try {
                        // Nothing is sent if no name was ever captured.
                        if (selectedMemberName != null) {
                            Packet packet = Packet.createTypeA((byte) -97);
                            packet.writeString(selectedMemberName);
                            packet.send();
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;

                case 2002:
                    confirmLeave(false);
                    break;

                case 2003:
                    try {
                        // The buff is looked up when the confirmation arrives, using the
                        // selectedSlot current at that moment.
                        BuffDef currentBuffDef =
                            GameConfig2.getInstance().buffDefs[selectedSlot];
                        Packet packet = Packet.createTypeA((byte) -68);
                        packet.writeHeaderInt(currentBuffDef.id);
                        packet.send();
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;

                case 2004:
                    try {
                        // Same packet layout as sendMemberCommand, with command 5, using the name
                        // stored when entry 65 opened the dialog.
                        Packet packet = Packet.createTypeA((byte) -99);
                        packet.writeString(selectedMemberName);
                        packet.writeHeaderInt(5);
                        packet.send();
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;

                case 2005:
                    try {
                        Packet.createTypeA((byte) -12).send();
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends a member command for the list row given by model.id (the row createMenu was opened on); any failure, including a negative
     * index, is swallowed and nothing is sent.
     */
    public final void sendMemberCommand(ListModel model, int command) {
        try {
            ItemRecord record = getMemberAt(model.id);
            Packet packet = Packet.createTypeA((byte) -99);
            packet.writeString(record.title);
            packet.writeHeaderInt(command);
            packet.send();
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * With true, only the 2002 confirmation is shown; with false (the 2002 handler), packet -96 is
     * sent. Failures are swallowed.
     */
    public final void confirmLeave(boolean isClan) {
        try {
            if (isClan) {
                GameConfig2.getInstance().screen
                    .showDialog(Strings.leaveConfirmText, 2002, this);
                return;
            }
            Packet.createTypeA((byte) -96).send();
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Rebuilds tooltipLines and hitAreas[2] for selectedSlot. When the index is out of range,
     * nothing changes and the previous tooltip stays.
     */
    public final void showSelectedInfo() {
        if (selectedSlot >= 0 && selectedSlot <
            GameConfig2.getInstance().buffDefs.length) {

            int slot = selectedSlot;
            Integer buffId = GameConfig2.getInstance().buffDefs[selectedSlot].id;
            Vector memberIds = this.memberIds;
            // Vector.contains compares with equals, so the boxed buff id matches any Integer in
            // memberIds with the same value.
            boolean available = memberIds.contains(buffId);

            BuffDef buffDef = GameConfig2.getInstance().buffDefs[slot];
            Vector descList = new Vector();

            // The first line carries a colour tag and becomes the bold title; the rich text drawer
            // reads these c# prefixes.
            descList.addElement("c#moc" + buffDef.name);
            if (buffDef.description != null &&
                buffDef.description.length() > 0) {
                descList.addElement(buffDef.description);
            }

            if (available) {
                int remaining = 0;
                for (int i = 0; i < memberIds.size(); i++) {
                    if (((Integer) memberIds.get(i)).intValue() == slot) {
                        remaining = ((Integer) costs.get(i)).intValue();
                        break;
                    }
                }

                // A positive remaining value counts as seconds and is multiplied by 1000 for
                // formatTime.
                if (remaining > 0) {
                    StringBuilder sb4 = new StringBuilder("c#orange");
                    sb4.append(Strings.remainingLabel);
                    String timeText = AppUtils.formatTime(remaining * 1000L);
                    descList.addElement(sb4.append(timeText).toString());
                }
            } else {
                if (GameConfig2.getInstance().buffDefs[slot]
                    .requiredContribution > 0) {
                    StringBuilder sb = new StringBuilder("c#yellow");
                    // Appends the cost label and a space, then the required contribution and a
                    // space, then the suffix.
                    StringUtil.appendValueTo(
                        StringUtil.appendAndGetConfig(sb, Strings.costLabel, " ")
                            .buffDefs[slot].requiredContribution,
                        sb, " ");
                    descList.addElement(sb.append(Strings.costSuffix).toString());
                }

                if (buffDef.durationSec > 0) {
                    StringBuilder sb2 = new StringBuilder("c#orange");
                    sb2.append(Strings.durationLabel);
                    long durationMillis =
                        GameConfig2.getInstance().buffDefs[slot].durationSec * 1000L;
                    Random random = AppUtils.random;
                    // Picks the largest unit that fits, using truncating division: 90,000 s =
                    // 90,000,000 ms is under 604,800,000 but at least 86,400,000, so it shows "1 "
                    // plus timeUnits[2]. Anything under a minute falls back to seconds.
                    String requirementText = durationMillis >= 2592000000L ?
                        (durationMillis / 2592000000L) + " " + Strings.timeUnits[0] :
                        durationMillis >= 604800000L ?
                        (durationMillis / 604800000L) + " " + Strings.timeUnits[1] :
                        durationMillis >= 86400000L ?
                        (durationMillis / 86400000L) + " " + Strings.timeUnits[2] :
                        durationMillis >= 3600000L ?
                        (durationMillis / 3600000L) + " " + Strings.timeUnits[3] :
                        durationMillis >= 60000L ?
                        (durationMillis / 60000L) + " " + Strings.timeUnits[4] :
                        (durationMillis / 1000L) + " " + Strings.timeUnits[5];

                    descList.addElement(sb2.append(requirementText).toString());
                }
            }

            descList.addElement("c#green" + Strings.requirementsHeader);

            // The level line turns white when the level meets the requirement and red otherwise.
            StringBuilder sb3 = level >= buffDef.requiredLevel ?
                new StringBuilder("c#white") : new StringBuilder("c#red");
            descList.addElement(
                sb3.append(Strings.requiredLevelLabel).append(buffDef.requiredLevel).toString());

            String requirements = buffDef.requirements;
            Action[] actions;

            if (requirements != null && requirements.length() > 0) {
                // The requirements text is split on ';', and each piece is parsed into an Action.
                String[] actionStrings = AppUtils.splitString(buffDef.requirements, ";");

                actions = new Action[actionStrings.length];
                for (int i = 0; i < actionStrings.length; i++) {
                    actions[i] = new Action(actionStrings[i]);
                }
            } else {
                actions = null;
            }

            if (actions != null) {
                for (int categoryIndex = 0; categoryIndex < actions.length; categoryIndex++) {
                    Action action = actions[categoryIndex];
                    String text = action.getText(0);
                    // Entries with rarity 55 show getRelText instead of getText(0); empty texts
                    // add no line.
                    if (action.getEntry().rarity == 55) {
                        text = action.getRelText();
                    }
                    if (text != null && text.length() > 0) {
                        descList.addElement(text);
                    }
                }
            }

            Vector styledLines = new Vector();

            // Everything is wrapped to 180 pixels. Lines from the title get id 0 (bold font) and
            // all others id 1, which drawContent later uses to choose the font again.
            for (int index = 0; index < descList.size(); index++) {
                String line = String.valueOf(descList.elementAt(index));
                if (index == 0) {
                    Vector wrappedTitle = TextRenderer.wrapToVector(
                        180,
                        line,
                        TextRenderer.boldFont
                    );
                    for (int j = 0; j < wrappedTitle.size(); j++) {
                        styledLines.add(new MenuItem2(0, (String) wrappedTitle.elementAt(j)));
                    }
                } else {
                    Vector wrappedText = TextRenderer.wrapToVector(
                        180,
                        line,
                        TextRenderer.smallFont
                    );
                    for (int k = 0; k < wrappedText.size(); k++) {
                        styledLines.add(new MenuItem2(1, (String) wrappedText.elementAt(k)));
                    }
                }
            }

            tooltipLines = new MenuItem2[styledLines.size()];
            String fullText = "";

            for (int m = 0; m < styledLines.size(); m++) {
                tooltipLines[m] = (MenuItem2) styledLines.elementAt(m);
                fullText = TextUtil.builder(fullText).append(tooltipLines[m].text).toString();

                if (m < tooltipLines.length - 1) {
                    fullText = StringUtil.concatWith(fullText, "\r\n");
                }
            }

            // The area is 113 pixels tall with 14-pixel rows, so about eight lines fit before the
            // tooltip scrolls.
            ListWidget[] tooltipAreas = new ListWidget[1];
            hitAreas[2] = tooltipAreas;
            tooltipAreas[0] = new ListWidget(
                (byte) 1,
                frame.x + 42,
                frame.getBottomOffset() + 42,
                getInnerWidth() - 138,
                113,
                14,
                tooltipLines.length
            );
        }
    }

    /**
     * Opens a modal dialog for one slot item, with a quantity field, two option buttons, and
     * confirm (1003) and cancel (-7) buttons.
     */
    public final void showItemDialog(Item item) {
        BaseScreen currentScreen = this.screenManager;
        Ghost dialog = new Ghost();
        dialog.modal = true;
        dialog.message = "";
        dialog.quantity = 0;
        dialog.listener = this;
        dialog.mode = 2;
        dialog.screenManager = currentScreen;
        dialog.displayItem = item;

        // The currency type comes from the first positive bonus in the order wood, clay, iron,
        // stone, artifact, unit; with none positive, the dialog's own default stays.
        if (item.woodBonus > 0) {
            dialog.currencyType = 2;
        } else if (item.clayBonus > 0) {
            dialog.currencyType = 3;
        } else if (item.ironBonus > 0) {
            dialog.currencyType = 0;
        } else if (item.stoneBonus > 0) {
            dialog.currencyType = 1;
        } else if (item.artifactBonus > 0) {
            dialog.currencyType = 7;
        } else if (item.unitBonus > 0) {
            dialog.currencyType = 4;
        }

        dialog.positionAt(220, 168);

        TextInputField inputField = dialog.addTextField(54, 43, 60, 2, "", dialog);
        dialog.gameState = inputField;
        // The quantity starts at "1", is limited to one line and four characters, and has a
        // maximum value of 999.
        inputField.maxLength = 4;
        inputField.lineLimit = 1;
        inputField.maxValue = 999;
        inputField.setText("1");

        ComponentContainer2 container = dialog;
        ButtonGroup buyOption = container.addOption(119, 46, 1001, 58, "", dialog);
        ButtonGroup sellOption = container.addOption(140, 46, 1002, 57, "", dialog);

        // The two centred buttons are pushed apart, confirm 26 pixels left and cancel 40 pixels
        // right, so they do not overlap.
        Button2 confirmButton = dialog.addCenterButton(1003, Strings.confirmLabel);
        confirmButton.setIconIndex(-8);
        confirmButton.setPosition(confirmButton.x - 26, confirmButton.y);

        Button2 cancelButton = dialog.addCenterButton(-7, Strings.cancelLabel);
        cancelButton.setIconIndex(-8);
        cancelButton.setPosition(cancelButton.x + 40, cancelButton.y);

        dialog.iconGrid = new SlotButton((byte) 1, 9, 9, 30, 30, 30, 1, 1);

        // Item 820 hides both options and locks the quantity field, leaving the quantity at 1.
        if (item.itemId == 820) {
            buyOption.hidden = true;
            sellOption.hidden = true;
            inputField.disabled = true;
        }

        currentScreen.push(dialog);
    }

    @Override
    public final void onReset() {
        try {
            // When the client's current entry has type 44, request 93 is sent before the inherited
            // reset; any failure is ignored so the reset still runs.
            if (GameClient.current().getCurrentEntry() != null &&
                GameClient.current().getCurrentEntry().type == 44) {
                GameClient.sendRequest(93);
            }
        } catch (Exception ex) {
            // Ignore
        }
        super.onReset();
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (gameState.tabIndex < getTabCount()) {
            Button2 okBtn = okButton;
            // The assignment inside the condition sets disabled and chooses the label in one step.
            okBtn.label = (okBtn.disabled = canSubmit) ? Strings.submittedLabel : Strings.submitLabel;

            // Hiding everything first means a page-0 button shows only if the rank checks below
            // re-show it in this frame; on pages 1 and 2 all of them stay hidden.
            for (int i = 0; i < toggleButtons.size(); i++) {
                ((Button2) toggleButtons.get(i)).hidden = true;
            }

            ListPanel panel = frame;
            panel.scroller.update();
            panel.scrollBar.refresh();
            memberGrid.update();

            // Every widget in hitAreas is updated, including those of views not currently shown.
            for (int row = 0; row < hitAreas.length; row++) {
                ListWidget[] hitRows = hitAreas[row];
                if (hitRows != null) {
                    for (int col = 0; col < hitRows.length; col++) {
                        ListWidget widget = hitRows[col];
                        if (widget != null) {
                            widget.update();
                        }
                    }
                }
            }

            int currentTab = panel.model.selectedIndex;

            if (currentTab == 0) {
                LabelSource creatureSlot = Creature.getActiveCreature().buffSlot;
                ButtonManager manager = clanInfo;

                if (creatureSlot != null) {
                    // Buttons appear only for strip views 0 and 1. For example, a rank-5 player
                    // who is not leader sees ok, back, upgrade, delete and leave. close is hidden
                    // for rank 5, next needs isLeader, and isLeader hides leave.
                    if (manager.getSelected() <= 1) {
                        backButton.hidden = false;
                        closeButton.hidden = false;
                        okBtn.hidden = false;
                        nextButton.hidden = !isLeader;

                        if (playerRank == 5) {
                            upgradeButton.hidden = false;
                            leaveButton.hidden = false;
                            deleteButton.hidden = false;
                            closeButton.hidden = true;
                        } else if (playerRank == 4) {
                            upgradeButton.hidden = false;
                            leaveButton.hidden = false;
                        }

                        if (isLeader) {
                            leaveButton.hidden = true;
                        }
                    }

                    if (slotGrid != null) {
                        slotGrid.update();

                        for (int i = 0; i < slotButtons.length; i++) {
                            slotButtons[i].onUpdate();
                            slotHitBoxes[i].update();

                            Item item = slotItems[i];
                            // artifactBonus is overwritten with unitBonus on every frame, before
                            // the bonus id is read.
                            item.artifactBonus = item.unitBonus;

                            // Items with bonus id -32 stay enabled for everyone; all other slot
                            // buttons need rank 5, matching the targets getFrames adds.
                            if (item.getBonusId() == -32) {
                                slotButtons[i].disabled = false;
                            } else {
                                slotButtons[i].disabled = playerRank != 5;
                            }

                            // The button's highlight follows its hit box's hover state on each
                            // frame.
                            if (slotHitBoxes[i].highlightedIndex != -1) {
                                slotButtons[i].highlighted = true;
                            } else {
                                slotButtons[i].highlighted = false;
                            }
                        }
                    }
                }

                int visibleCount = 0;

                // Visible buttons are placed from the right in list order: with three visible, the
                // first lands at x = width - 61, then width - 114, then width - 167.
                for (int i = 0; i < toggleButtons.size(); i++) {
                    if (!((Button2) toggleButtons.get(i)).hidden) {
                        visibleCount++;
                        ((Button2) toggleButtons.get(i)).setSize(50,
                            ((Button2) toggleButtons.get(i)).height);
                        ((Button2) toggleButtons.get(i)).setPosition(
                            width - 8 - visibleCount * 53,
                            ((Button2) toggleButtons.get(i)).y);
                    }
                }

                manager.update();
            } else if (currentTab == 2) {
                int selected = selectedSlot;
                Button2 btn = joinButton;

                // The button hides when selectedSlot is outside buffDefs. It shows as disabled and
                // active for a buff already in memberIds, disabled and locked for ranks below 5,
                // and enabled otherwise.
                if (selected >= 0 &&
                    selected < GameConfig2.getInstance().buffDefs.length) {
                    btn.hidden = false;
                    btn.iconIndex = 7;

                    if (memberIds.contains(
                        GameConfig2.getInstance().buffDefs[selectedSlot].id
                    )) {
                        btn.disabled = true;
                        btn.label = Strings.activeLabel;
                        btn.iconIndex = 9;
                    } else {
                        if (playerRank != 5) {
                            btn.disabled = true;
                            btn.label = Strings.lockedLabel;
                        } else {
                            btn.disabled = false;
                            btn.label = Strings.activateLabel;
                        }
                    }
                } else {
                    btn.hidden = true;
                }
            }
        }
    }

    /**
     * Rebuilds visibleMembers and hitAreas[1]. Unchecked hideLocked gives 50-pixel rows in a
     * three-row viewport; checked gives 30-pixel rows in a six-row viewport, 150 and 180 pixels
     * tall.
     */
    public final void rebuildList() {
        visibleMembers.clear();
        SwitchListItem showMembers = this.showMembers;
        boolean onlineOnly = showMembers.checked;

        if (onlineOnly) {
            for (int i = 0; i < members.size(); i++) {
                ItemRecord member = (ItemRecord) members.elementAt(i);
                if (member.enabled) {
                    visibleMembers.add(member);
                }
            }
        } else {
            visibleMembers.addAll(members);
        }

        // Saved on every rebuild under the same key the constructor reads; this needs the active
        // creature's buffSlot to be non-null.
        Prefs.putBoolean("clan" + Creature.getActiveCreature().buffSlot.text, showMembers.checked);

        ListWidget[] memberAreas = new ListWidget[1];
        hitAreas[1] = memberAreas;
        ListPanel panel = frame;

        if (!hideLocked.checked) {
            rowHeight = 50;
            memberAreas[0] = new ListWidget((byte) 1, panel.x + 10,
                panel.getBottomOffset() + 3, getInnerWidth() - 14,
                rowHeight * 3, rowHeight, visibleMembers.size());
        } else {
            rowHeight = 30;
            memberAreas[0] = new ListWidget((byte) 1, panel.x + 10,
                panel.getBottomOffset() + 3, getInnerWidth() - 14,
                rowHeight * 6, rowHeight, visibleMembers.size());
        }
    }

    @Override
    public final Vector getFrames() {
        Vector components = super.getFrames();

        // Outside the clan pages, only the inherited targets are returned.
        if (gameState.tabIndex >= getTabCount()) {
            return components;
        }

        ListPanel panel = frame;
        int activeTab = frame.model.selectedIndex;
        ListWidget activeWidget;
        int widgetTypeId;

        switch (activeTab) {
            case 0:
                ButtonManager managerWidget = clanInfo;
                components.addElement(managerWidget.getHitArea());

                if (managerWidget.getSelected() == 4) {
                    if (slotGrid != null) {
                        for (int i = 0; i < slotButtons.length; i++) {
                            Position slotButton = slotButtons[i];
                            int startX = slotGrid.x + slotButton.x;
                            int startY = slotButton.y + slotGrid.y - slotGrid.scrollOffset;

                            // A button gets targets only if both its top-left and bottom-right
                            // corners lie inside the grid viewport, so a cell that is partly
                            // scrolled out cannot be hit.
                            if (AppUtils.isWithinBounds(
                                slotGrid.x, slotGrid.y,
                                slotGrid.x + slotGrid.width,
                                slotGrid.y + slotGrid.height,
                                startX, startY
                            )) {
                                Button2 nextButton = this.slotButtons[i];
                                if (AppUtils.isWithinBounds(
                                    slotGrid.x, slotGrid.y,
                                    slotGrid.x + slotGrid.width,
                                    slotGrid.y + slotGrid.height,
                                    nextButton.width + startX,
                                    startY + nextButton.height
                                )) {
                                    // The hit box is moved to the button's on-screen position, so
                                    // the 2000-range target covers the button exactly.
                                    Position hitBox = slotHitBoxes[i];
                                    hitBox.x = (short) startX;
                                    hitBox.y = (short) startY;

                                    // This matches onUpdate's enabling: the item dialog target
                                    // exists only for rank 5 or for -32 items.
                                    if (playerRank == 5 ||
                                        slotItems[i].getBonusId() == -32) {
                                        components.addElement(
                                            new Message2(
                                                i + 2000,
                                                slotHitBoxes[i].x,
                                                slotHitBoxes[i].y,
                                                slotHitBoxes[i].x + slotHitBoxes[i].width,
                                                slotHitBoxes[i].y + slotHitBoxes[i].height,
                                                slotHitBoxes[i],
                                                this
                                            )
                                        );
                                    }

                                    // A 28-pixel square just left of the button: with startX 140
                                    // and startY 60, it spans x 105 to 133 and y 51 to 79.
                                    components.addElement(
                                        new Message2(
                                            i + 3000,
                                            startX - 35,
                                            startY - 9,
                                            startX - 7,
                                            startY + 19,
                                            slotGrid,
                                            this
                                        )
                                    );
                                }
                            }
                        }

                        // The grid-wide 1002 target is added after the per-cell targets.
                        components.addElement(
                            new Message2(
                                1002,
                                slotGrid.x,
                                slotGrid.y,
                                slotGrid.x + slotGrid.width,
                                slotGrid.y + slotGrid.height,
                                slotGrid,
                                this
                            )
                        );
                    }
                    return components;
                } else if (managerWidget.getSelected() == 3) {
                    activeWidget = memberGrid;
                    widgetTypeId = 5001;
                } else {
                    // Views 0 to 2 map directly onto the three widgets in hitAreas[0].
                    activeWidget = hitAreas[0][managerWidget.getSelected()];
                    widgetTypeId = 1003;
                }
                break;
            case 1:
                // Member rows report 1010, which opens the context menu for the hit row.
                activeWidget = hitAreas[1][0];
                widgetTypeId = 1010;
                break;
            case 2:
                components.addElement(
                    hitAreas[2][0].createMessage(1100, this)
                );

                int startX = panel.x + 9;
                int startY = 5 + panel.getBottomOffset();

                // One 28-pixel square per buff slot, offset by the same origin drawContent uses,
                // reporting 1011 + i.
                for (int i = 0; i < memberSlots.length; i++) {
                    Position slot = memberSlots[i];
                    components.add(
                        new Message2(
                            i + 1011,
                            startX + slot.x,
                            startY + slot.y,
                            slot.x + startX + 28,
                            slot.y + startY + 28,
                            null,
                            this
                        )
                    );
                }
                return components;
            default:
                return components;
        }

        components.addElement(
            activeWidget.createMessage(widgetTypeId, this)
        );
        return components;
    }

    public final int currentRank() {
        // Returns the strip's selected view, 0 to 4.
        return clanInfo.getSelected();
    }

    public final ItemRecord getMemberAt(int index) {
        // On page 1, indexes refer to the filtered list that is drawn there; elsewhere they refer
        // to the full list. A negative index gives null, and an index past the end throws from
        // elementAt.
        return index >= 0 ? (ItemRecord) (frame.model.selectedIndex == 1 ? visibleMembers : members).elementAt(index) : null;
    }

    @Override
    public final void drawContent(Canvas2 j) {
        super.drawContent(j);
        if (gameState.tabIndex < getTabCount()) {
            ListPanel clanFrame = frame;
            int currentTab = clanFrame.model.selectedIndex;

            ListWidget[][] hitboxes = hitAreas;

            if (currentTab == 0) {
                ButtonManager clanBar = clanInfo;
                short clanBarY = clanBar.y;
                clanBar.draw(j);

                int clanState = clanBar.getSelected();

                // View 0 draws ten fixed lines at rowHeight * k + 7 for k from 0 to 9, with the
                // war timer, war line and war icon on the right.
                if (clanState == 0) {
                    paintSprite(j, hitboxes[0][clanState]);
                    TextRenderer fontRenderer = TextRenderer.smallFont;
                    String clanNameFormat = Strings.clanNameLabel + clanName;
                    TextRenderer.drawFontText(
                        fontRenderer, j, clanNameFormat, 6, 7, 0, -1, 0
                    );

                    if (warStartTime > 0) {
                        String warTimer =
                            Strings.warTimerFormat.replaceAll(
                                "#",
                                AppUtils.formatTime(warTimeLeft * 1000L)
                            );
                        TextRenderer.drawFontText(
                            fontRenderer, j, warTimer, width - 25, 7, 1, -1, 0
                        );

                        String battleStrength = Strings.warFormat;
                        TextRenderer.drawFontText(
                            fontRenderer, j,
                            AppUtils.replaceHashWith(
                                warStartTime - 724, battleStrength
                            ),
                            width - 50,
                            hitboxes[0][clanState].rowHeight + 7,
                            1,
                            -1,
                            0
                        );

                        IconRenderer.drawIcon(
                            j, warStartTime + 12, 0, width - 44, 12, 0
                        );
                    }

                    // Treating capacity 0 as 1 avoids division by zero: donated 250 of capacity
                    // 1000 prints 25%, and donated 250 with capacity 0 prints 25000%.
                    int totalSlots = (capacity == 0) ? 1 : capacity;
                    StringBuilder sb = new StringBuilder();
                    sb.append(Strings.levelLabel);
                    sb.append(level);
                    sb.append(", ");
                    sb.append(Strings.experienceLabel);
                    StringUtil.appendValueTo(donated, sb, "/");
                    StringUtil.appendValueTo(capacity, sb, " (");
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        sb.append(donated * 100 / totalSlots).append("%)").toString(),
                        6,
                        hitboxes[0][clanState].rowHeight + 7,
                        0,
                        -1,
                        0
                    );

                    StringBuilder treasuryText = new StringBuilder();
                    treasuryText.append(Strings.pointsLabel);
                    StringUtil.appendValueTo(treasury, treasuryText, "/");
                    // The treasury goal is level * 100 + 500, so level 3 shows 800.
                    String treasuryDisplay = treasuryText
                        .append(AppUtils.formatIntThousands(level * 100 + 500))
                        .toString();

                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        treasuryDisplay,
                        6,
                        hitboxes[0][clanState].rowHeight * 2 + 7,
                        0,
                        -1,
                        0
                    );

                    if (Creature.getActiveCreature().buffSlot != null) {
                        // The ready or not-ready note is drawn 10 pixels right of the treasury
                        // text, whose width is measured with the same font.
                        int upgradeThreshold = level * 100 + 500;
                        if (treasury >= upgradeThreshold) {
                            String upgradeMsg =
                                TextUtil.appendAndClose(
                                    new StringBuilder("("),
                                    Strings.upgradeReady,
                                    ")"
                                );
                            TextRenderer.drawFontText(
                                fontRenderer,
                                j,
                                upgradeMsg,
                                TextRenderer.stringWidth(fontRenderer, treasuryDisplay) + 10,
                                hitboxes[0][clanState].rowHeight * 2 + 6,
                                0,
                                -2560,
                                0
                            );
                        } else {
                            String needMoreMsg =
                                TextUtil.appendAndClose(
                                    new StringBuilder("("),
                                    Strings.upgradeNotReady,
                                    ")"
                                );
                            TextRenderer.drawFontText(
                                fontRenderer,
                                j,
                                needMoreMsg,
                                TextRenderer.stringWidth(fontRenderer, treasuryDisplay) + 10,
                                hitboxes[0][clanState].rowHeight * 2 + 6,
                                0,
                                -48128,
                                0
                            );
                        }
                    }

                    // The member cap shown is level + 20, so level 5 shows 25 slots.
                    String membersInfo = Strings.membersLabel +
                        members.size() +
                        "/" +
                        (level + 20);
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        membersInfo,
                        6,
                        hitboxes[0][clanState].rowHeight * 3 + 7,
                        0,
                        -1,
                        0
                    );

                    String contributionInfo =
                        Strings.fundsLabel +
                        AppUtils.formatIntThousands(contribution) +
                        Strings.fundsSuffix;
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        contributionInfo,
                        6,
                        hitboxes[0][clanState].rowHeight * 4 + 7,
                        0,
                        -1,
                        0
                    );

                    String rankInfo = Strings.rankLabel + footer;
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        rankInfo,
                        6,
                        hitboxes[0][clanState].rowHeight * 5 + 7,
                        0,
                        -1,
                        0
                    );

                    String bankInfo;
                    // Without an active buffSlot, only the label is drawn, without the date.
                    if (Creature.getActiveCreature().buffSlot != null) {
                        bankInfo = Strings.createdLabel +
                            AppUtils.formatDateTime(goldCount);
                    } else {
                        bankInfo = Strings.createdLabel;
                    }
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        bankInfo,
                        6,
                        hitboxes[0][clanState].rowHeight * 6 + 7,
                        0,
                        -1,
                        0
                    );

                    String rankDisplay = Strings.clanRankLabel + clanRank;
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        rankDisplay,
                        6,
                        hitboxes[0][clanState].rowHeight * 7 + 7,
                        0,
                        -1,
                        0
                    );

                    String memberLimitDisplay =
                        AppUtils.replaceHashWith(
                            memberLimit,
                            Strings.memberLimitFormat
                        );
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        memberLimitDisplay,
                        6,
                        hitboxes[0][clanState].rowHeight * 8 + 7,
                        0,
                        -1,
                        0
                    );

                    String warLine;
                    int warColor;
                    if (isLeader) {
                        warLine = Strings.leaderText;
                        warColor = -7812062;
                    } else {
                        // If either count is negative, the no-wars text is drawn instead of the
                        // statistics.
                        if (warWins >= 0 && warLosses >= 0) {
                            warLine = Strings.winsLabel +
                                warWins +
                                " " +
                                Strings.lossesLabel +
                                warLosses +
                                " " +
                                Strings.warStatsSuffix;
                        } else {
                            warLine = Strings.noWarsText;
                        }
                        warColor = -1;
                    }
                    TextRenderer.drawFontText(
                        fontRenderer,
                        j,
                        warLine,
                        6,
                        hitboxes[0][clanState].rowHeight * 9 + 7,
                        0,
                        warColor,
                        0
                    );

                    drawScene(j);
                    hitboxes[0][clanState].draw(j, this);
                } else if (clanState == 1) {
                    paintSprite(j, hitboxes[0][clanState]);
                    for (int i = 0; i < descLines.length; i++) {
                        TextRenderer.drawFontText(
                            TextRenderer.smallFont,
                            j,
                            descLines[i],
                            6,
                            hitboxes[0][clanState].rowHeight * i + 7,
                            0,
                            -1,
                            0
                        );
                    }

                    drawScene(j);
                    hitboxes[0][clanState].draw(j, this);
                } else if (clanState == 2) {
                    paintSprite(j, hitboxes[0][clanState]);
                    // Only lines whose row offset is inside the scrolled viewport are drawn.
                    for (int i = 0; i < episodeTypes.size(); i++) {
                        int yPos = hitboxes[0][clanState].rowHeight * i;
                        if (hitboxes[0][clanState].isOffsetVisible(yPos)) {
                            TextRenderer.drawDefault(
                                j, (String) episodeTypes.get(i), 7, yPos + 5, 0, -1
                            );
                        }
                    }

                    drawScene(j);
                    hitboxes[0][clanState].draw(j, this);
                } else if (clanState == 3) {
                    drawGridFrame(j, memberGrid);

                    for (int row = 0; row < memberGrid.rowCount; row++) {
                        for (int col = 0; col < memberGrid.columns; col++) {
                            if (memberGrid.isRowVisible(row)) {
                                int index = memberGrid.columns * row + col;
                                Item gridItem = null;

                                // Cells past the last request draw with a null item, so the grid
                                // keeps its full size; the cell matching the grid's selectedIndex
                                // is drawn as selected.
                                if (index < pendingRequests.size()) {
                                    gridItem = (Item) pendingRequests.get(memberGrid.columns * row + col);
                                }

                                int cellWidth = memberGrid.rowHeight;
                                boolean selected =
                                    memberGrid.columns * row + col == memberGrid.selectedIndex;

                                Renderer.drawItemSimple(
                                    j, col * cellWidth, cellWidth * row, gridItem, selected
                                );
                            }
                        }
                    }

                    drawScene(j);
                    TextRenderer.drawFontText(
                        TextRenderer.smallFont,
                        j,
                        Strings.requestsHint,
                        width / 2,
                        memberGrid.y + memberGrid.height + 4,
                        2,
                        -1,
                        -10275328
                    );

                    memberGrid.draw(j, this);
                } else if (clanState == 4) {
                    SlotButton grid = slotGrid;
                    if (grid == null) {
                        return;
                    }
                    drawGridFrame(j, grid);

                    // index advances for cells in hidden rows too, so it stays equal to row * 3 +
                    // col and matches the slot arrays.
                    int index = 0;
                    for (int row = 0; row < slotGrid.rowCount; row++) {
                        int y = row * slotCellWidth;
                        for (int col = 0; col < slotGrid.columns; col++) {
                            int cellWidth = slotWidth;
                            int x = col * cellWidth;
                            if (slotGrid.isRowVisible(row)) {
                                drawFrameVariant(j, x, y, cellWidth - 3, 47, -11, 22, 23, 1);
                                int iconX = x + 5;
                                Renderer.drawItemSimple(j, iconX, y + 5, slotItems[index], selectedMemberIndex == index);
                                // The translation is saved, the origin is moved to the button so
                                // the cost line can be drawn 6 pixels above it, and the
                                // translation is restored afterwards for the next cell.
                                int translateX = j.translateX;
                                int translateY = j.translateY;
                                TextRenderer smallFont = TextRenderer.smallFont;
                                TextRenderer.drawFontText(smallFont, j,
                                    AppUtils.capitalizeTruncate(24, slotItems[index].getDefinition().name), iconX,
                                    y + 39, 0, -1, -10275328);
                                Position button = slotButtons[index];
                                resetOrigin(j, button.x + translateX, button.y + translateY);
                                TextRenderer.drawFontText(smallFont, j,
                                    Strings.costLabel + " " + AppUtils.formatIntThousands(slotItems[index].getEffectiveLevel()),
                                    0, -6, 0, -1, -11184811);
                                if (slotItems[index].getBonusId() == -32) {
                                    // Only items with bonus id -32 get their button icon changed
                                    // here.
                                    slotButtons[index].setIconIndex(slotItems[index].getBonusId());
                                }
                                slotButtons[index].drawContent(j);
                                resetOrigin(j, translateX, translateY);
                            }
                            index++;
                            if (index >= slotButtons.length) {
                                break;
                            }
                        }
                        if (index >= slotButtons.length) {
                            break;
                        }
                    }

                    drawScene(j);
                    slotGrid.draw(j, this);
                }

                return;
            }

            if (currentTab == 1) {
                paintSprite(j, hitboxes[1][0]);

                for (int i = 0; i < visibleMembers.size(); i++) {
                    ItemRecord record = (ItemRecord) visibleMembers.get(i);

                    int listRowHeight = hitboxes[1][0].rowHeight;
                    drawFrameVariant(
                        j,
                        1,
                        i * listRowHeight,
                        hitboxes[1][0].width - 2,
                        listRowHeight - 2,
                        46,
                        22,
                        23,
                        1
                    );

                    // On this page the panel index is 1, so this is the same widget as
                    // hitboxes[1][0].
                    ListWidget currentList = hitboxes[clanFrame.model.selectedIndex][0];
                    if (i == currentList.selectedIndex) {
                        int dimension = currentList.rowHeight;
                        IconRenderer.drawBackground(j, 2, i * dimension + 1,
                            currentList.width - 4, dimension - 4);
                    }

                    // Full layout: four text lines per 50-pixel row, with the row's icon, a status
                    // icon (302 when enabled, 304 otherwise) and icon 455 when the visible flag is
                    // set.
                    if (!hideLocked.checked) {
                        int offsetY = hitboxes[clanFrame.model.selectedIndex][0].rowHeight * i + 24;
                        int[] values = CacheKeys.keys;
                        IconRenderer.drawIcon(j, 92, 0, 22, offsetY, 86, 3);
                        IconRenderer.drawIcon(j, record.getIconId(), 0, 22,
                            hitboxes[clanFrame.model.selectedIndex][0].rowHeight * i + 24, 83, 3);

                        int statusIconId = record.enabled ? 302 : 304;
                        IconRenderer.drawIcon(j, statusIconId, 0, 5,
                            hitboxes[clanFrame.model.selectedIndex][0].rowHeight * i + 32, 20);

                        if (record.visible) {
                            ListWidget listWidget = hitboxes[clanFrame.model.selectedIndex][0];
                            IconRenderer.drawIcon(j, 455, 0, listWidget.width - 10,
                                listWidget.rowHeight * i + 36, 3);
                        }

                        ListWidget rowList = hitboxes[clanFrame.model.selectedIndex][0];
                        int rowTop = rowList.rowHeight * i;
                        int textY = rowTop + 8;
                        int textX;
                        // A hovered row that is not the player's own has its text shifted one
                        // pixel right and down.
                        if (i == rowList.highlightedIndex &&
                            !record.title.equals(Creature.getActiveCreature().playerName)) {
                            textY = rowTop + 9;
                            textX = 47;
                        } else {
                            textX = 46;
                        }

                        // Ranks 5, 4 and 3 get a bracketed rank name after the title; all other
                        // ranks get no suffix.
                        byte rank = record.width;
                        String rankSymbol;
                        if (rank == 5) {
                            rankSymbol = TextUtil.appendAndClose(new StringBuilder(" ("), Strings.leaderRankName, ")");
                        } else if (rank != 4) {
                            rankSymbol = rank == 3
                                ? TextUtil.appendAndClose(new StringBuilder(" ("), Strings.memberRankName, ")")
                                : "";
                        } else {
                            rankSymbol = TextUtil.appendAndClose(new StringBuilder(" ("), Strings.officerRankName, ")");
                        }

                        TextRenderer memberFont = TextRenderer.smallFont;
                        TextRenderer.drawPlainText(
                            memberFont,
                            j,
                            TextUtil.appendAndClose(
                                new StringBuilder().append(Strings.memberFields[3]).append(" "),
                                record.title,
                                rankSymbol),
                            textX,
                            textY,
                            0,
                            -1
                        );

                        StringBuilder memberInfo = new StringBuilder();
                        StringUtil.appendAndGetConfig(memberInfo, Strings.memberFields[4], " ");
                        byte typeIndex = record.typeIndex;
                        TextRenderer.drawPlainText(
                            memberFont, j,
                            memberInfo.append(GameConfig2.getItemName(typeIndex)).append(", ")
                                .append(Strings.memberFields[5]).append(" ")
                                .append(record.offset).toString(),
                            textX, textY + 10, 0, -1
                        );

                        TextRenderer.drawPlainText(
                            memberFont, j,
                            Strings.pointsLabel + " " + AppUtils.formatIntThousands(record.durationMs),
                            textX, textY + 20, 0, -1
                        );

                        TextRenderer.drawPlainText(
                            memberFont, j,
                            Strings.activityLabel + " " + AppUtils.formatIntThousands(record.height),
                            textX, textY + 30, 0, -1
                        );
                    } else {
                        // Compact layout: the same data in two lines per 30-pixel row.
                        int clanIconId = record.getIconId();
                        int iconY = hitboxes[clanFrame.model.selectedIndex][0].rowHeight * i + 8;
                        int[] values = CacheKeys.keys;
                        IconRenderer.drawIcon(j, clanIconId, 0, 10, iconY, 60, 3);

                        int statusIconId = record.enabled ? 302 : 304;
                        IconRenderer.drawIcon(j, statusIconId, 0, 10,
                            hitboxes[clanFrame.model.selectedIndex][0].rowHeight * i + 20, 3);

                        if (record.visible) {
                            ListWidget lockList = hitboxes[clanFrame.model.selectedIndex][0];
                            IconRenderer.drawIcon(j, 455, 0, lockList.width - 10,
                                lockList.rowHeight * i + 17, 3);
                        }

                        ListWidget rowList = hitboxes[clanFrame.model.selectedIndex][0];
                        int rowTop = rowList.rowHeight * i;
                        int displayY = rowTop + 8;
                        int displayX;

                        if (i == rowList.highlightedIndex &&
                            !record.title.equals(Creature.getActiveCreature().playerName)) {
                            displayY = rowTop + 9;
                            displayX = 20;
                        } else {
                            displayX = 19;
                        }

                        byte memberRank = record.width;
                        String rankDisplay;
                        if (memberRank == 5) {
                            rankDisplay = TextUtil.appendAndClose(new StringBuilder(" ("), Strings.leaderRankName, ")");
                        } else if (memberRank != 4) {
                            rankDisplay = memberRank == 3
                                ? TextUtil.appendAndClose(new StringBuilder(" ("), Strings.memberRankName, ")")
                                : "";
                        } else {
                            rankDisplay = TextUtil.appendAndClose(new StringBuilder(" ("), Strings.officerRankName, ")");
                        }

                        TextRenderer renderer = TextRenderer.smallFont;
                        StringBuilder leaderInfo = new StringBuilder();
                        leaderInfo.append(Strings.memberFields[3]);
                        leaderInfo.append(" ");
                        leaderInfo.append(record.title);
                        leaderInfo.append(rankDisplay);
                        leaderInfo.append(" ");
                        StringUtil.appendAndGetConfig(leaderInfo, Strings.memberFields[4], " ");
                        byte typeIndex = record.typeIndex;
                        TextRenderer.drawPlainText(
                            renderer, j,
                            leaderInfo.append(GameConfig2.getItemName(typeIndex)).append(", ")
                                .append(Strings.memberFields[5]).append(" ")
                                .append(record.offset).toString(),
                            displayX, displayY, 0, -1
                        );

                        StringBuilder statusInfo = new StringBuilder();
                        statusInfo.append(Strings.pointsLabel);
                        statusInfo.append(" ");
                        StringUtil.appendValueTo(record.durationMs, statusInfo, " ");
                        TextRenderer.drawPlainText(
                            renderer,
                            j,
                            statusInfo.append(Strings.activityLabel).append(" ")
                                .append(AppUtils.formatIntThousands(record.height)).toString(),
                            displayX,
                            displayY + 11,
                            0,
                            -1
                        );
                    }
                }

                drawScene(j);
                hitboxes[1][0].draw(j, this);
                return;
            }

            if (currentTab != 2) {
                return;
            }

            // The buff page draws nothing without an active buffSlot.
            if (Creature.getActiveCreature().buffSlot == null) {
                return;
            }

            // Four strips frame the slot area, two horizontal and two vertical.
            CacheKeys.drawSlot(j, 79, 0, 20, 51, getInnerWidth() - 32, 3);
            CacheKeys.drawSlot(j, 79, 0, 20,
                getInnerWidth() + 4, getInnerWidth() - 32, 3);
            CacheKeys.drawSlot(j, 79, 90, 24, 51, 3,
                getInnerWidth() - 45);
            CacheKeys.drawSlot(j, 79, 90, getInnerWidth() - 19, 51,
                3, getInnerWidth() - 45);

            int boxX = clanFrame.x + 9;
            int boxY = 5 + clanFrame.getBottomOffset();

            for (int i = 0; i < memberSlots.length; i++) {
                j.setColor(-16742145);
                Position box = memberSlots[i];
                Renderer.drawItemSimple(j, box.x + boxX, box.y + boxY,
                    null, selectedSlot == i);

                // Slots past the end of buffDefs draw icon 460, plus 647 in the alternate icon
                // mode.
                if (i >= GameConfig2.getInstance().buffDefs.length) {
                    box = memberSlots[i];
                    IconRenderer.drawIcon(
                        j, 460, 0, box.x + boxX + 2, box.y + boxY + 2, 20);

                    if (GameConfig.getInstance().isAlternateIconMode()) {
                        box = memberSlots[i];
                        IconRenderer.drawIcon(j, 647, 0,
                            box.x + boxX + 2, box.y + boxY + 2, 20);
                    }
                } else {
                    BuffDef activeBuff =
                        GameConfig2.getInstance().buffDefs[i];
                    box = memberSlots[i];
                    int iconX = box.x + boxX + 2;
                    int iconY = box.y + boxY + 2;

                    int overlayIcon;
                    // The alternate mode draws the buff icon under overlay 647; the normal mode
                    // draws base 646 under the buff icon.
                    if (GameConfig.getInstance().isAlternateIconMode()) {
                        IconRenderer.drawIcon(j, activeBuff.iconId, 0, iconX, iconY, 20);
                        overlayIcon = 647;
                    } else {
                        IconRenderer.drawIcon(j, 646, 0, iconX, iconY, 20);
                        overlayIcon = activeBuff.iconId;
                    }
                    IconRenderer.drawIcon(j, overlayIcon, 0, iconX, iconY, 20);
                }
            }

            ListWidget tooltipSize = hitboxes[2][0];
            // The frame extends 60 pixels wider than the tooltip widget.
            drawFrameVariant(
                j,
                tooltipSize.x - 1,
                tooltipSize.y - 1,
                tooltipSize.width + 60,
                tooltipSize.height + 8,
                -8492991,
                22,
                23,
                1
            );
            paintSprite(j, hitboxes[2][0]);

            // When selectedSlot is past buffDefs, the locked text is drawn centred instead of the
            // tooltip.
            if (selectedSlot >= GameConfig2.getInstance().buffDefs.length) {
                ListWidget lockedArea = hitboxes[2][0];
                TextRenderer.drawWaveSimple(
                    TextRenderer.boldFont, j, Strings.lockedLabel,
                    lockedArea.width / 2, lockedArea.height / 2 - 7,
                    2, -2560, 3, 0
                );
            } else {
                // Only rows inside the viewport are drawn, in the font chosen by each line's id
                // from showSelectedInfo.
                for (int i = 0; i < tooltipLines.length; i++) {
                    int yOffset = hitboxes[2][0].rowHeight * i;
                    if (hitboxes[2][0].isOffsetVisible(yOffset)) {
                        MenuItem2 line = tooltipLines[i];
                        TextRenderer renderer =
                            line.id == 0 ?
                            TextRenderer.boldFont :
                            TextRenderer.smallFont;
                        yOffset++;

                        // the lines carry colour tags (c#…): the rich text drawer
                        TextRenderer.drawAndMeasure(
                            renderer, j, line.text,
                            5, hitboxes[2][0].rowHeight / 2 + yOffset, 0, -1, -16777216
                        );
                    }
                }
            }

            drawScene(j);
            hitboxes[2][0].paintScrollbar(j, this, 0, true);
        }
    }

    // The window's pages are menuItems (info, members, buffs: frame, chosen by onStateChanged); the
    // info page has the strip clanInfo (200) over its five views that readClanData's lists fill. The
    // buttons carry the ids that applyAnimationFrame takes; each button shows to the ranks that the
    // 1004 menu offers the same action to (onUpdate). It is pushed once readClanData has run. It keeps
    // the size of the window PlayerSetupScreen opens, from whose height the quick row and the buttons
    // (getBottomY) are laid out.
    public ClanScreen(BaseScreen parentScreen, int gameState, String[] menuItems) {
        // The inherited constructor runs first, so getBottomY and getInnerWidth already reflect
        // the window size when they are used below.
        super(parentScreen, gameState, menuItems);
        members = new Vector();
        visibleMembers = new Vector();
        episodeTypes = new Vector();
        pendingRequests = new Vector();
        memberIds = new Vector();
        costs = new Vector();
        toggleButtons = new Vector();
        // The three rows stay null until readClanData and showSelectedInfo fill them.
        hitAreas = new ListWidget[3][];
        frame = new ListPanel(new ListModel(1001, menuItems), getBottomY() + 6, this);
        clanInfo = new ButtonManager(new ListModel(200, Strings.clanPages), this);
        clanInfo.setPosition(frame.x + 6, frame.getBottomOffset());
        slotWidth = 92;
        slotCellWidth = 50;
        int y = getBottomY() + 4;
        // All page-0 buttons start at x 0; onUpdate moves the visible ones into a right-aligned
        // row on every frame.
        okButton = addOption(0, y, 66, 15, Strings.submitLabel, this);
        backButton = addOption(0, y, 62, 15, Strings.donateText, this);
        closeButton = addOption(0, y, 63, 15, Strings.leaveMenuText, this);
        upgradeButton = addOption(0, y, 64, 15, Strings.upgradeLabel, this);
        deleteButton = addOption(0, y, 61, 15, Strings.withdrawText, this);
        leaveButton = addOption(0, y, 60, 15, Strings.editNoticeText, this);
        nextButton = addOption(0, y, 1004, 15, Strings.clanMenuLabel, this);
        Button2[] buttons = {okButton, backButton, closeButton, upgradeButton, deleteButton, leaveButton, nextButton};
        // Each button is sized 50 by 20, added to toggleButtons in this order, and attached to
        // page 0.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSize(50, 20);
            toggleButtons.addElement(buttons[i]);
            frame.addItem(buttons[i], 0);
        }
        // The activate button sits 57 pixels from the inner right edge and is attached only to
        // page 2.
        joinButton = addOption(getInnerWidth() - 57, y, 3001, 15, Strings.activateLabel, this);
        joinButton.setSize(54, 20);
        frame.addItem(joinButton, 2);
        // the clan switch stands by the member page's two (100, 101): the info page's buttons fill its row
        titleLabel = addTable(220, y + 4, 102, Strings.clanTitle, this);
        titleLabel.checked = GameConfig.getInstance().getFlag(32);
        frame.addItem(titleLabel, 1);
        showMembers = addTable(10, y + 4, 100, Strings.onlineOnlyLabel, this);
        // Reads the preference that rebuildList writes; the active creature's buffSlot must
        // already be set here.
        showMembers.checked = Prefs.getBoolean("clan" + Creature.getActiveCreature().buffSlot.text);
        frame.addItem(showMembers, 1);
        hideLocked = addTable(150, y + 4, 101, Strings.compactLabel, this);
        frame.addItem(hideLocked, 1);
        // the buff slots of page 2: a column on each side of the description
        memberSlots = new Position[GameConfig2.getInstance().buffDefs.length];
        // With 7 buffs, column is 4: slots 0 to 3 go down the left at y 0, 32, 64 and 96, and
        // slots 4 to 6 go down the right at y 0, 32 and 64.
        int column = (memberSlots.length + 1) / 2;
        for (int i = 0; i < memberSlots.length; i++) {
            memberSlots[i] = Position.of(i < column ? 0 : getInnerWidth() - 40, (i % column) * 32);
        }
        // Replaying the last stored state reopens the page the previous screen was on.
        onStateChanged(lastTick);
    }
}
