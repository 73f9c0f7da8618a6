/*
 * Plain public-field holder with no checks; an effectId of exactly -1 falls in neither of the
 * ranges the class comment names.
 */
package unnamed;

/**
 * The animation data of one battle sprite kind (GameClient.animFrames[skillId], read by
 * BattleSprite.getSkillData): its animation class, attached effect (>= 0 a spawner, < -1 a monster
 * id negated), frame size and the draw-order group that the sprite comparators use (0 = none).
 */
public final class ListItemEntry {
    public int animClass;
    public int bottom;
    public int effectId;
    public int left;
    public int right;
    public short group;
}
