package unnamed;
import java.util.Vector;

/**
 * Inventory-style panel: buildLayout wires every button into both the list panel and the single
 * tab manager, and renderView draws whichever tab is selected. Both methods swallow all
 * exceptions, so a failure part-way leaves the fields that were not yet assigned as they were.
 */
public final class GameMessageHandler extends PanelView implements ActionHandler {

    public final String[][] labels;

    public final int columns;
    public Bounds[] columnBounds;
    public Bounds[] leftSlots;

    public final Button2[] headerSlots;
    public final Button2[] columnButtons;
    public int columnCount;

    public boolean confirmPending;
    public int highlightIndex = -1;
    public int highlightOffset;
    public SlotButton cursorSprite;

    public Item headerText;
    public Player session;
    public ListPanel config;
    public SpawnerEntity footer;

    public ScrollingItemList canvas;
    public SwitchListItem toolbar;
    public Button2 buttonNext;
    public Button2 buttonRight;
    public Button2 buttonLeft;

    public Button2 centerButton;
    public Button2 fadeBar;
    public Button2 cancelButton2;

    public Button2 firstOption;
    public Button2 cancelFlag;
    public Button2 footer2;
    public Button2 fourthOption;

    public ButtonManager[] buttons2;
    public SlotButton[][] slotGrid;
    public ListWidget[][] cells2;

    public final void buildLayout(BaseScreen screen, final Player session, ItemDef[] items, int autoTab) {
        try {
            this.parentScreen = screen;
            this.session = session;
            filterVisible(items);
            initPanel(299);
            ListModel model = new ListModel(1001);
            model.text = Texts.panelTitle;
            config = new ListPanel(model, contentBottom() + 6, this);
            config.dirty = true;
            refreshState();
            toolbar = createSwitch(this.config.x + 62, contentBottom() - 12, 1234, Texts.switchLabel, this);
            toolbar.enabled = true;

            buttons2 = new ButtonManager[1];
            buttons2[0] = new ButtonManager(new ListModel(2000, Texts.tabTitle), this);
            if (Device.isWideLayout())
                buttons2[0].compactTabs = true;
            SlotButton button;
            int len = headerSlots.length;
            for (int i = 0; i < len; i++) {
                button = slotGrid[0][0];
                Button2 b = createButton(button.x - 26, button.y + 8 + i * 32, i + 1100, 287, "", this);
                headerSlots[i] = b;
                b.hiddenOffset=-360;
                config.addItem(b, 0);
                buttons2[0].addItem(headerSlots[i], 0);
                // Header slots are clickable when the panel is editable, and also always clickable
                // in the alt layout.
                b.enabled = !isReadOnly()||Device.isAltLayout();
            }
            len = columnButtons.length;
            for (int i = 0; i < len; i++) {
                button = slotGrid[0][1];
                columnButtons[i] = createButton(button.x + 40, button.y + 8 + i * 32, i + 1100, 287, "", this);

                config.addItem(columnButtons[i], 0);
                buttons2[0].addItem(columnButtons[i], 0);
                columnButtons[i].enabled = !isReadOnly()||Device.isAltLayout();
            }
            Vector<ButtonGroup> infoButtons = new Vector<ButtonGroup>();
            Button2 b = createButton(panelRight() - 102, 144 - 22, 3001, 7, Texts.firstOptionLabel, this);
            buttonNext = b;
            b.setSize(56, 20);
            infoButtons.addElement(b);

            b = createButton(panelRight() - 102, 144, 3002, 7, Texts.secondOptionLabel, this);
            buttonRight = b;
            b.setSize(56, 20);
            infoButtons.addElement(b);

            b = createButton(panelRight() - 102, 144 + 22, 3003, 7, Texts.thirdOptionLabel, this);
            buttonLeft = b;
            b.setSize(56, 20);
            infoButtons.addElement(b);

            // The alt layout moves the three option buttons into a horizontal row near the bottom
            // edge.
            if (Device.isAltLayout()) {
                buttonNext.setPosition(config.x + 12, height - 32);
                buttonRight.setPosition(buttonNext.x + buttonNext.width + 5, buttonNext.y);
                // StringUtil.stackOffset decides the third button's x from the first button's
                // width, a 5-pixel gap, an index of 2 and the first button's x plus 2.
                buttonLeft.setPosition(StringUtil.stackOffset(buttonNext.width, 5, 2, buttonNext.x+2), buttonNext.y);
            }

            ListModel m = new ListModel(1002, Texts.listTitle);
            canvas = createList(panelRight() - 102, 166 - 22, 56, 6, 1, this, m);
            canvas.enabled = true;
            infoButtons.addElement(canvas);


            ListPanel lp = this.config;
            int t = infoButtons.size();
            for (int i = 0; i < t; i++) {
                // lineItems[2] groups the first option set together with the list, and
                // lineItems[1] groups the second set. The order matters because the elements are
                // appended in sequence.
                lp.lineItems[2].addElement(infoButtons.elementAt(i));
            }

            // loadLevelInfo(0) runs between building the two option groups, so anything it sets up
            // is in place before the second group exists.
            loadLevelInfo(0);
            infoButtons = new Vector<ButtonGroup>();
            b = createButton(panelRight() - 93, 144 - 22, 2101, 7, Texts.firstOptionLabel, this);
            firstOption = b;
            b.setSize(44, 18);
            infoButtons.addElement(b);

            b = createButton(panelRight() - 93, 144, 2102, 7, Texts.secondOptionLabel, this);
            cancelFlag = b;
            b.setSize(44, 18);
            infoButtons.addElement(b);

            b = createButton(panelRight() - 93, 144 + 22, 2103, 7, Texts.thirdOptionLabel, this);
            footer2 = b;
            b.setSize(44, 18);
            infoButtons.addElement(b);

            b = new Button2(panelRight() - 81, contentBottom() - 35, 2106,
                    -17, Texts.modeLabels[session.animFrame], this);
            fourthOption = b;
            infoButtons.addElement(b);

            lp = this.config;
            t = infoButtons.size();
            for (int i = 0; i < t; i++) {
                lp.lineItems[1].addElement(infoButtons.elementAt(i));
            }
            b = new Button2(this.width / 2 - 15, contentBottom() + 12, 1028, -17, Texts.centerLabel, this);
            centerButton = b;
            config.addItem(b, 0);
            buttons2[0].addItem(b, 0);
            // This assignment is immediately overwritten on the next line, so only
            // Device.isAltLayout() decides whether the button is enabled.
            b.enabled = !isReadOnly();
            b.enabled = Device.isAltLayout();
            b = new Button2(15, contentBottom() + 12, 1026, -17, Texts.leftLabel, this);
            fadeBar = b;
            config.addItem(b, 0);
            buttons2[0].addItem(b, 0);
            b.enabled = Device.isAltLayout();

            b = new Button2(this.width - 45, contentBottom() + 12, 1027, -17, Texts.rightLabel, this);
            cancelButton2 = b;
            config.addItem(b, 0);
            buttons2[0].addItem(b, 0);
            b.enabled = Device.isAltLayout();
            boolean fullLayout = Device.isWideLayout();
            int slotW,slotH;
            if (fullLayout) {
                columnCount = 6;
                slotW = this.width / 6;
                columnBounds = new Bounds[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    columnBounds[i] = Bounds.of(i * slotW, 0);
                }
            } else {
                // Layout: top row -> right side -> bottom row (right->left) -> left side (bottom->top)
                slotH = 32;
                // Perimeter layout for the non-wide case. columnCount is only set on the wide
                // branch, so here it keeps whatever value it already held. For example, 12 gives
                // rows = 2 and extra = 0, and 14 gives rows = 2 and extra = 2.
                int rows = (columnCount - 4) / 4;
                int extra = columnCount % 4; // some remainder columns to fill perimeter
                // Divides the width by the number of slots along the top edge. If rows + 2 +
                // extra/2 is zero, this throws ArithmeticException, which the outer catch swallows
                // and leaves columnBounds unassigned.
                int spacing = (this.width - 14) / (rows + 2 + extra/2);
                // top edge
                columnBounds = new Bounds[columnCount];
                int idx = 0;
                // The fill order is clockwise: top row left to right, right edge downward, bottom
                // row right to left, then left edge upward. Each idx++ claims the next array
                // entry, so the loop counts must add up to exactly columnCount. If they add up to
                // more, ArrayIndexOutOfBoundsException aborts the rest of the layout.
                columnBounds[idx++] = Bounds.of(0, 0);
                for (int c = 1; c <= extra/2+rows; c++) {
                    columnBounds[idx++] = Bounds.of(spacing * c, 0);
                }
                // The top-right corner sits at the same x as every right-edge slot.
                columnBounds[idx++] = Bounds.of(spacing * (extra/2+rows+1), 0);
                // right edge
                for (int r = 0; r < rows; r++) {
                    columnBounds[idx++] = Bounds.of(spacing * (extra/2+rows+1), slotH * (r + 1));
                }
                columnBounds[idx++] = Bounds.of(spacing * (extra/2+rows+1), slotH * (rows + 1));
                // bottom edge
                for (int c = rows+extra/2 - 1; c >= 0; c--) {
                    columnBounds[idx++] = Bounds.of(spacing * (c + 1), slotH * (rows + 1));
                }
                // The bottom-left corner. The left-edge loop then climbs back toward the top-left
                // corner without reaching it.
                columnBounds[idx++] = Bounds.of(0, slotH * (rows + 1));
                // left edge
                for (int r = rows - 1; r >= 0; r--) {
                    columnBounds[idx++] = Bounds.of(0, slotH * (r + 1));
                }
            }

            leftSlots =new Bounds[columns];

            // Same perimeter scheme for leftSlots, but on 40-pixel rows and groups of 3. For
            // example, columns = 10 gives cols2 = 1 and rows2 = 2.
            int cols2 = columns % 3;
            int rows2 = (columns - 4) / 3;
            // The 14-pixel margin is taken off the width only when there is a remainder column.
            int h1 = this.width - (cols2<=0?0:14);
            // The divisor follows the same formula as the first grid, so it has the same
            // divide-by-zero risk when rows2 + 2 + cols2/2 is zero.
            slotW = h1/(rows2+2+cols2/2);
            slotH=40;
            int idx2 = 0;
            leftSlots[idx2++] = Bounds.of(0, 0);
            for (int c = 1; c <= cols2/2+rows2; c++) {
                leftSlots[idx2++] = Bounds.of(slotW * c, 0);
            }
            leftSlots[idx2++] = Bounds.of(slotW * (cols2/2+rows2+1), 0);
            // right edge
            for (int r = 0; r < rows2; r++) {
                leftSlots[idx2++] = Bounds.of(slotW * (cols2/2+rows2+1), slotH * (r + 1));
            }
            // Unlike the first grid, there is no bottom-row loop here, so only the two bottom
            // corners are placed. The array length columns must equal 2 + (cols2/2 + rows2) + 1 +
            // 2*rows2 + 1 + 1, or the fill either overruns or leaves null entries.
            leftSlots[idx2++] = Bounds.of(slotW * (cols2/2+rows2+1), slotH * (rows2 + 1));
            leftSlots[idx2++] = Bounds.of(0, slotH * (rows2 + 1));
            // left edge
            for (int r = rows2 - 1; r >= 0; r--) {
                leftSlots[idx2++] = Bounds.of(0, slotH * (r + 1));
            }

            // With the alt layout and an explicit tab, every other tab is disabled before
            // switching, so the user is locked to autoTab.
            if (Device.isAltLayout() && autoTab >= 0) {
                for (int i = 0; i < tabDisabled.length; i++) {
                    tabDisabled[i] = (i != autoTab);
                }
                onTabChanged(autoTab);
            } else if (isReadOnly()) {
                // Read-only mode reopens the tab that was last used on the client.
                onTabChanged(GameClient.current().lastIndex);
                if (GameClient.current().lastIndex == 1) {
                    try {
                        // On tab 1, a type-A packet with code 6 is sent carrying the player name.
                        // Send failures are ignored, so the panel still opens.
                        Packet pk = Packet.createTypeA((byte) 6);
                        pk.writeString(this.session.playerName);
                        pk.send();
                    } catch (Exception e) {
                    }
                }
                if (Device.isWideLayout())
                    tabDisabled[tabDisabled.length - 1] = true;
            } else {
                // Editable mode blocks tab 3 and starts on tab 0.
                tabDisabled[3] = true;
                onTabChanged(0);
            }
        } catch (Exception e) {
            // layout errors are ignored
        }
    }

    public final void renderView(Canvas2 g) {
        try {
            int i;
            // h2 is read but never used.
            short h2 = buttons2[0].y;
            if (this.headerText != null) {
                // The held item is drawn at cursorSprite before the tabs, and on tab 0 it is drawn
                // again after them so it appears on top.
                Bounds p = this.cursorSprite;
                Renderer.drawItem(g, p.x, p.y, this.headerText, this.confirmPending, -1, "");
            }
            this.buttons2[0].drawItems(g);
            int h = this.buttons2[0].selectedTab();
            if (h == 0) {
                Item v = null;
                if (this.headerText != null) {
                    Bounds p = this.cursorSprite;
                    Renderer.drawItem(g, p.x, p.y, this.headerText, this.confirmPending, -1, "");
                }
                // config.model.y chooses the slotGrid row. Columns 0 and 1 hold worn items and bag
                // items, column 2 holds extras, column 3 holds bag extras, and column 4 holds the
                // single extra slot.
                SlotButton[] btns = this.slotGrid[config.model.y];
                for (int j = 0; j < btns[0 ].itemCount; j++) {
                    String item = Texts.slotLabels[j];
                    // Row j maps to the sparse session slot indices 2, 4, 6, 8 and 14. When
                    // itemCount is above 5, v keeps the previous row's item.
                    switch (j) {
                        case 0:
                            v = this.session.slots[2];
                            break;
                        case 1:
                            // Character type 4 swaps the label of the second row to slotLabels[5],
                            // while keeping the same slot.
                            if (this.session.characterType == 4) {
                                item = Texts.slotLabels[5];
                            }
                            v = this.session.slots[4];
                            break;
                        case 2:
                            v = this.session.slots[6];
                            break;
                        case 3:
                            v = this.session.slots[8];
                            break;
                        case 4:
                            v = this.session.slots[14];
                            break;
                    }
                    SlotButton dk = btns[0 ];
                    int x = dk.x;
                    if (j == this.highlightIndex)
                        x += this.highlightOffset;
                    short y = dk.y;
                   Renderer.drawItem(g, x, y + j * dk.rowHeight, v,
                           j == dk.selectedIndex, -1, item);
                }
                SlotButton dk = btns[0 + 4];
                Renderer.drawItem(g, dk.x, dk.y,
                        this.session.slots[13], dk.selectedIndex == 0, -1,
                        Texts.extraSlotLabel);
                dk = this.slotGrid[config.model.y][2];
                Renderer.drawItem(g, dk.x, dk.y,
                        this.session.slots[12], dk.selectedIndex == 0, -1,
                        Texts.accessoryLabel);
                // y is reused here as a row index, and then on the next line as a pixel coordinate
                // inside the loop.
                int y = 0 + 1;
                dk = this.slotGrid[config.model.y][2];
                Renderer.drawItem(g, dk.x, dk.y + 1 * dk.rowHeight,
                        this.session.slots[10], y == dk.selectedIndex, -1,
                        Texts.secondarySlotLabels[0]);
                y = 0 + 2;
                dk = this.slotGrid[config.model.y][2];
                Renderer.drawItem(g, dk.x, dk.y + 2 * dk.rowHeight,
                        this.session.slots[15], y == dk.selectedIndex, -1,
                       Texts.lastSlotLabel);
                for (int k = 0; k < btns[1 ].itemCount; k++) {
                    String item = Texts.slotLabels[k];
                    switch (k) {
                        case 0:
                            v = this.session.bagSlots[2];
                            break;
                        case 1:
                            if (this.session.characterType == 4) {
                                item = Texts.slotLabels[5];
                            }
                            v = this.session.bagSlots[4];
                            break;
                        case 2:
                            v = this.session.bagSlots[6];
                            break;
                        case 3:
                            v = this.session.bagSlots[8];
                            break;
                        case 4:
                            v = this.session.bagSlots[14];
                            break;
                    }
                    SlotButton row = btns[1 ];
                    int x = row.x;
                    if (k == this.highlightIndex)
                        x -= this.highlightOffset;
                    short rowY = row.y;
                    Renderer.drawItem(g, x, rowY + k * row.rowHeight, v,
                            k == row.selectedIndex, -1, item);
                }
                SlotButton dk1 = btns[3];
                Renderer.drawItem(g, dk1.x, dk1.y,
                        this.session.bagSlots[10], dk1.selectedIndex == 0, -1,
                        Texts.secondarySlotLabels[0]);
                y = 0 + 1;
                dk1 = this.slotGrid[config.model.y][3];
                Renderer.drawItem(g, dk1.x, dk1.y + 1 * dk1.rowHeight,
                        this.session.bagSlots[15], y == dk1.selectedIndex, -1,
                       Texts.lastSlotLabel);
                if (this.footer != null) {
                    SpawnerEntity ca = this.footer;
                    ca.drawChildren(g, ca.x, ca.y);
                }
                if (this.session.tinted)
                    g.setTint(-649022);
                this.session.drawSprites(g, this.width / 2, 170,
                        this.session.buildSequence(this.session.slots),
                        Device.instance().dataVersion / 4 % 6, this.session.armorValue,
                        true, false, session.compactHud, false);
                g.clearTint();
                Player p = this.session;
                int centerX = this.width / 2;
                try {
                    // The badge is drawn above the name by subtracting its measured height. A
                    // failure in the title or badge drawing is ignored, so the rest of the frame
                    // still draws.
                    int nameY = p.drawTitle(g, centerX, 115);
                    p.drawStatus(g, centerX,
                            p.drawBadge(g, centerX,
                                    nameY
                                    - p.measureBadge(
                                    g, centerX, nameY)));
                } catch (Exception e) {
                }
            } else if (h == 1 || h == 2) {
                this.paintGrid(g);
            } else if (h == 3) {
                drawPanel(g,
                        this.cells2[config.model.y][this.buttons2[0].selectedTab()]);
                // The message list is drawn only in this branch, h == 3, and the cell is chosen by
                // selectedTab(), which equals 3 at this point.
                for (i = 0; i < this.cells2[config.model.y][this.buttons2[0]
                        .selectedTab()].itemCount; ++i) {
                    if (!this.cells2[config.model.y][this.buttons2[0]
                            .selectedTab()].isRowVisible(i))
                        continue;
                    int y = this.cells2[config.model.y][this.buttons2[0]
                            .selectedTab()].rowHeight * i
                            + this.cells2[config.model.y][this.buttons2[0]
                            .selectedTab()].rowHeight / 2;
                   IconRenderer.drawIcon(g, 10, 0, 15, y, 3);
                    if (i == this.session.activeLine)
                       IconRenderer.drawIcon(g, 11, 0, 15, y, 3);
                    String how = this.session.messageLines[i].x;
                    // Every line except the first gets a duration suffix. A value of -1 means
                    // permanent, and any other value is taken as seconds and multiplied by 1000
                    // before date formatting.
                    if (i > 0) {
                        how = String.valueOf(how) + "c#yellow" + " ("
                                + Texts.durationLabel
                                + (this.session.messageLines[i].y != -1
                                ? AppUtils.formatDateSlash(
                                this.session.messageLines[i].y * 1000L)
                                : Texts.permanentLabel) + ")";
                    }
                    // The focused row is drawn one pixel right and one pixel down, which gives a
                    // pressed look.
                    if (this.cells2[config.model.y][this.buttons2[0]
                            .selectedTab()].focusIndex == i) {
                        Canvas2 c2 = g;
                        int n0 = 29;
                        int y2 = y + 1;
                        int n = 0;
                        int n2 = -1;
                        int n3 = 0;
                       TextRenderer.drawAndMeasure(TextRenderer.smallFont, c2, how, n0, y2,
                                n, n2, n3);
                    } else {
                        Canvas2 c2 = g;
                        int n0 = 28;
                        int y2 = y;
                        int n = 0;
                        int n2 = -1;
                        int n3 = 0;
                       TextRenderer.drawAndMeasure(TextRenderer.smallFont, c2, how, n0, y2,
                                n, n2, n3);
                    }
                }
                drawFrame(g);
                this.cells2[config.model.y][this.buttons2[0].selectedTab()]
                        .drawOverlay(g, this);
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

}
