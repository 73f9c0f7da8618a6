/*
 * A prize-wheel screen. The constructor sends packet -10, and code 1001 starts a spin in stages 0
 * and 1 by resetting the motion and requesting a stop slot. onUpdate spins the wheel by spinSpeed
 * degrees per frame, and once targetSlot is known it slows until the angle lands in that slot's
 * sector. While the wheel is idle, onUpdate copies the pending fields into the shown ones and
 * rebuilds the eight reward slots from lives. Two four-slot columns show slots 0–3 and 4–7, and
 * their taps (codes 5001 and 5002) open item panels.
 */
package unnamed;

import java.util.Vector;

public final class WheelScreen extends BaseWidget {

    public int wheelAngle;
    public int spinSpeed;
    /**
     * Random margin of 5 to 50 degrees that the angle must pass beyond the target sector's start
     * before the wheel may stop.
     */
    public int stopOffset;
    /**
     * Index into sectors, so 0 to 4; -1 means the stop slot is not yet known and the wheel keeps
     * full speed.
     */
    public int targetSlot;
    public boolean spinning;
    public int coins;
    public int gold;
    public int nextStage;
    public int rank;
    public int stage;
    public int lives;
    public int shownRank;
    public final Item[] slots;
    public final SlotButton[] buttons;
    public final Button2 backButton;
    public int frame;
    /**
     * Five bands of about 72 degrees covering 0 to 360.
     */
    public final Sector[] sectors = new Sector[] {
            new Sector(this, 0, 72),
            new Sector(this, 73, 144),
            new Sector(this, 145, 216),
            new Sector(this, 217, 288),
            new Sector(this, 289, 360)
    };

    public WheelScreen(final BaseScreen screen) {
        frame = 0;
        wheelAngle = 0;
        spinSpeed = 50;
        stopOffset = 0;
        // Slots 0–3 belong to the left column and 4–7 to the right.
        slots = new Item[8];
        buttons = new SlotButton[2];
        mode = 1;
        screenManager = screen;
        positionAt(250, 230);
        this.backButton = addOption(width / 2 - 30, height - 36, 1001, -8, Labels.wheelTexts[1], this);
        this.buttons[0] = new SlotButton((byte) 1, 14, 51, 32, 128, 32, 4, 1);
        this.buttons[1] = new SlotButton((byte) 1, this.getInnerWidth() - 39, 51, 32, 128, 32, 4, 1);
        // Unlike the spin request, this first packet carries no header int.
        new Packet((byte) -10).send();
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int type, int y) {
        super.applyAnimationFrame(message, type, y);
        switch (message.type) {
            case 1001:
                // In stage 2 the button does nothing.
                if (this.stage < 2) {
                    this.spinning = true;
                    this.spinSpeed = 50;
                    this.wheelAngle = 0;
                    this.targetSlot = -1;
                    this.stopOffset = AppUtils.randomRange(5, 50);
                    this.buttons[0].selectedIndex = -1;
                    this.buttons[1].selectedIndex = -1;
                    // the spin asks the server where the wheel stops: -10 [b 1] (its answer sets targetSlot)
                    Packet spin = new Packet((byte) -10);
                    spin.writeHeaderInt(1);
                    spin.send();
                    return;
                }
                return;
            case 5001:
                // Clears the other column's selection so only one column stays selected; a
                // negative index opens no panel.
                this.buttons[1].selectedIndex = -1;
                if (message.source.selectedIndex < 0) {
                    return;
                }
                this.activeMenu = Renderer.createGridItemPanel(message, this, this.slots[this.buttons[0].selectedIndex]);
                return;
            case 5002:
                this.buttons[0].selectedIndex = -1;
                if (message.source.selectedIndex < 0) {
                    return;
                }
                // The right column is offset by 4 into slots.
                this.activeMenu = Renderer.createGridItemPanel(message, this, this.slots[this.buttons[1].selectedIndex + 4]);
            default:
                break;
        }
    }

    @Override
    public final void onUpdate() {
        if (!this.spinning) {
            // Each idle frame copies coins into shownRank, gold into lives and nextStage into
            // stage, then relabels the button. In stage 0 with rank 0 the button stays disabled.
            this.shownRank = this.coins;
            this.lives = this.gold;
            this.stage = this.nextStage;
            this.backButton.disabled = false;
            if (this.stage == 1) {
                this.backButton.label = Labels.wheelStageOneLabel;
            } else if (this.stage == 0) {
                this.backButton.label = Labels.wheelStageZeroLabel;
                if (this.rank == 0) {
                    this.backButton.disabled = true;
                }
            } else if (this.stage == 2) {
                this.backButton.label = Labels.wheelStageTwoLabel;
            }
            // Rewards grow with lives, up to eight items to match slots. For example, lives 3
            // gives item 164 with count 3, then 364, 265, 4 and 217 (five items), and slots 5–7
            // are set to null.
            Vector vector = new Vector();
            if (this.lives >= 1) {
                vector.add(new Item(164, this.lives));
            }
            if (this.lives > 1) {
                vector.add(new Item(364, true));
                vector.add(new Item(265, true));
                vector.add(new Item(4, true));
            }
            if (this.lives > 2) {
                vector.add(new Item(217, false));
            }
            if (this.lives > 3) {
                vector.add(new Item(218, false));
            }
            if (this.lives > 4) {
                vector.add(new Item(219, false));
            }
            if (this.lives > 5) {
                vector.add(new Item(7, false));
            }
            for (int i = 0; i < this.slots.length; i++) {
                if (i >= vector.size()) {
                    this.slots[i] = null;
                } else {
                    this.slots[i] = (Item) vector.elementAt(i);
                }
            }
            return;
        }
        // The button stays disabled for the whole spin.
        this.backButton.disabled = true;
        this.frame = this.frame + 1;
        this.wheelAngle += this.spinSpeed;
        // Wraps to 0 rather than subtracting 360, so 350 plus 50 becomes 0.
        if (this.wheelAngle >= 360) {
            this.wheelAngle = 0;
        }
        // slow down every fourth frame and stop once the wheel is inside the target sector
        if (this.frame % 4 == 0 && this.targetSlot >= 0) {
            // From 50, ten drops on frames divisible by 4 take the speed below 5. After that it is
            // held at 5 and the sector test runs on each such frame. For example, target 2
            // (145–216) with stopOffset 20 stops once the angle is between 165 and 216.
            this.spinSpeed -= 5;
            if (this.spinSpeed < 5) {
                this.spinSpeed = 5;
                Sector sector = this.sectors[this.targetSlot];
                if (this.wheelAngle - this.stopOffset >= sector.startAngle && this.wheelAngle <= sector.endAngle) {
                    this.spinning = false;
                }
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawFrame(canvas, x, y, width, height, Labels.wheelTexts[0], (byte) 2, false);
        resetOrigin(canvas, canvas.translateX, canvas.translateY);
        canvas.smoothing = true;
        // Smoothing is on only while the wheel icon 306 is drawn with wheelAngle; icon 301 is then
        // drawn with 0.
        IconRenderer.drawIcon(canvas, 306, this.wheelAngle, (this.getInnerWidth() / 2) + 4, 114, 3);
        canvas.smoothing = false;
        IconRenderer.drawIcon(canvas, 301, 0, (this.getInnerWidth() / 2) + 4, 117, 33);
        TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, Labels.rankPrefix + this.rank, 15, height - 40, 0, -1);
        if (this.stage > 0) {
            // Shown only from stage 1 on; shownRank must be a valid index into skillNames.
            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, Labels.skillPrefix + GameConfig2.getInstance().skillNames[this.shownRank].payload, 15, height - 28, 0, -1);
            TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, Labels.livesPrefix + this.lives, 15, height - 16, 0, -1);
        }
        paintSprite(canvas, this.buttons[0]);
        int i = 0;
        while (true) {
            if (i >= this.buttons[0].columns) {
                break;
            }
            // Each column draws as many slots as the button has columns; the right column reads
            // slots at i2 + 4.
            Renderer.drawItem(canvas, 2, (this.buttons[0].rowHeight * i) + 1, this.slots[i], i == this.buttons[0].selectedIndex, -1, Labels.wheelSlotHint);
            i++;
        }
        drawScene(canvas);
        paintSprite(canvas, this.buttons[1]);
        int i2 = 0;
        while (true) {
            if (i2 >= this.buttons[1].columns) {
                break;
            }
            Renderer.drawItem(canvas, 2, (this.buttons[1].rowHeight * i2) + 1, this.slots[i2 + 4], i2 == this.buttons[1].selectedIndex, -1, Labels.wheelSlotHint);
            i2++;
        }
        drawScene(canvas);
        resetOrigin(canvas, this.x + 4, this.y + 29);
    }

    @Override
    public final Vector getFrames() {
        Vector buildChildren = super.getFrames();
        // These codes route taps on the left and right columns to applyAnimationFrame.
        buildChildren.addElement(this.buttons[0].createMessage(5001, this));
        buildChildren.addElement(this.buttons[1].createMessage(5002, this));
        return buildChildren;
    }
}
