package unnamed;
import java.util.Random;
import java.util.Vector;

/**
 * Player-side unit state. One shared instance is reachable through getActiveCreature, and the
 * static report methods always act on that instance.
 */
public final class Creature extends Actor {

	public static Creature instance;
	public static final int[] heightOffsets = {-10, -10, -10, -10, -10, -8, -5, -5, -3, -2, -2, -1, -1, -1, -1, -1};
	public boolean hidden;
	public int cooldown;
	public short baseSpeed;
	public boolean isSelected;
	public int cycleCount;
	public byte selectedIndex;
	public boolean ghost;
	public int animFrame;
	public short armorValue;
	public Path currentMove;
	public boolean hasBuff;
	public short animState;
	public long lastChatTime;
	public Effect idleBehavior;
	public int maxHealth;
	public short armor;
	public int damage;
	public boolean hasLoot;
	public int maxDelta;
	public int pageCount;
	public int autoRepeat;
	public int cooldownTicks;
	public int cooldown2;
	public Effect actionLock;
	public byte mode;
	public int health;
	public boolean compactHud;
	public int bonusCount;
	public int classIndex;
	public boolean showStatusIcon;
	public boolean isFlipped;
	public boolean isActive;
	public int cooldown3;
	public short bonusHp;
	public short targetX;
	public int flushCount;
	public byte armor2;
	public int energy;
	public boolean frozen;
	public int columnCount;
	public long seed;
	public byte extraDamage;
	public boolean altPalette;
	public byte facingX;
	public Path hoverEntity;
	public int experience;
	public short maxXLimit;
	public boolean active;
	public int nameId;
	public ItemDef currentSpell;
	public int emitCode;
	public byte clickX;
	public int cooldownTicks2;
	public int animationFrame;
	public int levelValue;
	public int attackCounter;
	public int resourceAmount;
	public boolean disabled;
	public boolean flying;
	public byte ammo;
	public Effect lastMoveEvent;
	public Creature parentCreature;
	public int drawY;
	public byte armor2Alt;
	public int experience2;
	public boolean highlighted;
	public int animTick;
	public Effect pendingEffect;
	public boolean locked;
	public short variantId;
	public StatusLabel statusLabel;
	public int attackCooldown;
	public int score;
	public UnitMover mover;
	public UnitGroup group;
	public Effect trailEffect;
	public boolean hasLootTag;
	public byte areaType;
	public Effect footerPanel;
	public int bonusValue;
	public long expiryTime;
	public boolean needsRedraw;
	public byte lastDirection;
	public int labelWidth;
	public short cursorCol;
	public Effect headerPanel;
	public Creature childState;
	public int groupIndex;
	public int lastX;
	public Effect blockingRule;
	public int offsetX;
	public String playerName;
	public int frameTicks2;
	public boolean charging;
	public int fleeTicks;
	public int fleeTimer;
	public Monster mapTracker;
	public long timestamp;
	public byte barHeightScale;
	public int pendingCount;
	public boolean flying2;
	public byte colorTier;
	public Item[] effects;
	public boolean glowing;
	public short frameIndex;
	public byte instanceFlag;
	public KeyEventData resourceTable;
	public Interaction interactTarget;
	public int cardCount;
	public boolean hasBuff2;
	public Item[] activeEffects;
	public boolean clipEnabled;
	public boolean isAggressive;
	public int confuseTicks;
	public int nameWidth;
	public boolean burning;
	public int currentFrame = -1;
	public byte cooldownTimer = -1;
	public byte activeLine = -1;
	public Item[] slots = new Item[16];
	public Item[] bagSlots = new Item[16];
	public Item[] defense2 = new Item[10];
	public final Item[] bagSlots2 = new Item[6];
	public final Vector actionQueue = new Vector<>();
	public final SpawnerEntity attackEvent = new SpawnerEntity(83, x, y, -1);
	public final Vector eventQueue = new Vector<>();
	public final Vector actionList = new Vector<>();
	public final Vector events = new Vector<>();
	public final Vector blockedCells = new Vector<>();
	public final Vector eventQueue2 = new Vector<>();
	public Particle[] messageLines = new Particle[0];
	public long shotCooldownTimer = 0L;
	public int extraIndex = -1;
	public final Vector pendingEvents = new Vector<>();
	public int hitFlashTimer = 0;
	public int idleTicks = 0;
	public short lastRowCode = -1;
	public short lastClickId = -1;
	public final SpriteEntity effectIndicator = new SpriteEntity(383, 0, 0, -1);
	public final SpriteEntity attackAction = new SpriteEntity(442, 0, 0, -1);
	public final Vector noticeList = new Vector<>();
	public int failedAttempts = 0;
	public final int baseFlag;
	public int frameCount;
	public byte defaultLevel;

	/**
	 * A new creature starts at size 30x48 with defaultLevel 3. baseFlag is fixed at -1 here
	 * because it is final.
	 */
	public Creature() {
		baseFlag = -1;
		frameCount = 0;
		setSize(30, 48);
		defaultLevel = 3;
	}

	/**
	 * Compares statValue with the stored experience before overwriting it. A gain shows "+n" and a
	 * loss shows the negative delta. When the value is unchanged, no message is produced, but the
	 * value is still stored.
	 */
	public static void reportTimeChange(int statValue, boolean showInChat, boolean showInConsole) {

		// The delta is recomputed from the old value in every branch. The assignment at the end
		// must therefore stay last, or every delta would read as zero.
		if (statValue - getActiveCreature().experience > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(statValue - getActiveCreature().experience) + " " + LocalizedStrings.suffixes[2];

			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(statValue - getActiveCreature().experience), getActiveCreature(), getActiveCreature().animTick, 7);
			}
		} else if (statValue - getActiveCreature().experience < 0) {

			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			// The loss is negated so the chat text shows a positive amount after the loss prefix.
			// For example, going from 500 to 300 appends 200.
			NumberText.appendFormatted(-(statValue - getActiveCreature().experience), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[2]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			if (showInConsole) {
				// The raw negative delta is passed here, so the minus sign comes from the number
				// formatting itself.
				TextPainter.spawnFloatingText("" + AppUtils.formatIntThousands(statValue - getActiveCreature().experience), getActiveCreature(), getActiveCreature().animTick, 7);
			}
		}
		getActiveCreature().experience = statValue;
	}

	/**
	 * Remaps only the listed codes. Every other input, including negative values, comes back
	 * unchanged.
	 */
	public static int mapIndex(int in) {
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

	/**
	 * Every slot is cleared first, so any slot not named in the packet ends up empty. The count is
	 * a byte.
	 */
	public static void loadItemSlots(Packet d, Item[] slots) {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		byte count = d.input.readByte2();

		for (int i = 0; i < count; i++) {
			Item e = new Item();
			BinaryReader input = d.input;
			// These reads follow the wire order and must not be reordered. Each item consumes
			// exactly these fields.
			e.itemId = input.readShort2();
			e.isInstant = input.readBoolean2();
			e.durationMs = input.readLong2();
			e.variant = input.readByte2();
			e.stage = input.readByte2();
			// The target slot comes from the definition's tier, not from the read order. Two items
			// with the same tier overwrite each other, and the later one wins.
			e.nextId = e.getDefinition().tier;
			e.requirementList = input.readPackedString();
			e.extraInfo = input.readPackedString();
			slots[e.nextId] = e;
		}

	}

	/**
	 * Same pattern as reportTimeChange, but applied to energy and using suffix 0 and float style
	 * 9.
	 */
	public static void reportHealthChange(int newEnergy, boolean showInChat, boolean showInConsole) {
		if (newEnergy - getActiveCreature().energy > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(newEnergy - getActiveCreature().energy) + " " + LocalizedStrings.suffixes[0];
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}

			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(newEnergy - getActiveCreature().energy), getActiveCreature(), getActiveCreature().animTick, 9);
			}

		} else if (newEnergy - getActiveCreature().energy < 0) {

			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			NumberText.appendFormatted(-(newEnergy - getActiveCreature().energy), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[0]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}

			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText(AppUtils.formatIntThousands(newEnergy - getActiveCreature().energy), getActiveCreature(), getActiveCreature().animTick, 9);
			}
		}
		getActiveCreature().energy = newEnergy;
	}

	/**
	 * Created lazily on first use. Callers never receive null.
	 */
	public static Creature getActiveCreature() {

		if (instance == null) {
			instance = new Creature();
		}
		return instance;
	}

	/**
	 * Same gain/loss reporting as the other report methods, applied to attackCooldown with suffix
	 * 3 and float style 8.
	 */
	public static void reportPowerChange(int r, boolean showInChat, boolean showInConsole) {

		if (r - getActiveCreature().attackCooldown > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(r - getActiveCreature().attackCooldown) + " " + LocalizedStrings.suffixes[3];
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(r - getActiveCreature().attackCooldown), getActiveCreature(), getActiveCreature().animTick, 8);
			}

		} else if (r - getActiveCreature().attackCooldown < 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			NumberText.appendFormatted(-(r - getActiveCreature().attackCooldown), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[3]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			if (showInConsole) {
				TextPainter.spawnFloatingText("" + AppUtils.formatIntThousands(r - getActiveCreature().attackCooldown), getActiveCreature(), getActiveCreature().animTick, 8);
			}
		}
		getActiveCreature().attackCooldown = r;
	}

	// 将x限制在边界内；仅当找到的节点与y的距离大于minDistance时返回该节点
	public static MapNode findNodeBeyond(int x, int y, int minDistance) {
		// Any exception during lookup is swallowed, and the method returns null.
		try {
			// x is clamped to [16, width - 16]. For example, with a width of 320, an x of 5
			// becomes 16 and an x of 400 becomes 304.
			if (x < 16) {
				x = 16;
			} else if (x > GameClient.current().loadingBarWidth - 16) {
				x = GameClient.current().loadingBarWidth - 16;
			}
			MapNode node = GameMap.findNodeAt(x, y);
			if (node != null) {
				int dy = y - node.y;
				Random random = AppUtils.random;
				// The node is returned only when its vertical distance from y is strictly greater
				// than minDistance. Otherwise the result is null.
				if ((dy <= 0 ? -dy : dy) > minDistance) {
					return node;
				}
			}
		} catch (Exception e) {}
		return null;
	}

	/**
	 * Like loadItemSlots, but the count is a short and each item parses itself.
	 */
	public static void readItemSlots(Packet d, Item[] slots) {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		short count = d.input.readShort2();

		for (int i = 0; i < count; i++) {
			Item e = new Item();
			// The item is always read in full before it is stored. This keeps the stream aligned
			// even when its slot index turns out to be unusable.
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
	 * Unlike the other report methods, the floating text here is always shown. There is no console
	 * flag.
	 */
	public static void reportResourceChange(int newAmount, boolean showInChat) {
		if (newAmount - getActiveCreature().resourceAmount > 0) {
			String text = LocalizedStrings.gainPrefix + " " + AppUtils.formatIntThousands(newAmount - getActiveCreature().resourceAmount) + " " + LocalizedStrings.suffixes[1];
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			TextPainter.spawnFloatingText("+" + AppUtils.formatIntThousands(newAmount - getActiveCreature().resourceAmount), getActiveCreature(), getActiveCreature().animTick, 10);
		} else if (newAmount - getActiveCreature().resourceAmount < 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(LocalizedStrings.lossPrefix);
			builder.append(" ");
			NumberText.appendFormatted(-(newAmount - getActiveCreature().resourceAmount), builder, " ");
			String text = builder.append(LocalizedStrings.suffixes[1]).toString();
			if (isPlayableScene()) {
				Connection.addMessage(9, LocalizedStrings.category, text);
			}
			if (showInChat) {
				GameConfig2.getInstance().screen.addMessage(-1, text);
			}
			TextPainter.spawnFloatingText(AppUtils.formatIntThousands(newAmount - getActiveCreature().resourceAmount), getActiveCreature(), getActiveCreature().animTick, 10);
		}
		getActiveCreature().resourceAmount = newAmount;
	}

	/**
	 * Returns false on the home, market and unit shop screens. Chat-log messages are only sent
	 * when this is true.
	 */
	public static boolean isPlayableScene() {
		return !(GameClient.current().currentScreen instanceof HomeScreen) && !(GameClient.current().currentScreen instanceof MarketScreen) && !(GameClient.current().currentScreen instanceof UnitShopScreen);
	}

	/**
	 * With minDistance 1, a node is returned only if it lies at least 2 units above or below y.
	 */
	public static MapNode findNode(int x, int y) {
		return findNodeBeyond(x, y, 1);
	}

	public final void drawCreature(Canvas2 g, int renderX, int renderY, Vector img, int frame, int transform, boolean flipH) {

		// These early exits are checked in priority order: needsRedraw, then isAggressive, then
		// hasLootTag. Each one draws a single icon and skips the normal sprite.
		if (needsRedraw) {
			IconRenderer.drawIcon(g, 6319, 0, renderX, renderY, 33);
			return;
		}
		if (isAggressive) {
			IconRenderer.drawRotatedIcon(g, 437, flipH ? -360 : 0, renderX, renderY - 22, 3);
			return;
		}
		if (hasLootTag) {
			IconRenderer.drawRotatedIcon(g, 382, flipH ? -360 : 0, renderX, renderY - 5, 3);
			return;
		}

		int multiFrame;
		// A flying creature always uses frame 154 and is always drawn flipped, whatever flipH was
		// passed in.
		if (flying) {
			multiFrame = 154;
			flipH = true;
		} else {
			// The frame alternates between 0 and 1 every 5 data versions. For example, versions 10
			// to 14 give 0 and versions 15 to 19 give 1.
			multiFrame = hasBuff2 && !isInvisible() ? GameConfig2.getInstance().dataVersion / 5 % 2 : frame;
		}
		if (isPetEgg() && GameClient.current().ownerId >= 47 && GameClient.current().ownerId <= 50) {
			short[][] table = GameClient.activeTable;
			// If fleeTimer lies past the end of the table, nothing is drawn at all, including the
			// status icon below.
			if (fleeTimer >= table.length) {
				return;
			}
			short[] eventRow = table[fleeTimer];
			short rowX = eventRow[0];
			short rowY = eventRow[1];
			// Facing is derived from which half of the width the row's x falls in.
			flipH = rowX > GameClient.current().loadingBarWidth / 2;
			int frameCode = FrameMath.pickFrame(GameConfig2.getInstance().dataVersion, 5, 6, 6);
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
			IconRenderer.drawIconWithText(g, 208, 0, iconX, iconY, 90, Canvas2.getTextColor(), 20);
			// The draw position and transform are replaced by the table row. The sprite and status
			// icon below therefore follow the row rather than the caller's coordinates.
			transform = 0;
			renderY = rowY;
			renderX = rowX;
		}
		drawSprites(g, renderX, renderY, img, multiFrame, transform, flipH, false, compactHud, false);

		// The status icon height depends on the ownerId range. Outside 47 to 50 no icon is drawn.
		if (isPetEgg()) {
			if (GameClient.current().ownerId >= 47 && GameClient.current().ownerId <= 48) {
				drawStatusIcon(g, renderX, renderY - 56);
			} else if (GameClient.current().ownerId >= 49 && GameClient.current().ownerId <= 50) {
				drawStatusIcon(g, renderX, renderY - 44);
			}
		}
	}

	/**
	 * Returns the vertical space used: 10 when a label is drawn, 0 when there is none. Icon
	 * indices 3 to 5 also draw one of three icons beside the text.
	 */
	public final int calcOffsetY(Canvas2 g, int x, int y) {

		StatusLabel phase = this.statusLabel;
		if (phase != null) {
			int iconIndex = phase.iconIndex;
			if (iconIndex >= 3 && iconIndex <= 5) {
				int action4 = new int[]{749, 750, 751}[iconIndex - 3];

				IconRenderer.drawRotatedIcon(g, action4, 0, x - labelWidth / 2 - 6, y - 10, 3);

			}
			TextRenderer.drawFontText(TextRenderer.smallFont, g, (String) this.statusLabel.text, x, y - 10, 2, -223233, -16777216);
			return 10;
		}
		return 0;
	}

	public final void clearTarget() {
		currentMove = null;
	}

	/**
	 * Only damage values 2, 3 and 5 count as active.
	 */
	public final boolean isActiveState() {
		return damage == 2 || damage == 3 || damage == 5;
	}

	public final String getName() {

		return GameConfig2.getInstance().itemNames[facingX].name;
	}

	public final void setListener(UnitMover mover) {
		this.mover = mover;
	}

	/**
	 * Returns the y for the next element above. For example, with y = 100, a text line gives 88,
	 * an icon gives 82 or 52 or 62, and no entry gives 102. Line 0 is never drawn, and the same
	 * applies to negative or out-of-range indices.
	 */
	public final int drawEntry(Canvas2 g, int x, int y) {
		if (activeLine != 0 && activeLine >= 0 && activeLine < messageLines.length) {

			// The special labels are recognised by comparing text with the localized strings. Each
			// one draws an animated icon instead of text.
			if (messageLines[activeLine].text.equals(LocalizedStrings.readyLabel)) {
				int frameCode = FrameMath.pickFrame(GameConfig2.getInstance().dataVersion, 3, 20, 9309);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 16, 3);
				return y - 18;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.pendingLabel)) {
				int frameCode = FrameMath.pickFrame(GameConfig2.getInstance().dataVersion, 3, 17, 9329);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 16, 3);
				return y - 18;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.blockedLabel)) {
				int frameCode = FrameMath.pickFrame(GameConfig2.getInstance().dataVersion, 3, 10, 9366);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 46, 3);
				return y - 48;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.waitLabel)) {
				int frameCode = FrameMath.pickFrame(GameConfig2.getInstance().dataVersion, 3, 10, 9346);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 36, 3);
				return y - 38;
			} else if (messageLines[activeLine].text.equals(LocalizedStrings.idleLabel)) {
				int frameCode = FrameMath.pickFrame(GameConfig2.getInstance().dataVersion, 3, 10, 9356);
				IconRenderer.drawIcon(g, frameCode, 0, x, y - 36, 3);
				return y - 38;
			}

			Particle data = messageLines[activeLine];
			// 无效的字体索引回退到第一个
			if (data.index >= TextRenderer.extraRenderers.length) {
				data.index = 0;
			}
			// data.index is reset to 0 above when it falls past the end of the renderer array.
			// This keeps the array lookup here within range.
			TextRenderer font = TextRenderer.extraRenderers[data.index];
			TextRenderer.drawStyled(font, g, data.text.trim(), x, y - 10, messageLines[activeLine].fillColor, messageLines[activeLine].outlineColor, messageLines[activeLine].textStyle);
			return y - 12;
		}
		return y + 2;
	}

}
