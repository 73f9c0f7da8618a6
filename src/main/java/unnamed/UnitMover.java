/*
 * Runs one item-driven action for a creature as a timed sequence of cells from a GridState2 table
 * chosen by the item's kind. The constructor resolves the target, optionally sets up a slide
 * toward the client's current target, picks the row of cells to play, claims the tile, starts the
 * sound and preloads what the row will spawn. Each call to advance moves stepIndex one cell along
 * that row, setting animation step sizes, adding SpawnerEntity effects to the pending list and
 * Unit objects to the active list. Past the row's end it hands the creature's listener to the next
 * queued mover, spawns closing effects and calls finishStep, which applies its result to the
 * target at most once.
 */
package unnamed;

import java.util.Vector;

/**
 * Data-driven action driver.
 */
public final class UnitMover {

    /**
     * The creature performing the action; advance reads and changes its position, animation step
     * size, listener and state.
     */
    public final Creature unit;
    /**
     * Current target of the action; it can be null, and advance replaces a null value with a
     * ToggleWidget at the first unit spawn point.
     */
    public Actor location;

    public final ItemDef tile;
    /**
     * Step table found by the item's kind; its cells rows drive the sequence, while width, height
     * and score pick the closing effect, the spawn mode and the closing unit.
     */
    public final GridState2 pathData;

    public boolean moved; // set once a unit has been spawned
    public boolean actionDone;
    public int stepCount; // interpolation progress toward toCell
    /**
     * Index of the current cell in row carrying; it starts at -1 so the increment in the first
     * advance call lands on cell 0.
     */
    public int stepIndex;
    public boolean extraStep;

    /**
     * Start and end of the slide; both are null unless the constructor set up a slide, and advance
     * checks fromCell before using either.
     */
    public final Position fromCell;
    public final Position toCell;

    public int spawnCount; // handed to and taken back from spawned units
    /**
     * Most recent spawned unit that has a projectile type or definition kind 20; later spawns of
     * that sort replace it, and advance keeps the last cell replaying until this unit acquires a
     * target.
     */
    public Unit pendingAction;
    /**
     * When set, reaching the slide end makes the active creature use this skill on the client's
     * current target and ends the tick early.
     */
    public ItemDef loopTarget;
    /**
     * Row of pathData.cells that advance plays; the constructor sets it to 0 or 1.
     */
    public final int carrying;

    public UnitMover(ItemDef def, Creature creature, Actor target) {
        this.tile = def;
        // The table is looked up by def.kind and cast straight to GridState2; the preload loop
        // below dereferences it with no null check.
        this.pathData = (GridState2) GameConfig2.getInstance().dataTable
                .get(def.kind);
        this.unit = creature;
        this.stepIndex = -1;

        // Resolve the actual target. If it's a Creature with a childState, use
        // that instead.
        Actor resolved = target;
        // A Creature target that has a childState is replaced by that child, so the location, tile
        // claim and sound below all use the child.
        if (target instanceof Creature) {
            Creature as = ((Creature) target).childState;
            if (as != null) {
                resolved = as;
            }
        }

        location = resolved;

        // A slide is set up only for the local player using a wearable item while the client has a
        // current target; clearing the creature's events before it starts is part of that setup.
        if (creature.isLocalPlayer() && def.isWearable()
                && GameClient.current().currentTarget != null) {
            creature.events.clear();
            this.fromCell = Position.of(creature.x, creature.y);
            this.toCell = Position.of(
                    GameClient.current().currentTarget.x,
                    GameClient.current().currentTarget.y);
            AppUtils.distance(this.fromCell.x, this.fromCell.y,
                    this.toCell.x, this.toCell.y);
        } else {
            this.toCell = null;
            this.fromCell = null;
        }

        // Row of path cells to use: 1 if a target is found here, else 0.
        if (creature.findTargetHere() != null) {
            this.carrying = 1;
        } else {
            this.carrying = 0;
        }

        // If this is a player character and the item is fixed (or has a high
        // class requirement), claim the tile.
        try {
            // Exceptions thrown while claiming the tile are swallowed, so a failed claim never
            // stops the mover from being built.
            if (creature.isLocalPlayer()
                    && (def.isFixed() || def.classRequirement >= 100)) {
                creature.claimTile(resolved, def);
            }
        } catch (Exception e) {
            // ignore
        }

        // Start the action sound
        if (resolved != null
                && resolved.equals(Creature.getActiveCreature())) {
            SoundManager soundManager = SoundManager.getInstance();
            Creature activeCreature = (Creature) resolved;
            soundManager.playEvent(def.kind, false);
        } else if (creature.equals(Creature.getActiveCreature())) {
            SoundManager soundManager = SoundManager.getInstance();
            byte heightScale = Creature.getActiveCreature().barHeightScale;
            soundManager.playEvent(def.kind, true);
        }

        // Preload sprites and precreate unit sounds.
        for (int i = 0; i < this.pathData.cells[0].length; i++) {
            if (this.pathData.cells[0][i].effectType > 0) {
                SpawnerEntity sc = new SpawnerEntity(
                        this.pathData.cells[0][i].effectType, 0, 0);
                sc.preloadSprites();
            }
            if (this.pathData.cells[0][i].unitType > 0) {
                Unit u = new Unit(
                        this.pathData.cells[0][i].unitType, 0, 0,
                        creature, 0, 0, false, new Vector(), new Vector());
                u.preloadFrames();
            }
        }
        // width and score also name the closing effect and closing unit that advance spawns at the
        // end, so those are preloaded too.
        if (this.pathData.width > 0) {
            SpawnerEntity sc = new SpawnerEntity(this.pathData.width, 0, 0);
            sc.preloadSprites();
        }
        if (this.pathData.score > 0) {
            Unit u = new Unit(
                    this.pathData.score, 0, 0,
                    creature, 0, 0, false, new Vector(), new Vector());
            u.preloadFrames();
        }
    }

    /**
     * Called once per tick; effects go to pendingList and spawned units to activeList, the same
     * lists that are passed on to the spawned units.
     */
    public final void advance(Vector activeList, Vector pendingList) {
        ItemDef localTile = this.tile;
        Creature localUnit = this.unit;

        boolean wearable;
        // If reading the item fails, the creature drops this mover as its listener and resets,
        // ending the action at once.
        try {
            wearable = localTile.isWearable();
        } catch (Exception e) {
            localUnit.setListener(null);
            localUnit.resetState();
            return;
        }

        int carry = this.carrying;
        GridState2 localPath = this.pathData;

        // Slide the active creature from fromCell toward toCell
        try {
            // Each tick places the active creature at circleIntersection(from, to, stepCount *
            // 15), so the radius grows 0, 15, 30 and so on over successive calls.
            if (wearable && localUnit.isLocalPlayer() && this.fromCell != null) {
                Creature.getActiveCreature().clearState();
                Position from = this.fromCell;
                Position to = this.toCell;
                Position smoothed = AppUtils.circleIntersection(
                        from, to, this.stepCount * 15);
                Creature.getActiveCreature().x = smoothed.x;
                Creature.getActiveCreature().y = smoothed.y;
                localUnit.moveTo(to);
                this.stepCount++;
                // Within 30 Chebyshev units of the end, stepIndex jumps to the row length; the
                // increment below then pushes it past the end, so the sequence closes this tick
                // unless a pending action holds it.
                if (AppUtils.chebyshevDistanceTo(localUnit, to) < 30) {
                    this.stepIndex = localPath.cells[carry].length;
                    if (this.loopTarget != null) {
                        Creature.getActiveCreature().setListener(null);
                        Creature.getActiveCreature().useSkill(
                                this.loopTarget,
                                GameClient.current().currentTarget, false);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            localUnit.setListener(null);
            localUnit.resetState();
            return;
        }

        // Move toward location
        try {
            // An arrived target also cuts the sequence short in the same way as reaching the slide
            // end.
            if (this.location != null && this.location.isArrived()) {
                this.stepIndex = localPath.cells[carry].length;
            }

            // A pending projectile unit stops the creature from moving; once it acquires a target,
            // finishStep applies the result early, and finishStep's actionDone flag keeps the
            // later call from repeating it.
            if (this.pendingAction != null
                    && this.pendingAction.hasProjectileType()) {
                if (this.pendingAction.tryAcquireTarget()) {
                    finishStep();
                }
            } else {
                localUnit.moveTo(this.location);
            }

            this.stepIndex++;
            // A pending unit that has not acquired a target holds stepIndex on the last cell. With
            // a row of 20 cells, stepIndex 19 becomes 20, falls back to 19, and cell 19 replays
            // every tick until acquisition.
            if (this.stepIndex >= localPath.cells[carry].length
                    && this.pendingAction != null) {
                boolean acquired2 = this.pendingAction.tryAcquireTarget();
                if (!acquired2) {
                    this.stepIndex = localPath.cells[carry].length - 1;
                } else if (localUnit.isLocalPlayer()
                        && this.pendingAction.getDefinition().kind == 20) {
                    localUnit.sendInteraction(this.location, localTile);
                }
            }

            // A definitionIndex of 2 marks that this projectile's interaction has been sent; the
            // report at the end of advance checks the same field before sending again.
            if (localUnit.isLocalPlayer() && this.pendingAction != null
                    && this.pendingAction.hasProjectileType()
                    && this.pendingAction.tryAcquireTarget()
                    && this.pendingAction.definitionIndex < 2) {
                this.pendingAction.definitionIndex = 2;
                localUnit.sendInteraction(this.location, localTile);
            }

            // Advance the animation frame
            int step = this.stepIndex;
            // Inside the row the tick plays the cell and returns; only stepIndex past the end
            // reaches the closing code below.
            if (step < localPath.cells[carry].length) {
                localUnit.setStepSize(localPath.cells[carry][step].step);
                // extraStep overrides the cell's step size with the frame after the current
                // animState.
                if (this.extraStep) {
                    localUnit.setStepSize(localUnit.animState + 1);
                }

                try {
                    try {
                        if (localUnit.isLocalPlayer()) {
                            int currentStep = this.stepIndex;
                            // Interactions for some item kinds are sent at fixed cells: cell 16
                            // for kinds 11 and 9, cell 10 for kind 5; exceptions from these sends
                            // are ignored.
                            if (currentStep == 16 && localTile.kind == 11
                                    || currentStep == 16 && localTile.kind == 9) {
                                localUnit.sendInteraction(this.location, localTile);
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    if (localUnit.isLocalPlayer() && this.stepIndex == 10
                            && localTile.kind == 5) {
                        localUnit.sendInteraction(this.location, localTile);
                    }
                } catch (Exception e) {
                    // ignore
                }
                if (localTile.kind == 11 && this.stepIndex == 15) {
                    localUnit.attachTo(this.location);
                }
                // For kind 9 the creature targets the location at cell 16 only while it is lower
                // on screen, meaning its y is greater.
                if (localTile.kind == 9 && this.stepIndex == 16
                        && localUnit.y > this.location.y) {
                    localUnit.setTarget(this.location);
                }

                // Stepped movement
                short[] eights = new short[]{59, 66, 74, 83, 114, 121, 129, 138};
                int stepSpeed;
                boolean distOk;
                if (this.pendingAction != null) {
                    int action = this.pendingAction.getDefinition().kind;
                    // The first snapping pass is skipped for kind 20 pending actions; the second
                    // pass below runs for every pending action, using the same mapping.
                    if (action != 20) {
                        stepSpeed = 0;
                        while (stepSpeed < 8) {
                            int offset = eights[stepSpeed];
                            if (localUnit.animState >= offset
                                    && localUnit.animState < offset + 7) {
                                // Facing 25 to 154 gives the base frame and 205 to 334 gives base
                                // + 6; the narrow bands in between give +1, +2, +4 or +5, and
                                // every other facing gives +3.
                                if (this.pendingAction.facing >= 25
                                        && this.pendingAction.facing < 155) {
                                    localUnit.setStepSize(offset);
                                    break;
                                }
                                if (this.pendingAction.facing >= 205
                                        && this.pendingAction.facing < 335) {
                                    localUnit.setStepSize((short) (offset + 6));
                                    break;
                                }
                                int dir = this.pendingAction.facing;
                                distOk = (dir >= 165 && dir < 175)
                                        || (dir >= 15 && dir < 25);
                                // For example, animState 70 lies in [66, 73) and facing 160 falls
                                // in 155 to 164, so the step size becomes 66 + 1 = 67.
                                int sx = offset
                                        + (distOk ? 2
                                        : (dir >= 155 && dir < 165) || (dir >= 5 && dir < 15) ? 1
                                        : (dir >= 345 && dir < 355) || (dir >= 185 && dir < 195) ? 4
                                        : (dir >= 335 && dir < 345) || (dir >= 195 && dir < 205) ? 5
                                        : 3);
                                localUnit.setStepSize((short) sx);
                                break;
                            }
                            stepSpeed++;
                        }
                    }
                }

                // Stepped movement
                if (localTile.kind == 11 && this.stepIndex == 15) {
                    localUnit.attachTo(this.location);
                }

                eights = new short[]{59, 66, 74, 83, 114, 121, 129, 138};
                if (this.pendingAction != null) {
                    for (stepSpeed = 0; stepSpeed < 8; stepSpeed++) {
                        int offset2 = eights[stepSpeed];
                        if (localUnit.animState < offset2
                                || localUnit.animState >= offset2 + 7) {
                            continue;
                        }
                        if (this.pendingAction.facing >= 25
                                && this.pendingAction.facing < 155) {
                            localUnit.setStepSize(offset2);
                            break;
                        }
                        if (this.pendingAction.facing >= 205
                                && this.pendingAction.facing < 335) {
                            localUnit.setStepSize((short) (offset2 + 6));
                            break;
                        }
                        int dir2 = this.pendingAction.facing;
                        distOk = (dir2 >= 165 && dir2 < 175)
                                || (dir2 >= 15 && dir2 < 25);
                        int sx2 = offset2
                                + (distOk ? 2
                                : (dir2 >= 155 && dir2 < 165) || (dir2 >= 5 && dir2 < 15) ? 1
                                : (dir2 >= 345 && dir2 < 355) || (dir2 >= 185 && dir2 < 195) ? 4
                                : (dir2 >= 335 && dir2 < 345) || (dir2 >= 195 && dir2 < 205) ? 5
                                : 3);
                        localUnit.setStepSize((short) sx2);
                        break;
                    }
                }

                // Handle effects
                if (localPath.cells[carry][this.stepIndex].effectType > 0) {
                    // For the local player without the compact HUD, kinds 11 and 5 set the client
                    // countdown to 15 while a GameClient is the screen.
                    if (localUnit.isLocalPlayer() && !localUnit.compactHud) {
                        int k = localTile.kind;
                        if ((k == 11 || k == 5)
                                && GameClient.current()
                                .getScreen() instanceof GameClient) {
                            GameClient.current().countdown = 15;
                        }
                    }

                    Cell cell = localPath.cells[carry][this.stepIndex];
                    int effectX = cell.offsetX;
                    int effectY = cell.offsetY;
                    int effectType = cell.effectType;

                    // Item-specific effect variants
                    if (effectType == 376 && localTile.spriteOffset == 2) {
                        effectType = 12;
                    }
                    // For bulk items, type 394 becomes a variant picked by facingX and
                    // extraDamage; an extraDamage value no switch case lists leaves 394 unchanged.
                    if (effectType == 394 && localTile.isBulk()) {
                        byte dir3 = localUnit.facingX;
                        if (dir3 == 5) {
                            effectType = localUnit.extraDamage + 480;
                        } else if (dir3 == 4) {
                            switch (localUnit.extraDamage) {
                                case 0:
                                case 1:
                                case 2:
                                    effectType = 464;
                                    break;
                                case 3:
                                    effectType = 463;
                                    break;
                                case 4:
                                    effectType = 465;
                                    break;
                                case 5:
                                    effectType = 466;
                                    break;
                            }
                        } else if (dir3 == 3) {
                            switch (localUnit.extraDamage) {
                                case 0:
                                    effectType = 403;
                                    break;
                                case 1:
                                    effectType = 460;
                                    break;
                                case 2:
                                    effectType = 461;
                                    break;
                                case 3:
                                    effectType = 476;
                                    break;
                                case 4:
                                    effectType = 477;
                                    break;
                                case 5:
                                    effectType = 462;
                                    break;
                            }
                        } else {
                            byte ed = localUnit.extraDamage;
                            if (ed == 2 && dir3 == 2) {
                                effectType = 395;
                            } else if ((ed == 3 || ed == 4) && dir3 == 2) {
                                effectType = 400;
                            } else if (ed == 5 && dir3 == 1) {
                                effectType = 401;
                            } else {
                                // Otherwise the damage level is added to the type: facingX 1 with
                                // extraDamage 3 gives 394 + 3 = 397.
                                effectType += ed;
                            }
                        }
                    }

                    // With an active sprite, types 427, 430 and 428 are swapped for variants
                    // without scaling; any other type has its offsets scaled instead.
                    if (localUnit.activeSprite != null) {
                        if (effectType == 427) {
                            effectType = 431;
                        } else if (effectType == 430) {
                            effectType = 436;
                        } else if (effectType == 428) {
                            effectType = 437;
                        } else {
                            if (localUnit.activeSprite.type == 86
                                    && localTile.kind == 18) {
                                // Scaling adds a fraction of the offset and truncates toward zero:
                                // offset 10 gives (int) 15.4 = 15 here, or (int) 14.6 = 14 on the
                                // 4.6 path.
                                effectX = (int) (effectX * 5.4f / 10.0f + effectX);
                                effectY = (int) (effectY * 5.4f / 10.0f + effectY);
                            } else {
                                effectX = (int) (effectX * 4.6f / 10.0f + effectX);
                                effectY = (int) (effectY * 4.6f / 10.0f + effectY);
                            }
                        }
                    } else if (localUnit.isIdle()) {
                        // An idle creature scales by 1.18 (offset 10 becomes 11), and type 427 is
                        // nudged 2 right and 4 up.
                        effectX = (int) (effectX * 1.8f / 10.0f + effectX);
                        effectY = (int) (effectY * 1.8f / 10.0f + effectY);
                        if (effectType == 427) {
                            effectX += 2;
                            effectY -= 4;
                        }
                    }

                    SpawnerEntity effect;
                    // defaultLevel 3 mirrors the effect: the x offset is subtracted and the effect
                    // faces left.
                    if (localUnit.defaultLevel == 3) {
                        int px = localUnit.x - effectX;
                        int py = localUnit.y + effectY;
                        effect = new SpawnerEntity(effectType, px, py);
                        effect.facingLeft = true;
                    } else {
                        int px = localUnit.x + effectX;
                        int py = localUnit.y + effectY;
                        effect = new SpawnerEntity(effectType, px, py);
                    }

                    short itemKind = localTile.kind;
                    // Item kinds 30 to 36 on a creature holding a shield delay the effect by 95.
                    if (itemKind >= 30 && itemKind <= 36 && localUnit.hasShield()) {
                        effect.spawnDelay = 95;
                    }

                    pendingList.add(effect);
                }

                // Spawn monster unit
                MonsterDef2 def = GameConfig2.getInstance().monsterDefs[localPath.cells[carry][this.stepIndex].unitType];
                // A cell spawns a unit only if it has a unit type and there is a target, unless
                // the monster kind is 15 or 23, which spawn without one.
                if (localPath.cells[carry][this.stepIndex].unitType > 0
                        && (this.location != null
                        || def.kind == 15 || def.kind == 23)) {
                    this.moved = true;
                    int spawnX = localPath.cells[carry][this.stepIndex].spawnX;
                    int spawnY = localPath.cells[carry][this.stepIndex].spawnY;

                    if (localUnit.activeSprite != null) {
                        // With an active sprite, spawn offsets grow by 35 percent, truncated, so
                        // 10 becomes 13.
                        spawnX = (int) (spawnX * 3.5f / 10.0f + spawnX);
                        spawnY = (int) (spawnY * 3.5f / 10.0f + spawnY);
                    }

                    int startX;
                    int startY;
                    int height = localPath.height;
                    if (localUnit.defaultLevel == 3) {
                        startX = localUnit.x - spawnX;
                        startY = localUnit.y;
                        spawnY = startY + spawnY;
                    } else {
                        startX = localUnit.x + spawnX;
                        spawnY = localUnit.y + spawnY;
                    }

                    // With no target, the spawn point becomes the target for this unit, for later
                    // cells and for finishStep.
                    if (this.location == null) {
                        this.location = new ToggleWidget(startX, spawnY);
                    }

                    // Spawned units normally get a copy of the creature in state 7 as their
                    // source, with its own clone of the slots array; kinds 21 and 24 use the real
                    // creature.
                    Creature tempPlayer = new Creature();
                    tempPlayer.blockingRule = localUnit.blockingRule;
                    tempPlayer.activeSprite = localUnit.activeSprite;
                    tempPlayer.damage = localUnit.damage;
                    tempPlayer.clipEnabled = localUnit.clipEnabled;
                    tempPlayer.barHeightScale = localUnit.barHeightScale;
                    tempPlayer.facingX = localUnit.facingX;
                    tempPlayer.frameTicks2 = 1;
                    tempPlayer.nameId = 1;
                    tempPlayer.slots = (Item[]) localUnit.slots.clone();
                    tempPlayer.bagSlots2 = localUnit.bagSlots2;
                    tempPlayer.defaultLevel = localUnit.defaultLevel;
                    tempPlayer.state = 7;

                    Creature projectileSource = tempPlayer;
                    if (GameConfig2.getInstance().monsterDefs[localPath.cells[carry][this.stepIndex].unitType].kind == 21
                            || GameConfig2.getInstance().monsterDefs[localPath.cells[carry][this.stepIndex].unitType].kind == 24) {
                        projectileSource = localUnit;
                    }

                    // Heights 2 and 3 turn into 0 and 1, and a coin flip decides whether the unit
                    // gets -1 or pathData.width as its width argument.
                    if (height != 2 && height != 3) {
                        Unit u = new Unit(
                                localPath.cells[carry][this.stepIndex].unitType,
                                startX, spawnY, this.location, localPath.width,
                                height, activeList, pendingList, projectileSource,
                                this.unit, this.spawnCount);
                        this.spawnCount = u.behavior;
                        activeList.add(u);
                        if (u.hasProjectileType() || u.getDefinition().kind == 20) {
                            this.pendingAction = u;
                        }
                    } else {
                        height -= 2;
                        if (AppUtils.randomBoolean()) {
                            Unit u = new Unit(
                                    localPath.cells[carry][this.stepIndex].unitType,
                                    startX, spawnY, this.location, -1, height,
                                    activeList, pendingList, projectileSource,
                                    this.unit, this.spawnCount);
                            this.spawnCount = u.behavior;
                            activeList.add(u);
                            if (u.hasProjectileType() || u.getDefinition().kind == 20) {
                                this.pendingAction = u;
                            }
                        } else {
                            Unit u = new Unit(
                                    localPath.cells[carry][this.stepIndex].unitType,
                                    startX, spawnY, this.location,
                                    localPath.width, height, activeList,
                                    pendingList, projectileSource, this.unit,
                                    this.spawnCount);
                            this.spawnCount = u.behavior;
                            activeList.add(u);
                            if (u.hasProjectileType() || u.getDefinition().kind == 20) {
                                this.pendingAction = u;
                            }
                        }
                    }
                }
                return;
            }

            // Sequence finished
            localUnit.setListener(null);
            if (localUnit.actionQueue.size() > 0) {
                localUnit.setListener(
                        (UnitMover) localUnit.actionQueue.remove(0));
                localUnit.state = 3;
            } else if (localUnit.isLocalPlayer()) {
                localUnit.endTurn();
            } else {
                localUnit.state = 0;
            }

            if (this.location != null) {
                // The closing effect appears only when no unit was spawned; height 1 moves it from
                // the target's corner to its centre.
                if (localPath.width > 0 && !this.moved) {
                    int px = this.location.x;
                    int py = this.location.y;
                    SpawnerEntity effect = new SpawnerEntity(
                            localPath.width, px, py);
                    if (localPath.height == 1) {
                        effect = new SpawnerEntity(
                                localPath.width,
                                this.location.getCenterX(),
                                this.location.getCenterY());
                    }
                    short ik = localTile.kind;
                    if (ik >= 30 && ik <= 36 && localUnit.hasShield()) {
                        effect.spawnDelay = 95;
                    }
                    pendingList.add(effect);
                }

                // A positive score spawns a closing unit of that type at the target.
                if (localPath.score > 0) {
                    int nonpay = localPath.score;
                    Actor loc = this.location;
                    int sx = loc.x;
                    int sy = loc.y;
                    Unit u = new Unit(nonpay, sx, sy, loc, -1, 0, false,
                            activeList, pendingList);
                    activeList.add(u);
                }
            }

            // finishStep does nothing if it already ran when the projectile acquired its target.
            this.finishStep();
        } catch (Exception e) {
            localUnit.setListener(null);
            localUnit.resetState();
            return;
        }

        // Report the interaction
        try {
            // The report is limited to the local player and to items that are not accessories, not
            // special and not kind 5, which sends its interaction at cell 10 instead.
            if (localUnit.isLocalPlayer()
                    && !localTile.isAccessory()
                    && localTile.kind != 5
                    && !localTile.isSpecial()) {
                // A pending projectile whose definition index is not 1, or a pending kind-20 unit,
                // has its report handled elsewhere in this method, so no second interaction is sent
                // here.
                if (this.pendingAction != null && (this.pendingAction.hasProjectileType()
                        && this.pendingAction.definitionIndex != 1
                        || this.pendingAction.getDefinition().kind == 20)) {
                    return;
                }
                if (this.pendingAction != null) {
                    this.pendingAction.definitionIndex = 2;
                }
                localUnit.sendInteraction(this.location, localTile);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Applies the result to the target at most once; actionDone is set before any other work, and
     * a null location skips it without setting the flag.
     */
    public final void finishStep() {
        if (this.actionDone || this.location == null) {
            return;
        }
        this.actionDone = true;

        ItemDef localTile = this.tile;
        Creature localUnit = this.unit;
        Monster resolved;

        if (this.location instanceof Monster) {
            resolved = (Monster) this.location;
            byte aiSetting = resolved.currentType().difficulty;

            // A monster with difficulty 7 gets a kind 13 unit spawned at its centre into the
            // client's units and effects lists; any other monster moves toward the acting
            // creature.
            if (aiSetting == 7) {
                GameClient.current().units.add(new Unit(13, resolved.getCenterX(), resolved.getCenterY(),
                        resolved, -1, 0, false, GameClient.current().units,
                        GameClient.current().effects));
            } else {
                this.location.moveTo(localUnit);
            }

            if (resolved.currentType().difficulty == 7
                    || !resolved.isGroundBound()) {
                // Knockback size is 2 for monsters that are not ground-bound; difficulty 7 picks
                // from randomRange(5, 15) one time in ten (randomInt(10) == 0) and from
                // randomRange(1, 5) otherwise.
                int magnitude;
                if (resolved.currentType().difficulty == 7) {
                    if (AppUtils.randomInt(10) == 0) {
                        magnitude = AppUtils.randomRange(5, 15);
                    } else {
                        magnitude = AppUtils.randomRange(1, 5);
                    }
                } else {
                    magnitude = 2;
                }

                Position start = this.location;
                // The push points away from the acting creature: a target left of it gets a
                // negative stepX, and a target above it gets frameStep -1.
                resolved.stepX = start.x < localUnit.x ? -magnitude : magnitude;
                if (start.y < localUnit.y) {
                    resolved.frameStep = -1;
                } else {
                    resolved.frameStep = 1;
                }
            }
        } else {
            resolved = null;
        }

        // Targets in state 3 and fixed items skip the view reset; a monster hit by an action that
        // spawned a unit starts its death timer at 1 when it was still 0.
        if (this.location.state != 3 && !localTile.isFixed()) {
            this.location.resetView();
            if (this.moved && resolved != null && resolved.deathTimer == 0) {
                resolved.deathTimer = 1;
            }
        }
    }
}
