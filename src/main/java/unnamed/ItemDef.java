/*
 * Holds one item instance's values and derives most of its rules from kind. definition() indexes
 * GameConfig2.propDefs by kind; isFixed, isUsable, meetsClass and getSprite read that PropDef,
 * while isBulk, isWearable, isAccessory and isSpecial test kind directly. startTimer sets
 * expiresAt from duration, and canUse refuses the local player until the server clock passes that
 * time. drawPrice draws the sprite chosen by getSprite, and parseActions turns rawSpecs into
 * Action objects.
 */
package unnamed;

public final class ItemDef implements Cloneable
{

    /**
     * Server-clock time in milliseconds until which canUse blocks the local player; startTimer
     * sets it.
     */
    public long expiresAt;
    public int duration;
    public short kind;
    public short icon;
    public short requiredLevel;
    public short price;
    public short tier;
    public int stack;
    public short classRequirement;
    public boolean active;
    public boolean tradable;
    public long cost;
    public byte variant;
    public byte spriteOffset;
    public String rawSpecs;
    public static final SortComparator cache = new SortComparator(7);

    @Override
    public final ItemDef clone()
    {
        // Object.clone makes a shallow copy, so rawSpecs is shared with the copy; a failed clone
        // returns null instead of throwing.
        try
        {
            return (ItemDef)super.clone();
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public final boolean canUse(Creature q, boolean flag)
    {
        // Only the local player is checked; every other creature may use the item.
        if(q.isLocalPlayer())
        {
            // Blocked while the timer is still running (a value equal to the current time counts
            // as running) or while health is below requiredLevel.
            if(expiresAt >= AppUtils.serverTimeMillis() || q.health < requiredLevel)
                return false;
            if(isWearable())
            {
                // Wearable items also need nonzero aggression and a current target. Only the
                // aggression refusal can show a message, and only when flag is set.
                if(GameClient.current().aggression == 0)
                {
                    if(flag)
                        GameConfig2.getInstance().screen.showMessage(-1, Labels.noRoomMessage);
                    return false;
                }
                if(GameClient.current().currentTarget == null)
                    return false;
            }
            return true;
        } else
        {
            return true;
        }
    }

    public final PropDef definition()
    {
        return GameConfig2.getInstance().propDefs[kind];
    }

    public final boolean isSpecial()
    {
        return kind == 58;
    }

    public final void drawPrice(Canvas2 g, Creature q, int x, int y)
    {
            // Both branches draw the sprite and one extra icon at the same spot. When
            // isFlag37Unset holds or the item is wearable, icon 647 goes on top of the sprite;
            // otherwise icon 646 goes underneath it.
            if(GameConfig.getInstance().isFlag37Unset() || isWearable()){
                IconRenderer.drawIcon(g, getSprite(q), 0, x, y, 20);
                IconRenderer.drawIcon(g, 647, 0, x, y, 20);
    }else{
		        IconRenderer.drawIcon(g, 646, 0, x, y, 20);
		        IconRenderer.drawIcon(g, getSprite(q), 0, x, y, 20);
    }
    }

    public final void startTimer()
    {
        // Kinds 30 to 36 run for 80% of duration when the active creature has a shield, so a
        // duration of 1000 gives now + 800. Multiplying before dividing keeps small durations from
        // rounding down to zero.
        if(kind >= 30 && kind <= 36 && Creature.getActiveCreature().hasShield())
            expiresAt = AppUtils.serverTimeMillis() + (duration * 80) / 100;
        else
            expiresAt = AppUtils.serverTimeMillis() + duration;
    }

    public final boolean isAccessory()
    {
        return kind == 11 || kind == 9;
    }

    public final Action[] parseActions()
    {
        // Returns null, not an empty array, when there are no specs; otherwise each ';'-separated
        // token becomes one Action, in order.
        if(rawSpecs == null || rawSpecs.length() <= 0)
        {
            return null;
        } else
        {
            String tokens[] = AppUtils.splitString(rawSpecs, ";");
            Action result[] = new Action[tokens.length];
            for(int i = 0; i < tokens.length; i++)
                result[i] = new Action(tokens[i]);

            return result;
        }
    }

    public final boolean isFixed()
    {
        return definition().step == 1;
    }

    public final short getSprite(Creature q)
    {
        // In the trial period these fixed sprites are checked in order and take precedence. If
        // none of them applies, the normal rules below are used.
        if(GameConfig2.isTrialPeriod()){
	        if(definition().id >= 30 && definition().id <= 36)
	            return (short)(definition().flags - 12);
	        if(definition().kind == 5)
	            return (short)(Creature.getActiveCreature().classId + 729);
	        if(definition().kind == 10)
	            return 390;
	        if(definition().kind == 30)
	            return 391;
	        if(definition().kind == 40)
	            return 392;
	        if(definition().kind == 50)
	            return 393;
	        if(definition().kind == 1 && definition().maxValue == 1)
	            return 366;
	        if(isWearable())
	            return 81;
        }
    	
        // For definition ids 30 to 36 the sprite follows the creature's facingX. Values 4 and 5
        // use their own offsets from flags, and any other value adds 7 per step, so facingX 2
        // gives flags + 14.
        if(definition().id >= 30 && definition().id <= 36){
            if(q.facingX == 4){
               return (short)(definition().flags - 419);
            }
            else if(q.facingX == 5){
               return (short)(definition().flags + 298);
            }
           return (short)(definition().flags + 7 * q.facingX);
        }
        else{
           // Bulk items are shifted by spriteOffset, but a positive offset is reduced by one:
           // offsets 0 and 1 both give flags, and 3 gives flags + 2. Other items use flags
           // unchanged.
           return isBulk() ? (spriteOffset <= 0 ? (short)(definition().flags + spriteOffset) : (short)((definition().flags + spriteOffset) - 1)) : definition().flags;
        }
    }

    public final boolean meetsClass(Creature q)
    {
        // Passes when the definition's defaultValue is 0, or when the creature's lastRowCode or
        // lastClickId equals the definition id.
        return definition().defaultValue == 0 || q.lastRowCode == definition().id  || q.lastClickId == definition().id;
    }

    public final boolean isUsable()
    {
        // Steps below 5, plus step 6, count as usable; step 5 and steps above 6 do not.
        return definition().step < 5 || definition().step == 6;
    }

    // Minimal: a creature walks at the fixed speed 15 while its behavior's skill holds this
    // (Creature.walkTo); the rule is not known, so no skill does.
    public final boolean isOccupied()
    {
        return false;
    }

    public final boolean isBulk()
    {
        return kind == 3 || kind == 8 || kind == 15 || kind == 21 || kind == 24 || kind == 96;
    }

    public final boolean isWearable()
    {
        return kind == 1 || kind == 7 || kind == 13 || kind == 19 || kind == 25 || kind == 97;
    }
}
