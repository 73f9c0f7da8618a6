/*
 * Popup list menu that either reports the chosen row to the server or runs a command mapped to
 * that row, drawn in one of two layouts. init splits option strings into display names and tags,
 * sizes the widget and builds a ListWidget: a framed vertical list, or in compact layout a
 * horizontal strip of square tiles. A tap on the list reaches applyAnimationFrame, which arms
 * closeDelay; onUpdate counts it down and then dispatches on menuType. Values -2, -3 and -4 send
 * packets, other negative values run the itemIds command switch, and values of 0 or above either
 * push a submenu or send a packet carrying the menu type and row path. menuType and alwaysCompact
 * must be set before init, because isCompactLayout decides both the names and the geometry there.
 */
package unnamed;

import java.util.Vector;

public final class OptionMenu extends BaseWidget {
    public boolean alwaysCompact;  // when true, use compact layout even outside trial mode
    /**
     * A list selection sets this to 3 and onUpdate decrements it once per call, so the chosen row
     * is acted on during the third update after the tap; a second tap in between restarts the
     * count.
     */
    public int closeDelay;         // frames left before the selected item is acted on
    /**
     * The player-name commands cast this to Creature, so it must hold a Creature before any of
     * them is chosen; otherwise the cast or field access throws and the surrounding catch drops
     * the command.
     */
    public Actor pendingMessage; // actor whose player name the menu commands use

    public Vector descriptionLines; // wrapped lines of the menu title
    /**
     * Display strings for the non-empty options only; text after the first comma names submenu
     * entries and is not drawn in the list.
     */
    public String[] itemNames;
    /**
     * Command codes parallel to itemNames, read by the onUpdate switch only when menuType is
     * negative and not -2, -3 or -4.
     */
    public int[] itemIds;

    public ListWidget listView; // list view object
    public int menuType;                // menu type; >= 0 sends the selection to the server, -2..-4 send packets, other values run the item's command
    public boolean scrollable;     // whether list needs scrolling
    /**
     * Tag text from the middle '#' segment of each option, indexed by the option's position in the
     * original array; it becomes the title of that row's submenu. Tags and names line up only when
     * no earlier option was empty.
     */
    public String[] itemTags;

    public int itemHeight;   // list row height
    /**
     * Child menus store the parent's row here, which switches onUpdate to the branch that sends
     * the two-level path.
     */
    public int parentIndex;  // selected index from parent menu; -1 for top level

    /**
     * Builds a command menu: menuType -1 routes each selection through the itemIds switch.
     * commandIds needs at least as many entries as there are non-empty options; extra entries are
     * ignored and a shorter array throws.
     */
    public OptionMenu(BaseScreen parentScreen, String title, String[] options, int[] commandIds) {
        parentIndex = -1;
        menuType = -1;
        itemHeight = 70;
        init(title, parentScreen, options);
        // init has just recreated itemIds filled with zeros, so the ids can only be copied after
        // it returns.
        itemIds = new int[itemNames.length];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = commandIds[i];
        }
    }

    /**
     * Selection handling depends on the given menuType; itemIds keeps the zeros init leaves in it.
     * menuType is assigned before init because init's layout choice reads it.
     */
    public OptionMenu(GameClient gc, String title, String[] items, int menuType) {
        parentIndex = -1;
        itemHeight = 70;
        this.menuType = menuType;
        init(title, gc, items);
    }

    /**
     * Bare instance for onUpdate's submenus, which set itemHeight, parentIndex and menuType
     * themselves before calling init; without those assignments parentIndex and itemHeight would
     * stay at 0.
     */
    public OptionMenu() {
    }

    // check level requirement and show a message if not met
    public static boolean checkLevel(int requiredLevel) {
        // lastDirection on the active creature is compared against requiredLevel; when it is at
        // least that value the check passes with no message. For requiredLevel 3 and a value of 2,
        // REQUIRE_LEVEL_3_4 is chosen and a message is shown.
        if (Creature.getActiveCreature().lastDirection < requiredLevel) {
            String levelText;
            if (requiredLevel == 1 || requiredLevel == 2) {
                levelText = UiText.REQUIRE_LEVEL_1_2;
            } else if (requiredLevel == 3 || requiredLevel == 4) {
                levelText = UiText.REQUIRE_LEVEL_3_4;
            } else if (requiredLevel == 5) {
                levelText = UiText.REQUIRE_LEVEL_5;
            } else {
                // Required levels outside 1 to 5 fail without showing any message.
                return false;
            }
            // Every '#' in REQUIRE_FORMAT is replaced by the chosen level text before the message
            // is shown.
            String msg = UiText.REQUIRE_FORMAT.replaceAll("#", levelText);
            GameConfig2.getInstance().screen.showMessage(-1, msg);
            return false;
        }
        return true;
    }

    /**
     * In compact layout the superclass frames are dropped and replaced with the list's 1001
     * message plus a Message2 offset by (-x, -y) and sized to the configured screen width and
     * screenMode, so it starts at the screen origin. The framed layout keeps the superclass frames
     * and appends the list message.
     */
    @Override
    public final Vector getFrames() {
        Vector vec = super.getFrames();
        Message2 msg;
        if (isCompactLayout()) {
            vec = new Vector();
            vec.addElement(listView.createMessage(1001, this));
            msg = new Message2(0, -x, -y, GameConfig2.getInstance().screenWidth,
                    GameConfig2.getInstance().screenMode, null, this);
        } else {
            msg = listView.createMessage(1001, this);
        }
        vec.addElement(msg);
        return vec;
    }

    // update target cursor based on current selection
    public final void updateTargetCursor() {
        // Runs only when isFeatureUnlocked reports false and this menu is the top of the screen
        // stack, so menus lower in the stack never call soundManager.moveTo.
        if (!GameConfig2.getInstance().isFeatureUnlocked() && screenManager.screenStack.lastElement().equals(this)) {
            ValueHolder armorItem = GameClient.current().getCurrentEntry();
            // The target id comes from the current entry's count, falls back to the iconId of
            // currentEntry(), and stays -1 when both are missing.
            int targetEntityId = armorItem != null ? armorItem.count : -1;
            if (targetEntityId == -1) {
                DialogTable target = GameClient.current().currentEntry();
                if (target != null) {
                    targetEntityId = target.iconId;
                }
            }

            Position targetItem = GameClient.current().findEntryById(targetEntityId);
            // The offsets below apply only when the found entry lies within 40 units of the active
            // creature, and are relative to the menu's own x and y.
            if (targetItem != null && AppUtils.distance(Creature.getActiveCreature().x, Creature.getActiveCreature().y, targetItem.x, targetItem.y) < 40) {
                // Offsets depend on actionCount2 and itemCount, and in some cases on whether this
                // is a top-level menu; for example actionCount2 14 in a submenu moves to (x + 60,
                // y + 45).
                if (GameClient.current().actionCount2 == 5 && GameClient.current().itemCount == 1) {
                    GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 60);
                } else if (GameClient.current().actionCount2 == 5 && GameClient.current().itemCount == 2) {
                    if (parentIndex == -1) {
                        GameConfig2.getInstance().soundManager.moveTo(x + 90, y + 109);
                    } else {
                        GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 45);
                    }
                } else if (GameClient.current().actionCount2 == 14) {
                    if (parentIndex == -1) {
                        GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 75);
                    } else {
                        GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 45);
                    }
                } else if (!descriptionLines.isEmpty() || GameClient.current().actionCount2 == 14) {
                    GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 60);
                } else {
                    GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 45);
                }
            } else if (GameClient.current().currentTarget != null && GameClient.current().currentTarget instanceof Drawable2 && armorItem != null && ((Drawable2) GameClient.current().currentTarget).typeId == 42) {
                if (GameClient.findRegionIndex(armorItem.columns) != GameClient.findRegionIndex(GameClient.current().currentRegion)) {
                    GameConfig2.getInstance().soundManager.moveTo(x + 60, y + 60);
                }
            }
        }
    }

    // push a SubmenuScreen on the owning screen
    public final void sendCancel() {
        // Push failures are swallowed here and in each open method below, leaving nothing pushed.
        try {
            this.screenManager.push(new SubmenuScreen(this.screenManager));
        } catch (Exception ignored) {
        }
    }

    public final void openOptionsMenu() {
        try {
            // Rows map to commands 104 and 105, which onUpdate turns into sendRequest(4) and
            // sendRequest(5).
            this.screenManager.push(new OptionMenu(this.screenManager, "", UiText.OPTIONS_MENU_ITEMS, new int[]{104, 105}));
        } catch (Exception ignored) {
        }
    }

    public final void openMainMenu() {
        try {
            // Needs level 3; rows map to commands 100 and 101.
            if (!checkLevel(3)) return;
            this.screenManager.push(new OptionMenu(this.screenManager, "", UiText.MAIN_MENU_ITEMS, new int[]{100, 101}));
        } catch (Exception ignored) {
        }
    }

    public final void openInventoryMenu() {
        try {
            // Five rows map to 113 to 117, each sent through sendIntPair with the active
            // creature's selectedIndex.
            this.screenManager.push(new OptionMenu(this.screenManager, UiText.INVENTORY_TITLE, UiText.INVENTORY_ITEMS, new int[]{113, 114, 115, 116, 117}));
        } catch (Exception ignored) {
        }
    }

    public final void openSkillMenu() {
        try {
            // Rows map to 108 to 112, sent as sendIntPair(8, 1) through sendIntPair(8, 5).
            this.screenManager.push(new OptionMenu(this.screenManager, UiText.SKILL_TITLE, UiText.SKILL_ITEMS, new int[]{108, 109, 110, 111, 112}));
        } catch (Exception ignored) {
        }
    }

    public final void openQuestMenu() {
        try {
            // Needs level 1; rows map to 106, 107 and 127.
            if (!checkLevel(1)) return;
            this.screenManager.push(new OptionMenu(this.screenManager, "", UiText.QUEST_ITEMS, new int[]{106, 107, 127}));
        } catch (Exception ignored) {
        }
    }

    /**
     * The superclass handles the message first. Type 1001 is the list's selection message from
     * getFrames; it only arms closeDelay when a row is selected, so the action runs later in
     * onUpdate rather than here.
     */
    @Override
    public final void applyAnimationFrame(Message2 msg, int mouseX, int mouseY) {
        super.applyAnimationFrame(msg, mouseX, mouseY);
        switch (msg.type) {
            case 1001:
                if (msg.source.selectedIndex >= 0) {
                    closeDelay = 3;
                }
                return;
            case 1000:
                // 1000 is the message of the action button that init adds in the framed layout.
                beginClose();
                return;
            default:
                // In compact layout any other message type closes the menu; framed menus ignore
                // them.
                if (isCompactLayout()) {
                    beginClose();
                }
        }
    }

    /**
     * Events are ignored; selections arrive through applyAnimationFrame.
     */
    @Override
    public final void onEvent(int eventType, Object widget, Event2 event) {
    }

    @Override
    public final void onUpdate() {
        // Everything runs inside one catch-all, so a failed cast or an out-of-range index aborts
        // only the current update.
        try {
            // The list updates and the cursor is repositioned on every call, before the close
            // countdown.
            listView.update();
            updateTargetCursor();
            if (closeDelay > 0) {
                closeDelay--;
                if (closeDelay == 0) {
                    // A selection outside itemNames, such as -1, uses up the countdown without any
                    // action.
                    if (listView.selectedIndex < 0 || listView.selectedIndex >= itemNames.length) {
                        return;
                    }
                    // Only menuType 0 or above falls out of this chain to the submenu and packet
                    // code after it; every other branch returns.
                    if (menuType >= 0) {
                        beginClose();
                    } else if (menuType == -2) {
                        Packet d = new Packet((byte) 5);
                        d.writeHeaderInt(listView.selectedIndex);
                        d.send();
                        return;
                    } else if (menuType == -3 || menuType == -4) {
                        Packet d = new Packet((byte) 53);
                        d.writeVarInt(menuType);
                        d.writeHeaderInt(listView.selectedIndex);
                        d.send();
                        return;
                    } else {
                        // Closing starts before the command runs, for every code including unknown
                        // ones that reach default.
                        beginClose();
                        // Codes come from itemIds at the selected row; break and return both end
                        // the update, because the statement after the switch is a return.
                        switch (itemIds[listView.selectedIndex]) {
                            case 0:
                                openMainMenu();
                                break;
                            case 1:
                                GameClient.current().sendRequest(37);
                                break;
                            case 2:
                                openOptionsMenu();
                                break;
                            case 3:
                                openQuestMenu();
                                break;
                            case 4:
                                openSkillMenu();
                                break;
                            case 5:
                                openInventoryMenu();
                                break;
                            case 6:
                                openBankMenu();
                                break;
                            case 7:
                                GameClient.current().sendRequest(50);
                                break;
                            case 8:
                                GameClient.current().sendIntPair(8, 0);
                                break;
                            case 9:
                                GameClient.current().sendRequest(50);
                                break;
                            case 10:
                                openSettingsMenu();
                                break;
                            case 11:
                                GameClient.current().sendRequest(86);
                                break;
                            case 12:
                                if (!checkLevel(1)) {
                                    return;
                                }
                                GameClient.current().sendRequest(57);
                                break;
                            case 13:
                                openDialog();
                                break;
                            case 14:
                                sendCancel();
                                break;
                            case 15:
                                openShop();
                                break;
                            case 16:
                                // Scans mapObjects in order and requests only the first entry with
                                // typeId 59; with none, nothing is sent. Each scanned entry is
                                // cast to Drawable2.
                                int i = 0;
                                while (i < GameClient.current().mapObjects.size()) {
                                    Drawable2 obj = (Drawable2) GameClient.current().mapObjects.get(i);
                                    if (obj.typeId == 59) {
                                        GameClient.current().sendRequestById(obj);
                                        return;
                                    }
                                    i++;
                                }
                                return;
                            // Codes 50, 52, 54, 58, 60, 61, 63 and 4001 to 4004 all read
                            // pendingMessage's playerName.
                            case 50:
                                removeFriend();
                                return;
                            case 52:
                                sendNameRequest();
                                return;
                            case 54:
                                sendTargetName();
                                return;
                            // 58 uses a plain packet of type 19, while 60, 61 and 63 build theirs
                            // with createTypeA.
                            case 58: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                Packet pkt = new Packet((byte) 19);
                                pkt.writeString(msgData);
                                pkt.send();
                                return;
                            }
                            case 60: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                Packet pkt = Packet.createTypeA((byte) -104);
                                pkt.writeString(msgData);
                                pkt.send();
                                return;
                            }
                            case 61: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                Packet pkt = Packet.createTypeA((byte) -105);
                                pkt.writeString(msgData);
                                pkt.send();
                                return;
                            }
                            case 63: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                Packet pkt = Packet.createTypeA((byte) -5);
                                pkt.writeString(msgData);
                                pkt.send();
                                return;
                            }
                            // 100 to 105 send request numbers 0 to 5 in order.
                            case 100:
                                GameClient.current().sendRequest(0);
                                break;
                            case 101:
                                GameClient.current().sendRequest(1);
                                break;
                            case 102:
                                GameClient.current().sendRequest(2);
                                break;
                            case 103:
                                GameClient.current().sendRequest(3);
                                break;
                            case 104:
                                GameClient.current().sendRequest(4);
                                break;
                            case 105:
                                GameClient.current().sendRequest(5);
                                break;
                            case 106:
                                GameClient.current().sendRequest(18);
                                break;
                            case 107:
                                GameClient.current().sendRequest(19);
                                break;
                            case 108:
                                GameClient.current().sendIntPair(8, 1);
                                break;
                            case 109:
                                GameClient.current().sendIntPair(8, 2);
                                break;
                            case 110:
                                GameClient.current().sendIntPair(8, 3);
                                break;
                            case 111:
                                GameClient.current().sendIntPair(8, 4);
                                break;
                            case 112:
                                GameClient.current().sendIntPair(8, 5);
                                break;
                            // 113 to 121 send first values 9 to 17 paired with the active
                            // creature's selectedIndex, read at the moment of dispatch.
                            case 113:
                                GameClient.current().sendIntPair(9, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 114:
                                GameClient.current().sendIntPair(10, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 115:
                                GameClient.current().sendIntPair(11, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 116:
                                GameClient.current().sendIntPair(12, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 117:
                                GameClient.current().sendIntPair(13, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 118:
                                GameClient.current().sendIntPair(14, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 119:
                                GameClient.current().sendIntPair(15, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 120:
                                GameClient.current().sendIntPair(16, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 121:
                                GameClient.current().sendIntPair(17, Creature.getActiveCreature().selectedIndex);
                                break;
                            case 122:
                                GameClient.current().sendRequest(81);
                                return;
                            case 123:
                                GameClient.current().sendRequest(82);
                                return;
                            case 124:
                                GameClient.current().sendRequest(83);
                                return;
                            case 125:
                                GameClient.current().sendRequest(108);
                                return;
                            case 126:
                                GameClient.current().sendRequest(102);
                                return;
                            case 127:
                                GameClient.current().sendRequest(30);
                                return;
                            case 200:
                                GameClient.current().push(new ClientDialog(GameClient.current(), null));
                                return;
                            // Several codes share a request: 7, 9 and 201 all send 50, with 201
                            // gated on level 4; 202 and 302 send 87, and 203 and 303 send 90.
                            case 201:
                                if (!checkLevel(4)) {
                                    return;
                                }
                                GameClient.current().sendRequest(50);
                                return;
                            case 202:
                                GameClient.current().sendRequest(87);
                                return;
                            case 203:
                                GameClient.current().sendRequest(90);
                                return;
                            case 204:
                                GameClient.current().sendRequest(94);
                                return;
                            case 205:
                                GameClient.current().sendRequest(95);
                                return;
                            case 206:
                                openSettingsMenu();
                                return;
                            case 207:
                                GameClient.current().sendRequest(85);
                                return;
                            case 208:
                                GameClient.current().sendRequest(84);
                                return;
                            case 209:
                                GameClient.current().sendRequest(101);
                                return;
                            case 301:
                                GameClient.current().sendRequest(102);
                                return;
                            case 302:
                                GameClient.current().sendRequest(87);
                                return;
                            case 303:
                                GameClient.current().sendRequest(90);
                                return;
                            case 401:
                                GameClient.current().sendRequest(94);
                                return;
                            case 402:
                                GameClient.current().sendRequest(98);
                                return;
                            case 501:
                                GameClient.current().sendRequest(99);
                                return;
                            case 502:
                                GameClient.current().sendRequest(100);
                                return;
                            case 503:
                                GameClient.current().sendRequest(101);
                                return;
                            case 504:
                                GameClient.current().sendRequest(103);
                                return;
                            case 601:
                                openDialog();
                                return;
                            // 602 repeats code 12: level 1 is required, then request 57 is sent.
                            case 602:
                                if (!checkLevel(1)) {
                                    return;
                                }
                                GameClient.current().sendRequest(57);
                                return;
                            case 603:
                                // 603 pushes the same screen type as openDialog but with
                                // DIALOG_TEXT_2, byte 106 and no level check.
                                BaseScreen temp = this.screenManager;
                                temp.push(new InventoryScreen(temp, UiText.DIALOG_TEXT_2, (byte) 106));
                                return;
                            case 800:
                                GameClient.current().push(new ClientPanel(GameClient.current()));
                                return;
                            case 801:
                                GameClient.current().push(new ClientListPanel(GameClient.current()));
                                return;
                            case 802:
                                GameClient.current().push(new ClientInfoPanel(GameClient.current()));
                                return;
                            case 803:
                                GameClient.current().performAction();
                                return;
                            case 804:
                                GameClient.current().showDialog(UiText.LOADING_TEXT, 20000, GameClient.current());
                                return;
                            case 805:
                                GameClient.current().push(new CreatureScreen(GameClient.current(),
                                        Creature.getActiveCreature(), GameClient.current().currentSelection, 2));
                                return;
                            case 900:
                                this.screenManager.push(new OptionsScreen(this.screenManager));
                                return;
                            // 901 empties the children of the widget found under CLEAR_KEY and
                            // sets the main frame counter to 50.
                            case 901:
                                GameClient.current().getWidget(UiText.CLEAR_KEY).children.clear();
                                GameMain.getInstance().frameCount = 50;
                                return;
                            case 902:
                                GameConfig2.getInstance().screen.showDialog(UiText.SERVER_TEXT, 2991, GameConfig2.getInstance().screen);
                                return;
                            case 903:
                                GameClient.current().sendRequest(56);
                                return;
                            case 904:
                                this.screenManager.push(new ShopScreen(this.screenManager));
                                return;
                            case 905:
                                this.screenManager.push(new CreditsScreen(this.screenManager));
                                return;
                            // 4003 stores the name in SetupContext.pendingText before passing it
                            // with a new StartScreen to handleNameRequest.
                            case 4001: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                GameClient.sendTextRequest(msgData);
                                return;
                            }
                            case 4002: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                GameClient.current().requestPlayer(msgData);
                                return;
                            }
                            case 4003: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                SetupContext.pendingText = msgData;
                                StartScreen handler = new StartScreen(5, GameClient.current());
                                GameClient.current().handleNameRequest(msgData, handler);
                                return;
                            }
                            case 4004: {
                                String msgData = ((Creature) pendingMessage).playerName;
                                GameClient.current().queryPlayer(msgData);
                                return;
                            }
                            default:
                                return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            // Reached only for menuType 0 or above, after beginClose has already been called.
            int selectedItem;
            boolean selectionFinished;
            Packet mainPacket;
            if (parentIndex < 0) {
                // A top-level row whose name has text after a comma opens a submenu: if splitting
                // at ',' gives A, B and C, the submenu gets rows B and C and this row's tag as its
                // title.
                String[] itemTokens = AppUtils.splitString(itemNames[listView.selectedIndex], ",");
                if (itemTokens.length >= 2) {
                    String[] result = new String[(itemTokens.length - 1)];
                    for (int j = 0; j < result.length; j++) {
                        result[j] = itemTokens[j + 1];
                    }
                    // The submenu inherits menuType and records this row in parentIndex, so its
                    // own selection takes the two-level branch below; these fields are set before
                    // init because init reads menuType for the layout.
                    OptionMenu subMenu = new OptionMenu();
                    subMenu.itemHeight = 70;
                    subMenu.parentIndex = listView.selectedIndex;
                    subMenu.menuType = menuType;
                    subMenu.init(itemTags[listView.selectedIndex], this.screenManager, result);
                    // The submenu is pushed onto GameClient.current(), not onto this menu's
                    // screenManager.
                    GameClient.current().push(subMenu);
                    return;
                } else if (menuType == 30000) {
                    Packet pkt = new Packet((byte) -25);
                    pkt.writeVarInt(GameClient.current().getCurrentValue());
                    pkt.writeHeaderInt(listView.selectedIndex);
                    pkt.send();

                    // After sending, if the creature's effects slot for that value holds an effect
                    // that reports isExpired, the creature's state and activeTarget are cleared;
                    // both outcomes return without reaching the packet-53 send.
                    selectionFinished = Creature.getActiveCreature().effects[GameClient.current().getCurrentValue()] != null && Creature.getActiveCreature().effects[GameClient.current().getCurrentValue()].isExpired();
                    if (selectionFinished) {
                        Creature.getActiveCreature().clearState();
                        GameClient.current().activeTarget = null;
                        return;
                    }
                    return;
                } else {
                    // Default top-level case: packet 53 with menuType, and the row index is
                    // appended after the branches.
                    mainPacket = new Packet((byte) 53);
                    mainPacket.writeVarInt(menuType);
                    selectedItem = listView.selectedIndex;
                }
            } else if (menuType == 30000) {
                Packet pkt = new Packet((byte) -25);
                pkt.writeVarInt(GameClient.current().getCurrentValue());
                pkt.writeHeaderInt(parentIndex);
                pkt.writeHeaderInt(listView.selectedIndex);
                pkt.send();

                selectionFinished = Creature.getActiveCreature().effects[GameClient.current().getCurrentValue()] != null && Creature.getActiveCreature().effects[GameClient.current().getCurrentValue()].isExpired();
                if (selectionFinished) {
                    Creature.getActiveCreature().clearState();
                    GameClient.current().activeTarget = null;
                    return;
                }
                return;
            } else {
                // Submenus send packet 53 with menuType, parentIndex and then the row; choosing
                // the second child (index 1) of top row 2 sends menuType, 2, 1.
                mainPacket = new Packet((byte) 53);
                mainPacket.writeVarInt(menuType);
                mainPacket.writeHeaderInt(parentIndex);
                selectedItem = listView.selectedIndex;
            }
            // Both packet-53 paths meet here, appending the selected row last.
            mainPacket.writeHeaderInt(selectedItem);
            mainPacket.send();
        } catch (Exception ignored) {
        }
    }

    // open dialog screen for level 1+ players
    public final void openDialog() {
        // Needs level 1; pushes an InventoryScreen with DIALOG_TEXT and byte 78.
        try {
            if (!checkLevel(1)) {
                return;
            }
            BaseScreen temp = this.screenManager;
            temp.push(new InventoryScreen(temp, UiText.DIALOG_TEXT, (byte) 78));
        } catch (Exception e) {
        }
    }

    public final void openShop() {
        try {
            // Pushes a StageSelectScreen on screenManager; a failure is ignored.
            this.screenManager.push(new StageSelectScreen(this.screenManager));
        } catch (Exception e) {
        }
    }

    public final void openBankMenu() {
        try {
            // Four rows map to 118 to 121, sent as sendIntPair 14 to 17 with the selected index.
            this.screenManager.push(new OptionMenu(this.screenManager, UiText.BANK_TITLE, UiText.BANK_ITEMS, new int[]{118, 119, 120, 121}));
        } catch (Exception e) {
        }
    }

    public final void openSettingsMenu() {
        try {
            // Needs level 5; all eleven listed ids are turned into sendRequest calls by onUpdate.
            if (!checkLevel(5)) return;
            this.screenManager.push(new OptionMenu(this.screenManager, "", UiText.SETTINGS_ITEMS, new int[]{122, 123, 125, 126, 202, 203, 204, 205, 207, 208, 209}));
        } catch (Exception ignored) {
        }
    }

    // send the target's name in a packet of type 32
    public final void sendNameRequest() {
        try {
            // A null or non-Creature pendingMessage throws here, the exception is swallowed and
            // nothing is sent.
            String msgData = ((Creature) pendingMessage).playerName;
            Packet pkt = new Packet((byte) 32);
            pkt.writeString(msgData);
            pkt.send();
        } catch (Exception ignored) {
        }
    }

    // send target name in chat
    public final void sendTargetName() {
        try {
            // The name goes through sendChat2; any failure is swallowed.
            String msgData = ((Creature) pendingMessage).playerName;
            GameClient.current().sendChat2(msgData);
        } catch (Exception e) {
        }
    }

    public final void removeFriend() {
        try {
            // The name goes through sendChatMessage; any failure is swallowed.
            String msgData = ((Creature) pendingMessage).playerName;
            GameClient.current().sendChatMessage(msgData);
        } catch (Exception e) {
        }
    }

    // initialize menu with title and options
    public final void init(String title, BaseScreen parent, String[] options) {

        // Every later step relies on menuType and alwaysCompact already being set by the caller.
        screenManager = parent;
        // Tags default to empty strings so rows without a '#' tag still give a non-null submenu
        // title.
        itemTags = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            itemTags[i] = "";
        }
        Vector vec = new Vector();
        for (int i = 0; i < options.length; i++) {
            // Empty options are skipped, so itemNames can be shorter than options while itemTags
            // keeps the full length.
            if (options[i].length() > 0) {
                String[] tokens = AppUtils.splitString(options[i], "#");
                String cleanItem = tokens[0];
                // With three or more '#' segments the middle one becomes the tag and the first and
                // third are joined as the name; 'Go#T#,X' gives name 'Go,X' and tag 'T'. Segments
                // beyond the third are dropped.
                if (tokens.length > 2) {
                    cleanItem = tokens[0] + tokens[2];
                    itemTags[i] = tokens[1];
                }
                // Framed menus prefix ':-chat' to names that do not start with a rich-text tag;
                // compact names are left unchanged.
                if (RichText.findTagAtStart(cleanItem) == null && !isCompactLayout()) {
                    cleanItem = ":-chat".concat(cleanItem);
                }
                vec.addElement(cleanItem);
            }
        }
        itemNames = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            itemNames[i] = (String) vec.elementAt(i);
        }
        // itemIds is recreated at the new length, and the loop leaves every entry at its default
        // of 0.
        itemIds = new int[itemNames.length];
        int index = 0;
        while (true) {
            int pos = index;
            if (pos < itemIds.length) {
                itemIds[pos] = itemIds[pos];
                index = pos + 1;
            } else {
                break;
            }
        }

        // Width grows to the widest option's first comma segment plus 50, skipping options that
        // contain '#'; this check uses the raw options, including empty ones.
        for (int i = 0; i < options.length; i++) {
            String[] tokens = AppUtils.splitString(options[i], ",");
            String cleanItem = tokens[0];
            if (!cleanItem.contains("#")) {
                int itemWidth = TextRenderer.stringWidth(TextRenderer.smallFont, cleanItem) + 50;
                if (itemWidth > this.width) {
                    setSize(itemWidth, this.height);
                }
            }
        }
        // From here on, width is at least 230.
        if (this.width < 230) {
            this.width = 230;
        }
        Vector vec2;
        if (title.length() > 0) {
            // The title wraps to the width less 18; an empty title gives no description lines.
            vec2 = TextRenderer.wrapToVector(this.width - 18, title, TextRenderer.smallFont);
        } else {
            vec2 = new Vector();
        }
        descriptionLines = vec2;
        // itemCount counts every option, including empty ones skipped in itemNames.
        int itemCount = options.length;
        int descCount = descriptionLines.size();
        int descHeight;
        if (!isCompactLayout()) {
            // The framed menu is set to 230 by 200 regardless of the measured width.
            setSize(230, 200);
            // With 11 or more rows counting title lines the list scrolls and descHeight becomes 0,
            // so the list starts at y 37 instead of below the title.
            if ((itemCount + descCount) >= 11) {
                descHeight = 0;
                scrollable = true;
            } else {
                descHeight = descCount;
            }

            onLayout();
            fitToWidth(this.width);
            // Row height is 17 and the list height counts title lines as rows. For example, 4
            // options and 2 title lines give y = 2 * 14 + 37 = 65 and height (6 - 2) * 17 = 68; 9
            // options and 3 lines scroll, giving y 37 and height (12 - 0 - 1) * 17 = 187.
            listView = scrollable ? new ListWidget((byte) 1,
                    15, (descHeight * 14) + 37, this.width - 20, ((itemCount + descCount) - descHeight - 1) * 17, 17, options.length) :
                    new ListWidget((byte) 1,
                            15, (descHeight * 14) + 37, this.width - 20, ((itemCount + descCount) - descHeight) * 17, 17, options.length);

            // The action button sends message 1000, which applyAnimationFrame turns into
            // beginClose; its editingComponent flag mirrors scrollable.
            addOption(this.width - 70, this.height - 29, 1000, -8, UiText.ACTION_LABEL, this).editingComponent = scrollable;
        } else {
            int rowHeight;
            // Compact menus show square tiles of itemHeight side by side; more than 5 options
            // scroll and show five and a half tiles, e.g. 70 * 5 + 35 = 385 wide.
            if (options.length > 5) {
                scrollable = true;
                rowHeight = (itemHeight * 5) + (itemHeight / 2);
            } else {
                rowHeight = itemHeight * options.length;
            }
            setSize(this.width, 40);
            // The strip is centred horizontally: 3 options of 70 give width 210, and with width
            // 230 x = (230 - 210) / 2 = 10. Its top sits 14 per title line below y 37.
            listView = new ListWidget((byte) 0, (this.width - rowHeight) / 2, (descCount * 14) + 37, rowHeight, itemHeight, itemHeight, options.length);
            onLayout();
        }

        SoundManager.getInstance().flush();
    }

    // Centres the framed menu at its width, keeping the height init gave it.
    // Minimal: the first commit's body is not in the tree.
    public final void fitToWidth(int width) {
        positionAt(width, this.height);
    }

    /**
     * Compact when the menu reports to the server (menuType 0 or above) during the trial period,
     * or when alwaysCompact is set. init, getFrames, applyAnimationFrame and drawContent all
     * consult it, so changing either input after init mixes layouts.
     */
    public final boolean isCompactLayout() {
        return (menuType >= 0 && GameConfig2.isTrialPeriod()) || alwaysCompact;
    }

    @Override
    public final void drawContent(Canvas2 cnv) {
        if (!isCompactLayout()) {
            drawFrame(cnv, x, y, this.width, this.height, "", (byte) 2, false);
        }

        if (!isCompactLayout()) {
            int descY;
            // Title lines start at y 15 when scrolling and at y 39 otherwise, 14 pixels apart.
            if (scrollable) {
                descY = 15;
            } else {
                descY = 39;
            }

            for (int i = 0; i < descriptionLines.size(); i++) {
                TextRenderer.drawAndMeasure(TextRenderer.smallFont, cnv, (String) descriptionLines.elementAt(i), 10, (i * 14) + descY, 0, -1, -16777216);
            }

            paintSprite(cnv, listView);

            // Only rows the list reports as visible are drawn, each at a y offset of its index
            // times rowHeight.
            for (int i = 0; i < itemNames.length; i++) {
                if (listView.isRowVisible(i)) {
                    if (i == listView.selectedIndex) {
                        // The selected row gets a slot background 25 narrower than the list.
                        CacheKeys.drawSlot(cnv, -7, (short) 0, (short) 20, i * listView.rowHeight, listView.width - 25, listView.rowHeight);
                    }

                    // Only the text before the first comma is drawn, so submenu entries stay
                    // hidden.
                    String[] tokens = AppUtils.splitString(itemNames[i], ",");
                    String label = tokens[0];
                    TextRenderer font;
                    // The highlighted row's label is drawn one pixel right and one pixel lower
                    // than the other rows, all in smallFont.
                    if (i == listView.highlightedIndex) {
                        font = TextRenderer.smallFont;
                        int offset = (i * listView.rowHeight) + 8;
                        TextRenderer.drawAndMeasure(font, cnv, label, 1, offset, 0, -1, -16777216);
                    } else {
                        font = TextRenderer.smallFont;
                        int offset = (i * listView.rowHeight) + 7;
                        TextRenderer.drawAndMeasure(font, cnv, label, 0, offset, 0, -1, -16777216);
                    }
                }
            }
        } else {
            paintSprite(cnv, listView);

            for (int i = 0; i < itemNames.length; i++) {
                if (listView.isRowVisible(i)) {
                    // Each tile is framed as a square of rowHeight less 6, inset 3 from its slot.
                    int rowSize = listView.rowHeight - 6;
                    drawFrameVariant(cnv, i * listView.rowHeight + 3, 3, rowSize, rowSize, 61, (short) 22, (short) 23, 1);
                    String[] tokens = AppUtils.splitString(itemNames[i], ",");
                    String label = tokens[0];
                    TextRenderer font = TextRenderer.smallFont;
                    // Labels wrap to itemHeight less 12 and are centred vertically at 12 per line:
                    // 2 lines in a 70 row give labelY = (70 - 24) / 2 = 23, so the lines sit at 29
                    // and 41.
                    Vector wrappedLines = TextRenderer.wrapToVector(this.itemHeight - 12, label, font);
                    int labelY = (listView.rowHeight - (wrappedLines.size() * 12)) / 2;

                    for (int line = 0; line < wrappedLines.size(); line++) {
                        // x is the tile's midpoint: the index times rowHeight plus half a row.
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, cnv, (String) wrappedLines.get(line), listView.rowHeight * i + (listView.rowHeight / 2), line * 12 + (labelY + 6), 2, -1, -16777216);
                    }
                }
            }
        }

        // drawScene runs last in both layouts, after the list content.
        drawScene(cnv);
    }
}
