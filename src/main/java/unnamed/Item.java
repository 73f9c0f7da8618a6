/*
 * Item models one inventory or board entry. Its id indexes GameConfig2's weaponDefs table through
 * getDefinition, and it adds timing, stage, level and bonus fields plus a semicolon-separated
 * requirement string. Most predicates combine the definition's cardType with Action objects parsed
 * from requirementList by getRequirements. That method builds fresh Actions on every call, so
 * edits to them last only when written back with joinActions, as setStage does. readFrom fills the
 * fields from a Packet and uses the item's category to decide which fields follow. clone and copy
 * differ only in how they treat the attached SpriteEntity fields.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Implements Cloneable so that super.clone() in clone and copy makes a field-by-field copy instead
 * of throwing CloneNotSupportedException.
 */
public final class Item implements Cloneable {
	public boolean isInstant;
	public int itemId;
	/**
	 * A value of -1 means no expiry and is the constructors' default; isExpired compares any other
	 * value with AppUtils.serverTimeMillis.
	 */
	public long durationMs;
	public byte variant;
	public byte stage;
	public int cachedId = -1;
	public int population;
	// bonus of the item for a board or action kind (gold, health, speed...), shown by
	// ItemActionHandler.buildCommandMenu; no reader in the tree sets it
	public int bonusValue;
	public int costRatio;
	/**
	 * Holds Action texts joined by ";". When it is null or empty, getRequirements returns null, so
	 * every requirement scan below treats it as having no requirements.
	 */
	public String requirementList;
	public String extraInfo;
	public int nextId;
	public int level;
	public int stoneBonus;
	public int woodBonus;
	public int clayBonus;
	public int ironBonus;
	public int unitBonus;
	public int artifactBonus;
	public int capacity;
	// count of a worn entry (Creature.readInventory); inventory rows with none are skipped (OptionsScreen2)
	public short amount;
	public static final SortComparator DEFAULT_SLOT;

	static {
		DEFAULT_SLOT = new SortComparator(5);
	}

	/**
	 * Checks the bonuses in the fixed order wood, clay, iron, stone, artifact, unit and labels
	 * only the first positive one. Artifact maps to label index 5 and unit to index 4. When no
	 * bonus is positive the result is empty.
	 */
	public String getBonusLabel() {
		if (woodBonus > 0) {
			return Texts.bonusLabels[0];
		}
		if (clayBonus > 0) {
			return Texts.bonusLabels[1];
		}
		if (ironBonus > 0) {
			return Texts.bonusLabels[2];
		}
		if (stoneBonus > 0) {
			return Texts.bonusLabels[3];
		}
		if (artifactBonus > 0) {
			return Texts.bonusLabels[5];
		}
		if (unitBonus > 0) {
			return Texts.bonusLabels[4];
		}
		return "";
	}

	/**
	 * Uses the same priority as getBonusLabel, so with woodBonus 3 and ironBonus 5 only the wood
	 * value and its label are produced.
	 */
	public String formatBonuses() {
		StringBuilder builder;
		if (woodBonus > 0) {
			builder = new StringBuilder();
			StringUtil.appendValueTo(woodBonus, builder, " ");
			return builder.append(Texts.bonusLabels[0]).toString();
		}
		if (clayBonus > 0) {
			builder = new StringBuilder();
			StringUtil.appendValueTo(clayBonus, builder, " ");
			return builder.append(Texts.bonusLabels[1]).toString();
		}
		if (ironBonus > 0) {
			builder = new StringBuilder();
			StringUtil.appendValueTo(ironBonus, builder, " ");
			return builder.append(Texts.bonusLabels[2]).toString();
		}
		if (stoneBonus > 0) {
			builder = new StringBuilder();
			StringUtil.appendValueTo(stoneBonus, builder, " ");
			return builder.append(Texts.bonusLabels[3]).toString();
		}
		if (artifactBonus > 0) {
			builder = new StringBuilder();
			StringUtil.appendValueTo(artifactBonus, builder, " ");
			return builder.append(Texts.bonusLabels[5]).toString();
		}
		if (unitBonus > 0) {
			builder = new StringBuilder();
			StringUtil.appendValueTo(unitBonus, builder, " ");
			return builder.append(Texts.bonusLabels[4]).toString();
		}
		return "";
	}

	/**
	 * Only id 569 and ids 716 to 720 can pass. For any other id, short-circuiting skips the
	 * creature lookup and returns false.
	 */
	public static boolean meetsMinLevel(int itemId) {
		return (itemId == 569 || itemId >= 716 && itemId <= 720)
				&& Creature.getActiveCreature().getLevelFromExp() >= GameConfig2.getInstance().weaponDefs[itemId].level;
	}

	/**
	 * Worked example: 2,500,000 reaches the second branch and gives formatIntThousands(2500)
	 * followed by "K". 1,500,000,000 gives 1500 followed by "M". Anything below 1,000,000 is
	 * formatted in full.
	 */
	public static String formatCount(int count) {
		if (count >= 1000000000) {
			return new StringBuilder().append(AppUtils.formatIntThousands(count / 1000000)).append("M").toString();
		}
		if (count >= 1000000) {
			return new StringBuilder().append(AppUtils.formatIntThousands(count / 1000)).append("K").toString();
		}
		return AppUtils.formatIntThousands(count);
	}

	/**
	 * Because && binds tighter than ||, id 563 qualifies unconditionally. Other items need card
	 * type 5, 6 or 9, definition level 50 or more, and a hero requirement.
	 */
	public boolean isCultivator() {
		return (getDefinition().cardType == 6 || getDefinition().cardType == 5 || getDefinition().cardType == 9)
				&& getDefinition().level >= 50 && hasHeroRequirement() || itemId == 563;
	}

	/**
	 * Same shape as isCultivator, with card types 0, 3 and 4 and the fixed id 567.
	 */
	public boolean isTrainer() {
		return (getDefinition().cardType == 0 || getDefinition().cardType == 4 || getDefinition().cardType == 3)
				&& getDefinition().level >= 50 && hasHeroRequirement() || itemId == 567;
	}

	/**
	 * Card type 1 at definition level 50 or more with a hero requirement, or the fixed id 353 on
	 * its own.
	 */
	public boolean isTrader() {
		return getDefinition().cardType == 1 && getDefinition().level >= 50 && hasHeroRequirement()
				|| itemId == 353;
	}

	/**
	 * True as soon as any requirement Action has 148 as its first value.
	 */
	public boolean hasHeroRequirement() {
		Action actions[] = getRequirements();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (actions[i].values[0] == 148) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Blueprints, resource fields and non-troop buildings are rejected before the four fixed ids
	 * are checked. After that, any requirement entry of rarity 7 makes the item qualify.
	 */
	public boolean requiresFactory() {
		if (isBlueprint() || isResourceField()) {
			return false;
		}
		if (!isTroopBuilding()) {
			return false;
		}
		if (itemId == 609 || itemId == 624 || itemId == 639 || itemId == 654) {
			return true;
		}
		Action actions[] = getRequirements();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (actions[i].getEntry().rarity == 7) {
					return true;
				}
			}

		}
		return false;
	}

	public boolean isWallUpgradable() {
		if (isBlueprint() || isResourceField()) {
			return false;
		}
		if (isTroopBuilding()) {
			// Eligible by id range, by factory, or by a requirement card of type 2, 50 or 7
			boolean isEligible = itemId >= 923 && itemId <= 926 || requiresFactory();
			if (!isEligible) {
				Action actions[] = getRequirements();
				if (actions != null) {
					for (int i = 0; i < actions.length; i++) {
						if (actions[i].getEntry().rarity == 2 || actions[i].getEntry().rarity == 50
								|| actions[i].getEntry().rarity == 7) {
							isEligible = true;
							break;
						}
					}

				}
			}
			// requiresFactory also looks for rarity 7, so an item made eligible by the factory
			// test or by a rarity-7 entry fails this check. It then reaches the fixed id list
			// below.
			if (isEligible && !requiresFactory()) {
				return true;
			}
		}
		return itemId == 353 || itemId == 354 || itemId == 562 || itemId == 564 || itemId == 566;
	}

	/**
	 * The count defaults to the number of requirement entries for catalog items and to 0
	 * otherwise. Card type 34 and ids 185 to 187 then replace it with fixed values.
	 */
	public String formatCapacity() {
		Action actions[] = getRequirements();
		int iCapacity = isInCatalog() && actions != null ? actions.length : 0;
		if (getDefinition().cardType == 34) {
			iCapacity = 100000;
		}
		if (itemId == 185) {
			iCapacity = 50000;
		}
		if (itemId == 186) {
			iCapacity = 100000;
		}
		if (itemId == 187) {
			iCapacity = 200000;
		}
		// Instant items and items outside the catalog use the alternative label, whatever count
		// was chosen.
		if (isInCatalog() && !isInstant) {
			return new StringBuilder().append(AppUtils.formatIntThousands(iCapacity)).append(Texts.capacityLabel)
					.toString();
		} else {
			return new StringBuilder().append(AppUtils.formatIntThousands(iCapacity)).append(Texts.altCapacityLabel)
					.toString();
		}
	}

	/**
	 * For card type 13, counts requirements whose first value lies in 53 to 62 and whose second
	 * value equals getSecondValue(). A second match returns false; fewer than two returns true.
	 * When there are no requirements the method falls through to false.
	 */
	public boolean isRallyPoint() {
		if (itemId == 160) {
			return true;
		}
		if (getDefinition().cardType == 13) {
			Action actions[] = getRequirements();
			if (actions != null) {
				int iRallyPointExists = 0;
				for (int i = 0; i < actions.length; i++) {
					Action action = actions[i];
					// The increment runs only after both comparisons succeed, so non-matching
					// entries never advance the count.
					if (action.values[0] >= 53 && action.values[0] <= 62 && action.values[1] == action.getSecondValue()
							&& ++iRallyPointExists == 2) {
						return false;
					}
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the id alone, with no definition lookup, so it works even when getDefinition would
	 * return null.
	 */
	public boolean isTrainingBuilding() {
		return itemId >= 5 && itemId <= 11 || itemId == 231 || itemId == 176 || itemId == 160 || itemId == 161
				|| itemId == 169 || itemId == 170 || itemId == 156 || itemId == 157 || itemId == 158 || itemId == 159
				|| itemId == 162 || itemId == 823 || itemId == 166 || itemId == 168 || itemId == 182 || itemId == 183
				|| itemId == 184 || itemId == 177;
	}

	/**
	 * True when any requirement's first value is 159, 163, 164 or 165.
	 */
	public boolean hasSpecialRequirement() {
		Action actions[] = getRequirements();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				int iAction = actions[i].values[0];
				if (iAction == 165 || iAction == 164 || iAction == 163 || iAction == 159) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Only card type 14 is considered, and it needs a requirement entry whose rarity is also 14.
	 */
	public boolean hasCityRequirement() {
		if (getDefinition().cardType == 14) {
			Action actions[] = getRequirements();
			if (actions != null) {
				for (int i = 0; i < actions.length; i++) {
					if (actions[i].getEntry().rarity == 14) {
						return true;
					}
				}

			}
		}
		return false;
	}

	public boolean isCivilian() {
		return getDefinition().cardType == 0 || getDefinition().cardType == 2 || getDefinition().cardType == 4
				|| getDefinition().cardType == 6 || getDefinition().cardType == 8;
	}

	/**
	 * Combines card types 0 to 9 and adds type 1 through isMainBuilding, which excludes
	 * blueprints.
	 */
	public boolean isTroopBuilding() {
		return isCivilian() || isMilitary() || isMainBuilding();
	}

	public boolean isStoneSite() {
		return itemId == 309 || itemId == 1089;
	}

	/**
	 * The comparison is strict, so an item whose time equals the current server time does not yet
	 * count as expired.
	 */
	public boolean isExpired() {
		long iCurrentTime = AppUtils.serverTimeMillis();
		return durationMs != -1L && durationMs < iCurrentTime;
	}

	// Minimal: a timed object is ready once its time has passed (GameClient's quest objects for
	// Drawable2, Creature's slot 15 in drawSprites); other conditions are not known.
	public boolean isReady() {
		return isExpired();
	}

	// Minimal: which items a creature's partner also carries (Creature.update) is not known; none
	// are shared.
	public boolean isShared() {
		return false;
	}

	/**
	 * Ids 1037 to 1044 are rejected before the card type test, even if their type is 32, 35 or 36.
	 * A troop building passes on its first base requirement; with no requirements it is not ready.
	 */
	public boolean isSiegeReady() {
		if (itemId >= 1037 && itemId <= 1044) {
			return false;
		}
		if (getDefinition().cardType == 35 || getDefinition().cardType == 36 || getDefinition().cardType == 32) {
			return true;
		}
		if (isTroopBuilding()) {
			Action actions[] = getRequirements();
			if (actions != null) {
				for (int i = 0; i < actions.length; i++) {
					if (actions[i].isBase()) {
						return true;
					}
				}

				return false;
			}
		}
		return false;
	}

	/**
	 * Resource fields are types 0, 3, 5, 7, 9 and 11. Excluding them leaves only types 1, 2, 4, 6,
	 * 8 and 25 as land tiles.
	 */
	public boolean isLandTile() {
		return !isBlueprint() && !isResourceField()
				&& ((getDefinition().cardType >= 0 && getDefinition().cardType <= 9) || getDefinition().cardType == 25);
	}

	public boolean isResourceField() {
		return getDefinition().cardType == 0 || getDefinition().cardType == 3 || getDefinition().cardType == 5
				|| getDefinition().cardType == 7 || getDefinition().cardType == 9 || getDefinition().cardType == 11;
	}

	/**
	 * Like isLandTile but without type 25, and stage must be at least 1. Stage 0 never qualifies.
	 */
	public boolean isUpgradableField() {
		return !isBlueprint() && !isResourceField()
				&& (getDefinition().cardType >= 0 && getDefinition().cardType <= 9 && stage > 0);
	}

	/**
	 * Returns true by default. Only the listed card types and ids 162, 823 and 176 return false,
	 * and ids 1037 to 1044 are accepted before the type test.
	 */
	public boolean isHeroItem() {
		boolean isHero = itemId >= 1037 && itemId <= 1044;
		if (isHero) {
			return true;
		}
		if (getDefinition().cardType == 21 || getDefinition().cardType == 32 || getDefinition().cardType == 35
				|| getDefinition().cardType == 36 || getDefinition().cardType == 98 || getDefinition().cardType == 25
				|| itemId == 162 || itemId == 823 || itemId == 176) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isTreasury() {
		return getDefinition().cardType == 21;
	}

	public boolean isMainBuilding() {
		return getDefinition().cardType == 1 && isBlueprint() == false;
	}

	/**
	 * Mirrors the counting in isRallyPoint, but a second match whose value is below 16000 returns
	 * true. Any exception, such as a null definition, is swallowed and the result falls back to id
	 * 685.
	 */
	public boolean isCastle() {
		try {
			if (getDefinition().cardType == 13) {
				Action actions[] = getRequirements();
				if (actions != null) {
					int iBuildingRequirements = 0;
					for (int i = 0; i < actions.length; i++) {
						Action action = actions[i];
						if (action.values[0] >= 53 && action.values[0] <= 62 && action.values[1] == action.getSecondValue()
								&& actions[i].getSecondValue() < 16000) {
							iBuildingRequirements++;
							if (iBuildingRequirements == 2) {
								return true;
							}
						}
					}

				}
			}
		} catch (Exception e) {
		}
		return itemId == 685;
	}

	/**
	 * For card type 11, the first requirement with value 128, a matching second value and that
	 * value below 16000 makes it a brewery. Exceptions fall back to id 310.
	 */
	public boolean isBrewery() {
		try {
			if (getDefinition().cardType == 11) {
				Action actions[] = getRequirements();
				if (actions != null) {
					for (int i = 0; i < actions.length; i++) {
						Action action = actions[i];
						if (action.values[0] == 128 && action.values[1] == action.getSecondValue()
								&& actions[i].getSecondValue() < 16000) {
							return true;
						}
					}

				}
			}
		} catch (Exception e) {
		}
		return itemId == 310;
	}

	/**
	 * Accepts card types 1 to 9, excluding blueprints. Stage must be below 14, or below 15 for
	 * factory items, so stage 14 passes only when requiresFactory holds.
	 */
	public boolean isUpgradable() {
		return !isBlueprint() && getDefinition().cardType != 0 && getDefinition().cardType >= 0
				&& getDefinition().cardType <= 9 && (stage < 14 || requiresFactory() && stage < 15);
	}

	public boolean isMilitary() {
		return getDefinition().cardType == 3 || getDefinition().cardType == 5 || getDefinition().cardType == 7
				|| getDefinition().cardType == 9;
	}

	public boolean isFortification() {
		return itemId == 168 || meetsMinLevel(itemId);
	}

	public boolean isStable() {
		return getDefinition().cardType == 12 && stage < 16 || itemId == 683;
	}

	public boolean isSpecialBuilding() {
		return itemId == 430 || itemId == 377 || itemId == 520 || itemId == 525 || itemId == 922 || itemId == 960;
	}

	/**
	 * Counts requirements with first value 298 and a second value of 5 or more. Three or more such
	 * entries block further building.
	 */
	public boolean canBuildMore() {
		if (isBlueprint() || isResourceField() || !isTroopBuilding()) {
			return false;
		}
		Action actions[] = getRequirements();
		if (actions != null) {
			int iHeroRequirements = 0;
			for (int i = 0; i < actions.length; i++) {
				Action action = actions[i];
				if (action.values[0] == 298 && action.getSecondValue() >= 5) {
					iHeroRequirements++;
				}
			}

			if (iHeroRequirements >= 3) {
				return false;
			}
		}
		return true;
	}

	// the items that the sell window (InventoryScreen4, an InventoryScreen3) takes: those its bag tab
	// lists (InventoryScreen4.applyCells)
	public boolean canRepackage() {
		// The two accepted ranges are inclusive: 171 to 173 and 355 to 363.
		return itemId >= 171 && itemId <= 173 || itemId >= 355 && itemId <= 363;
	}

	public boolean isBlueprint() {
		return itemId >= 799 && itemId <= 806;
	}

	/**
	 * Scans bundleDefs linearly on every call for a value equal to the card type. Other predicates
	 * call it repeatedly, and each call repeats the scan.
	 */
	public boolean isInCatalog() {
		if (isBlueprint()) {
			return false;
		}
		for (int i = 0; i < GameConfig2.getInstance().bundleDefs.length; i++) {
			if (GameConfig2.getInstance().bundleDefs[i].value == getDefinition().cardType) {
				return true;
			}
		}

		return false;
	}

	public int getBuildingId() {
		// This is a substring test. It needs ";481," inside the string, so an entry at the very
		// start of requirementList never matches.
		if (requirementList.contains(";481,")) {
			return 135;
		}
		int iIcon = getDefinition().getEffectIds();
		return iIcon;
	}

	/**
	 * Follows the same priority as getBonusLabel and returns a negative code per bonus kind, or 0
	 * when none is positive.
	 */
	public int getBonusId() {
		if (woodBonus > 0) {
			return -3;
		}
		if (clayBonus > 0) {
			return -4;
		}
		if (ironBonus > 0) {
			return -5;
		}
		if (stoneBonus > 0) {
			return -6;
		}
		if (artifactBonus > 0) {
			return -32;
		}
		if (unitBonus > 0) {
			return -9;
		}
		return 0;
	}

	/**
	 * Requires a troop building that is neither a blueprint nor a resource field, and any
	 * requirement for which isBonusAction holds.
	 */
	public boolean hasPriceIcon() {
		if (isBlueprint() || isResourceField()) {
			return false;
		}
		if (!isTroopBuilding()) {
			return false;
		}
		Action actions[] = getRequirements();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (actions[i].isBonusAction()) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Follows the bonus priority but skips artifactBonus, so an item with only an artifact bonus
	 * returns 0.
	 */
	public int getEffectiveLevel() {
		if (woodBonus > 0) {
			return woodBonus;
		}
		if (clayBonus > 0) {
			return clayBonus;
		}
		if (ironBonus > 0) {
			return ironBonus;
		}
		if (stoneBonus > 0) {
			return stoneBonus;
		}
		if (unitBonus > 0) {
			return unitBonus;
		} else {
			return 0;
		}
	}

	public short getIconId() {
		// During the trial period, card types and id ranges map to fixed icons. Levels outside the
		// multiples of 5 from 5 to 55 fall out of the switch and continue with the checks below.
		if (GameConfig2.isTrialPeriod()) {
			if (getDefinition().cardType == 0) {
				return (short) (getDefinition().manaCost + 67);
			}
			if (getDefinition().cardType == 2 || getDefinition().cardType == 3) {
				return 735;
			}
			if (getDefinition().cardType == 6 || getDefinition().cardType == 7) {
				return 736;
			}
			if (getDefinition().cardType == 11) {
				return 450;
			}
			if (getDefinition().cardType == 15) {
				return 449;
			}
			if (getDefinition().cardType == 14) {
				return 451;
			}
			if (itemId >= 771 && itemId <= 790 || itemId == 1002) {
				return 102;
			}
			if (itemId >= 727 && itemId <= 770 || itemId >= 1008 && itemId <= 1018) {
				switch (getDefinition().level) {
				case 5:
					return (short) (getDefinition().manaCost + 729);

				case 10:
					return 390;

				case 15:
					return 760;

				case 20:
					return 759;

				case 25:
					return 761;

				case 30:
					return 391;

				case 35:
					return 762;

				case 40:
					return 392;

				case 45:
					return 763;

				case 50:
					return 393;

				case 55:
					return 764;
				}
			}
		}
		// Uses the same ";481," test as getBuildingId. Five ids have their own icons, and every
		// other match gets 859.
		if (requirementList.contains(";481,")) {
			switch (itemId) {
			case 871:
				return 848;

			case 872:
				return 985;

			case 873:
				return 986;

			case 874:
				return 987;

			case 1111:
				return 1066;
			}
			return 859;
		}
		// Without a special case, the definition's price is cast to short and used as the icon id.
		int iIcon = getDefinition().price;
		return (short) iIcon;
	}

	/**
	 * Returns the second value of the first requirement whose first value is 298, or 0 when there
	 * is none.
	 */
	public int getRequiredLevel() {
		Action actions[] = getRequirements();
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				Action action = actions[i];
				if (action.values[0] == 298) {
					return action.getSecondValue();
				}
			}

		}
		return 0;
	}

	public String formatRemainingTime() {
		if (durationMs == -1L) {
			return Texts.noExpiryLabel;
		} else {
			return AppUtils.formatDateSlash(durationMs);
		}
	}

	/**
	 * Divides by the largest threshold the duration reaches and appends the unit label of that
	 * tier, index 0 for the largest down to 5. For example, 90000 is below the hour threshold but
	 * at least 60000, so it yields "1 " plus label 4.
	 */
	public String formatDuration() {
		if (durationMs >= 0x9a7ec800L) {
			return (new StringBuilder()).append(durationMs / 0x9a7ec800L).append(" ").toString() + Texts.timeUnitLabels[0];
		}
		if (durationMs >= 0x240c8400L) {
			return (new StringBuilder()).append(durationMs / 0x240c8400L).append(" ").toString() + Texts.timeUnitLabels[1];
		}
		if (durationMs >= 0x5265c00L) {
			return (new StringBuilder()).append(durationMs / 0x5265c00L).append(" ").toString() + Texts.timeUnitLabels[2];
		}
		if (durationMs >= 0x36ee80L) {
			return (new StringBuilder()).append(durationMs / 0x36ee80L).append(" ").toString() + Texts.timeUnitLabels[3];
		}
		if (durationMs >= 60000L) {
			return (new StringBuilder()).append(durationMs / 60000L).append(" ").toString() + Texts.timeUnitLabels[4];
		} else {
			return (new StringBuilder()).append(durationMs / 1000L).append(" ").toString() + Texts.timeUnitLabels[5];
		}
	}

	/**
	 * For id 190 the level is divided by ten, so 37 shows as 3. For id 826 it shows one less,
	 * floored at 0. Every other id shows at least 1.
	 */
	public int getDisplayLevel() {
		if (itemId == 190) {
			return level / 10;
		}
		if (itemId == 826) {
			if (level < 1) {
				return 0;
			} else {
				return level - 1;
			}
		}
		if (level < 1) {
			return 1;
		} else {
			return level;
		}
	}

	public void setLevel(int iLevel) {
		if (iLevel < 1) {
			level = 1;
		}
		level = iLevel;
	}

	/**
	 * Walks one stage at a time. Reaching stage j adds parseIds()[j-1] of each non-rarity-8 entry
	 * to that Action's second value, and lowering subtracts the same amounts. For example, going
	 * from stage 1 to 3 with costs [5, 10, 20] adds 10 and then 20.
	 */
	public void setStage(int iNewStage) {
		Action actions[] = getRequirements();
		if (actions != null) {
			if (iNewStage >= stage) {
				for (int j = stage + 1; j <= iNewStage; j++) {
					for (int i = 0; i < actions.length; i++) {
						if (actions[i].getEntry().rarity != 8) {
							int iCost[] = actions[i].getEntry().parseIds();
							// Steps past the end of an entry's cost array leave that entry's value
							// unchanged.
							if (j <= iCost.length) {
								Action _tmp = actions[i];
								_tmp.values[1] += iCost[j - 1];
							}
						}
					}

				}

			} else {
				for (int j = stage; j > iNewStage; j--) {
					for (int i = 0; i < actions.length; i++) {
						if (actions[i].getEntry().rarity != 8) {
							int iCost[] = actions[i].getEntry().parseIds();
							if (j <= iCost.length) {
								Action _tmp1 = actions[i];
								_tmp1.values[1] -= iCost[j - 1];
							}
						}
					}

				}

			}
		}
		// The parsed Actions are copies, so the new values last only because they are joined back
		// into requirementList. With no requirements, the stage is still set and the list becomes
		// empty.
		stage = (byte) iNewStage;
		requirementList = joinActions(actions);
	}

	/**
	 * Stages above 14 show stage minus 7 with the full suffix, so 16 shows 9. Odd stages show half
	 * with the half suffix, so 5 shows 2; even stages show half with the full suffix, so 6 shows
	 * 3.
	 */
	public String formatStage() {
		if (stage > 14) {
			return new StringBuilder().append(stage - 7).append(Texts.stageSuffix).toString();
		}
		if (stage % 2 != 0) {
			return new StringBuilder().append(stage / 2).append(Texts.halfStageSuffix).toString();
		} else {
			return new StringBuilder().append(stage / 2).append(Texts.stageSuffix).toString();
		}
	}

	public void updateInstantFlag() {
		// Recomputes the flag from the id alone and overwrites any value read by readFrom or set
		// by a constructor.
		isInstant = itemId == 529 || itemId == 461 || itemId == 466 || itemId == 959
				|| itemId >= 1025 && itemId <= 1036;
	}

	public Action[] getRequirements() {
		// Builds new Action objects on each call, so callers can change them freely without
		// touching the stored text.
		if (requirementList != null && requirementList.length() > 0) {
			String splitStack[] = AppUtils.splitString(requirementList, ";");
			Action splitContent[] = new Action[splitStack.length];
			for (int i = 0; i < splitStack.length; i++) {
				splitContent[i] = new Action(splitStack[i]);
			}

			return splitContent;
		} else {
			return null;
		}
	}

	public Item(int iItemId) {
		cachedId = -1;
		durationMs = -1L;
		requirementList = "";
		extraInfo = "";
		itemId = iItemId;
	}

	/**
	 * Stores the id through a short cast, matching the width that readFrom reads with readShort2.
	 */
	public Item(int iItemId, boolean isInstant) {
		cachedId = -1;
		durationMs = -1L;
		requirementList = "";
		extraInfo = "";
		itemId = (short) iItemId;
		this.isInstant = isInstant;
	}

	/**
	 * Marks the item instant and assigns the level directly without going through setLevel.
	 */
	public Item(int iItemId, int iLevel) {
		cachedId = -1;
		durationMs = -1L;
		requirementList = "";
		extraInfo = "";
		itemId = (short) iItemId;
		isInstant = true;
		level = iLevel;
	}

	public Item() {
		cachedId = -1;
		durationMs = -1L;
		requirementList = "";
		extraInfo = "";
	}

	/**
	 * Every element must be an Action, otherwise the cast throws ClassCastException.
	 */
	public static String joinRequirementList(Vector vActions) {
		Action actions[] = new Action[vActions.size()];
		for (int i = 0; i < actions.length; i++) {
			actions[i] = (Action) vActions.get(i);
		}

		return joinActions(actions);
	}

	/**
	 * Fields must be read in exactly this order. itemId comes first because isInCatalog and
	 * getDefinition depend on it, and a negative id stops reading, leaving the other fields as
	 * they were.
	 */
	public void readFrom(Packet packet) {
		BinaryReader reader = packet.input;
		itemId = reader.readShort2();
		if (itemId < 0) {
			return;
		}
		isInstant = reader.readBoolean2();
		durationMs = reader.readLong2();
		// Catalog items and blueprints carry variant, stage and two strings; all other items carry
		// a level instead.
		if (isInCatalog() || isBlueprint()) {
			variant = reader.readByte2();
			stage = reader.readByte2();
			requirementList = reader.readPackedString();
			extraInfo = reader.readPackedString();
		} else {
			setLevel(reader.readInt2());
		}
		// For card types 35, 36, 37 and 99, a further string follows and replaces any
		// requirementList read above.
		if (getDefinition().cardType == 99 || getDefinition().cardType == 35 || getDefinition().cardType == 36
				|| getDefinition().cardType == 37) {
			requirementList = reader.readPackedString();
		}
		nextId = reader.readShort2();
	}

	@Override
	public final Item clone() {
		Item object;
		try {
			object = (Item) super.clone();
			object.primarySubItem = null;
			object.secondarySubItem = null;
		} catch (Exception e) {
			Random random = AppUtils.random;
			return null;
		}
		return object;
	}

	/**
	 * Unlike clone, gives the copy its own clones of the primary and secondary sprites.
	 * tertiarySubItem is still the same object.
	 */
	public Item copy() {
		Item copy;
		try {
			copy = (Item) super.clone();
			if (primarySubItem != null) {
				copy.primarySubItem = primarySubItem.clone();
			}
			if (secondarySubItem != null) {
				copy.secondarySubItem = secondarySubItem.clone();
			}
		} catch (Exception e) {
			return null;
		}
		return copy;
	}

	/**
	 * Places ";" between entries with none trailing, so getRequirements can split the result back
	 * apart. A null or empty array gives an empty string.
	 */
	public static String joinActions(Action actions[]) {
		String result = "";
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				result = StringHelper.newBuilder(result).append(actions[i].toText()).toString();
				if (i < actions.length - 1) {
					result = StringUtil.concatWith(result, ";");
				}
			}

		}
		return result;
	}

	/**
	 * Returns null for negative ids, and for ids outside weaponDefs because the index exception is
	 * caught. Most callers dereference the result directly.
	 */
	public Card getDefinition() {
		try {
			if (itemId >= 0) {
				return GameConfig2.getInstance().weaponDefs[itemId];
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
		return null;
	}

	public SpriteEntity primarySubItem;
	public SpriteEntity secondarySubItem;
	public SpriteEntity tertiarySubItem;
	public int catalogTypeId;
}
