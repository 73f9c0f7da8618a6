/*
 * Runs a party and social screen with three views picked by GameClient.mode. In mode 0 a tab bar
 * switches between the current party's members, a list of Party entries and a player list that
 * starts with the active creature; mode 1 shows friends and mode 2 shows enemies, each row with
 * its own checkbox. The constructor builds every widget, fills both relation lists and replays the
 * last state. After that, getFrames publishes hit areas, applyAnimationFrame and onEvent turn
 * clicks and menu choices into Packet sends or local changes, and onUpdate and drawContent refresh
 * buttons and paint the active view. Row indices from the list widgets index straight into
 * teamList, playerList, friendList, enemyList or currentList, so each vector must match the row
 * count its ListWidget was built with.
 */
package unnamed;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public final class PartyScreen extends PlayerSetupScreen {
    /**
     * Static, so the chosen mode-0 tab outlives this screen. Event 1001 writes it and
     * onStateChanged restores it.
     */
    public static int selectedTab;
    /**
     * Static record of the last state passed to onStateChanged; the constructor replays it so a
     * reopened screen comes back in the same state.
     */
    public static int lastMode;
    /**
     * Aliases friendList in mode 1 and enemyList in mode 2; only onStateChanged assigns it.
     * getEntryName, removeEntry and the mode 1/2 drawing read rows through it, so it must be set
     * before those run.
     */
    public Vector currentList;
    /**
     * Set by event 103 before the team request goes out; buildTabCells reports an empty team list
     * once while it is set, then clears it.
     */
    public boolean pendingStart;
    /**
     * Row height shared by the friend and enemy lists; both refresh methods set it to 21, giving
     * an eight-row list 168 pixels tall.
     */
    public int rowHeight;
    /**
     * Each element is cast to Party by getHeroAt, the team tab drawing and the join check in the
     * row menu.
     */
    public final Vector teamList = new Vector();
    /**
     * Rebuilt by buildTabCells with the active creature at index 0, followed by GameClient's
     * players.
     */
    public final Vector playerList = new Vector();
    /**
     * Friends shown in mode 1, filtered by showFriendsCheck and sorted; refreshFriendList rebuilds
     * it.
     */
    public final Vector friendList = new Vector();
    /**
     * Enemies shown in mode 2, filtered by showEnemiesCheck and sorted; refreshEnemyList rebuilds
     * it.
     */
    public final Vector enemyList = new Vector();
    /**
     * When false, getFrames drops element 0 of the inherited frame list and drawContent draws a
     * plain titled frame instead of the inherited one.
     */
    public boolean showHeader = true;
    /**
     * Row height of the three mode-0 lists; five rows give a list 140 pixels tall.
     */
    public final int lineHeight = 28;
    /**
     * Mode-0 tab bar. Widgets registered with add(widget, tab) belong to that tab, and getSelected
     * picks the list shown from listAreas[0].
     */
    public final ButtonManager tabs;
    public final Button2 menuButton;
    public final Button2 actionButton;
    public final SwitchListItem optionCheck;
    public final SwitchListItem musicCheck;
    public final SwitchListItem effectsCheck;
    /**
     * Index 0 holds the three mode-0 tab lists, index 1 the single friend list and index 2 the
     * single enemy list.
     */
    public final ListWidget[][] listAreas = new ListWidget[3][];
    public final Button2 removeButton;
    public final Button2 removeAllButton;
    public final SwitchListItem showFriendsCheck;
    public final SwitchListItem showEnemiesCheck;
    /**
     * Index 0 holds friend checkboxes and index 1 enemy checkboxes. The position in the array is
     * the row index and also the event id minus 8000.
     */
    public final SwitchListItem[][] listCheckBoxes = new SwitchListItem[2][];
    /**
     * Invisible hit cells that getFrames moves onto the visible checkboxes each frame, so a tap on
     * a checkbox reaches applyAnimationFrame.
     */
    public final ListWidget[][] listCells = new ListWidget[2][];

    @Override
    public final void onReset() {
        super.onReset();
    }

    @Override
    public final Vector getFrames() {
        // Starts from the inherited hit areas and appends only those of the view for the current
        // mode.
        Vector vector = super.getFrames();
        // Index 0 of the inherited list is removed whenever the header is hidden.
        if (!this.showHeader) {
            vector.removeElementAt(0);
        }
        if (GameClient.mode == 0) {
            // In mode 0 the tab bar comes first, then only the selected tab's list. Its id 1003
            // routes row taps to the context menu in applyAnimationFrame.
            vector.addElement(this.tabs.getHitArea());
            vector.addElement(this.listAreas[0][this.tabs.getSelected()].createMessage(1003, this));
        } else if (GameClient.mode == 1) {
            for (int i = 0; i < this.listCells[0].length; i++) {
                // Turns list-local checkbox coordinates into screen coordinates. For example, with
                // the list at y 34, checkbox 3 at local y 65 (3*21+2) and scrollOffset 42, the
                // cell lands at y 57.
                int i2 = this.listAreas[1][0].x + this.listCheckBoxes[0][i].x;
                int i3 = (this.listAreas[1][0].y + this.listCheckBoxes[0][i].y) - this.listAreas[1][0].scrollOffset;
                // Both the top-left and bottom-right corners must fall inside the list rectangle,
                // so a checkbox scrolled partly out of view gets no hit area.
                if (AppUtils.isWithinBounds(this.listAreas[1][0].x, this.listAreas[1][0].y, this.listAreas[1][0].x + this.listAreas[1][0].width, this.listAreas[1][0].y + this.listAreas[1][0].height, i2, i3) && AppUtils.isWithinBounds(this.listAreas[1][0].x, this.listAreas[1][0].y, this.listAreas[1][0].x + this.listAreas[1][0].width, this.listAreas[1][0].y + this.listAreas[1][0].height, i2 + this.listCheckBoxes[0][i].width, i3 + this.listCheckBoxes[0][i].height)) {
                    // The hit cell is moved onto the checkbox; the coordinates are narrowed to
                    // short to fit the widget fields.
                    this.listCells[0][i].x = (short) i2;
                    this.listCells[0][i].y = (short) i3;
                    // Checkbox cells use event ids from 8000 upwards.
                    vector.addElement(this.listCells[0][i].createMessage(i + 8000, this));
                }
            }
            // The friend list itself is added after its checkbox cells, with the same 1003 id used
            // for row menus.
            vector.addElement(this.listAreas[1][0].createMessage(1003, this));
        } else if (GameClient.mode == 2) {
            // Same placement as the friend branch, using the enemy list and the enemy checkbox
            // array.
            for (int i = 0; i < this.listCells[1].length; i++) {
                int i2 = this.listAreas[2][0].x + this.listCheckBoxes[1][i].x;
                int i3 = (this.listAreas[2][0].y + this.listCheckBoxes[1][i].y) - this.listAreas[2][0].scrollOffset;
                if (AppUtils.isWithinBounds(this.listAreas[2][0].x, this.listAreas[2][0].y, this.listAreas[2][0].x + this.listAreas[2][0].width, this.listAreas[2][0].y + this.listAreas[2][0].height, i2, i3) && AppUtils.isWithinBounds(this.listAreas[2][0].x, this.listAreas[2][0].y, this.listAreas[2][0].x + this.listAreas[2][0].width, this.listAreas[2][0].y + this.listAreas[2][0].height, i2 + this.listCheckBoxes[1][i].width, i3 + this.listCheckBoxes[1][i].height)) {
                    this.listCells[1][i].x = (short) i2;
                    this.listCells[1][i].y = (short) i3;
                    vector.addElement(this.listCells[1][i].createMessage(i + 8000, this));
                }
            }
            vector.addElement(this.listAreas[2][0].createMessage(1003, this));
        }
        return vector;
    }

    /**
     * Recreates all three mode-0 list widgets so their row counts match the current party size,
     * team count and player count. Each list starts at (8, 64) and is five rows tall.
     */
    public final void buildTabCells() {
        this.listAreas[0][0] = new ListWidget((byte) 1, 8, 64, this.width - 18, this.lineHeight * 5, this.lineHeight, GameClient.getInstance().party.members.size());
        // Mirrors the party's locked flag into optionCheck, whose event 104 asks for a change.
        this.optionCheck.checked = GameClient.getInstance().party.locked;
        this.listAreas[0][1] = new ListWidget((byte) 1, 8, 64, this.width - 18, this.lineHeight * 5, this.lineHeight, this.teamList.size());
        // The active creature always comes first, so playerList has at least one row and index 0
        // is the local player.
        this.playerList.clear();
        this.playerList.add(Creature.getActiveCreature());
        this.playerList.addAll(GameClient.getInstance().players);
        // The player list takes its width from getInnerWidth() - 10, not width - 18 like the other
        // two lists.
        this.listAreas[0][2] = new ListWidget((byte) 1, 8, 64, getInnerWidth() - 10, this.lineHeight * 5, this.lineHeight, this.playerList.size());
        // Runs only after event 103 set pendingStart. An empty team list shows noTeamsMessage once
        // and the flag is cleared, so later rebuilds stay silent.
        if (this.pendingStart && this.teamList.size() == 0) {
            this.screenManager.showMessage(-1, Strings.noTeamsMessage);
            this.pendingStart = false;
        }
    }

    /**
     * A negative index gives null. On tab 1 it gives the first member of team i, which stands for
     * that team's row. On any other tab it gives party member i, so index 2 on tab 0 returns
     * party.members[2].
     */
    public final ItemRecord getHeroAt(int i) {
        return ((i < 0) ? null : this.tabs.getSelected() == 1 ? (ItemRecord) ((Party) this.teamList.elementAt(i)).members.firstElement() : (ItemRecord) GameClient.getInstance().party.members.elementAt(i));
    }

    @Override
    public final void onStateChanged(int i) {
        // Records the requested state in lastMode but branches on GameClient.mode, not on the
        // argument.
        super.onStateChanged(i);
        lastMode = i;
        // tabs is still null if this runs before the constructor assigns it; in that case only the
        // super call and lastMode take effect.
        if (this.tabs != null) {
            if (GameClient.mode == 0) {
                // Restores the saved tab. Landing on the team tab sends packet 45, the same
                // request sent by events 1001 and 103.
                this.tabs.setSelected(selectedTab);
                if (this.tabs != null && this.tabs.getSelected() == 1) {
                    try {
                        Packet packet = new Packet((byte) 45);
                        packet.send();
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                    }
                }
            } else if (GameClient.mode == getTabCount()) {
                // In the state equal to the tab count, slot 3 of slotPicker is selected and the
                // selection is refreshed.
                this.slotPicker.setSelected(3);
                this.refreshSelection();
            } else if (GameClient.mode == 1) {
                // Mode 1 points currentList at the friends, so later row lookups by index read
                // friendList.
                this.currentList = this.friendList;
            } else if (GameClient.mode == 2) {
                this.currentList = this.enemyList;
            }
        }
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 fd) {
        // The inherited handling always runs first; this screen's own cases apply only while the
        // mode is below the tab count.
        super.onEvent(i, obj, fd);
        if (GameClient.mode < getTabCount()) {
            this.handleMessage(i, obj);
            switch (i) {
                // Cases 55, 56 and 57 come from the row menu built in case 1003 (join, kick,
                // promote). The ListModel id is the row index, resolved through getHeroAt, and the
                // hero's title is sent with packets 39, 46 and 47.
                case 55: {
                    ListModel suvx = (ListModel) obj;
                    try {
                        // A negative id makes getHeroAt return null; the resulting exception is
                        // caught by the outer handler and nothing is sent.
                        ItemRecord ze = this.getHeroAt(suvx.id);
                        String name = ze.title;
                        try {
                            Packet packet = new Packet((byte) 39);
                            packet.output.writeString(name);
                            packet.send();
                            return;
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                            return;
                        }
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                case 56: {
                    ListModel suvx = (ListModel) obj;
                    try {
                        ItemRecord ze = this.getHeroAt(suvx.id);
                        Packet packet = new Packet((byte) 46);
                        packet.writeString(ze.title);
                        packet.send();
                        return;
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                case 57: {
                    ListModel suvx = (ListModel) obj;
                    try {
                        ItemRecord ze = this.getHeroAt(suvx.id);
                        Packet packet = new Packet((byte) 47);
                        packet.writeString(ze.title);
                        packet.send();
                        return;
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                // Event 100 comes from showFriendsCheck. The choice is stored per active creature
                // id, then the friend list is rebuilt with the new filter.
                case 100:
                    Prefs.putBoolean("friend" + Creature.getActiveCreature().id, this.showFriendsCheck.checked);
                    refreshFriendList();
                    return;
                case 101:
                    // The key string must match the one read in the constructor, spelling
                    // included, or the setting will not be restored.
                    Prefs.putBoolean("enermy" + Creature.getActiveCreature().id, this.showEnemiesCheck.checked);
                    refreshEnemyList();
                    return;
                // Event 104 comes from optionCheck and only sends packet 42; the checkbox is
                // re-synced from party.locked on the next buildTabCells.
                case 104:
                    try {
                        Packet packet = new Packet((byte) 42);
                        packet.send();
                        return;
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                case 105: {
                    SwitchListItem tb = this.musicCheck;
                    tb.checked = tb.checked;
                    // Copies the music checkbox into GameClient.musicEnabled; onUpdate copies that
                    // value back into the checkbox every frame.
                    GameClient.getInstance().musicEnabled = tb.checked;
                    return;
                }
                case 106:
                    // The effects checkbox is stored as config flag 38, which the constructor
                    // reads back as its initial state.
                    GameConfig.getInstance().setFlag(38, this.effectsCheck.checked);
                    return;
                case 2000:
                    // Event 2000 is the accept choice offered for pending friends; the menu title
                    // carries the friend's name.
                    GameClient.acceptFriend(((ListModel) obj).title);
                    return;
                // Event 2001 covers decline, remove friend and remove enemy. The packet is picked
                // by mode (76 for friends, -18 for enemies), and the name comes from currentList
                // at the row index, as in removeEntry. Other modes send nothing.
                case 2001: {
                    ListModel suvx = (ListModel) obj;
                    try {
                        Packet packet;
                        if (GameClient.mode == 1) {
                            packet = new Packet((byte) 76);
                            packet.writeString(this.getEntryName(suvx.id));
                        } else if (GameClient.mode == 2) {
                            packet = new Packet((byte) -18);
                            packet.writeString(this.getEntryName(suvx.id));
                        } else {
                            return;
                        }
                        packet.send();
                        return;
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                // Event 2005 is the party or invite choice. Mode 0 reads the name from playerList
                // by row index; modes 1 and 2 use getEntryName, which yields an empty string when
                // the lookup fails.
                case 2005: {
                    ListModel suvx = (ListModel) obj;
                    try {
                        if (GameClient.mode == 0) {
                            Creature q = (Creature) this.playerList.elementAt(suvx.id);
                            GameClient.invitePlayer(q.playerName);
                            return;
                        }
                        try {
                            GameClient.invitePlayer(this.getEntryName(suvx.id));
                            return;
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                            return;
                        }
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                case 2006: {
                    ListModel suvx = (ListModel) obj;
                    try {
                        // Event 2006 adds the menu's subject as an enemy. Its packet is built
                        // through createTypeA with id 15, unlike the other cases.
                        Packet packet = Packet.createTypeA((byte) 15);
                        packet.writeString(suvx.title);
                        packet.send();
                        return;
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                        return;
                    }
                }
                default:
                    return;
            }
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 event, int i, int i2) {
        super.applyAnimationFrame(event, i, i2);
        if (GameClient.mode < getTabCount()) {
            int i3 = event.type;
            if (i3 < 8000 || i3 >= 9000) {
                switch (i3) {
                    // Event 101 comes from menuButton. Outside a party (label createLabel) it
                    // sends packet 41. Inside one (label enterLabel) it shows the header, closes
                    // any menu, rebuilds the slot picker's scroll bar and switches to mode 4.
                    case 101:
                        if (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded()) {
                            try {
                                Packet packet = new Packet((byte) 41);
                                packet.send();
                                return;
                            } catch (Exception e) {
                                Random random = AppUtils.random;
                                return;
                            }
                        }
                        this.showHeader = true;
                        this.activeMenu = null;
                        // A new scroll bar sized to the slot picker's item count replaces the old
                        // one before slot 3 is selected.
                        this.slotPicker.scrollBar = new ListPanelScrollBar(0, 0, (byte) 7, this.slotPicker.model.items.length);
                        // onStateChanged runs while GameClient.mode still holds the old value, so
                        // its mode branch follows the old mode; slot 3 is then selected explicitly
                        // below.
                        onStateChanged(getTabCount());
                        GameClient.instance.mode = 4;
                        this.slotPicker.setSelected(3);
                        this.refreshSelection();
                        return;
                    // Event 102 comes from actionButton, labelled disband or leave by onUpdate,
                    // and sends packet 44.
                    case 102:
                        try {
                            Packet packet = new Packet((byte) 44);
                            packet.send();
                            return;
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                            return;
                        }
                    case 103:
                        // The flag must be set before the request, so the next buildTabCells can
                        // report an empty team list.
                        this.pendingStart = true;
                        try {
                            Packet packet = new Packet((byte) 45);
                            packet.send();
                            return;
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                            return;
                        }
                    case 1001: {
                        // Tab selection event.
                        ListWidget c = event.source;
                        // A negative selectedIndex means no tab was hit, so nothing changes.
                        // Switching to tab 1 sends the team request each time.
                        if (c.selectedIndex >= 0) {
                            selectedTab = c.selectedIndex;
                            this.tabs.setSelected(c.selectedIndex);
                            if (this.tabs != null && this.tabs.getSelected() == 1) {
                                try {
                                    Packet packet = new Packet((byte) 45);
                                    packet.send();
                                    return;
                                } catch (Exception e) {
                                    Random random = AppUtils.random;
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    case 1002: {
                        // Event 1002 comes from addFriendButton. It opens a SettingsScreen in mode
                        // 2 at (180, 112) with one text field and OK and Cancel options (1001 and
                        // 1002) that report to the dialog itself, then pushes it onto the screen
                        // manager.
                        BaseScreen screenManager2 = this.screenManager;
                        SettingsScreen ub2 = new SettingsScreen();
                        ub2.mode = 2;
                        ub2.screenManager = screenManager2;
                        ub2.itemHolder = this;
                        ub2.positionAt(180, 112);
                        ub2.keyHolder = ub2.addTextField(10, 40, 100, 0, "", ub2);
                        ub2.addOption(26, ub2.height - 35, 1001, -8, Strings.okLabel, ub2);
                        ub2.addOption(ub2.width - 86, ub2.height - 35, 1002, -8, Strings.cancelLabel, ub2);
                        screenManager2.push(ub2);
                        return;
                    }
                    case 1003: {
                        // List item menu event.
                        ListWidget g = event.source;
                        if (g.selectedIndex >= 0) {
                            // str becomes the menu title and stays empty when no branch fills it,
                            // for example on the local player's own row.
                            Vector items = new Vector();
                            String str = "";
                            if (GameClient.mode == 0) {
                                if (this.tabs.getSelected() == 2) {
                                    Creature q = (Creature) this.playerList.elementAt(g.selectedIndex);
                                    // The local player's own row gets no actions.
                                    if (!q.equals(Creature.getActiveCreature())) {
                                        // Outside a party the action is 2005 with the party label;
                                        // a leader gets 2005 as an invite only for players not
                                        // already in the party.
                                        if (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded()) {
                                            items.addElement(new MenuItem2(2005, Strings.partyLabel));
                                        } else {
                                            if (GameClient.getInstance().party.isLeader() && !GameClient.getInstance().party.hasMember(q.playerName)) {
                                                items.addElement(new MenuItem2(2005, Strings.inviteLabel));
                                            }
                                        }
                                        str = q.playerName;
                                        ComponentContainer2.addCommonItems(items, str);
                                    }
                                } else {
                                    // Tabs 0 and 1 resolve the row through getHeroAt; a row whose
                                    // title matches the local player's name gets no actions.
                                    ItemRecord ze = this.getHeroAt(g.selectedIndex);
                                    if (!ze.title.equals(Creature.getActiveCreature().playerName)) {
                                        // Kick (56) and promote (57) appear only on the members
                                        // tab and only for the party leader.
                                        if (this.tabs.getSelected() == 0) {
                                            if (GameClient.getInstance().party != null && GameClient.getInstance().party.isLeader()) {
                                                items.addElement(new MenuItem2(56, Strings.kickLabel));
                                                items.addElement(new MenuItem2(57, Strings.promoteLabel));
                                            }
                                        }
                                        str = ze.title;
                                        ComponentContainer2.addCommonItems(items, str);
                                        // Join (55) is offered only on the team tab while not in a
                                        // party, and only for an unlocked team with fewer than 6
                                        // members. A team with 5 members shows it; one with 6 does
                                        // not.
                                        if (this.tabs.getSelected() == 1 && (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded())) {
                                            Party d = (Party) this.teamList.elementAt(g.selectedIndex);
                                            if (d.memberCount < 6 && !d.locked) {
                                                items.addElement(new MenuItem2(55, Strings.joinLabel));
                                            }
                                        }
                                    }
                                }
                            } else if (GameClient.mode == 1) {
                                // Type 2 marks a pending request, which gets accept (2000) and
                                // decline (2001); types below 2 get remove friend instead.
                                NamedFlag ucn = (NamedFlag) this.friendList.elementAt(g.selectedIndex);
                                if (ucn.type == 2) {
                                    items.addElement(new MenuItem2(2000, Strings.acceptLabel));
                                    items.addElement(new MenuItem2(2001, Strings.declineLabel));
                                }
                                if (ucn.type < 2) {
                                    items.addElement(new MenuItem2(2001, Strings.removeFriendLabel));
                                }
                                if (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded()) {
                                    items.addElement(new MenuItem2(2005, Strings.friendPartyLabel));
                                } else {
                                    if (GameClient.getInstance().party.isLeader() && !GameClient.getInstance().party.hasMember(ucn.name)) {
                                        items.addElement(new MenuItem2(2005, Strings.inviteLabel));
                                    }
                                }
                                // Adding the person as an enemy (2006) is offered for every friend
                                // row, pending or not.
                                items.addElement(new MenuItem2(2006, Strings.addEnemyLabel));
                                str = ucn.name;
                                ComponentContainer2.addCommonItems(items, str);
                            } else if (GameClient.mode == 2) {
                                // In enemy mode the row is read through currentList, which
                                // onStateChanged points at enemyList.
                                ConfigHolder j = (ConfigHolder) this.currentList.elementAt(g.selectedIndex);
                                items.addElement(new MenuItem2(2001, Strings.removeEnemyLabel));
                                if (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded()) {
                                    items.addElement(new MenuItem2(2005, Strings.partyLabel));
                                } else {
                                    if (GameClient.getInstance().party.isLeader() && !GameClient.getInstance().party.hasMember(j.title)) {
                                        items.addElement(new MenuItem2(2005, Strings.inviteLabel));
                                    }
                                }
                                str = j.title;
                                ComponentContainer2.addCommonItems(items, str);
                            }
                            // The menu gets the selected row index as its id, so the chosen action
                            // later arrives in onEvent with a ListModel whose id is that row.
                            this.createMenu(items, str, g.selectedIndex, i, i2);
                            return;
                        }
                        return;
                    }
                    case 1004: {
                        // Friend mode uses checkbox array 0; any other mode uses array 1.
                        int listIndex = 1;
                        if (GameClient.mode == 1) {
                            listIndex = 0;
                        }
                        int i4 = 0;
                        // The checkbox index doubles as the row index passed to removeEntry, which
                        // reads currentList, so one removal packet goes out per checked box.
                        for (int i5 = 0; i5 < this.listCheckBoxes[listIndex].length; i5++) {
                            if (this.listCheckBoxes[listIndex][i5].checked) {
                                this.removeEntry(i5);
                                i4++;
                            }
                        }
                        // With nothing checked the user sees nothingSelectedMessage instead.
                        if (i4 == 0) {
                            GameConfig2.getInstance().screen.showMessage(-65536, Strings.nothingSelectedMessage);
                            return;
                        }
                        return;
                    }
                    case 1005: {
                        // Event 1005 comes from removeAllButton. It sends a removal for each
                        // pending (type 2) friend, using the friendList index that removeEntry
                        // resolves through currentList.
                        int i6 = 0;
                        for (int i7 = 0; i7 < this.friendList.size(); i7++) {
                            if (((NamedFlag) this.friendList.get(i7)).type == 2) {
                                this.removeEntry(i7);
                                i6++;
                            }
                        }
                        if (i6 > 0) {
                            BaseScreen ow2 = GameConfig2.getInstance().screen;
                            String str2 = Strings.removedCountMessage;
                            String count = String.valueOf(i6);
                            Random random = AppUtils.random;
                            // replaceAll takes a regular expression, but '#' has no special
                            // meaning there, so each '#' becomes the count; removing 3 requests
                            // gives the message with "3" in place.
                            ow2.showMessage(-1, str2.replaceAll("#", count));
                            return;
                        }
                        return;
                    }
                    default:
                        return;
                }
            } else {
                SwitchListItem tb4;
                // The id minus 8000 is the checkbox index: 8003 flips friend checkbox 3 in mode 1
                // and enemy checkbox 3 in any other mode.
                if (GameClient.mode == 1) {
                    tb4 = this.listCheckBoxes[0][i3 - 8000];
                } else {
                    tb4 = this.listCheckBoxes[1][i3 - 8000];
                }
                tb4.checked = !tb4.checked;
            }
        }
    }

    /**
     * Rebuilds the friend view. With online-only checked, only enabled friends are kept; otherwise
     * every friend is copied. The result is sorted with the NamedFlag.cache comparator and a new
     * list widget is made with one row per kept entry.
     */
    public final void refreshFriendList() {
        this.friendList.clear();
        if (this.showFriendsCheck.checked) {
            for (int i = 0; i < GameClient.getInstance().friends.size(); i++) {
                NamedFlag ucn = (NamedFlag) GameClient.getInstance().friends.elementAt(i);
                if (ucn.enabled) {
                    this.friendList.add(ucn);
                }
            }
        } else {
            this.friendList.addAll(GameClient.getInstance().friends);
        }
        Collections.sort(this.friendList, NamedFlag.cache);
        this.rowHeight = 21;
        // The list sits at (7, 34) and is eight rows of 21 pixels tall.
        this.listAreas[1][0] = new ListWidget((byte) 1, 7, 34, getInnerWidth() - 6, this.rowHeight * 8, this.rowHeight, this.friendList.size());
        // Checkbox and cell arrays are sized from the full friends vector, not from the filtered
        // friendList, and recreating them replaces the earlier checkbox objects.
        this.listCheckBoxes[0] = new SwitchListItem[GameClient.getInstance().friends.size()];
        this.listCells[0] = new ListWidget[GameClient.getInstance().friends.size()];
        for (int i2 = 0; i2 < GameClient.getInstance().friends.size(); i2++) {
            // Each checkbox is placed at x 3 and y = rowHeight * i + 2, so row 4 sits at y 86
            // inside the list.
            this.listCheckBoxes[0][i2] = new SwitchListItem(3, (this.listAreas[1][0].rowHeight * i2) + 2, 0, "", this);
            this.listCells[0][i2] = new CellWidget(0, 0, this.listCheckBoxes[0][i2].width, this.listCheckBoxes[0][i2].height, this.listCheckBoxes[0][i2].height, this.listAreas[1][0]);
        }
    }

    /**
     * Paints one enemy row in list-local coordinates: a state icon chosen by the enabled flag, the
     * title, and the row's checkbox.
     */
    public final void drawEnemyRow(Canvas2 canvas2, int i, ConfigHolder entry) {
        int icon;
        if (entry.enabled) {
            icon = 302;
        } else {
            icon = 304;
        }
        IconRenderer.drawIcon(canvas2, icon, 0, 24, (this.listAreas[2][0].rowHeight * i) + 6, 20);
        ListWidget c = this.listAreas[2][0];
        // The highlighted row's text moves one pixel right and down, from (36, 10) to (37, 11)
        // relative to the row.
        if (i == c.highlightedIndex) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, entry.title, 37, (c.rowHeight * i) + 11, 0, -1, -16777216);
        } else {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, entry.title, 36, (c.rowHeight * i) + 10, 0, -1, -16777216);
        }
        // The canvas translation is saved and the origin is moved onto the checkbox so it draws at
        // its own offset. Restoring the origin afterwards keeps later rows in place.
        int i4 = canvas2.translateX;
        int i5 = canvas2.translateY;
        resetOrigin(canvas2, this.listCheckBoxes[1][i].x + i4, this.listCheckBoxes[1][i].y + i5);
        this.listCheckBoxes[1][i].drawContent(canvas2);
        resetOrigin(canvas2, i4, i5);
    }

    /**
     * Paints one friend row. The icon depends on the enabled flag, then type 1, and pending
     * requests (type 2) get pendingSuffix after the name.
     */
    public final void drawFriendRow(Canvas2 canvas2, int i, NamedFlag ucn) {
        int i2;
        ListWidget c;
        try {
            c = ucn.enabled ? this.listAreas[1][0] : ucn.type == 1 ? this.listAreas[1][0] : this.listAreas[1][0];
            int i3 = c.rowHeight * i;
            if (ucn.enabled) {
                i2 = 302;
            } else if (ucn.type == 1) {
                i2 = 304;
            } else {
                i2 = 303;
            }
            IconRenderer.drawIcon(canvas2, i2, 0, 24, i3 + 6, 20);
            // The highlighted row's text moves one pixel right and down, as in drawEnemyRow.
            if (i == this.listAreas[1][0].highlightedIndex) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, new StringBuilder().append(ucn.name).append(ucn.type == 2 ? Strings.pendingSuffix : "").toString(), 37, (this.listAreas[1][0].rowHeight * i) + 11, 0, -3089954, -16777216);
            } else {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, new StringBuilder().append(ucn.name).append(ucn.type == 2 ? Strings.pendingSuffix : "").toString(), 36, (this.listAreas[1][0].rowHeight * i) + 10, 0, -3089954, -16777216);
            }
            // The origin is moved onto this row's checkbox and restored afterwards. Any exception,
            // such as an index beyond the checkbox array, is caught and the row is left as drawn
            // so far.
            int i4 = canvas2.translateX;
            int i5 = canvas2.translateY;
            resetOrigin(canvas2, this.listCheckBoxes[0][i].x + i4, this.listCheckBoxes[0][i].y + i5);
            this.listCheckBoxes[0][i].drawContent(canvas2);
            resetOrigin(canvas2, i4, i5);
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (GameClient.mode == 0) {
            this.tabs.update();
            for (int i = 0; i < this.listAreas[0].length; i++) {
                // Each pass updates the selected tab's list; the other two tab lists are not
                // updated here.
                this.listAreas[0][this.tabs.getSelected()].update();
            }
            // The option and music checkboxes show only for a party leader; outside a party or for
            // plain members they stay hidden.
            if (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded()) {
                this.optionCheck.hidden = true;
                this.musicCheck.hidden = true;
            } else {
                this.showHeader = true;
                if (GameClient.getInstance().party.isLeader()) {
                    this.optionCheck.hidden = false;
                    this.musicCheck.hidden = false;
                } else {
                    this.optionCheck.hidden = true;
                    this.musicCheck.hidden = true;
                }
            }
            // The button labels track party state: outside a party the menu button reads create
            // and actionButton is hidden. Inside one, a single member sees disband and a larger
            // party sees leave, matching the two branches of event 101.
            if (GameClient.getInstance().party == null || GameClient.getInstance().party.isDisbanded()) {
                this.actionButton.hidden = true;
                this.menuButton.label = Strings.createLabel;
            } else {
                this.actionButton.label = GameClient.getInstance().party.members.size() == 1 ? Strings.disbandLabel : Strings.leaveLabel;
                this.actionButton.hidden = false;
                this.menuButton.label = Strings.enterLabel;
            }
        } else if (GameClient.mode == 1) {
            this.listAreas[1][0].update();
            int i2 = 0;
            // removeAllButton is disabled unless at least one pending friend request exists.
            for (int i3 = 0; i3 < this.friendList.size(); i3++) {
                if (((NamedFlag) this.friendList.get(i3)).type == 2) {
                    i2++;
                }
            }
            this.removeAllButton.disabled = i2 == 0;
            int i4 = 0;
            // removeButton is disabled until at least one friend checkbox is checked.
            for (SwitchListItem tb : this.listCheckBoxes[0]) {
                if (tb.checked) {
                    i4++;
                }
            }
            this.removeButton.disabled = i4 == 0;
        } else if (GameClient.mode == 2) {
            this.listAreas[2][0].update();
            int i5 = 0;
            // In enemy mode the same removeButton follows the enemy checkboxes.
            for (SwitchListItem tb2 : this.listCheckBoxes[1]) {
                if (tb2.checked) {
                    i5++;
                }
            }
            this.removeButton.disabled = i5 == 0;
        }
        if (GameClient.getInstance().actionCount2 == 5 && GameClient.getInstance().itemCount == 2) {
            drawShadow();
        }
        // Re-reads the shared music flag every frame, so changes made outside this screen show up
        // in the checkbox.
        this.musicCheck.checked = GameClient.getInstance().musicEnabled;
    }

    /**
     * Rebuilds the enemy view the same way refreshFriendList does: filter by enabled when
     * online-only is checked, sort with ConfigHolder.DEFAULT, then recreate the list widget,
     * checkboxes and hit cells.
     */
    public final void refreshEnemyList() {
        this.enemyList.clear();
        if (this.showEnemiesCheck.checked) {
            for (int i = 0; i < GameClient.getInstance().enemies.size(); i++) {
                ConfigHolder j = (ConfigHolder) GameClient.getInstance().enemies.elementAt(i);
                if (j.enabled) {
                    this.enemyList.add(j);
                }
            }
        } else {
            this.enemyList.addAll(GameClient.getInstance().enemies);
        }
        Collections.sort(this.enemyList, ConfigHolder.DEFAULT);
        this.rowHeight = 21;
        this.listAreas[2][0] = new ListWidget((byte) 1, 7, 34, getInnerWidth() - 6, this.rowHeight * 8, this.rowHeight, this.enemyList.size());
        // As with friends, the checkbox and cell arrays follow the full enemies vector rather than
        // the filtered enemyList.
        this.listCheckBoxes[1] = new SwitchListItem[GameClient.getInstance().enemies.size()];
        this.listCells[1] = new ListWidget[GameClient.getInstance().enemies.size()];
        for (int i2 = 0; i2 < GameClient.getInstance().enemies.size(); i2++) {
            this.listCheckBoxes[1][i2] = new SwitchListItem(3, (this.listAreas[2][0].rowHeight * i2) + 2, 0, "", this);
            this.listCells[1][i2] = new CellWidget(0, 0, this.listCheckBoxes[1][i2].width, this.listCheckBoxes[1][i2].height, this.listCheckBoxes[1][i2].height, this.listAreas[2][0]);
        }
    }

    /**
     * Sends one removal for row i of currentList: packet 76 in friend mode and packet -18 in enemy
     * mode. Other modes send nothing, and exceptions are swallowed.
     */
    public final void removeEntry(int i) {
        try {
            Packet packet;
            if (GameClient.mode == 1) {
                packet = new Packet((byte) 76);
                packet.writeString(this.getEntryName(i));
            } else if (GameClient.mode == 2) {
                packet = new Packet((byte) -18);
                packet.writeString(this.getEntryName(i));
            } else {
                return;
            }
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    /**
     * Resolves a row index to a name through currentList: NamedFlag.name in mode 1 and
     * ConfigHolder.title in mode 2. Any other mode, a bad index or an unset currentList gives an
     * empty string.
     */
    public final String getEntryName(int i) {
        try {
            if (GameClient.mode == 1) {
                return ((NamedFlag) this.currentList.elementAt(i)).name;
            }
            if (GameClient.mode == 2) {
                return ((ConfigHolder) this.currentList.elementAt(i)).title;
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
        return "";
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        // A hidden header swaps the inherited frame for drawFrame with partyLabel as the title.
        if (this.showHeader) {
            super.drawContent(canvas2);
        } else {
            drawFrame(canvas2, x, y, this.width, height, Strings.partyLabel, (byte) 2, false);
        }
        ListWidget c;
        if (GameClient.mode == 0) {
            ButtonManager l = this.tabs;
            l.draw(canvas2);
            // The list origin sits at (x + 4, y + 51) below the tab bar; rows are then drawn in
            // list coordinates at rowHeight * index.
            resetOrigin(canvas2, x + 4, y + 51);
            paintSprite(canvas2, this.listAreas[0][l.getSelected()]);
            if (l.getSelected() == 0) {
                for (int i = 0; i < this.listAreas[0][l.getSelected()].rowCount; i++) {
                    if (this.listAreas[0][l.getSelected()].isRowVisible(i)) {
                        try {
                            ItemRecord ze = (ItemRecord) GameClient.getInstance().party.members.elementAt(i);
                            // Each visible row gets a framed box two pixels narrower than the
                            // list, and the selected row gets a background inset by one pixel.
                            drawFrameVariant(canvas2, 2, this.listAreas[0][l.getSelected()].rowHeight * i, this.listAreas[0][l.getSelected()].width - 2, this.listAreas[0][l.getSelected()].rowHeight - 2, 46, 22, 23, 1);
                            if (i == this.listAreas[0][l.getSelected()].selectedIndex) {
                                IconRenderer.drawBackground(canvas2, 3, (this.listAreas[0][l.getSelected()].rowHeight * i) + 1, this.listAreas[0][l.getSelected()].width - 4, this.listAreas[0][l.getSelected()].rowHeight - 3);
                            }
                            int i2 = this.listAreas[0][l.getSelected()].rowHeight * i;
                            CacheKeys.drawSprite(canvas2, ze.getIconId(), 0, 5, i2 + 3, 100);
                            int i3 = -1;
                            int i4 = 32;
                            int i5 = i2 + 8;
                            if (i == this.listAreas[0][l.getSelected()].selectedIndex) {
                                // The selected row uses its own text color; the highlighted row
                                // shifts one pixel right and down unless it is the local player's
                                // row.
                                i3 = -2560;
                            }
                            if (i == this.listAreas[0][l.getSelected()].highlightedIndex && !ze.title.equals(Creature.getActiveCreature().playerName)) {
                                i5++;
                                i4 = 33;
                            }
                            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.commonLabels[3]).append(" ").append(ze.title).toString(), i4, i5, 0, i3);
                            // The level line shows formatPlaytime(offset) plus a suffix picked by
                            // offset / 10, so an offset of 25 takes levelSuffixes[2].
                            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.commonLabels[5]).append(" ").append(GameConfig2.getInstance().formatPlaytime(ze.offset)).append(Strings.levelSuffixes[ze.offset / 10]).toString(), i4, i5 + 10, 0, i3);
                            // Party member 0 is drawn as the leader, with a lock icon beside it
                            // when the party is locked.
                            if (i == 0) {
                                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, "(" + Strings.leaderTag + ")", getInnerWidth() - 15, i5 + (this.listAreas[0][l.getSelected()].rowHeight / 2) - 15, 1, -7812062);
                                if (GameClient.getInstance().party.locked) {
                                    IconRenderer.drawIcon(canvas2, 44, 0, getInnerWidth() - 28, i5 + (this.listAreas[0][l.getSelected()].rowHeight / 2) - 9, 0);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (l.getSelected() == 1) {
                for (int i6 = 0; i6 < this.listAreas[0][l.getSelected()].rowCount; i6++) {
                    if (this.listAreas[0][l.getSelected()].isRowVisible(i6)) {
                        try {
                            Party d = (Party) this.teamList.elementAt(i6);
                            // Each team row shows its first member's icon, name and level.
                            ItemRecord ze2 = (ItemRecord) d.members.firstElement();
                            drawFrameVariant(canvas2, 2, this.listAreas[0][l.getSelected()].rowHeight * i6, this.listAreas[0][l.getSelected()].width - 2, this.listAreas[0][l.getSelected()].rowHeight - 2, 46, 22, 23, 1);
                            if (i6 == this.listAreas[0][l.getSelected()].selectedIndex) {
                                IconRenderer.drawBackground(canvas2, 3, (this.listAreas[0][l.getSelected()].rowHeight * i6) + 1, this.listAreas[0][l.getSelected()].width - 4, this.listAreas[0][l.getSelected()].rowHeight - 3);
                            }
                            int i7 = this.listAreas[0][l.getSelected()].rowHeight * i6;
                            CacheKeys.drawSprite(canvas2, ze2.getIconId(), 0, 5, i7 + 3, 100);
                            int i8 = -1;
                            int i9 = i7 + 8;
                            int i10 = 32;
                            if (i6 == this.listAreas[0][l.getSelected()].selectedIndex) {
                                i8 = -2560;
                            }
                            if (i6 == this.listAreas[0][l.getSelected()].highlightedIndex && !ze2.title.equals(Creature.getActiveCreature().playerName)) {
                                i9++;
                                i10 = 33;
                            }
                            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.commonLabels[3]).append(" ").append(ze2.title).toString(), i10, i9, 0, i8);
                            if (d.locked) {
                                IconRenderer.drawIcon(canvas2, 44, 0, getInnerWidth() - 28, i9 + (this.listAreas[0][l.getSelected()].rowHeight / 2) - 9, 0);
                            }
                            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.commonLabels[5]).append(" ").append(GameConfig2.getInstance().formatPlaytime(ze2.offset)).append(Strings.levelSuffixes[ze2.offset / 10]).toString(), i10, i9 + 10, 0, i8);
                            // A team with 6 or more members shows fullLabel; otherwise its member
                            // count is shown with slotsSuffix.
                            if (d.memberCount >= 6) {
                                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, Strings.fullLabel, getInnerWidth() - 15, i9 + (this.listAreas[0][l.getSelected()].rowHeight / 2) - 15, 1, -65536);
                            } else {
                                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append("(").append(d.memberCount).append(Strings.slotsSuffix).toString(), getInnerWidth() - 15, i9 + (this.listAreas[0][l.getSelected()].rowHeight / 2) - 15, 1, -7812062);
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            } else if (l.getSelected() == 2) {
                int i11 = 0;
                // The player rows run in a loop inside a try, so the first exception stops drawing
                // the remaining rows instead of skipping one.
                while (true) {
                    try {
                        if (i11 >= this.listAreas[0][l.getSelected()].rowCount) {
                            break;
                        }
                        if (this.listAreas[0][l.getSelected()].isRowVisible(i11)) {
                            Creature q = (Creature) this.playerList.get(i11);
                            drawFrameVariant(canvas2, 2, this.listAreas[0][l.getSelected()].rowHeight * i11, this.listAreas[0][l.getSelected()].width - 2, this.listAreas[0][l.getSelected()].rowHeight - 2, 46, 22, 23, 1);
                            if (i11 == this.listAreas[0][l.getSelected()].selectedIndex) {
                                IconRenderer.drawBackground(canvas2, 3, (this.listAreas[0][l.getSelected()].rowHeight * i11) + 1, this.listAreas[0][l.getSelected()].width - 4, this.listAreas[0][l.getSelected()].rowHeight - 3);
                            }
                            int i12 = this.listAreas[0][l.getSelected()].rowHeight * i11;
                            int i13 = i12 + 8;
                            // Player icons come from the sprite key of the itemNames entry for the
                            // creature's classId, and the level from getLevelFromExp.
                            CacheKeys.drawSprite(canvas2, GameConfig2.getInstance().itemNames[q.classId].keyCode, 0, 5, i12 + 3, 100);
                            int i14 = -1;
                            int i15 = 32;
                            if (i11 == this.listAreas[0][l.getSelected()].selectedIndex) {
                                i14 = -2560;
                            }
                            if (i11 == this.listAreas[0][l.getSelected()].highlightedIndex && !q.playerName.equals(Creature.getActiveCreature().playerName)) {
                                i13++;
                                i15 = 33;
                            }
                            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.commonLabels[3]).append(" ").append(q.playerName).toString(), i15, i13, 0, i14);
                            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.commonLabels[5]).append(" ").append(GameConfig2.getInstance().formatPlaytime(q.getLevelFromExp())).append(Strings.levelSuffixes[q.getLevelFromExp() / 10]).toString(), i15, i13 + 10, 0, i14);
                        }
                    } catch (Exception e3) {
                        break;
                    }
                    i11++;
                }
            }
            drawScene(canvas2);
            // After the rows, the origin moves back up to y + 29 for screen-level text.
            resetOrigin(canvas2, x + 4, y + 29);
            if (l.getSelected() == 2) {
                // The player count includes the local player, because playerList always starts
                // with the active creature.
                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Strings.playerCountPrefix).append(this.playerList.size()).toString(), 10, getBottomY() - 10, 0, -1);
            }
            // The list widget is drawn last, over the rows, once c is chosen for the mode.
            c = this.listAreas[0][l.getSelected()];
        } else {
            // The count line is placed just above optionCheck's position, which showFriendsCheck
            // and showEnemiesCheck share.
            Position c2 = this.optionCheck;
            if (GameClient.mode == 1) {
                resetOrigin(canvas2, x + 4, y + 29);
                paintSprite(canvas2, this.listAreas[1][0]);
                for (int i16 = 0; i16 < this.listAreas[1][0].rowCount; i16++) {
                    if (this.listAreas[1][0].isRowVisible(i16)) {
                        if (i16 == this.listAreas[1][0].selectedIndex) {
                            IconRenderer.drawBackground(canvas2, 0, this.listAreas[1][0].rowHeight * i16, this.listAreas[1][0].width, this.listAreas[1][0].rowHeight - 1);
                        }
                        // Rows come from currentList, so friend mode needs onStateChanged to have
                        // pointed it at friendList.
                        drawFriendRow(canvas2, i16, (NamedFlag) this.currentList.elementAt(i16));
                    }
                }
                drawScene(canvas2);
                // The count is the size of the filtered list, not of all friends.
                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, Strings.countPrefix + this.currentList.size(), c2.x, c2.y - 6, 0, -1);
                c = this.listAreas[1][0];
            } else if (GameClient.mode == 2) {
                resetOrigin(canvas2, x + 4, y + 29);
                paintSprite(canvas2, this.listAreas[2][0]);
                for (int i17 = 0; i17 < this.listAreas[2][0].rowCount; i17++) {
                    if (this.listAreas[2][0].isRowVisible(i17)) {
                        if (i17 == this.listAreas[2][0].selectedIndex) {
                            IconRenderer.drawBackground(canvas2, 0, this.listAreas[2][0].rowHeight * i17, this.listAreas[2][0].width, this.listAreas[2][0].rowHeight - 1);
                        }
                        drawEnemyRow(canvas2, i17, (ConfigHolder) this.currentList.elementAt(i17));
                    }
                }
                drawScene(canvas2);
                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, Strings.countPrefix + this.currentList.size(), c2.x, c2.y - 6, 0, -1);
                c = this.listAreas[2][0];
            } else {
                // Modes other than 0, 1 and 2 draw only the frame and skip the list widget.
                return;
            }
        }
        c.draw(canvas2, this);
    }

    public PartyScreen(BaseScreen screenManager) {
        // The superclass receives tab count 4 and the party title. The panel is then sized 300 by
        // 220 before any control is placed, because the positions below derive from getInnerWidth
        // and getBottomY.
        super(screenManager, 4, Strings.partyTitle);
        String[] tabNames = Strings.partyTabNames;
        this.screenManager = screenManager;
        setSize(300, 220);
        this.tabs = new ButtonManager(new ListModel(1001, tabNames), this);
        // menuButton anchors the button row: actionButton sits 57 pixels to its left and
        // addFriendButton 114. With an inner width of 290 they land at x 233, 176 and 119.
        this.menuButton = addOption(getInnerWidth() - 57, 4 + getBottomY(), 101, 15, Strings.commonLabels[2], this);
        this.menuButton.setSize(54, 20);
        this.actionButton = addOption(this.menuButton.x - 57, this.menuButton.y, 102, 15, Strings.leaveLabel, this);
        this.actionButton.setSize(this.menuButton.width, this.menuButton.height);
        // optionCheck (tab 0) and effectsCheck (tab 1) share a spot, as do menuButton and
        // startButton, because only the selected tab's widgets show.
        this.optionCheck = addTable(10, getBottomY() + 8, 104, Strings.optionLabel, this);
        this.musicCheck = addTable(80, getBottomY() + 8, 105, Strings.musicLabel, this);
        this.musicCheck.checked = GameClient.getInstance().musicEnabled;
        this.effectsCheck = addTable(10, getBottomY() + 8, 106, Strings.effectsLabel, this);
        this.effectsCheck.checked = GameConfig.getInstance().getFlag(38);
        Button2 startButton = addOption(this.menuButton.x, this.menuButton.y, 103, 15, Strings.startLabel, this);
        startButton.setSize(this.menuButton.width, this.menuButton.height);
        // The second argument of add is the tab index: menu, action, option and music go on tab 0,
        // effects and start on tab 1.
        this.tabs.add(this.menuButton, 0);
        this.tabs.add(this.actionButton, 0);
        this.tabs.add(this.optionCheck, 0);
        this.tabs.add(this.musicCheck, 0);
        this.tabs.add(this.effectsCheck, 1);
        this.tabs.add(startButton, 1);
        // The tab lists array must exist before setLayout receives it and before buildTabCells
        // fills its three slots.
        this.listAreas[0] = new ListWidget[3];
        this.tabs.setLayout(this.listAreas[0]);
        buildTabCells();
        Button2 addFriendButton = addOption(this.menuButton.x - 114, this.menuButton.y, 1002, 7, Strings.addFriendLabel, this);
        addFriendButton.setSize(this.menuButton.width, this.menuButton.height);
        // addWidget binds a control to a view mode: add-friend and remove-pending belong to mode
        // 1, and removeButton is registered for both modes 1 and 2.
        addWidget(addFriendButton, 1);
        this.removeButton = addOption(this.menuButton.x, this.menuButton.y, 1004, 7, Strings.removeSelectedLabel, this);
        this.removeButton.setSize(this.menuButton.width, this.menuButton.height);
        addWidget(this.removeButton, 1);
        addWidget(this.removeButton, 2);
        this.removeAllButton = addOption(this.menuButton.x - 57, this.menuButton.y, 1005, 7, Strings.removePendingLabel, this);
        this.removeAllButton.setSize(this.menuButton.width, this.menuButton.height);
        addWidget(this.removeAllButton, 1);
        // Both online-only checkboxes start at optionCheck's position and load their state from
        // per-creature keys that events 100 and 101 write.
        this.showFriendsCheck = addTable(this.optionCheck.x, this.optionCheck.y, 100, Strings.onlineOnlyLabel, this);
        this.showFriendsCheck.checked = Prefs.getBoolean("friend" + Creature.getActiveCreature().id);
        addWidget(this.showFriendsCheck, 1);
        this.showEnemiesCheck = addTable(this.optionCheck.x, this.optionCheck.y, 101, Strings.onlineOnlyLabel, this);
        this.showEnemiesCheck.checked = Prefs.getBoolean("enermy" + Creature.getActiveCreature().id);
        addWidget(this.showEnemiesCheck, 2);
        // The relation list slots are created before the refresh methods fill them.
        this.listAreas[1] = new ListWidget[1];
        this.listAreas[2] = new ListWidget[1];
        refreshFriendList();
        refreshEnemyList();
        // The saved state is replayed after every widget exists, then packet 43 is sent.
        onStateChanged(lastMode);
        new Packet((byte) 43).send();
    }
}
