/*
 * A one-tab screen where items are staged into four single slots and a small grid, then submitted
 * together as one packet. getFrames exposes the five slot layouts as messages 1001 to 1005, and
 * applyAnimationFrame turns those messages into hint, item or grid panels, or into a send.
 * selectedIndex and selectedItem are shared with drawing and are cleared by onStateChanged. Each
 * onUpdate ticks the layouts or refreshes cells and ages the tooltip until it expires.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class SkillScreen extends PortalScreen {
    public Item selectedItem;
    public SpawnerEntity tooltip;
    public int selectedIndex = -1;
    public final SlotButton[] slotLayouts = new SlotButton[5];

    /**
     * The four single slots sit 42 pixels apart on the row at y 49, and the fifth layout, at x 14,
     * is the item grid.
     */
    public SkillScreen(GameClient gameClient) {
        super(gameClient, new String[]{Texts.titles[8]});
        // Both staging arrays hold four items, and the fourth-slot loops in this class read
        // pendingCells by that length.
        this.pendingCells = new Item[4];
        this.pendingSlot = new Item[4];
        this.slotLayouts[0] = new SlotButton((byte) 1, 114, 49, 30, 30, 30, 1, 1);
        this.slotLayouts[1] = new SlotButton((byte) 1, 156, 49, 30, 30, 30, 1, 1);
        this.slotLayouts[2] = new SlotButton((byte) 1, 198, 49, 30, 30, 30, 1, 1);
        this.slotLayouts[3] = new SlotButton((byte) 1, 240, 49, 30, 30, 30, 1, 1);
        this.slotLayouts[4] = new SlotButton((byte) 0, 14, 49, 64, 64, 32, 2, 2);
        this.addWidget(addOption(this.width - 70, this.height - 33, 0, -8, Texts.skillButtonLabel, this), 0);
    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        if (GameMode.current == 0) {
            for (int i = 0; i < this.slotLayouts.length; i++) {
                // Message types run from 1001 for layout 0 to 1005 for the grid, which is what the
                // switch in applyAnimationFrame expects.
                vector.addElement(this.slotLayouts[i].createMessage(i + 1001, this));
            }
        }
        return vector;
    }

    @Override
    public final void applyCells(Item[] items) {
        for (int i = 0; i < items.length; i++) {
            // Only items with id 683 are offered; null entries and every other id are skipped.
            if (items[i] != null && items[i].itemId == 683) {
                this.tempCells.add(items[i]);
            }
        }
    }

    @Override
    public final void onStateChanged(int i) {
        super.onStateChanged(i);
        // Dropping the selection means drawContent goes back to the prompt texts and draws no slot
        // with selectedItem.
        this.selectedIndex = -1;
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int i, int i2) {
        // The reset runs before the superclass handles the message, so any staged state is cleared
        // first.
        if (GameMode.current == getTabCount() && message.type == 0) {
            onReset();
        }
        super.applyAnimationFrame(message, i, i2);
        if (GameMode.current == 0) {
            switch (message.type) {
                case 0:
                case 2001:
                    sendItemList();
                    return;
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                    // The source's selection is saved before the loop clears every layout, then
                    // put back, so only the clicked layout stays highlighted.
                    int i4 = message.source.selectedIndex;
                    for (int i5 = 0; i5 < this.slotLayouts.length; i5++) {
                        this.slotLayouts[i5].selectedIndex = -1;
                    }
                    message.source.selectedIndex = i4;
                    // For example, message 1003 gives slot 2 and flags 12.
                    int slot = message.type - 1001;
                    this.flags = message.type - 991;
                    // A slot that is not the selected one, or has no selected item, opens a hint
                    // panel 32 pixels below it; otherwise the selected item's panel opens.
                    if (this.selectedIndex != slot || this.selectedItem == null) {
                        this.activeMenu = Renderer.createTextPanel(this.slotLayouts[slot].x, this.slotLayouts[slot].y + 32, 250, Texts.skillSlotHints[slot], this);
                        return;
                    } else {
                        this.activeMenu = Renderer.createGridItemPanel(message, this, this.selectedItem);
                        return;
                    }
                case 1005:
                    try {
                        this.flags = 1;
                        int i7 = message.source.selectedIndex;
                        for (int i8 = 0; i8 < this.slotLayouts.length; i8++) {
                            this.slotLayouts[i8].selectedIndex = -1;
                        }
                        message.source.selectedIndex = i7;
                        // The grid index is mapped to a cell as (i / 5) * 4 + i % 5, so index 2
                        // gives cell 2; any exception while opening the panel just returns.
                        this.activeMenu = Renderer.createGridPanel(this, message, this.pendingCells[((i7 / 5) * 4) + (i7 % 5)]);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (GameMode.current == 0) {
            for (int i = 0; i < this.slotLayouts.length; i++) {
                this.slotLayouts[i].update();
            }
        } else {
            refreshCells();
        }
        if (this.tooltip != null) {
            this.tooltip.updateSpawns();
            if (this.tooltip.isExpired()) {
                this.tooltip = null;
            }
        }
    }

    /**
     * Sends the ids of the staged cells in array order, skipping empty ones; for cells A, null, B,
     * null the packet carries count 2, then A.nextId and B.nextId.
     */
    public final void sendItemList() {
        try {
            Vector vector = new Vector();
            for (int i = 0; i < this.pendingCells.length; i++) {
                if (this.pendingCells[i] != null) {
                    vector.add(this.pendingCells[i]);
                }
            }
            // With nothing staged, no packet is built and the header text is shown as a message
            // instead.
            if (vector.size() == 0) {
                GameConfig2.getInstance().screen.showMessage(-65536, Texts.skillHeader);
                return;
            }
            Packet packet = Packet.createTypeA((byte) -45);
            packet.writeHeaderInt(vector.size());
            for (int i2 = 0; i2 < vector.size(); i2++) {
                packet.writeVarInt(((Item) vector.get(i2)).nextId);
            }
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        // With no tabs, a plain titled frame replaces the tabbed frame of the superclass.
        if (getTabCount() <= 0) {
            this.drawFrame(canvas, this.x, this.y, this.width, this.height, Texts.panelTitle, (byte) 2, false);
        } else {
            super.drawContent(canvas);
        }
        if (GameMode.current == 0) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.skillHeader, 14, 40, 0, -10831436, -16777216);
            IconRenderer.drawIcon(canvas, 95, 0, IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 3, 87), 54, 20);
            if (this.selectedIndex < 0) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.skillAmountTemplate.replaceAll("#", AppUtils.formatIntThousands(100000)), this.slotLayouts[0].x, 89, 0, -1, -16777216);
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.skillInfoLine, this.slotLayouts[0].x, 104, 0, -1, -16777216);
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.skillPrompt, this.slotLayouts[0].x, 119, 0, -16742145, -16777216);
            } else if (GameConfig2.getInstance().dataVersion % 20 > 12) {
                if (this.selectedIndex == 0) {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.skillFirstSlotText, this.slotLayouts[0].x, 119, 0, -6488, -16777216);
                } else {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.skillItemPrefix + " " + this.selectedItem.getDefinition().name, this.slotLayouts[0].x, 119, 0, -2560, -16777216);
                }
            }
            // Only the slot whose index equals selectedIndex shows selectedItem; the rest draw
            // empty, highlighted while their layout has a selection.
            for (int i3 = 0; i3 < this.pendingCells.length; i3++) {
                if (this.selectedIndex == i3) {
                    Renderer.drawItem(canvas, this.slotLayouts[i3].x, this.slotLayouts[i3].y, this.selectedItem, this.slotLayouts[i3].selectedIndex >= 0, -1, Texts.skillSlotCaptions[i3]);
                } else {
                    Renderer.drawItem(canvas, this.slotLayouts[i3].x, this.slotLayouts[i3].y, null, this.slotLayouts[i3].selectedIndex >= 0, -1, Texts.skillSlotCaptions[i3]);
                }
            }
            this.drawGridFrame(canvas, this.slotLayouts[4]);
            for (int i4 = 0; i4 < this.slotLayouts[4].rowCount; i4++) {
                for (int i5 = 0; i5 < this.slotLayouts[4].columns; i5++) {
                    // Grid cells are drawn at column and row times rowHeight, relative to the grid
                    // frame, and the item index is columns * row + column.
                    Renderer.drawItem(canvas, this.slotLayouts[4].rowHeight * i5, this.slotLayouts[4].rowHeight * i4, this.pendingCells[(this.slotLayouts[4].columns * i4) + i5], (this.slotLayouts[4].rowCount * i4) + i5 == this.slotLayouts[4].selectedIndex, -1, "");
                }
            }
            this.drawScene(canvas);
            // The tooltip is drawn centred on the selected slot, half a rowHeight in from its
            // corner.
            if (!(this.tooltip == null || this.selectedIndex < 0)) {
                this.tooltip.drawChildren(canvas, this.slotLayouts[this.selectedIndex].x + (this.slotLayouts[this.selectedIndex].rowHeight / 2), this.slotLayouts[this.selectedIndex].y + (this.slotLayouts[this.selectedIndex].rowHeight / 2));
            }
        }
    }
}
