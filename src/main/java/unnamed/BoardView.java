/*
 * Shows a source item in the first cell and lets the player pick one of its selectable requirement
 * actions, or option 0 for all, from a dropdown. It previews the result in the second cell, with
 * derived items in a 16-slot grid and an energy cost. onUpdate calls refreshOptions, then
 * rebuildSelection, when the source appears or its requirement list changes; rebuildSelection
 * relies on selectedItems as refreshOptions filled it. A type-0 message calls submitAnswer(true),
 * which opens a dialog with id 2001; its reply calls submitAnswer(false), which sends the request.
 * The pending flag blocks submission, and blinkTimers make text blink in drawContent.
 */
package unnamed;

import java.util.Vector;

public final class BoardView extends SpectateState {

   /**
    * Energy needed to submit; rebuildSelection sets it, and submitAnswer and drawContent compare
    * it with the active creature's energy.
    */
   public int cost;
   /**
    * Requirement list of the source at the last rebuild; onUpdate rebuilds the preview when the
    * source's current list differs from it.
    */
   public String lastItemData = "";
   /**
    * Effect drawn at the centre of the result cell; onUpdate advances it each tick and drops it
    * once it reports expired.
    */
   public SpawnerEntity popup;
   /**
    * While true, submitAnswer refuses, the dropdown stays hidden and the waiting text is drawn;
    * onStateChanged clears it together with the pending cells.
    */
   public boolean pending;
   /**
    * Blink countdowns: index 0 for the cost or waiting text, index 1 for the select-item prompt. A
    * refused submit sets one to 50, and onUpdate lowers it by one per tick until it reaches 0.
    */
   public final int[] blinkTimers = new int[2];
   /**
    * Preview items derived from the chosen actions, drawn in the 4-by-4 grid of panels[2].
    */
   public final Item[] slots = new Item[16];
   /**
    * Selectable actions of the source in list order; entry i backs dropdown option i + 1, because
    * option 0 means all.
    */
   public final Vector selectedItems = new Vector();
   /**
    * Index 0 is the source cell, 1 the result cell and 2 the slot grid; getFrames gives them
    * message ids 1001 to 1003.
    */
   public final SlotButton[] panels;
   /**
    * Dropdown with list id 1004; onEvent rebuilds the preview when an event with that id arrives.
    */
   public final ScrollingItemList dialogView;


    /**
     * Sizes the inherited pendingCells to two: index 0 holds the source item and index 1 its
     * edited preview copy.
     */
    public BoardView(GameClient client) {
        super(client, new String[]{Texts.titles[5], Texts.subTitle});
        this.pendingCells = new Item[2];
        this.panels = new SlotButton[3];
        this.panels[0] = new SlotButton((byte)1, 14, 49, 30, 30, 30, 1, 1);
        this.panels[1] = new SlotButton((byte)1, 104, 49, 30, 30, 30, 1, 1);
        this.panels[2] = new SlotButton((byte)1, 162, 49, 128, 128, 32, 4, 4);
        this.addWidget(this.addOption(this.width - 70, this.height - 33, 0, -8, Texts.buttonLabel, this), 0);

        // The dropdown starts hidden with one empty entry selected, until refreshOptions fills it
        // for a source item.
        this.dialogView = this.addPanel(14, 207, 100, 1, 1, this,
                new ListModel(1004, new String[]{""}));
        this.dialogView.hidden = true;
        this.dialogView.listModel.selectedIndex = 0;
        this.addWidget(this.dialogView, 0);
    }

    @Override
    public final void onReset() {
        super.onReset();
    }

    /**
     * The three panels are added as frames only in mode 0, with ids 1001 + i so that
     * applyAnimationFrame can tell them apart.
     */
    @Override
    public final Vector getFrames() {
        Vector areas = super.getFrames();
        if (GameClient.mode == 0) {
            for (int i = 0; i < this.panels.length; ++i) {
                areas.addElement(this.panels[i].createMessage(1001 + i, this));
            }
        }

        return areas;
    }

    /**
     * Rebuilds the dropdown from the source item, or hides it when there is none. The selection is
     * reset to option 0 each time, so the next rebuild previews all actions.
     */
    public final void refreshOptions() {
        if (this.pendingCells[0] != null) {
            this.selectedItems.clear();
            // The actions are read from a clone set to stage 0, not from the source at its own
            // stage.
            Item copy = this.pendingCells[0].clone();
            copy.setStage(0);
            Action[] actions = copy.getRequirements();
            Vector names = new Vector();

            for (int i = 0; i < actions.length; ++i) {
                if (actions[i].isSelectable()) {
                    this.selectedItems.add(actions[i]);
                    // Each option's label is the name of the weapon definition at the action's
                    // second value.
                    names.add(GameConfig2.getInstance().weaponDefs[actions[i].getSecondValue()].name);
                }
            }

            // The first option stands for "all entries".
            int optionCount = names.size() + 1;
            String[] options = new String[optionCount];
            options[0] = Texts.noneOption;

            int index;
            for (index = 0; index < names.size(); ++index) {
                options[index + 1] = (String) names.get(index);
            }

            // At most 8 rows are shown: 10 names give 11 options but 8 rows, while 3 names give 4
            // rows.
            index = optionCount > 8 ? 8 : optionCount;
            this.dialogView.setItems(new ListModel(1004, options), index);
            this.dialogView.listModel.selectedIndex = 0;
            this.dialogView.hidden = false;
        } else {
            this.dialogView.hidden = true;
        }
    }

    /**
     * Only non-null items that report siege readiness are added to the inherited tempCells; the
     * rest are skipped.
     */
    @Override
    public final void applyCells(Item[] items) {
        for (int i = 0; i < items.length; ++i) {
            if (items[i] != null && items[i].isSiegeReady()) {
                this.tempCells.add(items[i]);
            }
        }
    }

    /**
     * After the base handling, a pending request ends: the flag is cleared and each cell up to
     * grids.length is emptied, so the next onUpdate clears the grid and cost.
     */
    @Override
    public final void onStateChanged(int state) {
        super.onStateChanged(state);
        if (this.pending) {
            this.pending = false;

            for (int i = 0; i < this.grids.length; ++i) {
                this.pendingCells[i] = null;
            }

        }
    }

    /**
     * Id 1004 is the dropdown's list id, so a new choice there recomputes the preview and cost.
     */
    @Override
    public final void onEvent(int id, Object value, Event2 event) {
        super.onEvent(id, value, event);
        if (id == 1004) {
            this.rebuildSelection();
        }

    }

    /**
     * When the mode equals the tab count, a type-0 message first resets the base screen. In mode
     * 0, type 0 asks for confirmation, 2001 is the dialog's reply and sends the request, and 1001
     * to 1003 open an item panel for the source cell, the result cell or a grid slot.
     */
    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        if (GameClient.mode == super.getTabCount() && message.type == 0) {
            super.onReset();
        }

        super.applyAnimationFrame(message, x, y);
        if (GameClient.mode == 0) {

            switch (message.type) {
                case 0:
                    this.submitAnswer(true);
                    break;
                case 1001:
                    // Opening the source cell with no source item ends the state with code 2 and
                    // shows the no-item message.
                    this.stage = 1;
                    this.resetSlots(message.source, message.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message, this, this.pendingCells[0]);
                    if (this.pendingCells[0] == null) {
                        this.onStateChanged(2);
                        GameConfig2.getInstance().screen.showMessage(-1, Texts.noItemMessage);
                    }
                    break;
                case 1002:
                    this.stage = 10;
                    this.resetSlots(message.source, message.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message, this, this.pendingCells[1]);
                    break;
                case 1003:
                    // The grid slot is looked up by the panel's selected index; any exception here
                    // is ignored and the click has no further effect.
                    try {
                        this.stage = 10;
                        this.resetSlots(message.source, message.source.selectedIndex);
                        this.activeMenu = Renderer.createGridItemPanel(message, this, this.slots[message.source.selectedIndex]);
                    } catch (Exception e) {
                    }
                    break;
                case 2001:
                    this.submitAnswer(false);
            }

        }
    }

    /**
     * Clears the selection on all three panels, then restores it on the clicked one, so only that
     * panel keeps a selection.
     */
    public final void resetSlots(ListWidget source, int index) {
        for (int i = 0; i < this.panels.length; ++i) {
            this.panels[i].selectedIndex = -1;
        }

        source.selectedIndex = index;
    }

    /**
     * In mode 0 this keeps the dropdown and preview in step with the source cell; in every mode it
     * then advances the popup and lowers each running blink timer.
     */
    @Override
    public final void onUpdate() {
        super.onUpdate();
        switch (GameClient.mode) {
            case 0:
                if (!this.pending) {
                    if (this.pendingCells[0] != null) {
                        // A rebuild happens when there is no preview yet or the source's
                        // requirement list changed since the last one; refreshOptions resets the
                        // choice to option 0 first.
                        if (this.pendingCells[1] == null || !this.lastItemData.equals(this.pendingCells[0].requirementList)) {
                            this.refreshOptions();
                            this.rebuildSelection();
                        }
                    } else {
                        // With no source, the grid, cost and preview are all cleared and the
                        // dropdown is hidden.
                        for (int i = 0; i < this.slots.length; ++i) {
                            this.slots[i] = null;
                        }

                        this.cost = 0;
                        this.pendingCells[1] = null;
                        this.dialogView.hidden = true;
                    }
                } else {
                    this.dialogView.hidden = true;
                }

                for (int i = 0; i < this.panels.length; ++i) {
                    this.panels[i].update();
                }
                break;
        }

        if (this.popup != null) {
            this.popup.updateSpawns();
            if (this.popup.isExpired()) {
                this.popup = null;
            }
        }

        for (int i = 0; i < this.blinkTimers.length; ++i) {
            if (this.blinkTimers[i] > 0) {
                --this.blinkTimers[i];
            }
        }

    }

    /**
     * With confirm true, shows a dialog naming the chosen option and the cost, which reports back
     * with id 2001; with false, sends the request. Any exception is swallowed.
     */
    public final void submitAnswer(boolean confirm) {
        try {
            // A pending request or too little energy starts the blink on the cost text; a missing
            // source blinks the select-item prompt instead.
            if (this.pending || Creature.getActiveCreature().energy < this.cost) {
                this.blinkTimers[0] = 50;
                return;
            }

            Item source = this.pendingCells[0];
            if (source == null) {
                this.blinkTimers[1] = 50;
                return;
            }

            if (source == null) {
                GameConfig2.getInstance().screen.showMessage(-65536, Texts.selectItemPrompt);
                return;
            }

            ScrollingItemList dropdown = this.dialogView;
            if (confirm) {
                // Each '#' in the templates is replaced: first by the lower-cased label of the
                // chosen option, then by the cost formatted with thousands grouping.
                StringBuilder text = (new StringBuilder()).append(Texts.confirmTemplate.replaceAll("#", dropdown.listModel.items[dropdown.listModel.selectedIndex].toLowerCase()));
                String costTemplate = Texts.costTemplate;
                int amount = this.cost;
                StringBuilder message = text.append(costTemplate.replaceAll("#", AppUtils.formatIntThousands(amount)));
                GameConfig2.getInstance().screen.showDialog(message.toString(), 2001, this);
            } else {
                // The request carries the source's capacity and nextId, then the dropdown index,
                // where 0 means all actions.
                Packet packet = new Packet((byte) -47);
                packet.writeHeaderInt(this.pendingCells[0].capacity);
                packet.writeVarInt(this.pendingCells[0].nextId);
                packet.writeHeaderInt(dropdown.listModel.selectedIndex);
                packet.send();
                return;
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Needs a source item in pendingCells[0]. Builds a fresh preview copy in pendingCells[1]: the
     * actions left in kept form its new requirement list, and the actions in chosen become grid
     * items whose display levels give the cost.
     */
    public final void rebuildSelection() {
        // Clear previous slot data.
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = null;
        }

        this.cost = 0;

        // Index 1 holds a copy of the source item that is edited for the preview.
        this.lastItemData = this.pendingCells[0].requirementList;
        this.pendingCells[1] = this.pendingCells[0].clone();

        // Actions with rarity 2, 50 or 7 are always kept in the preview.
        Action[] actions = this.pendingCells[1].getRequirements();
        if (actions != null) {
            Vector chosen = new Vector();
            Vector kept = new Vector();

            for (int i = 0; i < actions.length; ++i) {
                if (actions[i].getEntry().rarity == 2 || actions[i].getEntry().rarity == 50 || actions[i].getEntry().rarity == 7) {
                    kept.add(actions[i]);
                }
            }

            ScrollingItemList dropdown = this.dialogView;
            int selected = dropdown.listModel.selectedIndex;
            // In the loop, actions that have a count are kept with their value set to 0.
            // Selectable actions without a count are dropped, and every other action is kept once.
            if (selected == 0) {
                // No single entry picked: every selectable action is taken.
                chosen.addAll(this.selectedItems);

                for (int i = 0; i < actions.length; ++i) {
                    if (!actions[i].hasCount()) {
                        if (actions[i].isSelectable()) {
                            continue;
                        }
                    } else {
                        actions[i].setValue(0);
                    }

                    if (!kept.contains(actions[i])) {
                        kept.add(actions[i]);
                    }
                }
            } else {
                // Only the action behind the chosen option is taken. The loop records the counter
                // actions with entry ids 349, 350 and 298 as it passes them.
                chosen.add((Action) this.selectedItems.get(selected - 1));
                int seen = 0;
                Action kind17Counter = null;
                Action specialCounter = null;
                Action kind8Counter = null;

                for (int i = 0; i < actions.length; ++i) {
                    Action action = actions[i];
                    if (action.getEntry().id == 349) {
                        kind17Counter = action;
                    } else if (action.getEntry().id == 350) {
                        specialCounter = action;
                    } else if (action.getEntry().id == 298) {
                        kind8Counter = action;
                    }

                    if (action.isSelectable()) {
                        ++seen;
                        // seen counts selectable actions in array order, so the nth one matches
                        // option n only if these actions list selectable entries in the same order
                        // as refreshOptions did. The matching counter must come earlier in the
                        // array, because it is only recorded when the loop reaches it; for
                        // example, a counter whose values[1] is 3 is set to 2.
                        if (seen == dropdown.listModel.selectedIndex) {
                            // The picked entry is removed and its matching counter lowered by one.
                            if (action.getEntry().rarity == 17) {
                                kind17Counter.setValue(kind17Counter.values[1] - 1);
                                continue;
                            }

                            if (action.isSpecial()) {
                                specialCounter.setValue(specialCounter.values[1] - 1);
                                continue;
                            }

                            if (action.getEntry().rarity == 8) {
                                kind8Counter.setValue(kind8Counter.values[1] - 1);
                            }
                            continue;
                        }
                    } else if (kept.contains(action)) {
                        continue;
                    }

                    kept.add(action);
                }
            }

            // Actions whose first value is 370, or whose entry rarity is 18, stay in the preview
            // in either branch.
            for (int i = 0; i < actions.length; ++i) {
                if ((actions[i].values[0] == 370 || actions[i].getEntry().rarity == 18) && !kept.contains(actions[i])) {
                    kept.add(actions[i]);
                }
            }

            // Turn the chosen actions into items whose values make up the cost.
            Vector converted = new Vector();

            Action action;
            int defIndex;
            // A negative definition index yields nothing. Rarity 17 and special actions become
            // flagged items carrying the action's text. Rarity 8 actions become items whose value
            // sums extraInts from 0 up to their level inclusive, so level 2 gives extraInts[0] +
            // extraInts[1] + extraInts[2]. Any other kind yields no item.
            for (int i = 0; i < chosen.size(); ++i) {
                action = (Action) chosen.get(i);
                defIndex = action.getSecondValue();
                if (defIndex >= 0) {
                    Item item;
                    if (action.getEntry().rarity != 17 && !action.isSpecial()) {
                        if (action.getEntry().rarity == 8) {
                            int level = action.values[3];
                            int total = 0;

                            for (int step = 0; step <= level; ++step) {
                                total += GameConfig2.getInstance().extraInts[step];
                            }

                            item = new Item(defIndex, total);
                            converted.add(item);
                        }
                    } else {
                        item = new Item(defIndex, true);
                        item.requirementList = action.toText();
                        converted.add(item);
                    }
                }
            }

            this.pendingCells[1].requirementList = Item.joinRequirementList(kept);

            int otherCost = 0;

            // Display levels of cardType 32 items are summed apart from the rest. The break
            // follows the addition, so the item at index 16 still counts toward the cost but none
            // after it does, while only indices 0 to 15 reach the grid.
            for (int i = 0; i < converted.size(); ++i) {
                Item item = (Item) converted.get(i);
                if (item.getDefinition().cardType == 32) {
                    this.cost += item.getDisplayLevel();
                } else {
                    otherCost += item.getDisplayLevel();
                }

                if (i >= this.slots.length) {
                    break;
                }

                this.slots[i] = item;
            }

            // The cardType 32 total is divided by 200 with integer division before it is added:
            // sums of 450 and 30 give 30 + 2 = 32.
            this.cost = otherCost + this.cost / 200;
        }
    }

    /**
     * Without tabs, a plain frame with the bag label replaces the base content. Mode 0 draws the
     * prompt, both cells, the cost or waiting text, the grid and the popup; other modes refresh
     * the inherited cells instead.
     */
    @Override
    public final void drawContent(Canvas2 canvas) {
        if (super.getTabCount() <= 0) {
            super.drawFrame(canvas, this.x, this.y, this.width, this.height, Texts.bagLabel, (byte) 2, false);
        } else {
            super.drawContent(canvas);
        }

        if (GameClient.mode == 0) {
            // Texts blink while their timer runs.
            if (this.blinkTimers[1] == 0 || this.blinkTimers[1] % 12 > 5) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.selectItemPrompt, 14, 40, 0, -10831436, -16777216);
            }

            SlotButton[] buttons = this.panels;
            SlotButton sourceButton = buttons[0];
            // A cell is drawn highlighted when its panel has a selection, that is an index of 0 or
            // more.
            Renderer.drawItem(canvas, sourceButton.x, sourceButton.y, this.pendingCells[0], sourceButton.selectedIndex >= 0, -1, Texts.sourceSlotLabel);
            SlotButton resultButton = buttons[1];
            Renderer.drawItem(canvas, resultButton.x, resultButton.y, this.pendingCells[1], resultButton.selectedIndex >= 0, -1, Texts.resultSlotLabel);
            IconRenderer.drawIcon(canvas, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 65), 54, 20);
            if (this.pending) {
                if (this.blinkTimers[0] == 0 || this.blinkTimers[0] % 12 > 5) {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.waitingText, this.dialogView.x, 99, 0, -2560, -16777216);
                }
            } else if (this.pendingCells[0] != null && (this.blinkTimers[0] == 0 || this.blinkTimers[0] % 12 > 5)) {
                // The cost is drawn in one colour when the active creature's energy falls short
                // and in another when it is enough.
                if (Creature.getActiveCreature().energy < this.cost) {
                    String text = Texts.costLabelTemplate.replaceAll("#", AppUtils.formatIntThousands(this.cost));
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, text, this.dialogView.x, 99, 0, -65536, -16777216);
                } else {
                    String text = Texts.costLabelTemplate.replaceAll("#", AppUtils.formatIntThousands(this.cost));
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, text, this.dialogView.x, 99, 0, -30976, -16777216);
                }
            }

            this.drawGridFrame(canvas, this.panels[2]);

            // The slot index is column + row * columns, so with 4 columns, row 1 column 2 draws
            // slots[6].
            for (int row = 0; row < this.panels[2].rowCount; ++row) {
                for (int column = 0; column < this.panels[2].columns; ++column) {
                    Renderer.drawItem(canvas, column * this.panels[2].rowHeight, row * this.panels[2].rowHeight, this.slots[column + row * this.panels[2].columns], column + row * this.panels[2].rowCount == this.panels[2].selectedIndex, -1, "");
                }
            }

            this.drawScene(canvas);
            if (this.popup != null) {
                // The popup is centred on the result cell by adding half the panel's row height to
                // its corner.
                this.popup.drawChildren(canvas, this.panels[1].x + this.panels[1].rowHeight / 2, this.panels[1].y + this.panels[1].rowHeight / 2);
            }
        } else {
            this.refreshCells();
        }

    }
}
