/*
 * A two-tab storage screen where one item is staged in a first slot and up to five items in a bag
 * grid, then sent together as one packet. getFrames exposes three slot layouts as messages 1001 to
 * 1003; applyAnimationFrame turns those into item panels and message 0 into a send. onReset puts
 * staged items back into the active creature's arrays at their nextId. onUpdate ticks layouts or
 * refreshes cells, ages the popup and counts blinkTimer down, and drawContent reads all of this
 * state.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class StorageScreen extends BaseScreen2 {

    /**
     * Index 0 holds the staged item sent in the packet; index 1 is cleared on every tab-0 update
     * while pendingRefresh is false.
     */
    public final Item[] equippedSlots = new Item[2];
    /**
     * Five bag cells, indexed like the grid cells in drawContent.
     */
    public final Item[] bagSlots = new Item[5];
    public boolean pendingRefresh;
    public int selectedMode;
    public SpawnerEntity popup;
    /**
     * Counts down one per onUpdate while positive; drawContent blinks the notice while it is above
     * zero.
     */
    public int blinkTimer = 0;
    public final SlotButton[] slotLayouts = new SlotButton[3];

    public StorageScreen(final GameClient gameClient) {
        super(gameClient, new String[]{Texts.storageTitle, Texts.storageSubTitle});
        // Layout 0 is the first single slot, layout 1 the bag grid at x 14, and layout 2 the
        // second single slot.
        this.slotLayouts[0] = new SlotButton((byte) 1, 124, 49, 30, 30, 30, 1, 1);
        this.slotLayouts[1] = new SlotButton((byte) 1, 14, 49, 64, 96, 32, 3, 2);
        this.slotLayouts[2] = new SlotButton((byte) 1, 204, 49, 30, 30, 30, 1, 1);
        this.addWidget(this.addOption(this.width - 70, this.height - 33, 0, -8, Texts.storageButtonLabel, this), 0);
    }

    @Override
    public final void onReset() {
        super.onReset();
        Item[] array;
        // The first slot's item goes back into the creature area chosen by its capacity, at index
        // nextId; equippedSlots[1] is not returned.
        if (this.equippedSlots[0] != null) {
            array = Creature.getActiveCreature().getAreaByType(this.equippedSlots[0].capacity);
            array[(this.equippedSlots[0]).nextId] = this.equippedSlots[0];
            this.equippedSlots[0] = null;
        }
        for (int b = 0; b < this.bagSlots.length; ++b) {
            // Each bag item goes back into the creature's effects array at its own nextId, and its
            // cell is emptied.
            if (this.bagSlots[b] != null) {
                array = Creature.getActiveCreature().effects;
                array[(this.bagSlots[b]).nextId] = this.bagSlots[b];
                this.bagSlots[b] = null;
            }
        }
    }

    @Override
    public final Vector getFrames() {
        final Vector buildWidgets = super.getFrames();
        if (GameMode.current == 0) {
            for (int b = 0; b < this.slotLayouts.length; ++b) {
                // Message types run from 1001 for layout 0 to 1003 for layout 2, matching the
                // switch cases in applyAnimationFrame.
                buildWidgets.addElement(this.slotLayouts[b].createMessage(b + 1001, this));
            }
        }
        return buildWidgets;
    }

    @Override
    public final void applyCells(final Item[] array) {
        for (int i = 0; i < array.length; ++i) {
            // Only items that report isWallUpgradable are offered; null entries are skipped.
            if (array[i] != null && array[i].isWallUpgradable()) {
                this.tempCells.add(array[i]);
            }
        }
    }

    @Override
    public final void onStateChanged(final int n) {
        super.onStateChanged(n);
        // Moving to any nonzero state clears pendingRefresh, so the next tab-0 update empties
        // equippedSlots[1] again.
        if (n != 0 && this.pendingRefresh) {
            this.pendingRefresh = false;
        }
    }

    @Override
    public final void applyAnimationFrame(final Message2 message2, final int n, final int n2) {
        // The reset runs before the superclass handles the message.
        if (GameMode.current == this.getTabCount() && message2.type == 0) {
            this.onReset();
        }
        super.applyAnimationFrame(message2, n, n2);
        if (GameMode.current == 0) {
            final int id = message2.type;
            final Item[] bagSlots = this.bagSlots;
            final Item[] equippedSlots = this.equippedSlots;
            switch (id) {
                case 0: {
                    int i = 0;
                    int n3 = 0;
                    try {
                        while (i < bagSlots.length) {
                            if (bagSlots[i] != null) {
                                ++n3;
                            }
                            ++i;
                        }
                        // the equipped item is sent together with every filled bag slot
                        if (equippedSlots[0] != null && n3 != 0) {
                            final Packet instance = new Packet((byte) (-35));
                            // The packet is the first item's capacity and nextId, then the bag
                            // count n3, then each filled bag cell's nextId in cell order; for
                            // cells A, null, B it carries count 2, A.nextId and B.nextId.
                            instance.writeHeaderInt(equippedSlots[0].capacity);
                            instance.writeVarInt((equippedSlots[0]).nextId);
                            instance.writeHeaderInt(n3);
                            for (int j = 0; j < bagSlots.length; ++j) {
                                if (bagSlots[j] != null) {
                                    instance.writeVarInt(bagSlots[j].nextId);
                                }
                            }
                            instance.send();
                            break;
                        }
                        GameConfig2.getInstance().screen.showMessage(-65536, Texts.storageHint.replaceAll("#", null));
                        break;
                    }
                    catch (Exception ex) {
                        Random random = AppUtils.random;
                        break;
                    }
                }
                case 1003: {
                    // selectedMode records which slot opened the current panel: 1 for the first
                    // slot, 2 for the bag, 3 for the second slot.
                    this.selectedMode = 3;
                    this.resetSlotsAndSelect(message2.source, message2.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message2, this, equippedSlots[1]);
                    break;
                }
                case 1001: {
                    this.selectedMode = 1;
                    this.resetSlotsAndSelect(message2.source, message2.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message2, this, equippedSlots[0]);
                    break;
                }
                case 1002: {
                    // A grid selection outside the five bag cells opens no panel and leaves the
                    // selection unchanged.
                    if (message2.source.selectedIndex < 0 || message2.source.selectedIndex >= bagSlots.length) {
                        break;
                    }
                    this.selectedMode = 2;
                    this.resetSlotsAndSelect(message2.source, message2.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(message2, this, bagSlots[message2.source.selectedIndex]);
                    break;
                }
            }
        }
    }

    /**
     * Clears the selection on every slot layout, then gives n back to listWidget; callers read n
     * before the call, since the clearing loop also resets listWidget when it is one of the
     * layouts.
     */
    public final void resetSlotsAndSelect(final ListWidget listWidget, int n) {
        for (int i = 0; i < this.slotLayouts.length; ++i) {
            this.slotLayouts[i].selectedIndex = -1;
        }
        listWidget.selectedIndex = n;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (GameMode.current == 0) {
            // Without a pending refresh, the second slot's item is dropped on every tab-0 tick.
            if (!this.pendingRefresh) {
                this.equippedSlots[1] = null;
            }
            for (int b = 0; b < this.slotLayouts.length; ++b) {
                this.slotLayouts[b].update();
            }
        } else {
            this.refreshCells();
        }
        if (this.popup != null) {
            this.popup.updateSpawns();
            if (this.popup.isExpired()) {
                this.popup = null;
            }
        }
        // The timer stops at zero and never goes negative.
        if (this.blinkTimer > 0) {
            --this.blinkTimer;
        }
    }

    @Override
    public final void drawContent(final Canvas2 canvas2) {
        if (this.getTabCount() <= 0) {
            this.drawFrame(canvas2, this.x, this.y, this.width, this.height, Texts.panelTitle, (byte) 2, false);
        }
        else {
            super.drawContent(canvas2);
        }
        if (GameMode.current == 0) {
            if (this.blinkTimer > 0) {
                // blinking notice while the timer runs
                if (this.blinkTimer % 14 > 2) {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Texts.storageNotice, 14, 40, 0, -2560, -16777216);
                }
            }
            else {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Texts.storageHint, 14, 40, 0, -6488, -16777216);
            }
            // The info label and five named entries are drawn 15 pixels apart, the entries
            // indented 10 pixels under it.
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, Texts.storageInfoLabel, 89, 124, 0, -6488, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, Texts.countPrefix + GameConfig2.getInstance().weaponDefs[354].name, 99, 139, 0, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, Texts.countPrefix + GameConfig2.getInstance().weaponDefs[562].name, 99, 154, 0, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, Texts.countPrefix + GameConfig2.getInstance().weaponDefs[564].name, 99, 169, 0, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, Texts.countPrefix + GameConfig2.getInstance().weaponDefs[566].name, 99, 184, 0, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas2, Texts.countPrefix + GameConfig2.getInstance().weaponDefs[353].name, 99, 199, 0, -1, -16777216);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Texts.storageDetailLabel, 89, 109, 0, -6488, -16777216);
            // The cost line fills the template with 2500 and shows it with a leading minus sign.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, "-" + Texts.storageAmountTemplate.replaceAll("#", AppUtils.formatIntThousands(2500)), 89, 94, 0, -6488, -16777216);
            Renderer.drawItem(canvas2, this.slotLayouts[0].x, this.slotLayouts[0].y, this.equippedSlots[0], this.slotLayouts[0].selectedIndex >= 0, -1, Texts.firstSlotCaption);
            Renderer.drawItem(canvas2, this.slotLayouts[2].x, this.slotLayouts[0].y, this.equippedSlots[1], this.slotLayouts[2].selectedIndex >= 0, -1, Texts.secondSlotCaption);
            IconRenderer.drawIcon(canvas2, 95, 0, IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 3, 170), 54, 20);
            // bag grid is drawn in coordinates relative to its slot layout
            this.drawGridFrame(canvas2, this.slotLayouts[1]);
            // b counts grid cells in row order, so only the first five cells, one per bag slot,
            // are drawn, and i * columns + j equals b.
            int b = 0;
            for (int i = 0; i < this.slotLayouts[1].rowCount; ++i) {
                for (int j = 0; j < this.slotLayouts[1].columns; ++j) {
                    if (b < this.bagSlots.length) {
                        Renderer.drawItem(canvas2, j * this.slotLayouts[1].rowHeight, i * this.slotLayouts[1].rowHeight, this.bagSlots[i * this.slotLayouts[1].columns + j], b == this.slotLayouts[1].selectedIndex, -1, "");
                    }
                    ++b;
                }
            }
            this.drawScene(canvas2);
            // The popup is drawn centred on the second single slot.
            if (this.popup != null) {
                this.popup.drawChildren(canvas2, this.slotLayouts[2].x + this.slotLayouts[2].rowHeight / 2, this.slotLayouts[2].y + this.slotLayouts[2].rowHeight / 2);
            }
        }
    }
}
