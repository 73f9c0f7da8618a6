/*
 * Moves one sprite through an area baseX wide and baseY tall, with mode choosing its placement,
 * speeds and respawn point. init places the sprite and calls applyMode(true). Each step then
 * shifts it by speedX horizontally, in the direction set by movingRight, and by velocityY
 * vertically. When step finds the sprite out of bounds, it calls applyMode(false) to respawn it
 * and sets finished. Some modes widen the reported bounds using unit or size.
 */
package unnamed;

public final class MovingActor extends Actor {
    public SpriteEntity body;
    public int unit;
    public int size;
    public byte maxSpeed;
    public byte accelY;
    public byte mode;
    public int baseX;
    public int baseY;
    public int steps;
    public boolean wobbles;
    public byte speedX;
    public byte velocityY;
    public boolean movingRight;
    public boolean finished;
    
    /**
     * Passes 0 as the vertical speed limit, so accelY is 0 and the third argument becomes the
     * mode.
     */
    public MovingActor(int i, int i2, int i3, int i4, int i5, int i6, int i7, boolean z, short s, short s2) {
        init(i, i2, 0, i3, i4, i5, i6, i7, z, s, s2);
    }
    
    /**
     * Passes 0 for unit and size, so the slot formulas in init and the widened bounds in the
     * getters all work with 0.
     */
    public MovingActor(int i, int i2, int i3, int i4, int i5, int i6, int i7, boolean z, int i8) {
        init(i, i2, i3, i4, i5, i6, i7, i8, z, (short) 0, (short) 0);
    }
    
    /**
     * i2, i3 and i4 are narrowed to byte, so values outside -128..127 wrap around. The sprite
     * starts at a random spot inside baseX by baseY, and modes 12, 3, 4 and 7 then override that
     * spot using slot index i5.
     */
    public final void init(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z, short s, short s2) {
        body = new SpriteEntity(i, AppUtils.randomInt(i7), AppUtils.randomInt(i8), -1);
        unit = s;
        this.size = s2;
        maxSpeed = (byte) i2;
        accelY = (byte) i3;
        mode = (byte) i4;
        baseX = i7;
        baseY = i8;
        steps = i6;
        wobbles = z;
        // Centres slot i5 in a column unit wide: with i5 3 and unit 20, x is 60 minus 10, which
        // gives 50.
        if (i4 == 12) {
            body.x = (short) ((i5 * s) - (s / 2));
            body.y = (short) (i8 - (s2 / 2));
        } else if (i4 == 3 || i4 == 4) {
            body.x = (short) ((i5 * s) - (s / 2));
            body.y = (short) (i8 + 1);
            // baseY is reset to the starting row, so the lower limit in step follows this row
            // instead of i8.
            baseY = body.y;
        } else if (i4 == 7) {
            // Mode 7 places the sprite at the middle of the loading bar width, one row of size per
            // slot.
            body.x = (short) (GameClient.current().loadingBarWidth / 2);
            body.y = (short) (i5 * s2);
        }
        applyMode(true);
        // Runs these modes forward until their first exit and respawn, so they do not begin at
        // their initial spot. The 1000-step cap ends the loop if the sprite never leaves.
        if (i4 == 3 || i4 == 4 || i4 == 9 || i4 == 10) {
            for (int i9 = 0; i9 < 1000 && !finished; i9++) {
                step();
            }
        }
    }
    
    @Override
    public final int getBottom() {
        // Mode 7 treats its extent as size above and below body.y, and getTop does the same.
        return mode == 7 ? body.y + size : body.getBottom();
    }
    
    @Override
    public final String getDescription() {
        return null;
    }
    
    /**
     * z is true for the first placement, scattered over the area. It is false for a respawn, which
     * puts the sprite at a starting edge or shifts it by whole slots. Modes 9 and 10 ignore z.
     */
    public final void applyMode(boolean z) {
        int i = mode;
        switch (i) {
            case 0:
                // movingRight is not set in this mode, so the current direction is kept. On
                // respawn the sprite lands 50 to 150 past the right limit.
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                velocityY = (byte) 0;
                if (!z) {
                    body.setPosition(baseX + AppUtils.randomRange(50, 150), AppUtils.randomInt(baseY));
                } else {
                    body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                }
                // Wobbling replaces the random y with baseY plus or minus 25: a randomInt(50) of
                // 10 gives baseY minus 15.
                if (wobbles) {
                    body.y = (short) ((AppUtils.randomInt(50) + baseY) - 25);
                    return;
                }
                return;
            case 1:
                // A coin flip picks the direction. Right-movers respawn left of 0 unmirrored, and
                // left-movers respawn past baseX mirrored.
                movingRight = AppUtils.randomBoolean();
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                velocityY = (byte) 0;
                if (movingRight) {
                    if (!z) {
                        body.setPosition(-AppUtils.randomRange(50, 150), AppUtils.randomInt(baseY));
                    } else {
                        body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                    }
                    body.mirrored = false;
                } else {
                    SpriteEntity position = body;
                    position.mirrored = true;
                    if (!z) {
                        body.setPosition(baseX + AppUtils.randomRange(50, 150), AppUtils.randomInt(baseY));
                    } else {
                        body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                    }
                }
                if (wobbles) {
                    body.y = (short) ((AppUtils.randomInt(50) + baseY) - 25);
                    return;
                }
                return;
            case 2:
                movingRight = true;
                body.mirrored = false;
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                velocityY = (byte) 0;
                if (!z) {
                    body.setPosition(-AppUtils.randomRange(50, 150), AppUtils.randomInt(baseY));
                } else {
                    body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                }
                if (wobbles) {
                    body.y = (short) ((AppUtils.randomInt(50) + baseY) - 25);
                    return;
                }
                return;
            case 3:
                speedX = maxSpeed;
                velocityY = 0;
                if (!z) {
                    // On respawn, x moves by steps slots minus one move: steps 4, unit 20 and
                    // maxSpeed 2 add 78.
                    body.x += (short) ((steps * unit) - speedX);
                    return;
                }
                return;
            case 4:
                speedX = maxSpeed;
                velocityY = 0;
                if (!z) {
                    body.x -= (short) ((steps * unit) - speedX);
                }
                // Unlike mode 3, this mode draws a new direction on every placement.
                movingRight = AppUtils.randomBoolean();
                return;
            case 5:
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                // Modes 5, 6, 8 and 11 respawn on row 0 at a random x and descend by velocityY
                // each step; only their speed ranges differ.
                velocityY = (byte) AppUtils.randomRange(1, accelY);
                if (!z) {
                    body.setPosition(AppUtils.randomInt(baseX), 0);
                    return;
                } else {
                    body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                    return;
                }
            case 6:
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                velocityY = (byte) (accelY + AppUtils.randomRange(1, 5));
                if (!z) {
                    body.setPosition(AppUtils.randomInt(baseX), 0);
                    return;
                } else {
                    body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                    return;
                }
            case 7:
                speedX = (byte) 0;
                velocityY = (byte) accelY;
                if (!z) {
                    // Shifts the sprite up by steps rows minus one descent: steps 5, size 10 and
                    // accelY 2 subtract 48.
                    body.y -= (short) ((steps * size) - velocityY);
                    return;
                }
                return;
            case 8:
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                velocityY = (byte) (accelY + AppUtils.randomRange(0, 2));
                if (!z) {
                    body.setPosition(AppUtils.randomInt(baseX), 0);
                    return;
                } else {
                    body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                    return;
                }
            case 9:
                speedX = (byte) AppUtils.randomRange(1, maxSpeed);
                // A negative velocityY makes the sprite rise from baseY.
                velocityY = (byte) (-AppUtils.randomRange(1, 3));
                body.setPosition(AppUtils.randomInt(baseX), baseY);
                movingRight = AppUtils.randomInt(2) == 0;
                return;
            case 10:
                // speedX can be negative or zero, which reverses or stops the chosen direction. y
                // starts anywhere up to 1.5 times baseY, which is 150 for a baseY of 100.
                speedX = (byte) AppUtils.randomRange(-2, 2);
                velocityY = (byte) (-AppUtils.randomRange(4, 7));
                body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomRange(0, (baseY * 3) / 2));
                movingRight = AppUtils.randomInt(2) == 0;
                return;
            case 11:
                speedX = (byte) AppUtils.randomRange(0, 1);
                velocityY = (byte) AppUtils.randomRange(1, 3);
                if (!z) {
                    body.setPosition(AppUtils.randomInt(baseX), 0);
                    return;
                } else {
                    body.setPosition(AppUtils.randomInt(baseX), AppUtils.randomInt(baseY));
                    return;
                }
            case 12:
                speedX = maxSpeed;
                velocityY = 0;
                if (!z) {
                    // Uses the same respawn shift as mode 3.
                    body.x += (short) ((steps * unit) - speedX);
                    return;
                }
                return;
            default:
                return;
        }
    }
    
    @Override
    public final void draw(Canvas2 j) {
        int i = j.translateX;
        body.draw(j);
    }
    
    public final void step() {
        body.advanceFrame();
        // The sprite stays live while its top is not below baseY and it is within one unit past
        // the edge it is moving toward. Left-movers compare their right edge with -unit, and
        // right-movers compare their left edge with baseX plus unit.
        if ((movingRight || (body.getRight() >= -unit && body.getTop() <= baseY)) && (!movingRight || (body.getLeft() <= baseX + unit && body.getTop() <= baseY))) {
            // The rising modes 9 and 10 also end once their bottom goes above 0.
            if ((mode != 9 && mode != 10) || body.getBottom() >= 0) {
                if (movingRight) {
                    Position position = body;
                    position.x += speedX;
                } else {
                    Position position = body;
                    position.x -= speedX;
                }
                Position position = body;
                position.y += velocityY;
                return;
            }
        }
        // Left the visible area: respawn with a new position and mark as done.
        applyMode(false);
        finished = true;
    }
    
    @Override
    public final void drawOverlay(Canvas2 j) {
    }
    
    @Override
    public final int getLeft() {
        // Slot-based modes report a box from x minus unit to x plus unit, whatever the sprite
        // image is.
        return (mode == 3 || mode == 4 || mode == 12) ? body.x - unit : body.getLeft();
    }
    
    @Override
    public final int getRight() {
        return (mode == 3 || mode == 4 || mode == 12) ? body.x + unit : body.getRight();
    }
    
    @Override
    public final int getTop() {
        return mode == 7 ? body.y - size : body.getTop();
    }
    
    @Override
    public final int getLayer() {
        return body.getTemplate().tag;
    }
    
    @Override
    public final String getDisplayName() {
        return null;
    }
}
