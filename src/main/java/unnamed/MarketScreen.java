/*
 * Runs a two-mode market window, with the mode taken from gameState.mode. Mode 0 shows a 22-cell
 * ring of fixed items around a 7-by-6 grid, with a moving marker, buy, sell and quantity controls,
 * and event text. Mode 1 shows a 20-cell inner ring that spins and picks a centre item. getFrames
 * builds click hotspots from the same cell tables and origin that drawContent draws with, and
 * applyAnimationFrame turns hotspot clicks into packets or state changes. onUpdate steps the
 * marker after startRound, rotates the inner ring during a spin, and re-derives button and tab
 * states from GameClient's marketState; clicks are ignored while either animation runs.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class MarketScreen extends BaseScreen7 {
    /**
     * Outer-ring index of the marker, or -1 for none. onUpdate advances it while suspended and
     * wraps it at 22, and the constructor seeds it from marketState.slot when the market already
     * has an index or is active.
     */
    public int selectedIndex;
    /**
     * Index into innerUnits of the last clicked inner cell, or -1 when none; cancelSelection and a
     * spin start reset it. drawContent highlights the matching cell, and highlights the centre
     * item only when this is -2.
     */
    public int selectedInner;
    /**
     * Outer-ring index of the last clicked outer cell, used by drawContent to place the hover
     * icon. Each accepted click and each state change first reset it to -1.
     */
    public int hoveredCell;
    /**
     * True from a spin's start until the stopped branch of onUpdate clears it; while set, clicks
     * are ignored and the inner ring keeps rotating.
     */
    public boolean running;
    /**
     * Stays true until deadlineMillis passes, so the timeout's cancelSelection runs only once per
     * spin.
     */
    public boolean timerRunning;
    /**
     * When true, onUpdate clears running, timerRunning and selectedItem on every update instead of
     * animating.
     */
    public boolean stopped;
    /**
     * Updates since the marker last moved. The marker moves once this exceeds level, so each step
     * waits level + 1 updates.
     */
    public int tickCount;
    /**
     * Marker steps taken at the current level, compared in onUpdate with that level's quota.
     */
    public int cycleCount;
    public int level;
    /**
     * Set once level passes 5; from then on, the marker animation ends when the marker reaches
     * difficulty.
     */
    public boolean cycleComplete;
    /**
     * Outer-ring index where the marker comes to rest, as given to startRound.
     */
    public int difficulty;
    /**
     * True while the marker animation runs. It blocks clicks, keeps the countdown sound playing
     * and freezes the button states.
     */
    public boolean suspended;
    /**
     * Counts updates outside the animation up to 3 before marketState starts being copied into
     * eventId and eventValue.
     */
    public int idleTicks;
    /**
     * Column and row into GameConfig2.intTable for the event text. -1 means nothing is shown, and
     * -2 shows noEventLabel until a suspended update resets both fields to -1.
     */
    public int eventId;
    public int eventValue;
    /**
     * Server-time instant, in milliseconds, when a spin's timer runs out; a spin start sets it
     * 4000 to 8000 ms ahead through randomRange.
     */
    public long deadlineMillis;
    /**
     * Must be non-zero for a spin to start; it is also substituted into bonusLabel in mode 1.
     */
    public int quantityIndex;
    /**
     * Starts at 4, drops by one per marker step, and is clamped at 0.
     */
    public int cooldown;
    /**
     * Slot type counted on the active creature. A spin needs at least 40 of it, and mode 1 lists
     * the count with the matching weaponDefs name.
     */
    public final int reportIndex;
    public final Button2 buyButton;
    public final Button2 sellButton;
    public final Button2 modeButton;
    public final Button2 closeButton;
    /**
     * Shared selection for the four quantity buttons. Its selectedIndex picks the button that
     * onUpdate marks selected, and is the value sent with the byte 72 packet.
     */
    public final ToggleSlot modeCell;
    public final Button[] quantityButtons;
    /**
     * Inner-ring items in ring order, one per innerCells entry. It is not filled here, so it must
     * be set before mode 1 is clicked or drawn; each spin rotation replaces the array.
     */
    public Item[] innerUnits;
    /**
     * Perimeter of a 6-by-6 grid, 6 + 6 + 4 + 4 = 20 cells, listed clockwise from the top-left
     * corner; index i pairs with innerUnits[i] and hotspot type 4000 + i.
     */
    public final Position[] innerCells;
    /**
     * Perimeter of a 7-by-6 grid, 7 + 7 + 4 + 4 = 22 cells, listed clockwise from the top-left
     * corner; index i pairs with outerUnits[i] and hotspot type 3000 + i.
     */
    public final Position[] outerCells;
    public final Item[] outerUnits;
    /**
     * fastTimer rides on the marker cell's item as its sub item, and slowTimer is drawn over that
     * cell. slowTimer advances one frame per draw of the marker cell, fastTimer only while
     * dataVersion is even.
     */
    public final SpriteEntity fastTimer;
    public final SpriteEntity slowTimer;
    public final SlotButton infoPanel2;
    /**
     * Pixel position of the ring's top-left cell. It is 11,38 in mode 0, and in mode 1 drawContent
     * moves originX to centre the ring; getFrames uses whatever value the last draw left.
     */
    public int originX;
    public int originY;
    /**
     * Item shown in the centre of the inner ring. During a spin it is re-picked at random on each
     * rotation, and it is cleared when stopped is set.
     */
    public Item selectedItem;
    /**
     * Side of a cell in pixels for both rings; the ring layouts below are built from multiples of
     * it.
     */
    public final int cellSize;

    /**
     * Lays out a 350-by-230 window and creates the buttons in a starting state that onUpdate
     * overrides later. It then fills the outer ring and ends by running the state-0 change.
     */
    public MarketScreen(BaseScreen owner) {
        super(owner, Labels.frameNames);
        this.cellSize = 32;
        this.level = 0;
        this.selectedIndex = -1;
        this.cooldown = 4;
        this.outerCells = new Position[]{Position.of(0, 0), Position.of(1, 0), Position.of(2, 0), Position.of(3, 0),
                Position.of(4, 0), Position.of(5, 0), Position.of(6, 0), Position.of(6, 1), Position.of(6, 2),
                Position.of(6, 3), Position.of(6, 4), Position.of(6, 5), Position.of(5, 5), Position.of(4, 5),
                Position.of(3, 5), Position.of(2, 5), Position.of(1, 5), Position.of(0, 5), Position.of(0, 4),
                Position.of(0, 3), Position.of(0, 2), Position.of(0, 1)};
        this.outerUnits = new Item[22];
        this.tickCount = 0;
        this.cycleCount = 0;
        this.difficulty = 10;
        this.suspended = false;
        this.quantityButtons = new Button[4];
        this.eventId = -1;
        this.eventValue = -1;
        this.fastTimer = new SpriteEntity(366, 0, 0, -1);
        this.slowTimer = new SpriteEntity(365, 0, 0, -1);
        this.quantityIndex = 10;
        this.innerCells = new Position[]{Position.of(0, 0), Position.of(1, 0), Position.of(2, 0), Position.of(3, 0),
                Position.of(4, 0), Position.of(5, 0), Position.of(5, 1), Position.of(5, 2), Position.of(5, 3),
                Position.of(5, 4), Position.of(5, 5), Position.of(4, 5), Position.of(3, 5), Position.of(2, 5),
                Position.of(1, 5), Position.of(0, 5), Position.of(0, 4), Position.of(0, 3), Position.of(0, 2),
                Position.of(0, 1)};
        this.selectedInner = -1;
        this.deadlineMillis = 0L;
        this.reportIndex = 160;
        this.setSize(350, 230);
        this.originX = 11;
        this.originY = 38;
        // Buy and sell sit side by side, 51 pixels apart, at the bottom right; their ids 1002 and
        // 1003 are the hotspot types matched in applyAnimationFrame.
        this.buyButton = this.addOption(this.getInnerWidth() - 104, this.getBottomY(), 1002, 15, Labels.labels[4], this);
        this.buyButton.setSize(48, 20);
        this.addWidget(this.buyButton, 0);
        this.hoveredCell = -1;
        this.sellButton = this.addOption(this.getInnerWidth() - 53, this.getBottomY(), 1003, 15, Labels.labels[5], this);
        this.sellButton.setSize(48, 20);
        this.addWidget(this.sellButton, 0);
        // Mode button with id 1001, placed 26 pixels above buy and sell.
        this.modeButton = this.addOption(this.getInnerWidth() - 84, this.getBottomY() - 26, 1001, -8, Labels.labels[2], this);
        this.addWidget(this.modeButton, 0);
        this.modeCell = new ToggleSlot(0);
        // The quantity buttons stack 18 pixels apart to the right of the ring and share modeCell,
        // so its index 0 to 3 maps to the 2, 10, 50 and 100 labels.
        this.quantityButtons[0] = this.addImage(this.originX + 240, this.originY + 56, "2 " + Labels.labels[3], this, this.modeCell);
        this.quantityButtons[1] = this.addImage(this.originX + 240, this.originY + 74, "10 " + Labels.labels[3], this, this.modeCell);
        this.quantityButtons[2] = this.addImage(this.originX + 240, this.originY + 92, "50 " + Labels.labels[3], this, this.modeCell);
        this.quantityButtons[3] = this.addImage(this.originX + 240, this.originY + 110, "100 " + Labels.labels[3], this, this.modeCell);
        this.addWidget(this.quantityButtons[0], 0);
        this.addWidget(this.quantityButtons[1], 0);
        this.addWidget(this.quantityButtons[2], 0);
        this.addWidget(this.quantityButtons[3], 0);
        this.quantityButtons[0].disabled = false;
        this.quantityButtons[1].disabled = false;
        this.quantityButtons[2].disabled = false;
        this.quantityButtons[3].disabled = false;
        this.modeButton.disabled = false;
        // Buy and sell start disabled; the first onUpdate outside the animation sets them from
        // marketState.
        this.sellButton.disabled = true;
        this.buyButton.disabled = true;
        // When the market already has an index or is active, the marker starts on marketState.slot
        // instead of -1.
        if (GameClient.getInstance().marketState.index >= 0 || GameClient.getInstance().marketState.active) {
            this.selectedIndex = GameClient.getInstance().marketState.slot;
        }

        Creature.getActiveCreature();
        // One item per outerCells entry, in the same clockwise order.
        this.outerUnits[0] = new Item(670);
        this.outerUnits[1] = new Item(678);
        this.outerUnits[2] = new Item(676);
        this.outerUnits[3] = new Item(682);
        this.outerUnits[4] = new Item(671);
        this.outerUnits[5] = new Item(676);
        this.outerUnits[6] = new Item(675);
        this.outerUnits[7] = new Item(673);
        this.outerUnits[8] = new Item(679);
        this.outerUnits[9] = new Item(670);
        this.outerUnits[10] = new Item(677);
        this.outerUnits[11] = new Item(673);
        this.outerUnits[12] = new Item(681);
        this.outerUnits[13] = new Item(679);
        this.outerUnits[14] = new Item(177);
        this.outerUnits[15] = new Item(674);
        this.outerUnits[16] = new Item(679);
        this.outerUnits[17] = new Item(672);
        this.outerUnits[18] = new Item(670);
        this.outerUnits[19] = new Item(676);
        this.outerUnits[20] = new Item(673);
        this.outerUnits[21] = new Item(680);
        // Used only as a layout anchor: the close button and the mode-1 text lines are placed from
        // its x, y and height.
        this.infoPanel2 = new SlotButton((byte) 1, 6, 31, 192, 192, 32, 6, 6);
        // Id 100 is the hotspot type that starts a spin in mode 1.
        this.closeButton = this.addOption(super.width / 2 - 30, this.infoPanel2.y + this.infoPanel2.height - 87, 100, 15, Labels.wheelTexts[1], this);
        this.closeButton.setSize(60, this.closeButton.height);
        this.addWidget(this.closeButton, 1);
        // Enables tabs 1 and 2. onUpdate later clears every flag except the last and sets flags 0
        // and 1 from hasEnoughTokens.
        boolean[] slots = super.tabBar.enabledFlags;
        slots[1] = true;
        slots[2] = true;
        // Runs the state-0 setup through the same path as later state changes.
        this.onStateChanged(0);
    }

    /**
     * Besides the base reset, ends any marker animation and its countdown sound, so onUpdate goes
     * back to the branch that refreshes events and buttons.
     */
    @Override
    public final void onReset() {
        super.onReset();
        this.suspended = false;
        SoundManager.getInstance().stopCountdown();
    }

    /**
     * Adds one hotspot per ring cell for the current mode, using the ring's origin and the
     * 32-pixel cell. A click maps back to its cell as type minus 3000 or minus 4000.
     */
    @Override
    public final Vector getFrames() {
        Vector hotspots = super.getFrames();
        int cell = this.cellSize;
        if (super.gameState.mode == 0) {
            for (int i = 0; i < this.outerCells.length; ++i) {
                Position slot = this.outerCells[i];
                int col = slot.x;
                int row = slot.y;
                // Right and bottom edges come from StringUtil.offsetPosition with a full cell as
                // the last argument, the same helper drawContent calls with other offsets.
                int spanX = StringUtil.offsetPosition(col, cell, this.originX, cell);
                int spanY = StringUtil.offsetPosition(row, cell, this.originY, cell);
                hotspots.add(new Message2(3000 + i, this.originX + col * cell, this.originY + row * cell, spanX, spanY, null, this));
            }
        } else if (super.gameState.mode == 1) {
            for (int i = 0; i < this.innerCells.length; ++i) {
                Position slot = this.innerCells[i];
                int left = this.originX + slot.x * cell;
                int top = this.originY + slot.y * cell;
                // Inner hotspots are 29 pixels square, 3 short of a cell, so cell (5,0) covers
                // originX + 160 to originX + 189.
                int inner = cell - 3;
                hotspots.add(new Message2(4000 + i, left, top, left + inner, top + inner, null, this));
            }

            int centerX = super.width / 2;
            int centerY = super.height / 2;
            // Centre hotspot of type 1000, 28 by 28 around the window centre, matching where
            // drawContent draws selectedItem at centre minus 14 and minus 18.
            hotspots.add(new Message2(1000, centerX - 14, centerY - 18, centerX + 14, centerY + 10, null, this));
        }

        return hotspots;
    }

    /**
     * Clears the inner selection before sending the byte -35 packet, so the selection is cleared
     * even when sending throws; the exception is swallowed.
     */
    public final void cancelSelection() {
        try {
            this.selectedInner = -1;
            (Packet.createTypeA((byte) -35)).send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

    }

    /**
     * Clears the hover marker on every state change; for state 1 only, it also sends the byte -21
     * packet and ignores any failure.
     */
    @Override
    public final void onStateChanged(int state) {
        super.onStateChanged(state);
        this.hoveredCell = -1;
        GameClient.getInstance();
        if (state == 1) {
            try {
                (Packet.createTypeA((byte) -21)).send();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public final void onEvent(int id, Object data, Event2 event) {
    }

    /**
     * Handles a click on a hotspot from getFrames and does nothing while the marker animation or a
     * spin runs. Outer cells open a slot panel in mode 0, and inner cells do so in any mode.
     * Otherwise, mode 1 handles the centre, the spin button and type 1206, and mode 0 sends
     * packets for the mode, buy and sell buttons.
     */
    @Override
    public final void applyAnimationFrame(Message2 hotspot, int x, int y) {
        if (!this.suspended && !this.running) {
            super.applyAnimationFrame(hotspot, x, y);
            // Reset before dispatch, so a click on anything other than an outer cell removes the
            // hover icon.
            this.hoveredCell = -1;
            if (super.gameState.mode == 0 && hotspot.type >= 3000 && hotspot.type < 4000) {
                this.hoveredCell = hotspot.type - 3000;
                if (this.hoveredCell >= 0) {
                    Item item = this.outerUnits[this.hoveredCell];
                    super.activeMenu = Renderer.createSlotPanel(hotspot.left, hotspot.top, 32, this, item);
                    SoundManager.getInstance().playClick();
                }

            } else if (hotspot.type >= 4000 && hotspot.type < 5000) {
                this.selectedInner = hotspot.type - 4000;
                if (!this.running) {
                    if (this.selectedInner >= 0) {
                        Item item = this.innerUnits[this.selectedInner];
                        // Inner panels are shifted 3 pixels right of the hotspot's left edge.
                        super.activeMenu = Renderer.createSlotPanel(hotspot.left + 3, hotspot.top, 32, this, item);
                        SoundManager.getInstance().playClick();
                    }
                }

            } else if (super.gameState.mode != 0) {
                if (super.gameState.mode == 1) {
                    if (hotspot.type != 100) {
                        if (hotspot.type != 1000) {
                            if (hotspot.type == 1206 && !this.running) {
                                this.beginClose();
                            }
                        } else if (!this.running) {
                            if (this.selectedItem != null) {
                                super.activeMenu = Renderer.createItemPanel(this, hotspot, this.selectedItem);
                                SoundManager.getInstance().playClick();
                            }
                        }
                    } else if (this.quantityIndex != 0 && GameClient.getInstance().actionCount2 >= 15) {
                        this.selectedInner = -1;
                        AppUtils.randomInt(this.innerUnits.length);
                        // It also needs at least one empty slot and at least 40 of the reportIndex
                        // slot type on the active creature; failing either check cancels instead
                        // of starting.
                        if (Creature.getActiveCreature().countEmptySlots() < 1 || Creature.getActiveCreature().sumSlotsOfType(this.reportIndex) < 40) {
                            this.cancelSelection();
                        } else {
                            this.running = true;
                            this.timerRunning = true;
                            this.stopped = false;
                            // The spin lasts 4 to 8 seconds of server time; onUpdate checks this
                            // deadline.
                            this.deadlineMillis = AppUtils.serverTimeMillis() + AppUtils.randomRange(4000, 8000);
                            this.closeButton.disabled = true;
                        }
                    } else {
                        this.cancelSelection();
                    }
                }

            } else {
                switch (hotspot.type) {
                    // Mode button: while the market is active it sends a bare byte 74 packet;
                    // otherwise it sends byte 72 with the chosen quantity index, 0 to 3.
                    case 1001:
                        try {
                            if (GameClient.getInstance().marketState.active) {
                                (new Packet((byte) 74)).send();
                            } else {
                                Packet packet = new Packet((byte) 72);
                                packet.writeHeaderInt(this.modeCell.selectedIndex);
                                packet.send();
                            }
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                        break;
                    // Buy and sell both send the byte 74 packet, with 0 for buy and 1 for sell;
                    // send failures are swallowed.
                    case 1002:
                        try {
                            Packet packet = new Packet((byte) 74);
                            packet.writeHeaderInt(0);
                            packet.send();
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                        break;
                    case 1003:
                        try {
                            Packet packet = new Packet((byte) 74);
                            packet.writeHeaderInt(1);
                            packet.send();
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Runs once per update. It ends or continues a spin, then rewrites the tab flags and the
     * quantity selection. After that it either steps the marker animation or, outside it, reads
     * marketState into the event fields and button states.
     */
    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (GameClient.getInstance().actionCount2 == 5 && GameClient.getInstance().itemCount == 5) {
            this.drawShadow();
        }

        if (!this.stopped) {
            // Once the deadline passes, timerRunning drops so this runs once, and cancelSelection
            // is called. running stays set, so rotation continues until stopped is set.
            if (this.running && this.timerRunning && AppUtils.serverTimeMillis() > this.deadlineMillis) {
                this.timerRunning = false;
                this.cancelSelection();
            }

            if (this.running || this.selectedItem != null) {
                if (this.running) {
                    if (GameConfig2.getInstance().dataVersion % 2 == 0) {
                        // rotate the inner ring by one step and pick a random item from it
                        Vector units = new Vector();

                        for (int i = 0; i < this.innerUnits.length; ++i) {
                            units.add(this.innerUnits[i]);
                        }

                        // Moving the last element to the front shifts every item one cell
                        // clockwise: A, B, …, T becomes T, A, …, S.
                        Item last = (Item) units.lastElement();
                        units.remove(last);
                        units.insertElementAt(last, 0);
                        Item[] rotated = new Item[this.innerUnits.length];

                        for (int i = 0; i < this.innerUnits.length; ++i) {
                            rotated[i] = (Item) units.get(i);
                        }

                        this.innerUnits = rotated;
                        // The centre item is a random ring entry, not the item at a fixed cell.
                        this.selectedItem = this.innerUnits[AppUtils.randomInt(this.innerUnits.length)];
                    }
                }
            }
        } else {
            this.running = false;
            this.timerRunning = false;
            this.selectedItem = null;
        }

        GameClient.getInstance();
        int tokens = GameClient.hasEnoughTokens();

        // Clears every flag except the last. hasEnoughTokens then enables tab 0 for 1 or 3 and tab
        // 1 for 2 or 3, so 3 enables both tabs and 0 enables neither.
        for (int i = 0; i < this.tabBar.enabledFlags.length - 1; ++i) {
            this.tabBar.enabledFlags[i] = false;
        }

        if (tokens == 1 || tokens == 3) {
            this.tabBar.enabledFlags[0] = true;
        }

        if (tokens == 2 || tokens == 3) {
            this.tabBar.enabledFlags[1] = true;
        }

        for (int i = 0; i < this.quantityButtons.length; ++i) {
            this.quantityButtons[i].selected = false;
        }

        // modeCell.selectedIndex must stay within 0 to 3, the range of quantityButtons.
        this.quantityButtons[this.modeCell.selectedIndex].selected = true;
        if (this.suspended) {
            SoundManager.getInstance().playCountdown();
            this.idleTicks = 0;
            // A -2 event left from before the animation is reset to -1, so no event text shows
            // during it.
            if (this.eventId == -2) {
                this.eventValue = this.eventId = -1;
            }

            // This runs before the step, so once the marker lands on difficulty after
            // cycleComplete it stops there: tickCount was just reset, and 1 never exceeds level 7.
            // Only a difficulty from 0 to 21 can end the animation here.
            if (this.cycleComplete && this.selectedIndex == this.difficulty) {
                this.suspended = false;
                SoundManager.getInstance().stopCountdown();
            }

            ++this.tickCount;
            // Level 0 steps every update, level 1 every second update, and level 7 every eighth.
            if (this.tickCount > this.level) {
                this.tickCount = 0;
                ++this.cycleCount;
                // Steps needed before level rises: randomRange(30, 45) at levels 0 and 1, 5 at
                // levels 2 and 3, 3 at level 4, and 2 at level 5.
                int roundsNeeded = 5;
                if (this.level < 2) {
                    roundsNeeded = AppUtils.randomRange(30, 45);
                } else if (this.level >= 4) {
                    roundsNeeded = this.level < 5 ? 3 : 2;
                }

                if (this.cycleCount >= roundsNeeded) {
                    this.cycleCount = 0;
                    // Leaving level 5 jumps straight to 7 and marks the cycle complete; later
                    // rises set it back to 7, so level stays there.
                    if (++this.level >= 6) {
                        this.level = 7;
                        this.cycleComplete = true;
                    }
                }

                // Wraps to cell 0 after the 22nd cell.
                ++this.selectedIndex;
                if (this.selectedIndex >= this.outerCells.length) {
                    this.selectedIndex = 0;
                }

                --this.cooldown;
                if (this.cooldown < 0) {
                    this.cooldown = 0;
                }
            }
        } else {
            // The first three updates after the animation only count. After that, marketState is
            // copied on each update, and when its index is negative, an event that was showing
            // becomes -2 so noEventLabel appears.
            if (this.idleTicks < 3) {
                ++this.idleTicks;
            } else if (GameClient.getInstance().marketState != null && GameClient.getInstance().marketState.index >= 0) {
                this.eventId = GameClient.getInstance().marketState.index;
                this.eventValue = GameClient.getInstance().marketState.value;
            } else if (this.eventId >= 0) {
                this.eventId = this.eventValue = -2;
            }

            // Button states by market state, first match wins. Active enables only the mode
            // button, and index 6 or above enables only buy and sell. A negative index enables the
            // mode and quantity buttons, and index 0 to 5 enables mode, buy and sell.
            if (GameClient.getInstance().marketState.active) {
                this.modeButton.label = Labels.lockedLabel;
                this.modeButton.disabled = false;
                this.buyButton.disabled = true;
                this.sellButton.disabled = true;
                this.quantityButtons[0].disabled = true;
                this.quantityButtons[1].disabled = true;
                this.quantityButtons[2].disabled = true;
                this.quantityButtons[3].disabled = true;
            } else if (GameClient.getInstance().marketState.index >= 6) {
                this.modeButton.label = Labels.stageLabel;
                this.modeButton.disabled = true;
                this.buyButton.disabled = false;
                this.sellButton.disabled = false;
                this.quantityButtons[0].disabled = true;
                this.quantityButtons[1].disabled = true;
                this.quantityButtons[2].disabled = true;
                this.quantityButtons[3].disabled = true;
            } else if (GameClient.getInstance().marketState.index < 0) {
                this.modeButton.label = Labels.idleLabel;
                this.modeButton.disabled = false;
                this.buyButton.disabled = true;
                this.sellButton.disabled = true;
                this.quantityButtons[0].disabled = false;
                this.quantityButtons[1].disabled = false;
                this.quantityButtons[2].disabled = false;
                this.quantityButtons[3].disabled = false;
            } else {
                this.modeButton.label = Labels.activeLabel;
                this.modeButton.disabled = false;
                this.buyButton.disabled = false;
                this.sellButton.disabled = false;
                this.quantityButtons[0].disabled = true;
                this.quantityButtons[1].disabled = true;
                this.quantityButtons[2].disabled = true;
                this.quantityButtons[3].disabled = true;
            }
        }

    }

    /**
     * Starts the marker animation that onUpdate steps until it stops on cell difficulty, resetting
     * pacing to level 0 and disabling every control. The controls stay disabled until the
     * animation ends, because onUpdate recomputes them only when not suspended.
     */
    public final void startRound(int difficulty) {
        int currentIndex = GameClient.getInstance().marketState.index;
        this.suspended = true;
        this.cycleComplete = false;
        this.difficulty = difficulty;
        this.tickCount = 0;
        this.cycleCount = 0;
        this.level = 0;
        this.cooldown = 4;
        this.modeButton.disabled = true;
        this.buyButton.disabled = true;
        this.sellButton.disabled = true;
        this.quantityButtons[0].disabled = true;
        this.quantityButtons[1].disabled = true;
        this.quantityButtons[2].disabled = true;
        this.quantityButtons[3].disabled = true;
    }

    /**
     * Draws the ring, texts and icons for the current mode. Mode 0 restores the origin because
     * mode 1 moves originX, and getFrames reads whatever origin is left here.
     */
    @Override
    public final void drawContent(Canvas2 canvas) {
        // the window's frame and tabs (BaseScreen5), and on the bag tab the bag (BaseScreen7), as the other
        // tabbed work windows draw them
        super.drawContent(canvas);
        int cell = this.cellSize;
        if (super.gameState.mode == 0) {
            this.originX = 11;
            this.originY = 38;
            CacheKeys.drawSlot(canvas, 61, 0, 53, 61, 130, 130);

            for (int i = 0; i < this.outerCells.length; ++i) {
                Position slot = this.outerCells[i];
                int col = slot.x;
                int row = slot.y;
                // Only the marker cell carries fastTimer as its sub item; every other cell's sub
                // item is cleared on each draw, so the timer leaves the cell the marker moved off.
                if (this.selectedIndex == i) {
                    if (GameConfig2.getInstance().dataVersion % 2 == 0) {
                        this.fastTimer.advanceFrame();
                        this.fastTimer.rotation = -71;
                    }

                    this.slowTimer.advanceFrame();
                    this.outerUnits[i].primarySubItem = this.fastTimer;
                } else {
                    this.outerUnits[i].primarySubItem = null;
                }

                Renderer.drawItemSimple(canvas, this.originX + col * cell, this.originY + row * cell, this.outerUnits[i], false);
                if (this.selectedIndex == i) {
                    // slowTimer is drawn 15 pixels off the cell through offsetPosition, in the
                    // colour given by fastTimer.rotation.
                    canvas.setColor(this.fastTimer.rotation);
                    int markerX = StringUtil.offsetPosition(col, cell, this.originX, -15);
                    int markerY = StringUtil.offsetPosition(row, cell, this.originY, -15);
                    this.slowTimer.drawSprite(canvas, markerX, markerY);
                    canvas.resetColor();
                }
            }

            if (this.hoveredCell >= 0) {
                Position hovered = this.outerCells[this.hoveredCell];
                int hoverX = StringUtil.offsetPosition(hovered.x, cell, this.originX, 1);
                int hoverY = StringUtil.offsetPosition(hovered.y, cell, this.originY, 1);
                IconRenderer.drawIcon(canvas, 40, 0, hoverX, hoverY, 0);
            }

            // When there is no animation and the market is active, only emptyLabel is shown, in
            // one of two colours chosen by whether dataVersion % 10 is above 5.
            if (!this.suspended && GameClient.getInstance().marketState != null && GameClient.getInstance().marketState.active) {
                int textX = this.originX + 110;
                int textY = this.originY + 38;
                if (GameConfig2.getInstance().dataVersion % 10 > 5) {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Labels.emptyLabel, textX, textY, 2, -1, -16777216);
                } else {
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Labels.emptyLabel, textX, textY, 2, -2560, -16777216);
                }
            } else if (this.eventId >= 0) {
                String text = "";
                // costPrefix leads for events 0 and 1 unless eventValue is 3. eventValue picks the
                // intTable row and the unit suffix, and intTable[4] supplies the second number; an
                // eventValue outside 0 to 3 leaves only the prefix or empty text.
                if (this.eventId < 2 && this.eventValue != 3) {
                    text = Labels.costPrefix;
                }

                if (this.eventValue == 0) {
                    text = TextUtil.createStringBuilder(text, " ").append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[this.eventValue][this.eventId]))
                            .append(Labels.unitSuffix).append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[4][this.eventId]))
                            .append(Labels.closingSuffix).toString();
                } else if (this.eventValue == 1) {
                    text = TextUtil.createStringBuilder(text, " ").append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[this.eventValue][this.eventId]))
                            .append(Labels.unitSuffix2).append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[4][this.eventId]))
                            .append(Labels.closingSuffix).toString();
                } else if (this.eventValue == 2) {
                    text = TextUtil.createStringBuilder(text, " ").append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[this.eventValue][this.eventId]))
                            .append(Labels.unitSuffix3).append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[4][this.eventId]))
                            .append(Labels.closingSuffix).toString();
                } else if (this.eventValue == 3) {
                    text = TextUtil.createStringBuilder(text, " ").append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[this.eventValue][this.eventId]))
                            .append(Labels.unitSuffix4).append(AppUtils.formatIntThousands(GameConfig2.getInstance().intTable[4][this.eventId]))
                            .append(Labels.closingSuffix).toString();
                }

                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, text, this.originX + 110, this.originY + 40, 2, -1, -16777216);
                int frameX = this.originX + 35;
                int frameY = this.originY + 45;
                // The highlight frame moves down 16 pixels per eventId, the same spacing as the
                // pyramid rows below.
                this.drawFrameVariant(canvas, frameX, this.eventId * 16 + frameY, 151, 17, 0, 22, 23, 1);
            } else if (this.eventId == -2) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Labels.noEventLabel, this.originX + 110, this.originY + 38, 2, -1, -16777216);
            }

            // pyramid of tier icons, row n holds n icons
            for (int tier = 1; tier <= 7; ++tier) {
                for (int column = 0; column < tier; ++column) {
                    int spriteId;
                    switch (tier) {
                        case 2:
                            spriteId = 422;
                            break;
                        case 3:
                            spriteId = 424;
                            break;
                        case 4:
                            spriteId = 426;
                            break;
                        case 5:
                            spriteId = 428;
                            break;
                        case 6:
                            spriteId = 430;
                            break;
                        case 7:
                            spriteId = 435;
                            break;
                        default:
                            spriteId = 420;
                    }

                    // Each row is roughly centred on originX + 119. For tier 3, 3 * 15 / 2 is 22
                    // by integer division, so its icons sit at +97, +112 and +127.
                    int iconX = this.originX + 119 + (column * 15 - tier * 15 / 2);
                    int iconY = this.originY + 37 + tier * 16;
                    IconRenderer.drawIcon(canvas, spriteId, 0, iconX, iconY, 85, 3);
                }
            }

            // The side texts sit right of the ring, which spans columns 0 to 6, hence the 7 * cell
            // offset. The number is the active creature's total of slot type 176, with thousands
            // grouping.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Labels.labels[8], this.originX + cell + 3, this.originY + cell + 5, 0, -1, -16777216);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Labels.labels[0], this.originX + 7 * cell + 13, this.originY + 5, 0, -1, -16777216);
            this.drawFrameVariant(canvas, this.originX + 7 * cell + 15, this.originY + 14, 88, 21, -11, 22, 23, 1);
            CacheKeys.drawSprite(canvas, 228, 0, this.originX + 7 * cell + 18, this.originY + 17, 80);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().sumSlotsOfType(176)), this.originX + 7 * cell + 43, this.originY + 24, 0, -1, -16777216);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Labels.labels[1], this.originX + 7 * cell + 13, this.originY + 44, 0, -1, -16777216);
        } else if (super.gameState.mode == 1) {
            int report = this.reportIndex;

            // Any exception in mode-1 drawing is swallowed, which leaves the rest of this panel
            // undrawn for that frame, for example while innerUnits is not yet set.
            try {
                // Centres the 6-cell, 192-pixel inner ring at half the width minus 96.
                this.originX = super.width / 2 - 96;
                CacheKeys.drawSlot(canvas, 61, 0, 36, 61, 130, 130);

                for (int i = 0; i < this.innerCells.length; ++i) {
                    Position slot = this.innerCells[i];
                    int slotX = this.originX + slot.x * cell;
                    int slotY = this.originY + slot.y * cell;
                    Renderer.drawItemSimple(canvas, slotX, slotY, this.innerUnits[i], i == this.selectedInner);
                }

                // During a spin the centre item is drawn plain. Afterwards it is highlighted only
                // when selectedInner is -2, and it gets a tinted icon when dataVersion % 10 is
                // above 5.
                if (this.running || this.selectedItem != null) {
                    int centerX = super.width / 2 - 14;
                    int centerY = super.height / 2 - 18;
                    if (this.running) {
                        Renderer.drawItemSimple(canvas, centerX, centerY, this.selectedItem, false);
                    } else {
                        Renderer.drawItemSimple(canvas, centerX, centerY, this.selectedItem, this.selectedInner == -2);
                    }

                    if (GameConfig2.getInstance().dataVersion % 10 > 5 && !this.running) {
                        canvas.setTint(-2560);
                        IconRenderer.drawIcon(canvas, 40, 0, super.width / 2 - 15, super.height / 2 - 19, 0);
                        canvas.resetColor();
                    }
                }

                int owned = Creature.getActiveCreature().sumSlotsOfType(report);
                int textX = this.originX + this.infoPanel2.x + 35;
                String ownedText = "- " + Texts.unitLabel + " " + AppUtils.formatIntThousands(owned) + " " + GameConfig2.getInstance().weaponDefs[report].name;
                // The owned count switches colour below 50, while starting a spin needs only 40.
                if (owned < 50) {
                    TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, ownedText, textX, this.infoPanel2.y + 133, 0, -65536, -10275328);
                } else {
                    TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, ownedText, textX, this.infoPanel2.y + 133, 0, -6488, -10275328);
                }

                String description = "- " + Labels.descTemplate.replaceAll("#", GameConfig2.getInstance().weaponDefs[report].name);
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, description, textX, this.infoPanel2.y + 144, 0, -6488, -10275328);
                String bonus = AppUtils.replaceHashWith(this.quantityIndex, Labels.bonusLabel);
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, bonus, textX, this.infoPanel2.y + 155, 0, -16711681, -10275328);
            } catch (Exception e) {
            }
        }

    }
}
