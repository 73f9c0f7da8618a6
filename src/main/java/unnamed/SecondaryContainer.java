/*
 * Drives a screen with two 12-slot item grids: slotsA, labelled with the active creature's player
 * name, and slotsB, labelled with title, each shown in a four-column panel. The action button
 * moves harvestState from 0 to 1 by sending packet 82 with coinsToDeposit and the slotsA item ids.
 * It moves from 1 to 2 by sending packet 81 once maxLevelA is positive and the deadline is near.
 * onUpdate turns the deadline into a countdown label on that button, and drawContent paints both
 * grids, their amounts and progress markers. onReset stores the slotsA items back on the active
 * creature and sends packet 83. In the mode equal to the tab count, button 1002 opens a
 * PurchaseScreen dialog instead.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class SecondaryContainer extends BaseScreen7 {
    /**
     * Local progress: 0 is idle, 1 follows packet 82 and 2 follows packet 81; it drives the action
     * button and panel A's filled markers.
     */
    public int harvestState = 0;
    /**
     * Any value above 0 enables the countdown and the second action step and marks panel B's
     * cells; it also fills panel B's progress markers.
     */
    public int maxLevelA = 0;
    /**
     * Amount sent with packet 82; while harvestState is 0, button 1002 adds it to the creature's
     * experience and zeroes it.
     */
    public int coinsToDeposit = 0;
    /**
     * Shown as panel B's amount, with the 1% line drawn when it is above 0.
     */
    public int maxLevelB = 0;
    public final Item[] slotsA = new Item[12];
    public final Item[] slotsB = new Item[12];
    public String title = "";
    /**
     * Server time in millis that the countdown runs to; it starts 6 s ahead and restarts about 6 s
     * ahead when packet 82 goes out with harvestState equal to maxLevelA.
     */
    public long deadline;
    /**
     * Set to 1 or 2 according to which grid the last selected item came from.
     */
    public int pendingCount;
    public final Button2 actionButton;
    public final Button2 closeButton;
    public final SlotButton panelA;
    public final SlotButton panelB;
    public final Button2 infoLabel;

    public SecondaryContainer(String title, GameClient client) {
        super(client, new String[]{Texts.containerTitle});
        this.deadline = AppUtils.serverTimeMillis() + 6000L;
        this.title = title;
        this.actionButton = this.addOption(this.width / 2 - 29, this.height - 31, 1001, -8, Texts.actionButtonText, this);
        Position menu = this.menuButton;
        this.closeButton = this.addOption(menu.x - 17, menu.y, 1002, -8, Texts.closeButtonText, this);
        // ceilDiv(12, 4) gives 3 rows of 4, enough for all 12 slots.
        this.panelA = new SlotButton((byte) 1, 13, 51, 128, 96, 32, AppUtils.ceilDiv(12, 4), 4);
        this.panelB = new SlotButton((byte) 1, this.width - 138, 51, 128, 96, 32, AppUtils.ceilDiv(12, 4), 4);
        this.infoLabel = this.addOption(this.panelA.x + this.panelA.width - 19, this.panelA.y + this.panelA.height + 7, 1002, 52, "", this);
        // infoLabel and actionButton belong to tab 0 and closeButton to tab getTabCount(); the
        // onStateChanged(0) call below then removes closeButton from the starting view.
        this.addWidget(this.infoLabel, 0);
        this.addWidget(this.actionButton, 0);
        this.addWidget(this.closeButton, this.getTabCount());
        this.onStateChanged(0);
    }

    /**
     * Each filled slotsA item is stored in the active creature's effects array at its nextId index
     * and its slot is cleared, then packet 83 is sent.
     */
    @Override
    public final void onReset() {
        super.onReset();

        int index;
        for(index = 0; index < this.slotsA.length; ++index) {
            if (this.slotsA[index] != null) {
                Creature.getActiveCreature().effects[this.slotsA[index].nextId] = this.slotsA[index];
                this.slotsA[index] = null;
            }
        }

        try {
            (new Packet((byte)83)).send();
        } catch (Exception e) {
            // send failures are ignored
            Random random = AppUtils.random;
        }

    }

    /**
     * In mode 0, adds both panels' messages with ids 5001 and 5002, which applyAnimationFrame maps
     * to slotsA and slotsB.
     */
    @Override
    public final Vector getFrames() {
        Vector widgets = super.getFrames();
        if (this.gameState.mode == 0) {
            widgets.addElement(this.panelA.createMessage(5001, this));
            widgets.addElement(this.panelB.createMessage(5002, this));
        }

        return widgets;
    }

    /**
     * Queues only non-null items whose isInstant is false.
     */
    @Override
    public final void applyCells(Item[] items) {
        for(int index = 0; index < items.length; ++index) {
            if (items[index] != null && !items[index].isInstant) {
                this.tempCells.add(items[index]);
            }
        }

    }

    /**
     * closeButton is removed on every state change and re-added only on the last tab while
     * harvestState is 0; that tab also hides menuButton and cancelButton.
     */
    @Override
    public final void onStateChanged(int state) {
        super.onStateChanged(state);
        this.removeComponent(this.closeButton);
        if (state == this.getTabCount()) {
            if (this.harvestState == 0) {
                this.addChild(this.closeButton);
            }

            this.removeComponent(this.menuButton);
            this.removeComponent(this.cancelButton);
        }

    }

    /**
     * In mode 0, type 1001 is the action button, 1002 the close button, and 5001 and 5002 are grid
     * selections; in the mode equal to the tab count, 1002 opens the purchase dialog.
     */
    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        int mode = this.gameState.mode;
        if (mode == 0) {
            int type = message.type;
            if (type == 1001) {
                try {
                    if (this.harvestState == 0) {
                        this.harvestState = 1;
                        // Only filled slots are collected, so the count written in the header
                        // matches the number of ids that follow.
                        Vector items = new Vector();

                        int index;
                        for(index = 0; index < this.slotsA.length; ++index) {
                            if (this.slotsA[index] != null) {
                                items.add(this.slotsA[index]);
                            }
                        }

                        Packet packet = new Packet((byte)82);
                        packet.writeInt2(this.coinsToDeposit);
                        packet.writeHeaderInt(items.size());

                        for(index = 0; index < items.size(); ++index) {
                            packet.writeVarInt(((Item)items.elementAt(index)).nextId);
                        }

                        packet.send();
                        // When maxLevelA already equals 1, the countdown restarts about 6 s from
                        // now.
                        if (this.harvestState == this.maxLevelA) {
                            this.deadline = AppUtils.serverTimeMillis() + 5999L;
                        }
                    } else if (this.harvestState == 1) {
                        // The second step needs maxLevelA above 0 and less than 999 ms left; e.g.
                        // a deadline 500 ms away passes, but one 1500 ms away does not.
                        if (this.maxLevelA > 0 && this.deadline < AppUtils.serverTimeMillis() + 999L) {
                            this.harvestState = 2;
                            (new Packet((byte)81)).send();
                            return;
                        }
                    }
                } catch (Exception e) {
                    // send failures are ignored
                    Random random = AppUtils.random;
                }
            } else if (type != 1002) {
                // The selected index of the message's list picks the slot in the array that
                // matches the message type.
                ListWidget list = message.source;
                Item item;
                if (type != 5001) {
                    if (type != 5002) {
                        return;
                    }

                    this.pendingCount = 2;
                    item = this.slotsB[list.selectedIndex];
                } else {
                    this.pendingCount = 1;
                    item = this.slotsA[list.selectedIndex];
                }

                this.activeMenu = Renderer.createGridItemPanel(message, this, item);
            } else if (this.harvestState == 0 && this.coinsToDeposit > 0) {
                Creature.getActiveCreature().experience += this.coinsToDeposit;
                this.coinsToDeposit = 0;
            }
        } else if (mode == this.getTabCount() && message.type == 1002) {
            BaseScreen stack = this.screenManager;
            PurchaseScreen dialog = new PurchaseScreen();
            dialog.pressedKey = 2;
            dialog.screenManager = stack;
            dialog.player = this;
            dialog.positionAt(180, 137);
            // The input field is capped at 9 characters; the dialog's confirm and cancel buttons
            // reuse ids 1001 and 1002.
            StatusLabel label = new StatusLabel(10, 45, 100, dialog);
            dialog.costField = label;
            label.maxLength = 9;
            dialog.addChild(label);
            dialog.addOption(26, dialog.height - 35, 1001, -8, Texts.confirmText, dialog);
            dialog.addOption(dialog.width - 86, dialog.height - 35, 1002, -8, Texts.cancelText, dialog);
            stack.push(dialog);
        }

    }

    /**
     * In mode 0, once harvestState is positive, infoLabel and closeButton are removed on each
     * update; the panels refresh in mode 0 and the cells refresh otherwise.
     */
    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (this.gameState.mode == 0) {
            if (this.harvestState > 0) {
                this.removeComponent(this.infoLabel);
                this.removeComponent(this.closeButton);
            }

            this.panelA.refresh();
            this.panelB.refresh();
        } else {
            this.refreshCells();
        }

        // With maxLevelA above 0, the button is enabled once at most 1 s remains; otherwise it
        // shows whole seconds left, e.g. 4500 ms gives 4.
        if (this.harvestState > 0 && this.maxLevelA > 0) {
            long now = AppUtils.serverTimeMillis();
            if (this.deadline <= now + 1000L) {
                this.actionButton.label = Texts.readyText;
                this.actionButton.disabled = false;
            } else {
                this.actionButton.label = Texts.countdownText.replaceAll("#", "" + (this.deadline - now) / 1000L);
                this.actionButton.disabled = true;
            }
        } else if (this.harvestState > 0) {
            this.actionButton.disabled = true;
        }

        // After the second step the button stays disabled whatever the countdown shows.
        if (this.harvestState >= 2) {
            this.actionButton.disabled = true;
        }

    }

    public final int getState() {
        return this.gameState.mode;
    }

    /**
     * In mode 0 only, draws both grids, a name above each panel, a framed amount box below it,
     * three progress markers and an optional 1% line.
     */
    @Override
    public final void drawContent(Canvas2 canvas) {
        super.drawContent(canvas);
        if (this.gameState.mode == 0) {
            SlotButton ownPanel = this.panelA;
            this.drawGridFrame(canvas, ownPanel);

            int row;
            int col;
            int cellSize;
            for(row = 0; row < ownPanel.rowCount; ++row) {
                for(col = 0; col < ownPanel.columns; ++col) {
                    cellSize = ownPanel.rowHeight;
                    // Row-major slot index; e.g. row 2, column 3 with 4 columns gives 11, the last
                    // slot.
                    int index = ownPanel.columns * row + col;
                    Renderer.drawItemSimple(canvas, col * cellSize, row * cellSize, this.slotsA[index], index == ownPanel.selectedIndex);
                    // Every panel A cell gets an overlay icon once harvestState is positive.
                    if (this.harvestState > 0) {
                        cellSize = ownPanel.rowHeight;
                        IconRenderer.drawIcon(canvas, -13, 0, col * cellSize + 2, row * cellSize + 2, 25, 25);
                    }
                }
            }

            this.drawScene(canvas);
            SlotButton otherPanel = this.panelB;
            this.drawGridFrame(canvas, otherPanel);

            for(row = 0; row < otherPanel.rowCount; ++row) {
                for(col = 0; col < otherPanel.columns; ++col) {
                    cellSize = otherPanel.rowHeight;
                    int index = otherPanel.columns * row + col;
                    Renderer.drawItemSimple(canvas, col * cellSize, row * cellSize, this.slotsB[index], index == otherPanel.selectedIndex);
                    // Panel B cells get the overlay whenever maxLevelA is positive.
                    if (this.maxLevelA > 0) {
                        cellSize = otherPanel.rowHeight;
                        IconRenderer.drawIcon(canvas, -13, 0, col * cellSize + 2, row * cellSize + 2, 25, 25);
                    }
                }
            }

            this.drawScene(canvas);
            int left = ownPanel.x;
            int bottom = ownPanel.y + ownPanel.height;
            int frameY = bottom + 5;
            // The name is centred on the panel; its y works out to panel.y - 10, since y + height
            // + 5 - height - 15 = y - 10.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Creature.getActiveCreature().playerName, ownPanel.width / 2 + left, frameY - ownPanel.height - 15, 2, -1, -16777216);
            this.drawBorderedBox(canvas, left, frameY, ownPanel.width - 3, 18, 46, 22, 23, 23, 1, 1, 180);
            int textX = left + 2;
            int coinsY = bottom + 14;
            Renderer.drawStatusIcon(canvas, textX, coinsY, "", (byte)0);

            // Markers sit 30 apart, and a filled one is drawn for each step up to harvestState, so
            // state 0 fills one marker and state 2 fills all three.
            for(int step = 0; step < 3; ++step) {
                int offset = step * 30;
                IconRenderer.drawIcon(canvas, 10, 0, left + 24 + offset, bottom + 49, 6);
                if (this.harvestState >= step) {
                    IconRenderer.drawIcon(canvas, 11, 0, left + 28 + offset, bottom + 49, 6);
                }
            }

            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(this.coinsToDeposit), left + 30, coinsY, 20, -3089954, -16777216);
            // The 1% line appears only when the amount is positive.
            if (this.coinsToDeposit > 0) {
                String percentText = StringHelper.concat(new StringBuilder(), Texts.percentLabel, " 1%");
                int percentY = bottom + 32;
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, percentText, textX, percentY, 0, -3089954, -16777216);
                Renderer.drawStatusIcon(canvas, textX, percentY, StringHelper.concat(new StringBuilder(), Texts.percentLabel, " 1%"), (byte)0);
            }

            int otherLeft = otherPanel.x;
            int otherBottom = otherPanel.y + otherPanel.height;
            int otherFrameY = otherBottom + 5;
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, this.title, otherPanel.width / 2 + otherLeft, otherFrameY - otherPanel.height - 15, 2, -1, -16777216);
            this.drawBorderedBox(canvas, otherLeft, otherFrameY, otherPanel.width - 3, 18, 46, 22, 23, 23, 1, 1, 180);
            int otherTextX = otherLeft + 2;
            int otherCoinsY = otherBottom + 14;
            Renderer.drawStatusIcon(canvas, otherTextX, otherCoinsY, "", (byte)0);

            for(int step = 0; step < 3; ++step) {
                int offset = step * 30;
                IconRenderer.drawIcon(canvas, 10, 0, otherLeft + 24 + offset, otherBottom + 49, 6);
                // Panel B's markers follow maxLevelA, while its displayed amount is maxLevelB.
                if (this.maxLevelA >= step) {
                    IconRenderer.drawIcon(canvas, 11, 0, otherLeft + 28 + offset, otherBottom + 49, 6);
                }
            }

            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(this.maxLevelB), otherLeft + 30, otherCoinsY, 20, -3089954, -16777216);
            if (this.maxLevelB > 0) {
                String percentText = StringHelper.concat(new StringBuilder(), Texts.percentLabel, " 1%");
                int percentY = otherBottom + 32;
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, percentText, otherTextX, percentY, 0, -3089954, -16777216);
                Renderer.drawStatusIcon(canvas, otherTextX, percentY, StringHelper.concat(new StringBuilder(), Texts.percentLabel, " 1%"), (byte)0);
            }
        }

    }
}
