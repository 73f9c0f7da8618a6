package unnamed;
import java.util.Vector;

// Parent : unnamed/Actor.java
public final class Creature extends Actor {
    public short cursorCol;
    public byte armor2;
    public byte activeLine = -1;
    public Item[] slots = new Item[16];
    public short talent;
    public short tileX;
    public final Item[] bagSlots2 = new Item[6];
    public final Vector actionQueue = new Vector();
    public final Vector eventQueue = new Vector();
    public final Vector events = new Vector();
    public Effect equipment;
    public int bonusCount;
    public int attackCooldown;
    public int idleTicks = 0;
    public Movement currentMove;
    public final SpriteEntity effectIndicator = new SpriteEntity(383, 0, 0, -1);
    public int failedAttempts = 0;
    public int labelWidth;
    public int buffLabelWidth;
    public byte cooldownTimer = -1;
    public Effect pendingEffect;
    public boolean selected;
    public int nameId;
    public short armorValue;
    public int attackPower;
    public byte barHeightScale;
    public boolean active;
    public boolean compactHud;
    public byte instanceFlag;
    public Item[] effects;
    public int animationFrame;
    public PendingMove interactTarget;
    public byte mode;
    public byte clickX;
    public short armor;
    public int health;
    public int nameWidth;
    public int state;
    public int cycleCount;
    public Effect actionLock;
    public String playerName;
    public int type;
    public int appearance;
    public byte direction;
    public ItemDef currentSpell;
    public boolean bypassCheck;
    public boolean needsRedraw;
    public long lastActionTime;
    public Effect blockingRule;
    public LabelSource buffSlot;
    public int drawY;

    public final void resetAnimation()
    {
        // Each tick this method moves the creature one step toward currentMove, runs any jump
        // phases, and sets mode for the animation. Any exception ends the tick silently, and the
        // position may already be partly updated.
        Movement wspi;
        try
        {
            // The position before this tick's step is kept in attackPower and drawY, and the
            // position after the step goes to cursorCol and armor.
            attackPower = posX;
            drawY = posY;
            if(slots[10] != null)
            {
                if(cooldownTimer <= 50)
                    cooldownTimer++;
            }
            wspi = currentMove;
        }
        catch(Exception exception1)
        {
            return;
        }
        final Vector vector = events;
        try
        {
            int Speed;
            int Width;
            int diagonal;
            if(wspi != null)
            {
                steerToward(wspi);
                final Movement move = currentMove;
                if(move.level != 0)
                {
                    // A nonzero level replaces the frame speed. The step then grows by one for
                    // every movement still queued, so a long queue is walked faster.
                    Speed = move.level + vector.size();
                    Width = currentMove.level + vector.size();
                } else
                {
                    Speed = move.FrameSpeed;
                    Width = move.FrameWidth;
                }
                // When the current slot handler has type 20, the local player moves exactly 10 on
                // each axis, whatever the level or the queue.
                if(isLocalPlayer() && GameClient.current().currentSlotHandler().type == 20)
                {
                    Speed = 10;
                    Width = 10;
                }
                final Movement position = currentMove;
                if(position.color <= 0)
                {
                    // When both axes differ, the steps are scaled so the move follows a straight
                    // diagonal. For example, dx=40, dy=10 and Speed=Width=8 give Width = 10/(40/8)
                    // = 2. Both steps are first clipped to the remaining distance, so dx/Speed and
                    // dy/Width are at least 1.
                    if(posX != position.posX && posY != position.posY)
                    {
                        final int dx = AppUtils.absDifference(posX, position.posX);
                        final int dy = AppUtils.absDifference(posY, currentMove.posY);
                        if(dx < Speed)
                            Speed = dx;
                        if(dy < Width)
                            Width = dy;
                        if(dx > dy)
                            Width = dy / (dx / Speed);
                        else if(dy > dx)
                            Speed = dx / (dy / Width);
                        final Position target = currentMove;
                        if(target.posX < posX)
                            Speed = -Speed;
                        if(target.posY < posY)
                            Width = -Width;
                        diagonal = 1;
                    } else
                    {
                        if(AppUtils.distance(posX, posY, position.posX, position.posY) < 20)
                        {
                            final Position target = currentMove;
                            if(posY < target.posY)
                            {
                                Speed = 0;
                            } else
                            if(posY <= target.posY)
                            {
                                if(posX < target.posX)
                                {
                                    Width = 0;
                                } else
                                if(posX > target.posX)
                                {
                                    Speed = -Speed;
                                    Width = 0;
                                } else
                                {
                                    Width = 0;
                                    Speed = 0;
                                }
                            } else
                            {
                                Width = -Width;
                                Speed = 0;
                            }
                        } else
                        {
                            final Position target = currentMove;
                            if(posY < target.posY)
                            {
                                Speed = 0;
                            } else
                            if(posY <= target.posY)
                            {
                                if(posX < target.posX)
                                {
                                    Width = 0;
                                } else
                                if(posX > target.posX)
                                {
                                    Speed = -Speed;
                                    Width = 0;
                                } else
                                {
                                    Width = 0;
                                    Speed = 0;
                                }
                            } else
                            {
                                Width = -Width;
                                Speed = 0;
                            }
                        }
                        final int l2 = AppUtils.absDifference(posX, currentMove.posX);
                        final int i3 = AppUtils.absDifference(posY, currentMove.posY);
                        // The step is clipped to the remaining distance, keeping its sign, so the
                        // creature lands exactly on the target and never overshoots. For example,
                        // Speed=-8 with 3 left becomes -3.
                        if(l2 < (Speed > 0 ? Speed : -Speed))
                            Speed = Speed <= 0 ? -l2 : l2;
                        if(i3 < (Width > 0 ? Width : -Width))
                        {
                            if(Width > 0)
                                Width = i3;
                            else
                                Width = -i3;
                        }
                        diagonal = 0;
                    }
                } else
                {
                    // A positive speed is a wind-up countdown shown with frame 6. When it reaches
                    // zero, frame 7 is shown and color advances, which starts the next jump phase.
                    if(position.speed > 0)
                    {
                        position.speed--;
                        FrameCount = 6;
                        if(position.speed <= 0)
                        {
                            FrameCount = 7;
                            position.color++;
                        }
                    }
                    // Inside this block color is the jump phase: 1 is rising and 2 is falling. Any
                    // other positive value moves only horizontally.
                    jump:
                    {
                        if(position.color > 0)
                        {
                            position.originY = position.posY;
                            // The horizontal part runs only when cheats are off or the move is
                            // selected. Otherwise the jump is cancelled at once.
                            if(!Game.current().cheatsEnabled || position.selected)
                            {
                                final short height = position.height;
                                if(height != 0)
                                {
                                    final short col = position.posX;
                                    if(height > col)
                                        position.posX = (short)(col + 6);
                                    else if(height < col)
                                        position.posX = (short)(col - 6);
                                    final int gap = height - position.posX;
                                    if((gap <= 0 ? -gap : gap) <= 6)
                                        position.posX = height;
                                }
                                final short destX = position.posX;
                                final short ownX = posX;
                                final int stepX = destX - ownX;
                                final int phase = position.color;
                                int stepY;
                                if(phase == 1)
                                {
                                    // rising part of the jump, accumulated in quarter steps
                                    final int originY = position.originY;
                                    final short ownY = posY;
                                    // The climb is counted in quarter units. The low 4 bits of the
                                    // running sum stay in offsetX, and the sum shifted right by 2
                                    // is this tick's step. For example, originY=100 and ownY=120
                                    // give climb=-80 and a step of -20.
                                    final int climb = position.index = (originY - ownY) << 2;
                                    final int accumulated = position.offsetX + climb;
                                    stepY = accumulated >> 2;
                                    position.offsetX = accumulated & 0xf;
                                    final int fall = position.targetPos - ownY;
                                    // The rise per tick is capped. The cap is level while the
                                    // distance to targetPos is greater than offsetY, and 10
                                    // otherwise.
                                    final int minStep = -((fall <= 0 ? -fall : fall) > position.offsetY ? position.level : 10);
                                    if(stepY < minStep)
                                        stepY = minStep;
                                    // At least one unit is climbed every tick, so phase 1 always
                                    // ends.
                                    if(stepY > -1)
                                        stepY = -1;
                                    // The rise has reached originY. A visible move snaps onto its
                                    // target and either starts another phase at scaleX or ends the
                                    // jump. An invisible move resets the counters and goes on to
                                    // the fall.
                                    if(ownY + stepY <= originY)
                                    {
                                        if(position.visible)
                                        {
                                            posY = position.posY;
                                            posX = destX;
                                            final short nextY = position.scaleX;
                                            if(nextY != 0)
                                            {
                                                position.posY = nextY;
                                                position.originY = nextY;
                                                position.offsetX = 0;
                                                position.index = 0;
                                                position.color = phase + 1;
                                                break jump;
                                            }
                                            position.color = 0;
                                            break jump;
                                        }
                                        position.originY = position.posY;
                                        position.offsetX = 0;
                                        position.index = 0;
                                        position.color = phase + 1;
                                        stepY = 0;
                                    }
                                } else
                                if(phase == 2)
                                {
                                    // falling part of the jump, lands on whatever is below
                                    final short nextY = position.scaleX;
                                    if(nextY != 0)
                                        position.posY = nextY;
                                    // The landing height is raised so the creature stops one unit
                                    // above anything found under it.
                                    final Position below = findTarget(ownX, posY, 1);
                                    if(below != null)
                                        position.posY = (short)(below.posY - 1);
                                    // The fall speed grows by one each tick (1, 2, 3, ...), and
                                    // the last step is cut so it lands exactly on landingY, which
                                    // ends the jump.
                                    stepY = position.index + 1;
                                    position.index = stepY;
                                    final short ownY = posY;
                                    final short landingY = position.posY;
                                    if(ownY + stepY >= landingY)
                                    {
                                        stepY = landingY - ownY;
                                        position.color = 0;
                                        updateActivity();
                                    }
                                } else
                                {
                                    stepY = 0;
                                }
                                // A blocked cell cancels only the horizontal part, so a jump
                                // against a wall still rises and falls.
                                final int moveX = GameClient.current().collisionGrid.isBlocked(posX + stepX, posY + stepY) ? 0 : stepX;
                                final short newX = (short)(posX + moveX);
                                posX = newX;
                                // X is kept at least 16 from both edges of the loadingBarWidth
                                // area.
                                if(newX <= 16)
                                    posX = 16;
                                else if(newX >= GameClient.current().loadingBarWidth - 16)
                                    posX = (short)(GameClient.current().loadingBarWidth - 16);
                                posY += stepY;
                            } else
                            {
                                position.color = 0;
                            }
                        }
                    }
                    // After a jump tick both step values are zero, so the shared position update
                    // below moves nothing more.
                    updateAnimation();
                    Width = 0;
                    Speed = 0;
                    diagonal = 0;
                }
            } else
            {
                Width = 0;
                Speed = 0;
                diagonal = 0;
            }
            posX = (short)(posX + Speed);
            posY = (short)(posY + Width);
            cursorCol = posX;
            armor = posY;
            // mode follows the step direction: 3 when moving only up, 4 when moving down, and
            // otherwise 100 or 2, depending on what is at the creature's spot.
            if(Width < 0 && Speed == 0)
            {
                mode = 3;
                sendSyncIfDue();
                if(!isLocalPlayer())
                    stallCount = 1;
            } else
            if(Width > 0 && (Speed == 0 || !isLocalPlayer() && stallCount == 0 && failedAttempts < 10))
            {
                mode = 4;
                if(!isLocalPlayer())
                    stallCount = 0;
                if(!canAct() && findTargetHere() == null && !hasPendingSummon())
                {
                    final Movement wspi1 = currentMove;
                    if(wspi1 == null || wspi1.color == 0)
                        updateActivity();
                }
            } else
            {
                Position posi = findTargetHere();
                if(posi == null)
                    cycleCount++;
                else
                    cycleCount = 0;
                if(posi != null || bonusCount == 2 || !isLocalPlayer() && (cycleCount < 2 || failedAttempts >= 10))
                {
                    mode = 100;
                    sendSyncIfDue();
                } else
                {
                    mode = 2;
                    throttledUpdate();
                }
            }
            // The current move is dropped on arrival, or when nothing is queued. During jump
            // phases 1 and 2 it is kept even at the target, so the jump can finish.
            if((currentMove != null && posX == currentMove.posX && posY == currentMove.posY) || currentMove == null && vector.size() == 0)
                if(currentMove != null || vector.size() != 0)
                {
                    // The outer condition allows this branch only when currentMove is set, so
                    // reading its color here is fine.
                    if(currentMove.color != 1 && currentMove.color != 2)
                    {
                        currentMove = null;
                        resetState();
                    }
                } else
                {
                    currentMove = null;
                    resetState();
                }
            if(currentMove == null && vector.size() > 0)
            {
                currentMove = (Movement)vector.firstElement();
                // Straight-down moves take a level that only grows. It starts from the larger of
                // clickX and the move's level and rises by one with a 2-in-3 chance, so a long
                // fall speeds up. Any other move sets clickX back to 0.
                if(posX == currentMove.posX && currentMove.posY > posY)
                {
                    if(clickX < currentMove.level)
                        clickX = currentMove.level;
                    if(AppUtils.randomInt(3) < 2)
                        clickX++;
                    currentMove.level = clickX;
                } else
                {
                    clickX = 0;
                }
                // The move is taken out of the queue before steering, so the size added to the
                // step counts only the moves still waiting.
                vector.removeElement(currentMove);
                steerToward(currentMove);
            }
            if(mode == 2)
            {
                // The indicator is drawn 5 to the right when stallCount is 3 and 5 to the left
                // otherwise. It is mirrored unless stallCount is 3.
                effectIndicator.mirrored = stallCount != 3;
                effectIndicator.setPosition(posX + (stallCount == 3 ? 5 : -5), posY);
                effectIndicator.advanceFrame();
            }
            frameTicks2++;
            // frameTicks2 runs from 0 to 19 and then wraps.
            if(frameTicks2 >= 20)
                frameTicks2 = 0;
            if(diagonal == 0)
                isLocalPlayer();
        }
        catch(Exception exception) {}
    }

    /**
     * Returns the pixel position of the first effect whose itemId matches, on a grid 9 cells wide
     * with cells of 32. For example, index 10 gives (32, 32). It returns null when nothing
     * matches. The loop bound uses the active creature's array length, while the lookups use this
     * creature's array.
     */
    public final int[] findTileCoords(final int i)
    {
        for(int j = 0; j < getActiveCreature().effects.length; j++)
        {
            Item itemTemplate;
            if((itemTemplate = effects[j]) != null && itemTemplate.itemId == i)
                return (new int[] {
                    (j % 9) * 32, (j / 9) * 32
                });
        }

        return null;
    }

    public final void loadAppearance(final Packet packet)
    {
        try
        {
            final BinaryReader ditem0 = packet.input;
            // An empty first string means there is no buff label, and the rest of the record is
            // not read.
            final String tmpString = ditem0.readPackedString();
            if(tmpString.length() > 0)
            {
                buffSlot = new LabelSource();
                buffSlot.text = tmpString;
                // The second string is read and thrown away so the width and height that follow
                // are read from the right place.
                ditem0.readPackedString();
                buffSlot.width = ditem0.readByte2();
                buffSlot.height = ditem0.readShort2();
            } else
            {
                buffSlot = null;
            }
            // The label widths are measured again on every load, so they always match the current
            // name and buff text.
            final TextRenderer font = TextRenderer.smallFont;
            labelWidth = TextRenderer.measureWidth(font, playerName);
            if(buffSlot != null)
                buffLabelWidth = TextRenderer.measureWidth(font, (String)buffSlot.text);
            else
                buffLabelWidth = 0;
        }
        catch(Exception exception) { }
    }

    public final void enterLevel(String s)
    {
        GameClient.current().inCombat = false;
        if(isLocalPlayer())
        {
            GameClient.chatInput = s;
            final SoundManager melody = SoundManager.getInstance();
            if(!melody.enabled)
                melody.play(7);
        }
        tileX = 0;
        currentMove = null;
        clearPaths();
        cooldownTimer = -1;
        readExtraData();
    }

    /**
     * Draws the bars over the creature and returns the y at which the next element above should be
     * drawn. The local player and dead creatures get only the offset, with no bars. When the
     * creature is not active, the screenY argument is used as the lift instead of 18.
     */
    public final int drawHealthBar(final Canvas2 g0, int gridX, final int screenY)
    {
        int defaultScreenY = posY;
        int barWidth = active ? 18 : screenY;
        if(isLocalPlayer())
            return (defaultScreenY - barWidth) - 65;
        if(isDead())
            return defaultScreenY - barWidth - 70;
        if(compactHud)
        {
            final int baseY = (defaultScreenY - barWidth) - 60;
            // The colors are ARGB ints. -16777216 is opaque black for the frame and -65536 is
            // opaque red. Compact mode draws two 28-wide bars inside a 30x7 frame.
            g0.setColor(-16777216);
            g0.fillRect(gridX - 15, baseY, 30, 7);
            g0.setColor(-65536);
            g0.fillRect(gridX - 14, baseY + 1, barWidth(28), 2);
            g0.setColor(-16742145);
            g0.fillRect(gridX - 14, baseY + 4, healthBarWidth(28), 2);
            return (defaultScreenY - barWidth) - 70;
        }
        final int rowY = defaultScreenY - barWidth - 68;
        g0.setColor(-16777216);
        g0.fillRect(gridX - 15, rowY, 30, 4);
        // Bar color priority: attackable first, then the type-20 handler's equipped check, then
        // the block map, then instance flags.
        if(GameClient.current().canAttack(this))
        {
            g0.setColor(-3407617);
        } else
        if(GameClient.current().currentSlotHandler().type == 20)
        {
            if(!GameClient.current().equippedItems.contains(this))
                g0.setColor(-3407617);
            else
            g0.setColor(-16711681);
        } else
        {
            if(GameClient.current().blockMap == null || !GameClient.current().blockMap.contains(playerName))
            {
                if(instanceFlag > 1 || getActiveCreature().instanceFlag > 1)
                    g0.setColor(-9942667);
                else
                    g0.setColor(-65536);
            } else
            {
                g0.setColor(-16711681);
            }
        }
        g0.fillRect(gridX - 14, rowY + 1, barWidth(28), 2);
        return (defaultScreenY - barWidth) - 70;
    }

    public final boolean isIdle()
    {
        // A lock or a pending effect always means not idle, even when bypassCheck is set.
        if(actionLock != null || pendingEffect != null)
            return false;
        if(bypassCheck)
            return true;
        // Slot 14 counts as idle only while the phase is inactive and only for a special building.
        if(!isPhaseActive() && slots[14] != null && slots[14].isSpecialBuilding())
            return true;
        return blockingRule != null && blockingRule.applies(this);
    }

    // Returns false as soon as an empty slot or a slot the card can stack onto is found.
    public final boolean isPlaceFree(final FlyingCard card0)
    {
        // A null card matches only an empty slot. Stacking also needs the definition's kind flag
        // and the same duration.
        for(int i = 0; i < effects.length; i++)
        {
            Item itemTemplate = effects[i];
            if(itemTemplate == null || card0 != null && card0.card.itemId == itemTemplate.itemId && itemTemplate.getDefinition().kind && itemTemplate.durationMs == card0.card.durationMs)
                return false;
        }

        return true;
    }

    public final Item findActiveTile()
    {
        // The search goes from the last slot backwards, so the tier-1 item with the highest index
        // is returned.
        for(int i = getActiveCreature().effects.length - 1; i >= 0; i--)
            if(effects[i] != null && effects[i].getDefinition().tier == 1)
                return effects[i];

        return null;
    }

    /**
     * Returns 0 when slot 0 is empty or has no requirement with code 285.
     */
    public final int computeLevel()
    {
        final Item itemTemplate = slots[0];
        if(itemTemplate != null)
        {
            final Action aquest[] = itemTemplate.getRequirements();
            for(int i = 0; i < aquest.length; i++)
            {
                if(aquest[i].params[0] == 285)
                {
                    // The parameter is scaled by 10 and then split across the playtime parts until
                    // the rest is smaller than the next part. For example, 5 gives 50, and parts
                    // of 20, 20, 20 give 2. A value that covers every part returns the number of
                    // parts.
                    long remaining = aquest[i].params[1] * 10L;
                    int partIdx = 0;
                    for(partIdx = 0; partIdx < GameConfig2.getInstance().playtimeParts.length && remaining >= GameConfig2.getInstance().playtimeParts[partIdx]; partIdx++)
                        remaining -= GameConfig2.getInstance().playtimeParts[partIdx];
                    return partIdx;
                }
            }
        }
        return 0;
    }

    public final void setTarget(Actor cDitem1)
    {
        // Monsters with typeId 213 cannot be targeted, and nothing is changed for them.
        if((cDitem1 instanceof Monster) && ((Monster)cDitem1).typeId == 213)
            return;
        interactTarget = new PendingMove(cDitem1, currentSpell);
        GameClient.current().pendingList.add(new SpawnerEntity(337, posX, posY, 1));
        if(isLocalPlayer())
        {
            GameClient.current().currentChannel = cDitem1;
            // Only the local player switches the client's channel. pendingSwitch is set to 100
            // along with it.
            GameClient.current().pendingSwitch = 100;
        }
    }

}
