/*
 * Keeps the client-side state of one unit, either the local player or another creature, and drives
 * it frame by frame. Packets fill it through readCharacter for the player and through load for
 * other creatures, and both read fields in a fixed wire order. After that, update runs once per
 * tick: it rebuilds flags from eventQueue, looks after a follower and a partner copy, steps
 * movement through the state switch and resetAnimation, and ends with postUpdate. Drawing flows
 * from draw to render to drawCreature and then to drawSprites, which draws the part list that
 * buildSequence assembles from the equipment slots and the effects. Requests such as tryMoveTo,
 * tryAttack and moveTo only set currentMove, state or Clock fields, and later ticks act on them,
 * mostly through the shared GameClient.current() and the getActiveCreature singleton.
 */
package unnamed;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 * Player-side unit state. One shared instance is reachable through getActiveCreature, and the
 * static report methods always act on that instance.
 *
 * Per-frame state for one creature; update() recomputes most flags and effect references from the
 * effects list on each tick, so a value set elsewhere lasts only until the next update unless an
 * effect keeps it.
 *
 * A world actor with equipment slots, effects, buff labels and its own
 * sprite rendering.
 */
public final class Creature extends Actor {

	/**
	 * Created on demand by getActiveCreature. isLocalPlayer compares creatures against it with
	 * equals, so whatever object is stored here counts as the local player for every creature.
	 */
	public static Creature instance;
	/**
	 * The vertical steps, in order, that walkTo compares with each queued step of another
	 * creature. columnCount is how far into these 16 entries consecutive matching steps have
	 * reached.
	 */
	public static final int[] heightOffsets = {-10, -10, -10, -10, -10, -8, -5, -5, -3, -2, -2, -1, -1, -1, -1, -1};
	public boolean hidden;
	/**
	 * Afterimage countdown. render draws copies 40 px to either side while it is positive, the
	 * first copy below 95 and the second below 90. recordSnapshot lowers it by one per tick, and
	 * render zeroes it once it has drawn ghost copies of snapshots.
	 */
	public int cooldown;
	/**
	 * Step size in pixels, set by readCharacter from the wire value divided by 100.
	 * canStepNorthWest, canStepNorthEast, tryMove and tryStartPath use it, and each of them uses
	 * 10 instead while the slot handler kind is 20.
	 */
	public short baseSpeed;
	/**
	 * Reset to false by every addAvatarPart call. It is set true only while an active sprite's
	 * override part is showing during its first second, and drawSprites then draws parts at 82
	 * percent scale in that window.
	 */
	public boolean isSelected;
	/**
	 * Counts consecutive resetAnimation steps with no stand point found under the creature.
	 * updateStatus and resetAnimation give other creatures the unsupported mode only from the
	 * second such step onward.
	 */
	public int cycleCount;
	/**
	 * Read by readCharacter. throttledUpdate picks sound 70 when this is 5, unless an active
	 * sprite is set.
	 */
	public byte selectedIndex;
	public boolean ghost;
	public int animFrame;
	/**
	 * render passes this as the transform argument of drawCreature. drawSprites then uses it as
	 * the frame index for parts of type 11.
	 */
	public short armorValue;
	/**
	 * The move in progress. resetAnimation steps toward it, clears it on arrival and then takes
	 * the next point from events. Its color field marks a jump: 1 is the phase in which y
	 * decreases, 2 the phase in which y increases until landing, and 0 a plain move.
	 */
	public Path currentMove;
	public boolean hasBuff;
	public short animState;
	/**
	 * Time in milliseconds of the last spawner that updateActivity added. It limits that spawner
	 * to one every 2000 ms.
	 */
	public long lastChatTime;
	/**
	 * Set each tick to the last queued effect of type 113. While it is set, drawSprites skips any
	 * sprite whose id is in GameConfig2.specialItemIds.
	 */
	public Effect idleBehavior;
	/**
	 * The divisor of healthBarWidth. It is also the base of the automatic trigger in update, which
	 * fires when health falls below a percentage of this value.
	 */
	public int maxHealth;
	/**
	 * resetAnimation and readExtraData copy y into this field. When update sees the first type-38
	 * effect, it copies this value into armorValue2 while armorValue2 is still -1.
	 */
	public short armor;
	/**
	 * A mode byte read by readCharacter. isActiveState is true for 2, 3 and 5, and isPhaseActive
	 * for 1, 3, 4 and 5, so 3 and 5 satisfy both.
	 */
	public int damage;
	/**
	 * True for the tick when a type-38 effect is queued. render then uses armorValue2 as the
	 * frame, and update resets armorValue2 to -1 once no such effect is left.
	 */
	public boolean hasLoot;
	/**
	 * The largest vertical step walkTo has seen in the current rising run. It drops back to 0 as
	 * soon as a step does not exceed it.
	 */
	public int maxDelta;
	public int pageCount;
	public int autoRepeat;
	/**
	 * Read by readCharacter. update lowers it by one per tick while it is positive.
	 */
	public int cooldownTicks;
	public int cooldown2;
	/**
	 * Set each tick to the last queued effect with a type from 122 to 130. hasPendingSummon and
	 * isIdle test it, and drawSprites swaps three sprite ids while it is set.
	 */
	public Effect actionLock;
	/**
	 * The animation mode that indexes GameConfig2 cacheBlobs. updateStatus, resetAnimation and
	 * handleBlocker set it, and updateAnimation and advanceAnimation force it to 0 while
	 * hasActiveTarget holds.
	 */
	public byte mode;
	public int health;
	/**
	 * Chooses the two-bar layout in drawHealthBar and extra body parts in buildSequence.
	 * drawCreature passes it to drawSprites as isHost, which switches the drawing to the 78 to 83
	 * percent host scale.
	 */
	public boolean compactHud;
	/**
	 * The phase of the handleBlocker descent. tryAttack or startKnockback sets 1, the next
	 * handleBlocker call moves it to 2, and it returns to 0 once x and y match targetX and
	 * maxXLimit.
	 */
	public int bonusCount;
	/** Recipe index; 0 selects the default weapon recipe. */
	public int classIndex;
	public boolean showStatusIcon;
	/**
	 * hasPendingSummon is true only when this is set and actionLock is non-null.
	 */
	public boolean isFlipped;
	public boolean isActive;
	public int cooldown3;
	public short bonusHp;
	/**
	 * The x that handleBlocker waits to reach. updateStatus stores the current x here when it
	 * starts a descent.
	 */
	public short targetX;
	/**
	 * drawSprites uses 0 to pick one animation range for the type-11 parts in 7762..7770 and
	 * 8164..8170, and any other value to pick a second range.
	 */
	public int flushCount;
	public byte armor2;
	public int energy;
	public boolean frozen;
	public int columnCount;
	/**
	 * A running total. getLevelFromExp walks it through playtimeParts, and showTimeDelta reports
	 * changes to it. readCharacter and load read it from the packet as a long.
	 */
	public long seed;
	public byte extraDamage;
	public boolean altPalette;
	/**
	 * getName uses it to index GameConfig2 itemNames, and addAvatarPart passes it to
	 * pickTileValue. load stores the class byte here.
	 */
	public byte facingX;
	/**
	 * A move that advanceAnimation installs as currentMove before stepping. For other creatures it
	 * also raises that move's level by one.
	 */
	public Path hoverEntity;
	/**
	 * The value reportTimeChange compares against and then overwrites.
	 */
	public int experience;
	/**
	 * The y at which handleBlocker clamps and ends its descent. updateStatus sets it to 1 above
	 * the stand point it found.
	 */
	public short maxXLimit;
	public boolean active;
	/**
	 * The numerator of barWidth and the text of getDisplayName. resetState sets state 0 only when
	 * it is positive.
	 */
	public int nameId;
	/**
	 * The ability used for new interactions. readAbilities sets it to a clone of heroDefs[1], or
	 * to the owned definition whose icon matches the id that was read.
	 */
	public ItemDef currentSpell;
	/**
	 * Holds the last input given to snapToGrid.
	 */
	public int emitCode;
	/**
	 * resetAnimation raises it for successive straight-down moves and copies it into the move's
	 * level, which speeds those steps up.
	 */
	public byte clickX;
	public int cooldownTicks2;
	/**
	 * updateAnimation stores the current cacheBlobs value here. handleBlocker reuses it as the
	 * growing y step of the descent.
	 */
	public int animationFrame;
	public int levelValue;
	/**
	 * For other creatures it counts ticks in the attack animation range; draw caps it at 15 before
	 * it counts down. updateStatus and resetAnimation also use it as a counter.
	 */
	public int attackCounter;
	/**
	 * The value reportResourceChange compares against and then overwrites.
	 */
	public int resourceAmount;
	/**
	 * While set, the local player's useSkill and sendInteraction do nothing. tryAttack, tryMoveTo
	 * and tryStartPath refuse while it is set.
	 */
	public boolean disabled;
	/**
	 * Set by a type-109 effect. drawCreature then draws frame 154 flipped, and drawSprites skips
	 * the idle cycling of type-1 parts.
	 */
	public boolean flying;
	/**
	 * drawBuffs shows ammoLabel while this is positive, colorTier is 0 and no shield or tier-1
	 * label takes priority.
	 */
	public byte ammo;
	public Effect lastMoveEvent;
	public Creature parentCreature;
	/**
	 * The y recorded at the start of handleBlocker and resetAnimation.
	 */
	public int drawY;
	public byte armor2Alt;
	public int experience2;
	public boolean highlighted;
	/**
	 * Passed as the vertical offset argument of the floating texts spawned by the report methods.
	 */
	public int animTick;
	public Effect pendingEffect;
	public boolean locked;
	public short variantId;
	/**
	 * calcOffsetY draws this label's text, plus an icon when its status is 3 to 5.
	 */
	public StatusLabel statusLabel;
	/**
	 * The value reportPowerChange compares against and then overwrites.
	 */
	public int attackCooldown;
	public int score;
	public UnitGroup group;
	public Effect trailEffect;
	/**
	 * Set by a type-170 effect. drawCreature then draws icon 382 in place of the body.
	 */
	public boolean hasLootTag;
	/**
	 * draw and render read it together with the slot handler code and kind (46 and 10).
	 */
	public byte areaType;
	/**
	 * hasActiveTarget and isControlled depend only on this being non-null and on its type, apart
	 * from the dead check.
	 */
	public Effect footerPanel;
	public int bonusValue;
	/**
	 * Server time of the last run of sendSyncIfDue's sound logic, which runs at most once per 500
	 * ms.
	 */
	public long expiryTime;
	/**
	 * Set by a type-166 effect. drawCreature then draws icon 6319 in place of the body.
	 */
	public boolean needsRedraw;
	public byte lastDirection;
	/**
	 * load sets it to the buff label's width and loadAppearance to the name's width. calcOffsetY
	 * places the status icon half this width left of centre.
	 */
	public int labelWidth;
	public short cursorCol;
	/**
	 * buildSequence adds this effect's avatarPart as a body part when no active sprite is set.
	 */
	public Effect headerPanel;
	/**
	 * onReady does nothing while this is set.
	 */
	public Creature childState;
	public int groupIndex;
	/**
	 * The x that update's stuck check compares against. lastY holds the matching y.
	 */
	public int lastX;
	/**
	 * An effect that buildSequence tests with appliesTo and whose avatarPart it adds. It also
	 * selects the type-111 handling there and in isIdle.
	 */
	public Effect blockingRule;
	/**
	 * Ticks left in which draw holds animState at 30. walkTo sets it to 5 and draw lowers it by
	 * one per call.
	 */
	public int offsetX;
	public String playerName;
	/**
	 * Read right after nameId by both readCharacter and load.
	 */
	public int frameTicks2;
	// resetAnimation's 0..19 step counter (frameTicks2 is the maximum HP that barWidth divides by)
	public int walkTicks;
	public boolean charging;
	public int fleeTicks;
	/**
	 * The row of GameClient.activeTable used by drawCreature's table branch. draw assigns it from
	 * GameClient.actionCount while canAct holds.
	 */
	public int fleeTimer;
	public Monster mapTracker;
	// set to 1, 1, 0 on every hero of the character list (MenuScreen2); nothing in the tree reads them
	public int petId;
	public int petLevel;
	public int petType;
	public long timestamp;
	public byte barHeightScale;
	public int pendingCount;
	public boolean flying2;
	/**
	 * drawBuffs shows one of three type labels for 1 to 3. update resets it to 0 once
	 * colorTierExpiry, in seconds, lies in the past.
	 */
	public byte colorTier;
	/**
	 * The item grid. findTileCoords lays it out nine cells per row, 32 px each. findEffect,
	 * isPetEgg and countEmptySlots scan it.
	 */
	public Item[] effects = new Item[0];
	public boolean glowing;
	public short frameIndex;
	/**
	 * drawOverlay shows icon 723 for 2, 724 for 3 and the buff slot's icon for 4. drawHealthBar
	 * uses another colour when this or the player's value is above 1.
	 */
	public byte instanceFlag;
	public KeyEventData resourceTable;
	public PendingMove interactTarget;
	public int cardCount;
	/**
	 * While set, drawCreature alternates the frame between 0 and 1, unless the creature is
	 * invisible. drawSprites also skips the idle cycling of type-1 parts.
	 */
	public boolean hasBuff2;
	public Item[] activeEffects = new Item[0];
	/**
	 * Set by a type-53 effect. buildSequence then skips the whole body-part choice in its second
	 * branch.
	 */
	public boolean clipEnabled;
	/**
	 * While set, drawCreature draws icon 437 in place of the body.
	 */
	public boolean isAggressive;
	/**
	 * Ticks left in which updateStatus forces mode 4 on a stand point. walkTo sets 10 after five
	 * rising steps in a row.
	 */
	public int confuseTicks;
	/**
	 * The width of playerName in the small font. drawOverlay uses it to place the rank icon right
	 * of the name.
	 */
	public int nameWidth;
	public boolean burning;
	public int currentFrame = -1;
	/**
	 * -1 after a skill use or enterLevel. readCharacter sets 50 when slot 10 holds an item, and
	 * resetAnimation then raises it while it is at most 50, so it stops at 51.
	 */
	public byte cooldownTimer = -1;
	public byte activeLine = -1;
	/**
	 * Sixteen equipment slots. Indices 0, 10, 11, 12, 14 and 15 have their own meanings in
	 * buildSequence, drawSprites, refreshAppearance, sendSyncIfDue and the getters.
	 */
	public Item[] slots = new Item[16];
	public Item[] bagSlots = new Item[16];
	public Item[] defense2 = new Item[10];
	public Item[] bagSlots2 = new Item[6];
	/**
	 * UnitMovers that useSkill queues for another creature while its behavior is still running.
	 * update clears it while the creature is dead.
	 */
	public final Vector actionQueue = new Vector<>();
	/**
	 * A spawner that postUpdate keeps in eventQueue2 while the creature is active. It is added
	 * only when not already present.
	 */
	public final SpawnerEntity attackEvent = new SpawnerEntity(83, x, y, -1);
	/**
	 * The creature's effects. addItem merges new ones into matching entries, update scans it twice
	 * per tick, and the find methods search it.
	 */
	public final Vector eventQueue = new Vector<>();
	/**
	 * Up to three snapshots from recordSnapshot. render draws them as translucent copies while the
	 * creature is dead, and readCharacter empties it.
	 */
	public final Vector actionList = new Vector<>();
	/**
	 * Queued path points. resetAnimation takes the first one when currentMove is null, and in
	 * state 3 other creatures jump straight to the last one.
	 */
	public final Vector events = new Vector<>();
	/**
	 * The flattened body-part list that buildSequence produces through recalculateStats, or that
	 * refreshAppearance fills. render passes it to drawCreature as the sprites to draw.
	 */
	public final Vector blockedCells = new Vector<>();
	/**
	 * Spawner entities tied to the creature. postUpdate has each of them follow it and removes
	 * those that have expired.
	 */
	public final Vector eventQueue2 = new Vector<>();
	/**
	 * The message lines built by loadItems. Entry 0 is the empty text, so an activeLine of 0 draws
	 * nothing.
	 */
	public Particle[] messageLines = new Particle[0];
	/**
	 * Server time of the last throttledUpdate run.
	 */
	public long shotCooldownTimer = 0L;
	/**
	 * An index into weaponDefs whose script override buildSequence adds as a part. -1 means none.
	 */
	public int extraIndex = -1;
	/**
	 * The stackable effects collected during this tick's scan. buildSequence draws each one as a
	 * part.
	 */
	public final Vector pendingEvents = new Vector<>();
	/** Frames left of the squashed hit animation. */
	public int hitFlashTimer = 0;
	/**
	 * Ticks the idle settle in updateStatus has waited for a stand point that is 40 px or more
	 * away.
	 */
	public int idleTicks = 0;
	public short lastRowCode = -1;
	public short lastClickId = -1;
	/**
	 * Drawn by draw in mode 2. resetAnimation places it 5 px to the side, mirrored unless
	 * stallCount is 3.
	 */
	public final SpriteEntity effectIndicator = new SpriteEntity(383, 0, 0, -1);
	/**
	 * The sprite draw places 16 or 20 px in front of the creature while animState is 30 to 35.
	 */
	public final SpriteEntity attackAction = new SpriteEntity(442, 0, 0, -1);
	/**
	 * walkTo buffers points here before moving them into events. update also flushes them once
	 * 1000 ms have passed since lastNoticeTime.
	 */
	public final Vector noticeList = new Vector<>();
	/**
	 * Counts steerToward steps that made no progress with a stand point under another creature. At
	 * 10 or more, steerToward stops choosing a vertical direction.
	 */
	public int failedAttempts = 0;
	public final int baseFlag;
	/**
	 * buildSequence maps the values 179 to 184 to a part in the b2 branch. A positive value alone
	 * makes that branch run.
	 */
	public int frameCount;
	/**
	 * The facing. render, drawSprites and drawCreature treat 3 as mirrored, steerToward and
	 * tryMoveTo set 2 or 3, and a snapshot copies it.
	 */
	public byte defaultLevel;
	// used by the parts but declared in none of them
	public boolean facingLeft;
	/**
	 * labelOffset is this plus 4, and the beacon is placed 2 px above the sprite top that this
	 * height gives.
	 */
	public int spriteHeight;
	public int hitCounter;
	public int pauseTicks;
	public int stallCount;
	/**
	 * The index into the current cacheBlobs row. updateAnimation and advanceAnimation raise it and
	 * wrap it at the row's length.
	 */
	public short spriteFrame;

	/**
	 * Sets the size to 30 by 48, which getLeft and getRight centre on x, and starts with
	 * defaultLevel 3, the mirrored facing.
	 */
	public Creature() {
		baseFlag = -1;
		frameCount = 0;
		setSize(30, 48);
		defaultLevel = 3;
	}

	/**
	 * Compares statValue with the shared instance's experience. A rise is reported as gain text
	 * with the thousands-formatted difference and suffixes[2]. A fall is built as loss text
	 * through StringUtil. Equal values report nothing. Example: experience 1000 and statValue 1250
	 * give "+1250 - 1000", shown as floating "+250" with colour code 7. The new value is stored in
	 * every case.
	 */
	public static void reportTimeChange(int statValue, boolean showInChat, boolean showInConsole) {

		if (statValue - getActiveCreature().experience > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(statValue - getActiveCreature().experience) + " " + LocalizedStrings.suffixes[2];

			// The chat log entry is skipped on the home, market and unit shop screens, as
			// isPlayableScene decides.
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(statValue - getActiveCreature().experience), getActiveCreature(), getActiveCreature().animTick, 7);
			}
		} else if (statValue - getActiveCreature().experience < 0) {

			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			// The loss is negated before StringUtil appends it, so the message carries lossPrefix
			// and a positive number. The floating text below gets the raw negative difference.
			StringUtil.appendValueTo(-(statValue - getActiveCreature().experience), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[2]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("" + AppUtils.formatIntThousands(statValue - getActiveCreature().experience), getActiveCreature(), getActiveCreature().animTick, 7);
			}
		}
		// Stored last, because every report line above measures against the old value.
		getActiveCreature().experience = statValue;
	}

	/**
	 * Maps six building part ids to another id, for example 21 to 83, 42 to 81 and 140 to 143. Any
	 * other id comes back unchanged. buildSequence applies it to slot 14's building id while
	 * mounted.
	 */
	public static int toMountedPart(int in) {
		switch (in) {
			case 21:
				return 83;
			case 30:
				return 82;
			case 31:
				return 84;
			case 42:
				return 81;
			case 98:
				return 99;
			case 140:
				return 143;
		}
		return in;
	}

	public static void loadItemSlots(Packet d, Item[] slots) {
		// Every slot is emptied first, so slots absent from the packet end up null rather than
		// keeping their old item.
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		// The count is a signed byte, so a wire value above 127 reads as negative and the loop
		// reads no entries.
		byte count = d.input.readByte2();

		for (int i = 0; i < count; i++) {
			Item e = new Item();
			BinaryReader input = d.input;
			e.itemId = input.readShort2();
			e.isInstant = input.readBoolean2();
			// Field order follows the wire: id, instant flag, duration as a long, variant, stage,
			// then two packed strings after the slot lookup.
			e.durationMs = input.readLong2();
			e.variant = input.readByte2();
			e.stage = input.readByte2();
			// The slot comes from the item definition's cardType, not from the packet. An index
			// outside the array throws here, and this method does not catch it.
			e.nextId = e.getDefinition().cardType;
			e.requirementList = input.readPackedString();
			e.extraInfo = input.readPackedString();
			slots[e.nextId] = e;
		}

	}

	/**
	 * Follows the reportTimeChange pattern on energy, using suffixes[0] and floating colour code
	 * 9. Example: energy 80 and newEnergy 50 give a loss of 30 in the text and -30 as floating
	 * text.
	 */
	public static void reportHealthChange(int newEnergy, boolean showInChat, boolean showInConsole) {
		if (newEnergy - getActiveCreature().energy > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(newEnergy - getActiveCreature().energy) + " " + LocalizedStrings.suffixes[0];
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}

			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(newEnergy - getActiveCreature().energy), getActiveCreature(), getActiveCreature().animTick, 9);
			}

		} else if (newEnergy - getActiveCreature().energy < 0) {

			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			StringUtil.appendValueTo(-(newEnergy - getActiveCreature().energy), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[0]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}

			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText(AppUtils.formatIntThousands(newEnergy - getActiveCreature().energy), getActiveCreature(), getActiveCreature().animTick, 9);
			}
		}
		getActiveCreature().energy = newEnergy;
	}

	public static Creature getActiveCreature() {

		// Created on first use and never replaced here, so every static report method acts on the
		// same object.
		if (instance == null) {
			instance = new Creature();
		}
		return instance;
	}

	/**
	 * Follows the same pattern on attackCooldown, using suffixes[3] and floating colour code 8.
	 * With no change nothing is shown, but the value is still stored.
	 */
	public static void reportPowerChange(int r, boolean showInChat, boolean showInConsole) {

		if (r - getActiveCreature().attackCooldown > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(r - getActiveCreature().attackCooldown) + " " + LocalizedStrings.suffixes[3];
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(r - getActiveCreature().attackCooldown), getActiveCreature(), getActiveCreature().animTick, 8);
			}

		} else if (r - getActiveCreature().attackCooldown < 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			StringUtil.appendValueTo(-(r - getActiveCreature().attackCooldown), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[3]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("" + AppUtils.formatIntThousands(r - getActiveCreature().attackCooldown), getActiveCreature(), getActiveCreature().animTick, 8);
			}
		}
		getActiveCreature().attackCooldown = r;
	}

	// 将x限制在边界内；仅当找到的节点与y的距离大于minDistance时返回该节点
	public static Position findTarget(int x, int y, int minDistance) {
		// Example: y 100, a node at y 97 and minDistance 2 give a gap of 3, which is above 2, so
		// the node is returned; a node at y 98 gives a gap of 2 and the result is null. Any
		// exception from the spawn-point lookup also yields null.
		try {
			// x is kept 16 px inside both edges of loadingBarWidth, so x 5 is looked up as 16.
			if (x < 16) {
				x = 16;
			} else if (x > GameClient.current().loadingBarWidth - 16) {
				x = GameClient.current().loadingBarWidth - 16;
			}
			Position node = GameCallbackHandler.findSpawnPoint(x, y);
			if (node != null) {
				int dy = y - node.y;
				Random random = AppUtils.random;
				if ((dy <= 0 ? -dy : dy) > minDistance) {
					return node;
				}
			}
		} catch (Exception e) {}
		return null;
	}

	/**
	 * Like loadItemSlots, but the count is a short and each entry reads itself through
	 * Item.readFrom, which supplies the slot in nextId.
	 */
	public static void readItemSlots(Packet d, Item[] slots) {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		short count = d.input.readShort2();

		for (int i = 0; i < count; i++) {
			Item e = new Item();
			e.readFrom(d);
			try {
				slots[e.nextId] = e;
			} catch (Exception ex) {
				// 越界的槽位被忽略
				Random random = AppUtils.random;
			}
		}
	}

	/**
	 * Floating text is spawned on every change, because this report has no console flag. It uses
	 * suffixes[1] and colour code 10.
	 */
	public static void reportResourceChange(int newAmount, boolean showInChat) {
		if (newAmount - getActiveCreature().resourceAmount > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(newAmount - getActiveCreature().resourceAmount) + " " + LocalizedStrings.suffixes[1];
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(newAmount - getActiveCreature().resourceAmount), getActiveCreature(), getActiveCreature().animTick, 10);
		} else if (newAmount - getActiveCreature().resourceAmount < 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			StringUtil.appendValueTo(-(newAmount - getActiveCreature().resourceAmount), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[1]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.showMessage(-1, text);
			}
			TextPainter.spawnFloatingText(AppUtils.formatIntThousands(newAmount - getActiveCreature().resourceAmount), getActiveCreature(), getActiveCreature().animTick, 10);
		}
		getActiveCreature().resourceAmount = newAmount;
	}

	public static boolean isPlayableScene() {
		// True unless the current screen is the home, market or unit shop screen. The report
		// methods log to chat only then.
		return !(GameClient.current().currentScreen instanceof HomeScreen) && !(GameClient.current().currentScreen instanceof MarketScreen) && !(GameClient.current().currentScreen instanceof UnitShopScreen);
	}

	public static Position findNode(int x, int y) {
		// Same as findTarget with a minimum vertical gap of 1.
		return findTarget(x, y, 1);
	}

	/**
	 * Draws one pose at the given point. Three effect flags replace the whole body with a single
	 * icon. Otherwise a frame is chosen and drawSprites draws the parts in img. render calls this
	 * for the body, for afterimages and for the ghosts of snapshots.
	 */
	public final void drawCreature(Canvas2 g, int renderX, int renderY, Vector img, int frame, int transform, boolean flipH) {

		// Checked in priority order: needsRedraw, then isAggressive, then hasLootTag. Each one
		// draws a single icon and stops.
		if (needsRedraw) {
			IconRenderer.drawIcon(g, 6319, 0, renderX, renderY, 33);
			return;
		}
		if (isAggressive) {
			IconRenderer.drawIcon(g, 437, flipH ? -360 : 0, renderX, renderY - 22, 3);
			return;
		}
		if (hasLootTag) {
			IconRenderer.drawIcon(g, 382, flipH ? -360 : 0, renderX, renderY - 5, 3);
			return;
		}

		int multiFrame;
		// Flying overrides both the frame and the flip. With hasBuff2, the frame is dataVersion /
		// 5 % 2, for example 0 at 12 and 1 at 15, while visible.
		if (flying) {
			multiFrame = 154;
			flipH = true;
		} else {
			multiFrame = hasBuff2 && !isInvisible() ? GameConfig2.getInstance().dataVersion / 5 % 2 : frame;
		}
		// For pet eggs with ownerId 47 to 50, the position comes from row fleeTimer of
		// GameClient.activeTable in place of the passed point.
		if (isPetEgg() && GameClient.current().ownerId >= 47 && GameClient.current().ownerId <= 50) {
			short[][] table = GameClient.activeTable;
			// No row for this index means nothing is drawn at all.
			if (fleeTimer >= table.length) {
				return;
			}
			short[] eventRow = table[fleeTimer];
			short rowX = eventRow[0];
			short rowY = eventRow[1];
			// Faces the other way when the row lies in the right half of loadingBarWidth.
			flipH = rowX > GameClient.current().loadingBarWidth / 2;
			int frameCode = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 5, 6, 6);
			// Owners 49 and 50 use fixed frame 36. Owners 47 and 48 use an animated frame from
			// animOffset.
			multiFrame = GameClient.current().ownerId >= 49 && GameClient.current().ownerId <= 50 ? 36 : frameCode;
			int iconX;
			int iconY;
			if (flipH) {
				iconX = rowX - 15;
				iconY = rowY - 4;
			} else {
				iconX = rowX - 14;
				iconY = rowY - 4;
			}
			int[] palette = ARGB.palette;
			// This extra icon is drawn before the body, 15 or 14 px left of the row point and 4 px
			// up.
			IconRenderer.drawIcon(g, 208, 0, iconX, iconY, 90, Canvas2.getTextColor(), 20);
			transform = 0;
			renderY = rowY;
			renderX = rowX;
		}
		// hasFlag is false, isPlayer is false and isHost is compactHud, so the linked-creature
		// branch of drawSprites does not apply here.
		drawSprites(g, renderX, renderY, img, multiFrame, transform, flipH, false, compactHud, false);

		// The status label goes 56 px above the point for owners 47 and 48, and 44 px for 49 and
		// 50.
		if (isPetEgg()) {
			if (GameClient.current().ownerId >= 47 && GameClient.current().ownerId <= 48) {
				calcOffsetY(g, renderX, renderY - 56);
			} else if (GameClient.current().ownerId >= 49 && GameClient.current().ownerId <= 50) {
				calcOffsetY(g, renderX, renderY - 44);
			}
		}
	}

	public final int calcOffsetY(Canvas2 g, int x, int y) {

		// Without a status label nothing is drawn and 0 is returned, so callers do not shift the
		// lines that follow.
		StatusLabel phase = this.statusLabel;
		if (phase != null) {
			int iconIndex = phase.status;
			if (iconIndex >= 3 && iconIndex <= 5) {
				// Status 3, 4 and 5 select icons 749, 750 and 751. For example, status 4 gives
				// index 1 and icon 750. The icon sits half of labelWidth plus 6 px left of centre.
				int action4 = new int[]{749, 750, 751}[iconIndex - 3];

				IconRenderer.drawIcon(g, action4, 0, x - labelWidth / 2 - 6, y - 10, 3);

			}
			TextRenderer.drawFontText(TextRenderer.smallFont, g, (String) this.statusLabel.text, x, y - 10, 2, -223233, -16777216);
			// 10 is the height the label takes. drawOverlay subtracts it from the y it passes to
			// drawEntry.
			return 10;
		}
		return 0;
	}

	public final void clearTarget() {
		// Only currentMove is dropped. state, events and Clock.path stay as they are.
		currentMove = null;
	}

	public final boolean isActiveState() {
		// damage 2, 3 or 5.
		return damage == 2 || damage == 3 || damage == 5;
	}

	public final String getName() {

		// facingX indexes itemNames directly, so a negative or too-large value throws here.
		return GameConfig2.getInstance().itemNames[facingX].text;
	}

	public final void setListener(UnitMover mover) {
		// A null behavior ends state 3: resetState and update then fall back to state 0 or state
		// 2.
		this.behavior = mover;
	}

	/**
	 * Returns the y for the next element above. Five known label texts are drawn as animated icons
	 * 18, 38 or 48 px tall. Any other line is drawn as styled text 12 px tall, and with no line
	 * the result is y + 2.
	 */
	public final int drawEntry(Canvas2 g, int x, int y) {
		// activeLine 0 is the empty entry that loadItems puts first, so it draws nothing.
		// Out-of-range values also fall through to y + 2.
		if (activeLine != 0 && activeLine >= 0 && activeLine < messageLines.length) {

			// Labels are matched by exact text equality with the LocalizedStrings values, so only
			// those exact strings get an icon.
			if (messageLines[activeLine].text.equals(LocalizedStrings.readyLabel)) {
				int frameCode = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 20, 9309);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 16, 3);
				return y - 18;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.pendingLabel)) {
				int frameCode = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 17, 9329);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 16, 3);
				return y - 18;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.blockedLabel)) {
				int frameCode = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 10, 9366);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 46, 3);
				return y - 48;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.waitLabel)) {
				int frameCode = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 10, 9346);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 36, 3);
				return y - 38;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.idleLabel)) {
				int frameCode = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 10, 9356);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 36, 3);
				return y - 38;
			}

			Particle data = messageLines[activeLine];
			// 无效的字体索引回退到第一个
			if (data.index >= TextRenderer.extraRenderers.length) {
				// The reset is written back into the particle, so later draws use font 0 without
				// passing this check again.
				data.index = 0;
			}
			TextRenderer font = TextRenderer.extraRenderers[data.index];
			TextRenderer.drawStyled(font, g, data.text.trim(), x, y - 10, messageLines[activeLine].fillColor, messageLines[activeLine].outlineColor, messageLines[activeLine].textStyle);
			// fillColor, outlineColor and textStyle come from loadItems, which may have taken them
			// from a matching weapon definition.
			return y - 12;
		}
		return y + 2;
	}


    public short zoneId;
    public boolean busy;
    public int lastY;
    public short savedX;
    public int maxEnergy;
    public short previousY;
    public int points;
    public int partnerHealth;
    public boolean isPartner;
    /**
     * update sets 2 when it finds a blocker under the local player, and zeroes blockTicks only
     * when coming from 0.
     */
    public int blockMode;
    /**
     * Set during update's scan to the negated slot index of a locked effect. A later locked effect
     * overwrites it unless the value is already 910.
     */
    public int lockedSlot;
    public boolean resting;
    public boolean sitting;
    public short savedY;
    public short blockerX;
    /**
     * Compared with AppUtils.currentSeconds, so it holds seconds. Once it lies in the past, update
     * resets colorTier.
     */
    public int colorTierExpiry;
    public int money;
    public byte stance;
    public byte outfit;
    public Path returnPath;
    public int comboCount;
    public short blockerY;
    public byte team;
    public int blockTicks;
    /**
     * Ticks in which the local player stood still with an active target. Past 40 the target is set
     * aside.
     */
    public int stuckTicks;
    public boolean idle;
    public byte gender;
    /**
     * The effect whose definition ascent is 90. It selects the mounted parts in buildSequence, and
     * pet eggs in scenes 47 to 50 clear it.
     */
    public Effect mountEffect;
    /**
     * A companion copy that update creates and drives while slot 0 is filled and partnerMode is 1.
     * It is dropped again when those conditions fail.
     */
    public Creature partner;
    /**
     * 1 enables the partner copy in update.
     */
    public int partnerMode;
    public byte hairStyle;
    public int partnerEnergy;
    public boolean poisoned;
    public int labelOffset;
    /**
     * The transform effect of this tick. addAvatarPart substitutes its slotIndex part, and
     * drawSprites times the scaled drawing from its startTime.
     */
    public Effect activeSprite;
    public boolean hasLinkedEffect;
    /**
     * -1 when unset. The first tick with a type-38 effect captures armor here, and render shows it
     * as the frame while hasLoot is set.
     */
    public short armorValue2;
    /**
     * The UnitMover run in state 3. resetState and revive go to state 3 while it is set, and
     * advanceAnimation or updateBehavior step it.
     */
    public UnitMover behavior;
    /**
     * Positioned and ticked by update above the sprite. Its tick returning true removes it.
     */
    public Overlay beacon;
    /**
     * Set by a type-140 effect. While it is set, update keeps no partner.
     */
    public Effect attackEffect;
    /**
     * The child 145 of the last queued effect that has one.
     */
    public Effect linkedEffect;
    public short previousX;
    public Effect auraEffect;
    /**
     * Kept only while a type-131 effect is queued. drawSprites takes its active sprite when
     * isPlayer and isHost are both set.
     */
    public Creature linkedCreature;
    /**
     * The last effect whose definition ascent is 77 or that is timed.
     */
    public Effect lastLoot;
    public int level;
    /**
     * Built by update from the value of a type-84 effect, and dropped when no such effect is
     * queued.
     */
    public Follower follower;
    /**
     * update flushes noticeList into events once more than 1000 ms have passed since this time.
     */
    public long lastNoticeTime;
    /**
     * Copied to the partner. It chooses which timed effects set timedActive in update.
     */
    public byte playerRank;
    public int partnerMaxHealth;
    public Item[] storedItems;
    /**
     * In slot handler kind 20, a value of 0 makes update drop the partner.
     */
    public byte summonType;
    /**
     * The active target set aside by update's stuck check, and restored a few ticks later.
     */
    public KeyEventData savedTarget;
    /**
     * Applied once by update when isReady returns true, then cleared.
     */
    public Teleport pendingTeleport;
    public int partnerMaxEnergy;
    public boolean buffed;
    /**
     * Set for the tick by timed effects, or by the playerRank rules, in update.
     */
    public boolean timedActive;
    public boolean stunned;
    /**
     * Rebuilt each tick from baseModifiers, plus the slots of unlocked effects with a negative
     * slot index.
     */
    public final Vector modifiers = new Vector();
    /**
     * The type, from 179 to 184, of the last queued effect in that range.
     */
    public int transformType;
    /**
     * The direction stored while the creature rests in state 0. The follower takes it once it has
     * stopped moving.
     */
    public byte idleDirection;

    /**
     * One tick in a fixed order. First come stuck-target bookkeeping, the walk-point flush and the
     * death check. Then eventQueue is scanned twice: once to classify effects into this tick's
     * flags and references, once to call applyTo on each. Then come follower and partner upkeep,
     * stats and modifiers, the state switch, pending teleports, collision snapping and postUpdate.
     * An exception ends the tick at that point, and updateGuard is released in every case.
     */
    public final void update()
    {
        // Copied before anything else, so the blocker check later in this tick reads this tick's
        // input as previousInput.
        GameClient.current().previousInput = GameClient.current().currentInput;
        if (isLocalPlayer() && !isBusy())
        {
            // Example: after 40 ticks at the same point, the target is saved and dropped. With no
            // target, the counter goes on from 40; on the third further tick it reaches 43, resets
            // to 0 and the saved target comes back.
            if (isPendingAction())
            {
                short currentX = x;
                if (currentX == lastX && y == lastY)
                {
                    // standing still too long: drop the active target
                    if (++stuckTicks >= 40)
                    {
                        this.savedTarget = GameClient.current().activeTarget;
                        GameClient.current().activeTarget = null;
                        resetState();
                    }
                }
                else
                {
                    this.lastX = currentX;
                    this.lastY = y;
                    this.stuckTicks = 0;
                }
            }
            else if (stuckTicks >= 40 && ++stuckTicks > 42)
            {
                stuckTicks = 0;
                // restore the target dropped while standing still
                if (savedTarget != null)
                {
                    GameClient.current().activeTarget = savedTarget;
                }
            }
        }
        try
        {
            // Buffered walk points that walkTo did not flush itself are moved into events once
            // 1000 ms have passed, which starts state 2.
            if (this.noticeList.size() > 0 && System.currentTimeMillis() - lastNoticeTime > 1000L)
            {
                this.events.addAll(this.noticeList);
                this.state = 2;
                this.noticeList.clear();
            }
            // Snapshots are taken before any change this tick, so the ghosts render draws show the
            // previous positions.
            recordSnapshot();

            // labelOffset follows spriteHeight each tick.
            labelOffset = this.spriteHeight + 4;

            // tick returning true drops the beacon; it is positioned 2 pixels above the sprite's
            // top.
            if (this.beacon != null && this.beacon.tick(getCenterX(), this.y - this.spriteHeight - 2))
            {
                this.beacon = null;
            }

            int now = AppUtils.currentSeconds();
            // colorTierExpiry is compared in seconds, so the type label disappears within a second
            // of its expiry.
            if (this.colorTierExpiry < now)
            {
                this.colorTier = (byte)0;
            }
            // Health at or below 0 moves the creature into state 4 through readExtraData. States 4
            // and 5 are excluded, so this happens only once per death.
            if (this.health <= 0 && this.state != 4 && this.state != 5)
            {
                readExtraData();
            }

            // A creature with a behavior goes to state 3. Otherwise a move that has not been
            // reached keeps state 2. A reached move is dropped, except in state 2 while the
            // scheduler still runs.
            if (!isBusy())
            {
                if (behavior != null)
                {
                    this.state = 3;
                    requestRedraw();
                }
                else if (this.currentMove != null && (this.state == 0 || this.state == 2))
                {
                    if (this.currentMove.x != this.x || this.currentMove.y != this.y)
                    {
                        this.state = 2;
                    }
                    else if (!GameClient.current().scheduler.isRunning())
                    {
                        setPath(null);
                        this.state = 0;
                    }
                    else if (this.state == 0)
                    {
                        setPath(null);
                    }
                    else
                    {
                        this.state = 2;
                    }
                }
            }
            else
            {
                // While dead, the behavior and any queued UnitMovers are discarded, so nothing
                // resumes after revival.
                setListener(null);
                actionQueue.clear();
            }

            // Checked once at least 30 s of server time have passed since lastTickTime2. The two
            // option levels act as percentages. Example: level 40 and maxHealth 500 give a
            // threshold of 200, so health 150 triggers tryLaunchAttack.
            if (isLocalPlayer() && GameClient.current().lastTickTime2 + 30000L <= AppUtils.serverTimeMillis())
            {
                if (OptionsScreen2.getInstance().getMusicLevel() > 0
                        && this.health < (int) (OptionsScreen2.getInstance().getMusicLevel() / 100.0F * this.maxHealth))
                {
                    GameClient.current().tryLaunchAttack(false);
                }
                else if (OptionsScreen2.getInstance().getVolumeLevel() > 0
                        && this.energy < (int) (OptionsScreen2.getInstance().getVolumeLevel() / 100.0F * this.maxEnergy))
                {
                    GameClient.current().tryLaunchAttack(false);
                }
            }

            // Reset of per-frame flags and effect references
            hasLootTag = false;
            needsRedraw = false;
            stunned = false;
            ghost = false;
            altPalette = false;
            buffed = false;
            flying = false;
            timedActive = false;
            clipEnabled = false;
            hasLinkedEffect = false;
            hasLoot = false;
            flying2 = false;
            glowing = false;
            frozen = false;
            poisoned = false;
            burning = false;
            idleBehavior = null;
            auraEffect = null;
            mountEffect = null;
            attackEffect = null;
            actionLock = null;
            lastLoot = null;
            activeSprite = null;
            linkedEffect = null;
            lockedSlot = 0;
            transformType = 0;

            pendingEvents.clear();
            Effect markerEffect = null;
            boolean hasLinkEffect = false;
            boolean statsChanged = false;

            for (int idx = 0; idx < eventQueue.size(); idx++)
            {
                Effect effect = (Effect) eventQueue.elementAt(idx);
                // A partner reads only the effects marked forPartner, and the owner reads only the
                // others. update copies the marked ones into the partner's queue further down.
                if (effect.forPartner != this.isPartner)
                {
                    continue;
                }

                if (effect.findChild(51) != null)
                {
                    this.hasLinkedEffect = true;
                }

                int type = effect.type;
                // The type-132 marker is only remembered here and removed after the loop, so the
                // index loop does not skip an element.
                if (type == 132)
                {
                    markerEffect = effect;
                }
                Effect child = effect.findChild(145);
                if (child != null)
                {
                    this.linkedEffect = child;
                }

                // Timed or ascent-77 effects set lastLoot and timedActive. An ascent-77 effect
                // with playerRank 4 or more is active in every case. Otherwise rank 3 with types
                // 90 to 92, or rank 2 with type 89, turns it on for the skillworn values listed.
                if (effect.getDefinition().ascent == 77 || effect.isTimed())
                {
                    this.lastLoot = effect;
                    this.timedActive = effect.isTimed();
                    if (effect.getDefinition().ascent != 77 || this.playerRank < 4)
                    {
                        if ((type == 90 || type == 91 || type == 92) && this.playerRank == 3
                                && (effect.skillworn == 0 || effect.skillworn > 3))
                        {
                            this.timedActive = true;
                        }
                        if (type == 89 && this.playerRank == 2
                                && (effect.skillworn == 0 || effect.skillworn == 3))
                        {
                            this.timedActive = true;
                        }
                    }
                    else
                    {
                        this.timedActive = true;
                    }
                }
                else if (effect.getDefinition().ascent == 90)
                {
                    mountEffect = effect;
                }
                else if (effect.getDefinition().ascent == 139)
                {
                    this.auraEffect = effect;
                }
                else if (effect.isStackable())
                {
                    pendingEvents.add(effect);
                }

                // This range is tested apart from the chain above, so such an effect can also be a
                // mount or a stackable effect.
                if (type >= 122 && type <= 130)
                {
                    actionLock = effect;
                }
                // Stores the negated slot index. update later uses getSlotIndex of unlocked
                // effects only for modifiers.
                if (effect.isLocked() && this.lockedSlot != 910)
                {
                    this.lockedSlot = -effect.getSlotIndex();
                }

                // statsChanged is set only by the effect types that alter stats
                if (type == 35 || type == 36)
                {
                    statsChanged = true;
                }
                else if (type == 38)
                {
                    this.hasLoot = true;
                    // armor is captured only while armorValue2 is -1, so the first frame under a
                    // type-38 effect is held for as long as it lasts.
                    if (this.armorValue2 == -1)
                    {
                        this.armorValue2 = this.armor;
                    }
                    statsChanged = true;
                }
                else if (type == 53) this.clipEnabled = true;
                else if (type == 109)
                {
                    this.flying = true;
                    statsChanged = true;
                }
                else if (type == 113) idleBehavior = effect;
                else if (type == 131) hasLinkEffect = true;
                else if (type == 140) attackEffect = effect;
                else if (type == 166)
                {
                    this.needsRedraw = true;
                    statsChanged = true;
                }
                else if (type == 170) this.hasLootTag = true;
                else if (type == 146 || type == 175 || type == 197)
                {
                    this.buffed = true;
                    statsChanged = true;
                }
                else if (type == 85 || type == 86 || type == 147 || type == 173 || type == 174
                        || type == 209)
                {
                    activeSprite = effect;
                }
                else if (type == 151)
                {
                    activeSprite = effect;
                    this.altPalette = true;
                }
                else if (type == 152) this.stunned = true;
                else if (type == 210)
                {
                    activeSprite = effect;
                    this.ghost = true;
                }
                else if (type == 8) this.burning = true;
                else if (type == 9) this.poisoned = true;
                else if (type == 10) this.frozen = true;
                else if (type == 11) this.glowing = true;
                else if (type == 12)
                {
                    this.flying2 = true;
                    statsChanged = true;
                }
                else if (type >= 179 && type <= 184)
                {
                    this.transformType = type;
                }
            }

            // In slot handler kind 21 the marker is kept; in any other kind it is removed after a
            // single tick.
            if (markerEffect != null && GameClient.current().currentSlotHandler().kind != 21)
            {
                eventQueue.remove(markerEffect);
            }
            // In scenes 47 to 50, pet eggs drop their mount, lock, loot, sprite and linked-effect
            // references, which keeps their drawing plain.
            if (isPetEgg() && GameClient.current().sceneId >= 47 && GameClient.current().sceneId <= 50)
            {
                mountEffect = null;
                actionLock = null;
                lastLoot = null;
                activeSprite = null;
                linkedEffect = null;
            }
            // linkedCreature survives only while some effect of type 131 is queued.
            if (!hasLinkEffect)
            {
                linkedCreature = null;
            }

            short followerId = 0;
            // The second pass runs over every effect, including those the first pass skipped for a
            // forPartner mismatch.
            for (int idx = 0; idx < eventQueue.size(); idx++)
            {
                Effect effect = (Effect) eventQueue.elementAt(idx);
                effect.applyTo(this);
                if (effect.type == 84)
                {
                    // The value is cast to short. The last type-84 effect in the queue decides the
                    // follower's id.
                    followerId = (short) effect.value;
                }
            }

            if (followerId > 0)
            {
                // Created once at the creature's position and at its animation's first frame.
                // After that it is kept and steered each tick.
                if (this.follower == null)
                {
                    Follower created = new Follower(followerId);
                    this.follower = created;
                    created.mode = 1;
                    created.placeAt(x, y);
                    this.follower.frame = this.follower.getAnimation().firstFrame;
                    this.follower.x = x;
                    this.follower.y = y;
                }
                Follower current = this.follower;
                // The follower aims 35 px beside the creature, on the side given by facingLeft, at
                // the same y.
                current.targetX = (short) (x + (facingLeft ? -35 : 35));
                current.targetY = y;
                current.state = 2;
                if (AppUtils.distance(current.x, current.y, current.targetX, current.targetY) > 300)
                {
                    // too far behind: jump next to the creature
                    current.frame++;
                    current.x = x;
                    current.y = y;
                }
                else if (AppUtils.distance(current.x, current.y, current.targetX, current.targetY) > 20)
                {
                    current.frame++;
                }
                else
                {
                    current.frame = current.getAnimation().firstFrame;
                }
                short oldX = current.x;
                short oldY = current.y;
                // drawX and drawY are refreshed after the step, so the draw entry below uses this
                // tick's position.
                current.moveTowardTarget();
                current.drawX = current.x;
                current.drawY = current.y;
                // A follower that did not move this tick takes the creature's stored idle
                // direction.
                if (current.drawX == oldX && current.drawY == oldY)
                {
                    current.direction = idleDirection;
                }
                // A new draw entry is queued every tick while the follower exists.
                DrawEntry entry = new DrawEntry(0);
                entry.setPosition(current.x, current.y);
                entry.entity = this.follower;
                GameClient.current().renderQueue.add(entry);
            }
            else
            {
                // With no type-84 effect the follower is dropped, and a new one is built from
                // scratch when the effect returns.
                this.follower = null;
            }

            // A partner exists only for a non-partner creature with slot 0 filled, partnerMode 1
            // and no attack effect. In slot handler kind 20 the local player has none, and other
            // creatures need a non-zero summonType.
            if (slots[0] != null && !isPartner && partnerMode == 1 && attackEffect == null
                    && (GameClient.current().currentSlotHandler().kind != 20 || !isLocalPlayer()))
            {
                if (GameClient.current().currentSlotHandler().kind != 20 || summonType != 0)
                {
                    // Remembered so that a partner created in this tick is not revived below.
                    boolean created = this.partner == null;
                    if (this.partner == null)
                    {
                        Creature newPartner = new Creature();
                        this.partner = newPartner;
                        // Id -1 keeps the partner apart from server ids and from the 0x80000000
                        // checks in findTargetHere and advanceAnimation.
                        newPartner.id = -1;
                        newPartner.setPosition(x, y);
                        this.partner.zoneId = zoneId;
                        this.partner.x = (short) (x + (facingLeft ? -35 : 35));
                        this.partner.y = y;
                        this.partner.playerRank = playerRank;
                        this.partner.outfit = outfit;
                        this.partner.isPartner = true;
                    }
                    // the partner only carries the shared items
                    for (int idx = 0; idx < slots.length; idx++)
                    {
                        Item item = slots[idx];
                        // Items for which isShared is false leave the partner's slot empty, so its
                        // body is built only from shared items.
                        if (item != null && item.isShared())
                        {
                            this.partner.slots[idx] = slots[idx];
                        }
                        else
                        {
                            this.partner.slots[idx] = null;
                        }
                    }
                    // The partner's queue is rebuilt each tick from the owner's forPartner
                    // effects, so an effect removed from the owner disappears from the partner
                    // too.
                    this.partner.eventQueue.clear();
                    for (int idx = 0; idx < eventQueue.size(); idx++)
                    {
                        Effect effect = (Effect) eventQueue.get(idx);
                        if (effect.forPartner)
                        {
                            this.partner.eventQueue.add(effect);
                        }
                    }
                    // Health and energy come from the owner's partner fields every tick, and they
                    // overwrite whatever the partner held.
                    this.partner.maxHealth = partnerMaxHealth;
                    this.partner.health = partnerHealth;
                    this.partner.maxEnergy = partnerMaxEnergy;
                    this.partner.energy = partnerEnergy;
                    if (!this.partner.isBusy())
                    {
                        if (this.partner.behavior == null)
                        {
                            int distance = AppUtils.distance(this.partner.x, this.partner.y, x, y);
                            Path partnerMove = this.partner.currentMove;
                            // A partner move that ends farther from the owner than the partner is
                            // now is dropped before a new one is chosen.
                            if (partnerMove != null && AppUtils.distance(partnerMove.x, partnerMove.y, x, y) > distance)
                            {
                                this.partner.setPath(null);
                            }
                            // Beyond 35 px the partner walks to the spot 35 px on the facing side.
                            // Within 35 px it stops, or walks to the owner's own point when it
                            // holds a target and the owner does not.
                            if (distance > 35)
                            {
                                if (distance > 20)
                                {
                                    this.partner.walkTo((short) (x + (!facingLeft ? 35 : -35)), y, false);
                                }
                                else
                                {
                                    this.partner.walkTo((short) (x + (!facingLeft ? 35 : -35)), y, true);
                                }
                            }
                            else if (getTarget() != null || this.partner.getTarget() == null)
                            {
                                this.partner.setPath(null);
                                this.partner.events.clear();
                                this.partner.state = 0;
                            }
                            else
                            {
                                this.partner.walkTo(x, y, true);
                            }
                        }
                    }
                    else if (!created)
                    {
                        if (this.partner.health > 0)
                        {
                            this.partner.revive();
                        }
                    }
                    // The partner runs its own update here. Its isPartner flag fails the condition
                    // above, so it never gets a partner of its own and the recursion stops at one
                    // level.
                    this.partner.update();
                    // The partner is drawn only while text rendering is not minimized and this
                    // creature is not hidden.
                    if (!TextRenderer.isMinimized() && !hidden)
                    {
                        GameClient.current().renderQueue.add(this.partner);
                    }
                }
                else
                {
                    this.partner = null;
                }
            }
            else
            {
                this.partner = null;
            }

            if (!hasLoot)
            {
                // Without a type-38 effect this tick, the captured frame is cleared, so the next
                // such effect captures a fresh armor value.
                armorValue2 = -1;
            }
            // Only stat-changing effect types rebuild the body, so a tick without them keeps the
            // previous part list.
            if (statsChanged)
            {
                refreshAppearance();
                recalculateStats();
            }
            // The flag makes updateStatus recompute the idle mode even while moving.
            updateStatus(statsChanged);
            if (cooldownTicks > 0)
            {
                cooldownTicks--;
            }

            modifiers.clear();
            modifiers.addAll(baseModifiers());
            for (int idx = 0; idx < eventQueue.size(); idx++)
            {
                Effect effect = (Effect) eventQueue.elementAt(idx);
                if (effect.getSlotIndex() < 0 && !effect.isLocked())
                {
                    // Locked effects and effects with a slot index of 0 or above add nothing.
                    applyModifier(modifiers, -effect.getSlotIndex());
                }
            }
            updateMovement();
            boolean modalOpen = BaseScreen.getInstance().currentScreen() instanceof ModalScreen;

            // An open modal screen cancels movement each tick, and the animation advance for other
            // creatures is skipped.
            if (modalOpen)
            {
                resetState();
            }
            else if (!isLocalPlayer() && events.size() > 0 && this.state != 2 && this.state != 7)
            {
                advanceAnimation();
            }

            // The blocker check applies only to the local player: no pinned move, no input last
            // frame, no jump descent and nothing queued.
            if ((currentMove == null || !currentMove.pinned) && GameClient.current().previousInput == 0
                    && isLocalPlayer() && !checkBlocker() && !hasQueuedActions())
            {
                Path blocker = findBlockerAt(x, y);
                if (blocker != null)
                {
                    blockerX = blocker.x;
                    blockerY = blocker.y;
                    if (blockMode == 0)
                    {
                        blockTicks = 0;
                    }
                    blockMode = 2;
                    this.state = 7;
                    // If the active target's destination is itself blocked, the move and the
                    // target are cancelled and pathBlocked is shown.
                    if (GameClient.current().activeTarget != null)
                    {
                        Path moveTarget = currentMove;
                        if (moveTarget != null && findBlockerAt(moveTarget.x, moveTarget.y) != null)
                        {
                            setPath(null);
                            GameClient.current().activeTarget = null;
                            GameClient.current().showMessage(-2560, Texts.pathBlocked);
                        }
                    }
                }
            }

            // State meanings as used here: 0 idle, 2 moving, 3 running a behavior, 4 after death,
            // 5 death entry, 6 frozen in place, 7 descending. Most states record previousX and
            // previousY.
            switch (this.state)
            {
                case 0:
                    updateAnimation();
                    updateIdle();
                    previousX = x;
                    previousY = y;
                    break;
                case 2:
                    // A stat change during a move cancels it through resetState in place of
                    // another step.
                    if (!statsChanged)
                    {
                        advanceAnimation();
                    }
                    else
                    {
                        resetState();
                    }
                    break;
                case 3:
                    if (!isLocalPlayer())
                    {
                        // Another creature skips to the last queued point, counts a retry on it
                        // and advances once before its behavior step.
                        if (events.size() > 0)
                        {
                            currentMove = (Path) events.lastElement();
                            events.clear();
                        }
                        if (currentMove != null)
                        {
                            currentMove.retries++;
                        }
                        advanceAnimation();
                        this.state = 3;
                    }
                    updateAnimation();
                    updateBehavior();
                    previousX = x;
                    previousY = y;
                    break;
                case 4:
                    updateCasting();
                    previousX = x;
                    previousY = y;
                    break;
                case 5:
                    // State 5 turns into state 4 through readExtraData on the next tick.
                    readExtraData();
                    break;
                case 6:
                    previousX = x;
                    previousY = y;
                    break;
                case 7:
                    // A falling move (color 2) advances normally. Otherwise handleBlocker runs the
                    // stepwise descent.
                    if (checkBlocker())
                    {
                        advanceAnimation();
                    }
                    else
                    {
                        handleBlocker();
                    }
                    break;
                default:
                    break;
            }
            EmptyActions.noop();
            facingLeft = direction == 2;

            // If the local player has stood on the pending move point for over 5 s, a path to that
            // point is set once and the pending point is cleared. Both coordinates must be
            // non-zero.
            if (isLocalPlayer() && AppUtils.serverTimeMillis() - GameClient.current().pendingMoveTime > 5000L
                    && GameClient.current().pendingMoveX != 0 && GameClient.current().pendingMoveY != 0
                    && GameClient.current().pendingMoveX == x && GameClient.current().pendingMoveY == y)
            {
                short moveX = GameClient.current().pendingMoveX;
                short moveY = GameClient.current().pendingMoveY;
                setPath(new Path(zoneId, moveX, moveY));
                GameClient.current().pendingMoveX = GameClient.current().pendingMoveY = 0;
            }

            if (pendingTeleport != null && pendingTeleport.isReady())
            {
                // A partner lands 12 px left of the destination, has its stats and state reset,
                // and is then moved by teleport.
                if (isPartner)
                {
                    short destinationX = (short) ((AppUtils.isMirrored() ? pendingTeleport.destination
                            : pendingTeleport.destination).x - 12);
                    short destinationY = pendingTeleport.destination.y;
                    recalculateStats();
                    resetState();
                    if (isLocalPlayer())
                    {
                        GameClient.current().lastTeleportTarget = null;
                        GameClient.current().autoWalking = false;
                        clearState();
                        Prefs.savedX = destinationX;
                        Prefs.savedY = destinationY;
                    }
                    x = destinationX;
                    y = destinationY;
                }
                // The local player's client is notified and remembers the destination, so
                // GameClient can compare against lastTeleportTarget.
                teleport(pendingTeleport.source, pendingTeleport.destination, false);
                if (isLocalPlayer())
                {
                    GameClient.current().onTeleport();
                    GameClient.current().lastTeleportTarget = pendingTeleport.destination;
                }
                pendingTeleport = null;
            }

            // When isBlockedAt rejects the current cell and noClip is off, blockTile moves the
            // point to the nearest cell it accepts, and the result is copied back into x and y.
            if (!isBlockedAt(x, y) && !GameClient.current().noClip)
            {
                Path position = new Path(zoneId, x, y);
                blockTile(position);
                x = position.x;
                y = position.y;
            }
            // postUpdate runs last, so the attached spawners follow the position this tick settled
            // on.
            postUpdate();
        }
        catch (Exception exception)
        {
            // a failing tick is skipped
        }
        finally
        {
            // Released in the finally block so a tick that throws still frees the guard.
            updateGuard().release();
        }
    }

	/**
	 * The x recorded at the start of handleBlocker and resetAnimation. updateStatus compares the
	 * current x with it to see whether the step moved sideways.
	 */
	public int attackPower;

	public short level2;

	public int classSubtype;

	public byte tier;

	/** Switches the idle frame to 36 or 37 depending on swimming. */
	public boolean swimFrames;

	/**
	 * render tints in priority order: orange, purple, blue, red. swimFrames applies only when none
	 * of them is set.
	 */
	public boolean blueTint;

	public boolean orangeTint;

	public boolean shieldActive;

	public boolean purpleTint;

	public boolean redTint;

	/**
	 * isBusy returns this field. While it is set, render draws snapshot ghosts and hasBlockingItem
	 * reports blocked.
	 */
	public boolean dead;

	public Effect mainEffect;
	public final Vector queuedItems = new Vector<>();

	/**
	 * Works only while there is an active target. classIndex above 0 selects that recipe;
	 * otherwise recipe 760 is used in a variant chosen by the weapon in slot 10. recalculateStats,
	 * which update calls right after, leaves blockedCells alone while the target is active, so
	 * this list stands.
	 */
	public final void refreshAppearance() {
		if (hasActiveTarget()) {
			if (classIndex > 0) {
				GameConfig2.getInstance().recipes[classIndex].withVariant(0).collectAdjusted(blockedCells, false);
			} else {
				Item item = slots[10];
				int i2;
				if (item != null) {
					// variant offset per weapon class, starting at class 10
					i2 = (new int[]{-2, -159, -5, -20, 0, 25, 70, 71, -112, -107, -71, -60})[item.getDefinition().manaCost - 10];
				} else
					i2 = 0;
				// Example: a weapon with manaCost 12 uses table entry 2, variant -5. An empty slot
				// 10 gives variant 0. A manaCost outside 10 to 21 falls outside the table and
				// throws.
				GameConfig2.getInstance().recipes[760].withVariant(i2).collectAdjusted(blockedCells, false);
			}
		}
	}

	public int pressTime;


	// ******************** METHODS ********************

	public final void requestRedraw() {
		// Only the local player's client has cleanupDone set. Other creatures change nothing here.
		if (isLocalPlayer()) {
			GameClient.current().cleanupDone = true;
		}
	}

	/**
	 * Stores the input in emitCode, then rounds up to a multiple of 9. Example: 20 leaves
	 * remainder 2 and becomes 27, while 18 stays 18. Java division truncates toward zero, so -5
	 * becomes 9.
	 */
	public final int snapToGrid(int i) {
		emitCode = i;
		int i2 = i % 9;
		i = i / 9 * 9;
		return i2 != 0 ? i + 9 : i;
	}

	/**
	 * Sets the position unless the held item blocks the move.
	 */
	@Override
	public final void moveTo(Position pos) {
		// hasBlockingItem(false, false) is true only while dead or while a type-161 effect is
		// queued.
		if (!hasBlockingItem(false, false)) {
			super.moveTo(pos);
			// Read after super.moveTo, so it takes the direction that call leaves.
			this.defaultLevel = this.direction;
		}
	}

	public final void resetState() {
		// With a behavior the creature returns to state 3. Otherwise the move is dropped, and
		// state becomes 0 only when nameId is positive, so such a creature keeps its state.
		if (behavior != null) {
			state = 3;
			requestRedraw();
		} else {
			if (nameId > 0) {
				state = 0;
			}
			currentMove = null;
		}
	}

	public final boolean isBusy() {
		// Busy means dead here, so every isBusy guard reads the dead flag.
		return dead;
	}

	/** True when the collision grid marks the cell at (x, y) as blocked. */
	public final boolean isBlockedAt(int x, int y) {
		return GameClient.current().collisionGrid.isBlocked(x, y);
	}

	/** Moves the position to the nearest cell, searching outward in rings, that isBlockedAt accepts. */
	public final void blockTile(Position pos) {
		// Each radius from 1 to 499 tries right, left, down, up and then the four diagonals, and
		// takes the first cell that isBlockedAt accepts. If none is found within 499 px, the
		// position stays unchanged.
		for (int i = 1; i < 500; i++) {
			try {
				if (isBlockedAt(pos.x + i, pos.y)) {
					pos.setPosition(pos.x + i, pos.y);
					return;
				}
				if (isBlockedAt(pos.x - i, pos.y)) {
					pos.setPosition(pos.x - i, pos.y);
					return;
				}
				if (isBlockedAt(pos.x, pos.y + i)) {
					pos.setPosition(pos.x, pos.y + i);
					return;
				}
				if (isBlockedAt(pos.x, pos.y - i)) {
					pos.setPosition(pos.x, pos.y - i);
					return;
				}
				if (isBlockedAt(pos.x + i, pos.y - i)) {
					pos.setPosition(pos.x + i, pos.y - i);
					return;
				}
				if (isBlockedAt(pos.x + i, pos.y + i)) {
					pos.setPosition(pos.x + i, pos.y + i);
					return;
				}
				if (isBlockedAt(pos.x - i, pos.y - i)) {
					pos.setPosition(pos.x - i, pos.y - i);
					return;
				}
				if (isBlockedAt(pos.x - i, pos.y + i)) {
					pos.setPosition(pos.x - i, pos.y + i);
					return;
				}
			} catch (Exception e) {
				// An exception from the grid ends the search and leaves the position where it was.
				return;
			}
		}
	}

	/**
	 * Add this creature's sprites to the draw list.
	 */
	public final void addToDrawList(Vector items, int animFrm) {
		// Adds exactly one recipe, resolved through addAvatarPart at variant 0 with no partner
		// override.
		addAvatarPart(items, animFrm, 0, false);
	}

	public final boolean hasShield() {
		// Matches on the definition's ascent 117, not on the effect type.
		for (int j = 0; j < this.eventQueue.size(); j++) {
			Effect effect = (Effect) this.eventQueue.get(j);
			if (effect.getDefinition().ascent == 117)
				return true;
		}
		return false;
	}

	/**
	 * Draw the buff or status label above the creature and return the label's y.
	 */
	public final int drawBuffs(Canvas2 g, int i2, int i3) {
		// Only the first entry of type 84 or 85 in eventQueue2 counts. A type-85 entry shows
		// primaryLabel and a type-84 entry the level label. With neither, the colorTier labels are
		// shown.
		SpawnerEntity levelBuff = null, levelBuff2 = null;
		Vector v = this.eventQueue2;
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
		if (levelBuff != null) {
			byte tim = levelBuff.cycleTick;

			// The label steps down as cycleTick drops. Example: 22 is above 19, so it is drawn at
			// i3 - 10. At 14 or below nothing is drawn.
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
			// For colorTier 0 the priority is shield, then tier 1, then ammo. Tiers 1 to 3 show
			// their own type label.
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
		// Returns i3 - 16 whether or not anything was drawn, so the rows above keep a fixed
		// spacing.
		return i3 - 16;
	}

	/**
	 * Health formatted for display.
	 */
	@Override
	public final String getDescription() {
		// Formats health, not the name.
		return AppUtils.formatIntThousands(health);
	}

	/**
	 * Find the effect item with the given ID, or null.
	 */
	public final Item findEffect(int itemId) {
		Item item = null;
		// Empty cells are skipped and the first matching id wins, so duplicate ids after it are
		// not reached.
		for (int i2 = 0; i2 < effects.length; i2++)
			if ((item = effects[i2]) != null && item.itemId == itemId) {
				return item;
			}
		return null;
	}

	public final boolean canStepNorthWest() {
		// Example: baseSpeed 4 asks tryMoveTo for x - 4, y - 4 with direction 3. In slot handler
		// kind 20 the step is 10.
		short speed = GameClient.current().currentSlotHandler().kind == 20 ? (short)10 : baseSpeed;
		return this.tryMoveTo(x - speed, y - speed, (byte) 3);
	}

	public final boolean canStepNorthEast() {
		short speed = GameClient.current().currentSlotHandler().kind == 20 ? (short)10 : baseSpeed;
		return this.tryMoveTo(x + speed, y - speed, (byte) 2);
	}

	public final void claimTile(Actor target, ItemDef itemDef) {
		// Only the local player sends anything. A Creature target goes through sendIntValue, other
		// actors through sendValueUpdateA, and with no target only a fixed definition is sent,
		// with -1 as the id. Send errors are swallowed.
		try {
			if (isLocalPlayer()) {
				if (target != null) {
					if (target instanceof Creature) {
						NetworkClient.getInstance().sendIntValue(itemDef.stack, target.id);
					} else {
						NetworkClient.getInstance().sendValueUpdateA(itemDef.stack, target.id);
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
		// Pushes the prompt only when it is not already on the stack, an invite can be accepted
		// and setting byte 8 is non-zero. The cheats flag is saved in hasBuff and then turned off.
		if (!GameClient.current().screenStack.contains(PromptScreen.instance) && GameClient.current().canAcceptInvite() && OptionsScreen2.getInstance().settingsBytes[8] != 0) {
			GameClient.current().push(new PromptScreen(GameClient.current()));
			this.hasBuff = OptionsScreen2.getInstance().cheatsEnabled;
			OptionsScreen2.getInstance().setCheats(false);
		}
	}

	public final void attachTo(Actor actor) {
		// Same as setTarget, but without the check for type-213 monsters and with a spawner whose
		// last argument is 3 instead of 1.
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
		// The frame starts from animState. The adjustments below run in order, so a later one can
		// override an earlier one.
		int animFrameLoc = animState;
		// While moving over a stand point, the walk frames 12 to 17 become 30 to 35.
		if (this.state == 2 && this.findTargetHere() != null && animFrameLoc >= 12 && animFrameLoc <= 17) {
			animFrameLoc += 18;
		}
		if (hasLoot) {
			animFrameLoc = armorValue2;
		} else if (cooldown2 > 0 && (--cooldown2) < 5 && this.behavior == null && this.state == 0) {
			animFrameLoc = 37;
		}
		if (hitFlashTimer > 0) {
			// On every other frame of the countdown the canvas is squashed to 120 percent wide and
			// 50 percent tall.
			if ((hitFlashTimer % 2) == 0) {
				canvas.scale(1.20f, 0.5f);
			}
			hitFlashTimer--;
		}
		int ghostCount = 0;
		Vector pathPoints = this.blockedCells;
		// While dead, each snapshot standing away from the current point is drawn at alpha 80. It
		// uses this creature's current body list and animState, at the snapshot's position and
		// transform.
		if (this.dead) {
			// translucent copies of linked creatures standing elsewhere
			for (int i = 0; i < actionList.size(); i++) {
				Creature actor = ((Creature) actionList.get(i));
				if (actor.x != x || actor.y != y) {
					ghostCount++;
					canvas.setAlpha(80);
					actor.drawCreature(canvas, actor.x, actor.y, pathPoints, animState, actor.armorValue, this.defaultLevel == 3);
					canvas.alpha = 1.0f;
				}
			}
			if (ghostCount > 0) {
				this.cooldown = 0;
			}
		}
		if (this.highlighted) {
			canvas.setColor(-649022);
		}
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
		// While an interaction is pending, fewer than 12 remaining shows icon 4336 in place of the
		// body. Otherwise frame 2 is used.
		if (interactTarget != null) {
			if (interactTarget.mRemaining < 12) {
				IconRenderer.drawIcon(canvas, 4336, (defaultLevel == 3 ? -360 : 0), x, y, 33);
				return;
			} else {
				animFrameLoc = 2;
			}
		}
		// Other players do not see a charging creature at all. The local player sees it at alpha
		// 40.
		if (charging) {
			if (!isLocalPlayer()) {
				return;
			} else {
				canvas.setAlpha(40);
			}
		}

		drawCreature(canvas, x, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
		// Afterimages are drawn only when no ghost was drawn. The first copy appears below 95 on
		// the side opposite the facing, the second below 90.
		if (ghostCount == 0 && cooldown > 0) {
			if (this.defaultLevel == 2) {
				if (cooldown < 95) {
					drawCreature(canvas, x + 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
				if (cooldown < 90) {
					drawCreature(canvas, x - 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
			} else {
				if (cooldown < 95) {
					drawCreature(canvas, x - 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
				if (cooldown < 90) {
					drawCreature(canvas, x + 40, y, pathPoints, animFrameLoc, armorValue, this.defaultLevel == 3);
				}
			}
		}
		// The alpha and transform are reset after the body, so the extra icon below is drawn
		// plain.
		canvas.alpha = 1.0f;
		canvas.resetTransform();

		// findEffectById matches definition flags 146. Its icon bobs by dataVersion / 5 % 2 unless
		// swimming.
		Effect effect = findEffectById(146);
		if (effect != null) {
			int dy = (isSwimming() ? 0 : (GameConfig2.getInstance().dataVersion / 5) % 2);
			IconRenderer.drawIcon(canvas, 5765, 0, x + 2, y - 9 + dy, 33);
		}
	}



	public boolean autoBattleEnabled;
	public int timer;
	public int mLag;
	public short homeX;
	public int mLagLength;
	public int sparePoints;
	public int defense;
	public int automateRate;
	public int currentSlot;
	public int textOffsetY;
	public int hitBonus;
	public Attachment attachment;
	public byte aggression;
	public Effect quinaryRecord;
	public byte alphaLevel;       // transparency level
	public int frameTicks;
	public Item[] equipSlots;
	public short homeY;
	public byte teamIndex;
	public boolean isAttacking;
	public final Vector effectQueue = new Vector<>();

	/**
	 * Rebuilds the local player from a full character packet. It clears the client's selections,
	 * reads identity, stats, client-wide values, the worn, slot, bag and equipment arrays,
	 * effects, rewards, friends, blocked names and other blocks in exactly this order, and
	 * refreshes the UI. Any change to the order shifts every field read after it.
	 */
	public final void readCharacter(Packet packet) {
		GameClient client = GameClient.current();
		// Selections that point at objects from before the reload are dropped before anything is
		// read.
		client.busy = false;
		client.selectedItem = null;
		client.selectedSkill = null;
		client.selectedNpc = null;
		client.hoveredObject = null;
		client.openDialog = null;
		client.tradeOffer = null;
		client.pendingRequest = null;
		GameClient.current().menuIndex = 0;
		Vector eventQueue = this.eventQueue;
		eventQueue.clear();
		// The reader starts from the beginning of the packet, so a packet already partly read is
		// read again in full.
		packet.resetReader();
		Packet reader = packet;
		id = reader.readInt();
		playerName = reader.readString();
		extraDamage = reader.readByte();
		facingX = reader.readByte();
		selectedIndex = reader.readByte();
		alphaLevel = reader.readByte();
		teamIndex = reader.readByte();
		barHeightScale = reader.readByte();
		level = reader.readInt();
		// The wire value is in hundredths; for example 250 becomes 2 after integer division. The
		// speed and the pair after nameId/frameTicks2 are the fields Creature.load reads there (the
		// player's moves and bars read speed and health).
		speed = baseSpeed = (short) (reader.readShort() / 100);
		nameId = reader.readInt();
		frameTicks2 = reader.readInt();
		// Health and energy share one wire value, and so do maxHealth and maxEnergy.
		health = energy = reader.readInt();
		maxHealth = maxEnergy = reader.readInt();
		seed = reader.readLong();
		defense = reader.readInt();
		hitBonus = reader.readInt();
		sparePoints = reader.readInt();
		automateRate = reader.readInt();
		// These fields belong to the client rather than to the creature. loadLevel runs only after
		// the spawn point has been read.
		GameClient.current().ownerId = reader.readShort();
		GameClient.current().mapType = reader.readByte();
		GameClient.current().mapFlag = reader.readBoolean();
		GameClient.current().spawnX = reader.readInt();
		GameClient.current().spawnY = reader.readInt();
		GameClient.current().loadLevel();
		// The equipment array is sized by the short count that follows, passed through
		// slotCapacity.
		equipSlots = new Item[slotCapacity(reader.readShort())];

		Item[] worn = defense2;
		// The ten worn cells are cleared first, so items missing from the packet are removed.
		for (int i = 0; i < worn.length; i++) {
			worn[i] = null;
		}
		byte wornCount = reader.readByte();
		// Worn entries carry their own slot index; an entry whose slot falls outside defense2 is
		// read but discarded, so its bytes are still consumed.
		for (int i = 0; i < wornCount; i++) {
			Item item = new Item();
			item.itemId = reader.readShort();
			item.amount = reader.readShort();
			item.nextId = reader.readByte();
			if (item.nextId >= 0 && item.nextId < worn.length) {
				worn[item.nextId] = item;
			}
		}

		// Three blocks in wire order: equipment slots, bag slots, then equipment store slots, each
		// with a short count.
		readItemSlots(packet, slots);
		readItemSlots(packet, bagSlots);
		// the character's stores (sumSlotsOfType): each at its own slot, its amount in its level
		readItemSlots(packet, equipSlots);
		// A filled slot 10 starts cooldownTimer at 50, the level at which resetAnimation stops
		// raising it.
		if (slots[10] != null) {
			cooldownTimer = 50;
		}

		// addItem merges each effect into a matching queued one, so fewer queue entries than
		// effectCount can result.
		eventQueue.clear();
		byte effectCount = reader.readByte();
		for (int i = 0; i < effectCount; i++) {
			addItem(new Effect(reader.readShort(), reader.readInt(), reader.readLong(), reader.readInt(), this));
		}

		GameClient.current().rewardList.clear();
		short entryCount = reader.readShort();
		for (int i = 0; i < entryCount; i++) {
			ObjectEntry entry = new ObjectEntry();
			entry.read(packet);
			GameClient.current().rewardList.add(entry);
		}

		GameClient.current().friendList.clear();
		short friendCount = reader.readShort();
		for (int i = 0; i < friendCount; i++) {
			Friend friend = new Friend();
			friend.name = reader.readString();
			friend.status = reader.readByte();
			friend.level = reader.readShort();
			GameClient.current().friendList.add(friend);
		}
		// Friends are sorted only after the whole list has been read.
		GameClient.current().sortFriends();

		GameClient.current().blockList.clear();
		short blockedCount = reader.readShort();
		for (int i = 0; i < blockedCount; i++) {
			BlockedEntry blocked = new BlockedEntry();
			blocked.name = reader.readString();
			blocked.id = reader.readShort();
			GameClient.current().blockList.add(blocked);
		}

		readStatusEffects(packet);
		readCompanions(packet);
		readAbilities(packet);
		activeLine = (byte) (reader.readByte() + 1);
		GameClient.current().currency = reader.readInt();
		lastDirection = reader.readByte();
		damage = reader.readByte();
		GameClient.current().vipLevel = reader.readByte();
		GameClient.current().premiumPoints = reader.readInt();
		GameClient.current().honor = reader.readInt();
		GameClient.current().reputation = reader.readInt();
		GameClient.current().bankBalance = reader.readLong();
		GameClient.current().guildRank = reader.readByte();
		frameTicks = reader.readInt();
		timer = reader.readInt();
		cooldownTicks = reader.readInt();
		cooldownTicks2 = reader.readInt();
		currentSlot = reader.readByte();
		aggression = reader.readByte();
		armor2 = reader.readByte();
		// refreshUi runs after every client field has been set. The body list and snapshots are
		// cleared before recalculateStats rebuilds the body from the new slots.
		GameClient.current().refreshUi();
		blockedCells.clear();
		actionList.clear();
		recalculateStats();
		effectQueue.clear();
		attachment = null;
		parentCreature = null;
	}

	public final int findRankValue() {
		// Returns getSecondValue of the first requirement of slot 0's item whose first value is
		// 285, or 0.
		Item ass = slots[0];

		if (ass != null) {
			Action[] aFXx = ass.getRequirements();

			for (int i = 0; i < aFXx.length; i++)
				if (aFXx[i].values[0] == 285)
					return aFXx[i].getSecondValue();
		}
		return 0;
	}

	/**
	 * Runs at most once per 300 ms of server time, and only while there is no active target. The
	 * track change applies only to the local player in state 2 with sound not muted.
	 */
	public final void throttledUpdate() {
		if (!hasActiveTarget() && AppUtils.serverTimeMillis() - shotCooldownTimer > 300) {
			shotCooldownTimer = AppUtils.serverTimeMillis();

			if (isLocalPlayer() && this.state == 2)
			{
				SoundManager uol = SoundManager.getInstance();
				if (!uol.muted) {
					SoundManager.getInstance().stopAll();
					// The sound is 64 while an active sprite is set, 70 when selectedIndex is 5,
					// and 3 otherwise. All other sounds are stopped first.
					uol.playSound(getActiveCreature().activeSprite != null ? 64 : getActiveCreature().selectedIndex == 5 ? 70 : 3);
				}
			}
		}
	}

	public final void handleBlocker() {
		// A descent in two calls: the first switches bonusCount from 1 to 2, and later calls move
		// y down. When x and y reach targetX and maxXLimit, the descent ends with a reset, a
		// redraw and possibly updateActivity.
		attackPower = x;
		drawY = y;
		sendSyncIfDue();
		if (bonusCount == 1) {
			short startX = targetX;
			short startY = maxXLimit;
			this.targetX = startX;
			this.maxXLimit = startY;
			this.bonusCount = 2;
			this.animationFrame = 0;
			state = 7;
			// A move or queued points left over from before make the next tick take state 2 rather
			// than 7.
			if (currentMove != null || events.size() > 0)
				state = 2;
			this.mode = 3;
		} else if (bonusCount == 2) {
			// y grows by an increasing step. Example: steps 0, 1, 2 and 3 move it by 0, 1, 3 and
			// then 6 px in total, until the clamp at maxXLimit.
			y += this.animationFrame;
			this.animationFrame++;
			if (this.y > maxXLimit)
				this.y = maxXLimit;
			this.mode = 4;

			if (this.x == this.targetX && this.y == this.maxXLimit) {
				throttledUpdate();
				bonusCount = 0;
				resetState();
				requestRedraw();
				// updateActivity runs only when the creature cannot act, has no pending summon and
				// has no jump under way.
				if (!canAct() && !hasPendingSummon() && !hasQueuedTarget())
					updateActivity();
			}
		}
		updateAnimation();
	}

	public final boolean isPhaseActive() {
		return damage == 1 || damage == 3 || damage == 4 || damage == 5;
	}

	public final int drawName(Canvas2 j, int castX, int castY) {
		// -1 is the default colour. The current target's name gets its own colour.
		int type = -1;

		if (this.equals(GameClient.current().currentTarget))
			type = -6488;

		// castY is lowered by 5 before the name is drawn, and the lowered value is returned for
		// the next line above.
		TextRenderer.drawFontText(TextRenderer.smallFont, j, playerName, castX, castY -= 5, 2, type, -16777216);

		return castY;
	}

	/** Moves back to the home position, or to a free stand point; the local player may start auto battle or auto rest. */
	public final void updateCasting() {
		// Runs in state 4. The creature returns to homeX and homeY, and a stand point found there
		// becomes the new home.
		x = homeX;
		y = homeY;
		if (isLocalPlayer()) {
			GameClient.current().selectedObject = null;
		}
		Position point = findTargetHere();
		if (point != null) {
			x = homeX = point.x;
			y = homeY = point.y;
		} else if (isLocalPlayer() && !GameClient.current().busy) {
			// Auto battle sends packet 49 only with cheats on, outside slot handler kinds 10, 5
			// and 21, with turns left or in kind 13, and with no request pending. It then returns
			// without trying auto rest.
			if (OptionsScreen2.getInstance().isCheatsEnabled() && GameClient.current().currentSlotHandler().kind != 10
					&& GameClient.current().currentSlotHandler().kind != 5 && GameClient.current().currentSlotHandler().kind != 21
					&& (GameClient.current().autoTurns > 0 || GameClient.current().currentSlotHandler().kind == 13)) {
				if (!GameClient.current().isRequestPending()) {
					new Packet((byte) 49).send();
					getActiveCreature().autoBattleEnabled = OptionsScreen2.getInstance().isCheatsEnabled();
				}
				return;
			}
			// Auto rest resets its counters every time it is active, but packet 48 is sent only
			// when no request is pending.
			if (GameClient.current().autoRestActive
					|| OptionsScreen2.getInstance().settingsBytes[8] == 0 && OptionsScreen2.getInstance().cheatsEnabled && !GameClient.current().isInCombat()) {
				GameClient.current().autoRestActive = true;
				GameClient.current().restCounter = 100;
				GameClient.current().restTimer = 120;
				if (!GameClient.current().isRequestPending()) {
					new Packet((byte) 48).send();
				}
			}
		}
	}

	@Override
	public final int getLayer() {
		// 4 while the creature can act, 3 otherwise.
		if (canAct()) return 4;
		return 3 - 0;
	}

	public final boolean hasPendingSummon() {
		// True only while isFlipped is set and actionLock holds an effect.
		return isFlipped && actionLock != null;
	}

	public final void showTimeDelta(long incomingXp, boolean announce) {
		if (isLocalPlayer()) {
			// Each value is divided by 10 before subtracting. Example: seed 1234 and incoming 1299
			// give 129 - 123 = 6.
			long gain = incomingXp / 10 - this.seed / 10;
			if (gain > 0) {
				// The chat log is used only while the active screen is not the game client itself.
				if (!(GameClient.current().activeScreen instanceof GameClient))
					Connection.addMessage(9, Texts.titleLabel, Texts.gainLabel + " " + AppUtils.formatLongThousands(gain) + " " + Texts.suffixLabel);
				TextPainter.showText("+" + AppUtils.formatLongThousands(gain), this, textOffsetY, 6, -2560, -48128);
				if (announce)
					GameConfig2.getInstance().screen.showMessage(-1, Texts.gainLabel + " " + AppUtils.formatLongThousands(gain) + " " + Texts.suffixLabel);
			} else if (gain < 0) {
				if (!(GameClient.current().activeScreen instanceof GameClient))
					Connection.addMessage(9, Texts.titleLabel, Texts.lossLabel + " " + AppUtils.formatLongThousands(gain) + " " + Texts.suffixLabel);
				TextPainter.showText(AppUtils.formatLongThousands(gain), this, textOffsetY, 6, -2560, -48128);
			}
		}
		// Every creature stores the new total, but only the local player reports it.
		this.seed = incomingXp;
	}

	public final boolean hasActiveTarget()
	{
		// A dead creature has no active target, even with footerPanel set.
		if (isBusy()) return false;
		return footerPanel != null;
	}

	public final boolean canAct() {
		// True in three cases: game over for team 0 without compactHud, listed in deferredList
		// while the slot handler kind is 19, or a pending summon.
		return (GameClient.current().isGameOver() && teamIndex == 0 && !this.compactHud) ||
				(GameClient.current().currentSlotHandler().kind == 19 && GameClient.current().deferredList.contains(this))
				|| hasPendingSummon();
	}

	public final boolean isLocalPlayer() {
		// Compares with equals against the singleton, so calling this on a fresh object creates
		// the singleton if it is missing.
		if (getActiveCreature().equals(this)) return true;
		return false;
	}

	public final int barWidth(int baseWidth) {
		int i = 0;
		try {
			// Example: nameId 50, frameTicks2 200 and width 28 give 50 * 28 / 200 = 7. A larger
			// nameId is capped at the width. frameTicks2 of 0 throws and gives 0, and negative
			// results become 0. The product is computed in int.
			i = this.nameId * baseWidth / this.frameTicks2;
			if (i > baseWidth)
				i = baseWidth;
		} catch (Exception e) {
			i = 0;
		}
		if (i < 0)
			i = 0;
		return i;
	}

	public final int sumSlotsOfType(int type) {
		// Adds getDisplayLevel of each equipment store slot holding the id. equipSlots exists only
		// after readCharacter has run.
		int sum = 0;
		for (int i = 0; i < equipSlots.length; i++) {
			if (equipSlots[i] != null && equipSlots[i].itemId == type) {
				sum += equipSlots[i].getDisplayLevel();
			}
		}
		return sum;
	}

	@Override
	public final int getLeft() {
		// x is the horizontal centre, so the left edge is half the width to its left.
		return x - this.width / 2;
	}

	public Effect groupEffect;
	public int moveSpeed;
	public int moveDir;
	public int timerValue;

	/**
	 * Builds the part list that render draws. It resolves recipes for stackable effects, worn
	 * buildings from the given array (slots 2, 13, 14 and 15), mounts, group effects and weapon
	 * overrides through addAvatarPart, and filters them by category. Each list is then expanded
	 * with collectAdjusted into the flat vector returned. Later branches can clear earlier parts
	 * or restrict them to certain categories.
	 */
	public final Vector buildSequence(final Item[] array) {
		final Vector<SkillList> vec = new Vector<SkillList>();
		// isIdle is read once, because the addAvatarPart calls below change isSelected but not the
		// inputs of isIdle.
		final boolean idle = isIdle();
		if (this.activeSprite == null && this.lastMoveEvent != null) {
			// The last move event's part becomes 60 while idle. Both of these parts are skipped
			// while an active sprite is set.
			this.addAvatarPart(vec, idle ? 60 : ((int) this.lastMoveEvent.avatarPart), 0, false);
		}
		if (this.activeSprite == null && this.headerPanel != null) {
			this.addAvatarPart(vec, this.headerPanel.avatarPart, 0, false);
		}
		for (int i = 0; i < this.pendingEvents.size(); ++i) {
			// A type-111 effect is replaced by part 61 while a blocking rule exists. With rule
			// part 11 it uses variant -1 and the partner's sprite when compactHud is set.
			if (this.blockingRule != null && ((Effect) this.pendingEvents.get(i)).type == 111) {
				if (this.blockingRule.avatarPart == 11) {
					this.addAvatarPart(vec, 61, -1, this.compactHud);
				} else {
					this.addAvatarPart(vec, 61, 0, false);
				}
			} else {
				this.addAvatarPart(vec, ((Effect) this.pendingEvents.get(i)).avatarPart, 0, false);
			}
		}
		// The character part comes from the first effect with definition ascent 160, then 167,
		// then 138.
		Effect avatarChar = this.findItemByType(160);
		if (avatarChar == null) {
			avatarChar = this.findItemByType(167);
		}
		if (avatarChar == null) {
			avatarChar = this.findItemByType(138);
		}
		int n = 0;
		// Used when slot 14 holds an unexpired building and the creature is not in a phase. The
		// blocking rule must be absent, or not apply while mounted. isSelected here is the value
		// left by the last addAvatarPart call above.
		if ((this.blockingRule == null || !this.blockingRule.appliesTo(this) && this.mountEffect != null) && (this.activeSprite == null || !this.isSelected) && !this.isPhaseActive() && array[14] != null && array[14].getBuildingId() > 0 && !array[14].isExpired()) {
			final int buildingId = array[14].getBuildingId();
			if (this.mountEffect != null && (this.slots[14].isSpecialBuilding() || this.slots[14].itemId == 941)) {
				int n2;
				// Mounted creatures use part 135 when slot 0's requirement list contains ";481,",
				// otherwise 77. A character part, or effect 171 or 163, takes priority over both.
				if (this.slots[0] != null && this.slots[0].requirementList.contains(";481,")) {
					n2 = 135;
				} else {
					n2 = 77;
				}
				this.addAvatarPart(vec, (avatarChar != null) ? avatarChar.avatarPart : ((this.findEffect(171) != null) ? 120 : ((this.findEffect(163) != null) ? 67 : n2)), 0, false);
			} else if (!this.isActiveState() && array[15] != null && array[15].getBuildingId() > 0) {
				this.addAvatarPart(vec, array[15].getBuildingId(), 0, false);
				// Earlier parts lose their category 1 and 7 entries, and the slot 14 building
				// keeps only those, so the two slots share the body.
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
					// Falls back to default part 7 when none of the building's ids resolves to a
					// class of category 1 or 7.
					for (int k = list.itemIds.length - 1; k >= 0; --k) {
						final int category = GameConfig2.getInstance().classDefs[list.itemIds[k]].type;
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
			if (!this.clipEnabled) {
				// This branch picks at most one body part, in this order: slot 15 building,
				// character effect, effect 163, slot 13 building, slot 2 building, then default
				// part 2 unless compactHud is set. Building 6 becomes 87 while mounted.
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
				// A blocking rule that applies while mounted keeps only category 1 and 7 of its
				// part and filters it, then adds the mounted part chosen the same way as above.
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
		// b2 marks the wardrobe case: frameCount is set, or slot 15 holds one of the listed items
		// or requirement prefixes. The whole list is then rebuilt from the blocking rule's part
		// alone.
		if (this.blockingRule != null && this.activeSprite == null && !this.isActiveState()) {
			if (this.frameCount > 0 || (this.slots[15] != null && (((this.slots[15].itemId >= 896 && this.slots[15].itemId <= 899) || (this.slots[15].itemId >= 918 && this.slots[15].itemId <= 921) || (this.slots[15].isStoneSite() && this.mountEffect != null)) || this.slots[15].requirementList.startsWith("427,896") || this.slots[15].requirementList.startsWith("427,897") || this.slots[15].requirementList.startsWith("427,898") || this.slots[15].requirementList.startsWith("427,899") || this.slots[15].requirementList.startsWith("427,918") || this.slots[15].requirementList.startsWith("427,919") || this.slots[15].requirementList.startsWith("427,920") || this.slots[15].requirementList.startsWith("427,921") || this.slots[15].requirementList.startsWith("427,309")))) {
				b2 = true;
			}
			if (b2) {
				vec.clear();
				this.addAvatarPart(vec, this.blockingRule.avatarPart, 0, false);
				final SkillList skillList = vec.get(vec.size() - 1);
				try {
					final Vector<Short> vec3 = new Vector<Short>();
					for (int l = skillList.itemIds.length - 1; l >= 0; --l) {
						final ListItemState[] entries = GameConfig2.getInstance().classDefs[skillList.itemIds[l]].states;
						short n4 = entries[0].right;
						if (n4 == 0) {
							// A zero in state 0 falls back to state 30 of the same class.
							n4 = entries[30].right;
						}
						// Only ids whose sprite is in GameConfig2.specialItemIds stay in the
						// rule's part.
						if (entries.length > 0 && GameConfig2.specialItemIds.contains(n4)) {
							vec3.add(Short.valueOf(skillList.itemIds[l]));
						}
					}
					skillList.itemIds = new short[vec3.size()];
					for (int n5 = 0; n5 < vec3.size(); ++n5) {
						skillList.itemIds[n5] = vec3.get(n5);
					}
				} catch (Exception ex2) {
					// a failed lookup leaves the list unfiltered
				}
				// The extra part is chosen by slot 15's id first, then by frameCount 179 to 184,
				// then by slot 15's other ids.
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
		if (this.extraIndex >= 0 && GameConfig2.getInstance().weaponDefs[this.extraIndex].getScriptOverride() > 0) {
			this.addAvatarPart(vec, GameConfig2.getInstance().weaponDefs[this.extraIndex].getScriptOverride(), 0, false);
		}
		// b3 holds a single alternate sprite id that the final loop adds to every list. -1 or 0
		// adds nothing.
		short b3 = -1;
		if (this.blockingRule == null && this.activeSprite == null) {
			final Effect itemByType = this.findItemByType(165);
			// An effect with ascent 165 strips the listed categories from every earlier part and
			// adds its own part, but only when not idle, not in damage 4 or 5, and not mounted.
			if (itemByType != null && !idle && this.damage != 4 && this.damage != 5 && this.mountEffect == null) {
				for (int n6 = 0; n6 < vec.size(); ++n6) {
					vec.get(n6).keepNonCategoryOneOrSevenOr12();
				}
				this.addAvatarPart(vec, itemByType.avatarPart, 0, false);
			}
			if (array[14] != null && array[14].getDefinition().getEffectIds() > 0 && !this.isPhaseActive()) {
				this.addAvatarPart(vec, array[14].getDefinition().getEffectIds(), 0, false);
				// With debugFlag on, the slot 14 effect part replaces the whole list while idle.
				// Otherwise it keeps only categories 1 and 7 and removes those categories from the
				// parts before it.
				if (GameConfig2.debugFlag) {
					final SkillList skillList2 = vec.get(vec.size() - 1);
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
				// Slot 11 items with requirements starting "436," name a weapon whose script table
				// decides the outcome. One id becomes the alternate; more ids replace the whole
				// list with that script's part.
				if (item != null && item.requirementList != null && item.requirementList.startsWith("436,")) {
					final Action[] actions = item.getRequirements();
					short scriptId = GameConfig2.getInstance().weaponDefs[actions[0].values[1]].sortOrder;
					if (GameConfig2.getInstance().weaponDefs[actions[0].values[1]].getScriptOverride() > 0) {
						scriptId = GameConfig2.getInstance().weaponDefs[actions[0].values[1]].getScriptOverride();
					}
					final short[] array2 = ((short[][]) GameConfig2.getInstance().scriptTables[scriptId].source)[0];
					if (array2.length == 1) {
						if (!item.isStoneSite() || this.activeSprite == null) {
							b3 = array2[0];
						}
					} else if (array2.length > 0) {
						vec.clear();
						this.addAvatarPart(vec, scriptId, 0, false);
					}
				}
			}
		}
		// A group effect with members rebuilds the tail of the list. It keeps existing category 1
		// and 7 parts, with id 240 swapped for recipe 585, or it starts from the first member's
		// recipe. Then it appends the group recipe, recipes 588 and 589, and a closing recipe:
		// 335, 336 for rule type 102, or 337 after member recipe 586.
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
				first.filterOrDefault(this);
				vec.add(first);
				if (((Effect) this.groupEffect.members.get(0)).recipeIndex == 586) {
					closingRecipe = 337;
				} else {
					closingRecipe = 335;
				}
			}
			if (this.blockingRule != null && this.blockingRule.type == 102) {
				closingRecipe = 336;
			}
			final SkillList groupList = GameConfig2.getInstance().recipes[this.groupEffect.recipeIndex].withVariant(0);
			groupList.removeCategoryOneOrSeven();
			vec.add(groupList);
			for (int n13 = 0; n13 < vec.size(); ++n13) {
				vec.get(n13).removeExcludedIds();
			}
			vec.add(GameConfig2.getInstance().recipes[588].withVariant(0));
			vec.add(GameConfig2.getInstance().recipes[589].withVariant(0));
			vec.add(GameConfig2.getInstance().recipes[closingRecipe].withVariant(0));
		} else if (!this.isActiveState()) {
			if (array[15] != null && array[15].getDefinition().getEffectIds() > 0) {
				final short[] ids = ((short[][]) GameConfig2.getInstance().scriptTables[array[15].getDefinition().getEffectIds()].source)[0];
				if (ids.length == 1) {
					if (!array[15].isStoneSite() || this.activeSprite == null) {
						b3 = ids[0];
					}
				} else if (ids.length > 0) {
					this.addAvatarPart(vec, array[15].getDefinition().getEffectIds(), 0, false);
				}
			} else if (b3 == -1) {
				// With no slot 15 effect and no alternate chosen yet, effect 169 gives alternate 5
				// and effect 168 gives 1.
				if (this.findEffect(169) != null) {
					b3 = 5;
				} else if (this.findEffect(168) != null) {
					b3 = 1;
				}
			}
		}
		if (this.mountEffect != null && this.activeSprite == null) {
			// b4 means slot 15 holds a stone site, or an item whose requirements start with
			// "427,309".
			final boolean b4 = array[15] != null && (array[15].isStoneSite() || array[15].requirementList.startsWith("427,309"));
			if (!b2) {
				int n8;
				if (this.slots[0] != null && this.slots[0].requirementList.contains(";481,")) {
					n8 = 135;
				} else {
					n8 = 77;
				}
				// While mounted outside the b2 case, every part is filtered and loses its
				// alternate ids before the mounted part is added.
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
					vec.get(vec.size() - 1).removeCategoryOneOrSeven();
					n = 105;
					this.addAvatarPart(vec, n, 0, false);
				} else if ((this.activeSprite == null || !this.isSelected) && !this.isPhaseActive() && array[14] != null && array[14].getBuildingId() > 0 && !array[14].isExpired() && array[14].isSpecialBuilding()) {
					// Special buildings in slot 14 are drawn as their mounted counterpart through
					// toMountedPart.
					n = toMountedPart(array[14].getBuildingId());
					this.addAvatarPart(vec, n, 0, false);
				} else {
					short tileRecipe = 0;
					try {
						// If pickTileValue throws, recipe 0 is used.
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
				// Recipe 331 is added for every mounted creature except the b4 case.
				vec.add(GameConfig2.getInstance().recipes[331].withVariant(0));
			}
		}
		final Vector vec5;
		final Vector vec4 = vec5 = new Vector();
		for (int n10 = 0; n10 < vec.size(); ++n10) {
			final SkillList skillList5 = vec.get(n10);
			// The variant is saved and written back around collectAdjusted, so each list ends the
			// loop with the variant it started with.
			final int variant = skillList5.variant;
			skillList5.collectAdjusted(vec5, this.activeSprite != null);
			skillList5.variant = variant;
			if (b3 > 0) {
				skillList5.addUniqueAlternate(vec5, b3);
			}
		}
		return vec4;
	}

	public final Vector buildFromSlots() {
		return this.buildSequence(this.slots);
	}

   /**
    * Draws the given parts in layer order. It applies clip rectangles for a few frames and
    * sprite-id remaps for palettes, mounts and animations, then draws each part. With an active
    * effect, parts are scaled from 82 to 104 percent over the effect's lifetime, and the host
    * scale is 78 to 83 percent. canvas.drawing is true for the whole loop.
    */
   public final void drawSprites(Canvas2 canvas, int centerX, int centerY, Vector sprites, int kind, int rotation, boolean hasState, boolean hasFlag, boolean isHost, boolean isPlayer) {
   boolean isTrialMode = GameConfig2.isTrialPeriod();
   // In the trial period, or with debugFlag on Android, the parts are replaced by three fixed
   // class definitions and the active sprite is cleared.
   if (isTrialMode || (GameConfig2.debugFlag && Gdx.app.getType() == ApplicationType.Android)) {
       sprites.clear();
       activeSprite = null;
       sprites.add(GameConfig2.getInstance().classDefs[1082].clone());
       sprites.add(GameConfig2.getInstance().classDefs[1174].clone());
       sprites.add(GameConfig2.getInstance().classDefs[1175].clone());
   }
   
   // Effect whose timing drives the scaled drawing below
   Effect effectToUse = activeSprite;
   // Only when isPlayer and isHost are both set does the timing come from the linked creature's
   // sprite, and then it can be null.
   if (isPlayer && isHost) {
            effectToUse = linkedCreature != null ? linkedCreature.activeSprite : null;
   }
   
   // Clip settings for the sprites drawn together with item 588
   int clipLeft = 50;
   // clipLeft 50 and clipHeight 0 mean no clip. Only part 588 changes them, according to the
   // frame.
   int clipHeight = 0;
   boolean needsClipping = false;
   boolean hasClipItem = false;
   
   for (int i = 0; i < sprites.size(); i++) {
       Buff buff = (Buff) sprites.elementAt(i);
       if (buff.type == 6) {
           needsClipping = true;
       }
       
       // Example: frame 149 gives clipHeight 19 and clipLeft 9, so type-2 parts are clipped to a
       // box 59 px wide and 19 px tall.
       if (buff.id == 588) {
            switch (kind) {
                case 12: case 13:
                    clipHeight = 22;
                    break;
                case 14: case 15:
                    clipHeight = 23;
                    break;
                case 16: case 17:
                    clipHeight = 21;
                    break;
                case 30: case 31: case 32: case 33: case 34: case 35:
                    clipLeft = 9;
                    break;
                case 149:
                    clipHeight = 19;
                    clipLeft = 9;
                    break;
                case 148:
                    clipHeight = 23;
                    clipLeft = 12;
                    break;
                default:
                    break;
            }
            hasClipItem = true;
       }
   }
    
    // Applies the matching class definitions to the sprites, unless item 5 or 44 is present
    if (needsClipping) {
      // The class definitions are applied in list order until part 5 or 44 turns clipping off.
      // Parts before it keep what was applied.
      for(int i = 0; i < sprites.size(); i++){
        Buff buff = (Buff) sprites.elementAt(i);

        if (buff.id == 5 || buff.id == 44) {
            needsClipping = false;
            break;
        }

        switch (buff.id) {
            case 72:
            case 78:
                GameConfig2.getInstance().classDefs[425].applyTo(buff);
                break;
            case 772:
            case 780:
            case 788:
                GameConfig2.getInstance().classDefs[892].applyTo(buff);
                break;
            case 183:
                GameConfig2.getInstance().classDefs[424].applyTo(buff);
                break;
            default:
                // Other parts take the class definition named by the fourth item id of their
                // recipe, if the recipe has one.
                if (GameConfig2.getInstance().recipes[buff.id].itemIds.length > 3) {
                    GameConfig2.getInstance().classDefs[GameConfig2.getInstance().recipes[buff.id].itemIds[3]].applyTo(buff);
                }
                break;
        }
        
      }
    }

    try {
        // Sorts sprites by layer and position
        for (int i = 0; i < sprites.size() - 1; i++) {
            Buff spriteA = (Buff) sprites.elementAt(i);
            for (int j = i + 1; j < sprites.size(); j++) {
                Buff spriteB = (Buff) sprites.elementAt(j);
                ListItemState stateA = spriteA.states[kind];
                ListItemState stateB = spriteB.states[kind];
                
                if (stateA.kind > stateB.kind) {
                    sprites.setElementAt(spriteB, i);
                    sprites.setElementAt(spriteA, j);
                    spriteA = spriteB;
                }
                else if (stateA.kind == stateB.kind && spriteB.id != 51 && spriteB.id != 588 && spriteB.id != 589) {
                    if (spriteA.id == 51 || spriteA.id == 588 || spriteA.id == 589) {
                        if (spriteB.id != 29) {
                            sprites.setElementAt(spriteB, i);
                            sprites.setElementAt(spriteA, j);
                            spriteA = spriteB;
                        }
                    }
                    else if (stateA.bottom < stateB.bottom || (stateA.bottom == stateB.bottom && stateA.top < stateB.top)) {
                        sprites.setElementAt(spriteB, i);
                        sprites.setElementAt(spriteA, j);
                        spriteA = spriteB;
                    }
                }
            }
        }
    } 
    catch (Exception ex) {
    }

     canvas.drawing = true;

    for (int i = 0; i < sprites.size(); i++) {
        Buff buff = (Buff) sprites.elementAt(i);
        // Type 6 sprites need the overlay, type 8 sprites are hidden by item 588
        if ((buff.type == 6 && !needsClipping) || (buff.type == 8 && hasClipItem) || (buff.enabled && hasArmorEffect())) {
            continue;
        }

            int spriteId = buff.states[kind].right;
            int frameIndex = kind;

                if (buff.type == 11) {
                    // Type 11 parts use the rotation argument as their frame instead of the pose.
                    frameIndex = rotation;
                }
                
                // drawCreature passes hasFlag false, so this flush happens only for other callers.
                if (hasFlag && buff.type == 1) {
                    canvas.flush();
                }
                else if (buff.level == -1) {
                    // Sprites from the special set map to a fixed range
                    if (GameConfig2.specialItemIds.contains((short) spriteId)) {
                        // Ids in the special set are moved relative to their state-0 id into the
                        // range based at 1193 (ids 1591 to 1596) or at 820. Example: state 0 at
                        // 1591 and id 1593 give 1195.
                        if (spriteId >= 1591 && spriteId <= 1596) {
                            spriteId = spriteId - buff.states[0].right + 1193;
                        }
                        else {
                            spriteId = spriteId - buff.states[0].right + 820;
                        }
                    }
                    else {
						try {
							// Other level -1 parts get a shader unless flag 36 is set. A failed
							// load or compile leaves the current shader in place.
							if (!GameConfig.getInstance().getFlag(36)) {
								ShaderProgram shader = Prefs.loadShader();
								if (shader.isCompiled()) {
									canvas.getBatch().end();
									canvas.getBatch().setShader(shader);
									canvas.getBatch().begin();
								}
							}
						} catch (Exception ex) {
                        }
                    }
                }
                else if (buff.level != 0) {
                    // Levels from -180 to 180 rotate the canvas; values outside that range scale
                    // it.
                    if (buff.level >= -180 && buff.level <= 180) {
                        canvas.setRotation(buff.level);
                    }
                    else {
                        canvas.setScale(buff.level);
                    }
                }
            
            int mistEffect = 0;
            
            // Ids 5771 to 5831 shift by 1814 for the alternate palette. Ghosts get the same shift
            // plus a rotation of -56, and mistEffect makes the undo below call endFlip.
            if ((altPalette) && (spriteId >= 5771 && spriteId <= 5831)) {
                spriteId = spriteId + 1814;
            }
            else if (ghost && (spriteId >= 5771 && spriteId <= 5831)) {
                spriteId = spriteId + 1814;
                canvas.setRotation(-56f);
                mistEffect = 1;
            }

            int savedOriginX = canvas.translateX;
            int savedOriginY = canvas.translateY;

            // Type 10 parts are skipped while clipping is on, after the rotation set-up above.
            if (needsClipping && buff.type == 10) {
                continue;
            }
            
            // The clip box is clipLeft + 50 px wide and starts 36 px above the part's bottom
            // offset. It is clipHeight tall, or 36 when only clipLeft changed.
            if (buff.type == 2 && (clipHeight != 0 || clipLeft != 50) && buff.id != 588) {
                if (clipHeight == 0){
                    if (!hasState) {
                        canvas.setClip(centerX - clipLeft, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, 36);
                    }
                    else {
                        canvas.setClip(centerX - 50, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, 36);
                    }
                }
                else if (hasState){
                    canvas.setClip(centerX - clipLeft, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, clipHeight);
                }
                else {
                    canvas.setClip(centerX - 50, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, clipHeight);
                }
            }
            
            // With no timing effect, type-2 parts in frames 92, 147 and 151 get a 159 by 200 box
            // starting 150 px left, or 148 px while hasNarrowClip holds.
            if (effectToUse == null && buff.type == 2 && (frameIndex == 92 || frameIndex == 147 || frameIndex == 151)) {
                if (hasNarrowClip()) {
                    canvas.setClip(centerX - 148, centerY + buff.states[frameIndex].bottom - 200, 159, 200);
                }
                else {
                    canvas.setClip(centerX - 150, centerY + buff.states[frameIndex].bottom - 200, 159, 200);
                }
            }
            
            if (buff.enabled) {
                // Enabled parts animate from their state-0 id through animOffset, whatever the
                // pose.
                spriteId = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 6, buff.states[0].right);
            }
            else if (buff.type == 1){
                // Type-1 parts in frames 38 and above cycle their idle ids. Ids 0 to 2 follow
                // dataVersion / 3 % 3, for example state 1 at 13 and state 0 at 15. Ids 12 to 14
                // go through animOffset.
                if ((frameIndex >= 38) && !flying && !hasBuff2) {
                    if (spriteId == buff.states[0].right || spriteId == buff.states[1].right || spriteId == buff.states[2].right) {
                        spriteId = buff.states[GameConfig2.getInstance().dataVersion / 3 % 3].right;
                    }
                    else if (spriteId == buff.states[12].right || spriteId == buff.states[13].right || spriteId == buff.states[14].right) {
                        spriteId = buff.states[TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 12)].right;
                    }
                }
            }

            // Frames 66 to 72 and 121 to 127 need a behavior. Type-3 parts then move 2 ids on
            // terrain kind 4 and 1 on kind 44. Without a behavior, sprite 0 and frame 0 are used.
            if ((frameIndex >= 66 && frameIndex <= 72) || (frameIndex >= 121 && frameIndex <= 127)) {
                if (behavior != null) {
                    if (buff.type == 3) {
                        int maxSpriteFrame = 0;
                        short terrain = behavior.tile.kind;
                        
                        if (terrain == 4) {
                            maxSpriteFrame = 2;
                        }
                        else if (terrain == 44) {
                            maxSpriteFrame = 1;
                        }
                        
                        spriteId = spriteId + maxSpriteFrame;
                    }
                }
                else {
                    frameIndex = 0;
                    spriteId = 0;
                }
            }
            
            if (needsClipping && (frameIndex != 36 && frameIndex != 37)) {
                // Clipping frames other than 36 and 37 remap ids 309, 310, 359 and 360 according
                // to slot 15's item.
                spriteId = remapSpriteId(spriteId);
            }
            
            // An action lock, or a secondary effect with a ready slot 15 item, swaps the three
            // listed ids.
            if (actionLock != null || (secondaryEffect != null && slots[15] != null && slots[15].isReady())) {
                if (spriteId == 1902) {
                    spriteId = 1086;
                }
                else if (spriteId == 3386) {
                    spriteId = 1087;
                }
                else if (spriteId == 4719) {
                    spriteId = 1088;
                }
            }
            
            if (spriteId >= 5992 && spriteId <= 6005) {
                // Any id from 5992 to 6005 is replaced by the animated id from animOffset.
                spriteId = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 14, 5992);
            }
            
            // While a type-113 effect is queued, special-set sprites are skipped along with the
            // undo and clip-restore steps below.
            if (idleBehavior == null || !GameConfig2.specialItemIds.contains((short) spriteId)) {
            int drawnId;
            // Timed scaling applies only with a timing effect, to parts other than type 11, and
            // only when not drawing as host.
            if (effectToUse != null && buff.type != 11 && !isHost) {
                // Elapsed time of the effect
                int duration = (int) (AppUtils.serverTimeMillis() - effectToUse.startTime);
                
                // During the first 800 ms, isSelected draws at 82 percent and otherwise at full
                // size. Type-1 parts drop 2 px for part 5 and 1 px for the rest while selected.
                if (duration < 800) {
                    int yOffset = 0;
                    if (buff.type == 1 && isSelected) {
                        if (buff.id == 5) {
                            yOffset = 2;
                        }
                        else {
                            yOffset = 1;
                        }
                    }
                    
                    if (isSelected) {
                        short weaponPosState = AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left);
                        int scaleInc = 82;
                        // hasState carries drawCreature's flip, so the part's horizontal offset
                        // top is subtracted instead of added.
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, weaponPosState, centerX - buff.states[frameIndex].top, Geometry.scaleInt(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getScale(), 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, weaponPosState, centerX + buff.states[frameIndex].top, Geometry.scaleInt(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getScale(), 33);
                        }
                        
                    }
                    else {
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX - buff.states[frameIndex].top, centerY + yOffset + buff.states[frameIndex].bottom, 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX + buff.states[frameIndex].top, centerY + yOffset + buff.states[frameIndex].bottom, 33);
                        }
                    }    
                    drawnId = spriteId;
                }
                else {
                    drawnId = spriteId;
                    int scaleInc = 82;
                    int remaining = effectToUse.durationMillis - duration;
                    
                    // In the last 2500 ms the scale is 100 - (20 - remaining / 150), but never
                    // under 82. Example: 1500 ms left gives 90 percent; 0 ms left gives 80, which
                    // stays at 82.
                    if (remaining < 2500) {
                        int yOffset = 0;
                        if (buff.type == 1) {
                            if (buff.id == 5) {
                                yOffset = 2;
                            }
                            else {
                                yOffset = 1;
                            }
                        }
                
                        int scaleDec = 20 - remaining / 150;
                        int scaled = 100 - scaleDec;

                        if (scaled >= 82 && scaleDec >= 0) {
                            scaleInc = scaled;
                        }
                    
                        short angle = AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left);
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, angle, centerX - buff.states[frameIndex].top, Geometry.scaleInt(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getScale(), 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, angle, centerX + buff.states[frameIndex].top, Geometry.scaleInt(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getScale(), 33);
                        }
                    }
                    else if (duration >= 3000){
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX - buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX + buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                        }
                    }
                    else {
                    
                        int yOffset = 0;
                        if (buff.type == 1) {
                            if (buff.id == 5) {
                                yOffset = 2;
                            }
                            else {
                                yOffset = 1;
                            }
                        }

                        // Between 800 and 3000 ms the scale grows as duration / 125 + 82, capped
                        // at 104. Example: 1000 ms gives 90, and 2900 ms gives 105, which is
                        // capped at 104.
                        scaleInc = duration / 125 + 82;
                        if (scaleInc > 104) {
                            scaleInc = 104;
                        }
                    
                        short angle = AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left);
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, angle, centerX - buff.states[frameIndex].top, Geometry.scaleInt(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getScale(), 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, angle, centerX + buff.states[frameIndex].top, Geometry.scaleInt(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getScale(), 33);
                        }
                    }
                }
            }
            else {
                if (buff.type == 11) {
                    spriteId = buff.states[frameIndex].right;
                    
                    // Type-11 parts in two id ranges use one animated range when flushCount is 0
                    // and another range otherwise.
                    if (spriteId >= 7762 && spriteId <= 7770) {
                        if (flushCount == 0) {
                            spriteId = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 4, 3, 7762);
                        }
                        else {
                            spriteId = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 2, 6, 7765);
                        }
                    }
                    else if (spriteId >= 8164 && spriteId <= 8170) {
                        if (flushCount == 0) {
                            spriteId = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 6, 2, 8164);
                        }
                        else {
                            spriteId = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 4, 5, 8166);
                        }
                    }
                }
                
                if (isHost) {
                    int drawnOffsetY;
                    int rawY;
                    
                    // The host scale is 83 percent with a timing effect, 79 for type 6 parts, and
                    // 78 otherwise.
                    if (effectToUse != null) {
                        rawY = 83;
                    }
                    else if (buff.type == 6) {
                        rawY = 79;
                    }
                    else {
                        rawY = 78;
                    }

                    if (effectToUse == null) {
                        if (buff.type == 1 && frameIndex >= 24 && frameIndex <= 29) {
                            // Without a timing effect, type-1 parts bob 1 or 2 px in frames 24 to
                            // 29; frame 25 gives 2. Type-8 parts in frames 18 to 23 rise 1 px on
                            // odd frames, since Java's remainder keeps the sign of -frameIndex.
                            drawnOffsetY = frameIndex % 2 + 1;
                        }
                        else {
                            drawnOffsetY = 0;
                        }
                        if (buff.type == 8 && frameIndex >= 18 && frameIndex <= 23) {
                            drawnOffsetY = -frameIndex % 2;
                        }
                    }
                    else if (buff.type == 1 && ((buff.id == 44 && frameIndex < 18) || frameIndex < 12)) {
                        drawnOffsetY = 1;
                    }
                    else {
                        drawnOffsetY = 0;
                    }
                    
                    int y2 = frameIndex;
                    // Frames 30 to 35 all read their offsets from state 30.
                    if (y2 >= 30 && y2 <= 35) {
                        y2 = 30;
                    }
                    
                    short angle = AppUtils.negateAngle(hasState != buff.states[y2].flag, buff.states[y2].left);
                    if (hasState) {
                        IconRenderer.drawIcon(canvas, spriteId, angle, centerX - buff.states[y2].top, Geometry.scaleInt(buff.states[y2].bottom, rawY, 100, centerY + drawnOffsetY), rawY, Canvas2.getScale(), 33);
                    }
                    else {
                        IconRenderer.drawIcon(canvas, spriteId, angle, centerX + buff.states[y2].top, Geometry.scaleInt(buff.states[y2].bottom, rawY, 100, centerY + drawnOffsetY), rawY, Canvas2.getScale(), 33);
                    }
                }
                else {
                    if (hasState) {
                        IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX - buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                    }
                    else {
                        IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX + buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                    }
                }
                drawnId = spriteId;
            }
            
            // Undoes the rotation or scaling set up before drawing
            if ((!hasFlag || buff.type != 1) && (buff.level != -1 || GameConfig2.specialItemIds.contains((short) drawnId))) {
                if (buff.level != 0) {
                    if (buff.level < -180 || buff.level > 180) {
                        canvas.beginFlip();
                    }
                    else {
                        canvas.endFlip();
                    }
                }
                else if (mistEffect != 0) {
                    canvas.endFlip();
                }
            }
            else {
                canvas.endFlip();
            }

            // Restores the full-screen clip after a clipped sprite
            if ((effectToUse != null || buff.type != 2 || (frameIndex != 92 && frameIndex != 147 && frameIndex != 151))
                    && (buff.type != 2 || (clipHeight == 0 && clipLeft == 50 || buff.id == 588))) {
                continue;
            }
            
            // The clip is reset in untranslated screen coordinates, then the saved origin is
            // restored for the next part.
            canvas.translate(-canvas.translateX, -canvas.translateY);
            canvas.translate(0, 0);
            canvas.setClip(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
            canvas.translate(savedOriginX, savedOriginY);
            }
    }
    
    // Stop drawing mode
    canvas.drawing = false;
}

   public int totalHeight;

   public boolean flushPending;

   public Effect secondaryEffect;

    public Effect lastMovement;
    public int moveMode;
    public Path lastStep;
    public ItemDef selectedItemDef;
    public int spriteId;
    public byte facingY;
    public int hp;
    public int maxHp;
    public int mana;
    public int destY;
    public boolean visible;
    public short selectedSlot = -1;

    public final void useSkill(ItemDef item, Actor target, boolean force)
    {
        try
        {
            if(isLocalPlayer() && getActiveCreature().disabled)
                return;
            if(!isLocalPlayer() && currentMove != null)
            {
                // Another creature's current move is simply abandoned for the skill.
                events.indexOf(currentMove, 0);
                currentMove = null;
            }
            // Bulk items pass as isKillScan, so a type-161 effect does not block them.
            boolean highPriority = item.isBulk();
            if(hasBlockingItem(true, highPriority))
                return;
            if(isLocalPlayer() && state == 3 && !item.active)
                return;
            // The active mark is consumed here, so a blocked later call still needs it set again.
            item.active = false;
            if(!item.canUse(this, force))
                return;
            resetState();
            resetState();
            moveTo(target);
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

    public final void updateStatus(boolean flag)
    {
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
                // Unsupported and not in the settle move, the local player takes mode 2 at once;
                // other creatures do so only from their second unsupported step.
                if(position1 == null && moveMode != 2 && (isLocalPlayer() || cycleCount >= 2))
                {
                    mode = 2;
                } else
                {
                    // Sideways moves with no x change since attackPower pick mode 3 or 4 from the
                    // y change. With an x change they pick 5 when supported and 2 when not.
                    if(direction != 1 && direction != 0)
                    {
                        int dx = attackPower - x;
                        Random random = AppUtils.random;
                        if(dx <= 0)
                            dx = -dx;
                        int dy = destY - y;
                        if(dy <= 0)
                            dy = -dy;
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
                            if((i <= 0 ? -i : i) != 0)
                            {
                                if(attackCounter > 0)
                                    attackCounter++;
                                else
                                if(events.size() > 1)
                                {
                                    // Switch mode when the queued steps form an even staircase
                                    Position position3 = (Path)events.get(0);
                                    int j = 0;
                                    int k = 0;
                                    int l = 0;
                                    for(int k2 = 1; k2 < events.size(); k2++)
                                    {
                                        Position position4 = (Path)events.get(k2);
                                        int i2 = AppUtils.absDifference(position3.y, position4.y);
                                        l = AppUtils.absDifference(position3.x, position4.x);
                                        if(l == 0)
                                            break;
                                        if(j == 0 && i2 > 0)
                                            j = i2;
                                        if(j > 0 && j == i2)
                                            k++;
                                        position3 = position4;
                                    }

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
                    // The counters set by walkTo count down here; each tick they clear
                    // attackCounter and force mode 3 or 4 on a stand point.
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
                    // Stat-changing effect types keep the settle step from starting.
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

                    if(!aiRequired && state != 7 && state != 4 && state != 5 && behavior == null && interactTarget == null && !hasActiveTarget() && !GameClient.current().exitRequested && !OptionsScreen2.getInstance().cheatsEnabled && isLocalPlayer())
                    {
                        Position position2 = findTargetHere();
                        if(position2 != null)
                        {
                            // Example: a stand point 60 px away is waited on for 10 ticks, and the
                            // descent starts on the 11th. A gap under 40 px starts it at once.
                            if(++idleTicks <= 10)
                            {
                                int distance = y - position2.y;
                                Random random = AppUtils.random;
                                if((distance <= 0 ? -distance : distance) >= 40)
                                    return;
                            }
                            idleTicks = 0;
                            targetX = (short)x;
                            // The descent target is 1 px above the stand point. handleBlocker runs
                            // it from state 7 on the next tick.
                            maxXLimit = (short)(position2.y - 1);
                            moveMode = 2;
                            animationFrame = 0;
                            state = 7;
                            return;
                        }
                        moveMode = 0;
                    }
                }
                idleTicks = 0;
            }
        }
        catch(Exception exception) { }
    }

    public final boolean hasQueuedTarget()
    {
        // color above 0 is a jump in progress, started by startKnockback or tryMoveTo.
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
        if(AppUtils.serverTimeMillis() - expiryTime > 500L)
        {
            expiryTime = AppUtils.serverTimeMillis();
            if(hasActiveTarget())
                if(hasQueuedTarget())
                {
                    return;
                } else
                {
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
                    if(soundmanager1.muted)
                        return;
                    soundmanager1.playSound(flag ? 71 : 13);
                    return;
                }
            if(!isLocalPlayer())
                return;
            Item item = slots[12];
            if(item != null && (item.itemId == 535 || item.itemId - 123 != 0))
            {
                SoundManager soundmanager = SoundManager.getInstance();
                if(soundmanager.muted)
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
                if(soundmanager2.muted)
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
            for(int i = 0; i < requirements.length; i++)
                if(requirements[i].values[0] == 407)
                    return requirements[i].values[1];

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
        if(flag)
            if(partner != null)
                effect = partner.activeSprite;
            else
                effect = null;
        if(effect != null)
        {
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
        vector.add(GameConfig2.getInstance().recipes[k].withVariant(j));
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
            if(existing.getDefinition().ascent == 77 && existing.getDefinition().fontName.contains(effect.getDefinition().fontName) && existing.getDefinition().descent == effect.getDefinition().descent && effect.group == existing.group)
            {
                if(effect.type == 159)
                    existing.rank = effect.value;
                switch(effect.value)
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
                existing.members.add(effect);
                return;
            }
            if(existing.getDefinition().fontName.equals(effect.getDefinition().fontName) && existing.getDefinition().descent == effect.getDefinition().descent && effect.group == existing.group)
            {
                existing.members.add(effect);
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
        if(isLocalPlayer() && (!OptionsScreen2.getInstance().hasSavedGame() || getActiveCreature().defense <= 0 && getActiveCreature().energy <= 0))
            tryCollectItem();
        hitCounter = 0;
        if(!canAct() && state != 4)
        {
            SpawnerEntity spawnerentity = new SpawnerEntity(29, getX(), getY(), 1);
            eventQueue2.addElement(spawnerentity);
        }
        state = 4;
    }

    public final int countEmptySlots()
    {
        int i = 0;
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
            // y is kept at 30 or more before reporting.
            if(getActiveCreature().y < 30)
                getActiveCreature().y = 30;
            // While logged in, or during an interaction, the saved point follows the player but
            // nothing is sent.
            if(!GameClient.loggedIn && getActiveCreature().interactTarget == null)
            {
                if(!GameClient.current().exitRequested && AppUtils.serverTimeMillis() - GameClient.lastUpdateTime2 >= 500L)
                {
                    int i = getActiveCreature().x - Prefs.savedX;
                    int j = getActiveCreature().y - Prefs.savedY;
                    if(i != 0 && j != 0 || i > 127 || i < -128 || j > 127 || j < -128)
                    {
                        Prefs.savedX = getActiveCreature().x;
                        Prefs.savedY = getActiveCreature().y;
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
        return events.size() != 0 || currentMove != null || Clock.path.size() > 0;
    }

    public final void loadItems(Packet packet)
    {
        String s = TextStrings.emptyText;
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
            if(s.startsWith(" "))
                particle[j].fillColor = reader.readInt2();
            particle[j].text = particle[j].text.trim();
            s = TextStrings.prefix + " " + particle[j].text;
            s = s.toLowerCase();
            for(int k = 0; k < GameConfig2.getInstance().weaponDefs.length; k++)
            {
                if(!GameConfig2.getInstance().weaponDefs[k].name.toLowerCase().equals(s))
                    continue;
                s = GameConfig2.getInstance().weaponDefs[k].description;
                try
                {
                    // The definition value is split on both ';' and ','. A single field sets only
                    // the fill color. Otherwise the fields fill index, fillColor, outlineColor and
                    // textStyle in order.
                    String as[] = s.replaceAll(";", ",").split(",");
                    // A single field sets only the fill colour, with no hex fallback.
                    if(as.length <= 1)
                    {
                        particle[j].fillColor = Integer.parseInt(as[0]);
                    } else
                    {
                        particle[j].index = Integer.parseInt(as[0]);
                        if(as.length > 1)
                            try
                            {
                                particle[j].fillColor = Integer.parseInt(as[1]);
                            }
                            catch(Exception exception)
                            {
                                // A colour that is not a decimal number is read as hex with FF in
                                // front, so six hex digits fill all 32 bits, and intValue keeps
                                // the low 32 bits.
                                BigInteger biginteger = new BigInteger("FF" + as[1], 16);
                                particle[j].fillColor = biginteger.intValue();
                            }
                        try
                        {
                            if(as.length > 1)
                                try
                                {
                                    particle[j].outlineColor = Integer.parseInt(as[2]);
                                }
                                catch(Exception exception1)
                                {
                                    BigInteger biginteger = new BigInteger("FF" + as[2], 16);
                                    particle[j].outlineColor = biginteger.intValue();
                                }
                            // A missing fourth field throws into the catch below, which leaves
                            // textStyle as it was and keeps the colours already set.
                            particle[j].textStyle = Integer.parseInt(as[3]);
                        }
                        catch(Exception exception2) { }
                    }
                }
                catch(Exception exception1) { }
                // Only the first weapon definition with a matching name is used.
                break;
            }

        }

        messageLines = particle;
    }

    public final Position findTargetHere()
    {
        // Id 0x80000000 (Integer.MIN_VALUE) has no stand point.
        if(id == 0x80000000)
            return null;
        // Other creatures need a vertical gap over 2 px to find a stand point, the local player
        // over 1 px.
        return findTarget(x, y, isLocalPlayer() ? 1 : 2);
    }

    public final int remapSpriteId(int i)
    {
        Item item = slots[15];
        if(item != null)
        {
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
        switch(i)
        {
        default:
            break;

        case 309:
            i = IconAnimation.frameIdReversed(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 359:
            i = IconAnimation.frameIdReversed(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 310:
            i = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 360:
            i = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 6738:
            i = IconAnimation.frameIdReversed(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;

        case 6739:
            i = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 5, 2, i);
            break;
        }
        return i;
    }

    public short maxStat;
    public int localShift;
    public int offsetY;
    public boolean hasLv;
    public LabelSource buffSlot;
    public int delayTicks;
    public Effect hoverEffect;
    public long lastSetTime;
    public final Vector pendingMoves = new Vector();

    @Override
    public final int getBottom() {
        // y is the foot line. getTop subtracts the height from it.
        return y;
    }

    public final boolean isPendingAction() {
        // True only for the local player while the client has an active target.
        return this.isLocalPlayer() && GameClient.current().activeTarget != null;
    }

    public final void recordSnapshot() {
        // A snapshot is taken whenever dataVersion is a multiple of 4. At most three are kept,
        // with the oldest dropped first.
        if (GameConfig2.getInstance().dataVersion % 4 == 0) {
            Vector history = this.actionList;
            if (history.size() >= 3) {
                history.remove(0);
            }

            Creature creature = new Creature();
            creature.barHeightScale = this.barHeightScale;
            creature.setPosition(x, y);
            creature.state = this.state;
            creature.pauseTicks = this.pauseTicks;
            creature.defaultLevel = this.defaultLevel;
            creature.animState = this.animState;
            creature.blockedCells.addAll(this.blockedCells);
            history.add(creature);
        }

        // cooldown counts down here once per tick, whether or not a snapshot was taken.
        int tickCount = this.cooldown;
        if (tickCount > 0) {
            --tickCount;
            this.cooldown = tickCount;
        }
    }

    @Override
    public final void draw(Canvas2 canvas) {
        try {
            if (!this.isLocalPlayer() && GameClient.current().sceneId == 86) {
                short y = this.y;
                if (y >= 440 && y <= 442) {
                    short x = this.x;
                    if (x >= 1246 && x <= 1280 && this.state == 0) {
                        return;
                    }
                }
            }

            if (this.hasPendingSummon()) {
                return;
            }

            if (baseFlag > 0) {
                return;
            }

            if (this.canAct()) {
                // Creatures that can act take the next table row in turn. Rows beyond the table,
                // or code 46 with areaType 0, are not drawn.
                int index = GameClient.actionCount;
                this.fleeTimer = index;
                GameClient.actionCount = index + 1;
                if (index >= GameClient.activeTable.length || GameClient.current().currentSlotHandler().code == 46 && this.areaType == 0) {
                    return;
                }
            }

            if (this.interactTarget != null || AppUtils.isMainScreen() || this.active) {
                return;
            }

            if (this.state != 3 && !this.canAct()) {
                int ticks = this.offsetX;
                if (ticks <= 0) {
                    short subspecies;
                    int counter;

                    // Other creatures in frames 18 to 29 with a positive counter show frame 30
                    // while the counter, capped at 15, counts down.
                    if (!this.isLocalPlayer() && (subspecies = this.animState) >= 18 && subspecies <= 29 && (counter = this.attackCounter) > 0) {
                        if (counter > 15) {
                            this.attackCounter = 15;
                        }

                        --this.attackCounter;
                        this.animState = 30;
                    } else if (this.mode == 2) {
                        this.isLocalPlayer();
                        this.effectIndicator.renderIfAllowed(canvas);
                        this.attackCounter = 0;
                    } else {
                        subspecies = this.animState;
                        if (subspecies >= 30 && subspecies <= 35) {
                            ++this.attackCounter;
                        } else {
                            this.attackCounter = 0;
                        }
                    }
                } else {
                    // While offsetX is positive, frame 30 is held and offsetX counts down.
                    this.offsetX = ticks - 1;
                    this.animState = 30;
                }

                short height = this.animState;
                if (height >= 30 && height <= 35) {
                    // Frames 30 to 35 cycle with dataVersion / 4 % 6. Example: 27 gives 6 % 6 = 0,
                    // so frame 30.
                    this.animState = (short) (GameConfig2.getInstance().dataVersion / 4 % 6 + 30);
                    int index;
                    if (this.activeSprite != null) {
                        index = 16;
                    } else {
                        index = 20;
                    }

                    SpriteEntity sprite = this.attackAction;
                    int spriteX;
                    if (this.defaultLevel == 3) {
                        sprite.mirrored = true;
                        spriteX = x + index;
                    } else {
                        sprite.mirrored = false;
                        spriteX = x - index;
                    }
                    sprite.setPosition(spriteX, y - 24);

                    sprite.advanceFrame();
                    // The local player sees the attack sprite only after 15 ticks in the attack
                    // frames; other creatures show it at once.
                    if (this.attackCounter > 15 || !this.isLocalPlayer()) {
                        sprite.renderIfAllowed(canvas);
                    }
                } else if (!this.isLocalPlayer()) {
                    short anim = this.animState;
                    // Other creatures walking toward a smaller y switch from frames 12 to 17 to
                    // frame 18.
                    if (anim >= 12 && anim <= 17) {
                        Position move = this.currentMove;
                        if (move != null && move.y < y) {
                            this.animState = 18;
                        } else {
                            Vector pending = this.events;
                            if (pending.size() > 0 && ((Path) pending.get(0)).y < y) {
                                this.animState = 18;
                            }
                        }
                    }
                }
            }

            // The local player is always rendered. Others are rendered outside the game screen,
            // with flag 11 off, as the current target, or in slot handler kind 10 with an area
            // type.
            if (this.isLocalPlayer() || !(GameConfig2.getInstance().screen instanceof GameClient) || !GameConfig.getInstance().getFlag(11)
                    || GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)
                    || GameClient.current().currentSlotHandler().kind == 10 && this.areaType != 0) {
                this.render(canvas);
            }

            canvas.flush();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    public final void finishAction() {
        // Adds spawner 406 at the creature's point unless it can act.
        this.state = 0;
        this.requestRedraw();
        if (!this.canAct()) {
            this.eventQueue2.addElement(new SpawnerEntity(406, this.getX(), this.getY(), 4));
        }
    }

    public final boolean tryMove() {
        // During a jump, the jump target moves 5 px toward a larger x instead of starting a new
        // move, and false is returned.
        Clock.now();
        if (this.hasQueuedTarget()) {
            Position move = this.currentMove;
            move.x += 5;
            return false;
        } else {
            short localShift = 0;
            if (GameClient.current().currentSlotHandler().kind == 20) {
                localShift = 10;
            } else {
                localShift = this.baseSpeed;
            }
            return this.tryMoveTo(x + localShift, y, (byte)2);
        }
    }

    public final void clearPaths() {
        // Both buffered and queued points go, but currentMove and Clock.path stay.
        this.noticeList.clear();
        this.events.clear();
    }

    public final int getStatFromItem() {
        // The same lookup as findRankValue, but it returns the raw second value.
        Item item = this.slots[0];
        if (item != null) {
            Action[] requirements = item.getRequirements();
            for (int depth = 0; depth < requirements.length; ++depth) {
                int[] effectEntry = requirements[depth].values;
                if (effectEntry[0] == 285) {
                    return effectEntry[1];
                }
            }
        }
        return 0;
    }

    public final boolean tryStartPath() {
        // Starts a step toward a larger y, by baseSpeed or by 10 in kind 20. With an active target
        // it steps plainly. Otherwise it needs a stand point, and heads for it when isBlockedAt
        // rejects the plain step's point. It refuses while disabled, summoning, dead, running a
        // behavior, blocked, descending or interacting.
        Clock.now();
        if (!this.disabled && !this.hasPendingSummon()) {
            short i = 0;
            if (GameClient.current().currentSlotHandler().kind == 20) {
                i = 10;
            } else {
                i = this.baseSpeed;
            }
            GameClient.current().activeTarget = null;
            GameClient.current().inCombat = false;
            OptionsScreen2.getInstance().setCheats(false);
            this.pauseTicks = 0;
            if (getActiveCreature().isBusy()) {
                getActiveCreature().tryCollectItem();
                return false;
            } else if (this.behavior == null && !this.hasBlockingItem(false, false) && this.bonusCount != 1 && this.interactTarget == null) {
                getActiveCreature().resetState();
                if (this.pauseTicks != 0) {
                    this.pauseTicks = 0;
                    return true;
                } else {
                    Position target;
                    if (this.hasActiveTarget()) {
                        this.state = 2;
                        GameClient.current().scheduler.dirty = true;
                        this.currentMove = new Path(x, (short) (y + i), i, i);
                        return true;
                    } else {
                        target = this.findTargetHere();
                        if (target != null) {
                            this.state = 2;
                            GameClient.current().scheduler.dirty = true;
                            Path path = new Path(x, (short) (y + i), i, i);
                            this.currentMove = !this.isBlockedAt(path.x, path.y) ? new Path(i, target.x, target.y) : path;
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final boolean isControlled() {
        // True only with an active footer panel of type 145.
        if (this.isBusy()) {
            return false;
        } else if (this.footerPanel == null) {
            return false;
        } else {
            return this.footerPanel.type == 145;
        }
    }

    public final void moveTo(int x, int y) {
        // Requests a path to a point. In slot handler kind 10, points inside the closed five-point
        // area are refused. A blocked end point moves to a free tile. With aggression set, the
        // route is the straight pair of start and end; otherwise the path worker is woken to
        // search. Nothing happens while Clock.state is 2, a summon is pending, an item blocks or
        // an interaction is pending.
        if (!this.hasPendingSummon()) {
            this.currentMove = null;
            if (GameClient.current().currentSlotHandler().kind == 10) {
                Position area = new Position();
                area.points = new Position[5];
                area.points[0] = new Position();
                area.points[0].setPosition(481, 674);
                area.points[1] = new Position();
                area.points[1].setPosition(1029, 395);
                area.points[2] = new Position();
                area.points[2].setPosition(1029, 446);
                area.points[3] = new Position();
                area.points[3].setPosition(489, 705);
                area.points[4] = new Position();
                area.points[4].setPosition(481, 674);
                if (area.contains(x, y)) {
                    return;
                }
            }

            if (!this.hasBlockingItem(false, false) && this.interactTarget == null) {
                short arcanaId = GameClient.current().sceneId;
                if (Clock.state != 2) {
                    Clock.endX = x;
                    Clock.endY = y;
                    Clock.requested = true;
                    Vector simplePath = Clock.path;
                    simplePath.clear();
                    short sceneId = GameClient.current().sceneId;
                    Clock.startX = getActiveCreature().x;
                    Clock.startY = getActiveCreature().y;
                    if (GameClient.current().collisionGrid.isBlocked(Clock.endX, Clock.endY)) {
                        Position portalLinks = GameClient.current().collisionGrid.findFreeTile(Clock.endX, Clock.endY);
                        Clock.endX = portalLinks.x;
                        Clock.endY = portalLinks.y;
                    }

                    if (GameClient.current().aggression > 0) {
                        simplePath.add(Position.of(Clock.startX, Clock.startY));
                        simplePath.add(Position.of(Clock.endX, Clock.endY));
                        Clock.requested = false;
                    } else {
                        // wake the path search waiting on this lock
                        Object lock = Clock.lock;
                        synchronized(lock) {
                            lock.notify();
                        }
                    }

                }
            }
        }
    }

    public final void readAbilities(Packet packet) {
        // Reads the start time, a row code, the current ability id and the owned abilities. Each
        // entry's stack is its position in this list, which claimTile and sendInteraction send
        // back. Entries the player's class cannot use are not kept.
        GameClient.current().startTime = packet.input.readLong2();
        BinaryReader input = packet.input;
        this.lastRowCode = input.readShort2();
        this.currentSpell = GameConfig2.getInstance().heroDefs[1].clone();
        int id = input.readShort2();
        Vector owned = new Vector();
        int total = input.readShort2();

        int kind;
        for (kind = 0; kind < total; ++kind) {
            int count = input.readShort2();
            ItemDef def = GameConfig2.getInstance().heroDefs[count].clone();
            def.stack = kind;
            def.expiresAt = input.readLong2();
            if (def.meetsClass(getActiveCreature())) {
                owned.add(def);
            }

            if (id == def.icon) {
                this.currentSpell = def;
            }
        }

        // The three button slots are cleared, then filled with the next rank of kinds 30, 54 and
        // 53 where one exists. Kinds 54 and 53 apply only below level 19.
        for (kind = 0; kind < GameClient.current().buttonSlots.length; ++kind) {
            GameClient.current().buttonSlots[kind] = null;
        }

        GameClient.current().buffList = new ItemDef[owned.size()];

        for (kind = 0; kind < GameClient.current().buffList.length; ++kind) {
            ItemDef entry = (ItemDef)owned.get(kind);
            GameClient.current().buffList[kind] = (ItemDef)owned.get(kind);
            if (entry.spriteOffset < entry.definition().maxValue) {
                if (GameClient.current().buffList[kind].kind == 30) {
                    GameClient.current().buttonSlots[0] = GameClient.current().findEntry(entry.kind, entry.spriteOffset + 1);
                } else if (GameClient.current().buffList[kind].kind == 54 && getActiveCreature().getLevelFromExp() < 19) {
                    GameClient.current().buttonSlots[1] = GameClient.current().findEntry(entry.kind, entry.spriteOffset + 1);
                } else if (GameClient.current().buffList[kind].kind == 53 && getActiveCreature().getLevelFromExp() < 19) {
                    GameClient.current().buttonSlots[2] = GameClient.current().findEntry(entry.kind, entry.spriteOffset + 1);
                }
            }
        }

        // The list is sorted with ItemDef.cache as the comparator, after the button slots were
        // chosen in wire order.
        Arrays.sort(GameClient.current().buffList, ItemDef.cache);
    }

    public final void revive() {
        // Unlike resetState, it keeps currentMove and sets state 0 whatever nameId holds.
        if (this.behavior != null) {
            this.state = 3;
            this.requestRedraw();
        } else {
            this.state = 0;
        }
    }

    public final void postUpdate() {
        // The attack spawner stays attached while the creature is active, unless it is another
        // creature that is the client's current target.
        boolean buddyEntity = true;
        if (this.active && (this.isLocalPlayer() || GameClient.current().currentTarget == null || !GameClient.current().currentTarget.equals(this))) {
            buddyEntity = true;
        } else {
            buddyEntity = false;
        }

        int blueprintIndex;
        if (buddyEntity) {
            if (!this.eventQueue2.contains(this.attackEvent)) {
                this.eventQueue2.addElement(this.attackEvent);
            }
        } else {
            this.eventQueue2.removeElement(this.attackEvent);
        }

        // Iterates from the end so that removing expired entries does not skip the next one.
        for (blueprintIndex = this.eventQueue2.size() - 1; blueprintIndex >= 0; --blueprintIndex) {
            SpawnerEntity entity = (SpawnerEntity)this.eventQueue2.elementAt(blueprintIndex);
            entity.followTarget(this);
            if (entity.isExpired()) {
                this.eventQueue2.removeElement(entity);
            }
        }

    }

    /** Returns the equipment slot array for the given area type. */
    public final Item[] getAreaByType(int type) {
        // 0 is the item grid, 1 active effects, 2 equipment, 3 bag, 4 worn cells. Any other type
        // returns null.
        switch (type) {
            case 0: return this.effects;
            case 1: return this.activeEffects;
            case 2: return this.slots;
            case 3: return this.bagSlots;
            case 4: return this.defense2;
            default: return null;
        }
    }

    public final void setPath(Path path) {
        this.currentMove = path;
    }

    public final void walkTo(short x, short y, boolean speedPenalty) {
        // Queues a walk point with this creature's speed. For other creatures it first checks the
        // step patterns: 15 steps matching heightOffsets in a row set fleeTicks to 10, and five
        // rising deltas in a row set confuseTicks to 10. Points flush into events, and state 2
        // starts, once more than five are buffered or speedPenalty is set.
        try {
            short speed = this.baseSpeed;
            if (!this.isLocalPlayer()) {
                // The vertical change since the previous point, which delayTicks holds from the
                // last call.
                int backflip = y - this.delayTicks;

                // columnCount advances only while successive steps match heightOffsets entry by
                // entry; after 15 consecutive matches the run resets and fleeTicks is set to 10.
                // It is reset before it can reach 16, so heightOffsets is never indexed past its
                // last entry.
                if (this.columnCount >= 15) {
                    this.columnCount = 0;
                    this.fleeTicks = 10;
                } else if (backflip == heightOffsets[this.columnCount]) {
                    ++this.columnCount;
                } else {
                    this.columnCount = 0;
                }

                // Example: deltas 2, 3, 4, 5, 6 each exceed the previous one, so bonusValue
                // reaches 5 and confuseTicks becomes 10. A non-increasing delta resets both and
                // caps confuseTicks at 3.
                if (backflip > this.maxDelta) {
                    ++this.bonusValue;
                    this.maxDelta = backflip;
                    if (this.bonusValue >= 5) {
                        this.columnCount = 0;
                        this.fleeTicks = 0;
                        this.confuseTicks = 10;
                    }
                } else {
                    this.maxDelta = 0;
                    this.bonusValue = 0;
                    if (this.confuseTicks > 3) {
                        this.confuseTicks = 3;
                    }
                }

                // With neither counter running, another creature in the attack frames over a stand
                // point holds frame 30 for the next 5 draws.
                if (this.fleeTicks == 0 && this.confuseTicks == 0) {
                    short packetKey = this.animState;
                    if (packetKey >= 30 && packetKey <= 35) {
                        Position target = findTarget(x, y, 1);
                        if (target != null) {
                            this.offsetX = 5;
                        }
                    }
                }


                // A behavior standing on an occupied tile walks at speed 15.
                if (this.behavior != null && this.behavior.tile.isOccupied()) {
                    speed = 15;
                }
            }

            this.noticeList.addElement(new Path(speed, x, y));
            this.lastSetTime = System.currentTimeMillis();
            if (this.noticeList.size() > 5 || speedPenalty) {
                this.events.addAll(this.noticeList);
                this.state = 2;
                this.noticeList.clear();
            }

            this.delayTicks = y;
        } catch (Exception e) {
            ;
        }

    }

    public final int getLevelFromExp() {
        // Counts how many playtimeParts fit into seed in order. Example: parts 100, 200, 300 and
        // seed 350 give 350 - 100 - 200 = 50, which is below 300, so level 2. A seed covering
        // every part returns the number of parts.
        int level = 0;
        long remainingXp = this.seed;

        for(int i = 0; i < GameConfig2.getInstance().playtimeParts.length && remainingXp >= (long)GameConfig2.getInstance().playtimeParts[i]; ++level) {
            remainingXp -= (long)GameConfig2.getInstance().playtimeParts[i];
            ++i;
        }

        return level;
    }

    public short talent;
    public short tileX;
    public int buffLabelWidth;
    public boolean selected;
    public int type;
    public int appearance;
    public boolean bypassCheck;
    public long lastActionTime;

    public final void resetAnimation()
    {
        Path wspi;
        try
        {
            attackPower = x;
            drawY = y;
            // With slot 10 filled, cooldownTimer rises by one per step up to 51.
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
                final Path move = currentMove;
                // A non-zero level means a boosted move: the step is the level plus the number of
                // queued points. Example: level 3 with 2 queued gives 5.
                if(move.level != 0)
                {
                    Speed = move.level + vector.size();
                    Width = currentMove.level + vector.size();
                } else
                {
                    Speed = move.FrameSpeed;
                    Width = move.FrameWidth;
                }
                if(isLocalPlayer() && GameClient.current().currentSlotHandler().kind == 20)
                {
                    Speed = 10;
                    Width = 10;
                }
                final Path position = currentMove;
                if(position.color <= 0)
                {
                    // Example: dx 40, dy 20, step 4 on each axis gives a y step of 20 / (40 / 4) =
                    // 2, so the move is (4, 2) toward the target. A step of 0 throws in this
                    // division and ends the tick's movement.
                    if(x != position.x && y != position.y)
                    {
                        final int dx = AppUtils.absDifference(x, position.x);
                        final int dy = AppUtils.absDifference(y, currentMove.y);
                        if(dx < Speed)
                            Speed = dx;
                        if(dy < Width)
                            Width = dy;
                        if(dx > dy)
                            Width = dy / (dx / Speed);
                        else if(dy > dx)
                            Speed = dx / (dy / Width);
                        final Position target = currentMove;
                        if(target.x < x)
                            Speed = -Speed;
                        if(target.y < y)
                            Width = -Width;
                        diagonal = 1;
                    } else
                    {
                        // Straight moves go along one axis. The final clamp keeps the step from
                        // passing the target.
                        if(AppUtils.distance(x, y, position.x, position.y) < 20)
                        {
                            final Position target = currentMove;
                            if(y < target.y)
                            {
                                Speed = 0;
                            } else
                            if(y <= target.y)
                            {
                                if(x < target.x)
                                {
                                    Width = 0;
                                } else
                                if(x > target.x)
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
                            if(y < target.y)
                            {
                                Speed = 0;
                            } else
                            if(y <= target.y)
                            {
                                if(x < target.x)
                                {
                                    Width = 0;
                                } else
                                if(x > target.x)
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
                        final int l2 = AppUtils.absDifference(x, currentMove.x);
                        final int i3 = AppUtils.absDifference(y, currentMove.y);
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
                    // A jump first counts down its speed with frame 6, then switches to frame 7
                    // and starts phase 1.
                    if(position.speed > 0)
                    {
                        position.speed--;
                        animState = 6;
                        if(position.speed <= 0)
                        {
                            animState = 7;
                            position.color++;
                        }
                    }
                    jump:
                    {
                        if(position.color > 0)
                        {
                            position.originY = position.y;
                            if(!OptionsScreen2.getInstance().cheatsEnabled || position.selected)
                            {
                                // Each tick x approaches the move's height value by 6 px, snapping
                                // once within 6. Example: height 200 and x 190 give 196, then 200.
                                final short height = position.height;
                                if(height != 0)
                                {
                                    final short col = position.x;
                                    if(height > col)
                                        position.x = (short)(col + 6);
                                    else if(height < col)
                                        position.x = (short)(col - 6);
                                    final int gap = height - position.x;
                                    if((gap <= 0 ? -gap : gap) <= 6)
                                        position.x = height;
                                }
                                final short destX = position.x;
                                final short ownX = x;
                                final int stepX = destX - ownX;
                                final int phase = position.color;
                                int stepY;
                                if(phase == 1)
                                {
                                    // rising part of the jump, accumulated in quarter steps
                                    final int originY = position.originY;
                                    final short ownY = y;
                                    // The gap to originY is kept in quarter units. Example:
                                    // originY 100, y 140 and a remainder of 0 give -160, a step of
                                    // -40 and a remainder of 0; the step is then limited to
                                    // minStep, such as -10, and is at least 1 px upward.
                                    final int climb = position.index = (originY - ownY) << 2;
                                    final int accumulated = position.offsetX + climb;
                                    stepY = accumulated >> 2;
                                    position.offsetX = accumulated & 0xf;
                                    final int fall = position.targetPos - ownY;
                                    final int minStep = -((fall <= 0 ? -fall : fall) > position.offsetY ? position.level : 10);
                                    if(stepY < minStep)
                                        stepY = minStep;
                                    if(stepY > -1)
                                        stepY = -1;
                                    // On reaching originY, a visible move snaps to its point and
                                    // chains to scaleX as a second stage if that is set, or ends.
                                    // Otherwise phase 2 starts with no step this tick.
                                    if(ownY + stepY <= originY)
                                    {
                                        if(position.visible)
                                        {
                                            y = position.y;
                                            x = destX;
                                            final short nextY = position.scaleX;
                                            if(nextY != 0)
                                            {
                                                position.y = nextY;
                                                position.originY = nextY;
                                                position.offsetX = 0;
                                                position.index = 0;
                                                position.color = phase + 1;
                                                break jump;
                                            }
                                            position.color = 0;
                                            break jump;
                                        }
                                        position.originY = position.y;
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
                                    // Phase 2 lands on scaleX, or 1 px above a stand point found
                                    // below. The step grows by 1 each tick: 1, 2, 3, so from y 100
                                    // to a landing at 106 takes three ticks, the last one clamped.
                                    if(nextY != 0)
                                        position.y = nextY;
                                    final Position below = findTarget(ownX, y, 1);
                                    if(below != null)
                                        position.y = (short)(below.y - 1);
                                    stepY = position.index + 1;
                                    position.index = stepY;
                                    final short ownY = y;
                                    final short landingY = position.y;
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
                                // When the grid reports the next point blocked, only the vertical
                                // step is taken. x is then kept 16 px inside both edges.
                                final int moveX = GameClient.current().collisionGrid.isBlocked(x + stepX, y + stepY) ? 0 : stepX;
                                final short newX = (short)(x + moveX);
                                x = newX;
                                if(newX <= 16)
                                    x = 16;
                                else if(newX >= GameClient.current().loadingBarWidth - 16)
                                    x = (short)(GameClient.current().loadingBarWidth - 16);
                                y += stepY;
                            } else
                            {
                                position.color = 0;
                            }
                        }
                    }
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
            x = (short)(x + Speed);
            y = (short)(y + Width);
            cursorCol = x;
            armor = y;
            // A purely upward step gives mode 3. Another creature's step then sets stallCount to
            // 1.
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
                    final Path wspi1 = currentMove;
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
                // With support, during the descent, or for another creature in its first
                // unsupported step, the mode is 100. Otherwise it is mode 2, with throttledUpdate.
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
            // On arrival the move is dropped, except mid-jump. With no move and nothing queued,
            // the state is reset as well.
            if((currentMove != null && x == currentMove.x && y == currentMove.y) || currentMove == null && vector.size() == 0)
                if(currentMove != null || vector.size() != 0)
                {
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
                currentMove = (Path)vector.firstElement();
                // A queued point straight below gets a growing level: clickX rises with a 2 in 3
                // chance per point. Example: clickX 3 and level 2 give 3 and then possibly 4. Any
                // other point resets clickX.
                if(x == currentMove.x && currentMove.y > y)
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
                vector.removeElement(currentMove);
                steerToward(currentMove);
            }
            if(mode == 2)
            {
                effectIndicator.mirrored = stallCount != 3;
                effectIndicator.setPosition(x + (stallCount == 3 ? 5 : -5), y);
                effectIndicator.advanceFrame();
            }
            // walkTicks is advanced on every step that gets this far.
            walkTicks++;
            // walkTicks runs from 0 to 19 and then wraps.
            if(walkTicks >= 20)
                walkTicks = 0;
            if(diagonal == 0)
                isLocalPlayer();
        }
        catch(Exception exception) {}
    }

    public final int[] findTileCoords(final int i)
    {
        // Example: cell 20 gives (20 % 9 * 32, 20 / 9 * 32) = (64, 64). The first cell holding the
        // id wins, and null means none.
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
            // An empty first string means no buff slot. Otherwise a second string is read and
            // discarded, then a byte width and a short height.
            final String tmpString = ditem0.readPackedString();
            if(tmpString.length() > 0)
            {
                buffSlot = new LabelSource();
                buffSlot.text = tmpString;
                ditem0.readPackedString();
                buffSlot.width = ditem0.readByte2();
                buffSlot.height = ditem0.readShort2();
            } else
            {
                buffSlot = null;
            }
            final TextRenderer font = TextRenderer.smallFont;
            // labelWidth here is the name's width. load replaces it with the buff label's width,
            // and sets nameWidth from the name.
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
            if(!melody.muted)
                melody.playSound(7);
        }
        tileX = 0;
        currentMove = null;
        clearPaths();
        cooldownTimer = -1;
        readExtraData();
    }

    public final int drawHealthBar(final Canvas2 g0, int gridX, final int screenY)
    {
        int defaultScreenY = y;
        // The third argument is the vertical offset drawOverlay passes. Active creatures use 18
        // instead.
        int barWidth = active ? 18 : screenY;
        if(isLocalPlayer())
            return (defaultScreenY - barWidth) - 65;
        if(isBusy())
            return defaultScreenY - barWidth - 70;
        if(compactHud)
        {
            final int baseY = (defaultScreenY - barWidth) - 60;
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
        if(GameClient.current().canAttack(this))
        {
            g0.setColor(-3407617);
        } else
        if(GameClient.current().currentSlotHandler().kind == 20)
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
        if(actionLock != null || pendingEffect != null)
            return false;
        if(bypassCheck)
            return true;
        if(!isPhaseActive() && slots[14] != null && slots[14].isSpecialBuilding())
            return true;
        return blockingRule != null && blockingRule.appliesTo(this);
    }

    // Returns false as soon as an empty slot or a slot the card can stack onto is found.
    public final boolean isPlaceFree(final FlyingCard card0)
    {
        for(int i = 0; i < effects.length; i++)
        {
            Item itemTemplate = effects[i];
            // An empty cell, or a tradable item with the same id and duration as the card, stops
            // the scan.
            if(itemTemplate == null || card0 != null && card0.card.itemId == itemTemplate.itemId && itemTemplate.getDefinition().tradable && itemTemplate.durationMs == card0.card.durationMs)
                return false;
        }

        return true;
    }

    public final Item findActiveTile()
    {
        // Scans from the last cell backward, so the highest-index item with cardType 1 is
        // returned.
        for(int i = getActiveCreature().effects.length - 1; i >= 0; i--)
            if(effects[i] != null && effects[i].getDefinition().cardType == 1)
                return effects[i];

        return null;
    }

    public final int computeLevel()
    {
        final Item itemTemplate = slots[0];
        if(itemTemplate != null)
        {
            final Action aquest[] = itemTemplate.getRequirements();
            for(int i = 0; i < aquest.length; i++)
            {
                if(aquest[i].values[0] == 285)
                {
                    long remaining = aquest[i].values[1] * 10L;
                    int partIdx = 0;
                    for(partIdx = 0; partIdx < GameConfig2.getInstance().playtimeParts.length && remaining >= GameConfig2.getInstance().playtimeParts[partIdx]; partIdx++)
                        remaining -= GameConfig2.getInstance().playtimeParts[partIdx];
                    return partIdx;
                }
            }
        }
        return 0;
    }

    /** The pending interaction set by setTarget or attachTo, or null. */
    public final PendingMove getTarget()
    {
        return interactTarget;
    }

    public final void setTarget(Actor cDitem1)
    {
        if((cDitem1 instanceof Monster) && ((Monster)cDitem1).typeId == 213)
            return;
        interactTarget = new PendingMove(cDitem1, currentSpell);
        GameClient.current().pendingList.add(new SpawnerEntity(337, x, y, 1));
        if(isLocalPlayer())
        {
            GameClient.current().currentChannel = cDitem1;
            GameClient.current().pendingSwitch = 100;
        }
    }


    /**
     * The step size load reads, the wire value divided by 100. tryAttack, tryMoveTo, tryStep and
     * updateMovement use it.
     */
    public short speed;
    public short animationData;
    public short spawnY;
    public int damage2;
    public boolean flagged;
    public byte genderId;
    public byte classId;
    public short targetY;
    public boolean isHidden;
    public Creature lastPlayer;
    public int baseY;
    public short spawnX;
    public int nameX;
    public int cursorY;
    public int queuedSteps = 0;

    /**
     * Reads another creature from a load packet. It resets the effect queue and item arrays, then
     * reads state, name, class, stats, position, appearance, slots, effects and message lines in
     * wire order. After that come widths from the small font and a status-effect count handed to
     * the client.
     */
    public final void load(Packet packet) {
        eventQueue.clear();
        effects = new Item[0];
        activeEffects = new Item[0];
        slots = new Item[16];
        bagSlots = new Item[16];
        defense2 = new Item[10];
        BinaryReader inputStream = packet.input;
        this.state = inputStream.readByte2();
        playerName = inputStream.readPackedString();
        classId = inputStream.readByte2();
        facingX = classId; // the same class byte under Creature's name: getName's class name, the body's script column
        genderId = inputStream.readByte2();
        barHeightScale = inputStream.readByte2();
        instanceFlag = inputStream.readByte2();
        alphaLevel = inputStream.readByte2();
        speed = (short) (inputStream.readShort2() / 100);
        nameId = inputStream.readInt2();
        frameTicks2 = inputStream.readInt2();
        health = inputStream.readInt2();
        maxHealth = inputStream.readInt2();
        seed = inputStream.readLong2();
        // The spawn, current and base positions all start at the received point.
        x = spawnX = inputStream.readShort2();
        short startY = inputStream.readShort2();
        spawnY = startY;
        y = startY;
        baseY = startY;
        ammo = inputStream.readByte2();
        loadAppearance(packet);
        loadItemSlots(packet, slots);
        // Extra data is present in the stream only when state is 4; reading it in any other
        // state would misalign every field after it.
        if (state == 4)
            readExtraData();
        byte collectedCount = inputStream.readByte2();
        for (int i = 0; i < collectedCount; i++)
            addItem(new Effect(inputStream.readShort2(),

                    inputStream.readInt2(), inputStream.readLong2(), inputStream.readInt2(), this));

        loadItems(packet);
        // Stored plus one, like readCharacter, so -1 means no line.
        activeLine = (byte)(inputStream.readByte2() + 1);
        cardCount = inputStream.readByte2();
        damage2 = inputStream.readByte2();
        TextRenderer font = TextRenderer.smallFont;
        nameWidth = TextRenderer.measureWidth(font, playerName);
        if (buffSlot != null) {
            labelWidth = TextRenderer.measureWidth(font, (String) buffSlot.text);
        } else {
            labelWidth = 0;
        }
        byte statusCount = inputStream.readByte2();
        // Only a positive count is handed to the client. The count is a signed byte.
        if (statusCount > 0)
            GameClient.current().addStatusEffect(0, this, statusCount);
        flagged = inputStream.readBoolean2();
    }

    public final void updateActivity() {
        // Throttled to once every 2000 ms
        if (System.currentTimeMillis() - lastChatTime >= 2000L) {
            boolean flag = false;
            for (int i = 0; i < blockedCells.size(); i++) {
                if (((SpriteEntry)blockedCells.elementAt(i)).kind == 11) {
                    flag = true;
                    break;
                }
            }
            if (!flag && !equals(lastPlayer)) {
                lastChatTime = System.currentTimeMillis();
                GameClient.current().pendingList.add(new SpawnerEntity(131, x, y));
            }
        }
        // The local player's loop sound follows isControlled: it plays while controlled and stops
        // otherwise.
        if(isLocalPlayer())
            if (!isControlled()) {
                SoundManager.getInstance().stopLoop();
            } else {
                SoundManager.getInstance().playLoop();
            }
    }

    @Override
    public final void drawOverlay(Canvas2 graphics) {
        // Stacks the overhead lines upward: health bar, name, rank icon, status label, message
        // line, buff label, then one row of visible effect icons. The target marker and the beacon
        // come last. Each call returns the y for the next line.
        try {
            if (hasPendingSummon() || interactTarget != null || !isLocalPlayer() && charging
                    || GameClient.current().modalCount > 0 || isHidden || canAct())
                return;
            if (baseFlag > 0)
                return;
            short guiTileX = x;
            int nameY = activeSprite != null ? 8 : isIdle() ? -2 : -8;
            // The name offset depends on the active sprite (8), idleness (-2) or neither (-8).
            int guiTileY = drawName(graphics, guiTileX, drawHealthBar(graphics, guiTileX, nameY));
            if (instanceFlag == 2) {
                IconRenderer.drawIcon(graphics, 723, 0, nameWidth / 2 + guiTileX + 3, guiTileY, 6);
            } else if (instanceFlag == 3) {
                IconRenderer.drawIcon(graphics, 724, 0, nameWidth / 2 + guiTileX + 3, guiTileY, 6);
            } else if (instanceFlag == 4 && buffSlot != null)
                IconRenderer.drawIcon(graphics, buffSlot.iconId, 0, nameWidth / 2 + guiTileX + 3, guiTileY, 6);
            int offsetY = drawBuffs(graphics, guiTileX,
                    drawEntry(graphics, guiTileX, guiTileY - calcOffsetY(graphics, guiTileX, guiTileY)));
            Vector<Effect> visible = new Vector<Effect>();
            for (int m = 0; m < eventQueue.size(); m++) {
                Effect effect = (Effect) eventQueue.elementAt(m);
                // The local player does not see its own type-154 effect among the icons.
                if ((!isLocalPlayer() || effect.type != 154) && effect.isVisible())
                    visible.add(effect);
            }
            if (visible.size() > 0) {
                int widthVg = 17;
                // Icons are 17 px apart and centred on x. Example: 3 icons give start -17, placing
                // them at x - 24, x - 7 and x + 10.
                int startVg = -(visible.size() - 1) * widthVg / 2;
                for (int i = 0; i < visible.size(); i++) {
                    Effect effect = visible.elementAt(i);
                    short icon = effect.getDefinition().width;
                    // A type-76 effect with any value other than 300 shows icon 545.
                    if (effect.type == 76 && effect.value != 300) {
                        icon = 545;
                    }
                    effect.draw(graphics, i * widthVg + (guiTileX + startVg - 7),
                            offsetY - 7, icon, true);
                }

                offsetY -= 16;
            }
            if (GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)) {
                GameClient.current().effectPool.setPosition(x, offsetY + 4);
                GameClient.current().effectPool.draw(graphics);
            }
            if (beacon != null) {
                beacon.render(graphics);
            }
        } catch (Exception exception) {
            Random random = AppUtils.random;
        }
    }

    public final void endTurn() {
        // Mode 0, and the loop sound resumes only while controlled.
        mode = 0;
        if (isControlled()) {
            SoundManager.getInstance().playLoop();
        }
    }

    public final boolean tryAttack() {

        ActionQueue.flush();
        if (disabled || hasPendingSummon())
            return false;
        // reachHalf is 10 in slot handler kind 20, otherwise speed.
        short reachHalf = GameClient.current().currentSlotHandler().kind == 20 ? (short) 10 : speed;
        GameClient.current().activeTarget = null;
        GameClient.current().inCombat = false;
        GameClient.getInstance().setCheats(false);
        // Direction 1 is set before the guards, so a refused attack still changes the direction.
        direction = 1;
        if (getActiveCreature().isBusy()) {
            getActiveCreature().tryCollectItem();
            return false;
        }
        if (behavior != null || hasBlockingItem(false, false) || interactTarget != null)
            return false;
        switch (bonusCount) {
            case 0: {
                Position bounds = findTarget(x, y, 1);
                if (bounds == null) {
                    if (!hasQueuedTarget())
                        startKnockback(120, false);
                    return true;
                }
                state = 7;
                targetX = x;
                targetY = y;
                bonusCount = 1;
                return true;
            }
            case 2:
                state = 2;
                GameClient.current().clickState.pressed = true;
                Path move = new Path(x, (short) (y - reachHalf), reachHalf, reachHalf);
                if (!isBlockedAt(move.x, move.y))
                    blockTile(move);
                currentMove = move;
                return true;
        }
        return false;
    }

    public final int healthBarWidth(int width) {
        // Example: health 120, maxHealth 400, width 28 give 8. maxHealth 0 throws and gives 0, a
        // larger value is capped at the width, and a negative one becomes 0.
        int v3;
        try {
            v3 = health * width / maxHealth;
            if (v3 > width)
                v3 = width;
        } catch (Exception e) {
            return 0;
        }
        if (v3 < 0)
            v3 = 0;
        return v3;
    }

    public final boolean tryMoveTo(int targetX, int targetY, byte direction) {
        // Refuses near the map edges when a portal lies close vertically and within 300 px. A
        // sideways turn first changes only the facing. Otherwise it starts a move: onto a stand
        // point at the target, raised up to 10 px out of blocked cells, as a falling move (color
        // 2), or a plain move snapped by blockTile.
        ActionQueue.flush();
        if (disabled || hasPendingSummon())
            return false;
        // Within 15 px of either edge, unless moves are restricted, the nearby portal hands
        // control to applyTimeoutState.
        if (!GameClient.current().movesRestricted && (targetX <= 15 || targetX >= GameClient.current().loadingBarWidth - 15)) {
            for (int i = 0; i < GameClient.current().actionList2.size(); i++) {
                Position bounds = (Portal) GameClient.current().actionList2.elementAt(i);
                if (bounds != null && bounds.y - 50 <= y && y <= bounds.y + 5) {
                    if (AppUtils.absDifference(bounds.x, targetX) >= 300)
                        continue;
                    GameClient.current().applyTimeoutState(x);
                    return false;
                }
            }

        }
        GameClient.getInstance().setCheats(false);
        GameClient.current().activeTarget = null;
        GameClient.current().inCombat = false;
        if (getActiveCreature().isBusy()) {
            getActiveCreature().tryCollectItem();
            return false;
        }
        if (behavior != null || hasBlockingItem(false, false))
            return false;
        if (bonusCount == 1)
            return false;
        if (interactTarget != null)
            return false;
        getActiveCreature().resetState();
        // A sideways turn first only changes the facing
        if (direction == 3 || direction == 2) {
            if (defaultLevel != direction) {
                defaultLevel = direction;
                return true;
            }
        }
        this.direction = direction;
        state = 2;
        GameClient.current().clickState.pressed = true;
        // The stand point search runs only with no descent and no active target.
        if (bonusCount == 0 && !hasActiveTarget()) {
            Position bounds = findTarget(targetX, targetY, 1);
            if (bounds != null) {
                int vNum = 0;
                while (vNum < 10) {
                    if (!GameClient.current().collisionGrid.isBlocked(bounds.x, bounds.y))
                        break;
                    bounds.y--;
                    vNum++;
                }
                currentMove = new Path(speed, bounds.x, bounds.y);
                currentMove.color = 2;
                return true;
            }
        }
        short speed2 = (short) targetX;
        short speed3 = (short) targetY;
        Path move = new Path(speed2, speed3, speed, speed);
        if (!isBlockedAt(move.x, move.y))
            blockTile(move);
        currentMove = move;
        return true;
    }

    public final Effect findEffectById(int effectId) {
        // Matches the definition's flags field, not the effect type or ascent.
        for (int i = 0; i < eventQueue.size(); i++) {
            var ae = (Effect) eventQueue.get(i);
            if (ae.getDefinition().flags == effectId)
                return ae;
        }
        return null;
    }

    public final boolean tryStep() {
        // The mirror of tryMove toward a smaller x, using speed instead of baseSpeed. During a
        // jump, the jump target moves 5 px left.
        ActionQueue.flush();
        if (hasQueuedTarget()) {
            currentMove.x -= 5;
            return false;
        }
        short moveSpeed = GameClient.current().currentSlotHandler().kind == 20 ? (short) 10 : speed;
        return tryMoveTo(x - moveSpeed, y, (byte) 3);
    }

    @Override
    public final String getDisplayName() {
        // Shows nameId formatted, not playerName.
        return AppUtils.formatIntThousands(nameId);
    }

    public final boolean checkBlocker() {
        // True only for a falling move (color 2), which state 7 then advances normally.
        if (currentMove == null)
            return false;
        else
            return currentMove.color == 2;
    }

    @Override
    public final int getTop() {
        return y - height;
    }

    public final boolean isPetEgg() {
        // True when any item in the grid passes Item.meetsMinLevel.
        for (int i = 0; i < effects.length; i++) {
            Item item = effects[i];
            if (item != null && Item.meetsMinLevel(item.itemId))
                return true;
        }
        return false;
    }

    public final void advanceAnimation() {
        // A hover move replaces the current one and takes one movement step. For the local player
        // that step is all; other creatures get a level boost first and then continue.
        if (hoverEntity != null) {
            currentMove = hoverEntity;
            if(isLocalPlayer()) {
                hoverEntity = null;
                resetAnimation();
                return;
            }
            currentMove.level++;
            hoverEntity = null;
            resetAnimation();
        }
        // The id value 0x80000000 skips the behavior step.
        if (id != 0x80000000) {
            if (behavior != null) {
                behavior.advance(GameClient.current().activeList, GameClient.current().pendingList);
            } else {
                resetState();
            }
        }

        try {
            spriteFrame++;
            if (hasActiveTarget())
                mode = 0;
            // The frame wraps at the row's end, unlike updateAnimation, which holds the last frame
            // while dead.
            if (spriteFrame >= GameConfig2.getInstance().cacheBlobs[mode].length)
                spriteFrame = 0;
            animationData = (short) GameConfig2.getInstance().cacheBlobs[mode][spriteFrame];
        } catch (Exception exception) {
        }
    }

    public final void steerToward(Path target) {
        // A difference of 1 px or less keeps the facing, so near-vertical moves do not flicker.
        int dx = x - target.x;
        Random random = AppUtils.random;
        if ((dx <= 0 ? -dx : dx) > 1) {
            if (x < target.x) {
                direction = 2;
                defaultLevel = 2;
            } else if (x > target.x) {
                direction = 3;
                defaultLevel = 3;
            }
        }

        // Other creatures also face up or down, while fewer than 10 non-progressing steps have
        // been counted.
        if (!isLocalPlayer()) {
            int distX = target.x - x;
            if (distX <= 0)
                distX = -distX;
            int distY = target.y - y;
            if (distY <= 0)
                distY = -distY;
            boolean noTarget = findTarget(x, y, 1) == null;
            boolean sameRow = distY == 0;
            boolean sameColumn = distX == 0;

            // Counts steps that make no progress while something is in the way
            if (noTarget)
                failedAttempts = 0;
            else if (sameRow || (!sameColumn && distX == distY))
                failedAttempts++;

            if (failedAttempts < 10) {
                if (y < target.y) {
                    direction = 0;
                } else if (y > target.y) {
                    direction = 1;
                }

            }
        }
    }

    public final void startKnockback(int distance, boolean selected) {
        // With an active target it starts a descent instead. During a jump nothing new starts,
        // though state is set to 2.
        if (hasActiveTarget()) {
            state = 7;
            targetX = x;
            targetY = y;
            bonusCount = 1;
            return;
        }
        state = 2;
        if (hasQueuedTarget())
            return;
        // The jump target is distance above, with y decreasing, and is snapped by blockTile when
        // isBlockedAt rejects it. color is incremented so resetAnimation runs the jump phases;
        // fromY, offsetY and selected are recorded, and sound 67 plays.
        currentMove = new Path(x, (short) (y - distance), speed,
                speed);
        if (!isBlockedAt(currentMove.x, currentMove.y))
            blockTile(currentMove);
        short oldPosY = y;
        currentMove.originY = currentMove.y;
        currentMove.offsetX = 0;
        currentMove.index = 0;
        currentMove.color++;
        currentMove.fromY = oldPosY;
        currentMove.offsetY = distance;
        currentMove.selected = selected;
        SoundManager logger = SoundManager.getInstance();
        if (!logger.muted) {
            logger.playSound(67);
        }
    }

    public final Effect findItemByType(int category) {
        // Returns the first effect whose definition ascent equals the category.
        for (int i = 0; i < eventQueue.size(); i++) {
            Effect ae = (Effect) eventQueue.get(i);
            if (ae.getDefinition().ascent == category)
                return ae;
        }
        return null;
    }

    public final boolean hasBlockingItem(boolean checkBlocking, boolean isKillScan) {
        // Dead counts as blocked. The seven listed types block only when checkBlocking is set.
        // Type 161 blocks unless isKillScan is set.
        if (!isBusy()) {
            for (int i = 0; i < eventQueue.size(); i++) {
                int effectId = ((Effect) (eventQueue.elementAt(i))).type;
                switch (effectId) {
                    case 146:
                    case 166:
                    case 175:
                    case 38:
                    case 12:
                    case 76:
                    case 36:
                        if (checkBlocking)
                            return true;
                        break;

                    case 161:
                        if (!isKillScan)
                            return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void onReady() {
        if (childState != null)
            return;
        cooldown2 = 8;
        if (GameConfig2.isTrialPeriod() || GameConfig2.debugFlag)
            return;
        SpawnerEntity effect = new SpawnerEntity(442, getCenterX(), getBottom(), 1);
        effect.attachedToTarget = true;
        eventQueue2.addElement(effect);
    }

    public final void updateAnimation() {
        // Jump phases decide the mode, 3 for color 1 and 4 for color 2, while the creature is
        // alive. An active target forces mode 0.
        try {
            if (!isBusy()) {
                Path move = currentMove;
                if (move != null) {
                    if (move.color == 1) {
                        mode = 3;
                    } else if (move.color == 2) {
                        mode = 4;
                    }
                }
            }
            spriteFrame++;
            if (hasActiveTarget())
                mode = 0;
            if (spriteFrame >= GameConfig2.getInstance().cacheBlobs[mode].length) {
                // While busy the animation holds on its last frame
                if (isBusy())
                    spriteFrame = (short) (GameConfig2.getInstance().cacheBlobs[mode].length - 1);
                else
                    spriteFrame = 0;
            }
            // The frame value goes to both animationFrame and animationData.
            animationFrame = animationData = (short) GameConfig2.getInstance().cacheBlobs[mode][spriteFrame];
        } catch (Exception exception) {
        }
    }

    public final void drawBody(Canvas2 graphics, int xA, int yC, int width, int height,
            boolean isSelf) {
        int innerWidth = width - 2;
        int filled = barWidth(innerWidth);
        int color;
        if (isSelf) {
            filled = healthBarWidth(innerWidth);
            color = 0xFF0088FF;
        } else {
            color = 0xFFFF0000;
        }
        graphics.setColor(0xFF555555);
        graphics.fillRect(xA, yC - 68, width, height);
        graphics.setColor(color);
        graphics.fillRect(xA + 1, yC - 67, filled, height - 2);
    }

    @Override
    public final int getRight() {
        // The right edge, half the width past the centre x.
        return width / 2 + x;
    }

    // skill-use sequence numbers from the server: the owner's and its linked creature's
    public int linkStamp;
    public int stamp;
    // where a linked creature stands and heads when it uses a skill
    public Position position;
    public Position destination;

    /**
     * Sets the id to actorType. Unlike the no-argument constructor, it leaves defaultLevel at 0.
     */
    public Creature(int actorType) {
        baseFlag = -1;
        frameCount = 0;
        setSize(30, 48);
        this.id = actorType;
    }

    // set by Monster for the rider of the large monster types 75, 80 and 201
    public boolean large;

    // Released at the end of every update(), also when the tick throws.
    // Minimal: where the guard is taken is not in the tree.
    public final java.util.concurrent.Semaphore tickGuard = new java.util.concurrent.Semaphore(1);

    public final java.util.concurrent.Semaphore updateGuard() {
        return tickGuard;
    }

    // A charging creature is not seen by other players (see render).
    public final boolean isInvisible() {
        return charging && !isLocalPlayer();
    }

    // Minimal: what marks a creature as in water is not in the tree; render then uses the
    // out-of-water frames.
    public final boolean isSwimming() {
        return false;
    }

    // Run when a stat-changing effect was seen, on a teleport and after readCharacter (which empties
    // blockedCells first): the body that render draws (blockedCells) is built again from the worn
    // slots, unless refreshAppearance gave the creature another shape.
    // Minimal: the derived stats the original recalculated are not known, so they stay as read.
    public final void recalculateStats() {
        // With an active target the body list is left as refreshAppearance built it.
        if (!hasActiveTarget()) {
            blockedCells.clear();
            blockedCells.addAll(buildFromSlots());
        }
    }

    // Minimal: the modifiers every tick starts from (update); the equipment-based list is not
    // known, so it starts empty.
    public final Vector baseModifiers() {
        return new Vector();
    }

    // Minimal: records the slot of an unlocked effect's modifier (update); how the slot turns into
    // a stat change is not known.
    public final void applyModifier(Vector list, int slot) {
        list.addElement(Integer.valueOf(slot));
    }

    // The per-tick movement step after the modifiers (update): a creature with a move steps toward it
    // (resetAnimation; the state's own step then drops the move unless a behavior holds it). It walks
    // through the points queued for it, the first one until it stands on it: another creature's
    // position ops (GameClient.applyPosition), the player's route from the path worker (Clock.path).
    public final void updateMovement() {
        // The local player walks Clock.path, and other creatures walk pendingMoves.
        Vector route = isLocalPlayer() ? Clock.path : pendingMoves;
        if (currentMove == null && route.size() > 0) {
            Position next = (Position) route.firstElement();
            // A reached point is removed without a move, so the next tick starts toward the one
            // after it.
            if (next.x == x && next.y == y) {
                route.removeElementAt(0);
            } else {
                // A speed of 0 or less becomes 1, so a move always has a positive step.
                currentMove = new Path(next.x, next.y, speed > 0 ? speed : 1, speed > 0 ? speed : 1);
            }
        }
        if (currentMove != null) {
            resetAnimation();
        }
    }

    // The idle step of state 0 (update): the creature at rest keeps the way it faces as idleDirection,
    // which its follower takes on when it has stopped too (update).
    public final void updateIdle() {
        idleDirection = direction;
    }

    // State 3 runs the attached behavior. Other creatures step it in advanceAnimation, which update
    // calls just before for them, so only the local player's behavior is stepped here; once its
    // sequence has ended (UnitMover: setListener(null), endTurn) the player comes to rest.
    public final void updateBehavior() {
        // Other creatures fall through both branches, so their behavior is left as it is.
        if (isLocalPlayer() && behavior != null) {
            behavior.advance(GameClient.current().activeList, GameClient.current().pendingList);
        } else if (isLocalPlayer()) {
            resetState();
        }
    }

    // Minimal: the blocker standing on a map point (update puts the local player into state 7 on
    // one); the map's blocker list is not in the tree, so no point holds one.
    public final Path findBlockerAt(int x, int y) {
        return null;
    }

    // Moves the creature onto the destination; update has already placed a partner 12 pixels left
    // of it. Minimal: effects at either end, if any, are not known.
    public final void teleport(Position source, Position destination, boolean withEffect) {
        if (!isPartner) {
            x = destination.x;
            y = destination.y;
        }
    }

    // Minimal: the equip slot count of readCharacter is taken as sent.
    public final int slotCapacity(int count) {
        return count;
    }

    // Minimal: the status-effect block of readCharacter; its layout is not known, so nothing is
    // read.
    public final void readStatusEffects(Packet packet) {
    }

    // Minimal: the companion block of readCharacter; its layout is not known, so nothing is read.
    public final void readCompanions(Packet packet) {
    }

    // Minimal: drawSprites skips enabled sprites while this holds; what armor effect it tests is
    // not known.
    public final boolean hasArmorEffect() {
        return false;
    }

    // Minimal: drawSprites starts the tall clip 2 pixels further right when this holds; the rule is
    // not known.
    public final boolean hasNarrowClip() {
        return false;
    }
}
