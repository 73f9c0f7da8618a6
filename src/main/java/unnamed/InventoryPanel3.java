/*
 * Shows a panel of sixteen item slots that the player fills from the active creature's items and
 * then sends to the server. The fill command (2002) moves matching items out of the creature's
 * effects array into the first free slots. Items match by id against the current dialog table's
 * requirements. The deposit command (5002) writes each slotted item's nextId into a packet, and
 * onReset puts every slotted item back at effects[nextId]. Slots are drawn, refreshed and acted on
 * only while gameState.id is 0. While isFeatureUnlocked is false, onUpdate moves the soundManager
 * pointer toward a button for certain actionCount2 and itemCount pairs.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class InventoryPanel3 extends BaseScreen7 {
    /**
     * Grid of slot cells whose selectedIndex picks the slot opened by 5001 and highlighted in
     * drawContent; its rowHeight is used as the cell size when drawing.
     */
    public final SlotButton grid;
    /**
     * Slot i sits at row i / 4 and column i % 4, and null means empty. An item placed here has
     * been cleared from the creature's effects array, so it has to be written back at
     * effects[nextId] to be with the creature again.
     */
    public final Item[] slots = new Item[16];

    public InventoryPanel3(GameClient client) {
        super(client, Labels.titleLabel);
        // Deposit button, horizontally centred near the bottom; its id 5002 is handled in
        // applyAnimationFrame.
        addWidget(addOption((this.width / 2) - 35, this.height - 33, 5002, -8, Labels.depositLabel, this), 0);
        // Fill button at the lower left; its id 2002 triggers the fill branch in
        // applyAnimationFrame.
        addWidget(addOption(6, this.height - 50, 2002, -8, Labels.fillLabel, this), 0);
        // ceilDiv(16, 4) gives 4 rows of 4 columns, so the row count follows slots.length.
        this.grid = new SlotButton((byte) 1, 7, 32, 128, 128, 32, AppUtils.ceilDiv(this.slots.length, 4), 4);
    }

    // Moves every slotted item back into the active creature's item array.
    @Override
    public final void onReset() {
        super.onReset();
        int i = 0;
        while (true) {
            Item[] slotArray = this.slots;
            if (i < slotArray.length) {
                if (slotArray[i] != null) {
                    Creature active = Creature.getActiveCreature();
                    Item[] effects = active.effects;
                    Item item = slotArray[i];
                    // Puts the item back at the effects index it came from, the same nextId used
                    // when filling and in the deposit packet.
                    effects[item.nextId] = item;
                    // Clearing the slot keeps the item from being held in both places.
                    slotArray[i] = null;
                }
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public final Vector getFrames() {
        Vector widgets = super.getFrames();
        if (this.gameState.id == 0) {
            // The grid's 5001 event is offered only on state 0, so slot selection does nothing on
            // other states.
            widgets.addElement(this.grid.createMessage(5001, this));
        }
        return widgets;
    }

    // 2002 fills the slots from the creature's items, 5001 opens the selected slot, 5002 sends the slotted items.
    @Override
    public final void applyAnimationFrame(Message2 message2, int eventX, int eventY) {
        // When the state id equals getTabCount and the message type is 0, slotted items go back to
        // the creature before the base class handles the message.
        if (this.gameState.id == getTabCount() && message2.type == 0) {
            onReset();
        }
        super.applyAnimationFrame(message2, eventX, eventY);
        if (this.gameState.id == 0) {
            int command = message2.type;
            if (command != 2002) {
                int slotIndex = 0;
                if (command != 5001) {
                    if (command == 5002) {
                        try {
                            // Packet type 10 carries a count header followed by one varint per
                            // slotted item. The first pass counts non-null slots so the header
                            // matches the ids written next. For example, items in slots 0 and 5
                            // give count 2, then those two nextId values.
                            Packet packet = new Packet((byte) 10);
                            int length = this.slots.length;
                            int count = 0;
                            for (int index = 0; index < length; index++) {
                                if (this.slots[index] != null) {
                                    count++;
                                }
                            }
                            packet.writeHeaderInt(count);
                            int length2 = this.slots.length;
                            while (slotIndex < length2) {
                                Item item = this.slots[slotIndex];
                                if (item != null) {
                                    packet.writeVarInt(item.nextId);
                                }
                                slotIndex++;
                            }
                            // Slots stay filled after sending; only onReset empties them.
                            packet.send();
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                    }
                } else {
                    // Opens a panel for the selected slot, passing null when that slot is empty.
                    this.activeMenu = Renderer.createGridItemPanel(message2, this, this.slots[message2.source.selectedIndex]);
                }
            } else {
                Vector requiredIds = new Vector();
                DialogTable currentEntry = GameClient.current().currentEntry();
                boolean allEntries = false;
                // Once itemCount reaches the number of entries, every entry with a special type is
                // required; otherwise only the current entry is. Example: with 3 entries and
                // itemCount 3, all special-type entries count.
                if (GameClient.current().itemCount >= currentEntry.entries.size()) {
                    allEntries = true;
                }
                Vector entries = currentEntry.entries;
                if (allEntries) {
                    for (int index = 0; index < entries.size(); index++) {
                        ValueHolder entry = (ValueHolder) entries.elementAt(index);
                        if (entry.hasSpecialType()) {
                            requiredIds.add(Integer.valueOf(entry.getNumber()));
                        }
                    }
                } else {
                    ValueHolder entry = GameClient.current().getCurrentEntry();
                    if (entry != null) {
                        requiredIds.add(Integer.valueOf(entry.getNumber()));
                    }
                }
                int effectIndex = 0;
                // Effects are scanned in index order, so matching items take free slots in that
                // order.
                while (effectIndex < Creature.getActiveCreature().effects.length) {
                    if (Creature.getActiveCreature().effects[effectIndex] != null && requiredIds.contains(Integer.valueOf(Creature.getActiveCreature().effects[effectIndex].itemId))) {
                        Item itemById = Creature.getActiveCreature().effects[effectIndex];
                        try {
                            int freeSlot = 0;
                            while (true) {
                                // If all 16 slots are full, the loop ends with freeSlot equal to
                                // 16 and nothing is placed.
                                if (freeSlot >= this.slots.length) {
                                    break;
                                } else if (this.slots[freeSlot] == null) {
                                    this.slots[freeSlot] = itemById;
                                    break;
                                } else {
                                    freeSlot++;
                                }
                            }
                            Creature active = Creature.getActiveCreature();
                            if (freeSlot < this.slots.length) {
                                // Only an item that was placed is cleared from effects, at its own
                                // nextId index.
                                active.effects[itemById.nextId] = null;
                            }
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                    }
                    effectIndex++;
                }
                // Checks whether the slotted amounts reach the required amounts.
                if (GameClient.current().itemCount >= currentEntry.entries.size()) {
                    for (int index = 0; index < entries.size(); index++) {
                        ValueHolder entry = (ValueHolder) entries.elementAt(index);
                        if (entry.hasSpecialType()) {
                            int total = 0;
                            for (int slot = 0; slot < this.slots.length; slot++) {
                                Item item = this.slots[slot];
                                if (item != null && item.itemId == entry.getNumber()) {
                                    total += this.slots[slot].getDisplayLevel();
                                }
                            }
                            if (total < entry.offset) {
                                return;
                            }
                        }
                    }
                } else {
                    ValueHolder entry = GameClient.current().getCurrentEntry();
                    if (entry != null) {
                        int total = 0;
                        for (int slotIndex = 0; slotIndex < this.slots.length; slotIndex++) {
                            Item item = this.slots[slotIndex];
                            if (item != null && item.itemId == entry.getNumber()) {
                                total = this.slots[slotIndex].getDisplayLevel() + total;
                                if (total >= entry.offset) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (this.gameState.id == 0) {
            // The grid is refreshed only on state 0, matching when it is drawn and offered as a
            // frame.
            this.grid.refresh();
        }
        if (!GameConfig2.getInstance().isFeatureUnlocked()) {
            // Hints run only while this panel is the top of the screen stack.
            if (GameConfig2.getInstance().screen.screenStack.lastElement().equals(this)) {
                if (GameClient.current().actionCount2 == 1 && GameClient.current().itemCount == 1) {
                    showHint(378);
                } else if (GameClient.current().actionCount2 == 2 && GameClient.current().itemCount == 1) {
                    showHint(194);
                } else if (GameClient.current().actionCount2 == 3 && GameClient.current().itemCount == 1) {
                    showHint(379);
                } else if (GameClient.current().actionCount2 == 13 && GameClient.current().itemCount == 2) {
                    // Same pointer placement as showHint(194), written out inline.
                    if (this.gameState.id == 0) {
                        int index = 0;
                        int total = 0;
                        while (index < this.slots.length) {
                            Item item = this.slots[index];
                            if (item != null && item.itemId == 194) {
                                total += item.getDisplayLevel();
                            }
                            index++;
                        }
                        Cooldown cooldown = GameConfig2.getInstance().soundManager;
                        if (total > 0) {
                            cooldown.moveTo(this.x + (this.width / 2), this.y + this.height - 20);
                        } else {
                            cooldown.moveTo(this.x + 35, this.y + this.height - 40);
                        }
                    } else {
                        GameConfig2.getInstance().soundManager.moveTo(this.x + 70, this.y + 10);
                    }
                    GameConfig2.getInstance().soundManager.hovering = true;
                } else if (GameClient.current().actionCount2 == 15 && GameClient.current().itemCount == 1) {
                    showHint(382);
                } else if (GameClient.current().actionCount2 == 16 && GameClient.current().itemCount == 1) {
                    showHint(195);
                } else if (GameClient.current().actionCount2 == 19) {
                    if (GameClient.current().itemCount == 1) {
                        showHint(383);
                    } else if (GameClient.current().itemCount == 4) {
                        showHint(384);
                    }
                }
            }
        }
    }

    /**
     * Moves the soundManager pointer toward the control to use next. On state 0, it sums
     * getDisplayLevel over slotted items with this itemId. A total above 0 sends the pointer to
     * the bottom centre near the deposit button, and a total of 0 sends it near the fill button.
     * Off state 0, it goes to x+70, y+10, and in every case hovering is then set.
     */
    public final void showHint(int itemId) {
        if (this.gameState.id == 0) {
            Cooldown cooldown = GameConfig2.getInstance().soundManager;
            int index = 0;
            int total = 0;
            while (index < this.slots.length) {
                Item item = this.slots[index];
                if (item != null && item.itemId == itemId) {
                    total += item.getDisplayLevel();
                }
                index++;
            }
            if (total > 0) {
                cooldown.moveTo(this.x + (this.width / 2), this.y + this.height - 20);
            } else {
                cooldown.moveTo(this.x + 35, this.y + this.height - 40);
            }
        } else {
            GameConfig2.getInstance().soundManager.moveTo(this.x + 70, this.y + 10);
        }
        GameConfig2.getInstance().soundManager.hovering = true;
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        super.drawContent(canvas2);
        if (this.gameState.id == 0) {
            SlotButton slotButton = this.grid;
            drawGridFrame(canvas2, slotButton);
            // Cells are drawn at column * cellSize, row * cellSize. The slot index is columns *
            // row + column, so row 2, column 1 with 4 columns draws slot 9.
            int rows = slotButton.rowCount;
            int columns = slotButton.columns;
            int cellSize = slotButton.rowHeight;
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    // Rows the grid reports as not visible are skipped entirely.
                    if (slotButton.isRowVisible(row)) {
                        Renderer.drawItemSimple(canvas2, column * cellSize, row * cellSize, this.slots[(columns * row) + column], (columns * row) + column == slotButton.selectedIndex);
                    }
                }
            }
            drawScene(canvas2);
            // Text drawn after this is placed relative to x+4, y+29, to the right of the grid.
            resetOrigin(canvas2, this.x + 4, this.y + 29);
            TextRenderer textRenderer = TextRenderer.smallFont;
            TextRenderer.drawFontText(textRenderer, canvas2, Labels.headerLabel, slotButton.width + 10, 25, 0, -1, -16777216);
            DialogTable currentEntry = GameClient.current().currentEntry();
            boolean allEntries = false;
            // Uses the same all-entries or current-entry choice as the fill command, so the listed
            // requirements match what fill looks for.
            if (GameClient.current().itemCount >= currentEntry.entries.size()) {
                allEntries = true;
            }
            Vector entries = currentEntry.entries;
            if (allEntries) {
                // The first line lands at y 40 (25 plus one 15-pixel step), and each further
                // special-type entry moves down 15; entries without a special type leave no gap.
                int lineY = 25;
                for (int index = 0; index < entries.size(); index++) {
                    ValueHolder entry = (ValueHolder) entries.elementAt(index);
                    if (entry.hasSpecialType()) {
                        int number = entry.getNumber();
                        TextRenderer lineRenderer = TextRenderer.smallFont;
                        // A line reads "- ", the required amount (offset), a space, then the
                        // weaponDefs name indexed by the entry number. Offset 3 with number 7
                        // gives "- 3 " followed by weaponDefs[7].name.
                        String line = "- " + entry.offset + " " + GameConfig2.getInstance().weaponDefs[number].name;
                        int lineX = slotButton.width + 15;
                        lineY += 15;
                        TextRenderer.drawFontText(lineRenderer, canvas2, line, lineX, lineY, 0, -1, -16777216);
                    }
                }
                return;
            }
            // In single-entry mode one line is drawn at y 40, the same place as the first line of
            // the list; with no current entry nothing is listed.
            ValueHolder entry = GameClient.current().getCurrentEntry();
            if (entry != null) {
                int number = entry.getNumber();
                String line = "- " + entry.offset + " " + GameConfig2.getInstance().weaponDefs[number].name;
                TextRenderer.drawFontText(textRenderer, canvas2, line, slotButton.width + 15, 40, 0, -1, -16777216);
            }
        }
    }
}
