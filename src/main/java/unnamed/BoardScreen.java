/*
 * A tabbed grid screen whose tabs each show items for one request kind and fetch that tab's
 * contents from GameClient the first time it is shown. The constructor maps the screen type to tab
 * labels and a per-tab kind table (SOCKET_MODE), builds the first tab's grid, then calls
 * reloadSelection, which marks any unbuilt tab as empty and sends its request. getFrames publishes
 * touch areas whose ids encode the action: 1001 for the tab list, 1002 for the grid, 2000+i for
 * cell i and 3000+i for its side area. applyAnimationFrame decodes these ids, and onUpdate and
 * drawContent work only on the selected tab.
 */
package unnamed;

import java.util.Vector;

public final class BoardScreen extends BaseScreen7 {

    /**
     * Request kind of the selected tab; reloadSelection replaces the constructor's type with
     * SOCKET_MODE[selected tab], and that value is what gets sent and passed to ActionPacket.
     */
    public byte kind;
    /**
     * Tab list built on the labels; its selected index picks the row of every per-tab array below.
     */
    public final ButtonManager cursor;

    public final Button2[][] itemWidgets;
    /**
     * Per-tab item arrays, indexed [tab][cell]; a null row means that tab has not been filled by
     * initGrid yet.
     */
    public final Item[][] items;

    /**
     * Per-cell touch bounds whose x/y are rewritten in getFrames to the on-screen position each
     * frame.
     */
    public final ListWidget[][] itemBounds;
    /**
     * One scrolling grid per tab, giving the origin, size, row count, column count and scroll
     * offset used for layout and drawing.
     */
    public final SlotButton[] grids2;

    public final String[] labels;
    /**
     * Maps a tab index to the kind requested for it, so its length must cover every index the tab
     * list can select.
     */
    public final byte[] SOCKET_MODE;

    /**
     * Cell size in pixels; initGrid in trial mode overwrites both, so layout and drawing must use
     * these fields rather than literals.
     */
    public int cellWidth = 102;
    public int cellHeight = 50;

    /**
     * Cell indices of the last side-area tap (picked) and cell tap (clicked); -1 means none, and
     * both are reset on every event and tab change.
     */
    public int pickedIndex = -1;
    public int clickedIndex = -1;

    /**
     * True for a tab whose items are not yet loaded; getFrames, onUpdate and drawContent then skip
     * the grid.
     */
    public final boolean[] emptyFlags;

    public BoardScreen(final BaseScreen acb, final byte type, final String title, final int defaultIndex) {
        super(acb, new String[] { title });
        openWindow(323);

        this.kind = type;
        int targetIndex = defaultIndex;

        // Chooses labels and the tab-to-kind table; single-title kinds get one tab, paged kinds
        // repeat the type once per tab, and paired or grouped kinds map each tab to a different
        // kind.
        switch (type) {
            case 0:
            case 1:
                labels = Texts.pairTabLabels;
                SOCKET_MODE = new byte[] {
                    0, 1
                };
                break;
            case 2:
            case 3:
                labels = Texts.pairTabLabels;
                SOCKET_MODE = new byte[] {
                    2, 3
                };
                break;
            case 4:
            case 5:
                labels = Texts.pairTabLabels;
                SOCKET_MODE = new byte[] {
                    4, 5
                };
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                labels = Texts.pageTabLabels;
                SOCKET_MODE = new byte[] {
                    type, type, type, type, type
                };
                break;
            case 18:
                labels = new String[] {
                    Texts.kind18Title
                };
                SOCKET_MODE = new byte[] {
                    type
                };
                break;
            case 8:
            case 20:
                // a negative index selects the default label set and starts on the first tab
                if (defaultIndex < 0) {
                    labels = Texts.defaultTabLabels;
                    targetIndex = 0;
                } else {
                    labels = Texts.pageTabLabels;
                }
                SOCKET_MODE = new byte[] {
                    type, type, type, type, type
                };
                break;
            // These five types share one tab set whose order is fixed, so tab 0 always requests
            // kind 37 and tab 2 kind 19 whichever of the five opened the screen.
            case 19:
            case 30:
            case 35:
            case 37:
            case 38:
                labels = Texts.groupTabLabels;
                SOCKET_MODE = new byte[] {
                    37, 38, 19, 30, 35
                };
                break;
            case 32:
                labels = new String[] {
                    Texts.kind32Title
                };
                SOCKET_MODE = new byte[] {
                    type
                };
                break;
            case 33:
                labels = new String[] {
                    Texts.kind33Title
                };
                SOCKET_MODE = new byte[] {
                    type
                };
                break;
            case 34:
                labels = new String[] {
                    Texts.kind34Title
                };
                SOCKET_MODE = new byte[] {
                    type
                };
                break;
            case 36:
                labels = new String[] {
                    Texts.kind36Title
                };
                SOCKET_MODE = new byte[] {
                    type
                };
                break;
            default:
                labels = null;
                SOCKET_MODE = null;
                break;
        }

        // Stored again here, and later used by applyAnimationFrame to push the action screen.
        this.screenManager = acb;

        // Tab-list id 1001 is the event type applyAnimationFrame checks to switch tabs.
        cursor = new ButtonManager(new ListModel(1001, labels), this);
        // All per-tab arrays are sized by the label count, so any tab index the list yields is a
        // valid row.
        emptyFlags = new boolean[labels.length];

        items = new Item[labels.length][];
        itemWidgets = new Button2[labels.length][];
        itemBounds = new ListWidget[labels.length][];
        grids2 = new SlotButton[labels.length];

        // Select first, then build that tab's grid, then reload; since initGrid fills the tab,
        // reloadSelection sends no request for it and only resets the picked and clicked indices.
        cursor.setSelected(targetIndex);
        initGrid(cursor.getSelected());
        reloadSelection();
    }

    @Override
    public final Vector getFrames() {
        final Vector widgets = super.getFrames();
        // Outside state 0 only the base frames are offered, so the grid cannot be touched then.
        if (gameState.state != 0) {
            return widgets;
        }

        // An unloaded tab exposes only the tab list, letting the user switch away while the
        // request is pending.
        if (emptyFlags[cursor.getSelected()]) {
            widgets.addElement(cursor.getHitArea());
            return widgets;
        }

        for (int i = 0; i < itemWidgets[cursor.getSelected()].length; i++) {
            final int tempX = grids2[cursor.getSelected()].x + itemWidgets[cursor.getSelected()][i].x;
            // Screen position of cell i is grid origin plus the widget offset minus scroll; e.g.
            // grid y 66, widget y 114 and scroll 50 give 130.
            final int tempY = grids2[cursor.getSelected()].y + itemWidgets[cursor.getSelected()][i].y - grids2[cursor.getSelected()].scrollOffset;

            // only cells lying fully inside the visible grid get touch areas
            if (AppUtils.isWithinBounds(grids2[cursor.getSelected()].x, grids2[cursor.getSelected()].y, grids2[cursor.getSelected()].x + grids2[cursor.getSelected()].width, grids2[cursor.getSelected()].y + grids2[cursor.getSelected()].height, tempX, tempY) && AppUtils.isWithinBounds(grids2[cursor.getSelected()].x, grids2[cursor.getSelected()].y, grids2[cursor.getSelected()].x + grids2[cursor.getSelected()].width, grids2[cursor.getSelected()].y + grids2[cursor.getSelected()].height, tempX + itemWidgets[cursor.getSelected()][i].width, tempY + itemWidgets[cursor.getSelected()][i].height)) {

                // The shared bound object is moved to the computed spot so the Message2 built
                // below and its hit test agree.
                itemBounds[cursor.getSelected()][i].x = (short) tempX;
                itemBounds[cursor.getSelected()][i].y = (short) tempY;

                // Cell i reports event 2000+i, which applyAnimationFrame turns back into
                // clickedIndex.
                widgets.addElement(
                    new Message2(
                        2000 + i, itemBounds[cursor.getSelected()][i].x, itemBounds[cursor.getSelected()][i].y, itemBounds[cursor.getSelected()][i].x + itemBounds[cursor.getSelected()][i].width, itemBounds[cursor.getSelected()][i].y + itemBounds[cursor.getSelected()][i].height, itemBounds[cursor.getSelected()][i], this
                    )
                );

                // The side area, id 3000+i, sits along the grid's left edge in the trial
                // one-column layout and just left of the cell otherwise.
                if (GameConfig2.isTrialPeriod()) {
                    widgets.addElement(
                        new Message2(
                            3000 + i, grids2[cursor.getSelected()].x + 5, tempY - 3, grids2[cursor.getSelected()].x + 33, tempY + 25, grids2[cursor.getSelected()], this
                        )
                    );
                } else {
                    widgets.addElement(
                        new Message2(
                            3000 + i, tempX - 35, tempY - 9, tempX - 7, tempY + 19, grids2[cursor.getSelected()], this
                        )
                    );
                }

            }
        }
        // The tab list is not drawn in trial mode, so it gets no touch area either.
        if (!GameConfig2.isTrialPeriod()) {
            widgets.addElement(cursor.getHitArea());
        }
        // Added last, the whole-grid area with id 1002 catches touches not taken by a cell.
        widgets.addElement(
            new Message2(
                1002, grids2[cursor.getSelected()].x, grids2[cursor.getSelected()].y, grids2[cursor.getSelected()].x + grids2[cursor.getSelected()].width, grids2[cursor.getSelected()].y + grids2[cursor.getSelected()].height, grids2[cursor.getSelected()], this
            )
        );

        return widgets;
    }

    public final void reloadSelection() {
        clickedIndex = -1;
        pickedIndex = -1;

        // Must run before the request below, which sends this kind.
        kind = SOCKET_MODE[cursor.getSelected()];
        // A tab whose items are absent is flagged empty and requested only once per visit; a tab
        // filled by initGrid sends nothing.
        if (items[cursor.getSelected()] == null) {
            emptyFlags[cursor.getSelected()] = true;
            // Paged kinds send the one-based tab number with the kind, e.g. type 9 on tab 2 sends
            // (9, 3); every other kind sends only the kind.
            switch (kind) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    GameClient.current()
                    .sendIntPair(kind, cursor.getSelected() + 1);
                    break;
                default:
                    GameClient.current()
                    .sendRequest(kind);
                    break;
            }
        }
    }

    @Override
    public final void onStateChanged(final int deltaHeight) {
        super.onStateChanged(deltaHeight);
        // The null check covers a call made before the constructor has assigned cursor; when state
        // returns to 0 the current tab is reselected and its request resent if it is still
        // unloaded.
        if (cursor != null && gameState.state == 0) {
            cursor.setSelected(cursor.getSelected());
            reloadSelection();
        }
    }

    @Override
    public final void applyAnimationFrame(final Message2 evt, final int extDist, final int intDist) {
        try {
            super.applyAnimationFrame(evt, extDist, intDist);
            if (gameState.state != 0) {
                return;
            }

            // Both picked and clicked are cleared first, so at most one of them is set after a
            // given event.
            clickedIndex = -1;
            pickedIndex = -1;

            if (!emptyFlags[cursor.getSelected()]) {
                final int eventId = evt.type;

                // 3000 is tested before 2000 because side-area ids also pass the >= 2000 test.
                if (eventId >= 3000) {
                    pickedIndex = eventId - 3000;
                    activeMenu = Renderer.createItemPanel(
                        this, evt, items[cursor.getSelected()][pickedIndex]
                    );
                } else if (eventId >= 2000) {
                    // Opens an action screen for the tapped item, carrying the current kind.
                    clickedIndex = eventId - 2000;
                    this.screenManager.push(
                        new ActionPacket(this.screenManager, items[cursor.getSelected()][clickedIndex], kind)
                    );
                }
            }

            // Tab switches work even when the current tab is empty; a negative highlighted row
            // means no row was hit and is ignored.
            if (evt.type == 1001) {
                final int rowIndex = evt.source.highlightedIndex;
                if (rowIndex >= 0) {
                    cursor.setSelected(rowIndex);
                    reloadSelection();
                }
            }
        } catch (final Exception e) {
            // errors while handling an event are ignored
        }
    }

    @Override
    public final void onUpdate() {
        // The base update is skipped in trial mode.
        if (!GameConfig2.isTrialPeriod()) {
            super.onUpdate();
        }

        if (gameState.state != 0) {
            return;
        }

        cursor.update();

        // Only the tab list updates while the tab is empty; grid widgets may not exist yet.
        if (emptyFlags[cursor.getSelected()]) {
            return;
        }

        grids2[cursor.getSelected()].refresh();
 
        for (int i = 0; i < itemWidgets[cursor.getSelected()].length; i++) {
            itemWidgets[cursor.getSelected()][i].onUpdate();
            itemBounds[cursor.getSelected()][i].refresh();
            // A cell widget is highlighted exactly while its touch bound has a selected index.
            if (itemBounds[cursor.getSelected()][i].selectedIndex != -1) {
                itemWidgets[cursor.getSelected()][i].highlighted = true;
            } else {
                itemWidgets[cursor.getSelected()][i].highlighted = false;
            }
        }

        // For kinds 4 and 5, when actionCount2 is 3, the sound manager is moved to x+80 for
        // itemCount 0 or to the right edge minus 10 for itemCount 1; other counts leave it.
        if (GameClient.current().actionCount2 == 3) {
            switch (kind) {
                case 4:
                case 5:
                    if (GameClient.current().itemCount == 0) {
                        GameConfig2.getInstance().soundManager.moveTo(x + 80, y);
                    } else if (GameClient.current().itemCount == 1) {
                        GameConfig2.getInstance().soundManager.moveTo(x + width - 10, y);
                    }
                    break;
            }
        }
    }

    public final void initGrid(final int index) {
        // Fills a tab only once; a tab that already has items keeps them and its empty flag.
        if (items[cursor.getSelected()] == null) {
            emptyFlags[index] = false;
            // One cell per element of allSprites at call time; a list with no elements gives a
            // zero-length tab that drawContent shows as the empty text.
            items[index] = new Item[GameClient.current().allSprites.size()];
            if (!GameConfig2.isTrialPeriod()) {
                // Three columns of 102x50 cells in a 306x150 viewport at (10, 66); the row count
                // rounds up, e.g. 7 items give 3 rows.
                grids2[index] = new SlotButton(
                    (byte) 1, 10, 66, cellWidth * 3, cellHeight * 3, cellHeight, AppUtils.ceilDiv(items[index].length, 3), 3
                );

                itemWidgets[index] = new Button2[items[index].length];
                itemBounds[index] = new ListWidget[items[index].length];

                // Running cell index over the row-major walk; the double break stops at the item
                // count, so a last row is left partly filled, e.g. 7 items fill the first cell of
                // row 3 only.
                int ng = 0;
                for (int i = 0; i < grids2[index].rowCount; i++) {
                    int y = i * cellHeight;
                    for (int k = 0; k < grids2[index].columns; k++) {
                        int x = k * cellWidth;
                        items[index][ng] = (Item) GameClient.current().allSprites.elementAt(ng);
                        itemWidgets[index][ng] = new Button2(x + 40, y + 14, 1000, items[index][ng].getBonusId(), "", this);

                        itemBounds[index][ng] = new CellWidget(
                            0, 0, itemWidgets[index][i].width, itemWidgets[index][i].height, itemWidgets[index][i].height, grids2[index]
                        );

                        ng++;
                        if (ng >= itemWidgets[index].length) {
                            break;
                        }
                    }
                    if (ng >= itemWidgets[index].length) {
                        break;
                    }
                }

            } else {
                // Trial mode uses one wide column: width becomes 306 and height 40, so the
                // 160-pixel viewport at (10, 51) shows four rows and each item is its own row.
                cellWidth *= 3;
                cellHeight = 40;

                grids2[index] = new SlotButton(
                    (byte) 1, 10, 51, cellWidth, cellHeight * 4, cellHeight, items[index].length, 1
                );
                itemWidgets[index] = new Button2[items[index].length];
                itemBounds[index] = new ListWidget[items[index].length];

                int ng = 0;
                for (int i = 0; i < grids2[index].rowCount; i++) {
                    int y = i * cellHeight;
                    for (int k = 0; k < grids2[index].columns; k++) {
                        int x = k * cellWidth;
                        items[index][ng] = (Item) GameClient.current().allSprites.elementAt(ng);
                        // The widget sits 60 pixels in from the cell's right edge instead of at
                        // x+40.
                        itemWidgets[index][ng] = new Button2(x + cellWidth - 60, y + 8, 1000, items[index][ng].getBonusId(), "", this);

                        itemBounds[index][ng] = new CellWidget(0, 5, itemWidgets[index][i].width, itemWidgets[index][i].height, itemWidgets[index][i].height, grids2[index]);

                        ng++;
                        if (ng >= itemWidgets[index].length) {
                            break;
                        }
                    }
                    if (ng >= itemWidgets[index].length) {
                        break;
                    }
                }

            }
        }
    }

    @Override
    public final void drawContent(final Canvas2 j) {
        super.drawContent(j);
        if (gameState.state != 0) {
            return;
        }

        if (!GameConfig2.isTrialPeriod()) {
            cursor.draw(j);
        }

        // The tab list is still drawn above while the tab is empty, but no grid.
        if (emptyFlags[cursor.getSelected()]) {
            return;
        }

        // A loaded tab with no items shows the centered empty text in place of the grid.
        if (items[cursor.getSelected()].length == 0) {
            TextRenderer.drawWaveSimple(
                TextRenderer.mediumFont, j, Texts.emptyListText, this.width / 2, (this.height / 2) + 10, 2, -2560, 2, 1
            );
            return;
        }
        if (kind == 38) {
            TextRenderer.drawDefault(
                j, Texts.kind38Hint, getInnerWidth() / 2 + 4, this.height - 16, 2, -2560
            );
        }

        // The cell loop is drawn between paintSprite and drawScene on the selected grid.
        paintSprite(
            j, grids2[cursor.getSelected()]
        );

        int ng = 0;
        for (int i = 0; i < grids2[cursor.getSelected()].rowCount; i++) {
            int y = i * cellHeight;
            for (int k = 0; k < grids2[cursor.getSelected()].columns; k++) {
                int x = k * cellWidth;
                int linePosX;
                int linePosY;

                // Only rows the grid reports visible are drawn, but ng still advances for hidden
                // ones so it stays equal to row*columns+column.
                if (grids2[cursor.getSelected()].isRowVisible(i)) {
                    j.setColor(-2965602);
                    drawFrameWithFlag(j, x, y, cellWidth - 2, cellHeight - 2, 61, 55, 56);
                    j.save();

                    Renderer.drawItemSimple(
                        j, x + 5, y + 5, items[cursor.getSelected()][ng], (pickedIndex == ng)
                    );
                    
                    // The translation after drawItemSimple is kept so resetOrigin can move to the
                    // widget and later come back to it.
                    linePosX = j.translateX;
                    linePosY = j.translateY;
                    
                    // Trial layout puts name and level beside the icon; otherwise the name goes
                    // below the icon at y+39 and the level is drawn 6 pixels above the widget,
                    // after moving the origin to it.
                    if (GameConfig2.isTrialPeriod()) {
                        TextRenderer.drawPlainAlt(
                            TextRenderer.titleFont, j, AppUtils.capitalizeTruncate(28, items[cursor.getSelected()][ng].getDefinition().name), x + 40, y + 11, 0, -6488, -10275328
                        );
                        TextRenderer.drawPlainAlt(
                            TextRenderer.titleFont, j, Texts.levelLabel + " " + AppUtils.formatIntThousands(items[cursor.getSelected()][ng].getEffectiveLevel()), x + 40, y + 23, 0, -1, -11184811
                        );
                        resetOrigin(
                            j, itemWidgets[cursor.getSelected()][ng].x + linePosX, itemWidgets[cursor.getSelected()][ng].y + linePosY
                        );
                    } else {
                        TextRenderer.drawPlainAlt(
                            TextRenderer.titleFont, j, AppUtils.capitalizeTruncate(28, items[cursor.getSelected()][ng].getDefinition().name), x + 5, y + 28 + 11, 0, -6488, -10275328
                        );
                        resetOrigin(
                            j, itemWidgets[cursor.getSelected()][ng].x + linePosX, itemWidgets[cursor.getSelected()][ng].y + linePosY
                        );
                        TextRenderer.drawPlainAlt(
                            TextRenderer.titleFont, j, Texts.levelLabel + " " + AppUtils.formatIntThousands(items[cursor.getSelected()][ng].getEffectiveLevel()), 0, -6, 0, -1, -11184811
                        );
                    }
                    itemWidgets[cursor.getSelected()][ng].drawContent(j);
                    // Restores the saved translation so the next cell's x and y are measured from
                    // the same origin.
                    resetOrigin(j, linePosX, linePosY);
                }
                ng++;
                if (ng >= itemWidgets[cursor.getSelected()].length) {
                    break;
                }
            }
            if (ng >= itemWidgets[cursor.getSelected()].length) {
                break;
            }
        }
        // The grid is drawn after drawScene.
        drawScene(j);
        grids2[cursor.getSelected()].draw(
            j, this
        );
    }
}
