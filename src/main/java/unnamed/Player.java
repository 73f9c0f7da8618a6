package unnamed;
import java.util.Random;
import java.util.Vector;

public final class Player extends Actor {
    public int armorValue;
    public short speed;
    public boolean flying;
    public short animationData;
    public Movement currentMove;
    public short animationFrame;
    public long lastChatTime;
    public Effect2 idleBehavior;
    public int maxHealth;
    public short spawnY;
    public int damage2;
    public Effect2 blockingRule;
    public byte mode;
    public int health;
    public int bonusCount;
    public boolean flagged;
    public int cooldown2;
    public short cursorCol;
    public short targetX;
    public int armor;
    public byte genderId;
    public long seed;
    public byte classId;
    public Movement hoverEntity;
    public short targetY;
    public boolean isHidden;
    public int nameId;
    public int armor2;
    public int damage;
    public boolean disabled;
    public boolean burning;
    public byte ammo;
    public Effect2 lastMoveEvent;
    public Player lastPlayer;
    public byte alphaLevel;
    public Effect2 activeSprite;
    public short maxXLimit;
    public LabelSource buffSlot;
    public int baseY;
    public Behavior behavior;
    public Beacon beacon;
    public long expiryTime;
    public boolean isAggressive;
    public byte cardCount;
    public int labelWidth;
    public short spawnX;
    public Player childState;
    public Effect2 actionLock;
    public String playerName;
    public int frameTicks2;
    public boolean charging;
    public int cooldown;
    public KeyEventData resourceTable;
    public byte barHeightScale;
    public int nameX;
    public boolean frozen;
    public Item[] effects;
    public boolean ghost;
    public short animState;
    public byte instanceFlag;
    public GameMap mapTracker;
    public Interaction interactTarget;
    public int cursorY;
    public boolean glowing;
    public Item[] activeEffects;
    public boolean needsRedraw;
    public boolean hasBuff2;
    public int nameWidth;
    public boolean active;
    public byte activeLine = -1;
    public Item[] slots = new Item[16];
    public Item[] bagSlots = new Item[16];
    public Item[] inventoryE = new Item[10];
    public final Item[] bagSlots2 = new Item[6];
    public final Vector events = new Vector<>();
    public final Vector eventQueue = new Vector<>();
    public final Vector actionQueue = new Vector<>();
    public final Vector blockedCells = new Vector<>();
    public final Vector eventQueue2 = new Vector<>();
    public int queuedSteps = 0;
    public int failedAttempts = 0;
    public final int baseFlag;
    public int frameCount;
    public byte defaultLevel;

    /**
     * Rebuilds this player from a state packet; the read order below must match the sender's field
     * order exactly, since every value is read in sequence with no tags.
     */
    public final void handlePlayerStatePacket(Packet packet) {
        // Clears per-state collections and inventories first, so nothing from the previous state
        // survives into the new one.
        eventQueue.clear();
        effects = null;
        activeEffects = null;
        slots = new Item[16];
        bagSlots = new Item[16];
        inventoryE = new Item[10];
        BinaryReader inputStream = packet.input;
        this.actionState = inputStream.readByte2();
        playerName = inputStream.readPackedString();
        classId = inputStream.readByte2();
        genderId = inputStream.readByte2();
        barHeightScale = inputStream.readByte2();
        instanceFlag = inputStream.readByte2();
        alphaLevel = inputStream.readByte2();
        // The wire value is scaled by 100; for example 350 read from the packet becomes a speed of
        // 3.
        speed = (short) (inputStream.readShort2() / 100);
        nameId = inputStream.readInt2();
        frameTicks2 = inputStream.readInt2();
        health = inputStream.readInt2();
        maxHealth = inputStream.readInt2();
        seed = inputStream.readLong2();
        // The start position also becomes the spawn point, and Y is copied into baseY as well.
        posX = spawnX = inputStream.readShort2();
        short startY = inputStream.readShort2();
        spawnY = startY;
        posY = startY;
        baseY = startY;
        ammo = inputStream.readByte2();
        loadAppearance(packet);
        loadItemSlots(packet, slots);
        // Extra data is present in the stream only when actionState is 4; reading it in any other
        // state would misalign every field after it.
        if (actionState == 4)
            readExtraData();
        // A count of zero or less skips the loop, because the comparison is on a signed byte.
        byte collectedCount = inputStream.readByte2();
        for (int i = 0; i < collectedCount; i++)
            addItem(new Effect2(inputStream.readShort2(),

                    inputStream.readInt2(), inputStream.readLong2(), inputStream.readInt2(), this));

        loadItems(packet);
        // Stored one higher than the wire value, so a wire value of -1 gives 0, and -1 stays the
        // "no line" value set at construction.
        activeLine = (byte)(inputStream.readByte2() + 1);
        cardCount = inputStream.readByte2();
        damage2 = inputStream.readByte2();
        TextRenderer font = TextRenderer.smallFont;
        // Label widths are cached here so rendering does not measure text every frame.
        nameWidth = TextRenderer.measureWidth(font, playerName);
        if (buffSlot != null) {
            labelWidth = TextRenderer.measureWidth(font, (String) buffSlot.text);
        } else {
            labelWidth = 0;
        }
        byte statusCount = inputStream.readByte2();
        // Status effects are registered only for a positive count.
        if (statusCount > 0)
            GameClient.current().addStatusEffect(0, this, statusCount);
        flagged = inputStream.readBoolean2();
    }

    public final void updateActivity() {
        // Throttled to once every 2000 ms
        if (System.currentTimeMillis() - lastChatTime >= 2000L) {
            boolean flag = false;
            // Any blocked cell of kind 11 suppresses the effect.
            for (int i = 0; i < blockedCells.size(); i++) {
                if (((SpriteEntry)blockedCells.elementAt(i)).kind == 11) {
                    flag = true;
                    break;
                }
            }
            if (!flag && !equals(lastPlayer)) {
                lastChatTime = System.currentTimeMillis();
                GameClient.current().pendingList.add(new Effect(131, posX, posY));
            }
        }
        // Only the local player's loop state follows whether it is controlled.
        if(isLocalPlayer())
            if (!isControlled()) {
                ErrorLogger.getInstance().stopLoop();
            } else {
                ErrorLogger.getInstance().playLoop();
            }
    }

    @Override
    public final void render2(Canvas2 graphics) {
        try {
            if (hasPendingSummon() || interactTarget != null || !isLocalPlayer() && charging
                    || GameClient.current().modalCount > 0 || isHidden || canAct())
                return;
            // baseFlag is -1 from the constructor and is final, so this check never returns here.
            if (baseFlag > 0)
                return;
            short guiTileX = posX;
            // Vertical offset of the name: 8 with an active sprite, -2 when idle, -8 otherwise.
            int nameY = activeSprite != null ? 8 : isIdle() ? -2 : -8;
            // Each draw call returns the next Y, so the elements stack upward in call order.
            int guiTileY = drawName(graphics, guiTileX, drawHealthBar(graphics, guiTileX, nameY));
            if (instanceFlag == 2) {
                IconRenderer.drawIcon(graphics, 723, 0, nameWidth / 2 + guiTileX + 3, guiTileY, 6);
            } else if (instanceFlag == 3) {
                IconRenderer.drawIcon(graphics, 724, 0, nameWidth / 2 + guiTileX + 3, guiTileY, 6);
            } else if (instanceFlag == 4 && buffSlot != null)
                IconRenderer.drawIcon(graphics, buffSlot.iconId, 0, nameWidth / 2 + guiTileX + 3, guiTileY, 6);
            // The header height is subtracted before drawing the entry.
            int offsetY = drawBuffs(graphics, guiTileX,
                    drawEntry(graphics, guiTileX, guiTileY - drawHeader(graphics, guiTileX, guiTileY)));
            Vector<Effect2> visible = new Vector<Effect2>();
            for (int m = 0; m < eventQueue.size(); m++) {
                Effect2 effect = (Effect2) eventQueue.elementAt(m);
                // Effect 154 is hidden on the local player's own overhead.
                if ((!isLocalPlayer() || effect.effectId != 154) && effect.isVisible())
                    visible.add(effect);
            }
            if (visible.size() > 0) {
                int widthVg = 17;
                // Centers the icon row; with 3 icons and a width of 17 the row starts at -17,
                // giving offsets -17, 0 and 17.
                int startVg = -(visible.size() - 1) * widthVg / 2;
                for (int i = 0; i < visible.size(); i++) {
                    Effect2 effect = visible.elementAt(i);
                    short icon = effect.getDefinition().spriteId;
                    // Effect 76 uses icon 545 unless its value is exactly 300.
                    if (effect.effectId == 76 && effect.value != 300) {
                        icon = 545;
                    }
                    effect.draw(graphics, i * widthVg + (guiTileX + startVg - 7),
                            offsetY - 7, icon, true);
                }

                // Moves the next element above the icon row.
                offsetY -= 16;
            }
            if (GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)) {
                GameClient.current().effectPool.placeAt(posX, offsetY + 4);
                GameClient.current().effectPool.draw(graphics);
            }
            if (beacon != null) {
                beacon.render(graphics);
            }
        } catch (Exception exception) {
            Random random = AppUtils.random;
        }
    }

    public final void resetState2() {
        mode = 0;
        if (isControlled()) {
            ErrorLogger.getInstance().playLoop();
        }
    }

    /**
     * Clears combat and target state, then acts according to bonusCount. Returns true only when an
     * action or move was started.
     */
    public final boolean tryAttack() {

        ActionQueue.flush();
        if (disabled || hasPendingSummon())
            return false;
        // Slot handler kind 20 forces a reach of 10 instead of speed.
        short reachHalf = GameClient.current().currentSlotHandler().kind == 20 ? (short) 10 : speed;
        GameClient.current().activeTarget = null;
        GameClient.current().inCombat = false;
        GameSession.getInstance().setCheats(false);
        direction = 1;
        if (getActiveCreature().isBusy()) {
            getActiveCreature().tryCollectItem();
            return false;
        }
        if (behavior != null || hasBlockingItem(false, false) || interactTarget != null)
            return false;
        // bonusCount 0 starts a knockback or an engage; 2 moves up by reach. Any other value does
        // nothing.
        switch (bonusCount) {
            case 0: {
                Bounds bounds = findTarget(posX, posY, 1);
                // With nothing found and no queued target, a 120-unit knockback is started; the
                // call returns true either way.
                if (bounds == null) {
                    if (!hasQueuedTarget())
                        startKnockback(120, false);
                    return true;
                }
                actionState = 7;
                targetX = posX;
                targetY = posY;
                bonusCount = 1;
                return true;
            }
            case 2:
                actionState = 2;
                GameClient.current().clickState.pressed = true;
                Movement move = new Movement(posX, (short) (posY - reachHalf), reachHalf, reachHalf);
                if (!isBlocked(move.posX, move.posY))
                    blockTile(move);
                currentMove = move;
                return true;
        }
        return false;
    }

    /**
     * Returns the filled width, clamped to 0..width. A maxHealth of 0 throws on the division and
     * gives 0.
     */
    public final int healthBarWidth(int width) {
        int v3;
        try {
            v3 = health * width / maxHealth;
            if (v3 > width)
                v3 = width;
        } catch (Exception e) {
            return 0;
        }
        if (v3 < 0)
            v3 = 0;
        return v3;
    }

    /**
     * Returns false when the move is refused. A sideways turn in a new direction only changes
     * facing and still returns true.
     */
    public final boolean tryMoveTo(int targetX, int targetY, byte direction) {
        ActionQueue.flush();
        if (disabled || hasPendingSummon())
            return false;
        // Near either horizontal edge (within 15), a portal in the player's Y band (50 above to 5
        // below) and within 300 horizontally cancels the move and applies the timeout state.
        if (!GameClient.current().movesRestricted && (targetX <= 15 || targetX >= GameClient.current().loadingBarWidth - 15)) {
            for (int i = 0; i < GameClient.current().actionList2.size(); i++) {
                Bounds bounds = (Portal) GameClient.current().actionList2.elementAt(i);
                if (bounds != null && bounds.posY - 50 <= posY && posY <= bounds.posY + 5) {
                    if (AppUtils.absDifference(bounds.posX, targetX) >= 300)
                        continue;
                    GameClient.current().applyTimeoutState(posX);
                    return false;
                }
            }

        }
        GameSession.getInstance().setCheats(false);
        GameClient.current().activeTarget = null;
        GameClient.current().inCombat = false;
        if (getActiveCreature().isBusy()) {
            getActiveCreature().tryCollectItem();
            return false;
        }
        if (behavior != null || hasBlockingItem(false, false))
            return false;
        // bonusCount 1 means an engage is already pending.
        if (bonusCount == 1)
            return false;
        if (interactTarget != null)
            return false;
        getActiveCreature().resetState();
        // A sideways turn first only changes the facing
        if (direction == 3 || direction == 2) {
            if (defaultLevel != direction) {
                defaultLevel = direction;
                return true;
            }
        }
        this.direction = direction;
        actionState = 2;
        GameClient.current().clickState.pressed = true;
        // Snaps to a found target, lifting it up to 10 rows until its cell is free. color 2 marks
        // this as a target move.
        if (bonusCount == 0 && !hasActiveTarget()) {
            Bounds bounds = findTarget(targetX, targetY, 1);
            if (bounds != null) {
                int vNum = 0;
                while (vNum < 10) {
                    if (!GameClient.current().collisionGrid.isOccupied(bounds.posX, bounds.posY))
                        break;
                    bounds.posY--;
                    vNum++;
                }
                currentMove = new Movement(speed, bounds.posX, bounds.posY);
                currentMove.color = 2;
                return true;
            }
        }
        short speed2 = (short) targetX;
        short speed3 = (short) targetY;
        Movement move = new Movement(speed2, speed3, speed, speed);
        if (!isBlocked(move.posX, move.posY))
            blockTile(move);
        currentMove = move;
        return true;
    }

    public final Effect2 findEffectById(int effectId) {
        for (int i = 0; i < eventQueue.size(); i++) {
            var ae = (Effect2) eventQueue.get(i);
            if (ae.getDefinition().typeId == effectId)
                return ae;
        }
        return null;
    }

    /**
     * Steps left by speed, or by 10 for slot handler kind 20. With a queued target it nudges that
     * move 5 left instead and returns false.
     */
    public final boolean tryStep() {
        ActionQueue.flush();
        if (hasQueuedTarget()) {
            currentMove.posX -= 5;
            return false;
        }
        short moveSpeed = GameClient.current().currentSlotHandler().kind == 20 ? (short) 10 : speed;
        return tryMoveTo(posX - moveSpeed, posY, (byte) 3);
    }

    @Override
    public final String getDisplayName() {
        return AppUtils.formatIntThousands(nameId);
    }

    public final boolean hasMoveInProgress() {
        if (currentMove == null)
            return false;
        else
            return currentMove.color == 2;
    }

    @Override
    public final int getRelativeY() {
        return posY - height;
    }

    /**
     * Throws if effects is null, and handlePlayerStatePacket sets it to null.
     */
    public final boolean hasActiveEffect() {
        for (int i = 0; i < effects.length; i++) {
            Item item = effects[i];
            if (item != null && Item.meetsMinLevel(item.itemId))
                return true;
        }
        return false;
    }

    /**
     * A pending hover move replaces the current one; non-local players also bump its level.
     */
    public final void advanceAnimation() {
        if (hoverEntity != null) {
            currentMove = hoverEntity;
            if(isLocalPlayer()) {
                hoverEntity = null;
                resetAnimation();
                return;
            }
            currentMove.level++;
            hoverEntity = null;
            resetAnimation();
        }
        // The actorType value 0x80000000 skips the behavior step.
        if (actorType != 0x80000000) {
            if (behavior != null) {
                behavior.advance(GameClient.current().activeList, GameClient.current().pendingList);
            } else {
                resetState();
            }
        }

        try {
            spriteFrame++;
            if (hasActiveTarget())
                mode = 0;
            // Wraps to frame 0 at the end of the mode's frame table; a bad mode index is swallowed
            // by the catch.
            if (spriteFrame >= GameConfig2.getInstance().cacheBlobs[mode].length)
                spriteFrame = 0;
            animationData = (short) GameConfig2.getInstance().cacheBlobs[mode][spriteFrame];
        } catch (Exception exception) {
        }
    }

    /**
     * Faces the target horizontally only when more than 1 unit away, so small jitter does not flip
     * the sprite.
     */
    public final void steerToward(Movement target) {
        int dx = posX - target.posX;
        Random random = AppUtils.random;
        if ((dx <= 0 ? -dx : dx) > 1) {
            if (posX < target.posX) {
                direction = 2;
                defaultLevel = 2;
            } else if (posX > target.posX) {
                direction = 3;
                defaultLevel = 3;
            }
        }

        if (!isLocalPlayer()) {
            int distX = target.posX - posX;
            if (distX <= 0)
                distX = -distX;
            int distY = target.posY - posY;
            if (distY <= 0)
                distY = -distY;
            boolean noTarget = findTarget(posX, posY, 1) == null;
            boolean sameRow = distY == 0;
            boolean sameColumn = distX == 0;

            // Counts steps that make no progress while something is in the way
            if (noTarget)
                failedAttempts = 0;
            else if (sameRow || (!sameColumn && distX == distY))
                failedAttempts++;

            // After 10 stalled steps, non-local players stop steering vertically until the way
            // clears.
            if (failedAttempts < 10) {
                if (posY < target.posY) {
                    direction = 0;
                } else if (posY > target.posY) {
                    direction = 1;
                }

            }
        }
    }

    /**
     * With an active target this engages in place instead of moving.
     */
    public final void startKnockback(int distance, boolean selected) {
        if (hasActiveTarget()) {
            actionState = 7;
            targetX = posX;
            targetY = posY;
            bonusCount = 1;
            return;
        }
        actionState = 2;
        if (hasQueuedTarget())
            return;
        // Moves straight up by distance, and keeps the origin and start Y so the move can be
        // interpolated.
        currentMove = new Movement(posX, (short) (posY - distance), speed,
                speed);
        if (!isBlocked(currentMove.posX, currentMove.posY))
            blockTile(currentMove);
        short oldPosY = posY;
        currentMove.originY = currentMove.posY;
        currentMove.offsetX = 0;
        currentMove.index = 0;
        // Increments color, so a move left at 0 by the constructor becomes 1, which
        // updateAnimation maps to mode 3.
        currentMove.color++;
        currentMove.fromY = oldPosY;
        currentMove.offsetY = distance;
        currentMove.selected = selected;
        ErrorLogger logger = ErrorLogger.getInstance();
        if (!logger.muted) {
            logger.logEvent(67);
        }
    }

    public final Effect2 findItemByType(int category) {
        for (int i = 0; i < eventQueue.size(); i++) {
            Effect2 ae = (Effect2) eventQueue.get(i);
            if (ae.getDefinition().category == category)
                return ae;
        }
        return null;
    }

    /**
     * A busy player always counts as blocked. checkBlocking turns on the listed effect ids; effect
     * 161 blocks unless this is a kill scan.
     */
    public final boolean hasBlockingItem(boolean checkBlocking, boolean isKillScan) {
        if (!isBusy()) {
            for (int i = 0; i < eventQueue.size(); i++) {
                int effectId = ((Effect2) (eventQueue.elementAt(i))).effectId;
                switch (effectId) {
                    case 146:
                    case 166:
                    case 175:
                    case 38:
                    case 12:
                    case 76:
                    case 36:
                        if (checkBlocking)
                            return true;
                        break;

                    case 161:
                        if (!isKillScan)
                            return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void onReady() {
        if (childState != null)
            return;
        cooldown2 = 8;
        // The ready effect is skipped in the trial period and in debug mode.
        if (GameConfig2.isTrialPeriod() || GameConfig2.debugFlag)
            return;
        Effect effect = new Effect(442, getAnchorX(), getAnchorY(), 1);
        effect.attachedToTarget = true;
        eventQueue2.addElement(effect);
    }

    public final void updateAnimation() {
        try {
            if (!isBusy()) {
                Movement move = currentMove;
                if (move != null) {
                    if (move.color == 1) {
                        mode = 3;
                    } else if (move.color == 2) {
                        mode = 4;
                    }
                }
            }
            spriteFrame++;
            if (hasActiveTarget())
                mode = 0;
            if (spriteFrame >= GameConfig2.getInstance().cacheBlobs[mode].length) {
                // While busy the animation holds on its last frame
                if (isBusy())
                    spriteFrame = (short) (GameConfig2.getInstance().cacheBlobs[mode].length - 1);
                else
                    spriteFrame = 0;
            }
            animationFrame = animationData = (short) GameConfig2.getInstance().cacheBlobs[mode][spriteFrame];
        } catch (Exception exception) {
        }
    }

    /**
     * Enemies use barWidth in red, and self uses the health ratio in blue. The bar is drawn 68
     * above yC, with a 1-pixel border.
     */
    public final void drawBody(Canvas2 graphics, int xA, int yC, int width, int height,
            boolean isSelf) {
        int innerWidth = width - 2;
        int filled = barWidth(innerWidth);
        int color;
        if (isSelf) {
            filled = healthBarWidth(innerWidth);
            color = 0xFF0088FF;
        } else {
            color = 0xFFFF0000;
        }
        graphics.setColor(0xFF555555);
        graphics.fillRect(xA, yC - 68, width, height);
        graphics.setColor(color);
        graphics.fillRect(xA + 1, yC - 67, filled, height - 2);
    }

    @Override
    public final int getCenterY() {
        // Returns the horizontal center, even though the method is named for Y.
        return width / 2 + posX;
    }

    public Player(int actorType) {
        baseFlag = -1;
        frameCount = 0;
        setSize(30, 48);
        this.actorType = actorType;
    }
}
