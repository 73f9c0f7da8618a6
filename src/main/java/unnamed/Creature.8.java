package unnamed;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class Creature extends Actor {
    public static final int[] levelDeltas = {-10, -10, -10, -10, -10, -8, -5, -5, -3, -2, -2, -1, -1, -1, -1, -1};
    public int cooldown;
    public short baseSpeed;
    public short armorValue;
    public Path currentMove;
    public short animState;
    public int maxDelta;
    public byte mode;
    public int bonusCount;
    public short maxStat;
    public short armorValue2;
    public int localShift;
    public int columnCount;
    public long seed;
    public short maxXLimit;
    public boolean active;
    public ItemDef currentSpell;
    public int attackCounter;
    public boolean disabled;
    public boolean hasLootTag;
    public int offsetY;
    public boolean dead;
    public int attackCooldown;
    public Effect2 activeSprite;
    public boolean hasLv;
    public short bonusHp;
    public LabelSource buffSlot;
    public int animTick;
    public int delayTicks;
    public UnitMover behavior;
    public Overlay beacon;
    public Effect2 hoverEffect;
    public boolean flushPending;
    public byte instanceFlag;
    public Effect2 footerPanel;
    public int bonusValue;
    public long expiryTime;
    public int offsetX;
    public int fleeTicks;
    public int fleeTimer;
    public long lastSetTime;
    public byte barHeightScale;
    public Item[] effects;
    public byte areaType;
    public PendingMove interactTarget;
    public boolean flying;
    public Item[] activeEffects;
    public int confuseTicks;
    public int currentFrame = -1;
    public Item[] slots = new Item[16];
    public Item[] bagSlots = new Item[16];
    public Item[] inventoryE = new Item[10];
    public final Vector actionQueue = new Vector();
    public final SpawnerEntity attackEvent = new SpawnerEntity(83, tileX, tileY, -1);
    public final Vector actionList = new Vector();
    public final Vector events = new Vector();
    public final Vector blockedCells = new Vector();
    public final Vector eventQueue2 = new Vector();
    public int extraIndex = -1;
    public final Vector pendingPaths = new Vector();
    public short lastRowCode = -1;
    public short lastClickId = -1;
    public final SpriteEntity effectIndicator = new SpriteEntity(383, 0, 0, -1);
    public final SpriteEntity attackAction = new SpriteEntity(442, 0, 0, -1);
    public final Vector noticeList = new Vector();
    public final int baseFlag;
    public byte defaultLevel;

    @Override
    public final int getMoveRange() {
        return tileY;
    }

    public final boolean isPendingAction() {
        return this.isLocalPlayer() && GameClient.current().activeTarget != null;
    }

    public final void recordSnapshot() {
        // A snapshot is taken only on every fourth dataVersion value, and at most three are kept,
        // oldest first, so actionList holds the last three sampled states.
        if (GameConfig2.getInstance().dataVersion % 4 == 0) {
            Vector history = this.actionList;
            if (history.size() >= 3) {
                history.remove(0);
            }

            // The copy carries only position, state, pauseTicks, defaultLevel, animState,
            // barHeightScale and blockedCells; other fields keep their defaults.
            Creature creature = new Creature();
            creature.barHeightScale = this.barHeightScale;
            creature.setPosition(tileX, tileY);
            creature.state = this.state;
            creature.pauseTicks = this.pauseTicks;
            creature.defaultLevel = this.defaultLevel;
            creature.animState = this.animState;
            creature.blockedCells.addAll(this.blockedCells);
            history.add(creature);
        }

        // The cooldown counts down once per call and stops at zero.
        int tickCount = this.cooldown;
        if (tickCount > 0) {
            --tickCount;
            this.cooldown = tickCount;
        }
    }

    @Override
    public final void draw(Canvas2 canvas) {
        try {
            // In scene 86, remote creatures in state 0 inside this tile rectangle are not drawn at
            // all, and canvas.flush is skipped too.
            if (!this.isLocalPlayer() && GameClient.current().sceneId == 86) {
                short y = tileY;
                if (y >= 440 && y <= 442) {
                    short x = tileX;
                    if (x >= 1246 && x <= 1280 && this.state == 0) {
                        return;
                    }
                }
            }

            if (this.hasPendingSummon()) {
                return;
            }

            if (baseFlag > 0) {
                return;
            }

            // Each drawable creature takes the next slot from GameClient.actionCount; fleeTimer
            // records that slot. Drawing stops once the slots exceed activeTable.
            if (this.canAct()) {
                int index = GameClient.actionCount;
                this.fleeTimer = index;
                GameClient.actionCount = index + 1;
                if (index >= GameClient.activeTable.length || GameClient.current().currentSlotHandler().code == 46 && this.areaType == 0) {
                    return;
                }
            }

            if (this.interactTarget != null || AppUtils.isMainScreen() || this.active) {
                return;
            }

            if (this.state != 3 && !this.canAct()) {
                int ticks = this.offsetX;
                if (ticks <= 0) {
                    short subspecies;
                    int counter;

                    // Remote creatures in the 18..29 range with a pending attackCounter switch to
                    // the attack animation, clamped to at most 15 remaining frames and counted
                    // down by one per draw.
                    if (!this.isLocalPlayer() && (subspecies = this.animState) >= 18 && subspecies <= 29 && (counter = this.attackCounter) > 0) {
                        if (counter > 15) {
                            this.attackCounter = 15;
                        }

                        --this.attackCounter;
                        this.animState = 30;
                    } else if (this.mode == 2) {
                        this.isLocalPlayer();
                        this.effectIndicator.drawIfAllowed(canvas);
                        this.attackCounter = 0;
                    } else {
                        subspecies = this.animState;
                        // While in the attack range, attackCounter keeps growing; the local
                        // player's swing sprite appears only once it passes 15.
                        if (subspecies >= 30 && subspecies <= 35) {
                            ++this.attackCounter;
                        } else {
                            this.attackCounter = 0;
                        }
                    }
                } else {
                    this.offsetX = ticks - 1;
                    this.animState = 30;
                }

                short height = this.animState;
                if (height >= 30 && height <= 35) {
                    // Cycles through the six attack frames 30..35, one frame per four dataVersion
                    // steps.
                    this.animState = (short) (GameConfig2.getInstance().dataVersion / 4 % 6 + 30);
                    int index;
                    if (this.activeSprite != null) {
                        index = 16;
                    } else {
                        index = 20;
                    }

                    SpriteEntity sprite = this.attackAction;
                    int spriteX;
                    // defaultLevel 3 faces the sprite right and places it ahead of the creature;
                    // otherwise it is placed to the left. The offset is 16 with activeSprite and
                    // 20 without.
                    if (this.defaultLevel == 3) {
                        sprite.mirrored = true;
                        spriteX = tileX + index;
                    } else {
                        sprite.mirrored = false;
                        spriteX = tileX - index;
                    }
                    sprite.setPosition(spriteX, tileY - 24);

                    sprite.advanceFrame();
                    if (this.attackCounter > 15 || !this.isLocalPlayer()) {
                        sprite.drawIfAllowed(canvas);
                    }
                } else if (!this.isLocalPlayer()) {
                    short anim = this.animState;
                    if (anim >= 12 && anim <= 17) {
                        Position move = this.currentMove;
                        // Remote walkers moving upward, judged by the current move or the first
                        // queued event, switch to animState 18.
                        if (move != null && move.y < tileY) {
                            this.animState = 18;
                        } else {
                            Vector pending = this.events;
                            if (pending.size() > 0 && ((Path) pending.get(0)).y < tileY) {
                                this.animState = 18;
                            }
                        }
                    }
                }
            }

            if (this.isLocalPlayer() || !(GameConfig2.getInstance().screen instanceof GameClient) || !GameConfig.getInstance().getFlag(11)
                    || GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)
                    || GameClient.current().currentSlotHandler().kind == 10 && this.areaType != 0) {
                this.render(canvas);
            }

            canvas.flush();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    public final void resetAttack() {
        this.state = 0;
        this.requestRedraw();
        if (!this.canAct()) {
            this.eventQueue2.addElement(new SpawnerEntity(406, this.getTileX(), this.getTileY(), 4));
        }
    }

    public final boolean tryMove() {
        clock.tick();
        // When a target is queued, the step shifts the existing move by 5 on x instead of starting
        // a new one. This assumes currentMove is not null here.
        if (this.hasQueuedTarget()) {
            Position move = this.currentMove;
            move.x += 5;
            return false;
        } else {
            short localShift = 0;
            // Handler kind 20 forces a fixed step of 10 in place of baseSpeed.
            if (GameClient.current().currentSlotHandler().kind == 20) {
                localShift = 10;
            } else {
                localShift = this.baseSpeed;
            }
            return this.tryMoveTo(tileX + localShift, tileY, (byte)2);
        }
    }

    public final void clearPaths() {
        this.noticeList.clear();
        this.events.clear();
    }

    public final int getStatFromItem() {
        Item item = this.slots[0];
        if (item != null) {
            Action[] requirements = item.getRequirements();
            for (int depth = 0; depth < requirements.length; ++depth) {
                int[] effectEntry = requirements[depth].values;
                // Returns the value paired with requirement code 285 on the first slot's item, or
                // 0 when none is found.
                if (effectEntry[0] == 285) {
                    return effectEntry[1];
                }
            }
        }
        return 0;
    }

    public final boolean tryStartPath() {
        clock.tick();
        if (!this.disabled && !this.hasPendingSummon()) {
            short i = 0;
            if (GameClient.current().currentSlotHandler().kind == 20) {
                i = 10;
            } else {
                i = this.baseSpeed;
            }
            // Starting a path clears the client's active target, combat flag and cheat option even
            // when the method then returns false.
            GameClient.current().activeTarget = null;
            GameClient.current().inCombat = false;
            OptionsScreen2.getInstance().setCheats(false);
            this.pauseTicks = 0;
            if (getActiveCreature().isStunned()) {
                getActiveCreature().tryCollectItem();
                return false;
            } else if (this.behavior == null && !this.hasBlockingItem(false, false) && this.bonusCount != 1 && this.interactTarget == null) {
                getActiveCreature().resetState();
                // resetState may set pauseTicks; if it does, the pause is consumed and no path is
                // started.
                if (this.pauseTicks != 0) {
                    this.pauseTicks = 0;
                    return true;
                } else {
                    Position target;
                    if (this.hasActiveTarget()) {
                        this.state = 2;
                        GameClient.current().scheduler.dirty = true;
                        this.currentMove = new Path(tileX, (short) (tileY + i), i, i);
                        return true;
                    } else {
                        target = this.findTargetHere();
                        if (target != null) {
                            this.state = 2;
                            GameClient.current().scheduler.dirty = true;
                            Path path = new Path(tileX, (short) (tileY + i), i, i);
                            // The straight step is used when its cell is blocked; otherwise the
                            // path heads for the found target.
                            this.currentMove = !this.isBlockedAt(path.x, path.y) ? new Path(i, target.x, target.y) : path;
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final boolean isControlled() {
        if (this.isStunned()) {
            return false;
        } else if (this.footerPanel == null) {
            return false;
        } else {
            // Controlled only when not stunned and the footer panel shows effect 145.
            return this.footerPanel.effectId == 145;
        }
    }

    public final void moveTo(int x, int y) {
        if (!this.hasPendingSummon()) {
            this.currentMove = null;
            if (GameClient.current().currentSlotHandler().kind == 10) {
                // With handler kind 10, clicks inside this closed five-point polygon are ignored.
                // The last point repeats the first to close it.
                Bounds area = new Bounds();
                area.points = new Position[5];
                area.points[0] = new Position();
                area.points[0].set(481, 674);
                area.points[1] = new Position();
                area.points[1].set(1029, 395);
                area.points[2] = new Position();
                area.points[2].set(1029, 446);
                area.points[3] = new Position();
                area.points[3].set(489, 705);
                area.points[4] = new Position();
                area.points[4].set(481, 674);
                if (area.contains(x, y)) {
                    return;
                }
            }

            if (!this.hasBlockingItem(false, false) && this.interactTarget == null) {
                short arcanaId = GameClient.current().sceneId;
                // State 2 means a search is in progress, so a new destination is not posted.
                if (clock.state != 2) {
                    clock.x = x;
                    clock.y = y;
                    clock.pending = true;
                    Vector simplePath = clock.path;
                    simplePath.clear();
                    short sceneId = GameClient.current().sceneId;
                    clock.startX = getActiveCreature().tileX;
                    clock.startY = getActiveCreature().tileY;
                    // Collision-grid overrides redirect the destination before the search starts.
                    if (GameClient.current().collisionGrid.hasOverride(clock.x, clock.y)) {
                        Position portalLinks = GameClient.current().collisionGrid.getOverride(clock.x, clock.y);
                        clock.x = portalLinks.x;
                        clock.y = portalLinks.y;
                    }

                    // With aggression above zero, the path is a direct two-point line and no
                    // search is requested.
                    if (GameClient.current().aggression > 0) {
                        simplePath.add(Position.of(clock.startX, clock.startY));
                        simplePath.add(Position.of(clock.x, clock.y));
                        clock.pending = false;
                    } else {
                        // wake the path search waiting on this lock
                        Object lock = clock.lock;
                        synchronized(lock) {
                            lock.notify();
                        }
                    }

                }
            }
        }
    }

    public final void readInventory(Packet packet) {
        // The reads must follow the packet order: start time, row code, selected id, count, then
        // per entry an id and an expiry.
        GameClient.current().startTime = packet.input.readLong2();
        BinaryReader input = packet.input;
        this.lastRowCode = input.readShort2();
        // Entry 1 of heroDefs is the default selection if no received entry's icon matches id.
        this.currentSpell = GameConfig2.getInstance().heroDefs[1].clone();
        int id = input.readShort2();
        Vector owned = new Vector();
        int total = input.readShort2();

        int kind;
        for (kind = 0; kind < total; ++kind) {
            int count = input.readShort2();
            ItemDef def = GameConfig2.getInstance().heroDefs[count].clone();
            // stack records the entry's position in the packet. Entries failing meetsClass are
            // dropped but can still become the current spell.
            def.stack = kind;
            def.expiresAt = input.readLong2();
            if (def.meetsClass(getActiveCreature())) {
                owned.add(def);
            }

            if (id == def.icon) {
                this.currentSpell = def;
            }
        }

        // All button slots are cleared first, so only upgrades found in this packet remain.
        for (kind = 0; kind < GameClient.current().buttonSlots.length; ++kind) {
            GameClient.current().buttonSlots[kind] = null;
        }

        GameClient.current().buffList = new ItemDef[owned.size()];

        for (kind = 0; kind < GameClient.current().buffList.length; ++kind) {
            ItemDef entry = (ItemDef)owned.get(kind);
            GameClient.current().buffList[kind] = (ItemDef)owned.get(kind);
            // An entry below its definition's tier offers its next level in a fixed slot. Slots 1
            // and 2 are offered only below level 19.
            if (entry.spriteOffset < entry.definition().tier) {
                if (GameClient.current().buffList[kind].kind == 30) {
                    GameClient.current().buttonSlots[0] = GameClient.current().findEntry(entry.kind, entry.spriteOffset + 1);
                } else if (GameClient.current().buffList[kind].kind == 54 && getActiveCreature().getLevelFromExp() < 19) {
                    GameClient.current().buttonSlots[1] = GameClient.current().findEntry(entry.kind, entry.spriteOffset + 1);
                } else if (GameClient.current().buffList[kind].kind == 53 && getActiveCreature().getLevelFromExp() < 19) {
                    GameClient.current().buttonSlots[2] = GameClient.current().findEntry(entry.kind, entry.spriteOffset + 1);
                }
            }
        }

        // Sorted after the slot pass, so that pass follows packet order.
        Arrays.sort(GameClient.current().buffList, ItemDef.cache);
    }

    public final void updateCombatState() {
        if (this.behavior != null) {
            // A creature with a behavior is put in state 3; others return to state 0 without a
            // redraw.
            this.state = 3;
            this.requestRedraw();
        } else {
            this.state = 0;
        }
    }

    public final void updateListeners() {
        boolean buddyEntity = true;
        // The attack event is shown while active, unless this creature is a remote one that is the
        // current target.
        if (this.active && (this.isLocalPlayer() || GameClient.current().currentTarget == null || !GameClient.current().currentTarget.equals(this))) {
            buddyEntity = true;
        } else {
            buddyEntity = false;
        }

        int blueprintIndex;
        if (buddyEntity) {
            if (!this.eventQueue2.contains(this.attackEvent)) {
                this.eventQueue2.addElement(this.attackEvent);
            }
        } else {
            this.eventQueue2.removeElement(this.attackEvent);
        }

        // The iteration runs backwards so removing expired entries does not skip the next one.
        for (blueprintIndex = this.eventQueue2.size() - 1; blueprintIndex >= 0; --blueprintIndex) {
            SpawnerEntity entity = (SpawnerEntity)this.eventQueue2.elementAt(blueprintIndex);
            entity.followTarget(this);
            if (entity.isExpired()) {
                this.eventQueue2.removeElement(entity);
            }
        }

    }

    /** Returns the equipment slot array for the given area type. */
    public final Item[] getAreaByType(int type) {
        switch (type) {
            case 0: return this.effects;
            case 1: return this.activeEffects;
            case 2: return this.slots;
            case 3: return this.bagSlots;
            case 4: return this.inventoryE;
            // Unknown types return null.
            default: return null;
        }
    }

    public final void setPath(Path path) {
        this.currentMove = path;
    }

    public final void recordPosition(short x, short y, boolean speedPenalty) {
        try {
            short speed = this.baseSpeed;
            if (!this.isLocalPlayer()) {
                // The vertical step since the previous recorded y; delayTicks holds that previous
                // y, updated at the end of this method.
                int backflip = y - this.delayTicks;

                // columnCount advances only while successive steps match levelDeltas entry by
                // entry; after 15 consecutive matches the run resets and fleeTicks is set to 10.
                // It is reset before it can reach 16, so levelDeltas is never indexed past its
                // last entry.
                if (this.columnCount >= 15) {
                    this.columnCount = 0;
                    this.fleeTicks = 10;
                } else if (backflip == levelDeltas[this.columnCount]) {
                    ++this.columnCount;
                } else {
                    this.columnCount = 0;
                }

                // maxDelta tracks a strictly rising run of steps; bonusValue counts how many rises
                // in a row. Five rises set confuseTicks to 10 and clear fleeTicks; any non-rising
                // step ends the run and caps confuseTicks at 3.
                if (backflip > this.maxDelta) {
                    ++this.bonusValue;
                    this.maxDelta = backflip;
                    if (this.bonusValue >= 5) {
                        this.columnCount = 0;
                        this.fleeTicks = 0;
                        this.confuseTicks = 10;
                    }
                } else {
                    this.maxDelta = 0;
                    this.bonusValue = 0;
                    if (this.confuseTicks > 3) {
                        this.confuseTicks = 3;
                    }
                }

                // The target probe runs only when neither counter is active and animState is in
                // the 30..35 range; a hit holds the attack animation for 5 frames through offsetX,
                // which draw counts down.
                if (this.fleeTicks == 0 && this.confuseTicks == 0) {
                    short packetKey = this.animState;
                    if (packetKey >= 30 && packetKey <= 35) {
                        Position target = findTarget(x, y, 1);
                        if (target != null) {
                            this.offsetX = 5;
                        }
                    }
                }


                if (this.behavior != null && this.behavior.tile.isOccupied()) {
                    speed = 15;
                }
            }

            // Points are buffered in noticeList and moved to events in batches of six, or at once
            // when speedPenalty is set; state 2 is only entered when a batch is flushed.
            this.noticeList.addElement(new Path(speed, x, y));
            this.lastSetTime = System.currentTimeMillis();
            if (this.noticeList.size() > 5 || speedPenalty) {
                this.events.addAll(this.noticeList);
                this.state = 2;
                this.noticeList.clear();
            }

            // Must run after the delta checks above, which compare against the previous y.
            this.delayTicks = y;
        } catch (Exception e) {
            ;
        }

    }

    public final int getLevelFromExp() {
        int level = 0;
        long remainingXp = this.seed;

        // Treats seed as accumulated experience and playtimeParts as per-level thresholds consumed
        // in order; the level is the count of thresholds fully covered. For example, with parts
        // {100, 200} and seed 250, the first 100 is subtracted, leaving 150 below 200, so the
        // level is 1. The result never exceeds playtimeParts.length.
        for(int i = 0; i < GameConfig2.getInstance().playtimeParts.length && remainingXp >= (long)GameConfig2.getInstance().playtimeParts[i]; ++level) {
            remainingXp -= (long)GameConfig2.getInstance().playtimeParts[i];
            ++i;
        }

        return level;
    }
}
