/*
 * Orders game objects for sorting, picking the rule by kind. Kinds 0 and 2 compare Actors through
 * compareItems, which checks kind again: 0 sorts by distance, and any other kind sorts by layer.
 * Kind 3 orders Positions by the x of their first point, and kind 4 orders IndexedEntry values by
 * index. Any other kind orders Actions by entry name, in descending order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator for Actor, Position, IndexedEntry or Action, chosen by kind; a mismatched argument type
 * throws ClassCastException.
 */
public final class ItemComparator implements Comparator {

    // ===========================================================
    // Fields
    // ===========================================================

    public final int kind;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public final int compareItems(final Actor item1, final Actor item2) {
        int result = 1;
		switch (this.kind) {
		case 0: {
			// A Monster whose typeId equals the client's challengeCount sorts before every actor
			// that is not such a monster; two such monsters fall through to the distance order.
			if (item1 instanceof Monster && ((Monster) item1).typeId == GameClient.current().challengeCount)
				if (!(item2 instanceof Monster) || ((Monster) item2).typeId != GameClient.current().challengeCount) {
					return -1;
				}
			if (item2 instanceof Monster && ((Monster) item2).typeId == GameClient.current().challengeCount)
				if (!(item1 instanceof Monster) || ((Monster) item1).typeId != GameClient.current().challengeCount) {
					return 1;
				}
			final int dist1 = AppUtils.distance(Creature.getActiveCreature().x, Creature.getActiveCreature().y, item1.x, item1.y);
			final int dist2 = AppUtils.distance(Creature.getActiveCreature().x, Creature.getActiveCreature().y, item2.x, item2.y);
			// Ascending distance from the active creature, so the nearest actor comes first.
			return dist1 - dist2;
		}
		default: {
			final int height1 = item1.getLayer();
			final int height2 = item2.getLayer();
			if (height2 == height1) {
				if (item1 instanceof SpriteEntity && ((SpriteEntity) item1).disabled && !(item2 instanceof SpriteEntity))
					return -1;
				if (item2 instanceof SpriteEntity && ((SpriteEntity) item2).disabled && !(item1 instanceof SpriteEntity))
					return 1;
				if (item1 instanceof SpriteEntity && item2 instanceof SpriteEntity) {
					// Two disabled SpriteEntity items order by descending template tag. Any other
					// pair of SpriteEntity items skips the BattleSprite branch and falls to the
					// y/x order below.
					if (((SpriteEntity) item1).disabled && ((SpriteEntity) item2).disabled)
						return ((SpriteEntity) item2).getTemplate().tag - ((SpriteEntity) item1).getTemplate().tag;
				} else if (item1 instanceof BattleSprite && item2 instanceof BattleSprite) {
					final BattleSprite sprite1 = (BattleSprite) item1;
					final BattleSprite sprite2 = (BattleSprite) item2;
					if (sprite1.getSkillData().group == sprite2.getSkillData().group) {
						// Within one skill group, lower y comes first, and on equal y, higher x
						// comes first.
						if (item1.y == item2.y)
							return item2.x - item1.x;
						return (item1.y < item2.y) ? (-result) : result;
					}
					short index1 = sprite1.getSkillData().group;
					short index2 = sprite2.getSkillData().group;
					// an order of 0 sorts after all explicit ones
					if (index1 == 0) {
						// For example, groups 0 and 5 become 20 and 5, and 20 - 5 = 15 puts the
						// group-0 sprite last.
						index1 = 20;
					}
					if (index2 == 0) {
						index2 = 20;
					}
					return index1 - index2;
				}
				// Fallback order: ascending y, then descending x.
				if (item1.y != item2.y)
					return item1.y - item2.y;
				return item2.x - item1.x;
			}
			result = height2 - height1;
			break;
		}
		}
        return result;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (this.kind) {
            case 0:
				return compareItems((Actor) lhs, (Actor) rhs);
            case 3: {
                final Position bounds1 = (Position) lhs;
                final Position bounds2 = (Position) rhs;
                // Only the first point is compared, so the array must hold at least one point.
                return bounds1.points[0].x - bounds2.points[0].x;
            }
            case 4: {
                final IndexedEntry sf1 = (IndexedEntry) lhs;
                final IndexedEntry sf2 = (IndexedEntry) rhs;
                return sf1.index - sf2.index;
            }
            case 2: {
                return compareItems((Actor) lhs, (Actor) rhs);
            }
            default: {
                final Action item1 = ((Action) lhs);
                final Action item2 = ((Action) rhs);
                // Arguments are reversed, so names sort in descending order.
                return item2.getEntry().name.compareTo(item1.getEntry().name);
            }
        }
    }

}
