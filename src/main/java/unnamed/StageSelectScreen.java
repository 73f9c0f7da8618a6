/*
 * Shows ranking tables and an event list, and switches between them on the global GameClient.mode.
 * In modes 0 to 2, a tab bar (mainView) and a stage list (dialog) pick a category. selectStage
 * then clears rows, rebuilds actionBox and sends a -22 request through saveProgress. loadRows
 * fills rows from the reply, and drawContent paints them as columns. In mode 3, onStateChanged
 * requests the event data with a -57 packet while groups is null, and loadData parses the reply
 * once. applyAnimationFrame handles the hit areas that getFrames lists for the current view, and
 * flips between the event overview and one event's details.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class StageSelectScreen extends BaseScreen5 {
    /**
     * Static, so it outlives the screen; the constructor hands it to onStateChanged, so a reopened
     * screen rebuilds the tab set chosen last time.
     */
    public static int selectedStage;
    public final ScrollingItemList dialog;
    /**
     * Remembered tab index per mode, written in applyAnimationFrame for a 1001 pick (keyed by
     * GameClient.mode) and read back in onStateChanged (keyed by the stage argument); static, so
     * shared by every instance.
     */
    public static final int[] stageChoices = new int[3];
    /**
     * Event groups parsed by loadData; stays null until the first reply, and that null check is
     * what limits the -57 request to one send.
     */
    public DurationLabel[] groups;
    public ListWidget actionBox;
    /**
     * Index 0 is the event overview list, 1 the scrolling detail text, 2 the one-row header of the
     * detail view; loadData replaces the whole array once the group count is known.
     */
    public ListWidget[] boxes;
    /**
     * Index into groups of the event whose details are open; getFrames and drawContent read
     * groups[selectedItem] only while showingDetail is true.
     */
    public int selectedItem;
    /**
     * Detail text, one entry per row of boxes[1]; drawContent reads lines.get(line) for each row,
     * so boxes[1] is always rebuilt with rowCount equal to lines.size().
     */
    public final Vector lines = new Vector();
    /**
     * Row in lines of the first item label; label k sits at listTopRow + 3k, followed by two blank
     * rows that hold that bucket's item icons.
     */
    public int listTopRow;
    /**
     * Item whose panel is open; cleared at the start of every applyAnimationFrame and set only for
     * a 6000 message, and drawContent highlights the icon equal to it.
     */
    public Item selectedEntry = null;
    public boolean showingDetail;
    public ButtonManager mainView;
    /**
     * Starts empty so actionBox has zero rows until the first -22 reply arrives.
     */
    public MapTile[] rows = new MapTile[0];
    public boolean showFooter = true;

    /**
     * The three event-view lists exist before any data arrives, so mode 3 code can touch
     * boxes[0..2] before loadData replaces them.
     */
    public StageSelectScreen(BaseScreen owner) {
        super(owner);
        this.boxes = new ListWidget[3];
        this.boxes[0] = new ListWidget((byte) 1, 13, 37, this.getInnerWidth() - 18, 162, 27, 0);
        this.boxes[1] = new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 120, 15, 0);
        this.boxes[2] = new ListWidget((byte) 1, 13, 37, this.getInnerWidth() - 18, 27, 27, 1);
        ListModel model = new ListModel(5000);
        model.title = Strings.titleText;
        // one tab per mode (GameClient.mode): characters, clans, the third ranking, events (mode 3)
        model.items = new String[] {Strings.headerColumnA, Strings.headerColumnC, Strings.centerTitle, Strings.tabNames0[4]};
        this.openWindow(315);
        this.layoutOptions(model, 72, 4);
        String[] names = Strings.stageNames;
        // The stage list raises 1002 on a pick, which onEvent turns into a fresh -22 request; it
        // has one row per stage name.
        this.dialog = this.addPanel(173, 64, 80, names.length, 0, this, new ListModel(1002, names));
        this.addWidget(this.dialog, 0);
        // Must run after dialog is assigned, because onStateChanged reaches selectStage and then
        // saveProgress, which reads dialog.listModel.selectedIndex.
        this.onStateChanged(selectedStage);
    }

    @Override
    public final Vector getFrames() {
        // Adds this screen's clickable areas to the base ones; applyAnimationFrame handles them by
        // their message type.
        Vector areas = super.getFrames();
        int mode = GameClient.mode;
        if (mode == 3) {
            if (!this.showingDetail) {
                // Overview: one 9980 area over the whole event list, whose selected row opens that
                // event.
                areas.addElement(this.boxes[0].createMessage(9980, this));
            } else {
                // Detail view: the header row carries 9981, which returns to the overview.
                areas.addElement(this.boxes[2].createMessage(9981, this));
                ListWidget header = this.boxes[2];
                ListWidget detail = this.boxes[1];
                // Covers the strip from 12 px above the header down to the top of the detail list.
                areas.addElement(
                        new Message2(
                                1030,
                                header.x,
                                header.y - 12,
                                header.x + header.width,
                                detail.y,
                                detail,
                                this
                        )
                );
                detail = this.boxes[1];
                // Covers the 20 px strip just below the detail list.
                areas.addElement(
                        new Message2(
                                1030,
                                detail.x,
                                detail.y + detail.height,
                                detail.width + detail.x,
                                detail.y + detail.height + 20,
                                detail,
                                this
                        )
                );
                Vector itemAreas = new Vector();

                // One 6000 area per item icon, laid out like the icons in drawContent: column
                // index * 35 and row pair listTopRow + 3 * bucket. For example, index 2 gives left
                // = list.x + 74, and the area is 28 px wide.
                for (int group = 0; group < this.groups[this.selectedItem].history.size(); group++) {
                    for (int index = 0; index < ((Vector) this.groups[this.selectedItem].history.get(group))
                            .size(); index++) {
                        Item item = (Item) ((Vector) this.groups[this.selectedItem].history.get(group)).get(index);
                        ListWidget list = this.boxes[1];
                        int left = index * 35 + (list.x + 4);
                        // Subtracting scrollOffset keeps the areas on the icons as the list
                        // scrolls; drawContent draws in list coordinates and needs no such shift.
                        int top = list.y - list.scrollOffset;
                        int row = this.listTopRow + group * 3;
                        int rowY = row * list.rowHeight + top;
                        // the item icons sit on the two blank lines below each label
                        if (list.isRowVisible(row + 1)) {
                            itemAreas.add(new Message2(6000, left, rowY + 15, left + 28, rowY + 43, this.boxes[1], this, item));
                        }
                    }
                }

                // Walks backwards so that remove(i) does not shift entries still to be checked. It
                // drops icons whose top is at or below the list's bottom edge, which the row test
                // alone can let through.
                for (int i = itemAreas.size() - 1; i >= 0; --i) {
                    if (((Message2) itemAreas.get(i)).top >= this.boxes[1].y + this.boxes[1].height) {
                        itemAreas.remove(i);
                    }
                }

                areas.addAll(itemAreas);
                areas.add(this.boxes[1].createMessage(1030, this));
            }
        } else {
            if (mode != 1) {
                areas.addElement(this.mainView.getHitArea());
            }

            if (this.showFooter) {
                areas.addElement(this.actionBox.createMessage(1003, this));
            }

            this.mainView.getSelected();
        }

        return areas;
    }

    /**
     * Builds the ranking list with one row per entry in rows, placed 30 px below mainView's top
     * offset. It must run after every change to rows, because drawContent reads rows[row] for each
     * row under actionBox.rowCount.
     */
    public final void rebuildActionBox() {
        this.actionBox =
                new ListWidget(
                        (byte) 1, 4, this.mainView.getTopOffset() + 26 + 4, getInnerWidth(), 144, 18, this.rows.length
                );
    }

    /**
     * Sends a -22 ranking request holding the tab index, shifted by mode, and then the stage list
     * index. The shifts are +0 in mode 0, +6 in mode 1 and +20 in mode 2; for example, mode 1 with
     * tab 2 sends 8. In mode 3 no tab value is written, so only the stage index goes out.
     */
    public final void saveProgress() {
        try {
            Packet packet = new Packet((byte) -22);
            switch (GameClient.mode) {
                case 0:
                    packet.writeHeaderInt(this.mainView.getSelected());
                    break;
                case 1:
                    packet.writeHeaderInt(this.mainView.getSelected() + 6);
                    break;
                case 2:
                    packet.writeHeaderInt(this.mainView.getSelected() + 20);
            }

            packet.writeHeaderInt(this.dialog.listModel.selectedIndex);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void onStateChanged(int stage) {
        super.onStateChanged(stage);
        if (GameClient.mode == 3) {
            // groups is filled only once, so the request goes out at most until a reply has been
            // parsed.
            if (this.groups == null) {
                try {
                    Packet request = Packet.createTypeA((byte) -57);
                    request.send();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } else {
            selectedStage = stage;
            // Stage 1 enables tabs 1 and 3, stage 2 enables tab 0, and stage 0 enables tab 1; init
            // runs after the flags are set.
            if (stage != 0) {
                ButtonManager view;
                if (stage == 1) {
                    view = new ButtonManager(new ListModel(1001, Strings.tabNames1), this);
                    this.mainView = view;
                    view.enabledFlags[1] = true;
                    view.enabledFlags[3] = true;
                    view.init();
                } else if (stage == 2) {
                    view = new ButtonManager(new ListModel(1001, Strings.tabNames2), this);
                    this.mainView = view;
                    view.enabledFlags[0] = true;
                    view.init();
                }
            } else {
                ButtonManager view = new ButtonManager(new ListModel(1001, Strings.tabNames0), this);
                this.mainView = view;
                view.enabledFlags[1] = true;
                view.init();
            }

            // Restores the tab last picked for this stage; it is 0 until a 1001 pick has stored
            // one.
            this.selectStage(stageChoices[stage]);
        }
    }

    @Override
    public final void onEvent(int id, Object data, Event2 event) {
        this.handleMessage(id, data);
        // 1002 is the stage list's id, so a new stage re-sends the request with the current tab.
        if (id == 1002) {
            this.saveProgress();
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        this.selectedEntry = null;
        int type = message.type;
        ListWidget widget = message.source;
        int index;
        if (type != 1001) {
            if (type != 1003) {
                if (type != 6000) {
                    if (type != 9980) {
                        if (type == 9981) {
                            this.showingDetail = false;
                        }

                        return;
                    }

                    index = widget.selectedIndex;
                    if (index >= 0) {
                        this.selectedItem = index;
                        // headers[1] holds the event text, split into paragraphs at the given
                        // separator before wrapping.
                        String[] paragraphs = AppUtils.splitString(this.groups[index].headers[1], "\\n");
                        Vector text = this.lines;
                        text.clear();
                        String description = this.groups[this.selectedItem].describe();
                        // An empty description adds no line, so the paragraphs start at row 0.
                        if (description.length() > 0) {
                            text.add("c#yellow".concat(description));
                        }

                        for (int i = 0; i < paragraphs.length; ++i) {
                            TextRenderer font = TextRenderer.smallFont;
                            String paragraph = paragraphs[i];
                            // Each paragraph wraps to 35 px narrower than the inner width, so the
                            // detail rows fit inside boxes[1].
                            text.addAll(TextRenderer.wrapToVector(this.getInnerWidth() - 35, paragraph, font));
                        }

                        text.add("c#blue" + Strings.summaryLabel);
                        // Taken after the summary label, so it indexes the first item label;
                        // getFrames and drawContent both place icons from it.
                        this.listTopRow = text.size();

                        // One label row plus two blank rows per bucket. For example, 3 labels add
                        // 9 rows, starting at listTopRow.
                        for (int i = 0; i < this.groups[this.selectedItem].items.size(); ++i) {
                            text.add("c#cyan- " + (String) this.groups[this.selectedItem].items.get(i));
                            text.add("");
                            text.add("");
                        }

                        // Rebuilt with rowCount = text.size(), so drawContent never reads past
                        // lines.
                        this.boxes[1] =
                                new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 150, 15, text.size());
                        this.showingDetail = true;
                        return;
                    }

                    return;
                }

                // Remembers the clicked item, so drawContent highlights its icon while the panel
                // is open.
                this.activeMenu = Renderer.createItemPanel(this, message, this.selectedEntry = (Item) message.data);
                return;
            }

            index = widget.selectedIndex;
            if (index >= 0) {
                // Opens the row menu for the ranking entry under the pointer, using that entry's
                // name.
                this.addMenu(index, x, y, this.rows[index].name);
                return;
            }

            return;
        }

        index = widget.selectedIndex;
        if (index >= 0) {
            // Stored per mode, so switching modes brings back each mode's own tab.
            stageChoices[GameClient.mode] = index;
            this.selectStage(index);
        }
    }

    /**
     * Empties rows and the list first, so the old tab's ranking is not drawn while the new request
     * is in flight. It then selects the tab and sends the request. Tabs above 3 set the tab list's
     * index to items.length, one past its last entry; others set it to 0.
     */
    public final void selectStage(int stage) {
        this.rows = new MapTile[0];
        this.rebuildActionBox();
        this.mainView.setSelected(stage);
        this.saveProgress();
        if (stage > 3) {
            ButtonManager view = this.mainView;
            view.itemList.setSelectedIndex(view.model.items.length);
        } else {
            this.mainView.itemList.setSelectedIndex(0);
        }
    }

    @Override
    public final void onUpdate() {
        ButtonManager view = this.mainView;
        if (view != null) {
            view.update();
            ButtonGroup group = this.dialog;
            if (group != null) {
                group.active = true;
                // The stage list can be used except on mode 0's first tab, where it is turned off
                // on every update.
                if (GameClient.mode == 0 &&
                        this.mainView.getSelected() == 0) {
                    group.active = false;
                }
            }
        }

        // Every list is refreshed each update; boxes entries are checked for null first.
        this.actionBox.refresh();

        for (int i = 0; i < this.boxes.length; ++i) {
            ListWidget box = this.boxes[i];
            if (box != null) {
                box.refresh();
            }
        }

        // The shadow is drawn only while the current client's actionCount2 is 5 and itemCount is
        // 4.
        if (GameClient.current().actionCount2 == 5 &&
                GameClient.current().itemCount == 4) {
            this.drawShadow();
        }
    }

    // The ranking of the chosen mode and tab, the answer to saveProgress's -22 (the stand-in's
    // layout, README): [s n]{[str name][str status][i baseValue][l current][l timeMs][i max]}.
    public final void loadRows(Packet packet) {
        this.rows = readRows(packet);
        // Keeps actionBox.rowCount equal to rows.length; drawContent relies on this for rows[row].
        this.rebuildActionBox();
    }

    // the rows of a -22 answer (also ResultScreen's)
    public static MapTile[] readRows(Packet packet) {
        // Reads a short count, then six fields per row in fixed order, which must match the
        // writer's order. A count of 0 gives an empty array.
        BinaryReader reader = packet.input;
        MapTile[] read = new MapTile[reader.readShort2()];
        for (int i = 0; i < read.length; ++i) {
            read[i] = new MapTile();
            read[i].name = reader.readPackedString();
            read[i].status = reader.readPackedString();
            read[i].baseValue = reader.readInt2();
            read[i].current = reader.readLong2();
            read[i].timeMs = reader.readLong2();
            read[i].max = reader.readInt2();
        }
        return read;
    }

    /**
     * Parses the -57 event reply only while groups is null; later replies are ignored. Each group
     * holds two header strings, start and end times, a byte count of entries, and per entry a
     * trimmed label followed by an item.
     */
    public final void loadData(Packet packet) {
        try {
            if (this.groups == null) {
                BinaryReader reader = packet.input;
                this.groups = new DurationLabel[reader.readByte2()];

                for (int i = 0; i < this.groups.length; ++i) {
                    this.groups[i] = new DurationLabel();
                    this.groups[i].headers[0] = reader.readPackedString();
                    this.groups[i].headers[1] = reader.readPackedString();
                    this.groups[i].startMillis = reader.readLong2();
                    this.groups[i].endMillis = reader.readLong2();
                    this.groups[i].labels = new String[reader.readByte2()];
                    Vector bucket = new Vector();

                    for (int j = 0; j < this.groups[i].labels.length; ++j) {
                        this.groups[i].labels[j] = reader.readPackedString().trim();
                        Item item = new Item();
                        item.readFrom(packet);
                        // each distinct label gets its own bucket of items
                        if (j == 0) {
                            DurationLabel group = this.groups[i];
                            group.items.add(group.labels[j]);
                            this.groups[i].history.add(bucket);
                        } else if (!this.groups[i].items.contains(this.groups[i].labels[j])) {
                            DurationLabel group = this.groups[i];
                            group.items.add(group.labels[j]);
                            bucket = new Vector();
                            this.groups[i].history.add(bucket);
                        }

                        DurationLabel group = this.groups[i];
                        ((Vector) group.history.get(group.items.indexOf(group.labels[j])))
                                .add(item);
                    }
                }

                // The overview list now gets one row per group and is taller (189) than the empty
                // one built in the constructor.
                this.boxes =
                        new ListWidget[]{new ListWidget((byte) 1, 13, 37, this.getInnerWidth() - 18, 189, 27, this.groups.length),
                                new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 120, 15, 0),
                                new ListWidget((byte) 1, 13, 37, this.getInnerWidth() - 18, 27, 27, 1)};
                return;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        super.drawContent(canvas);
        int mode = GameClient.mode;
        if (mode != 3) {
            if (mode != 1) {
                this.mainView.draw(canvas);
                if (this.showFooter) {
                    this.drawTo(canvas, this.actionBox);
                    canvas.setColor(-2965602);
                    this.drawFrameVariant(canvas, 8, -24, this.actionBox.width - 16, 21, 61, 55, 56, 3);
                    canvas.beginGroup();
                    TextRenderer headerFont = TextRenderer.mediumFont;
                    TextRenderer.drawFontText(headerFont, canvas, Strings.headerTitle, 24, -15, 2, -6488, -10275328);
                    switch (GameClient.mode) {
                        case 0:
                            // Mode 0, tab 4, has its own five-column layout: rank, status, base
                            // value, current/max and name, with the selected row given a
                            // background.
                            if (this.mainView.getSelected() == 4) {
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnE, 70, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnB, 140, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnF, 208, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnD, 268, -15, 2, -6488, -10275328);
                                this.paintSprite(canvas, this.actionBox);

                                for (int row = 0; row < this.actionBox.rowCount; ++row) {
                                    if (this.actionBox.isRowVisible(row)) {
                                        ListWidget list = this.actionBox;
                                        if (row == list.selectedIndex) {
                                            int rowHeight = list.rowHeight;
                                            IconRenderer.drawBackground(canvas, 3, row * rowHeight, list.width - 6, rowHeight);
                                        }

                                        MapTile tile = this.rows[row];
                                        TextRenderer font = TextRenderer.smallFont;
                                        // The rank is row + 1, so entries show in the order the
                                        // reply listed them.
                                        TextRenderer.drawFontText(font, canvas, "" + (row + 1), 22,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.status, 70,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas,
                                                TextUtil.appendLine(new StringBuilder(), tile.baseValue, ""), 140,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.current + "/" + tile.max, 208,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.name, 268,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                    }
                                }

                                this.drawScene(canvas);
                                this.actionBox.draw(canvas, this);
                                return;
                            }

                            // Other mode 0 tabs change only the second header by tab;
                            // drawRankingRows draws the rest.
                            TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnA, 70, -15, 2, -6488, -10275328);
                            switch (this.mainView.getSelected()) {
                                case 0:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.secondHeaderMode0, 140, -15, 2, -6488, -10275328);
                                    break;
                                case 1:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.tabNames0[1], 140, -15, 2, -6488, -10275328);
                                    break;
                                case 2:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.secondHeaderMode2, 140, -15, 2, -6488, -10275328);
                                    break;
                                case 3:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.secondHeaderMode3, 140, -15, 2, -6488, -10275328);
                                    break;
                            }

                            this.drawRankingRows(canvas, headerFont);
                            return;
                        case 1:
                            TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnA, 70, -15, 2, -6488, -10275328);
                            switch (this.mainView.getSelected()) {
                                case 0:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.secondHeaderMode0, 140, -15, 2, -6488, -10275328);
                                    break;
                                case 1:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.secondHeaderMode1, 140, -15, 2, -6488, -10275328);
                                    break;
                                case 2:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.secondHeaderMode2, 140, -15, 2, -6488, -10275328);
                                    break;
                                case 3:
                                    TextRenderer.drawFontText(headerFont, canvas, Strings.tabNames1[3], 140, -15, 2, -6488, -10275328);
                                    break;
                            }

                            this.drawRankingRows(canvas, headerFont);
                            return;
                        case 2:
                            // Mode 2 takes the second header from modeColumnHeaders by tab index,
                            // so that array needs an entry for every tab.
                            TextRenderer.drawFontText(headerFont, canvas, Strings.modeColumnHeaders[this.mainView.getSelected()], 140, -15, 2, -6488, -10275328);
                            // Tab 3 shows status, current and base value with thousands grouping,
                            // and then the name. The other tabs use name, current, statusText and
                            // status.
                            if (this.mainView.getSelected() == 3) {
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnC, 70, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnB, 208, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnD, 268, -15, 2, -6488, -10275328);
                                this.paintSprite(canvas, this.actionBox);

                                for (int row = 0; row < this.actionBox.rowCount; ++row) {
                                    if (this.actionBox.isRowVisible(row)) {
                                        MapTile tile = this.rows[row];
                                        TextRenderer font = TextRenderer.smallFont;
                                        TextRenderer.drawFontText(font, canvas, "" + (row + 1), 22,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.status, 70,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, AppUtils.formatLongThousands(tile.current), 140,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, AppUtils.formatIntThousands(tile.baseValue), 208,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.name, 268,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                    }
                                }
                            } else {
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnA, 70, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnG, 208, -15, 2, -6488, -10275328);
                                TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnH, 268, -15, 2, -6488, -10275328);
                                this.paintSprite(canvas, this.actionBox);

                                for (int row = 0; row < this.actionBox.rowCount; ++row) {
                                    if (this.actionBox.isRowVisible(row)) {
                                        MapTile tile = this.rows[row];
                                        TextRenderer font = TextRenderer.smallFont;
                                        TextRenderer.drawFontText(font, canvas, "" + (row + 1), 22,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.name, 70,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, AppUtils.formatLongThousands(tile.current), 140,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.statusText(), 208,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                        TextRenderer.drawFontText(font, canvas, tile.status, 268,
                                                this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                                    }
                                }
                            }

                            this.drawScene(canvas);
                            this.actionBox.draw(canvas, this);
                            return;
                        default:
                            return;
                    }
                }
            }

            TextRenderer.drawWaveSimple(
                    TextRenderer.mediumFont,
                    canvas,
                    Strings.centerTitle,
                    this.width / 2,
                    height / 2 + 10,
                    2,
                    -2560,
                    3,
                    0
            );
            return;
        }

        // event list: either the overview of all groups or the selected group's details
        try {
            ListWidget frame;
            // Overview: one framed row per group with an icon, the title and a status on the
            // right.
            if (!this.showingDetail) {
                this.paintSprite(canvas, this.boxes[0]);

                for (int row = 0; row < this.boxes[0].rowCount; ++row) {
                    if (this.boxes[0].isRowVisible(row)) {
                        ListWidget list = this.boxes[0];
                        this.drawFrameVariant(canvas, 0, row * list.rowHeight, list.width, 26, 46, 22, 23, 1);
                        IconRenderer.drawIcon(canvas, 395, 0, 15, this.boxes[0].rowHeight * row + 13, 3);
                        ListWidget current = this.boxes[0];
                        // A highlighted row's text drops 1 px; the detail header does the same at
                        // 13 against 12.
                        int textY = current.highlightedIndex == row
                                ? current.rowHeight * row + 13
                                : current.rowHeight * row + 12;
                        TextRenderer.drawDefault(canvas, this.groups[row].headers[0], 26, textY, 0, -1);
                        TextRenderer font = TextRenderer.smallFont;
                        DurationLabel group = this.groups[row];
                        long now = AppUtils.serverTimeMillis();
                        String status;
                        // A time of -1 means not set. A group is not started only if its start is
                        // set and still ahead, ended only if its end is set and has passed, and
                        // running only when both are set and now lies between them. For example,
                        // start -1 and end 1000 at now 500 gives a blank status.
                        if (group.startMillis != -1L && now < group.startMillis) {
                            status = Strings.statusNotStarted;
                        } else if (group.endMillis != -1L && now >= group.endMillis) {
                            status = Strings.statusEnded;
                        } else if (group.startMillis != -1L &&
                                group.startMillis <= now &&
                                group.endMillis != -1L && now < group.endMillis) {
                            status = Strings.statusRunning;
                        } else {
                            status = "";
                        }

                        TextRenderer.drawAndMeasure(font, canvas, status, this.width - 35, textY, 1, -1, -16777216);
                    }
                }

                this.drawScene(canvas);
                frame = this.boxes[0];
            } else {
                // Detail view: the header row with the title and a corner icon that is flipped
                // while highlighted, then the text lines, then the item icons over the blank rows.
                this.paintSprite(canvas, this.boxes[2]);
                ListWidget header = this.boxes[2];
                this.drawFrameVariant(canvas, 0, 0, header.width, 26, 46, 22, 23, 1);
                if (this.boxes[2].highlightedIndex == 0) {
                    TextRenderer.drawDefault(canvas, this.groups[this.selectedItem].headers[0], 26, 13, 0, -1);
                    canvas.beginFlip();
                    IconRenderer.drawIcon(canvas, 398, 0, this.boxes[2].width - 21, 5, 20);
                    canvas.endFlip();
                } else {
                    TextRenderer.drawDefault(canvas, this.groups[this.selectedItem].headers[0], 26, 12, 0, -1);
                    IconRenderer.drawIcon(canvas, 398, 0, this.boxes[2].width - 22, 4, 20);
                }

                IconRenderer.drawIcon(canvas, 396, 0, 15, 13, 3);
                this.drawScene(canvas);
                this.paintSprite(canvas, this.boxes[1]);

                // Every line is drawn at rowHeight * line + 6; rowCount equals lines.size()
                // because boxes[1] was built from that size.
                for (int line = 0; line < this.boxes[1].rowCount; ++line) {
                    TextRenderer.drawAndMeasure(
                            TextRenderer.smallFont,
                            canvas,
                            (String) this.lines.get(line),
                            2,
                            this.boxes[1].rowHeight * line + 6,
                            0,
                            -1,
                            -16777216
                    );
                }

                for (int group = 0; group < this.groups[this.selectedItem].history.size(); ++group) {
                    for (int index = 0; index < ((Vector) this.groups[this.selectedItem].history.get(group)).size(); ++index) {
                        Item item = (Item) ((Vector) this.groups[this.selectedItem].history.get(group)).get(index);
                        // Same placement as getFrames, minus the scroll offset. For example,
                        // listTopRow 5, bucket 1 and rowHeight 15 give (5 + 3) * 15 + 15 = 135.
                        int itemY = (group * 3 + this.listTopRow) * this.boxes[1].rowHeight + 15;
                        Item selected = this.selectedEntry;
                        Renderer.drawItemSimple(canvas, index * 35 + 4, itemY, item, selected != null && selected.equals(item));
                    }
                }

                this.drawScene(canvas);
                frame = this.boxes[1];
            }

            frame.draw(canvas, this);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the common ranking layout used by modes 0 and 1: rank, name, value, statusText and
     * status. Tab 0 shows timeMs / 10 in the value column and other tabs show current; for
     * example, timeMs 12345 shows as 1234, since the long division truncates.
     */
    private void drawRankingRows(Canvas2 canvas, TextRenderer headerFont) {
        TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnG, 208, -15, 2, -6488, -10275328);
        TextRenderer.drawFontText(headerFont, canvas, Strings.headerColumnH, 268, -15, 2, -6488, -10275328);
        this.paintSprite(canvas, this.actionBox);

        for (int row = 0; row < this.actionBox.rowCount; ++row) {
            if (this.actionBox.isRowVisible(row)) {
                MapTile tile = this.rows[row];
                TextRenderer font = TextRenderer.smallFont;
                TextRenderer.drawFontText(font, canvas, "" + (row + 1), 22,
                        this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                TextRenderer.drawFontText(font, canvas, tile.name, 70,
                        this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                TextRenderer.drawFontText(font, canvas,
                        this.mainView.getSelected() == 0
                                ? AppUtils.formatLongThousands(tile.timeMs / 10L)
                                : AppUtils.formatLongThousands(tile.current),
                        140, this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                TextRenderer.drawFontText(font, canvas, tile.statusText(), 208,
                        this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
                TextRenderer.drawFontText(font, canvas, tile.status, 268,
                        this.actionBox.rowHeight * row + 8, 2, -1, -16777216);
            }
        }

        this.drawScene(canvas);
        this.actionBox.draw(canvas, this);
    }
}
