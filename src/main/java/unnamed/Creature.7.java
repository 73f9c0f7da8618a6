package unnamed;

import java.math.BigInteger;
import java.util.Random;
import java.util.Vector;

public final class Creature extends Actor
{

    public boolean isSelected;
    public int cycleCount;
    public PathStep currentMove;
    public short animState;
    public Effect lastMovement;
    public short armor;
    public int experience;
    public int attackPower;
    public byte mode;
    public boolean compactHud;
    public int moveMode;
    public short bonusHp;
    public short targetX;
    public int flushCount;
    public byte facingX;
    public PathStep lastStep;
    public int attackCooldown;
    public short maxXLimit;
    public boolean isAggressive;
    public int emitCode;
    public ItemDef selectedItemDef;
    public int spriteId;
    public byte facingY;
    public int level;
    public int animationFrame;
    public int attackCounter;
    public int defense;
    public boolean disabled;
    public boolean active;
    public Effect lastMoveEvent;
    public Creature partner;
    public int hp;
    public int maxHp;
    public Effect activeSprite;
    public int mana;
    public UnitMover behavior;
    public long expiryTime;
    public short cursorCol;
    public int destY;
    public int fleeTicks;
    public Item[] effects;
    public short frameIndex;
    public PendingMove interactTarget;
    public boolean flying;
    public Item[] equipment;
    public boolean visible;
    public int confuseTicks;
    public byte cooldownTimer = -1;
    public Item[] slots = new Item[16];
    public Item[] bagSlots = new Item[16];
    public final Item[] bagSlots2 = new Item[6];
    public final Vector actionQueue = new Vector<>();
    public final Vector eventQueue = new Vector<>();
    public final Vector events = new Vector<>();
    public final Vector eventQueue2 = new Vector<>();
    public Particle[] messageLines = new Particle[0];
    public int idleTicks = 0;
    public short selectedSlot = -1;
    public final SpriteEntity attackAction = new SpriteEntity(442, 0, 0, -1);

    public final void performAction(ItemDef item, Actor target, boolean force)
    {
        try
        {
            // A disabled active creature blocks all actions of the local player.
            if(isLocalPlayer() && getActiveCreature().disabled)
                return;
            if(!isLocalPlayer() && currentMove != null)
            {
                events.indexOf(currentMove, 0);
                currentMove = null;
            }
            boolean highPriority = item.isBulk();
            // The blocking check runs twice, once before and once after the move, with the first
            // argument flipped. A block found after the move still lets the state, timer and
            // redraw updates below run.
            if(hasBlockingItem(true, highPriority))
                return;
            if(isLocalPlayer() && state == 3 && !item.active)
                return;
            item.active = false;
            if(!item.canUse(this, force))
                return;
            resetState();
            resetState();
            moveTo(target);
            // A non-local creature that already has a behaviour queues the new mover instead of
            // replacing it. The local player always replaces its behaviour.
            if(!hasBlockingItem(false, highPriority))
                if(!isLocalPlayer() && behavior != null)
                    actionQueue.add(new UnitMover(item, this, target));
                else
                    behavior = new UnitMover(item, this, target);
            state = 3;
            requestRedraw();
            item.startTimer();
            cooldownTimer = -1;
        }
        catch(Exception exception) { }
    }

    public final void chooseAction(boolean flag)
    {
        // State 0, or a forced call, picks mode 3 when a target lies here and mode 0 when none
        // does.
        if(state == 0 || flag)
        {
            if(findTargetHere() == null)
                mode = 0;
            else
            {
                mode = 3;
                sendSyncIfDue();
            }
            updateAnimation();
        } else
        {
            switch(state)
            {
            case 2:
                Position position1 = findTargetHere();
                // When no target lies here, the creature falls back to mode 2, unless it is in
                // move mode 2 or is a non-local creature with fewer than 2 cycles.
                if(position1 == null && moveMode != 2 && (isLocalPlayer() || cycleCount >= 2))
                {
                    mode = 2;
                } else
                {
                    if(direction != 1 && direction != 0)
                    {
                        int dx = attackPower - x;
                        Random random = AppUtils.random;
                        if(dx <= 0)
                            dx = -dx;
                        int dy = destY - y;
                        if(dy <= 0)
                            dy = -dy;
                        // With no horizontal distance to the attack point, the attack counter is
                        // cleared. Mode 3 is chosen while vertical distance remains, and mode 4
                        // once it reaches 0.
                        if(dx == 0)
                        {
                            attackCounter = 0;
                            if(dy > 0)
                                mode = 3;
                            else
                                mode = 4;
                        } else
                        if(position1 != null)
                            mode = 5;
                        else
                            mode = 2;
                    } else
                    if(position1 != null)
                    {
                        if(direction == 1)
                            mode = 3;
                        else
                            mode = 4;
                        if(!isLocalPlayer())
                        {
                            int i = attackPower - x;
                            Random random = AppUtils.random;
                            // A non-zero horizontal distance keeps the attack counter growing once
                            // it has started. A zero distance clears it.
                            if((i <= 0 ? -i : i) != 0)
                            {
                                if(attackCounter > 0)
                                    attackCounter++;
                                else
                                if(events.size() > 1)
                                {
                                    // Switch mode when the queued steps form an even staircase
                                    Position position3 = (PathStep)events.get(0);
                                    int j = 0;
                                    int k = 0;
                                    int l = 0;
                                    // Walks consecutive queued steps from index 1; it stops at the
                                    // first pair with no horizontal change, leaving l at 0, which
                                    // blocks the mode switch below.
                                    for(int k2 = 1; k2 < events.size(); k2++)
                                    {
                                        Position position4 = (PathStep)events.get(k2);
                                        int i2 = AppUtils.absDifference(position3.y, position4.y);
                                        l = AppUtils.absDifference(position3.x, position4.x);
                                        if(l == 0)
                                            break;
                                        // The first non-zero vertical gap becomes the reference
                                        // step height; every later pair with the same gap counts
                                        // toward k.
                                        if(j == 0 && i2 > 0)
                                            j = i2;
                                        if(j > 0 && j == i2)
                                            k++;
                                        position3 = position4;
                                    }

                                    // Mode 5 is set only when every one of the size-1 step pairs
                                    // had the reference gap and the last pair moved horizontally.
                                    // For example, steps at y 0, 4, 8 with changing x give k = 2
                                    // for size 3.
                                    if(l > 0 && k >= events.size() - 1)
                                        mode = 5;
                                }
                            } else
                            {
                                attackCounter = 0;
                            }
                        }
                    } else
                    {
                        mode = 2;
                    }
                    // Flee and confuse run after the direction logic, so they override its mode.
                    // Confuse is checked last, so it wins when both counters are active.
                    if(fleeTicks > 0)
                    {
                        fleeTicks--;
                        attackCounter = 0;
                        if(position1 != null)
                            mode = 3;
                    }
                    if(confuseTicks > 0)
                    {
                        confuseTicks--;
                        attackCounter = 0;
                        if(position1 != null)
                            mode = 4;
                    }
                    sendSyncIfDue();
                }
                updateAnimation();
                break;

            case 1:
                mode = 7;
                updateAnimation();
                break;

            case 4:
                mode = 6;
                updateAnimation();
                break;
            }
        }
        try
        {
            if(!canAct())
            {
                if(!hasQueuedActions())
                {
                    boolean aiRequired = false;
                    for(int i = 0; i < eventQueue.size(); i++)
                    {
                        int type = ((Effect)eventQueue.elementAt(i)).type;
                        if(type == 12 || type == 38 || type == 161 || type == 35 || type == 36)
                        {
                            aiRequired = true;
                            break;
                        }
                    }

                    // Idle auto-movement is considered only for the local player with nothing
                    // queued, no behaviour, no interaction, no exit pending and cheats off. Any
                    // queued effect of a listed type also suppresses it.
                    if(!aiRequired && state != 7 && state != 4 && state != 5 && behavior == null && interactTarget == null && !hasActiveTarget() && !GameClient.current().exitRequested && !OptionsScreen2.getInstance().cheatsEnabled && isLocalPlayer())
                    {
                        Position position2 = findTargetHere();
                        if(position2 != null)
                        {
                            // For the first 10 idle ticks the move waits while the target is less
                            // than 40 units away vertically. After that it proceeds regardless of
                            // distance.
                            if(++idleTicks <= 10)
                            {
                                int distance = y - position2.y;
                                Random random = AppUtils.random;
                                if((distance <= 0 ? -distance : distance) >= 40)
                                    return;
                            }
                            // The tick counter is reset and state 7 is entered with the bound one
                            // unit above the target's y.
                            idleTicks = 0;
                            targetX = (short)x;
                            maxXLimit = (short)(position2.y - 1);
                            moveMode = 2;
                            animationFrame = 0;
                            state = 7;
                            return;
                        }
                        moveMode = 0;
                    }
                }
                // Any path that leaves the idle check, or a creature that can act, clears the idle
                // counter.
                idleTicks = 0;
            }
        }
        catch(Exception exception) { }
    }

    public final boolean hasQueuedTarget()
    {
        // A queued move counts as a target only when its colour is positive.
        return currentMove != null && currentMove.color > 0;
    }

    public final void sendInteraction(Actor target, ItemDef item)
    {
        try
        {
            if(isLocalPlayer())
            {
                if(getActiveCreature().disabled)
                    return;
                syncPositionToServer();
                if(target != null)
                    if(target instanceof Creature)
                        NetworkClient.getInstance().sendIntPair(item.stack, target.id);
                    else
                        NetworkClient.getInstance().sendValueUpdateB(item.stack, target.id);
                else
                    NetworkClient.getInstance().sendByteCommandA(item.stack);
            }
        }
        catch(Exception exception)
        {
            Random random = AppUtils.random;
        }
    }

    public final void sendSyncIfDue()
    {
        // Runs at most once per 500 ms. The timestamp is refreshed before any early return, so a
        // skipped sound still consumes the window.
        if(AppUtils.serverTimeMillis() - expiryTime > 500L)
        {
            expiryTime = AppUtils.serverTimeMillis();
            if(hasActiveTarget())
                if(hasQueuedTarget())
                {
                    return;
                } else
                {
                    // With an active target, only a controlled creature plays a sound. It stops
                    // the sound when nothing is queued, and otherwise plays 71 or 13 when the
                    // sound manager is free.
                    boolean flag = isControlled();
                    if(!flag)
                        return;
                    if(!hasQueuedActions())
                    {
                        SoundManager.getInstance().stopSound();
                        return;
                    }
                    SoundManager soundmanager1 = SoundManager.getInstance();
                    flag = isControlled();
                    if(soundmanager1.busy)
                        return;
                    soundmanager1.playSound(flag ? 71 : 13);
                    return;
                }
            if(!isLocalPlayer())
                return;
            Item item = slots[12];
            // This condition holds for any equipped item except id 123, so most items in slot 12
            // play sound 20.
            if(item != null && (item.itemId == 535 || item.itemId - 123 != 0))
            {
                SoundManager soundmanager = SoundManager.getInstance();
                if(soundmanager.busy)
                    return;
                soundmanager.playSound(20);
                return;
            }
            if(hasQueuedTarget())
            {
                return;
            } else
            {
                SoundManager soundmanager2 = SoundManager.getInstance();
                if(soundmanager2.busy)
                    return;
                soundmanager2.playSound(13);
            }
        }
    }

    public final int getMoveSpeed()
    {
        Item item = slots[0];
        if(item != null)
        {
            Action requirements[] = item.getRequirements();
            // Returns the second parameter of the first requirement on the slot 0 item whose first
            // parameter is 407. Returns 0 when the slot is empty or no requirement matches.
            for(int i = 0; i < requirements.length; i++)
                if(requirements[i].params[0] == 407)
                    return requirements[i].params[1];

        }
        return 0;
    }

    public final void addAvatarPart(Vector vector, int i, int j, boolean flag)
    {
        int k = 0;
        try
        {
            k = BinaryReader.pickTileValue(i, facingX, isIdle());
        }
        catch(Exception exception) { }
        isSelected = false;
        Effect effect = activeSprite;
        // When flag is set, the partner's sprite is used instead of this creature's own. With no
        // partner, the tile value is kept.
        if(flag)
            if(partner != null)
                effect = partner.activeSprite;
            else
                effect = null;
        if(effect != null)
        {
            // Within 1000 ms of the effect starting, the data version's last digit decides the
            // sprite. At 0..4 the tile value is kept; at 5..9 the effect's slot is used and the
            // creature is marked selected. After 1000 ms the effect's slot is always used.
            int l = (int)(AppUtils.serverTimeMillis() - effect.startTime);
            if(l < 1000)
                if(GameConfig2.getInstance().dataVersion % 10 < 5)
                    isSelected = false;
                else
                {
                    k = effect.slotIndex;
                    isSelected = true;
                }
            else
            {
                k = effect.slotIndex;
            }
        }
        // k indexes the recipes array directly, so it must lie within its bounds.
        vector.add(GameConfig2.getInstance().recipes[k].getEntry(j));
    }

    public final void clearState()
    {
        if(isLocalPlayer())
        {
            currentMove = null;
            clearPaths();
            resetState();
            Clock.reset();
        }
    }

    public final void addItem(Effect effect)
    {
        // Merge into a matching queued effect, otherwise queue it
        for(int i = 0; i < eventQueue.size(); i++)
        {
            Effect existing = (Effect)eventQueue.get(i);
            if(existing.getDefinition().category == 77 && existing.getDefinition().name.contains(effect.getDefinition().name) && existing.getDefinition().groupId == effect.getDefinition().groupId && effect.group == existing.group)
            {
                // A type 159 effect copies its update code into the existing entry's rank before
                // the slot remapping.
                if(effect.type == 159)
                    existing.rank = effect.updateCode;
                // Update codes 1 to 6 map to fixed slots. Any other code leaves the slot
                // unchanged.
                switch(effect.updateCode)
                {
                case 1:
                    existing.slotIndex = 8;
                    break;

                case 2:
                    existing.slotIndex = 9;
                    break;

                case 3:
                    existing.slotIndex = 10;
                    break;

                case 4:
                    existing.slotIndex = 11;
                    break;

                case 5:
                    existing.slotIndex = 16;
                    break;

                case 6:
                    existing.slotIndex = 20;
                    break;
                }
                existing.merged.add(effect);
                return;
            }
            if(existing.getDefinition().name.equals(effect.getDefinition().name) && existing.getDefinition().groupId == effect.getDefinition().groupId && effect.group == existing.group)
            {
                existing.merged.add(effect);
                return;
            }
        }

        eventQueue.add(effect);
    }

    public final void setStepSize(int i)
    {
        animState = (short)i;
    }

    public final void readExtraData()
    {
        bonusHp = x;
        frameIndex = y;
        cursorCol = bonusHp;
        armor = frameIndex;
        // The collect attempt applies to the local player when there is no saved game, or when the
        // active creature has neither defense nor energy left.
        if(isLocalPlayer() && (!OptionsScreen2.getInstance().hasSavedGame() || getActiveCreature().defense <= 0 && getActiveCreature().energy <= 0))
            tryCollectItem();
        hitCounter = 0;
        // The spawner is queued only on the transition into state 4, so repeated calls do not add
        // duplicates.
        if(!canAct() && state != 4)
        {
            SpawnerEntity spawnerentity = new SpawnerEntity(29, getCellX(), getCellY(), 1);
            eventQueue2.addElement(spawnerentity);
        }
        state = 4;
    }

    public final int countEmptySlots()
    {
        int i = 0;
        // Counts null entries in effects, which must not itself be null.
        for(int j = 0; j < effects.length; j++)
            if(effects[j] == null)
                i++;

        return i;
    }

    public final void syncPositionToServer()
    {
        if(!isLocalPlayer())
            return;
        if(compactHud)
            return;
        if(GameClient.current().isGameOver())
            return;
        if(getActiveCreature().hasPendingSummon())
            return;
        try
        {
            // y is clamped to at least 30 before any delta is computed.
            if(getActiveCreature().y < 30)
                getActiveCreature().y = 30;
            if(!GameClient.loggedIn && getActiveCreature().interactTarget == null)
            {
                // Position updates are throttled to one per 500 ms since the last update time.
                // When logged in or interacting, only the saved position is refreshed.
                if(!GameClient.current().exitRequested && AppUtils.serverTimeMillis() - GameClient.lastUpdateTime2 >= 500L)
                {
                    int i = getActiveCreature().x - Prefs.savedX;
                    int j = getActiveCreature().y - Prefs.savedY;
                    // A diagonal change, or any delta outside the signed byte range -128..127,
                    // sends the full absolute position. Otherwise a single-axis delta is sent, so
                    // it must fit in one byte.
                    if(i != 0 && j != 0 || i > 127 || i < -128 || j > 127 || j < -128)
                    {
                        Prefs.savedX = getActiveCreature().x;
                        Prefs.savedY = getActiveCreature().y;
                        // States 2 and 7 use the alternate message of each pair. Every other state
                        // uses the first.
                        if(getActiveCreature().state != 2 && getActiveCreature().state != 7)
                            NetworkClient.getInstance().sendPositionUpdateA(Prefs.savedX, Prefs.savedY);
                        else
                            NetworkClient.getInstance().sendPositionUpdateB(Prefs.savedX, Prefs.savedY);
                    } else
                    if(i != 0)
                    {
                        Prefs.savedX = getActiveCreature().x;
                        Prefs.savedY = getActiveCreature().y;
                        if(getActiveCreature().state != 2 && getActiveCreature().state != 7)
                            NetworkClient.getInstance().sendByteCommandC(i);
                        else
                            NetworkClient.getInstance().sendTimedCommand(i);
                    } else
                    if(j != 0)
                    {
                        Prefs.savedX = getActiveCreature().x;
                        Prefs.savedY = getActiveCreature().y;
                        if(getActiveCreature().state != 2 && getActiveCreature().state != 7)
                            NetworkClient.getInstance().sendByteCommandB(j);
                        else
                            NetworkClient.getInstance().sendByteCommandD(j);
                    }
                }
            } else
            {
                Prefs.savedX = getActiveCreature().x;
                Prefs.savedY = getActiveCreature().y;
            }
        }
        catch(Exception exception)
        {
            Random random = AppUtils.random;
        }
    }

    public final boolean hasQueuedActions()
    {
        return events.size() != 0 || currentMove != null || Clock.pending.size() > 0;
    }

    public final void loadItems(Packet packet)
    {
        String s = TextStrings.emptyText;
        // The count from the packet is one less than the array length, because index 0 holds a
        // fixed empty-text line and is not read from the packet.
        int i = packet.input.readByte2() + 1;
        Particle particle[] = new Particle[i];
        particle[0] = new Particle();
        particle[0].text = s;
        for(int j = 1; j < i; j++)
        {
            particle[j] = new Particle();
            BinaryReader reader = packet.input;
            s = reader.readPackedString();
            particle[j].text = s;
            particle[j].value = reader.readInt2();
            // Only entries whose raw text starts with a space carry an extra int. The text is
            // trimmed afterwards, so this check must come before the trim.
            if(s.startsWith(" "))
                particle[j].second = reader.readInt2();
            particle[j].text = particle[j].text.trim();
            s = TextStrings.prefix + " " + particle[j].text;
            s = s.toLowerCase();
            for(int k = 0; k < GameConfig2.getInstance().weaponDefs.length; k++)
            {
                if(!GameConfig2.getInstance().weaponDefs[k].key.toLowerCase().equals(s))
                    continue;
                s = GameConfig2.getInstance().weaponDefs[k].value;
                try
                {
                    // The definition value is split on both ';' and ','. A single field sets only
                    // the second value. Otherwise the fields fill first, second, third and fourth
                    // in order.
                    String as[] = s.replaceAll(";", ",").split(",");
                    if(as.length <= 1)
                    {
                        particle[j].second = Integer.parseInt(as[0]);
                    } else
                    {
                        particle[j].first = Integer.parseInt(as[0]);
                        if(as.length > 1)
                            try
                            {
                                particle[j].second = Integer.parseInt(as[1]);
                            }
                            catch(Exception exception)
                            {
                                // A non-decimal field is parsed as hex with an FF prefix. For
                                // example, "00FF00" becomes 0xFF00FF00, which is negative as an
                                // int.
                                BigInteger biginteger = new BigInteger("FF" + as[1], 16);
                                particle[j].second = biginteger.intValue();
                            }
                        try
                        {
                            if(as.length > 1)
                                try
                                {
                                    particle[j].third = Integer.parseInt(as[2]);
                                }
                                catch(Exception exception1)
                                {
                                    BigInteger biginteger = new BigInteger("FF" + as[2], 16);
                                    particle[j].third = biginteger.intValue();
                                }
                            // A missing fourth field throws, and the exception is swallowed, so
                            // first to third keep whatever was already parsed.
                            particle[j].fourth = Integer.parseInt(as[3]);
                        }
                        catch(Exception exception2) { }
                    }
                }
                catch(Exception exception1) { }
                // Only the first matching definition is applied.
                break;
            }

        }

        messageLines = particle;
    }

    public final Position findTargetHere()
    {
        // Integer.MIN_VALUE is treated as an id with no target lookup.
        if(id == 0x80000000)
            return null;
        return findTarget(x, y, isLocalPlayer() ? 1 : 2);
    }

    public final int remapSpriteId(int i)
    {
        Item item = slots[15];
        if(item != null)
        {
            // With an item in slot 15, ids 359 and 360 are folded to 309 and 310 first, so the
            // item-specific remaps below also apply to them.
            switch(i)
            {
            default:
                break;

            case 359:
                i = 309;
                break;

            case 360:
                i = 310;
                break;
            }
            switch(item.itemId)
            {
            case 570:
                switch(i)
                {
                default:
                    break;

                case 309:
                    i = 377;
                    break;

                case 310:
                    i = 378;
                    break;
                }
                break;

            case 963:
                switch(i)
                {
                default:
                    break;

                case 309:
                    i = 6738;
                    break;

                case 310:
                    i = 6739;
                    break;
                }
                break;

            case 972:
                switch(i)
                {
                default:
                    break;

                case 309:
                    i = 6740;
                    break;

                case 310:
                    i = 6741;
                    break;
                }
                break;

            case 989:
                switch(i)
                {
                default:
                    break;

                case 309:
                    i = 3752;
                    break;

                case 310:
                    i = 3753;
                    break;
                }
                break;

            case 944:
                switch(i)
                {
                default:
                    break;

                case 309:
                    i = 379;
                    break;

                case 310:
                    i = 380;
                    break;
                }
                break;
            }
        }
        // The final remap depends on the data version. Item-specific replacement ids other than
        // 6738 and 6739 are returned as they are.
        switch(i)
        {
        default:
            break;

        case 309:
            i = SpriteRemap.remapSecondary(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 359:
            i = SpriteRemap.remapSecondary(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 310:
            i = SpriteRemap.remapPrimary(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 360:
            i = SpriteRemap.remapPrimary(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 6738:
            i = SpriteRemap.remapSecondary(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 6739:
            i = SpriteRemap.remapPrimary(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;
        }
        return i;
    }
}
