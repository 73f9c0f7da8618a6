/*
 * Picks one of several orderings through the type set at construction. The orderings cover actors,
 * time windows, config holders, flags, items, positions, item definitions and string rows. Each
 * case casts both arguments to its own class, so one sort must hold only objects of the class its
 * type expects, or a ClassCastException is thrown.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.Comparator;

public final class SortComparator implements Comparator {
	/**
	 * Values 0 to 7 select a case, and any other value compares String arrays by their first
	 * element.
	 */
	public final int type;

	public SortComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object first, Object second) {
		// Starts at 1, so cases 3, 4 and 5 keep it when only the second argument qualifies to come
		// first.
		int result = 1;
		switch (this.type) {
			case 0 :
				Object secondCount = ((Constructor) second).getParameterTypes().length;
				Object firstCount = ((Constructor) first).getParameterTypes().length;
				if (secondCount != firstCount) {
					if (secondCount == null) {
						result = -1;
					} else if (firstCount == null) {
						result = 1;
					} else {
						Comparable comparable = (Comparable) secondCount;
						result = comparable.compareTo(firstCount);
					}
				} else {
					result = 0;
				}
				break;
			case 1 :
				// The higher layer sorts first: layers 5 and 2 give 2 - 5 = -3, which places the
				// layer-5 actor ahead.
				Actor firstActor = (Actor) first;
				Actor secondActor = (Actor) second;
				int firstPriority = firstActor.getLayer();
				int secondPriority = secondActor.getLayer();
				if (secondPriority != firstPriority) {
					return secondPriority - firstPriority;
				} else {
					// Within a layer, a disabled SpriteEntity goes before any actor that is not a
					// SpriteEntity.
					if (firstActor instanceof SpriteEntity
							&& ((SpriteEntity) firstActor).disabled
							&& !(secondActor instanceof SpriteEntity)) {
						return -1;
					} else if (secondActor instanceof SpriteEntity
							&& ((SpriteEntity) secondActor).disabled
							&& !(firstActor instanceof SpriteEntity)) {
						return 1;
					} else if (firstActor instanceof SpriteEntity
							&& secondActor instanceof SpriteEntity) {
						SpriteEntity eq1 = (SpriteEntity) firstActor;
						SpriteEntity eq2 = (SpriteEntity) secondActor;
						// Two disabled sprites are ordered by template tag, highest first. Any
						// other pair of sprites falls through to the position rule below.
						if (eq1.disabled && eq2.disabled) {
							return eq2.getTemplate().tag
									- eq1.getTemplate().tag;
						}
					} else if (firstActor instanceof BattleSprite
							&& secondActor instanceof BattleSprite) {
						BattleSprite ret = (BattleSprite) firstActor;
						BattleSprite skillPk = (BattleSprite) secondActor;
						int alliance1 = ret.getSkillData().group;
						int alliance2 = skillPk.getSkillData().group;
						// BattleSprites in the same group put the larger y first, then the larger
						// x.
						if (alliance1 == alliance2) {
							int respect = firstActor.y;
							int score = secondActor.y;
							if (respect == score) {
								return secondActor.x - firstActor.x;
							} else {
								return respect < score ? 1 : -1;
							}
						} else {
							int narrow = ret.getSkillData().group;
							int narrowerX = skillPk.getSkillData().group;
							// An unset group sorts as 20
							if (narrow == 0) {
								narrow = 20;
							}

							if (narrowerX == 0) {
								narrowerX = 20;
							}

							// Different groups sort ascending: groups 0 and 3 give 20 - 3 = 17, so
							// the unset group goes after group 3.
							return narrow - narrowerX;
						}
					}

					// All remaining pairs sort by y ascending, then by x descending.
					int compare = firstActor.y - secondActor.y;
					if (compare != 0) {
						return compare;
					} else {
						return secondActor.x - firstActor.x;
					}
				}
			case 2 :
				TimeWindow firstWindow = (TimeWindow) first;
				// The earliest startOffset comes first.
				return firstWindow.startOffset - ((TimeWindow) second).startOffset;
			case 3 :
				ConfigHolder firstHolder = (ConfigHolder) first;
				ConfigHolder secondHolder = (ConfigHolder) second;
				boolean secondHolderEnabled = secondHolder.enabled;
				// Enabled holders come first, and holders in the same state sort by title in
				// reverse lexicographic order.
				if (secondHolderEnabled == firstHolder.enabled) {
					result = secondHolder.title.compareTo(firstHolder.title);
				} else if (!secondHolderEnabled) {
					result = -1;
				}
				break;
			case 4 :
				NamedFlag firstFlag = (NamedFlag) first;
				NamedFlag secondFlag = (NamedFlag) second;
				byte secondType = secondFlag.type;
				byte firstType = firstFlag.type;
				// The higher type comes first. Within one type, enabled flags come before disabled
				// ones, then names sort in reverse order.
				if (secondType == firstType) {
					boolean secondFlagEnabled = secondFlag.enabled;
					if (secondFlagEnabled == firstFlag.enabled) {
						result = secondFlag.name.compareTo(firstFlag.name);
					} else if (!secondFlagEnabled) {
						result = -1;
					}
				} else {
					result = secondType - firstType;
				}
				break;
			case 5 :
				Item firstItem = (Item) first;
				Item secondItem = (Item) second;
				// The higher cardType comes first. Within one cardType, instant items come first,
				// then nextId ascending.
				if (secondItem.getDefinition().cardType == firstItem.getDefinition().cardType) {
					boolean secondInstant = secondItem.isInstant;
					boolean firstInstant = firstItem.isInstant;
					if (secondInstant == firstInstant) {
						result = firstItem.nextId - secondItem.nextId;
					} else if (firstInstant) {
						result = -1;
					}
				} else {
					result = secondItem.getDefinition().cardType
							- firstItem.getDefinition().cardType;
				}
				break;
			case 6 :
				Position firstBounds = (Position) first;
				Position secondBounds = (Position) second;
				// Requires at least one point in each Position.
				return firstBounds.points[0].x - secondBounds.points[0].x;
			case 7 :
				ItemDef firstDef = (ItemDef) first;
				ItemDef secondDef = (ItemDef) second;
				short firstValue;
				short secondValue;
				// Sorts ascending by kind, then by minValue, then by flags. The short values widen
				// to int, so the subtraction cannot overflow.
				if (firstDef.definition().kind == secondDef.definition().kind) {
					if (firstDef.definition().minValue == secondDef.definition().minValue) {
						firstValue = firstDef.definition().flags;
						secondValue = secondDef.definition().flags;
					} else {
						firstValue = firstDef.definition().minValue;
						secondValue = secondDef.definition().minValue;
					}
				} else {
					firstValue = firstDef.definition().kind;
					secondValue = secondDef.definition().kind;
				}

				return firstValue - secondValue;
			default :
				String[] firstRow = (String[]) first;
				String[] secondRow = (String[]) second;
				// Sorts ascending by the first String of each row.
				result = firstRow[0].compareTo(secondRow[0]);
		}

		return result;
	}
}
