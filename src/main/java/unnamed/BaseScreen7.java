/*
 * Builds a tabbed cell window whose last tab shows the active creature's effects as a grid of
 * cells, three stat boxes, a menu button, a cancel button and an info panel. The constructor sends
 * a packet holding a count, lays out the tabs with the bag label last, creates the widgets once
 * and sizes the grid through rebuildGrid, which first calls refreshCells to pick the cell array.
 * onUpdate rebuilds the grid whenever its capacity drifts from the effects length.
 * applyAnimationFrame and openCellMenu turn taps into item panels and option lists, and the
 * choices made in those lists come back through onEvent as codes from 30000 that are sent as
 * packets. Throughout, the last tab index from getTabCount is compared against
 * BaseScreen.activeType to decide whether the grid is live.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public class BaseScreen7 extends BaseScreen5 {
    /**
     * The three stat boxes, created in the constructor unless the screen is trial-only; getFrames
     * makes them tappable and drawContent fills them with experience, energy and attack cooldown.
     */
    public final ListWidget[] buttons;
    /**
     * Its checked flag is what isInfoShown reports; it stays null on a trial-only screen, and
     * isInfoShown allows for that.
     */
    public SwitchListItem infoPanel;
    /**
     * True only after applyCells has received the effects array itself; refreshCells reads it to
     * decide whether to build a fresh array.
     */
    public boolean usingDefaultCells;
    /**
     * The items drawn in the grid, indexed row by row: either the creature's effects array itself
     * or a new array copied from tempCells in refreshCells.
     */
    public Item[] cells;
    /**
     * rebuildGrid replaces grids[0] with a new object instead of resizing it, so a reference kept
     * to the old grid no longer matches the screen.
     */
    public final SlotButton[] grids;
    /**
     * Its y also places the info panel and, in drawContent, the count label 19 pixels above it.
     */
    public Button2 menuButton;
    public Button2 cancelButton;
    /**
     * Written only by the 5001 and 5002 cases of applyAnimationFrame.
     */
    public int mode;
    /**
     * In refreshCells only the applyCells call runs between clearing this vector and copying it
     * into cells, so whatever is copied has to be added by an override of applyCells.
     */
    public final Vector tempCells;
    public int flags;
    // which of the screen's own slots the open item panel is for, 1-based (0: none); 1 to 4 offer
    // Remove (ItemActionHandler)
    public int stage;

    public BaseScreen7(BaseScreen owner, String[] MonsterOptionList) {
        super(owner);
        // The final arrays and the vector are created before the try blocks, so they exist even if
        // a later step throws.
        this.buttons = new ListWidget[3];
        this.grids = new SlotButton[1];
        this.tempCells = new Vector();
        try {
            // Sends the combined size of the effect, slot and bag requirement lists.
            int total = 0;
            for (int i = 0; i < Creature.getActiveCreature().effects.length; i += 1) {
                if (Creature.getActiveCreature().effects[i] != null) {
                    total++;
                    total += Creature.getActiveCreature().effects[i].requirementList.length();
                }
            }
            for (int i = 0; i < Creature.getActiveCreature().slots.length; i += 1) {
                if (Creature.getActiveCreature().slots[i] != null) {
                    // Each non-null effect, slot and bag entry counts once, plus the length of its
                    // requirement list. For example, two effects with lists of length 3 and 0 give
                    // 1+3 + 1+0 = 5.
                    total++;
                    total += Creature.getActiveCreature().slots[i].requirementList.length();
                }
            }
            // bagSlots2 is not counted here, although refreshCells passes it to applyCells.
            for (int i2 = 0; i2 < Creature.getActiveCreature().bagSlots.length; i2 += 1) {
                if (Creature.getActiveCreature().bagSlots[i2] != null) {
                    total++;
                    total += Creature.getActiveCreature().bagSlots[i2].requirementList.length();
                }
            }
            // Any exception while counting or sending is swallowed. In that case no packet goes
            // out and the constructor still builds the screen.
            Packet packet = new Packet((byte) -56);
            // A creature with no non-null entries sends a total of 0.
            packet.writeVarInt(total);
            packet.send();
        } catch (Exception ignored) {
        }
        // An exception anywhere in this block ends the layout at that point and leaves the later
        // widgets unset, but the constructor still returns a screen.
        try {
            // cells starts out as the effects array itself; rebuildGrid may replace it later
            // through refreshCells.
            this.cells = Creature.getActiveCreature().effects;
            openWindow(299);
            ListModel data = new ListModel(-1000);
            // With no option list, the menu holds only the bag label. A trial-only screen uses the
            // caller's list unchanged. Otherwise the list is copied and the bag label is added as
            // the last option.
            if (MonsterOptionList == null) {
                data.items = new String[]{Labels.bagLabel};
            } else if (isTrialOnly()) {
                data.items = MonsterOptionList;
            } else {
                // For example, the titles {A, B} become {A, B, bag label}, so the bag tab is index
                // 2, which is the value getTabCount returns.
                data.items = new String[(MonsterOptionList.length + 1)];
                for (int i3 = 0; i3 < MonsterOptionList.length; ++i3) {
                    final String[] strArr = data.items;
                    final int index = i3;
                    strArr[index] = MonsterOptionList[index];
                }
                data.items[MonsterOptionList.length] = Labels.bagLabel;
            }
            // The value 92 is used for up to three options and 66 for more. Four options therefore
            // get the smaller value.
            final int amount = (data.items).length;
            // Three options pass 92 * 3 = 276 to the strip, and four pass 66 * 4 = 264.
            if (amount <= 3) {
                layoutOptions(data, 92, amount);
            } else {
                layoutOptions(data, 66, amount);
            }
            // The menu button is created before the info panel because the panel's y position
            // comes from the menu button. The null checks keep widgets from being added twice.
            if (!isTrialOnly()) {
                if (this.menuButton == null) {
                    (this.menuButton = addOption(this.width - 52, this.height - 28, 0, -8, Labels.menuLabel, this)).setSize(45, this.menuButton.height);
                    // Each widget is registered on the last tab, the bag tab, so it shows only
                    // there.
                    addWidget(this.menuButton, getTabCount());
                }
                if (this.infoPanel == null) {
                    this.infoPanel = addTable(85, this.menuButton.y + 3, 1093, Labels.infoLabel, this);
                    addWidget(this.infoPanel, getTabCount());
                }
                if (this.cancelButton == null) {
                    (this.cancelButton = addOption(this.width - 100, this.height - 28, 5000, -28, Labels.cancelLabel, this)).setSize(45, this.menuButton.height);
                    addWidget(this.cancelButton, getTabCount());
                }
                // The grid is rebuilt before the buttons are laid out. That also refreshes the
                // cell list the grid is sized from.
                this.rebuildGrid();
                // The boxes at x 7, 103 and 199, each 93 wide, stand side by side with a 3-pixel
                // gap (7 + 93 + 3 = 103); buttons[1] is the leftmost although its index is 1.
                this.buttons[0] = new ListWidget((byte) 0, 103, 32, 93, 18, 93, 1);
                this.buttons[1] = new ListWidget((byte) 0, 7, 32, 93, 18, 93, 1);
                this.buttons[2] = new ListWidget((byte) 0, 199, 32, 93, 18, 93, 1);
                // The shop and tutorial screens do not get the initial selection from the option
                // data: its chosen tab (the first), not its id (-1000), which the screens' own
                // onStateChanged (BuildMenuScreen) would select.
                if (!(this instanceof ShopScreen) && !(this instanceof TutorialScreen)) {
                    this.onStateChanged(data.selectedIndex);
                }
            }
            // During the trial period the three widgets are hidden and the three buttons are
            // stacked vertically 26 pixels apart. This replaces the horizontal row set above.
            if (GameConfig2.isTrialPeriod()) {
                this.cancelButton.hidden = true;
                this.menuButton.hidden = true;
                this.infoPanel.hidden = true;
                this.buttons[0] = new ListWidget((byte) 0, 12, 37, 78, 18, 78, 1);
                this.buttons[1] = new ListWidget((byte) 0, 12, 63, 78, 18, 78, 1);
                this.buttons[2] = new ListWidget((byte) 0, 12, 89, 78, 18, 78, 1);
            }
        } catch (Exception ignored2) {
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Each pending item is put back into its creature area at the index given by its own
        // nextId, and then its pending entry is cleared. Entries that are already null are
        // skipped.
        if (this.pendingCells != null) {
            for (int i = 0; i < this.pendingCells.length; ++i) {
                if (this.pendingCells[i] != null) {
                    // capacity chooses which area of the creature receives the item, and nextId is
                    // the index inside that area, so nextId must lie within that area's bounds.
                    final Item[] areaByType = Creature.getActiveCreature().getAreaByType(this.pendingCells[i].capacity);
                    final Item item = this.pendingCells[i];
                    areaByType[item.nextId] = item;
                    // Clearing the entry keeps a later reset from writing the same item back a
                    // second time.
                    this.pendingCells[i] = null;
                }
            }
        }
        // The pending slot is restored only on CharacterScreen or Engineer instances.
        if (this.pendingSlot != null && this.pendingSlot[0] != null && ((Object) this instanceof CharacterScreen || this instanceof Engineer)) {
            final Item[] areaByType2 = Creature.getActiveCreature().getAreaByType(this.pendingSlot[0].capacity);
            final Item item2 = this.pendingSlot[0];
            areaByType2[item2.nextId] = item2;
            this.pendingSlot[0] = null;
        }
    }

    @Override
    public Vector getFrames() {
        final Vector widgets = super.getFrames();
        // For screen types of 0 or less, the first inherited widget is dropped.
        if (this.getTabCount() <= 0) {
            widgets.removeElementAt(0);
        }
        // Only on the bag tab are the grid and boxes added, so taps on other tabs never produce
        // these message types.
        if (BaseScreen.activeType == this.getTabCount() && !this.isTrialOnly()) {
            // The grid widget uses id 5001 and the buttons use 5003, 5004 and 5005. onClick
            // dispatches on these ids.
            widgets.addElement(this.grids[0].createMessage(5001, this));
            for (int i = 0; i < this.buttons.length; ++i) {
                widgets.addElement(this.buttons[i].createMessage(i + 5003, this));
            }
        }
        return widgets;
    }

    /**
     * Not final, so an override decides what refreshCells sees; this base version acts only when
     * given the effects array.
     */
    public void applyCells(final Item[] array) {
        // Arrays inherit identity equals, so this matches only the effects array itself, not an
        // array with the same contents. Only then are the cells set and the default flag raised.
        if (array.equals(Creature.getActiveCreature().effects)) {
            this.cells = array;
            this.usingDefaultCells = true;
        }
    }

    public final boolean isInfoShown() {
        return this.infoPanel != null && this.infoPanel.checked;
    }

    @Override
    public void onEvent(final int i, final Object actionData, final Event2 caller) {
        // Codes from 30000 come from the option lists built by openCellMenu, whose model id is the
        // item's nextId, and lower codes are ignored. For example, code 30001 on an item with
        // nextId 4 sends 4, then 1, then the model's amount.
        if (i >= 30000) {
            try {
                final ListModel data = (ListModel) actionData;
                final int optionIndex = i - 30000;
                final Packet packet = new Packet((byte) -25);
                final int slot = data.id;
                packet.writeVarInt(slot);
                packet.writeHeaderInt(optionIndex);
                packet.writeHeaderInt(data.amount);
                packet.send();
                // After the packet is sent, a fortification in the chosen effect slot triggers
                // power() and clears the session's active target.
                if (Creature.getActiveCreature().effects[slot] != null && Creature.getActiveCreature().effects[slot].isFortification()) {
                    Creature.getActiveCreature().onReady();
                    GameClient.current().activeTarget = null;
                }
            } catch (Exception ignored) {
                Random random = AppUtils.random;
            }
        }
    }

    @Override
    public void applyAnimationFrame(final Message2 event, final int x, final int y) {
        super.applyAnimationFrame(event, x, y);
        // Every case below belongs to the bag tab, so on other tabs only the strip handling in
        // super runs.
        if (BaseScreen.activeType != this.getTabCount()) {
            return;
        }
        final ListWidget button = event.source;
        final Item item;
        switch (event.type) {
            case 5001: {
                this.mode = 0;
                this.selectButton(button, button.selectedIndex);
                // The index is checked against the cell array's bounds. An out-of-range index
                // returns without opening a panel.
                if (button.selectedIndex >= 0 && this.cells.length > button.selectedIndex) {
                    item = this.cells[button.selectedIndex];
                    break;
                }
                return;
            }
            case 5002: {
                this.mode = 1;
                this.selectButton(button, button.selectedIndex);
                // This path only rejects negative indices. The upper bound is left to the size of
                // inventoryE.
                if (button.selectedIndex >= 0) {
                    item = Creature.getActiveCreature().defense2[button.selectedIndex];
                    break;
                }
                return;
            }
            // A message of type 5000 sends request 97 through the client and opens nothing.
            case 5000: {
                GameClient.current().sendRequest(97);
                return;
            }
            // Type 0 sends a packet holding a single header int of 0; a failure to build or send
            // it is swallowed.
            case 0: {
                GameClient.current();
                try {
                    final Packet packet = new Packet((byte) 117);
                    packet.writeHeaderInt(0);
                    packet.send();
                } catch (Exception ex) {
                    Random random = AppUtils.random;
                }
                return;
            }
            // The box taps show a text panel 30 pixels to the right of the box for 60 ticks; 5003
            // shows it only for a non-negative selection, while 5004 to 5006 show it every time.
            case 5003: {
                this.selectButton(button, button.selectedIndex);
                if (button.selectedIndex >= 0) {
                    this.activeMenu = Renderer.createTextPanel(button.x + 30, button.y, 30, Labels.hintLabels[0], this);
                    this.activeMenu.displayTicks = 60;
                }
                return;
            }
            case 5006: {
                this.selectButton(button, button.selectedIndex);
                (this.activeMenu = Renderer.createTextPanel(button.x + 30, button.y, 30, new StringBuilder().append("c#yellow").append(Labels.highlightLabels[1]).toString(), this)).displayTicks = 60;
                return;
            }
            case 5005: {
                this.selectButton(button, button.selectedIndex);
                this.activeMenu = Renderer.createTextPanel(button.x + 30, button.y, 30, Labels.hintLabels[1], this);
                this.activeMenu.displayTicks = 60;
                return;
            }
            case 5004: {
                this.selectButton(button, button.selectedIndex);
                this.activeMenu = Renderer.createTextPanel(button.x + 30, button.y, 30, new StringBuilder().append("c#yellow").append(Labels.highlightLabels[0]).toString(), this);
                this.activeMenu.displayTicks = 60;
                return;
            }
            default:
                return;
        }
        // This is reached only from the 5001 and 5002 cases, which break out of the switch with an
        // item assigned.
        // The open menu closes first, as an empty cell (no item) opens none in its place.
        this.removeComponent(this.activeMenu);
        // The new panel is stored in activeMenu, so only one menu is open at a time.
        this.activeMenu = Renderer.createGridItemPanel(event, this, item);
    }

    public final void openCellMenu(final Item item, final String s) {
        // The menu is keyed by the item's nextId, which also serves as its grid index.
        final ListModel data = new ListModel(item.nextId);
        // Each semicolon-separated part becomes one option with code 30000+i. For example, "a;b"
        // yields codes 30000 and 30001.
        final String[] splitString = AppUtils.splitString(s, ";");
        // items and ids run in parallel, with one short id for each option.
        data.items = new String[splitString.length];
        data.ids = new short[splitString.length];
        for (int i = 0; i < splitString.length; ++i) {
            data.items[i] = splitString[i];
            data.ids[i] = (short)(i + 30000);
        }
        final SlotButton grid = this.grids[0];
        grid.selectedIndex = item.nextId;
        // An index outside rows*cols leaves the grid selection set but opens no menu.
        if (grid.selectedIndex < 0 || grid.selectedIndex >= grid.rowCount * grid.columns) {
            return;
        }
        grid.refresh();
        // In the default layout the index runs row by row. For example, index 20 with 9 columns
        // gives col 2 and row 2, minus the scroll when the scroll is not negative.
        int col = grid.selectedIndex % grid.columns;
        int row = grid.selectedIndex / grid.columns - ((grid.scrollRow >= 0) ? grid.scrollRow : 0);
        // In layout mode 0 the index is split by rowCount instead, and the scroll shifts the
        // column rather than the row.
        if (grid.orientation == 0) {
            // For example, with rowCount 4 and a scroll of 0, index 20 gives col 20 % 4 = 0 and
            // row 20 / 4 = 5.
            col = grid.selectedIndex % grid.rowCount - ((grid.scrollRow >= 0) ? grid.scrollRow : 0);
            row = grid.selectedIndex / grid.rowCount;
        }
        // The list opens one cell to the right of the chosen cell.
        this.activeMenu = Renderer.createOptionList(grid.x + grid.rowHeight + col * grid.rowHeight, grid.y + row * grid.rowHeight, this, data);
    }

    public void selectButton(final ListWidget button, final int index) {
        // Every grid's selection is cleared before the new index is stored, so at most one
        // selection remains.
        for (int i = 0; i < this.grids.length; ++i) {
            this.grids[i].selectedIndex = -1;
        }
        button.selectedIndex = index;
    }

    // Minimal: ends this screen's part of the tutorial (BuildQueuePanel at steps 11 and 13,
    // Forester at step 11); what the original did here is not known, so nothing happens yet.
    public final void completeStep() {
    }

    /**
     * True only for a BoardScreen during the trial period; every other screen keeps the full
     * layout even in the trial period.
     */
    public final boolean isTrialOnly() {
        return this instanceof BoardScreen && GameConfig2.isTrialPeriod();
    }

    public final void refreshCells() {
        // The default flag is reset first, so applyCells decides whether the effects array is used
        // directly. If it is not, a new array of the same length is filled from tempCells.
        this.tempCells.clear();
        this.usingDefaultCells = false;
        this.applyCells(Creature.getActiveCreature().effects);
        if (!this.usingDefaultCells) {
            this.cells = new Item[Creature.getActiveCreature().effects.length];
            // The loop copies tempCells.size() entries into an array sized by the effects length,
            // so tempCells must not hold more entries than there are effects.
            for (int i = 0; i < this.tempCells.size(); ++i) {
                this.cells[i] = (Item)this.tempCells.get(i);
            }
        }
        // These calls change the cells only when the passed array is the effects array itself.
        this.applyCells(Creature.getActiveCreature().slots);
        this.applyCells(Creature.getActiveCreature().bagSlots);
        this.applyCells(Creature.getActiveCreature().bagSlots2);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // The grid is rebuilt whenever its capacity no longer matches the number of effect slots,
        // for example after the effect array is resized.
        if (this.grids[0].rowCount * this.grids[0].columns != Creature.getActiveCreature().effects.length) {
            this.rebuildGrid();
        }
        // Layouts update only on the bag tab, where the grid is shown.
        if (BaseScreen.activeType == this.getTabCount()) {
            for (int i = 0; i < this.grids.length; ++i) {
                this.grids[i].updateLayout();
            }
        }
    }

    public final void rebuildGrid() {
        // refreshCells runs first because the row count is taken from the new cells length.
        this.refreshCells();
        if (!GameConfig2.isTrialPeriod()) {
            // The row count rounds up. For example, 20 cells in 9 columns give 3 rows, and in the
            // 6-column trial layout they give 4 rows.
            this.grids[0] = new SlotButton((byte) 1, 7, 53, 288, 160, 32, AppUtils.ceilDiv(this.cells.length, 9), 9);
        } else {
            // The trial grid has 6 columns at x 97, to the right of the stacked boxes at x 12 that
            // are 78 wide (12 + 78 = 90).
            this.grids[0] = new SlotButton((byte) 1, 97, 37, 192, 192, 32, AppUtils.ceilDiv(this.cells.length, 6), 6);
        }
    }

    // on the bag tab: 0 while a cell of the bag grid is chosen (5001), 1 for the worn items (5002)
    public int getSelection() {
        return this.mode;
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        boolean trialPeriod = GameConfig2.isTrialPeriod();
        ListWidget[] buttons = this.buttons;
        SlotButton[] grids = this.grids;
        // Trial frame branch. It draws the grid the same way as the main branch below but without
        // the count label.
        if (trialPeriod && !isTrialOnly()) {
            drawFrame(canvas, this.x, this.y, this.width, this.height, Labels.titleLabel[0], (byte) 2, false);
            if (BaseScreen.activeType == this.getTabCount()) {
                // The clip origin is saved here so that the final resetOrigin can undo the offsets
                // set for the grid and the boxes.
                int clipX = canvas.clipX;
                int clipY = canvas.clipY;
                drawGridFrame(canvas, grids[0]);
                Vector cellsV = new Vector();
                Vector emptySlots = new Vector();
                Vector fillerSlots = new Vector();
                Vector abilitySprites = new Vector();
                // First pass: each cell in a visible row is drawn, and the effect at the same
                // index is sorted into the non-null or the null list; that index reuses the grid
                // index.
                for (int r = 0; r < grids[0].rowCount; r++) {
                    for (int c = 0; c < grids[0].columns; c++) {
                        // Cells are read row by row, so the cell array must hold at least
                        // rowCount*colCount entries.
                        int index = (grids[0].columns * r) + c;
                        Item cell = this.cells[index];
                        if (cell != null) {
                            cellsV.add(cell);
                        }
                        Item abilityItem = Creature.getActiveCreature().effects[index];
                        if (abilityItem != null) {
                            // Non-null effects are gathered here and null ones separately. The
                            // nulls are added to the list only when the counts differ.
                            emptySlots.add(abilityItem);
                        } else {
                            fillerSlots.add(abilityItem);
                        }
                        if (grids[0].isRowVisible(r)) {
                            // An inactive sprite is removed from its item for good; a live one
                            // advances a frame, moves to the cell's corner and is queued to be
                            // drawn after all items.
                            if (!(cell == null || cell.tertiarySubItem == null)) {
                                if (cell.tertiarySubItem.isInactive()) {
                                    cell.tertiarySubItem = null;
                                } else {
                                    cell.tertiarySubItem.advanceFrame();
                                    cell.tertiarySubItem.setPosition(grids[0].rowHeight * c, grids[0].rowHeight * r);
                                    abilitySprites.add(cell.tertiarySubItem);
                                }
                            }
                            // The cell is drawn highlighted when its index is the grid's
                            // selection.
                            Renderer.drawItemSimple(canvas, grids[0].rowHeight * c, grids[0].rowHeight * r, cell, index == grids[0].selectedIndex);
                            if (index >= Creature.getActiveCreature().emitCode) {
                                // Cells at or beyond emitCode get an extra highlight.
                                CacheKeys.drawSlot(canvas, -23, 0, (grids[0].rowHeight * c) + 1, (grids[0].rowHeight * r) + 1, 27, 27);
                            }
                        }
                    }
                }
                // For example, 5 non-null effects against 5 non-null cells skip the nulls, while 5
                // against 4 append the nulls after the effects. When cells is the effects array
                // itself the counts match and removeAll empties the list, so the second pass draws
                // nothing.
                if (emptySlots.size() != cellsV.size()) {
                    emptySlots.addAll(fillerSlots);
                }
                // Effects already shown as cells are removed. The remaining effects then fill
                // empty cells in grid order.
                emptySlots.removeAll(cellsV);
                for (int r2 = 0; r2 < grids[0].rowCount; r2++) {
                    for (int c2 = 0; c2 < grids[0].columns; c2++) {
                        int index = (grids[0].columns * r2) + c2;
                        // Second pass: each empty cell, in a visible row or not, takes the next
                        // leftover effect, so hidden rows still use up entries; every cell filled
                        // this way also gets the slot overlay.
                        if (this.cells[index] == null && emptySlots.size() > 0) {
                            Item abilityItem2 = (Item) emptySlots.remove(0);
                            if (grids[0].isRowVisible(r2)) {
                                if (!(abilityItem2 == null || abilityItem2.tertiarySubItem == null)) {
                                    if (abilityItem2.tertiarySubItem.isInactive()) {
                                        abilityItem2.tertiarySubItem = null;
                                    } else {
                                        abilityItem2.tertiarySubItem.advanceFrame();
                                        abilityItem2.tertiarySubItem.setPosition(grids[0].rowHeight * c2, grids[0].rowHeight * r2);
                                        abilitySprites.add(abilityItem2.tertiarySubItem);
                                    }
                                }
                                Renderer.drawItemSimple(canvas, grids[0].rowHeight * c2, grids[0].rowHeight * r2, abilityItem2, index == grids[0].selectedIndex);
                                CacheKeys.drawSlot(canvas, -23, 0, (grids[0].rowHeight * c2) + 1, (grids[0].rowHeight * r2) + 1, 27, 27);
                            }
                        }
                    }
                }
                // Sprites are drawn after all items so they sit on top of the grid.
                for (int i = 0; i < abilitySprites.size(); i++) {
                    ((SpriteEntity)abilitySprites.get(i)).drawSprite(canvas, 14, 14);
                }
                drawScene(canvas);
                grids[0].draw(canvas, this);
                // The origin moves to the window's content area, 4 pixels in and 29 down, the same
                // 29 at which the pages start.
                resetOrigin(canvas, this.x + 4, this.y + 29);
                canvas.setColor(5014425);
                for (int i = 0; i < Creature.getActiveCreature().effects.length; i++) {
                    Item abilityItem3 = Creature.getActiveCreature().effects[i];
                }
                // Each box is drawn at its own origin and framed, then given an icon and a number
                // formatted with thousands separators: box 0 shows experience, box 1 energy and
                // box 2 attack cooldown.
                for (int i = 0; i < buttons.length; i++) {
                    resetOrigin(canvas, this.x + buttons[i].x, this.y + buttons[i].y);
                    canvas.setColor(-2965602);
                    drawFrameWithFlag(canvas, 0, 0, buttons[i].width, buttons[i].height, 61, 55, 56);
                    canvas.endBlock();
                    switch (i) {
                        case 0:
                            Renderer.drawStatusIcon(canvas, 0, 10, "", (byte) 0);
                            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().experience), 30, 9, 20, -3089954, -16777216);
                            break;
                        case 1:
                            Renderer.drawStatusIcon(canvas, 0, 8, "", (byte) 2);
                            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().energy), 30, 9, 20, -2560, -16777216);
                            break;
                        case 2:
                            Renderer.drawStatusIcon(canvas, 0, 10, "", (byte) 1);
                            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().attackCooldown), 30, 9, 20, -3089954, -16777216);
                            break;
                        case 3:
                            Renderer.drawStatusIcon(canvas, 0, 8, "", (byte) 3);
                            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().defense), 30, 9, 20, -2560, -16777216);
                            break;
                    }
                }
                // The origin saved before drawing is restored so later drawing is not offset.
                resetOrigin(canvas, clipX, clipY);
            }
        }
        // Runs in both modes and draws the plain frame and the tab strip.
        super.drawContent(canvas);
        // The main grid pass is drawn after the base screen so it appears above it.
        if (BaseScreen.activeType == this.getTabCount() && !isTrialOnly()) {
            int clipX2 = canvas.clipX;
            int clipY2 = canvas.clipY;
            drawGridFrame(canvas, grids[0]);
            Vector cellsV2 = new Vector();
            Vector emptySlots2 = new Vector();
            Vector fillerSlots2 = new Vector();
            Vector abilitySprites2 = new Vector();
            // These passes match the trial branch step for step, so a change to one has to be
            // copied to the other to keep the two modes alike.
            for (int r3 = 0; r3 < grids[0].rowCount; r3++) {
                for (int c3 = 0; c3 < grids[0].columns; c3++) {
                    int index = (grids[0].columns * r3) + c3;
                    Item cell2 = this.cells[index];
                    if (cell2 != null) {
                        cellsV2.add(cell2);
                    }
                    Item abilityItem4 = Creature.getActiveCreature().effects[index];
                    if (abilityItem4 != null) {
                        emptySlots2.add(abilityItem4);
                    } else {
                        fillerSlots2.add(abilityItem4);
                    }
                    if (grids[0].isRowVisible(r3)) {
                        if (!(cell2 == null || cell2.tertiarySubItem == null)) {
                            if (cell2.tertiarySubItem.isInactive()) {
                                cell2.tertiarySubItem = null;
                            } else {
                                cell2.tertiarySubItem.advanceFrame();
                                cell2.tertiarySubItem.setPosition(grids[0].rowHeight * c3, grids[0].rowHeight * r3);
                                abilitySprites2.add(cell2.tertiarySubItem);
                            }
                        }
                        Renderer.drawItemSimple(canvas, grids[0].rowHeight * c3, grids[0].rowHeight * r3, cell2, index == grids[0].selectedIndex);
                        if (index >= Creature.getActiveCreature().emitCode) {
                            CacheKeys.drawSlot(canvas, -23, 0, (grids[0].rowHeight * c3) + 1, (grids[0].rowHeight * r3) + 1, 27, 27);
                        }
                    }
                }
            }
            // As in the trial branch, null fillers are appended only when the numbers of non-null
            // effects and cells differ.
            if (emptySlots2.size() != cellsV2.size()) {
                emptySlots2.addAll(fillerSlots2);
            }
            emptySlots2.removeAll(cellsV2);
            for (int r4 = 0; r4 < grids[0].rowCount; r4++) {
                for (int c4 = 0; c4 < grids[0].columns; c4++) {
                    int cellIndex = (grids[0].columns * r4) + c4;
                    if (this.cells[cellIndex] == null && emptySlots2.size() > 0) {
                        Item abilityItem5 = (Item) emptySlots2.remove(0);
                        if (grids[0].isRowVisible(r4)) {
                            if (!(abilityItem5 == null || abilityItem5.tertiarySubItem == null)) {
                                if (abilityItem5.tertiarySubItem.isInactive()) {
                                    abilityItem5.tertiarySubItem = null;
                                } else {
                                    abilityItem5.tertiarySubItem.advanceFrame();
                                    abilityItem5.tertiarySubItem.setPosition(grids[0].rowHeight * c4, grids[0].rowHeight * r4);
                                    abilitySprites2.add(abilityItem5.tertiarySubItem);
                                }
                            }
                            Renderer.drawItemSimple(canvas, grids[0].rowHeight * c4, grids[0].rowHeight * r4, abilityItem5, cellIndex == grids[0].selectedIndex);
                            CacheKeys.drawSlot(canvas, -23, 0, (grids[0].rowHeight * c4) + 1, (grids[0].rowHeight * r4) + 1, 27, 27);
                        }
                    }
                }
            }
            for (int i = 0; i < abilitySprites2.size(); i++) {
                ((SpriteEntity)abilitySprites2.get(i)).drawSprite(canvas, 14, 14);
            }
            drawScene(canvas);
            grids[0].draw(canvas, this);
            resetOrigin(canvas, this.x + 4, this.y + 29);
            canvas.setColor(5014425);
            // This counts occupied effect slots. The label shows them against emitCode, for
            // example "5/12".
            int itemCount = 0;
            for (int i = 0; i < Creature.getActiveCreature().effects.length; i++) {
                if (Creature.getActiveCreature().effects[i] != null) {
                    itemCount++;
                }
            }
            // Drawn only outside the trial period, 19 pixels above the menu button's y.
            if (!GameConfig2.isTrialPeriod()) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, new StringBuilder().append(Labels.labelTexts[0]).append(" ").append(itemCount).append("/").append(Creature.getActiveCreature().emitCode).toString(), 3, this.menuButton.y - 19, 0, -1, -16777216);
            }
            // The same three boxes as in the trial branch, drawn at the row positions the
            // constructor gave them outside the trial period.
            for (int i = 0; i < buttons.length; i++) {
                resetOrigin(canvas, this.x + buttons[i].x, this.y + buttons[i].y);
                canvas.setColor(-2965602);
                drawFrameWithFlag(canvas, 0, 0, buttons[i].width, buttons[i].height, 61, 55, 56);
                canvas.endBlock();
                switch (i) {
                    case 0:
                        Renderer.drawStatusIcon(canvas, 0, 10, "", (byte) 0);
                        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().experience), 30, 9, 20, -3089954, -16777216);
                        break;
                    case 1:
                        Renderer.drawStatusIcon(canvas, 0, 8, "", (byte) 2);
                        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().energy), 30, 9, 20, -2560, -16777216);
                        break;
                    case 2:
                        Renderer.drawStatusIcon(canvas, 0, 10, "", (byte) 1);
                        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().attackCooldown), 30, 9, 20, -3089954, -16777216);
                        break;
                    case 3:
                        Renderer.drawStatusIcon(canvas, 0, 8, "", (byte) 3);
                        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().defense), 30, 9, 20, -2560, -16777216);
                        break;
                }
            }
            // The saved origin is restored after the button boxes are drawn.
            resetOrigin(canvas, clipX2, clipY2);
        }
    }
}
