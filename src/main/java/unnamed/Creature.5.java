package unnamed;
import java.util.Vector;

public final class Creature extends Actor {
	public boolean isSelected;
	public int posX;
	public int damage;
	public int posY;
	public Effect groupEffect;
	public boolean compactHud;
	public int moveSpeed;
	public long seed;
	public byte extraDamage;
	public byte facingX;
	public int moveDir;
	public Effect lastMoveEvent;
	public Effect activeSprite;
	public Effect mountEffect;
	public Effect headerPanel;
	public Effect blockingRule;
	public int state;
	public int timerValue;
	public boolean clipEnabled;
	public Item[] slots = new Item[16];
	public int extraIndex = -1;
	public final Vector effectList = new Vector();
	public int frameCount;

	public final Vector buildSequence(final Item[] array) {
		final Vector<SkillList> vec = new Vector<SkillList>();
		final boolean idle = isIdle();
		if (this.activeSprite == null && this.lastMoveEvent != null) {
			this.addAvatarPart(vec, idle ? 60 : ((int) this.lastMoveEvent.getTemplate().partId), 0, false);
		}
		if (this.activeSprite == null && this.headerPanel != null) {
			this.addAvatarPart(vec, this.headerPanel.getTemplate().partId, 0, false);
		}
		for (int i = 0; i < this.effectList.size(); ++i) {
			if (this.blockingRule != null && ((Effect) this.effectList.get(i)).kind == 111) {
				if (this.blockingRule.avatarPart == 11) {
					this.addAvatarPart(vec, 61, -1, this.compactHud);
				} else {
					this.addAvatarPart(vec, 61, 0, false);
				}
			} else {
				this.addAvatarPart(vec, ((Effect) this.effectList.get(i)).avatarPart, 0, false);
			}
		}
		// avatarChar falls back from type 160 to 167 to 138 and stays null when none is present.
		Effect avatarChar = this.findItemByType(160);
		if (avatarChar == null) {
			avatarChar = this.findItemByType(167);
		}
		if (avatarChar == null) {
			avatarChar = this.findItemByType(138);
		}
		int n = 0;
		// This branch needs no blocking rule, or one that does not apply while a mount is present,
		// together with a live, unexpired slot-14 building; otherwise the fallback chain below
		// picks the base part.
		if ((this.blockingRule == null || !this.blockingRule.appliesTo(this) && this.mountEffect != null) && (this.activeSprite == null || !this.isSelected) && !this.isPhaseActive() && array[14] != null && array[14].getBuildingId() > 0 && !array[14].isExpired()) {
			final int buildingId = array[14].getBuildingId();
			// When mounted on a special building or item 941, a mount body part replaces the
			// building: the first of avatarChar, effect 171 (part 120), effect 163 (part 67), then
			// 135 or 77 depending on the ";481," requirement in slot 0.
			if (this.mountEffect != null && (this.slots[14].isSpecialBuilding() || this.slots[14].itemId == 941)) {
				int n2;
				if (this.slots[0] != null && this.slots[0].requirementList.contains(";481,")) {
					n2 = 135;
				} else {
					n2 = 77;
				}
				this.addAvatarPart(vec, (avatarChar != null) ? avatarChar.avatarPart : ((this.findEffect(171) != null) ? 120 : ((this.findEffect(163) != null) ? 67 : n2)), 0, false);
			} else if (!this.isActiveState() && array[15] != null && array[15].getBuildingId() > 0) {
				this.addAvatarPart(vec, array[15].getBuildingId(), 0, false);
				// Category one and seven entries are stripped from all earlier parts so only the
				// building added next keeps them.
				for (int j = 0; j < vec.size(); ++j) {
					vec.get(j).removeCategoryOneOrSeven();
				}
				this.addAvatarPart(vec, buildingId, 0, false);
				vec.get(vec.size() - 1).keepCategoryOneOrSeven();
			} else {
				this.addAvatarPart(vec, buildingId, 0, false);
				final SkillList list = vec.get(vec.size() - 1);
				boolean b = false;
				try {
					final Vector<Short> vec2 = new Vector<Short>();
					// Scans from the last id backward and stops at the first category one or seven
					// class; if none is found, part 7 is appended as the default.
					for (int k = list.itemIds.length - 1; k >= 0; --k) {
						final int category = GameConfig2.getInstance().classDefs[list.itemIds[k]].category;
						if (category == 1 || category == 7) {
							b = true;
							break;
						}
					}
				} catch (Exception obj) {
					// a failed lookup falls through to the default part
				}
				if (!b) {
					this.addAvatarPart(vec, 7, 0, false);
				}
			}
			if (this.blockingRule != null && !this.blockingRule.appliesTo(this) && this.mountEffect != null) {
				this.addAvatarPart(vec, this.blockingRule.avatarPart, 0, false);
				vec.get(vec.size() - 1).filterUsable();
			}
		} else {
			// The chain is ordered by priority: slot 15, avatarChar (except damage 4 or 5), effect
			// 163, slot 13, slot 2, then part 2 when the HUD is not compact. Building 6 becomes 87
			// while mounted.
			if (!this.clipEnabled) {
				if (!this.isActiveState() && array[15] != null && array[15].getBuildingId() > 0) {
					n = array[15].getBuildingId();
					this.addAvatarPart(vec, n, 0, false);
				} else if (avatarChar != null && this.damage != 4 && this.damage != 5) {
					n = avatarChar.avatarPart;
					this.addAvatarPart(vec, n, 0, false);
				} else if (this.findEffect(163) != null) {
					this.addAvatarPart(vec, 67, 0, false);
				} else if (array[13] != null && array[13].getBuildingId() > 0 && this.damage != 5) {
					n = array[13].getBuildingId();
					if (n == 6 && this.mountEffect != null) {
						n = 87;
					}
					this.addAvatarPart(vec, n, 0, false);
				} else if (!GameConfig2.debugFlag && array[2] != null && !array[2].isExpired() && array[2].getBuildingId() > 0) {
					n = array[2].getBuildingId();
					if (n == 6 && this.mountEffect != null) {
						n = 87;
					}
					this.addAvatarPart(vec, n, 0, false);
				} else if (!this.compactHud) {
					this.addAvatarPart(vec, 2, 0, false);
				}
			}
			if (this.blockingRule != null) {
				this.addAvatarPart(vec, this.blockingRule.avatarPart, 0, false);
				// When the blocking rule applies while mounted, its part is reduced to usable
				// category one and seven entries before the mount body part is appended.
				if (this.blockingRule.appliesTo(this) && this.mountEffect != null) {
					final SkillList list3;
					final SkillList list2 = list3 = vec.get(vec.size() - 1);
					list2.keepCategoryOneOrSeven();
					list3.filterUsable();
					int n3;
					if (this.slots[0] != null && this.slots[0].requirementList.contains(";481,")) {
						n3 = 135;
					} else {
						n3 = 77;
					}
					this.addAvatarPart(vec, (avatarChar != null) ? avatarChar.avatarPart : ((this.findEffect(163) != null) ? 67 : n3), 0, false);
				} else if (this.compactHud) {
					vec.get(vec.size() - 1).filterUsable();
					this.addAvatarPart(vec, this.slots[0].getBuildingId(), 0, false);
				}
			} else if (!this.compactHud) {
				this.addAvatarPart(vec, 7, 0, false);
			} else {
				this.addAvatarPart(vec, this.slots[0].getBuildingId(), 0, false);
			}
		}
		boolean b2 = false;
		if (this.blockingRule != null && this.activeSprite == null && !this.isActiveState()) {
			// b2 is set by a positive frameCount or by a slot-15 item in the 896-899 or 918-921
			// ranges, a bound item while mounted, or a requirement string starting with one of
			// those ids after 427; it later suppresses the mount parts.
			if (this.frameCount > 0 || (this.slots[15] != null && (((this.slots[15].itemId >= 896 && this.slots[15].itemId <= 899) || (this.slots[15].itemId >= 918 && this.slots[15].itemId <= 921) || (this.slots[15].isBound() && this.mountEffect != null)) || this.slots[15].requirementList.startsWith("427,896") || this.slots[15].requirementList.startsWith("427,897") || this.slots[15].requirementList.startsWith("427,898") || this.slots[15].requirementList.startsWith("427,899") || this.slots[15].requirementList.startsWith("427,918") || this.slots[15].requirementList.startsWith("427,919") || this.slots[15].requirementList.startsWith("427,920") || this.slots[15].requirementList.startsWith("427,921") || this.slots[15].requirementList.startsWith("427,309")))) {
				b2 = true;
			}
			if (b2) {
				// Once b2 holds, everything built so far is discarded and the sequence restarts
				// from the blocking rule's part alone.
				vec.clear();
				this.addAvatarPart(vec, this.blockingRule.avatarPart, 0, false);
				final SkillList skillList = vec.get(vec.size() - 1);
				try {
					final Vector<Short> vec3 = new Vector<Short>();
					for (int l = skillList.itemIds.length - 1; l >= 0; --l) {
						final ClassEntry[] entries = GameConfig2.getInstance().classDefs[skillList.itemIds[l]].entries;
						short n4 = entries[0].code;
						if (n4 == 0) {
							n4 = entries[30].code;
						}
						// An entry qualifies only when its first code, or the code at index 30 if
						// the first is zero, is one of the special item ids; every other id is
						// dropped from this list.
						if (entries.length > 0 && GameConfig2.specialItemIds.contains(n4)) {
							vec3.add(Short.valueOf(skillList.itemIds[l]));
						}
					}
					// The filtered ids replace the list's array, keeping the reverse order in
					// which they were collected.
					skillList.itemIds = new short[vec3.size()];
					for (int n5 = 0; n5 < vec3.size(); ++n5) {
						skillList.itemIds[n5] = vec3.get(n5);
					}
				} catch (Exception ex2) {
					// a failed lookup leaves the list unfiltered
				}
				if (this.slots[15] != null && this.slots[15].itemId == 1089 && this.mountEffect != null) {
					this.addAvatarPart(vec, 126, 0, false);
				} else if (this.slots[15] != null && this.slots[15].itemId == 918) {
					this.addAvatarPart(vec, 94, 0, false);
				} else if (this.slots[15] != null && this.slots[15].itemId == 919) {
					this.addAvatarPart(vec, 95, 0, false);
				} else if (this.slots[15] != null && this.slots[15].itemId == 920) {
					this.addAvatarPart(vec, 96, 0, false);
				} else if (this.slots[15] != null && this.slots[15].itemId == 921) {
					this.addAvatarPart(vec, 97, 0, false);
				} else if (this.frameCount > 0) {
					// frameCount values 179 to 184 map to parts 88, 89, 90, 94, 95 and 96; any
					// other positive count adds nothing.
					if (this.frameCount == 179) {
						this.addAvatarPart(vec, 88, 0, false);
					} else if (this.frameCount == 180) {
						this.addAvatarPart(vec, 89, 0, false);
					} else if (this.frameCount == 181) {
						this.addAvatarPart(vec, 90, 0, false);
					} else if (this.frameCount == 182) {
						this.addAvatarPart(vec, 94, 0, false);
					} else if (this.frameCount == 183) {
						this.addAvatarPart(vec, 95, 0, false);
					} else if (this.frameCount == 184) {
						this.addAvatarPart(vec, 96, 0, false);
					}
				} else if (this.slots[15] != null) {
					if (this.slots[15].itemId == 896) {
						this.addAvatarPart(vec, 88, 0, false);
					} else if (this.slots[15].itemId == 897) {
						this.addAvatarPart(vec, 89, 0, false);
					} else if (this.slots[15].itemId == 898) {
						this.addAvatarPart(vec, 90, 0, false);
					} else if (this.slots[15].itemId == 899) {
						this.addAvatarPart(vec, 91, 0, false);
					} else if (this.slots[15].itemId == 1089 && this.mountEffect != null) {
						this.addAvatarPart(vec, 126, 0, false);
					} else if (this.slots[15].itemId == 309 && this.mountEffect != null) {
						this.addAvatarPart(vec, 114, 0, false);
					}
				}
			}
		}
		// A positive script override on the extra weapon adds one more part; extraIndex -1 means
		// no extra weapon.
		if (this.extraIndex >= 0 && GameConfig2.getInstance().weaponDefs[this.extraIndex].getScriptOverride() > 0) {
			this.addAvatarPart(vec, GameConfig2.getInstance().weaponDefs[this.extraIndex].getScriptOverride(), 0, false);
		}
		short b3 = -1;
		if (this.blockingRule == null && this.activeSprite == null) {
			final Effect itemByType = this.findItemByType(165);
			if (itemByType != null && !idle && this.damage != 4 && this.damage != 5 && this.mountEffect == null) {
				// While carrying a type-165 item unmounted and not idle, category one, seven and
				// twelve entries are stripped from every earlier part so the item's part supplies
				// them.
				for (int n6 = 0; n6 < vec.size(); ++n6) {
					vec.get(n6).keepNonCategoryOneOrSevenOr12();
				}
				this.addAvatarPart(vec, itemByType.avatarPart, 0, false);
			}
			if (array[14] != null && array[14].getDefinition().getScriptId() > 0 && !this.isPhaseActive()) {
				this.addAvatarPart(vec, array[14].getDefinition().getScriptId(), 0, false);
				if (GameConfig2.debugFlag) {
					final SkillList skillList2 = vec.get(vec.size() - 1);
					// When idle, the script part alone survives with its defaults; otherwise only
					// it keeps category one and seven entries.
					if (idle) {
						skillList2.keepAndAddDefaults();
						vec.clear();
						vec.add(skillList2);
					} else {
						skillList2.keepCategoryOneOrSeven();
						for (int n7 = 0; n7 < vec.size() - 1; ++n7) {
							vec.get(n7).removeCategoryOneOrSeven();
						}
					}
				}
			} else if (this.compactHud) {
				final Item item = this.slots[11];
				if (item != null && item.requirementList != null && item.requirementList.startsWith("436,")) {
					final Action[] actions = item.getActions();
					short scriptId = GameConfig2.getInstance().weaponDefs[actions[0].params[1]].baseScript;
					if (GameConfig2.getInstance().weaponDefs[actions[0].params[1]].getScriptOverride() > 0) {
						scriptId = GameConfig2.getInstance().weaponDefs[actions[0].params[1]].getScriptOverride();
					}
					final short[] array2 = ((short[][]) GameConfig2.getInstance().scriptTables[scriptId].data)[0];
					// A table with exactly one entry becomes the alternate id b3 rather than a
					// part; a longer table replaces the whole sequence with the script.
					if (array2.length == 1) {
						if (!item.isBound() || this.activeSprite == null) {
							b3 = array2[0];
						}
					} else if (array2.length > 0) {
						vec.clear();
						this.addAvatarPart(vec, scriptId, 0, false);
					}
				}
			}
		}
		// A non-empty group replaces the normal tail. With a blocking rule, existing parts keep
		// only category one and seven entries, empty ones are removed and a list starting with id
		// 240 is swapped for recipe 585. Without one, the sequence restarts from the first
		// member's recipe.
		if (this.groupEffect != null && this.groupEffect.members.size() > 0 && this.activeSprite == null) {
			int closingRecipe;
			if (this.blockingRule != null) {
				for (int n12 = vec.size() - 1; n12 >= 0; --n12) {
					final SkillList skillList6 = vec.get(n12);
					skillList6.keepCategoryOneOrSeven();
					final short[] ids = skillList6.itemIds;
					if (ids.length == 0) {
						vec.remove(n12);
					} else if (ids[0] == 240) {
						final SkillList replacement = GameConfig2.getInstance().recipes[585].withVariant(0);
						replacement.keepCategoryOneOrSeven();
						vec.set(n12, replacement);
					}
				}
				closingRecipe = 335;
			} else {
				vec.clear();
				final SkillList first = GameConfig2.getInstance().recipes[((Effect) this.groupEffect.members.get(0)).recipeIndex].withVariant(0);
				first.bindTo(this);
				vec.add(first);
				if (((Effect) this.groupEffect.members.get(0)).recipeIndex == 586) {
					closingRecipe = 337;
				} else {
					closingRecipe = 335;
				}
			}
			// Kind 102 overrides the closing recipe chosen above, so the order of these two
			// assignments matters.
			if (this.blockingRule != null && this.blockingRule.kind == 102) {
				closingRecipe = 336;
			}
			final SkillList groupList = GameConfig2.getInstance().recipes[this.groupEffect.recipeIndex].withVariant(0);
			groupList.removeCategoryOneOrSeven();
			vec.add(groupList);
			for (int n13 = 0; n13 < vec.size(); ++n13) {
				vec.get(n13).prepareOverlay();
			}
			// Recipes 588 and 589 and the closing recipe are appended after prepareOverlay has
			// run, so they are left unprepared.
			vec.add(GameConfig2.getInstance().recipes[588].withVariant(0));
			vec.add(GameConfig2.getInstance().recipes[589].withVariant(0));
			vec.add(GameConfig2.getInstance().recipes[closingRecipe].withVariant(0));
		} else if (!this.isActiveState()) {
			if (array[15] != null && array[15].getDefinition().getScriptId() > 0) {
				final short[] ids = ((short[][]) GameConfig2.getInstance().scriptTables[array[15].getDefinition().getScriptId()].data)[0];
				if (ids.length == 1) {
					if (!array[15].isBound() || this.activeSprite == null) {
						b3 = ids[0];
					}
				} else if (ids.length > 0) {
					this.addAvatarPart(vec, array[15].getDefinition().getScriptId(), 0, false);
				}
			} else if (b3 == -1) {
				if (this.findEffect(169) != null) {
					b3 = 5;
				} else if (this.findEffect(168) != null) {
					b3 = 1;
				}
			}
		}
		// While mounted, all parts lose their alternates and unusable entries unless b2 already
		// rebuilt the sequence; recipe 331 closes the sequence unless slot 15 is bound or starts
		// with "427,309".
		if (this.mountEffect != null && this.activeSprite == null) {
			final boolean b4 = array[15] != null && (array[15].isBound() || array[15].requirementList.startsWith("427,309"));
			if (!b2) {
				int n8;
				if (this.slots[0] != null && this.slots[0].requirementList.contains(";481,")) {
					n8 = 135;
				} else {
					n8 = 77;
				}
				for (int n9 = 0; n9 < vec.size(); ++n9) {
					final SkillList skillList3 = vec.get(n9);
					skillList3.filterUsable();
					skillList3.alternateIds = new short[0];
				}
				if (b4) {
					if (array[15].itemId == 1089 && this.mountEffect != null) {
						n = 126;
						this.addAvatarPart(vec, n, 0, false);
					} else if (array[15].itemId == 309 && this.mountEffect != null) {
						n = 114;
						this.addAvatarPart(vec, n, 0, false);
					}
				} else if (array[14] != null && array[14].itemId == 941) {
					// Item 941 in slot 14 strips category one and seven from the last part before
					// mount part 105 is added.
					vec.get(vec.size() - 1).removeCategoryOneOrSeven();
					n = 105;
					this.addAvatarPart(vec, n, 0, false);
				} else if ((this.activeSprite == null || !this.isSelected) && !this.isPhaseActive() && array[14] != null && array[14].getBuildingId() > 0 && !array[14].isExpired() && array[14].isSpecialBuilding()) {
					n = toMountedPart(array[14].getBuildingId());
					this.addAvatarPart(vec, n, 0, false);
				} else {
					short tileRecipe = 0;
					// If pickTileValue throws, recipe 0 is used in its place.
					try {
						tileRecipe = BinaryReader.pickTileValue(n8, this.facingX, this.isIdle());
					} catch (Exception ex) {
						// falls back to recipe 0
					}
					final SkillList skillList4 = GameConfig2.getInstance().recipes[tileRecipe].withVariant(0);
					skillList4.keepCategoryOneOrSeven();
					vec.add(skillList4);
				}
			}
			if (!b4) {
				vec.add(GameConfig2.getInstance().recipes[331].withVariant(0));
			}
		}
		final Vector vec5;
		final Vector vec4 = vec5 = new Vector();
		for (int n10 = 0; n10 < vec.size(); ++n10) {
			final SkillList skillList5 = vec.get(n10);
			final int variant = skillList5.variant;
			// collectAdjusted may change the list's variant, so the saved value is restored right
			// after; a later reuse of the same SkillList sees the variant it had before
			// flattening.
			skillList5.collectAdjusted(vec5, this.activeSprite != null);
			skillList5.variant = variant;
			// b3 stays -1 unless a one-entry script table or effect 168 or 169 set it, so the
			// alternate is added to every list only in those cases.
			if (b3 > 0) {
				skillList5.addUniqueAlternate(vec5, b3);
			}
		}
		return vec4;
	}

	public final Vector buildFromSlots() {
		return this.buildSequence(this.slots);
	}
}
