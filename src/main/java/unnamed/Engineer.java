/*
 * Drives a merge screen in which the item in slot 0 and the item in slot 2, when their definitions
 * share a card type, are combined into a preview shown in slot 1 and, after a confirmation dialog,
 * sent to the server as one packet. Slot taps arrive as messages 1001 to 1003 through
 * applyAnimationFrame, which opens a grid panel for that slot; the OK button arrives as message 0
 * and the dialog's confirmation as 2001. While pendingStep is 0, onUpdate rebuilds the preview on
 * every tick, and the toggle picks which item is the source. sendResult sends only when a preview
 * exists and sumSlotsOfType(829) reaches threshold.
 */
package unnamed;

import java.util.Vector;

public final class Engineer extends BaseScreen2 {
    /**
     * The two toggle options, both bound to the same ToggleSlot, so choosing one sets the toggle's
     * value read by onUpdate and sendResult.
     */
    public final Button[] buttons = new Button[2];
    /**
     * Minimum sumSlotsOfType(829) needed before a merge is sent; also shown as the cost line in
     * drawContent.
     */
    public final int threshold;
    /**
     * Only shown through capacityFormat in drawContent; nothing here enforces it.
     */
    public final int limit;
    public final SlotButton[] slots;
    public final Button2 joinButton;
    public final ToggleSlot toggle;
    /**
     * Blink timers: index 0 is set when the cost is too low, index 1 when there is no preview;
     * onUpdate counts each down to 0.
     */
    public final int[] cooldowns = new int[2];
    /**
     * Index 0 holds the player's chosen item, index 1 the merged preview rebuilt by onUpdate.
     */
    public final Item[] playerCards = new Item[2];
    public final Item[] enemyCards = new Item[1];
    /**
     * Records which slot (1 to 3) was last opened.
     */
    public int phase;
    public int stage;
    /**
     * Nonzero puts the screen into a status state: onUpdate stops rebuilding the preview and the
     * OK button becomes Close.
     */
    public int pendingStep;
    public SpawnerEntity popup;

    public Engineer(GameClient g) {
        super(g, new String[]{Labels.okLabel, Labels.cancelLabel});
        this.threshold = 150;
        this.limit = 20;
        this.slots = new SlotButton[3];

        // Three slots spaced 70 pixels apart; their order matches message ids 1001 to 1003 created
        // in getFrames.
        this.slots[0] = new SlotButton((byte) 1, 64, 49, 30, 30, 30, 1, 1);
        this.slots[1] = new SlotButton((byte) 1, 134, 49, 30, 30, 30, 1, 1);
        this.slots[2] = new SlotButton((byte) 1, 204, 49, 32, 32, 32, 1, 1);
        this.joinButton = this.addOption(this.width - 70, this.height - 33, 0, -8, Labels.okLabel, this);
        this.addWidget(this.joinButton, 0);
        this.toggle = new ToggleSlot(200, 0);
        String[] labels = new String[]{Labels.toggleOnLabel, Labels.toggleOffLabel};
        this.buttons[0] = this.addImage(104, 99, labels[0], this, this.toggle);
        this.buttons[1] = this.addImage(104, 119, labels[1], this, this.toggle);
        this.addWidget(this.buttons[0], 0);
        this.addWidget(this.buttons[1], 0);
    }

    @Override
    public final void onReset() {
        // Cards taken out of the creature's storage are written back by index so nothing stays
        // held by this screen after a reset.
        super.onReset();
        Item[] list = this.playerCards;
        if (list[0] != null) {
            // The player card returns to the area array chosen by its capacity, at position
            // nextId.
            Creature.getActiveCreature().getAreaByType(list[0].capacity)[list[0].nextId] = list[0];
            list[0] = null;
        }
        list = this.enemyCards;
        for (int i = 0; i < list.length; ++i) {
            if (list[i] != null) {
                Creature.getActiveCreature().effects[list[i].nextId] = list[i];
                list[i] = null;
            }
        }
    }

    @Override
    public final Vector getFrames() {
        // Slot messages are added only in mode 0, so the slot handlers in applyAnimationFrame fire
        // only there.
        Vector<Object> vector = super.getFrames();
        if (GameMode.id == 0) {
            int n2 = 0;
            while (n2 < this.slots.length) {
                vector.addElement(this.slots[n2].createMessage(1001 + n2, this));
                ++n2;
            }
        }
        return vector;
    }

    // Builds the merged preview item in playerCards[1] from v, adding the requirements of v2.
    public final void mergeDecks(Item v, Item v2) {
        this.playerCards[1] = v.copy();
        final Vector<Action> vector = new Vector<Action>();
        final Vector<Action> vector2 = new Vector<Action>();
        // Entries of the copy are split: rarity 18 entries go to vector2, where they can be summed
        // with the other item's entries, and all others stay in vector.
        final Action[] r = this.playerCards[1].getRequirements();
        Action action = null;
        for (int i = 0; i < r.length; ++i) {
            // An entry whose key is 370 gets its count raised by one and is kept as the counter;
            // for example, values[1] of 2 is passed to setValue as 3.
            if (r[i].values[0] == 370) {
                Action action2 = action = r[i];
                action2.setValue(action2.values[1] + 1);
            }
            if (r[i].getEntry().rarity == 18) {
                vector2.add(r[i]);
            } else {
                vector.add(r[i]);
            }
        }
        // With no 370 entry in the source, a new one starting at 1 is created so the other item's
        // 370 count has somewhere to be added.
        if (action == null) {
            action = new Action("370,1,-1");
            vector2.add(action);
        }
        final Action[] r2 = v2.getRequirements();
        final Vector<ItemEntry> vector3 = new Vector<ItemEntry>();
        // Collects the rarity 18 definitions so a rarity 17 entry from the second item can be
        // mapped to the rarity 18 definition with the same name.
        for (int j = 0; j < GameConfig2.getInstance().animationDefs.length; ++j) {
            if (GameConfig2.getInstance().animationDefs[j].rarity == 18) {
                vector3.add(GameConfig2.getInstance().animationDefs[j]);
            }
        }
        for (int k = 0; k < r2.length; ++k) {
            if (r2[k].values[0] == 370) {
                // Adds the second item's 370 count to the counter; for example, a source count of
                // 3 plus 4 gives 7.
                action.setValue(action.values[1] + r2[k].values[1]);
            }
            if (r2[k].getEntry().rarity == 17) {
                for (int l = 0; l < vector3.size(); ++l) {
                    if (vector3.get(l).name.equals(r2[k].getEntry().name)) {
                    	// Only the first definition whose name matches is used; with no match the
                    	// entry is dropped.
                    	mergeEntry(vector2, new Action(vector3.get(l).id + "," + r2[k].values[1] + ",-1"));
                        break;
                    }
                }
            } else if (r2[k].getEntry().rarity == 18) {
            	mergeEntry(vector2, r2[k]);
            }
        }
        // Non-rarity-18 entries come first in the joined list, followed by the merged rarity 18
        // entries.
        vector.addAll(vector2);
        this.playerCards[1].requirementList = Item.joinRequirementList(vector);
    }

    /**
     * Sums counts by key: the first entry whose values[0] equals v's has v's values[1] added in
     * place; otherwise v itself is appended. For example, an entry (501, 2) merged with (501, 3)
     * becomes (501, 5), and the vector does not grow.
     */
    public static void mergeEntry(final Vector vector, final Action v) {
        for (int n = 0; n < vector.size(); n++) {
            if (((Action)vector.get(n)).values[0] == v.values[0]) {
                final Action v2 = (Action)vector.get(n);
                int previous;
                v2.values[1] = (previous = v2.values[1]) + v.values[1];
                return;
            }
        }
        vector.add(v);
    }

    @Override
    public final void applyCells(Item[] members) {
        for (int n = 0; n < members.length; ++n) {
            // Only built troop buildings at stage 14 or above that carry at least one requirement
            // are offered as cells.
            if (members[n] != null && !members[n].isBlueprint() && !members[n].isResourceField() && members[n].isTroopBuilding() && members[n].stage >= 14 && members[n].requirementList.length() > 0) {
                this.tempCells.add(members[n]);
            }
        }
    }

    @Override
    public final void onStateChanged(final int n) {
        super.onStateChanged(n);
        // Any state change leaves the status state, so the next onUpdate rebuilds the preview.
        this.pendingStep = 0;
    }
    
    @Override
    public final void applyAnimationFrame(final Message2 message, final int n, final int n2) {
        // Message 0 in the last tab resets the screen before the base class handles the frame.
        if (GameMode.id == this.getTabCount() && message.type == 0) {
            this.onReset();
        }
        super.applyAnimationFrame(message, n, n2);
        if (GameMode.id != 0) {
            return;
        }
        final int what = message.type;
        if (what == 0) {
            // OK leads into the dialog step; message 2001 comes back only from the dialog opened
            // in sendResult, and it triggers the actual send.
            this.sendResult(true);
            return;
        }
        if (what == 2001) {
            this.sendResult(false);
            return;
        }
        final Item[] playerCards = this.playerCards;
        final ListWidget target = message.source;
        switch (what) {
            case 1001:
                this.phase = 1;
                // Clears every slot's highlight, then marks the tapped one.
                this.assignSelection(target, target.selectedIndex);
                this.activeMenu = Renderer.createGridItemPanel(message, this, playerCards[0]);
                if (playerCards[0] == null) {
                    // With no player card, the screen changes state and shows an error; the panel
                    // is still opened.
                    this.onStateChanged(2);
                    GameConfig2.getInstance().screen.showMessage(-1, Labels.errorMessage);
                }
                break;
            case 1002:
                this.phase = 2;
                this.assignSelection(target, target.selectedIndex);
                this.activeMenu = Renderer.createGridItemPanel(message, this, playerCards[1]);
                break;
            case 1003:
                try {
                    this.phase = 3;
                    this.assignSelection(target, target.selectedIndex);
                    // Indexes enemyCards by the slot's selected index; any exception is swallowed,
                    // leaving the phase and selection already set.
                    final Item v = this.enemyCards[target.selectedIndex];
                    if (v == null) {
                        this.onStateChanged(2);
                        GameConfig2.getInstance().screen.showMessage(-1, Labels.errorMessage);
                    } else {
                    	this.activeMenu = Renderer.createGridItemPanel(message, this, v);	
                    }
                }
                catch (final Exception ex) {}
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (GameMode.id == 0) {
            final Button[] buttons = this.buttons;
            if (this.pendingStep == 0) {
                // The preview is cleared on every tick and rebuilt only when both cards exist and
                // their card types match, so removing either card clears slot 1.
                this.playerCards[1] = null;
                if (this.playerCards[0] != null && this.enemyCards[0] != null && this.playerCards[0].getDefinition().cardType == this.enemyCards[0].getDefinition().cardType) {
                    for (int i = 0; i < buttons.length; ++i) {
                        // Toggle options are disabled while a preview is shown and enabled
                        // otherwise.
                        buttons[i].active = false;
                    }
                    // Toggle value 0 makes the player card the source and the other card the item
                    // merged into it; any other value swaps them.
                    if (this.toggle.getValue() == 0) {
                        this.mergeDecks(this.playerCards[0], this.enemyCards[0]);
                    }
                    else {
                        this.mergeDecks(this.enemyCards[0], this.playerCards[0]);
                    }
                }
                else {
                    for (int j = 0; j < buttons.length; ++j) {
                        buttons[j].active = true;
                    }
                }
            }
            this.joinButton.label = Labels.okLabel;
            if (this.pendingStep > 0) {
                this.joinButton.label = Labels.closeLabel;
                // In the status state, the toggle is re-enabled and the preview from the last
                // rebuild stays as it was.
                for (int k = 0; k < buttons.length; ++k) {
                    buttons[k].active = true;
                }
            }
            int n = 0;
            while (n < this.slots.length) {
                this.slots[n].refresh();
                ++n;
            }
        }
        else {
            this.refreshCells();
        }
        if (this.popup != null) {
            this.popup.updateSpawns();
            if (this.popup.isExpired()) {
                // The popup is dropped once expired, so drawContent stops drawing its spawns.
                this.popup = null;
            }
        }
        for (int l = 0; l < this.cooldowns.length; ++l) {
            if (this.cooldowns[l] > 0) {
                --this.cooldowns[l];
            }
        }
    }
    
    @Override
    public final void drawContent(final Canvas2 canvas2) {
        if (this.getTabCount() <= 0) {
            drawFrame(canvas2, this.x, this.y, this.width, this.height, Labels.bagLabel, (byte)2, false);
        }
        else {
            super.drawContent(canvas2);
        }
        if (GameMode.id != 0) {
            return;
        }
        // Text blinks while a cooldown runs: it is hidden when the remainder mod 12 is 0 to 5 and
        // shown when it is 6 to 11; for example, 50 gives 2 and is hidden, and 47 gives 11 and is
        // shown.
        if (this.cooldowns[1] == 0 || this.cooldowns[1] % 12 > 5) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.hintText, this.width / 2, 40, 2, -10831436, -16777216);
        }
        SlotButton slotButton = this.slots[0];
        final int n = slotButton.x;
        final int n2 = slotButton.y;
        final Item[] playerCards = this.playerCards;
        Renderer.drawItem(canvas2, n, n2, playerCards[0], slotButton.selectedIndex >= 0, -1, Labels.defaultLabel);
        slotButton = this.slots[1];
        Renderer.drawItem(canvas2, slotButton.x, slotButton.y, this.playerCards[1], slotButton.selectedIndex >= 0, -1, Labels.rangerLabel);
        slotButton = this.slots[2];
        Renderer.drawItem(canvas2, slotButton.x, slotButton.y, this.enemyCards[0], slotButton.selectedIndex >= 0, -1, Labels.defaultLabel);
        TextRenderer.drawFontText(TextRenderer.titleFont, canvas2, Labels.titleText, this.slots[0].x + 15, this.slots[0].y + 37, 2, -1, -16777216);
        TextRenderer.drawFontText(TextRenderer.titleFont, canvas2, Labels.subtitleText, this.slots[2].x + 15, this.slots[2].y + 37, 2, -1, -16777216);
        if (this.popup != null) {
            slotButton = this.slots[1];
            // Spawns are centred on slot 1 using half its rowHeight.
            this.popup.drawChildren(canvas2, slotButton.x + slotButton.rowHeight / 2, slotButton.y + slotButton.rowHeight / 2);
        }
        IconRenderer.drawIcon(canvas2, 95, 0, IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 3, 103), 54, 20);
        IconRenderer.drawIcon(canvas2, 95, -360, IconAnimation.frameIdReversed(GameConfig2.getInstance().dataVersion, 3, 3, 174), 54, 20);
        if (this.cooldowns[0] == 0 || this.cooldowns[0] % 12 > 5) {
            final int sumSlotsOfType = Creature.getActiveCreature().sumSlotsOfType(829);
            if (this.pendingStep > 0) {
                final int pendingStep = this.pendingStep;
                // Step 1 shows the ready status; any larger step shows the waiting status.
                if (pendingStep == 1) {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.statusReady, this.width / 2, 127, 2, -2560, -16777216);
                }
                else {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.statusWaiting, this.width / 2, 127, 2, -1, -16777216);
                }
            }
            else {
                final Item v = this.playerCards[1];
                final int threshold = this.threshold;
                if (v != null) {
                    // The cost line is drawn in red (-65536) only when a preview exists and the
                    // sum is below threshold; for example, 120 against 150 is red.
                    if (sumSlotsOfType < threshold) {
                        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Labels.goldPrefix.replaceAll("#", AppUtils.formatIntThousands(threshold))).append(Labels.readyPrefix.replaceAll("#", AppUtils.formatIntThousands(sumSlotsOfType))).toString(), this.buttons[0].x - 30, this.buttons[1].y + 26, 0, -65536, -16777216);
                    }
                    else {
                        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, new StringBuilder().append(Labels.goldPrefix.replaceAll("#", AppUtils.formatIntThousands(threshold))).append(Labels.readyPrefix.replaceAll("#", AppUtils.formatIntThousands(sumSlotsOfType))).toString(), this.buttons[0].x - 30, this.buttons[1].y + 26, 0, -6488, -16777216);
                    }
                }
                else {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.goldPrefix.replaceAll("#", AppUtils.formatIntThousands(threshold)) + Labels.readyPrefix.replaceAll("#", AppUtils.formatIntThousands(sumSlotsOfType)), this.buttons[0].x - 30, this.buttons[1].y + 26, 0, -6488, -16777216);
                }
            }
        }
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.capacityFormat.replaceAll("#", AppUtils.formatIntThousands(this.limit)), this.buttons[0].x - 30, this.buttons[1].y + 40, 0, -6488, -16777216);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.hpLabel, this.buttons[0].x - 30, this.buttons[1].y + 54, 0, -6488, -16777216);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.atkLabel, this.buttons[0].x - 30, this.buttons[1].y + 68, 0, -6488, -16777216);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, Labels.luckLabel, this.buttons[0].x - 30, this.buttons[1].y + 82, 0, -6488, -16777216);
        // Stage is zero-based, so stage 0 is shown as cycle 1.
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, AppUtils.replaceHashWith(this.stage + 1, Labels.cycleFormat), this.buttons[0].x - 30, this.buttons[1].y + 96, 0, -6488, -16777216);
    }
    
    public final void assignSelection(final ListWidget listWidget, final int selection) {
        int n = 0;
        while (n < this.slots.length) {
            // Clears all slot highlights first so only one slot is ever marked after selection.
            this.slots[n].selectedIndex = -1;
            ++n;
        }
        listWidget.selectedIndex = selection;
    }
    
    public final void sendResult(boolean result) {
        final Item[] playerCards = this.playerCards;
        try {
            // In the status state the OK button acts as Close: it only returns to the normal
            // state.
            if (this.pendingStep > 0) {
                this.pendingStep = 0;
                return;
            }
            if (playerCards[1] == null) {
                // Pressing OK with no preview blinks the hint text for 50 ticks instead of
                // sending.
                this.cooldowns[1] = 50;
                return;
            }
            int sumSlotsOfType;
            try {
				sumSlotsOfType = Creature.getActiveCreature().sumSlotsOfType(829);
			} catch (Exception e) {
				// If the sum cannot be read, nothing is sent and no timer starts.
				return;
			}
            if (sumSlotsOfType < this.threshold) {
                // A sum below threshold blinks the cost line for 50 ticks and sends nothing.
                this.cooldowns[0] = 50;
                return;
            }
            final ToggleSlot toggle = this.toggle;
            final Item[] enemyCards = this.enemyCards;
            if (result) {
                final Action[] requirementList = ((toggle.getValue() == 0) ? enemyCards[0] : playerCards[0]).getRequirements();
                for (int i = 0; i < requirementList.length; ++i) {
                    if ((requirementList[i].values[0] == 298 || requirementList[i].values[0] == 350) && requirementList[i].values[1] > 0) {
                        result = true;
                        break;
                    }
                }
                // The dialog is opened with id 2001, so confirming it calls back into this method
                // with false and sends the packet.
                GameConfig2.getInstance().screen.showDialog(Labels.warningFormat.replaceAll("#", AppUtils.formatIntThousands(this.threshold)), 2001, this);
            }
            else {
                // The source item goes first, then the item it is merged with.
                final Packet packet = Packet.createTypeA((byte)(-25));
                if (toggle.getValue() == 0) {
                    // Each item is identified by its capacity, written as a header int, followed
                    // by its nextId.
                    packet.writeHeaderInt(playerCards[0].capacity);
                    packet.writeVarInt(playerCards[0].nextId);
                    packet.writeHeaderInt(enemyCards[0].capacity);
                    packet.writeVarInt(enemyCards[0].nextId);
                }
                else {
                    packet.writeHeaderInt(enemyCards[0].capacity);
                    packet.writeVarInt(enemyCards[0].nextId);
                    packet.writeHeaderInt(playerCards[0].capacity);
                    packet.writeVarInt(playerCards[0].nextId);
                }
                // Any exception while building or sending is swallowed, so a failed send leaves
                // the screen unchanged.
                packet.send();
            }
        }
        catch (final Exception ex) {}
    }
}
