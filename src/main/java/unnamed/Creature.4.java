package unnamed;
import java.util.Vector;

public final class Creature extends Actor {

	public short baseSpeed;
	public byte selectedIndex;
	public short frameIndex;
	public Movement currentMove;
	public boolean autoBattleEnabled;
	public Effect headerPanel;
	public int maxEnergy;
	public int damage;
	public int timer;
	public int level;
	public int attackPower;
	public Effect actionLock;
	public byte mode;             // 3 while starting a move, 4 while moving
	public int energy;
	public boolean compactHud;
	public int bonusCount;        // move phase: 0 = idle, 1 = start, 2 = moving
	public boolean hidden;
	public boolean isFlipped;
	public boolean isAggressive;
	public int mLag;
	public short homeX;
	public short targetX;
	public int mLagLength;
	public byte extraDamage;
	public int sparePoints;
	public boolean isActive;
	public long seed;
	public byte armor2;
	public byte facingX;
	public int defense;
	public short maxXLimit;
	public int nameId;
	public int cooldown2;
	public int animationFrame;
	public int automateRate;
	public Effect blockingRule;
	public Creature parentCreature;
	public int currentSlot;
	public byte barHeightScale;
	public int cooldownTicks2;
	public int textOffsetY;
	public int hitBonus;
	public Attachment attachment;
	public Effect lastMoveEvent;
	public byte aggression;
	public Effect footerPanel;
	public byte lastDirection;
	public Effect pendingEffect;
	public int drawY;
	public Effect quinaryRecord;
	public String playerName;
	public int frameTicks2;
	public byte alphaLevel;       // transparency level
	public int frameTicks;
	public Item[] equipSlots;
	public short homeY;
	public byte teamIndex;
	public int cooldownTicks;
	public boolean isAttacking;
	public byte cooldownTimer = -1;
	public byte activeLine = -1;

	public Item[] slots = new Item[16];
	public Item[] bagSlots = new Item[16];
	public Item[] inventoryE = new Item[10];

	public final Vector actionQueue = new Vector<>();
	public final Vector eventQueue = new Vector<>();
	public final Vector actionList = new Vector<>();
	public final Vector events = new Vector<>();
	public final Vector effectQueue = new Vector<>();
	public final Vector blockedCells = new Vector<>();

	public long lastPollTime = 0L;   // throttles the music check in throttledUpdate()
	public final SpriteEntity attackAction = new SpriteEntity(442, 0, 0, -1);

	/**
	 * Rebuilds this creature from a full character packet. Fields are read strictly in wire order,
	 * so every read must stay in sequence and match the sender; moving or dropping one read shifts
	 * every later field.
	 */
	public final void readCharacter(Packet packet) {
		// Client selection, dialog and trade state is dropped first so nothing still points at the
		// previous character's data.
		GameClient client = GameClient.current();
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
		packet.resetReader();
		DataReader reader = packet.reader;
		id = reader.readInt();
		playerName = reader.readUTF();
		extraDamage = reader.readByte();
		facingX = reader.readByte();
		selectedIndex = reader.readByte();
		alphaLevel = reader.readByte();
		teamIndex = reader.readByte();
		barHeightScale = reader.readByte();
		level = reader.readInt();
		// The wire value is in hundredths; for example 250 becomes 2 after integer division.
		baseSpeed = (short) (reader.readShort() / 100);
		nameId = reader.readInt();
		frameTicks2 = reader.readInt();
		energy = reader.readInt();
		maxEnergy = reader.readInt();
		seed = reader.readLong();
		defense = reader.readInt();
		hitBonus = reader.readInt();
		sparePoints = reader.readInt();
		automateRate = reader.readInt();
		GameClient.current().mapId = reader.readShort();
		GameClient.current().mapType = reader.readByte();
		GameClient.current().mapFlag = reader.readBoolean();
		GameClient.current().spawnX = reader.readInt();
		GameClient.current().spawnY = reader.readInt();
		// The map is loaded mid-read because the map fields come before the item data in the
		// packet.
		GameClient.current().loadMap();
		equipSlots = new Item[slotCapacity(reader.readShort())];

		Item[] worn = inventoryE;
		for (int i = 0; i < worn.length; i++) {
			worn[i] = null;
		}
		byte wornCount = reader.readByte();
		// Worn entries carry their own slot index; an entry whose slot falls outside inventoryE is
		// read but discarded, so its bytes are still consumed.
		for (int i = 0; i < wornCount; i++) {
			Item item = new Item();
			item.itemId = reader.readShort();
			item.amount = reader.readVarInt();
			item.slot = reader.readByte();
			if (item.slot >= 0 && item.slot < worn.length) {
				worn[item.slot] = item;
			}
		}

		readItems(packet, slots);
		readItems(packet, bagSlots);
		readEquipment(packet, equipSlots);
		// A filled slot 10 starts cooldownTimer at 50; otherwise it keeps its previous value.
		if (slots[10] != null) {
			cooldownTimer = 50;
		}

		eventQueue.clear();
		byte effectCount = reader.readByte();
		for (int i = 0; i < effectCount; i++) {
			addEffect(new Effect(reader.readShort(), reader.readInt(), reader.readLong(), reader.readInt(), this));
		}

		GameClient.current().objectEntries.clear();
		short entryCount = reader.readShort();
		for (int i = 0; i < entryCount; i++) {
			ObjectEntry entry = new ObjectEntry();
			entry.read(packet);
			GameClient.current().objectEntries.add(entry);
		}

		GameClient.current().friendList.clear();
		short friendCount = reader.readShort();
		for (int i = 0; i < friendCount; i++) {
			Friend friend = new Friend();
			friend.name = reader.readUTF();
			friend.status = reader.readByte();
			friend.level = reader.readVarInt();
			GameClient.current().friendList.add(friend);
		}
		GameClient.current().sortFriends();

		GameClient.current().blockList.clear();
		short blockedCount = reader.readShort();
		for (int i = 0; i < blockedCount; i++) {
			BlockedEntry blocked = new BlockedEntry();
			blocked.name = reader.readUTF();
			blocked.id = reader.readVarInt();
			GameClient.current().blockList.add(blocked);
		}

		readStatusEffects(packet);
		readCompanions(packet);
		readAbilities(packet);
		// The wire value is offset by one, so a sent -1 becomes 0.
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
		// UI refresh and derived stat recalculation run only after every field has been read.
		GameClient.current().refreshUi();
		blockedCells.clear();
		actionList.clear();
		refreshStats();
		effectQueue.clear();
		attachment = null;
		parentCreature = null;
	}

	/**
	 * Returns the value of the first requirement on slot 0 whose first argument is 285, or 0 when
	 * the slot is empty or no requirement matches.
	 */
	public final int findRankValue() {
		Item ass = slots[0];

		if (ass != null) {
			Action[] aFXx = ass.getRequirements();

			for (int i = 0; i < aFXx.length; i++)
				if (aFXx[i].args[0] == 285)
					return aFXx[i].getValue();
		}
		return 0;
	}

	/**
	 * Runs at most once per 300 ms of server time, and only while there is no active target. The
	 * track change applies only to the local player in uiPhase 2 with sound not muted.
	 */
	public final void throttledUpdate() {
		if (!hasActiveTarget() && AppUtils.serverTimeMillis() - lastPollTime > 300) {
			lastPollTime = AppUtils.serverTimeMillis();

			if (isLocalPlayer() && this.uiPhase == 2)
			{
				SoundManager uol = SoundManager.getInstance();
				if (!uol.muted) {
					SoundManager.getInstance().stopAll();
					// Track 64 is chosen when the active creature has an activeSprite, 70 when its
					// selectedIndex is 5, and 3 otherwise.
					uol.playTrack(getActiveCreature().activeSprite != null ? 64 : getActiveCreature().selectedIndex == 5 ? 70 : 3);
				}
			}
		}
	}

	/**
	 * Steps the move state machine once per call. Phase 1 sets up the move and switches to phase
	 * 2. Phase 2 adds a growing step to posY, clamped at maxXLimit, until both targets are
	 * reached.
	 */
	public final void advanceTurn() {
		attackPower = posX;
		drawY = posY;
		sendSyncIfDue();
		if (bonusCount == 1) {
			short startX = targetX;
			short startY = maxXLimit;
			this.targetX = startX;
			this.maxXLimit = startY;
			this.bonusCount = 2;
			this.animationFrame = 0;
			uiPhase = 7;
			if (currentMove != null || events.size() > 0)
				uiPhase = 2;
			this.mode = 3;
		} else if (bonusCount == 2) {
			// The step grows by one each tick: 0, 1, 2 and so on, so posY moves by 0, then 1, then
			// 3 in total.
			posY += this.animationFrame;
			this.animationFrame++;
			if (this.posY > maxXLimit)
				this.posY = maxXLimit;
			this.mode = 4;

			// The move completes only when posX already equals targetX, because this method
			// advances only posY.
			if (this.posX == this.targetX && this.posY == this.maxXLimit) {
				throttledUpdate();
				bonusCount = 0;
				resetState();
				requestRedraw();
				if (!canAct() && !hasPendingSummon() && !hasQueuedTarget())
					updateActivity();
			}
		}
		updateAnimation();
	}

	public final boolean isPhaseActive() {
		// Damage values 1, 3, 4 and 5 count as an active phase.
		return damage == 1 || damage == 3 || damage == 4 || damage == 5;
	}

	public final int drawName(Canvas2 j, int castX, int castY) {
		int type = -1;

		// The current target's name is drawn in a different colour.
		if (this.equals(GameClient.current().currentTarget))
			type = -6488;

		// The text is drawn 5 pixels above castY, and that shifted y is returned to the caller.
		TextRenderer.drawFontText(TextRenderer.smallFont, j, playerName, castX, castY -= 5, 2, type, -16777216);

		return castY;
	}

	/** Moves back to the home position, or to a free stand point; the local player may start auto battle or auto rest. */
	public final void restorePosition() {
		posX = homeX;
		posY = homeY;
		if (isLocalPlayer()) {
			GameClient.current().selectedObject = null;
		}
		Waypoint point = findStandPoint();
		if (point != null) {
			// A stand point found here also becomes the new home position.
			posX = homeX = point.posX;
			posY = homeY = point.posY;
		} else if (isLocalPlayer() && !GameClient.current().busy) {
			// Auto battle is requested only when the slot handler level is not 10, 5 or 21, and
			// either auto turns remain or the level is 13. When it applies, auto rest is never
			// tried.
			if (GameConfig.getInstance().isAutoBattle() && GameClient.current().currentSlotHandler().level != 10
					&& GameClient.current().currentSlotHandler().level != 5 && GameClient.current().currentSlotHandler().level != 21
					&& (GameClient.current().autoTurns > 0 || GameClient.current().currentSlotHandler().level == 13)) {
				// Packets are sent only while no request is pending, so repeated calls do not
				// queue duplicates.
				if (!GameClient.current().isRequestPending()) {
					new Packet((byte) 49).send();
					getActiveCreature().autoBattleEnabled = GameConfig.getInstance().isAutoBattle();
				}
				return;
			}
			if (GameClient.current().autoRestActive
					|| GameConfig.getInstance().options[8] == 0 && GameConfig.getInstance().autoRest && !GameClient.current().isInCombat()) {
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
	public final int getAttackRange() {
		// A creature that can act has a range of 4; otherwise the range is 3.
		if (canAct()) return 4;
		return 3 - 0;
	}

	public final boolean hasPendingSummon() {
		return isFlipped && actionLock != null;
	}

	/**
	 * Shows the change between the new value and seed, counted in tens. For example, 1234 against
	 * 1200 gives 123 - 120 = 3. seed is always overwritten, even for non-local creatures or a zero
	 * change.
	 */
	public final void showTimeDelta(long incomingXp, boolean announce) {
		if (isLocalPlayer()) {
			long gain = incomingXp / 10 - this.seed / 10;
			if (gain > 0) {
				if (!(GameClient.current().activeScreen instanceof GameClient))
					Connection.showMessage(9, Texts.titleLabel, Texts.gainLabel + " " + AppUtils.formatLongThousands(gain) + " " + Texts.suffixLabel);
				TextPainter.showText("+" + AppUtils.formatLongThousands(gain), this, textOffsetY, 6, -2560, -48128);
				// Only gains are announced on the chat screen; losses are never announced there.
				if (announce)
					GameConfig2.getInstance().screen.addMessage(-1, Texts.gainLabel + " " + AppUtils.formatLongThousands(gain) + " " + Texts.suffixLabel);
			} else if (gain < 0) {
				if (!(GameClient.current().activeScreen instanceof GameClient))
					Connection.showMessage(9, Texts.titleLabel, Texts.lossLabel + " " + AppUtils.formatLongThousands(gain) + " " + Texts.suffixLabel);
				TextPainter.showText(AppUtils.formatLongThousands(gain), this, textOffsetY, 6, -2560, -48128);
			}
		}
		this.seed = incomingXp;
	}

	public final boolean hasActiveTarget()
	{
		if (isDead()) return false;
		return footerPanel != null;
	}

	public final boolean canAct() {
		return (GameClient.current().isGameOver() && teamIndex == 0 && !this.compactHud) ||
				(GameClient.current().currentSlotHandler().level == 19 && GameClient.current().deferredList.contains(this))
				|| hasPendingSummon();
	}

	public final boolean isLocalPlayer() {
		if (getActiveCreature().equals(this)) return true;
		return false;
	}

	/**
	 * Scales nameId/frameTicks2 to baseWidth and clamps the result to 0..baseWidth. A zero
	 * frameTicks2 throws ArithmeticException, which is caught and yields 0. For example, 50 of 200
	 * at width 80 gives 20.
	 */
	public final int barWidth(int baseWidth) {
		int i = 0;
		try {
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

	/**
	 * Totals the display level of equipped items whose itemId equals type; empty slots are
	 * skipped.
	 */
	public final int sumSlotsOfType(int type) {
		int sum = 0;
		for (int i = 0; i < equipSlots.length; i++) {
			if (equipSlots[i] != null && equipSlots[i].itemId == type) {
				sum += equipSlots[i].getDisplayLevel();
			}
		}
		return sum;
	}

	@Override
	public final int getCenterOffset() {
		// Returns the x coordinate of the left edge, half the width left of posX.
		return posX - this.width / 2;
	}
}
