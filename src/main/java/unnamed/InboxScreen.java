/*
 * Mail inbox panel that lists the entries of the current client's rewardList, with a checkbox per
 * row, a select-all box and three action buttons, and sends chosen entry ids to the server.
 * initItems builds one checkbox and one hit-target cell per entry, sized from rewardList at that
 * moment. getFrames places the visible cells and registers them as click ids 8000 plus row, and
 * drawContent paints the rows. Clicks return through applyAnimationFrame and onEvent, which flip
 * checkboxes, open an entry's detail dialog or ask for confirmation; confirmed dialogs come back
 * as ids 2001 to 2003. Most list work happens only while GameClient.mode is 0.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class InboxScreen extends MailScreen {
    /**
     * One hit-target cell per entry, indexed like itemChecks; getFrames moves each onto its
     * checkbox before registering it.
     */
    public ListWidget[] itemViews;
    public ListWidget listView;
    public SwitchListItem[] itemChecks;
    /**
     * When false, getFrames drops the first inherited frame and drawContent draws a plain titled
     * frame instead of the superclass content; startReply sets it back to true.
     */
    public boolean showingList = true;
    /**
     * Id 1000 routes clicks on this box to onEvent, which checks or clears every row at once.
     */
    public final SwitchListItem selectAll;

    public InboxScreen(BaseScreen baseScreen) {
        super(baseScreen, new String[]{UiStrings.title});
        this.screenManager = baseScreen;
        positionAt(320, 222);
        this.selectAll = addTable(12, 39, 1000, UiStrings.selectAllText, this);
        addWidget(this.selectAll, 0);
        Vector vector = new Vector();
        vector.add(addOption(0, 0, 1004, 7, UiStrings.composeLabel, this));
        vector.add(addOption(0, 0, 1001, 7, UiStrings.sendLabel, this));
        vector.add(addOption(0, 0, 1002, 7, UiStrings.sendAllLabel, this));
        // Buttons are laid out right to left from the inner right edge with a 3 px gap, so the
        // first added is rightmost; e.g. inner width 300 and width 60 give x 235, 172 and 109, all
        // at y 36.
        int vecCount = 0;
        while (vecCount < vector.size()) {
            ((Button2) vector.get(vecCount)).setSize(60, 20);
            ((Button2) vector.get(vecCount)).setPosition((getInnerWidth() - 2) - ((((Button2) vector.get(vecCount)).width + 3) * (vecCount + 1)), 36);
            addWidget((Renderer) vector.get(vecCount), 0);
            vecCount++;
        }
        // Creates the per-row arrays that getFrames, onUpdate, drawContent and the click handlers
        // index without null checks.
        initItems();
        onStateChanged(0);
    }

    /**
     * Writes a type-88 packet holding the entry count followed by each entry id, all as varints;
     * e.g. ids 5 and 9 write 2, 5, 9. Any failure while building or sending is swallowed, so the
     * caller gets no signal.
     */
    public static void sendMailIds(Vector vector) {
        try {
            Packet packet = new Packet((byte) 88);
            packet.writeVarInt(vector.size());
            for (int itemCount = 0; itemCount < vector.size(); itemCount++) {
                packet.writeVarInt(((ObjectEntry) vector.elementAt(itemCount)).id);
            }
            packet.send();
        } catch (Exception unused) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void onReset() {
        super.onReset();
    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        try {
            if (!this.showingList) {
                vector.removeElementAt(0);
            }
            if (GameClient.mode == 0) {
                for (int i = 0; i < this.itemViews.length; i++) {
                    ListWidget listWidget = this.listView;
                    short s = listWidget.x;
                    Renderer uiWidgets = this.itemChecks[i];
                    // Checkbox position on screen is list origin plus checkbox offset, minus the
                    // scroll offset; e.g. list y 59, checkbox y 37 and scroll 30 give 66.
                    int i2 = uiWidgets.x + s;
                    int i3 = (listWidget.y + uiWidgets.y) - listWidget.scrollOffset;
                    // A row gets a cell only when both its top-left and bottom-right corners lie
                    // inside the list rectangle, so rows partly scrolled out are not clickable.
                    if (!AppUtils.isWithinBounds(s, listWidget.y, s + listWidget.width, listWidget.height + listWidget.y, i2, i3)) {
                        continue;
                    } else {
                        ListWidget listWidget2 = this.listView;
                        short s2 = listWidget2.x;
                        short s3 = listWidget2.y;
                        int i4 = s2 + listWidget2.width;
                        int height = s3 + listWidget2.height;
                        Renderer uiWidgets2 = this.itemChecks[i];
                        if (!AppUtils.isWithinBounds(s2, s3, i4, height, i2 + uiWidgets2.width, i3 + uiWidgets2.height)) {
                            continue;
                        } else {
                            ListWidget listWidget3 = this.itemViews[i];
                            // The cell is moved onto the checkbox so its click id 8000 + i lines
                            // up with the box drawn there.
                            listWidget3.x = (short) i2;
                            listWidget3.y = (short) i3;
                            Message2 createWidget = listWidget3.createMessage(i + 8000, this);
                            vector.addElement(createWidget);
                        }
                    }
                }
                // The list reports row taps under id 1005 and is added after the row cells.
                Message2 createWidget2 = this.listView.createMessage(1005, this);
                vector.addElement(createWidget2);
            }
        } catch (Exception unused) {
            Random random = AppUtils.random;
        }
        return vector;
    }

    /**
     * Collects checked entries that are not available, while checked available ones are only
     * counted. itemChecks is read at each rewardList index, so it must be at least as long as
     * rewardList. With z true this only opens a confirmation whose id 2001 calls back with z false
     * to send.
     */
    public final void sendSelected(boolean z) {
        Vector vector = new Vector();
        int i = 0;
        for (int i2 = 0; i2 < GameClient.current().rewardList.size(); i2++) {
            ObjectEntry objectEntry = (ObjectEntry) GameClient.current().rewardList.elementAt(i2);
            if (this.itemChecks[i2].checked) {
                if (!objectEntry.isAvailable()) {
                    vector.add(objectEntry);
                } else {
                    i++;
                }
            }
        }
        if (vector.size() <= 0) {
            GameConfig2 gameConfig2GetInstance = GameConfig2.getInstance();
            BaseScreen baseScreen = gameConfig2GetInstance.screen;
            // Nothing to send: if some checked rows were skipped as available, noSelectionMsg is
            // shown, otherwise noRecipientsMsg.
            if (i > 0) {
                baseScreen.showMessage(-65536, UiStrings.noSelectionMsg);
                return;
            } else {
                baseScreen.showMessage(-65536, UiStrings.noRecipientsMsg);
                return;
            }
        }
        if (z) {
            GameConfig2.getInstance().screen.showDialog(UiStrings.sendConfirmMsg, 2001, this);
        } else {
            sendMailIds(vector);
        }
    }

    /**
     * Shows the list and switches to the last tab. With an entry, it fills the title field with
     * the sender and prefixes the subject, e.g. "Hello" gives "Re: Hello", while a subject already
     * containing "Re: " leaves the name field as it was.
     */
    public final void startReply(ObjectEntry objectEntry) {
        this.showingList = true;
        onStateChanged(getTabCount() - 1);
        if (objectEntry != null) {
            this.titleField.setText(objectEntry.sender);
            if (!objectEntry.subject.contains("Re: ")) {
                this.nameField.setText("Re: " + objectEntry.subject);
            }
        }
    }

    @Override
    public final void applyCells(Item[] itemArr) {
        for (int itemCount = 0; itemCount < itemArr.length; itemCount++) {
            Item item = itemArr[itemCount];
            if (item != null && !item.isInstant) {
                this.tempCells.add(item);
            }
        }
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 event) {
        // Select-all toggle: if every row is checked, all are cleared, otherwise all are checked;
        // e.g. 2 of 3 checked checks all three. With no rows, 0 equals the length 0, so the box
        // ends unchecked.
        if (GameClient.mode == 0 && i == 1000) {
            int size = 0;
            int checkedCount = 0;
            for (int itemCount = 0; itemCount < this.itemChecks.length; itemCount++) {
                if (this.itemChecks[itemCount].checked) {
                    checkedCount++;
                }
            }
            this.selectAll.checked = checkedCount != this.itemChecks.length;
            while (true) {
                SwitchListItem[] mapObject = this.itemChecks;
                if (size < mapObject.length) {
                    mapObject[size].checked = this.selectAll.checked;
                    size++;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 message2, int i, int i2) {
        super.applyAnimationFrame(message2, i, i2);
        if (GameClient.mode == 0) {
            int itemCount = message2.type;
            // Row checkbox buttons use ids 8000 + row index.
            if (itemCount >= 8000 && itemCount < 9000) {
                // Flips the clicked row, then sets select-all true only when every row is now
                // checked.
                this.itemChecks[itemCount - 8000].checked = !this.itemChecks[itemCount - 8000].checked;
                int checkedCount = 0;
                int listItemCount = 0;
                while (true) {
                    SwitchListItem[] listItem = this.itemChecks;
                    if (listItemCount >= listItem.length) {
                        break;
                    }
                    if (listItem[listItemCount].checked) {
                        checkedCount++;
                    }
                    listItemCount++;
                }
                if (checkedCount == this.itemChecks.length) {
                    this.selectAll.checked = true;
                } else {
                    this.selectAll.checked = false;
                }
            }
            // Row-click ids also reach this switch but match no case here or in the inner switch,
            // so nothing more happens for them.
            switch (message2.type) {
                case 1001:
                    sendSelected(true);
                    break;
                // Checks every row before sending, so the confirmation covers all entries.
                case 1002:
                    this.selectAll.checked = true;
                    int listItemCount2 = 0;
                    while (true) {
                        SwitchListItem[] listItem2 = this.itemChecks;
                        if (listItemCount2 >= listItem2.length) {
                            break;
                        }
                        listItem2[listItemCount2].checked = true;
                        listItemCount2++;
                    }
                    sendSelected(true);
                    break;
                case 1003:
                    startReply(null);
                    break;
                case 1004:
                    // With no entries a message is shown; otherwise confirmation dialog 2003
                    // opens, and its answer sends the type-A packet below.
                    if (GameClient.current().rewardList.size() <= 0) {
                        GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.noMailMsg);
                        break;
                    } else {
                        this.screenManager.showDialog(UiStrings.confirmMsg, 2003, this);
                        break;
                    }
                case 1005:
                    // A negative index means no row is selected, so no dialog opens.
                    int i3 = message2.source.selectedIndex;
                    if (i3 >= 0) {
                        try {
                            ObjectEntry objectEntry = (ObjectEntry) GameClient.current().rewardList.elementAt(i3);
                            // The detail dialog starts 100 px left of the inner right edge and 100
                            // px above the tap y, then is pulled inside the screen, e.g.
                            // screenWidth 800, x 750 and width 100 move x to 700. The bottom bound
                            // uses screenMode, and y is floored at 0 last so the top stays visible
                            // when the dialog is taller than that bound.
                            this.activeMenu = Renderer.createDialog(getInnerWidth() - 100, i2 - 100, this, objectEntry);
                            if (this.activeMenu.x + this.activeMenu.width > GameConfig2.getInstance().screenWidth) {
                                this.activeMenu.x = (short) (GameConfig2.getInstance().screenWidth - this.activeMenu.width);
                            }
                            if (this.activeMenu.y + this.activeMenu.height > GameConfig2.getInstance().screenMode) {
                                this.activeMenu.y = (short) (GameConfig2.getInstance().screenMode - this.activeMenu.height);
                            }
                            if (this.activeMenu.y < 0) {
                                this.activeMenu.y = 0;
                            }
                            // The first open of an entry marks it requested and sends its id in a
                            // type-96 packet; later opens send nothing.
                            if (!objectEntry.requested) {
                                objectEntry.requested = true;
                                Packet packet = new Packet((byte) 96);
                                packet.writeVarInt(objectEntry.id);
                                packet.send();
                                break;
                            }
                        } catch (Exception unused) {
                            Random random = AppUtils.random;
                            break;
                        }
                    }
                    break;
                default:
                    switch (message2.type) {
                        case 2001:
                            sendSelected(false);
                            break;
                        case 2002:
                            // Gathers entries that were requested but are not yet available and
                            // sends their ids; with none, noRecipientsMsg is shown.
                            Vector vector = new Vector();
                            for (int size = 0; size < GameClient.current().rewardList.size(); size++) {
                                ObjectEntry objectEntry2 = (ObjectEntry) GameClient.current().rewardList.elementAt(size);
                                if (objectEntry2.requested && !objectEntry2.isAvailable()) {
                                    vector.add(objectEntry2);
                                }
                            }
                            if (vector.size() <= 0) {
                                GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.noRecipientsMsg);
                                break;
                            } else {
                                sendMailIds(vector);
                                break;
                            }
                        case 2003:
                            try {
                                // Failures while sending this packet are ignored.
                                Packet.createTypeA((byte) -50).send();
                                break;
                            } catch (Exception unused2) {
                                break;
                            }
                    }
                    break;
            }
        }
    }

    /**
     * Arrays are sized from rewardList at call time, so entries added later get no checkbox or
     * cell until this runs again. Checkbox i sits at y = rowHeight * i + 7 inside the list, e.g.
     * row 2 at y 67 with a row height of 30, and its cell copies the checkbox's size.
     */
    public final void initItems() {
        this.listView = new ListWidget((byte) 1, this.selectAll.x, this.selectAll.y + 20, getInnerWidth() - this.selectAll.x - 5, 150, 30, GameClient.current().rewardList.size());
        this.itemChecks = new SwitchListItem[GameClient.current().rewardList.size()];
        this.itemViews = new ListWidget[GameClient.current().rewardList.size()];
        for (int itemCount = 0; itemCount < GameClient.current().rewardList.size(); itemCount++) {
            this.itemChecks[itemCount] = new SwitchListItem(0, (this.listView.rowHeight * itemCount) + 7, 0, "", this);
            this.itemViews[itemCount] = new CellWidget(0, 0, this.itemChecks[itemCount].width, this.itemChecks[itemCount].height, this.itemChecks[itemCount].height, this.listView);
        }
    }

    @Override
    public final void onUpdate() {
        try {
            super.onUpdate();
            if (GameClient.mode == 0) {
                this.listView.refresh();
                for (int itemCount = 0; itemCount < this.itemChecks.length; itemCount++) {
                    // Throws for a null checkbox slot, which the surrounding catch swallows.
                    this.itemChecks[itemCount].getClass();
                    this.itemViews[itemCount].refresh();
                    // A row's checkbox is shown focused while its cell reports a highlighted
                    // index.
                    if (this.itemViews[itemCount].highlightedIndex != -1) {
                        this.itemChecks[itemCount].focused = true;
                    } else {
                        this.itemChecks[itemCount].focused = false;
                    }
                }
            } else if (GameClient.mode == getTabCount()) {
                // When the mode equals the tab count, the cell grid is refreshed instead of the
                // list.
                refreshCells();
            }
        } catch (Exception unused) {
            Random random = AppUtils.random;
        }
        // Sits outside the try, so it still runs when the refresh above throws.
        if (GameClient.current().actionCount2 == 5 && GameClient.current().itemCount == 7) {
            drawShadow();
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        try {
            // Throws for a null canvas, so nothing is drawn.
            canvas2.getClass();
            if (this.showingList) {
                super.drawContent(canvas2);
            } else {
                drawFrame(canvas2, this.x, this.y, this.width, this.height, UiStrings.title, (byte) 2, false);
            }
            if (GameClient.mode == 0) {
                paintSprite(canvas2, this.listView);
                for (int itemCount = 0; itemCount < this.itemChecks.length; itemCount++) {
                    // Errors in one row are swallowed so the remaining rows still draw.
                    try {
                        ObjectEntry objectEntry = (ObjectEntry) GameClient.current().rewardList.elementAt(itemCount);
                        if (this.listView.isRowVisible(itemCount)) {
                            ListWidget listWidget = this.listView;
                            int i = listWidget.rowHeight;
                            // The row frame starts at x 22, leaving the first 22 px of the row
                            // uncovered.
                            drawFrameVariant(canvas2, 22, itemCount * i, listWidget.width - 22, i - 1, 46, 22, 23, 1);
                            ListWidget listWidget2 = this.listView;
                            // The selected row gets a background with its subject at (55, 7); a
                            // highlighted row shifts the subject one pixel right and down.
                            if (itemCount == listWidget2.selectedIndex) {
                                IconRenderer.drawBackground(canvas2, 23, (listWidget2.rowHeight * itemCount) + 1, listWidget2.width - 24, listWidget2.rowHeight - 3);
                                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas2, objectEntry.subject, 55, 7 + (this.listView.rowHeight * itemCount), 0, -1, -10275328);
                            } else if (itemCount == listWidget2.highlightedIndex) {
                                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas2, objectEntry.subject, 56, 8 + (listWidget2.rowHeight * itemCount), 0, -1, -10275328);
                            } else {
                                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas2, objectEntry.subject, 55, 7 + (listWidget2.rowHeight * itemCount), 0, -1, -10275328);
                            }
                            // Icon 418 marks requested entries and 83 the rest, placed at the
                            // row's vertical middle.
                            IconRenderer.drawIcon(canvas2, objectEntry.requested ? 418 : 83, 0, 40, ((this.listView.rowHeight * itemCount) + (this.listView.rowHeight / 2)) - 1, 3);
                            TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas2, objectEntry.sender, 55, 20 + (this.listView.rowHeight * itemCount), 0, -22360, -10275328);
                            // Time left is expiresAt minus server time in seconds, e.g. expiresAt
                            // 1000 at server time 940000 ms gives 60 seconds to format.
                            TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas2, UiStrings.expiresPrefix + AppUtils.formatElapsed((int) (objectEntry.expiresAt - AppUtils.serverTimeMillis() / 1000L)), this.listView.width - 6, 20 + (this.listView.rowHeight * itemCount), 1, -6488, -10275328);
                            if (objectEntry.isAvailable()) {
                                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiStrings.sentLabel, this.listView.width - 8, (this.listView.rowHeight * itemCount) + 8, 1, -2560, -10275328);
                            }
                            int i2 = canvas2.translateX;
                            int i3 = canvas2.translateY;
                            // The origin moves to the checkbox so it draws in its own coordinates,
                            // then is restored for the next row.
                            resetOrigin(canvas2, i2 + this.itemChecks[itemCount].x, i3 + this.itemChecks[itemCount].y);
                            this.itemChecks[itemCount].drawContent(canvas2);
                            resetOrigin(canvas2, i2, i3);
                        }
                    } catch (Exception unused) {
                    }
                }
                drawScene(canvas2);
                // The footer shows the total entry count, not only the visible rows.
                TextRenderer.drawPlainText(TextRenderer.hugeFont, canvas2, UiStrings.countPrefix + GameClient.current().rewardList.size() + " " + UiStrings.countSuffix, 12, this.height - 14, 0, -1);
                this.listView.draw(canvas2, this);
            }
        } catch (Exception unused2) {
            Random random = AppUtils.random;
        }
    }
}
