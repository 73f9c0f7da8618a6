/*
 * Manages a two-tab equip/bag screen: one chosen item sits in equipslots[0], up to six more sit in
 * inventoryItems, and equipslots[1] holds a preview copy rebuilt each update. Items come out of
 * the active creature's storage and go back there in onReset. In mode 0, getFrames emits one
 * message per slot panel with ids 1001 to 1003, which applyAnimationFrame turns into a selection
 * and an item menu. A type-0 message sends the chosen item and the bag contents in one packet.
 * onUpdate rebuilds the preview, ticks the popup and the hint cooldown, and drawContent paints all
 * of it.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class InventoryPanel extends BaseScreen7 {
    public int activeTab;
    /**
     * Counts down by one per onUpdate; while above zero, drawContent blinks a hint line.
     */
    public int cooldown;
    /**
     * Slot 0 is the item the player picked; slot 1 is a clone made in onUpdate for display only,
     * so onReset never returns it to storage.
     */
    public final Item[] equipslots;
    public final SlotButton[] panels;
    public SpawnerEntity popup;
    /**
     * Six slots, read by the middle panel's grid as row * columns + column.
     */
    public final Item[] inventoryItems;
    public boolean dirty;

    public InventoryPanel(final GameClient client) {
        super(client, new String[]{UiStrings.TAB_EQUIP, UiStrings.TAB_BAG});
        this.cooldown = 0;
        this.equipslots = new Item[2];
        this.inventoryItems = new Item[6];
        this.panels = new SlotButton[3];
        this.panels[0] = new SlotButton((byte) 1, 124, 49, 30, 30, 30, 1, 1);
        // Grid panel whose cells map onto inventoryItems; its columns times rowCount must stay
        // within the six slots or drawContent indexes past the array.
        this.panels[1] = new SlotButton((byte) 1, 14, 49, 64, 96, 32, 3, 2);
        this.panels[2] = new SlotButton((byte) 1, 204, 49, 30, 30, 30, 1, 1);
        this.addWidget(this.addOption(this.width - 70, this.height - 33, 0, -8, UiStrings.BUTTON_CLOSE, this), 0);
    }

    @Override
    public final void onReset() {
        super.onReset();
        // Only slot 0 is handed back; the item is written to index nextId of the creature area
        // chosen by its capacity, then the slot is cleared so a second reset does nothing.
        if (this.equipslots[0] != null) {
            final Item[] areaByType = Creature.getActiveCreature().getAreaByType(this.equipslots[0].capacity);
            final Item item = this.equipslots[0];
            areaByType[item.nextId] = item;
            this.equipslots[0] = null;
        }
        for (int i = 0; i < this.inventoryItems.length; ++i) {
            if (this.inventoryItems[i] != null) {
                final Item[] effects = Creature.getActiveCreature().effects;
                final Item item2 = this.inventoryItems[i];
                // Bag items return to the creature's effects array at their own nextId index.
                effects[item2.nextId] = item2;
                this.inventoryItems[i] = null;
            }
        }
    }

    @Override
    public final Vector getFrames() {
        final Vector vector = super.getFrames();
        if (GameMode.mode == 0) {
            for (int i = 0; i < this.panels.length; ++i) {
                // Ids 1001, 1002 and 1003 for panels 0, 1 and 2 match the cases handled in
                // applyAnimationFrame.
                vector.addElement(this.panels[i].createMessage(i + 1001, this));
            }
        }
        return vector;
    }

    @Override
    public final void applyCells(final Item[] array) {
        for (int i = 0; i < array.length; ++i) {
            // Null entries and items that are not trainers are skipped.
            if (array[i] != null && array[i].isTrainer()) {
                this.tempCells.add(array[i]);
            }
        }
    }

    @Override
    public final void onStateChanged(final int state) {
        super.onStateChanged(state);
        // A nonzero state clears dirty, so the next onUpdate rebuilds the preview in
        // equipslots[1].
        if (state != 0 && this.dirty) {
            this.dirty = false;
        }
    }

    @Override
    public final void applyAnimationFrame(final Message2 message, final int eventX, final int eventY) {
        // Returns held items to the creature before the base class handles the message.
        if (GameMode.mode == this.getTabCount() && message.type == 0) {
            this.onReset();
        }
        super.applyAnimationFrame(message, eventX, eventY);
        if (GameMode.mode == 0) {
            int index = 0;
            int activeItems = 0;
            final Item[] equipslots = this.equipslots;
            final Item[] inventoryItems = this.inventoryItems;
            switch (message.type) {
                case 0: {
                    try {
                        // Counts filled bag slots; for example A, null, B and three nulls gives 2.
                        while (index < inventoryItems.length) {
                            if (inventoryItems[index] != null) {
                                ++activeItems;
                            }
                            ++index;
                        }
                        // The packet goes out only with a chosen item and at least one bag item;
                        // otherwise a message is shown instead.
                        if (equipslots[0] != null && activeItems != 0) {
                            final Packet packet = new Packet((byte) -35);
                            packet.writeHeaderInt(equipslots[0].capacity);
                            packet.writeVarInt(equipslots[0].nextId);
                            packet.writeHeaderInt(activeItems);
                            // Writes nextId of each filled slot in slot order, so for A, null, B
                            // the packet carries the count 2 and then A and B.
                            for (int j = 0; j < inventoryItems.length; ++j) {
                                if (inventoryItems[j] != null) {
                                    packet.writeVarInt(inventoryItems[j].nextId);
                                }
                            }
                            packet.send();
                            break;
                        }
                        GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.GOLD_LABEL + GameConfig2.getInstance().weaponDefs[567].name);
                        break;
                    }
                    catch (Exception e) {
                        final Random random = AppUtils.random;
                        break;
                    }
                }
                case 1001: {
                    this.activeTab = 1;
                    // Clears every panel's highlight and keeps only the clicked cell selected
                    // before opening the menu.
                    this.resetPanelSelection(message.source, message.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message, this, equipslots[0]);
                    break;
                }
                case 1003: {
                    this.activeTab = 3;
                    this.resetPanelSelection(message.source, message.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message, this, equipslots[1]);
                    break;
                }
                case 1002: {
                    this.activeTab = 2;
                    this.resetPanelSelection(message.source, message.source.selectedIndex);
                    // Uses the selected grid cell as the bag index.
                    this.activeMenu = Renderer.createGridItemPanel(message, this, inventoryItems[message.source.selectedIndex]);
                    break;
                }
            }
        }
    }

    public final void resetPanelSelection(final ListWidget button2, final int index) {
        for (int i = 0; i < this.panels.length; ++i) {
            // Clearing every panel first and then setting the source means the source, itself one
            // of the panels, ends as the only selection.
            this.panels[i].selectedIndex = -1;
        }
        button2.selectedIndex = index;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (GameMode.mode == 0) {
            // While dirty is set the preview keeps its last contents.
            if (!this.dirty) {
                if (this.equipslots[0] != null) {
                    // Preview copy of the equipped item with extra actions for its type
                    this.equipslots[1] = this.equipslots[0].clone();
                    // Stage is saved and set to 0 so requirements are read at that stage, then
                    // restored before the preview is shown.
                    final byte stage = this.equipslots[1].stage;
                    this.equipslots[1].setStage(0);
                    this.equipslots[1].isInstant = true;
                    final Action[] requirements = this.equipslots[1].getRequirements();
                    final Vector<Action> vector = new Vector<Action>();
                    boolean b = false;
                    boolean b2 = false;
                    String[] array = null;
                    // Only type ids 0, 4 and 3 get an extra-action table; any other type leaves
                    // array null and gets no extra actions.
                    if (this.equipslots[1].getDefinition().cardType == 0) {
                        array = new String[]{"256,4,-1", "173,20,-1", "253,1000,-1", "164,0,-1"};
                    }
                    else if (this.equipslots[1].getDefinition().cardType == 4) {
                        array = new String[]{"257,4,-1", "173,20,-1", "253,1000,-1", "164,0,-1"};
                    }
                    else if (this.equipslots[1].getDefinition().cardType == 3) {
                        array = new String[]{"258,25,-1", "173,20,-1", "253,1000,-1", "164,0,-1"};
                    }
                    // Entries whose first value is 148 are dropped. The first two extras go in
                    // once, before the first rarity-2 entry, the third once after the first
                    // rarity-7 entry, and the fourth at the end; for type 0 with entries R2 and R7
                    // the list becomes 256, 173, R2, R7, 253, 164.
                    for (int i = 0; i < requirements.length; ++i) {
                        if (requirements[i].values[0] != 148) {
                            if (array != null && requirements[i].getEntry().rarity == 2 && !b) {
                                vector.add(new Action(array[0]));
                                vector.add(new Action(array[1]));
                                b = true;
                            }
                            vector.add(requirements[i]);
                            if (array != null && requirements[i].getEntry().rarity == 7 && !b2) {
                                vector.add(new Action(array[2]));
                                b2 = true;
                            }
                        }
                    }
                    if (array != null) {
                        vector.add(new Action(array[3]));
                    }
                    // Stores the rebuilt list on the clone only; equipslots[0] keeps its own
                    // requirements.
                    this.equipslots[1].requirementList = Item.joinRequirementList(vector);
                    this.equipslots[1].setStage(stage);
                }
                else {
                    this.equipslots[1] = null;
                }
            }
            for (int j = 0; j < this.panels.length; ++j) {
                this.panels[j].refresh();
            }
        }
        else {
            this.refreshCells();
        }
        // The popup is dropped once it reports expiry, so its updates and drawing stop.
        if (this.popup != null) {
            this.popup.updateSpawns();
            if (this.popup.isExpired()) {
                this.popup = null;
            }
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    @Override
    public final void drawContent(final Canvas2 canvas) {
        // With no tabs a plain framed title replaces the tabbed frame.
        if (this.getTabCount() <= 0) {
            this.drawFrame(canvas, this.x, this.y, this.width, this.height, UiStrings.BAG_LABEL, (byte) 2, false);
        }
        else {
            super.drawContent(canvas);
        }
        if (GameMode.mode == 0) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.GOLD_LABEL + GameConfig2.getInstance().weaponDefs[567].name, 14, 40, 0, -10831436, -16777216);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.GEMS_LABEL + GameConfig2.getInstance().weaponDefs[567].name, 89, 94, 0, -10831436, -16777216);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.CAPACITY_LABEL, 89, 109, 0, -10831436, -16777216);
            // The "#" placeholder is replaced with the number formatted with thousands separators.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.ID_LABEL.replaceAll("#", AppUtils.formatIntThousands(20000000)), 89, 124, 0, -10831436, -16777216);
            Renderer.drawItem(canvas, this.panels[0].x, this.panels[0].y, this.equipslots[0], this.panels[0].selectedIndex >= 0, -1, UiStrings.TAB_BAG);
            Renderer.drawItem(canvas, this.panels[2].x, this.panels[0].y, this.equipslots[1], this.panels[2].selectedIndex >= 0, -1, UiStrings.EQUIP_LABEL);
            IconRenderer.drawIcon(canvas, 95, 0, IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 3, 170), 54, 20);
            // Shows the hint in 11 of every 14 frames so it blinks: a cooldown of 16 gives 16 % 14
            // = 2 and hides it, 17 gives 3 and shows it.
            if (this.cooldown > 0 && this.cooldown % 14 > 2) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.HINT_LABEL + GameConfig2.getInstance().animationDefs[164].name, 14, 154, 0, -2560, -16777216);
            }
            this.drawGridFrame(canvas, this.panels[1]);
            // n counts cells in the same row-major order as the index, so it matches
            // selectedIndex; with 3 columns, row 1 column 0 is cell 3.
            int n = 0;
            for (int i = 0; i < this.panels[1].rowCount; ++i) {
                for (int j = 0; j < this.panels[1].columns; ++j) {
                    Renderer.drawItem(canvas, j * this.panels[1].rowHeight, i * this.panels[1].rowHeight, this.inventoryItems[i * this.panels[1].columns + j], n == this.panels[1].selectedIndex, -1, UiStrings.SLOT_LABELS[j]);
                    ++n;
                }
            }
            // The scene is drawn before the popup so the popup stays on top.
            this.drawScene(canvas);
            if (this.popup != null) {
                // Centres the popup on panel 2 by offsetting half its rowHeight on both axes.
                this.popup.drawChildren(canvas, this.panels[2].x + this.panels[2].rowHeight / 2, this.panels[2].rowHeight / 2 + this.panels[2].y);
            }
        }
    }
}
