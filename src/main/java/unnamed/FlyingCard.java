/*
 * An actor that glides a card icon from a start point toward a target in fixed per-axis steps each
 * time stepMotion runs. moveTo sets the target and step sizes; stepMotion moves, fades in and
 * removes the card from the client's entities on arrival or when fadeTicks runs out. Cards of type
 * 224 also cycle an extra frame icon drawn on top. Bounds are centred horizontally on x with y as
 * the bottom edge.
 */
package unnamed;

public final class FlyingCard extends Actor {
    public boolean removeOnArrival;
    public Item card;
    public short targetX, targetY, blockX, returnY;
    public int tag;
    /**
     * Raised by 5 per step while a removeOnArrival card is travelling, capped at 100.
     */
    public byte alpha = 70;
    public final int[] frameIds = new int[]{41, 42, 43};
    public int frameIndex;
    /**
     * When positive, each step counts it down and removal happens as it reaches 1, so a value of 2
     * removes on the next step.
     */
    public int fadeTicks = 0;

    public FlyingCard() {
        setSize(25, 25);
        this.height = 17;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final int getLayer() {
        return 3;
    }

    // step sizes cover the distance to the target in about six moves
    public final void moveTo(int targetX, int targetY, int startX, int startY) {
        // Example: from x 0 to 100 the step is 100 / 6 = 16; after six moves x is 96, and the
        // remaining 4 is below one step so it snaps to 100.
        this.targetX = (short) targetX;
        this.targetY = (short) targetY;
        this.setPosition(startX, startY);
        this.blockX = (short) (Math.abs(targetX - startX) / 6);
        this.returnY = (short) (Math.abs(targetY - startY) / 6);
        // A minimum of 1 keeps short distances such as 4 pixels moving instead of stalling at step
        // 0.
        if (this.blockX < 1) {
            this.blockX = (short) 1;
        }
        if (this.returnY < 1) {
            this.returnY = (short) 1;
        }
    }

    @Override
    public final int getLeft() {
        return this.x - this.width / 2;
    }

    public final void stepMotion() {
        if (this.fadeTicks > 0 && --this.fadeTicks == 1)
            GameClient.current().entities.remove(this);
        if (this.x != this.targetX) {
            // Snapping when closer than one step prevents overshooting and oscillating around the
            // target.
            if (Math.abs(this.x - this.targetX) < this.blockX) {
                this.x = this.targetX;
            } else {
                this.x = (short) (this.x > this.targetX ? this.x - this.blockX : this.x + this.blockX);
            }
        }
        if (this.y != this.targetY) {
            if (Math.abs(this.y - this.targetY) < this.returnY) {
                this.y = this.targetY;
            } else {
                this.y = (short) (this.y > this.targetY ? this.y - this.returnY : this.y + this.returnY);
            }
        }
        if (this.removeOnArrival) {
            if (this.x == this.targetX && this.y == this.targetY) {
                GameClient.current().entities.remove(this);
            } else if ((this.alpha += 5) > 100) {
                this.alpha = (byte) 100;
            }
        }
        // Type 224 cards advance their frame only on ticks where dataVersion is divisible by 3,
        // wrapping after the last frame id.
        if (this.card != null && this.card.getDefinition().typeId == 224 && GameConfig2.getInstance().dataVersion % 3 == 0) {
            ++this.frameIndex;
            if (this.frameIndex >= this.frameIds.length) {
                this.frameIndex = 0;
            }
        }
    }

    @Override
    public final int getBottom() {
        return this.y;
    }

    @Override
    public final void draw(Canvas2 Graphics) {
        // Items 725 and 726 are forced to alpha 80 on every draw, overriding the fade-in.
        if (this.card.itemId == 725 || this.card.itemId == 726)
            this.alpha = 80;

        IconRenderer.drawIcon(Graphics, this.card.getIconId(), 0, this.x, this.y, this.alpha, 33);
        if (this.card.getDefinition().typeId == 224) {
            IconRenderer.drawIcon(Graphics, this.frameIds[this.frameIndex], 0, this.x, this.y, 33);
        }
    }

    @Override
    public final void drawOverlay(Canvas2 Graphics) {
        // Name and effect pool are drawn above the card only while it is the client's current
        // target.
        if (GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)) {
            TextRenderer.drawFontText(TextRenderer.smallFont, Graphics, this.card.getDefinition().name, this.x, this.y - this.height - 8, 2,
                    0xfffbdb8d, 0xff633600);
            GameClient.current().effectPool.setPosition(this.x, this.y - this.height - 20);
            GameClient.current().effectPool.draw(Graphics);
        }
    }

    @Override
    public final String getDisplayName() {
        return null;
    }

    @Override
    public final int getTop() {
        return this.y - this.height;
    }

    @Override
    public final int getRight() {
        return this.x + this.width / 2;
    }
}
