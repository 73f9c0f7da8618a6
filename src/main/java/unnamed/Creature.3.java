package unnamed;
import java.util.Random;
import java.util.Vector;

/**
 * A world actor with equipment slots, effects, buff labels and its own
 * sprite rendering.
 */
public final class Creature extends Actor {


	// ******************** FIELDS ********************
	public byte defaultLevel;

	public int health;
	public int maxHealth;

	public int damage;
	public int attackPower;
	public short armor;
	public short armorValue;
	public short armorValue2;

	public int pageCount;

	public int instanceFlag;

	public byte ammo;

	public short level2;

	public byte colorTier;

	public Item[] slots = new Item[16];
	public Item[] inventoryE = new Item[10];

	/** Recipe index; 0 selects the default weapon recipe. */
	public int classIndex;

	public int classSubtype;

	public boolean charging;

	public byte tier;

	/** Switches the idle frame to 36 or 37 depending on swimming. */
	public boolean swimFrames;

	public boolean blueTint;

	public boolean orangeTint;

	public boolean glowing;

	public boolean shieldActive;

	public boolean purpleTint;

	public boolean redTint;

	public boolean hasBuff;

	public boolean hasLoot;

	public int nameId;

	public short baseSpeed;

	public ItemDef currentSpell;

	public int animFrame = -1;

	public int emitCode;

	public boolean dead;

	public byte cooldownTimer = -1;

	public int cooldown;

	public int cooldown2;

	public Item[] effects;
	public Item[] activeEffects;

	public Effect mainEffect;

	public boolean active;

	public Move currentMove;

	public Behavior behavior;

	public PendingMove interactTarget;

	public final SpawnerEntity marker = new SpawnerEntity(83, x, y, -1);

	public final Vector eventQueue = new Vector<>();
	public final Vector actionList = new Vector<>();
	public final Vector queuedItems = new Vector<>();
	public final Vector blockedCells = new Vector<>();
	public final Vector eventQueue2 = new Vector<>();

	public Entry[] entries = new Entry[0];

	public final OverlayEntity overlay = new OverlayEntity(442, 0, 0, -1);

	public final void addWeaponSprites() {
		if (hasActiveTarget()) {
			// Any positive classIndex takes its own recipe at variant 0; 0 or below falls back to
			// recipe 760 with a variant chosen by the held weapon.
			if (classIndex > 0) {
				GameConfig2.getInstance().recipes[classIndex].withVariant(0).collectAdjusted(blockedCells, false);
			} else {
				Item item = slots[10];
				int i2;
				// A null weapon slot uses variant 0; a non-null one must have classRequirement
				// between 10 and 21, or the table lookup throws.
				if (item != null) {
					// variant offset per weapon class, starting at class 10
					i2 = (new int[]{-2, -159, -5, -20, 0, 25, 70, 71, -112, -107, -71, -60})[item.getDefinition().classRequirement - 10];
				} else
					i2 = 0;
				GameConfig2.getInstance().recipes[760].withVariant(i2).collectAdjusted(blockedCells, false);
			}
		}
	}

	public long lastPollTime;

	public int pressTime;

	public int extraIndex;

	public short animState;

	public boolean highlighted;

	/** Frames left of the squashed hit animation. */
	public int hitFlashTimer = 0;


	// ******************** METHODS ********************

	public final void requestRedraw() {
		if (isLocalPlayer()) {
			GameClient.current().cleanupDone = true;
		}
	}

	public final int snapToGrid(int i) {
		emitCode = i;
		// Rounds up to the next multiple of 9 and records the raw value in emitCode first.
		// Example: 20 gives 27, 18 stays 18, 0 stays 0.
		int i2 = i % 9;
		i = i / 9 * 9;
		// Negative input rounds toward zero, since Java's % and / truncate: -5 gives 0 + 9 = 9.
		return i2 != 0 ? i + 9 : i;
	}

	/**
	 * Sets the position unless the held item blocks the move.
	 */
	@Override
	public final void moveTo(Position pos) {
		// The position and defaultLevel change together or not at all; a blocked move leaves both
		// untouched.
		if (!hasBlockingItem(false, false)) {
			super.moveTo(pos);
			// Read after super.moveTo, so it takes the moveLevel that call leaves.
			this.defaultLevel = this.moveLevel;
		}
	}

	public final void resetState() {
		// With a behavior attached the state becomes 3 and the current move is kept; without one
		// the move is always dropped.
		if (behavior != null) {
			state = 3;
			requestRedraw();
		} else {
			// State is reset to 0 only when nameId is positive; otherwise the previous state
			// stays.
			if (nameId > 0) {
				state = 0;
			}
			currentMove = null;
		}
	}

	/** Moves the position to the nearest cell, searching outward in rings, that isBlockedAt accepts. */
	public final void blockTile(Position pos) {
		// Each ring tries right, left, down, up, then the four diagonals, so a straight step wins
		// over a diagonal at the same distance. After 499 rings with no hit, pos is left
		// unchanged.
		for (int i = 1; i < 500; i++) {
			try {
				if (isBlockedAt(pos.x + i, pos.y)) {
					pos.setXY(pos.x + i, pos.y);
					return;
				}
				if (isBlockedAt(pos.x - i, pos.y)) {
					pos.setXY(pos.x - i, pos.y);
					return;
				}
				if (isBlockedAt(pos.x, pos.y + i)) {
					pos.setXY(pos.x, pos.y + i);
					return;
				}
				if (isBlockedAt(pos.x, pos.y - i)) {
					pos.setXY(pos.x, pos.y - i);
					return;
				}
				if (isBlockedAt(pos.x + i, pos.y - i)) {
					pos.setXY(pos.x + i, pos.y - i);
					return;
				}
				if (isBlockedAt(pos.x + i, pos.y + i)) {
					pos.setXY(pos.x + i, pos.y + i);
					return;
				}
				if (isBlockedAt(pos.x - i, pos.y - i)) {
					pos.setXY(pos.x - i, pos.y - i);
					return;
				}
				if (isBlockedAt(pos.x - i, pos.y + i)) {
					pos.setXY(pos.x - i, pos.y + i);
					return;
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Add this creature's sprites to the draw list.
	 */
	public final void addToDrawList(Vector items, int animFrm) {
		addAvatarPart(items, animFrm, 0, false);
	}

	public final boolean hasShield() {
		for (int j = 0; j < this.eventQueue.size(); j++) {
			Effect effect = (Effect) this.eventQueue.get(j);
			if (effect.getEffectDef().kind == 117)
				return true;
		}
		return false;
	}

	/**
	 * Draw the buff or status label above the creature and return the label's y.
	 */
	public final int drawBuffs(Canvas2 g, int i2, int i3) {
		SpawnerEntity levelBuff = null, levelBuff2 = null;
		Vector v = this.eventQueue2;
		// Only the first entry of type 84 or 85 counts; the loop stops at whichever comes first.
		for (int idx = 0; idx < v.size(); idx++) {
			SpawnerEntity ac = (SpawnerEntity) v.elementAt(idx);
			if (ac.typeId == 84) {
				levelBuff2 = ac;
				break;
			} else if (ac.typeId == 85) {
				levelBuff = ac;
				break;
			}
		}
		TextRenderer textRenderer = null;
		// The label rises as cycleTick falls: above 24 it sits 15 above i3, above 19 it sits 10
		// above, above 14 it sits 5 above, and at 14 or below nothing is drawn.
		if (levelBuff != null) {
			byte tim = levelBuff.cycleTick;

			if (tim > 24) {
				textRenderer = TextRenderer.extraRenderers[0];
				TextRenderer.drawJittered(textRenderer, g, Labels.primaryLabel, i2, i3 - 15, -1, -6817632);

			} else if (tim > 19) {
				textRenderer = TextRenderer.extraRenderers[0];
				TextRenderer.drawJittered(textRenderer, g, Labels.primaryLabel, i2, i3 - 10, -1, -6817632);

			} else if (tim > 14) {
				textRenderer = TextRenderer.extraRenderers[0];
				TextRenderer.drawJittered(textRenderer, g, Labels.primaryLabel, i2, i3 - 5, -1, -6817632);
			}
		} else if (levelBuff2 != null) {
			byte tim = levelBuff2.cycleTick;
			if (tim > 24) {
				textRenderer = TextRenderer.extraRenderers[0];
				TextRenderer.drawJittered(textRenderer, g, Labels.levelPrefix + " " + getLevelFromExp(), i2, i3 - 15, -1, -16711681);

			} else if (tim > 19) {
				textRenderer = TextRenderer.extraRenderers[0];
				TextRenderer.drawJittered(textRenderer, g, Labels.levelPrefix + " " + getLevelFromExp(), i2, i3 - 10, -1, -16711681);

			} else if (tim > 14) {
				textRenderer = TextRenderer.extraRenderers[0];
				TextRenderer.drawJittered(textRenderer, g, Labels.levelPrefix + " " + getLevelFromExp(), i2, i3 - 5, -1, -16711681);
			}
		} else {
			// The tier label only shows when no level buff entry was found; with colorTier 0 the
			// shield, tier and ammo labels are checked in that order and only one is drawn.
			if (colorTier == 0) {
				if (shieldActive) {
					textRenderer = TextRenderer.extraRenderers[1];
					TextRenderer.drawWaveSimple(textRenderer, g, Labels.shieldLabel, i2, i3 - 16, 2, -1, 4, 1);
				} else if (tier == 1) {
					textRenderer = TextRenderer.extraRenderers[1];
					TextRenderer.drawWaveSimple(textRenderer, g, Labels.tierOneLabel, i2, i3 - 16, 2, -1, 4, 1);
				} else if (ammo > 0) {
					textRenderer = TextRenderer.extraRenderers[1];
					TextRenderer.drawWaveSimple(textRenderer, g, Labels.ammoLabel, i2, i3 - 16, 2, -1, 4, 1);
				}

			} else if (colorTier == 1) {
				textRenderer = TextRenderer.extraRenderers[1];
				TextRenderer.drawJittered(textRenderer, g, Labels.typeOneLabel, i2, i3 - 16, -1, -2560);

			} else if (colorTier == 2) {
				textRenderer = TextRenderer.extraRenderers[1];
				TextRenderer.drawJittered(textRenderer, g, Labels.typeTwoLabel, i2, i3 - 16, -1, -2560);

			} else if (colorTier == 3) {
				textRenderer = TextRenderer.extraRenderers[1];
				TextRenderer.drawJittered(textRenderer, g, Labels.typeThreeLabel, i2, i3 - 16, -1, -2560);
			}
		}
		// Returns i3 - 16 whether or not a label was drawn.
		return i3 - 16;
	}

	/**
	 * Health formatted for display.
	 */
	@Override
	public final String getName2() {
		return AppUtils.formatIntThousands(health);
	}

	/**
	 * Find the effect item with the given ID, or null.
	 */
	public final Item findEffect(int itemId) {
		Item item = null;
		// Null slots are skipped; effects itself must be non-null.
		for (int i2 = 0; i2 < effects.length; i2++)
			if ((item = effects[i2]) != null && item.itemId == itemId) {
				return item;
			}
		return null;
	}

	public final boolean canStepNorthWest() {
		// While the current slot handler's kind is 20, the step is fixed at 10 instead of
		// baseSpeed.
		short speed = GameClient.current().currentSlotHandler().kind == 20 ? (short)10 : baseSpeed;
		return this.tryMoveTo(x - speed, y - speed, (byte) 3);
	}

	public final boolean canStepNorthEast() {
		short speed = GameClient.current().currentSlotHandler().kind == 20 ? (short)10 : baseSpeed;
		return this.tryMoveTo(x + speed, y - speed, (byte) 2);
	}

	public final void claimTile(Actor target, ItemDef itemDef) {
		try {
			// Only the local player sends; a null target sends -1 as the object id, and only for
			// fixed item definitions.
			if (isLocalPlayer()) {
				if (target != null) {
					if (target instanceof Creature) {
						NetworkClient.getInstance().sendIntValue(itemDef.stack, target.objectId);
					} else {
						NetworkClient.getInstance().sendValueUpdateA(itemDef.stack, target.objectId);
					}
				} else if (itemDef.isFixed()) {
					NetworkClient.getInstance().sendValueUpdateA(itemDef.stack, -1);
				}
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	public final void tryCollectItem() {
		// Pushed at most once, since the screen stack is checked first; the cheat setting is saved
		// into hasBuff before cheats are turned off.
		if (!GameClient.current().screenStack.contains(ActionScreen.instance) && GameClient.current().canAcceptInvite() && GameConfig.getInstance().settingsBytes[8] != 0) {
			GameClient.current().pushScreen(new ActionScreen(GameClient.current()));
			this.hasBuff = GameConfig.getInstance().cheatsEnabled;
			GameConfig.getInstance().setCheats(false);
		}
	}

	public final void attachTo(Actor actor) {
		interactTarget = new PendingMove(actor, currentSpell);
		GameClient.current().pendingList.add(new SpawnerEntity(337, x, y, 3));
		if (this.isLocalPlayer()) {
			GameClient.current().currentChannel = actor;
			GameClient.current().pendingSwitch = 100;
		}
	}

	public final boolean isActive() {
		return active;
	}

	public final void render(Canvas2 canvas) {
		int animFrameLoc = animState;
		// In state 2 with a target on this cell, frames 12 to 17 shift by 18 to 30 to 35.
		if (this.state == 2 && this.findTargetHere() != null && animFrameLoc >= 12 && animFrameLoc <= 17) {
			animFrameLoc += 18;
		}
		// A set loot flag overrides every frame choice above; cooldown2 only counts down when
		// there is no loot.
		if (hasLoot) {
			animFrameLoc = armorValue2;
		} else if (cooldown2 > 0 && (--cooldown2) < 5 && this.behavior == null && this.state == 0) {
			animFrameLoc = 37;
		}
		// The squash is applied only on even frame counts, so the body flickers while the timer
		// runs down.
		if (hitFlashTimer > 0) {
			if ((hitFlashTimer % 2) == 0) {
				canvas.setScale(1.20f, 0.5f);
			}
			hitFlashTimer--;
		}
		int ghostCount = 0;
		Vector pathPoints = this.blockedCells;
		if (this.dead) {
			// translucent copies of linked creatures standing elsewhere
			for (int i = 0; i < actionList.size(); i++) {
				Creature actor = ((Creature) actionList.get(i));
				if (actor.x != x || actor.y != y) {
					ghostCount++;
					canvas.setAlpha(80);
					actor.drawBody(canvas, actor.x, actor.y, pathPoints, animState, actor.armorValue, this.defaultLevel == 3);
					canvas.globalAlpha = 1.0f;
				}
			}
			// A drawn ghost cancels the side-copy cooldown effect below.
			if (ghostCount > 0) {
				this.cooldown = 0;
			}
		}
		if (this.highlighted) {
			canvas.setColor(-649022);
		}
		// Tints have a fixed priority: orange, purple, blue, then red. Swim frames apply only when
		// no tint is set.
		if (orangeTint) {
			canvas.setColor(-7452415);
		} else if (purpleTint) {
			canvas.setColor(-5765899);
		} else if (blueTint) {
			canvas.setColor(-14466309);
		} else {
			if (redTint) {
				canvas.setColor(-181445);
			} else if (swimFrames) {
				animFrameLoc = isSwimming() ? 36 : 37;
			}
		}
		if (interactTarget != null) {
			// Until progress reaches 12 only the icon is drawn and the body and overlays are
			// skipped.
			if (interactTarget.progress < 12) {
				IconRenderer.drawIcon(canvas, 4336, (defaultLevel == 3 ? -360 : 0), x, y, 33);
				return;
			} else {
				animFrameLoc = 2;
			}
		}
		// A charging creature is invisible to other players and drawn faint for the local one.
		if (charging) {
			if (!isLocalPlayer()) {
				return;
			} else {
				canvas.setAlpha(40);
			}
		}

		drawBody(canvas, x, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
		// The side copies appear in turn as cooldown drops below 95 and then below 90;
		// defaultLevel 2 mirrors which side comes first.
		if (ghostCount == 0 && cooldown > 0) {
			if (this.defaultLevel == 2) {
				if (cooldown < 95) {
					drawBody(canvas, x + 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
				if (cooldown < 90) {
					drawBody(canvas, x - 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
			} else {
				if (cooldown < 95) {
					drawBody(canvas, x - 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
				if (cooldown < 90) {
					drawBody(canvas, x + 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
			}
		}
		// Alpha and transform are reset before the overlay icon so it is not drawn faded or
		// squashed.
		canvas.globalAlpha = 1.0f;
		canvas.resetTransform();

		Effect effect = findActiveEffect(146);
		if (effect != null) {
			// Out of water the icon bobs by one pixel as dataVersion crosses each multiple of 5.
			int dy = (isSwimming() ? 0 : (GameConfig2.getInstance().dataVersion / 5) % 2);
			IconRenderer.drawIcon(canvas, 5765, 0, x + 2, y - 9 + dy, 33);
		}
	}


}
