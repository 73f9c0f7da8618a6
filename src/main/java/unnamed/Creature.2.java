package unnamed;

import java.util.Vector;

/**
 * Per-frame state for one creature; update() recomputes most flags and effect references from the
 * effects list on each tick, so a value set elsewhere lasts only until the next update unless an
 * effect keeps it.
 */
public final class Creature extends Actor {
    public short zoneId;
    public boolean busy;
    public boolean ghost;
    public int lastY;
    public short savedX;
    public Path currentMove;
    public short armor;
    public Effect idleBehavior;
    public int maxEnergy;
    public short previousY;
    public boolean hasLoot;
    public int points;
    public int partnerHealth;
    public Effect actionLock;
    public int energy;
    public boolean isPartner;
    public int blockMode;
    public int lockedSlot;
    public boolean resting;
    public boolean sitting;
    public short savedY;
    public short blockerX;
    public int colorTierExpiry;
    public int money;
    public boolean frozen;
    public byte stance;
    public boolean altPalette;
    public byte outfit;
    public Path returnPath;
    public int comboCount;
    public short blockerY;
    public boolean hidden;
    public int health;
    public byte team;
    public int cooldownTicks;
    public int blockTicks;
    public int stuckTicks;
    public boolean idle;
    public boolean flying;
    public byte gender;
    public Effect mountEffect;
    public Creature partner;
    public int partnerMode;
    public byte hairStyle;
    public int partnerEnergy;
    public boolean poisoned;
    public int labelOffset;
    public Effect activeSprite;
    public boolean hasLinkedEffect;
    public short armorValue2;
    public int experience;
    public UnitMover behavior;
    public Overlay beacon;
    public Effect attackEffect;
    public boolean hasLootTag;
    public Effect linkedEffect;
    public boolean needsRedraw;
    public short previousX;
    public Effect auraEffect;
    public Creature linkedCreature;
    public int lastX;
    public Effect lastLoot;
    public int maxHealth;
    public boolean clipEnabled;
    public int level;
    public Follower follower;
    public long lastNoticeTime;
    public byte playerRank;
    public int partnerMaxHealth;
    public boolean flying2;
    public byte colorTier;
    public Item[] storedItems;
    public boolean glowing;
    public byte summonType;
    public TargetInfo savedTarget;
    public Teleport pendingTeleport;
    public int partnerMaxEnergy;
    public boolean buffed;
    public boolean timedActive;
    public boolean stunned;
    public boolean burning;
    public int selectedIndex = -1;
    public Item[] slots = new Item[16];
    public Item[] bagSlots = new Item[16];
    public Item[] quickSlots = new Item[10];
    public final Item[] extraSlots = new Item[6];
    public final Vector actionQueue = new Vector();
    public final Vector effects = new Vector();
    public final Vector events = new Vector();
    public final Vector modifiers = new Vector();
    public int targetId = -1;
    public final Vector nextEffects = new Vector();
    public short emoteId = -1;
    public final SpriteRef primaryAnimation = new SpriteRef(383, 0, 0, -1);
    public final SpriteRef secondaryAnimation = new SpriteRef(442, 0, 0, -1);
    public final Vector noticeList = new Vector();
    public int failedAttempts = 0;
    public int transformType;
    public byte idleDirection;

    /**
     * Runs one tick. The order matters: per-frame flags are cleared before the effect scan sets
     * them again, the partner is synced after the scan, and stats are recalculated only when the
     * scan reports a change.
     */
    public final void update()
    {
        // Copied before anything else, so previousInput matches this tick's input when the blocker
        // check runs further down.
        GameClient.current().previousInput = GameClient.current().currentInput;
        if (isLocalPlayer() && !isOutOfPlay())
        {
            if (isPendingAction())
            {
                short currentX = x;
                if (currentX == lastX && y == lastY)
                {
                    // standing still too long: drop the active target
                    if (++stuckTicks >= 40)
                    {
                        this.savedTarget = GameClient.current().activeTarget;
                        GameClient.current().activeTarget = null;
                        resetState();
                    }
                }
                else
                {
                    this.lastX = currentX;
                    this.lastY = y;
                    this.stuckTicks = 0;
                }
            }
            else if (stuckTicks >= 40 && ++stuckTicks > 42)
            {
                stuckTicks = 0;
                // restore the target dropped while standing still
                if (savedTarget != null)
                {
                    GameClient.current().activeTarget = savedTarget;
                }
            }
        }
        try
        {
            // Queued notices move into events in one batch, and only after more than 1000 ms since
            // lastNoticeTime; state 2 makes the move handling consume them.
            if (this.noticeList.size() > 0 && System.currentTimeMillis() - lastNoticeTime > 1000L)
            {
                this.events.addAll(this.noticeList);
                this.state = 2;
                this.noticeList.clear();
            }
            recordSnapshot();

            // Label sits 4 pixels above the sprite, e.g. spriteHeight 60 gives 64.
            labelOffset = this.spriteHeight + 4;

            // moveTo returning true drops the beacon; it is positioned 2 pixels above the sprite's
            // top.
            if (this.beacon != null && this.beacon.moveTo(getCenterXPos(), this.y - this.spriteHeight - 2))
            {
                this.beacon = null;
            }

            int now = AppUtils.currentSeconds2();
            // The tier lapses once its expiry second is strictly before the current second.
            if (this.colorTierExpiry < now)
            {
                this.colorTier = (byte)0;
            }
            // Health at zero or below switches handling to readExtraData, unless the creature is
            // already in state 4 or 5.
            if (this.health <= 0 && this.state != 4 && this.state != 5)
            {
                readExtraData();
            }

            // Outside play, any listener and queued actions are dropped; inside play a behavior
            // forces state 3, which wins over path handling.
            if (!isOutOfPlay())
            {
                if (behavior != null)
                {
                    this.state = 3;
                    requestRedraw();
                }
                else if (this.currentMove != null && (this.state == 0 || this.state == 2))
                {
                    // A path whose target differs from the current position keeps moving (state
                    // 2). When it has been reached, it is cleared if the scheduler is idle or the
                    // state is 0; otherwise movement continues.
                    if (this.currentMove.x != this.x || this.currentMove.y != this.y)
                    {
                        this.state = 2;
                    }
                    else if (!GameClient.current().scheduler.isRunning())
                    {
                        setPath(null);
                        this.state = 0;
                    }
                    else if (this.state == 0)
                    {
                        setPath(null);
                    }
                    else
                    {
                        this.state = 2;
                    }
                }
            }
            else
            {
                setListener(null);
                actionQueue.clear();
            }

            // Checked only once 30000 ms have passed since lastTickTime2. A level of 0 turns a
            // check off; otherwise the level is a percent of the maximum, e.g. level 30 with
            // maxHealth 500 triggers below 150.
            if (isLocalPlayer() && GameClient.current().lastTickTime2 + 30000L <= AppUtils.worldTimeMs())
            {
                if (OptionsScreen2.getInstance().getMusicLevel() > 0
                        && this.health < (int) (OptionsScreen2.getInstance().getMusicLevel() / 100.0F * this.maxHealth))
                {
                    GameClient.current().tryLaunchAttack(false);
                }
                else if (OptionsScreen2.getInstance().getVolumeLevel() > 0
                        && this.energy < (int) (OptionsScreen2.getInstance().getVolumeLevel() / 100.0F * this.maxEnergy))
                {
                    GameClient.current().tryLaunchAttack(false);
                }
            }

            // Reset of per-frame flags and effect references
            hasLootTag = false;
            needsRedraw = false;
            stunned = false;
            ghost = false;
            altPalette = false;
            buffed = false;
            flying = false;
            timedActive = false;
            clipEnabled = false;
            hasLinkedEffect = false;
            hasLoot = false;
            flying2 = false;
            glowing = false;
            frozen = false;
            poisoned = false;
            burning = false;
            idleBehavior = null;
            auraEffect = null;
            mountEffect = null;
            attackEffect = null;
            actionLock = null;
            lastLoot = null;
            activeSprite = null;
            linkedEffect = null;
            lockedSlot = 0;
            transformType = 0;

            nextEffects.clear();
            Effect markerEffect = null;
            boolean hasLinkEffect = false;
            boolean statsChanged = false;

            for (int idx = 0; idx < effects.size(); idx++)
            {
                Effect effect = (Effect) effects.elementAt(idx);
                // Effects meant for the partner are skipped here; they are passed to the partner
                // creature below.
                if (effect.forPartner != this.isPartner)
                {
                    continue;
                }

                if (effect.findChild(51) != null)
                {
                    this.hasLinkedEffect = true;
                }

                int type = effect.type;
                if (type == 132)
                {
                    markerEffect = effect;
                }
                Effect child = effect.findChild(145);
                if (child != null)
                {
                    this.linkedEffect = child;
                }

                // Item level 77 or a timed effect makes timedActive true when rank is 4 or more.
                // Below that it is true when the effect is timed, or when rank and skillworn match
                // the type-specific cases.
                if (effect.getItem().level == 77 || effect.isTimed())
                {
                    this.lastLoot = effect;
                    this.timedActive = effect.isTimed();
                    if (effect.getItem().level != 77 || this.playerRank < 4)
                    {
                        if ((type == 90 || type == 91 || type == 92) && this.playerRank == 3
                                && (effect.skillworn == 0 || effect.skillworn > 3))
                        {
                            this.timedActive = true;
                        }
                        if (type == 89 && this.playerRank == 2
                                && (effect.skillworn == 0 || effect.skillworn == 3))
                        {
                            this.timedActive = true;
                        }
                    }
                    else
                    {
                        this.timedActive = true;
                    }
                }
                else if (effect.getItem().level == 90)
                {
                    mountEffect = effect;
                }
                else if (effect.getItem().level == 139)
                {
                    this.auraEffect = effect;
                }
                else if (effect.isStackable())
                {
                    nextEffects.add(effect);
                }

                // Types 122 to 130 set actionLock independently of the level branches above, so
                // one effect can fill both.
                if (type >= 122 && type <= 130)
                {
                    actionLock = effect;
                }
                // Slot indices are stored negated. 910 is checked before the slot is written, so
                // that value stops later overwrites in this scan.
                if (effect.isLocked() && this.lockedSlot != 910)
                {
                    this.lockedSlot = -effect.getSlotIndex();
                }

                // statsChanged is set only by the effect types that alter stats
                if (type == 35 || type == 36)
                {
                    statsChanged = true;
                }
                else if (type == 38)
                {
                    this.hasLoot = true;
                    // armorValue2 keeps the armor seen when the type 38 effect first appears; it
                    // goes back to -1 after a tick with no such effect.
                    if (this.armorValue2 == -1)
                    {
                        this.armorValue2 = this.armor;
                    }
                    statsChanged = true;
                }
                else if (type == 53) this.clipEnabled = true;
                else if (type == 109)
                {
                    this.flying = true;
                    statsChanged = true;
                }
                else if (type == 113) idleBehavior = effect;
                else if (type == 131) hasLinkEffect = true;
                else if (type == 140) attackEffect = effect;
                else if (type == 166)
                {
                    this.needsRedraw = true;
                    statsChanged = true;
                }
                else if (type == 170) this.hasLootTag = true;
                else if (type == 146 || type == 175 || type == 197)
                {
                    this.buffed = true;
                    statsChanged = true;
                }
                else if (type == 85 || type == 86 || type == 147 || type == 173 || type == 174
                        || type == 209)
                {
                    activeSprite = effect;
                }
                else if (type == 151)
                {
                    activeSprite = effect;
                    this.altPalette = true;
                }
                else if (type == 152) this.stunned = true;
                else if (type == 210)
                {
                    activeSprite = effect;
                    this.ghost = true;
                }
                else if (type == 8) this.burning = true;
                else if (type == 9) this.poisoned = true;
                else if (type == 10) this.frozen = true;
                else if (type == 11) this.glowing = true;
                else if (type == 12)
                {
                    this.flying2 = true;
                    statsChanged = true;
                }
                else if (type >= 179 && type <= 184)
                {
                    this.transformType = type;
                }
            }

            // A type 132 effect is removed on any map whose level is not 21. This happens after
            // the loop, so the list is not changed during the iteration.
            if (markerEffect != null && GameClient.current().currentMap().level != 21)
            {
                effects.remove(markerEffect);
            }
            // During scenes 47 to 50 inside an event, mount, lock, loot, sprite and linked effect
            // references are suppressed.
            if (isInEvent() && GameClient.current().sceneId >= 47 && GameClient.current().sceneId <= 50)
            {
                mountEffect = null;
                actionLock = null;
                lastLoot = null;
                activeSprite = null;
                linkedEffect = null;
            }
            if (!hasLinkEffect)
            {
                linkedCreature = null;
            }

            // If several type 84 effects are present, the last one decides the follower id; 0 or
            // less removes the follower.
            short followerId = 0;
            for (int idx = 0; idx < effects.size(); idx++)
            {
                Effect effect = (Effect) effects.elementAt(idx);
                effect.applyTo(this);
                if (effect.type == 84)
                {
                    followerId = (short) effect.value;
                }
            }

            if (followerId > 0)
            {
                if (this.follower == null)
                {
                    Follower created = new Follower(followerId);
                    this.follower = created;
                    created.mode = 1;
                    created.placeAt(x, y);
                    this.follower.frame = this.follower.getAnimation().firstFrame;
                    this.follower.x = x;
                    this.follower.y = y;
                }
                Follower current = this.follower;
                // Follower aims 35 pixels behind the facing side; farther than 300 it jumps onto
                // the creature, between 20 and 300 it animates, and otherwise it idles on the
                // first frame.
                current.targetX = (short) (x + (facingLeft ? -35 : 35));
                current.targetY = y;
                current.state = 2;
                if (AppUtils.distance(current.x, current.y, current.targetX, current.targetY) > 300)
                {
                    // too far behind: jump next to the creature
                    current.frame++;
                    current.x = x;
                    current.y = y;
                }
                else if (AppUtils.distance(current.x, current.y, current.targetX, current.targetY) > 20)
                {
                    current.frame++;
                }
                else
                {
                    current.frame = current.getAnimation().firstFrame;
                }
                short oldX = current.x;
                short oldY = current.y;
                current.moveTowardTarget();
                current.drawX = current.x;
                current.drawY = current.y;
                // A follower that did not move this tick takes on idleDirection.
                if (current.drawX == oldX && current.drawY == oldY)
                {
                    current.direction = idleDirection;
                }
                DrawEntry entry = new DrawEntry(0);
                entry.setPosition(current.x, current.y);
                entry.entity = this.follower;
                GameClient.current().renderQueue.add(entry);
            }
            else
            {
                this.follower = null;
            }

            // A partner exists only when slot 0 is filled, this creature is not itself a partner,
            // partnerMode is 1 and no type 140 effect is active. On level 20 a local player gets
            // none, and others need a non-zero summonType.
            if (slots[0] != null && !isPartner && partnerMode == 1 && attackEffect == null
                    && (GameClient.current().currentMap().level != 20 || !isLocalPlayer()))
            {
                if (GameClient.current().currentMap().level != 20 || summonType != 0)
                {
                    // Remembered so that a partner created this tick while out of play is not
                    // revived.
                    boolean created = this.partner == null;
                    if (this.partner == null)
                    {
                        Creature newPartner = new Creature();
                        this.partner = newPartner;
                        newPartner.entityId = -1;
                        newPartner.setPosition(x, y);
                        this.partner.zoneId = zoneId;
                        this.partner.x = (short) (x + (facingLeft ? -35 : 35));
                        this.partner.y = y;
                        this.partner.playerRank = playerRank;
                        this.partner.outfit = outfit;
                        this.partner.isPartner = true;
                    }
                    // the partner only carries the shared items
                    for (int idx = 0; idx < slots.length; idx++)
                    {
                        Item item = slots[idx];
                        if (item != null && item.isShared())
                        {
                            this.partner.slots[idx] = slots[idx];
                        }
                        else
                        {
                            this.partner.slots[idx] = null;
                        }
                    }
                    // Rebuilt each tick from the forPartner effects, and its health and energy are
                    // copied from the owner's partner fields.
                    this.partner.effects.clear();
                    for (int idx = 0; idx < effects.size(); idx++)
                    {
                        Effect effect = (Effect) effects.get(idx);
                        if (effect.forPartner)
                        {
                            this.partner.effects.add(effect);
                        }
                    }
                    this.partner.maxHealth = partnerMaxHealth;
                    this.partner.health = partnerHealth;
                    this.partner.maxEnergy = partnerMaxEnergy;
                    this.partner.energy = partnerEnergy;
                    if (!this.partner.isOutOfPlay())
                    {
                        if (this.partner.behavior == null)
                        {
                            int distance = AppUtils.distance(this.partner.x, this.partner.y, x, y);
                            Entity partnerMove = this.partner.currentMove;
                            // A path that leads farther from the owner than the partner already is
                            // gets dropped.
                            if (partnerMove != null && AppUtils.distance(partnerMove.x, partnerMove.y, x, y) > distance)
                            {
                                this.partner.setPath(null);
                            }
                            // Beyond 35 pixels the partner walks to the owner's facing side. The
                            // inner test against 20 is always true at that point, so walkTo always
                            // gets false here.
                            if (distance > 35)
                            {
                                if (distance > 20)
                                {
                                    this.partner.walkTo((short) (x + (!facingLeft ? 35 : -35)), y, false);
                                }
                                else
                                {
                                    this.partner.walkTo((short) (x + (!facingLeft ? 35 : -35)), y, true);
                                }
                            }
                            else if (getTarget() != null || this.partner.getTarget() == null)
                            {
                                this.partner.setPath(null);
                                this.partner.events.clear();
                                this.partner.state = 0;
                            }
                            else
                            {
                                this.partner.walkTo(x, y, true);
                            }
                        }
                    }
                    else if (!created)
                    {
                        if (this.partner.health > 0)
                        {
                            this.partner.revive();
                        }
                    }
                    // The partner's own update runs inside this one; isPartner blocks it from
                    // creating a partner of its own.
                    this.partner.update();
                    if (!AppUtils.isRenderingDisabled() && !hidden)
                    {
                        GameClient.current().renderQueue.add(this.partner);
                    }
                }
                else
                {
                    this.partner = null;
                }
            }
            else
            {
                this.partner = null;
            }

            if (!hasLoot)
            {
                armorValue2 = -1;
            }
            // Appearance and stats are recalculated only when a stat-changing effect type was seen
            // this tick.
            if (statsChanged)
            {
                refreshAppearance();
                recalculateStats();
            }
            updateStatus(statsChanged);
            if (cooldownTicks > 0)
            {
                cooldownTicks--;
            }

            modifiers.clear();
            modifiers.addAll(baseModifiers());
            for (int idx = 0; idx < effects.size(); idx++)
            {
                Effect effect = (Effect) effects.elementAt(idx);
                // Only unlocked effects with a negative slot index add modifiers, and the index is
                // negated back first.
                if (effect.getSlotIndex() < 0 && !effect.isLocked())
                {
                    applyModifier(modifiers, -effect.getSlotIndex());
                }
            }
            updateMovement();
            boolean modalOpen = BaseScreen.getInstance().currentScreen() instanceof ModalScreen;

            // An open modal screen resets state on every tick, so nothing moves while it is shown.
            if (modalOpen)
            {
                resetState();
            }
            else if (!isLocalPlayer() && events.size() > 0 && this.state != 2 && this.state != 7)
            {
                stepMovement();
            }

            // A blocker on the current tile puts the local player into state 7. blockTicks
            // restarts only when blockMode was 0. A path whose end is also blocked is dropped
            // along with the target.
            if ((currentMove == null || !currentMove.pinned) && GameClient.current().previousInput == 0
                    && isLocalPlayer() && !checkBlocker() && !hasQueuedAction())
            {
                Entity blocker = findBlockerAt(x, y);
                if (blocker != null)
                {
                    blockerX = blocker.x;
                    blockerY = blocker.y;
                    if (blockMode == 0)
                    {
                        blockTicks = 0;
                    }
                    blockMode = 2;
                    this.state = 7;
                    if (GameClient.current().activeTarget != null)
                    {
                        Entity moveTarget = currentMove;
                        if (moveTarget != null && findBlockerAt(moveTarget.x, moveTarget.y) != null)
                        {
                            setPath(null);
                            GameClient.current().activeTarget = null;
                            GameClient.current().showMessage(-2560, Texts.pathBlocked);
                        }
                    }
                }
            }

            switch (this.state)
            {
                case 0:
                    updateAnimation();
                    updateIdle();
                    previousX = x;
                    previousY = y;
                    break;
                case 2:
                    // A tick that changed stats resets state instead of stepping, so movement does
                    // not use stale values.
                    if (!statsChanged)
                    {
                        stepMovement();
                    }
                    else
                    {
                        resetState();
                    }
                    break;
                case 3:
                    if (!isLocalPlayer())
                    {
                        if (events.size() > 0)
                        {
                            // Only the newest queued path is kept for a non-local creature; older
                            // ones are discarded.
                            currentMove = (Path) events.lastElement();
                            events.clear();
                        }
                        if (currentMove != null)
                        {
                            currentMove.retries++;
                        }
                        stepMovement();
                        this.state = 3;
                    }
                    updateAnimation();
                    updateBehavior();
                    previousX = x;
                    previousY = y;
                    break;
                case 4:
                    updateCasting();
                    previousX = x;
                    previousY = y;
                    break;
                case 5:
                    readExtraData();
                    break;
                case 6:
                    previousX = x;
                    previousY = y;
                    break;
                case 7:
                    if (checkBlocker())
                    {
                        stepMovement();
                    }
                    else
                    {
                        handleBlocker();
                    }
                    break;
                default:
                    break;
            }
            FrameHooks.afterCreatureUpdate();
            // Direction 2 is treated as facing left.
            facingLeft = direction == 2;

            // A pending move is replayed only after 5000 ms and only while the creature still
            // stands exactly on that point; either coordinate at 0 disables it.
            if (isLocalPlayer() && AppUtils.worldTimeMs() - GameClient.current().pendingMoveTime > 5000L
                    && GameClient.current().pendingMoveX != 0 && GameClient.current().pendingMoveY != 0
                    && GameClient.current().pendingMoveX == x && GameClient.current().pendingMoveY == y)
            {
                short moveX = GameClient.current().pendingMoveX;
                short moveY = GameClient.current().pendingMoveY;
                setPath(new Path(zoneId, moveX, moveY));
                GameClient.current().pendingMoveX = GameClient.current().pendingMoveY = 0;
            }

            if (pendingTeleport != null && pendingTeleport.isReady())
            {
                if (isPartner)
                {
                    // Both branches of the conditional pick the same destination; the partner
                    // lands 12 pixels left of it.
                    short destinationX = (short) ((AppUtils.isMirrored() ? pendingTeleport.destination
                            : pendingTeleport.destination).x - 12);
                    short destinationY = pendingTeleport.destination.y;
                    recalculateStats();
                    resetState();
                    if (isLocalPlayer())
                    {
                        GameClient.current().lastTeleportTarget = null;
                        GameClient.current().autoWalking = false;
                        clearSelection();
                        ViewState.anchorX = destinationX;
                        ViewState.anchorY = destinationY;
                    }
                    x = destinationX;
                    y = destinationY;
                }
                // pendingTeleport is cleared only after teleport returns; if it throws, the catch
                // swallows the error and the same teleport is tried again next tick.
                teleport(pendingTeleport.source, pendingTeleport.destination, false);
                if (isLocalPlayer())
                {
                    GameClient.current().onTeleport();
                    GameClient.current().lastTeleportTarget = pendingTeleport.destination;
                }
                pendingTeleport = null;
            }

            // An unwalkable position is snapped to a walkable one unless noClip is set.
            if (!isWalkable(x, y) && !GameClient.current().noClip)
            {
                Entity position = new Path(zoneId, x, y);
                snapToWalkable(position);
                x = position.x;
                y = position.y;
            }
            postUpdate();
        }
        catch (Exception exception)
        {
            // a failing tick is skipped
        }
        finally
        {
            // Released in finally, so the guard is freed even when the tick throws.
            updateGuard().release();
        }
    }
}
