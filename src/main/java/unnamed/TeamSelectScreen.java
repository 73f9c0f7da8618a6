/*
 * A two-tab screen where the player fills three slots, two items and a material, and confirms them
 * as one request. Slot buttons send messages 1001 to 1003, which open a hint or an item panel
 * beside that slot. Type 0 and type 2001 messages confirm the selection. Confirming checks that
 * all slots are filled, that the two items share a type, and that the material matches the first
 * item's stage; only then is packet 18 sent. Resetting puts the selected items back into the
 * active creature's storage areas. A locked state blocks confirmation and blinks a result text
 * while cooldown counts down each update.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class TeamSelectScreen extends BaseScreen2 {

    /**
     * While true, confirmTeam sends nothing and drawContent shows the result text. onStateChanged
     * clears it and empties the slots.
     */
    public boolean locked;
    /**
     * Slots 0 and 1 hold the items and slot 2 the material, as the draw labels show; null means
     * the slot is empty.
     */
    public final Item[] selected;
    public final SlotButton[] slots;
    /**
     * Updated every frame and drawn at slot 1's centre until isExpired() reports true, then
     * dropped.
     */
    public SpawnerEntity popup;
    /**
     * Set to 50 by a confirm attempt while locked, then lowered by one per onUpdate down to 0.
     * While it is above 0 the result text blinks.
     */
    public int cooldown;

    public TeamSelectScreen(GameClient client) {
        super(client, new String[]{ UiStrings.screenTitle, UiStrings.secondTabTitle });
        selected = new Item[3];
        slots = new SlotButton[3];
        // The first two slots share row y=49 at x=94 and x=174. The third sits below at x=134, the
        // midpoint (94+174)/2.
        slots[0] = new SlotButton((byte) 1, 94, 49, 30, 30, 30, 1, 1);
        slots[1] = new SlotButton((byte) 1, 174, 49, 30, 30, 30, 1, 1);
        slots[2] = new SlotButton((byte) 1, 134, 94, 30, 30, 30, 1, 1);
        addWidget(addOption(width - 70, height - 33, 0, -8, UiStrings.screenTitle, this), 0);
    }

    @Override
    public final void onReset() {
        // Each selected item is written back into the creature area chosen by its capacity, at
        // index nextId, and its slot is then cleared. Empty slots are skipped.
        super.onReset();
        int index = 0;
        while (true) {
            Item[] items = selected;
            if (index >= items.length) {
                return;
            }
            if (items[index] != null) {
                Item[] area = Creature.getActiveCreature().getAreaByType(items[index].capacity);
                Item item = items[index];
                area[item.nextId] = item;
                items[index] = null;
            }
            index++;
        }
    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        // Slot frames exist only on tab 0; slot i gets message id 1001+i, so 1001, 1002 and 1003.
        if (GameClient.selectedTab == 0) {
            int index = 0;
            while (true) {
                SlotButton[] slots = this.slots;
                if (index >= slots.length) {
                    break;
                }
                vector.addElement(slots[index].createMessage(index + 1001, this));
                index++;
            }
        }
        return vector;
    }

    /**
     * Checks run in this order, and the first failure shows a message and stops. The stage comes
     * from item 0 only. For example, stage 12 with material 157 passes; stage 15 with 157 fails
     * the first stage check, which accepts only 158.
     */
    public final void confirmTeam(boolean force) {
        Item[] items = selected;
        try {
            if (locked) {
                cooldown = 50;
                return;
            }

            Item first = items[0];
            if (first == null || items[1] == null || items[2] == null) {
                GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.selectItemsPrompt);
                return;
            }

            if (first.getDefinition().typeId != items[1].getDefinition().typeId) {
                GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.itemsMismatchMessage);
                return;
            }

            byte stage = items[0].stage;
            if (stage > 14 && items[2].itemId != 158) {
                GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.highStageMaterialMessage);
                return;
            }

            if (stage > 10) {
                int itemId = items[2].itemId;
                if (itemId != 158 && itemId != 157) {
                    GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.materialRequiredMessage);
                    return;
                }
            }

            // Packet 18 carries capacity and nextId for both items, but only nextId for the
            // material.
            Packet packet = Packet.createTypeA((byte) 18);
            packet.writeHeaderInt(items[0].capacity);
            packet.writeVarInt(items[0].nextId);
            packet.writeHeaderInt(items[1].capacity);
            packet.writeVarInt(items[1].nextId);
            packet.writeVarInt(items[2].nextId);
            packet.send();
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void applyCells(Item[] items) {
        // Null entries and non-land tiles are skipped; only land tiles go into tempCells.
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            if (item != null && item.isLandTile()) {
                tempCells.add(items[i]);
            }
        }
    }

    @Override
    public final void onStateChanged(int i) {
        super.onStateChanged(i);
        // Unlike onReset, unlocking empties every slot without putting the items back into the
        // creature's areas.
        if (locked) {
            int index = 0;
            locked = false;
            while (true) {
                Item[] items = selected;
                if (index >= items.length) {
                    return;
                }
                items[index] = null;
                index++;
            }
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        // When the last tab gets a type 0 message, the items are returned before the base class
        // handles it.
        if (GameClient.selectedTab == getTabCount() && message.type == 0) {
            onReset();
        }
        super.applyAnimationFrame(message, x, y);
        // On tab 0, type 0 confirms with true, 2001 confirms with false, 1001 to 1003 open a slot
        // panel, and any other type returns without changing activeMenu.
        if (GameClient.selectedTab == 0) {
            int messageType = message.type;
            if (messageType != 0) {
                if (messageType != 2001) {
                    Item[] items = selected;
                    ListWidget widget = message.source;
                    Action2 panel;
                    String label;
                    Item item;
                    // Ids 1001-1003 are the slot buttons made in createButtons().
                    switch (messageType) {
                        case 1001:
                            // Deselects every slot, then reselects the tapped one at its own
                            // index.
                            resetSlots(widget, widget.selectedIndex);
                            item = items[0];
                            if (item == null) {
                                label = UiStrings.firstSlotHint;
                                // An empty slot shows a 100-wide hint panel placed 32 px to the
                                // right of its button; a filled slot shows the item's grid panel.
                                panel = Renderer.createTextPanel(widget.x + 32, widget.y, 100, label, this);
                            } else {
                                panel = Renderer.createGridItemPanel(message, this, item);
                            }
                            break;
                        case 1002:
                            resetSlots(widget, widget.selectedIndex);
                            item = items[1];
                            if (item == null) {
                                label = UiStrings.secondSlotHint;
                                panel = Renderer.createTextPanel(widget.x + 32, widget.y, 100, label, this);
                            } else {
                                panel = Renderer.createGridItemPanel(message, this, item);
                            }
                            break;
                        case 1003:
                            resetSlots(widget, widget.selectedIndex);
                            item = items[2];
                            if (item == null) {
                                label = UiStrings.thirdSlotHint;
                                panel = Renderer.createTextPanel(widget.x + 32, widget.y, 100, label, this);
                            } else {
                                panel = Renderer.createGridItemPanel(message, this, item);
                            }
                            break;
                        default:
                            return;
                    }
                    activeMenu = panel;
                } else {
                    confirmTeam(false);
                }
            } else {
                confirmTeam(true);
            }
        }
    }

    /**
     * The widget can be one of the slots, so value is written after the loop; in the other order
     * the loop would overwrite it with -1.
     */
    public final void resetSlots(ListWidget widget, int value) {
        int index = 0;
        while (true) {
            SlotButton[] slots = this.slots;
            if (index >= slots.length) {
                widget.selectedIndex = value;
                return;
            }
            slots[index].selectedIndex = -1;
            index++;
        }
    }

    @Override
    public final void onUpdate() {
        try {
            super.onUpdate();
            // Slot buttons update only on tab 0; other tabs refresh their cells instead.
            if (GameClient.selectedTab == 0) {
                int i = 0;
                while (true) {
                    SlotButton[] slots = this.slots;
                    if (i >= slots.length) {
                        break;
                    }
                    slots[i].update();
                    i++;
                }
            } else {
                refreshCells();
            }
            if (popup != null) {
                popup.updateSpawns();
                if (popup.isExpired()) {
                    popup = null;
                }
            }
            // Counts down one step per update and stops at 0.
            int remaining = cooldown;
            if (remaining > 0) {
                cooldown = remaining - 1;
            }
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        SlotButton[] slots = this.slots;
        Item[] items = this.selected;
        try {
            // With no tabs, a plain frame with a placeholder title is drawn in place of the tabbed
            // frame.
            if (getTabCount() <= 0) {
                drawFrame(canvas, x, y, width, height, UiStrings.placeholderTitle, (byte) 2, false);
            } else {
                super.drawContent(canvas);
            }
            if (GameClient.selectedTab == 0) {
                TextRenderer font = TextRenderer.smallFont;
                TextRenderer.drawFontText(font, canvas, UiStrings.selectItemsPrompt, 4 + getInnerWidth() / 2, 40, 2, -10831436, -16777216);
                SlotButton slot = slots[0];
                Renderer.drawItem(canvas, slot.x, slot.y, items[0], slot.selectedIndex >= 0, -1, UiStrings.itemSlotLabel);
                SlotButton slot1 = slots[1];
                Renderer.drawItem(canvas, slot1.x, slot1.y, items[1], slot1.selectedIndex >= 0, -1, UiStrings.itemSlotLabel);
                SlotButton slot2 = slots[2];
                Renderer.drawItem(canvas, slot2.x, slot2.y, items[2], slot2.selectedIndex >= 0, -1, UiStrings.materialSlotLabel);
                // The icon frame cycles 142, 141, 140 as dataVersion advances: values 0 to 2 give
                // 142, 3 to 5 give 141, 6 to 8 give 140, and 9 gives 142 again.
                IconRenderer.drawIcon(canvas, 95, 0, 142 - (GameConfig2.getInstance().dataVersion / 3) % 3, 54, 20);
                if (items[0] != null) {
                    // Stage labels sit under slots 0 and 1 at x 108 and 188, each 14 px right of
                    // its slot's x.
                    TextRenderer.drawFontText(font, canvas, "(" + items[0].formatStage() + ")", 108, 89, 33, -1, -16777216);
                }
                if (items[1] != null) {
                    TextRenderer.drawFontText(font, canvas, "(" + items[1].formatStage() + ")", 188, 89, 33, -1, -16777216);
                }
                // Shown steadily once cooldown is 0. While cooldown is above 0, it shows only when
                // dataVersion mod 12 is 7 to 11. With cooldown 30, dataVersion 20 gives 8 and
                // shows; dataVersion 15 gives 3 and hides.
                if (locked && ((cooldown > 0 && GameConfig2.getInstance().dataVersion % 12 > 6) || cooldown == 0)) {
                    String template = UiStrings.resultTemplate;
                    String lowerName = UiStrings.screenTitle.toLowerCase();
                    Random random = AppUtils.random;
                    // Each "#" in the template is replaced by the lower-cased screen title, and
                    // the text is centred at half the width.
                    TextRenderer.drawAndMeasure(font, canvas, template.replaceAll("#", lowerName), width / 2, 137, 2, -2560, -16777216);
                }
                SpawnerEntity current = popup;
                if (current != null) {
                    SlotButton anchor = slots[1];
                    short anchorX = anchor.x;
                    int size = anchor.rowHeight;
                    // The popup is centred on slot 1, offset by half its rowHeight on each axis.
                    current.drawChildren(canvas, anchorX + size / 2, anchor.y + size / 2);
                }
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }
}
