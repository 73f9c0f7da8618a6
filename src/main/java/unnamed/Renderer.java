/*
 * Draws the framed boxes, window frames, scroll bars, item slots and status markers of the game's
 * panels, and builds the popup menus, text panels, info dialogs and option lists that are attached
 * to a ComponentContainer2 owner. The drawing methods shift the canvas origin to the box, compose
 * it from tiled slot sprites and corner icons through CacheKeys and IconRenderer, then put the
 * origin back with resetOrigin. Each factory that builds a widget clamps it against GameConfig2's
 * screenWidth and screenMode, measured relative to the owner's position, before adding it as a
 * child. Loading the class starts three worker threads, and loadSprite fills CacheEntry
 * attributes, adding entries it cannot use yet to pendingLoads.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Instances hold a size and the two layout flags; the flag, locks and queues are static, so every
 * instance and every thread shares them.
 */
public class Renderer extends Position {
	public static final Object itemLock = new Object();
	public static final Object iconLock = new Object();
	/**
	 * Set by startThreads before any worker starts, so it is already true once the static
	 * initializer has run.
	 */
	public static boolean initialized;
	public static final Object loadLock = new Object();
	public static final Vector spriteCache = new Vector();
	public static final Vector menuList = new Vector();
	/**
	 * Holds CacheEntry objects that loadSprite could not fill yet; Vector is synchronized, so
	 * several loader threads can add to it at once.
	 */
	public static final Vector pendingLoads = new Vector();
	/**
	 * Stored as short by setSize, and read by the factories below when they clamp positions to the
	 * screen.
	 */
	public short width;
	public short height;
	// a screen opened as a full-height window (BaseScreen3.openWindow), docked or centred
	public boolean expanded;
	// a window wide enough for the quick row (BaseScreen3.layoutSlots), drawn in the frame's decor
	public boolean wideMode;

	/**
	 * Starts three background threads: ActionTask workers with arguments 5 and 6 and a PreloadTask
	 * with 3. Each call starts three more threads, and the static initializer already calls it
	 * once.
	 */
	public static void startThreads() {
		initialized = true;
		(new Thread(new ActionTask(5))).start();
		(new Thread(new PreloadTask(3))).start();
		(new Thread(new ActionTask(6))).start();
	}

	static {
		// Runs on class initialization, so the first use of any static member of Renderer, even a
		// lock, launches the worker threads.
		startThreads();
	}

	/**
	 * Narrows both values to short, so large sizes wrap: 70000 becomes 4464.
	 */
	public void setSize(int width, int height) {
		this.width = (short)width;
		this.height = (short)height;
	}

	/**
	 * Empty hook; the base class does nothing on layout.
	 */
	public void onLayout() {
	}

	/**
	 * Draws a nine-part box at (x, y): an interior fill inset by inset horizontally and
	 * scaleFactor vertically, four tiled edges, four corner icons and an optional centred square.
	 * Corner and edge sizes are sprite widths divided by GameConfig2.lastLevel; if either is zero
	 * nothing is drawn and the origin is left untouched. rotate reaches only the interior fill.
	 */
	public final void drawBorderedBox(Canvas2 canvas, int x, int y, int w, int h, int fillVariant, int cornerSprite, int borderSprite, int bottomSprite, int inset, int scaleFactor, int rotate) {
		int fillSprite;
		boolean drawCenter = false;
		int line;
		// Variant 61 fills with id -11 and also asks for the centred sprite 61 on top; 46 maps to
		// its own fill id; any other value is used as the fill id directly.
		if (fillVariant == 61) {
			fillSprite = -11;
			drawCenter = true;
		} else if (fillVariant == 46) {
			fillSprite = -8492991;
		} else {
			fillSprite = fillVariant;
		}

		// Scaled width of the corner image, e.g. a 24-px-wide image with lastLevel 2 gives 12.
		int cornerW = IconRenderer.getClientImageSafe(cornerSprite).width / GameConfig2.getInstance().lastLevel;
		// For ids flagged by isSpecialId the edge thickness reuses the corner width instead of
		// reading that sprite's width.
		int edgeH = IconRenderer.isSpecialId(borderSprite) ? cornerW : IconRenderer.getClientImageSafe(borderSprite).width / GameConfig2.getInstance().lastLevel;
		if (cornerW != 0 && edgeH != 0) {
			// Saved so resetOrigin can return the canvas to the caller's translation once the box
			// is drawn.
			int oldOriginX = canvas.translateX;
			int oldOriginY = canvas.translateY;
			canvas.translate(x, y);
			// Fill 643 goes through the long drawIcon overload, other fills through drawSlot; both
			// cover w - 2*inset by h - 2*scaleFactor.
			if (fillSprite == 643) {
				IconRenderer.drawIcon(canvas, 643, -360, inset, scaleFactor, 0, 0, 0, 0, w - inset * 2, h - scaleFactor * 2, 20);
			} else {
				CacheKeys.drawSlot(canvas, fillSprite, rotate, inset, scaleFactor, w - inset * 2, h - scaleFactor * 2);
			}

			// Top and bottom edges span between the corners, w - 2*cornerW wide; the side edges
			// use bottomSprite and span h - 2*cornerW.
			CacheKeys.drawSlot(canvas, borderSprite, 0, cornerW, 0, w - cornerW * 2, edgeH);
			CacheKeys.drawSlot(canvas, borderSprite, 180, cornerW, h - edgeH, w - cornerW * 2, edgeH);
			CacheKeys.drawSlot(canvas, bottomSprite, -90, 0, cornerW, edgeH, h - cornerW * 2);
			CacheKeys.drawSlot(canvas, bottomSprite, 90, w - edgeH, cornerW, edgeH, h - cornerW * 2);
			// Corners come after the edges so they cover the edge ends; the same icon is placed at
			// the points (0,0), (w,0), (0,h) and (w,h) with a rotation per corner.
			IconRenderer.drawIcon(canvas, cornerSprite, 0, 0, 0, 20);
			IconRenderer.drawIcon(canvas, cornerSprite, -360, w, 0, 24);
			IconRenderer.drawIcon(canvas, cornerSprite, -180, 0, h, 36);
			IconRenderer.drawIcon(canvas, cornerSprite, 180, w, h, 40);
			if (drawCenter) {
				// The centre square is 10 px smaller than the shorter side: w=100, h=40 gives side
				// 30, drawn at (35, 5).
				line = w - 10;
				if (w > h) {
					line = h - 10;
				}

				CacheKeys.drawSlot(canvas, 61, 0, w / 2 - line / 2, h / 2 - line / 2, line, line);
			}

			this.resetOrigin(canvas, oldOriginX, oldOriginY);
		}
	}

	/**
	 * Two exact argument sets, fill -11 or 61 with corner 22, border 23 and scale 1, are rewritten
	 * to their own corner and edge sprites, forced to fill 61 and drawn between setBackground and
	 * endBlock. Every other call goes straight to drawBorderedBox with borderSprite on all four
	 * edges, scaleFactor as the horizontal inset, a vertical inset of 1 and no rotation.
	 */
	public final void drawFrameVariant(Canvas2 canvas, int x, int y, int w, int h, int fillVariant, int cornerSprite, int borderSprite, int scaleFactor) {
		byte bottomSprite;
		if (fillVariant == -11 && cornerSprite == 22 && borderSprite == 23 && scaleFactor == 1) {
			canvas.setBackground(-2965602);
			bottomSprite = 56;
			borderSprite = 56;
			cornerSprite = 55;
		} else if (fillVariant == 61 && cornerSprite == 22 && borderSprite == 23 && scaleFactor == 1) {
			canvas.setBackground(-2965602);
			bottomSprite = 23;
			borderSprite = 23;
			cornerSprite = 22;
		} else {
			this.drawBorderedBox(canvas, x, y, w, h, fillVariant, cornerSprite, borderSprite, borderSprite, scaleFactor, 1, 0);
			return;
		}

		this.drawBorderedBox(canvas, x, y, w, h, 61, cornerSprite, borderSprite, bottomSprite, scaleFactor, 1, 0);
		canvas.endBlock();
	}

	/**
	 * Passes scaleFactor 3, so the two special cases in drawFrameVariant never match and the
	 * interior is inset 3 px horizontally.
	 */
	public final void drawFrameWithFlag(Canvas2 canvas, int x, int y, int w, int h, int fillVariant, int cornerSprite, int borderSprite) {
		this.drawFrameVariant(canvas, x, y, w, h, fillVariant, cornerSprite, borderSprite, 3);
	}

	/**
	 * Draws a frame with no left rail: a fill over the full width inset 1 px top and bottom, top
	 * and bottom rails of sprite 4 from x 0, a right rail, and corner icon 3 at the two right
	 * corners only. fillFlag is passed where drawBorderedBox passes rotate. Unlike drawBorderedBox
	 * it draws even when the measured widths are zero.
	 */
	public final void drawWindowFrame(Canvas2 canvas, int x, int y, int w, int h, int fillVariant, int fillFlag) {
		int fillSprite;
		boolean drawCenter = false;
		if (fillVariant == 61) {
			fillSprite = -11;
			drawCenter = true;
		} else if (fillVariant == 46) {
			fillSprite = -8492991;
		} else {
			fillSprite = fillVariant;
		}

		int oldOriginX = canvas.translateX;
		int oldOriginY = canvas.translateY;
		canvas.translate(x, y);
		int capW = IconRenderer.getClientImageSafe(3).width / GameConfig2.getInstance().lastLevel;
		int railH = IconRenderer.isSpecialId(4) ? capW : IconRenderer.getClientImageSafe(4).width / GameConfig2.getInstance().lastLevel;
		if (fillSprite == 643) {
			IconRenderer.drawIcon(canvas, 643, -360, 0, 1, 0, 0, 0, 0, w, h - 2, 20);
		} else {
			CacheKeys.drawSlot(canvas, fillSprite, fillFlag, 0, 1, w, h - 2);
		}

		// Equals w - capW, so the rails run from the left edge to the right corner: w=100, capW=8
		// gives 92.
		int markerW = w - capW * 2 + capW;
		int markerH = railH;
		CacheKeys.drawSlot(canvas, 4, 0, 0, 0, markerW, markerH);
		CacheKeys.drawSlot(canvas, 4, 180, 0, h - railH, markerW, markerH);
		CacheKeys.drawSlot(canvas, 4, 90, w - railH, capW, railH, h - capW * 2);
		IconRenderer.drawIcon(canvas, 3, -360, w, 0, 24);
		IconRenderer.drawIcon(canvas, 3, 180, w, h, 40);
		if (drawCenter) {
			// centerOffset gives the x of the centre square; its side is h - 10 and it sits 5 px
			// below the top.
			int marker = WidgetFactory.centerOffset(w, h, 2, 5);
			int markerSize = h - 10;
			CacheKeys.drawSlot(canvas, 61, 0, marker, 5, markerSize, markerSize);
		}

		this.resetOrigin(canvas, oldOriginX, oldOriginY);
	}

	/**
	 * Draws a screen frame at (x, y): the outer frame, banner 643 over the top 25 px, the title,
	 * then inner panels chosen by wideMode and expanded. The origin is set to (x, y) absolutely
	 * and stays there afterwards. Style 2 centres the title at w/2, style 0 puts it at x 10, and
	 * other styles draw no title.
	 */
	public final void drawFrame(Canvas2 canvas, int x, int y, int w, int h, String title, byte style, boolean skipTitle) {
		int frameHeight = h;
		// Expanded frames take the full screenMode height instead of h, capped at 240 when config
		// byte 29 is 0.
		if (this.expanded) {
			frameHeight = GameConfig2.getInstance().screenMode;
			if (GameConfig.getInstance().getByte(29) == 0 && frameHeight > 240) {
				frameHeight = 240;
			}
		}

		this.resetOrigin(canvas, x, y);

		// Any exception while drawing the sprite frame falls back to filled rectangles of the same
		// size; that path draws no title text, only icon 24 unless skipTitle is set.
		try {
			if (!this.expanded) {
				this.drawFrameVariant(canvas, 0, 0, w, frameHeight, 61, 3, 4, 1);
			} else {
				this.drawFrameVariant(canvas, 0, 0, w, frameHeight, -7304835, 3, 4, 1);
			}

			ImageBuffer bannerImage = IconRenderer.getClientImageSafe(643);
			// The banner's logical size w-4 by 25 multiplied by lastLevel: w=200 with lastLevel 2
			// gives 392 by 50.
			int bannerW = (w - 4) * GameConfig2.getInstance().lastLevel;
			int bannerH = GameConfig2.getInstance().lastLevel * 25;
			CacheKeys.drawImageEx(canvas, bannerImage, 0, 0, w - 4, 25, 0, 2, 2, bannerW, bannerH, 20, false);
			if (style == 2) {
				TextRenderer.drawPlainAlt(TextRenderer.largeFont, canvas, title, w / 2, 14, 2, -19945, 0);
			} else if (style == 0) {
				TextRenderer.drawPlainAlt(TextRenderer.largeFont, canvas, title, 10, 14, 0, -19945, 0);
			}
		} catch (Exception e) {
			// plain fallback frame when the sprites cannot be drawn
			canvas.setColor(-8044263);
			canvas.fillRect(0, 0, w, frameHeight);
			canvas.setColor(-10275328);
			canvas.fillRect(1, 1, w - 2, frameHeight - 2);
			canvas.setColor(-4101081);
			canvas.fillRect(2, 2, w - 4, frameHeight - 4);
			canvas.setColor(-2200046);
			canvas.fillRect(2, 2, w - 4, 25);
			canvas.setColor(-199529);
			canvas.fillRect(2, 26, w - 4, 1);
			if (!skipTitle) {
				IconRenderer.drawIcon(canvas, 24, 0, -1, -1, 0);
			}

			canvas.endBlock();
		}

		// wideMode draws an inner panel from y 32 down to 6 px above h, a lower panel below h when
		// config byte 29 is positive, and a further inset panel when the frame is taller than 270.
		if (this.wideMode) {
			this.drawFrameVariant(canvas, 7, 32, w - 14, h - 38, 61, 55, 56, 3);
			if (GameConfig.getInstance().getByte(29) > 0) {
				this.drawFrameVariant(canvas, 7, h, w - 14, frameHeight - h - 7, -11, 55, 56, 3);
			}

			if (frameHeight > 270) {
				canvas.setBackground(-2965602);
				this.drawFrameVariant(canvas, 10, h + 3, w - 20, frameHeight - h - 13, 61, 55, 56, 3);
				canvas.endBlock();
			}
		} else if (this.expanded) {
			this.drawFrameVariant(canvas, 7, 32, w - 14, GameConfig.getInstance().getByte(29) > 0 ? GameConfig2.getInstance().screenMode - 39 : (frameHeight > 200 ? 200 : frameHeight), 61, 55, 56, 3);
		}

	}

	/**
	 * Draws a bar with no right rail: background slot 0, top and bottom rails from x bottomSprite
	 * across w - bottomSprite + 1, a left rail, and corner icon 3 at x railH on top and bottom.
	 * The local bottomSprite holds the scaled width of sprite 3, not a sprite id.
	 */
	public final void drawScrollBar(Canvas2 canvas, int x, int y, int w, int h) {
		int oldOriginX = canvas.translateX;
		int oldOriginY = canvas.translateY;
		canvas.translate(x, y);
		int bottomSprite = IconRenderer.getClientImageSafe(3).width / GameConfig2.getInstance().lastLevel;
		int railH = IconRenderer.isSpecialId(4) ? bottomSprite : IconRenderer.getClientImageSafe(4).width / GameConfig2.getInstance().lastLevel;
		CacheKeys.drawSlot(canvas, 0, 90, 0, 1, w, h - 2);
		int railW = w - bottomSprite + 1;
		CacheKeys.drawSlot(canvas, 4, 0, bottomSprite, 0, railW, railH);
		CacheKeys.drawSlot(canvas, 4, 180, bottomSprite, h - railH, railW, railH);
		CacheKeys.drawSlot(canvas, 4, -90, 0, bottomSprite, railH, h - bottomSprite * 2);
		IconRenderer.drawIcon(canvas, 3, 0, railH, 0, 24);
		IconRenderer.drawIcon(canvas, 3, 270, railH, h, 40);
		this.resetOrigin(canvas, oldOriginX, oldOriginY);
	}

	// Loads the cached image of the entry; entries that cannot be loaded yet are queued again.
	public static void loadSprite(CacheEntry entry) {
		// Valid entries load only when a file for the key opens and yields bytes; otherwise image
		// stays null and the entry is queued. Invalid entries load directly. Any exception is
		// swallowed, so a load that throws neither propagates nor queues the entry.
		try {
			ImageBuffer image;
			if (entry.isValid) {
				String key = entry.key;
				boolean hasData = false;
				GameCallbackHandler reader = null;

				// The reader only tests whether the file has data; its target is cleared in
				// finally whether or not reading failed.
				try {
					reader = GameCallbackHandler.deserialize(CacheKeys.fileNameFor(key));
					if (reader != null) {
						byte[] data = reader.readFileBytes();
						if (data != null) {
							hasData = true;
						}
					}
				} catch (Exception e) {
					// A reading error leaves hasData false, which sends the entry to pendingLoads
					// below.
					Random random = AppUtils.random;
				} finally {
					if (reader != null) {
						try {
							reader.target = null;
						} catch (Exception e) {
							Random random = AppUtils.random;
						}
					}

				}

				image = hasData ? Prefs.loadImage(entry.key) : null;
			} else {
				image = Prefs.loadImage(entry.key);
			}

			// A released image counts as missing, so the entry is queued again.
			if (image != null && !image.isReleased()) {
				// When the image is lastLevel by lastLevel, "char" and "client" keys are compared
				// with the size in eventTable or tertiaryTable times lastLevel; with lastLevel 2 a
				// 2-by-2 image matches a pair (1,1) and is stored, but not a pair (16,16), which
				// queues the entry.
				if (image.width == GameConfig2.getInstance().lastLevel && image.height == GameConfig2.getInstance().lastLevel) {
					if (entry.key.contains("char")) {
						PairValue charSize = (PairValue)GameConfig2.getInstance().eventTable.get(entry.flags);
						if (charSize.x * GameConfig2.getInstance().lastLevel != image.width || charSize.y * GameConfig2.getInstance().lastLevel != image.height) {
							pendingLoads.add(entry);
							return;
						}
					}

					if (entry.key.contains("client")) {
						PairValue clientSize = (PairValue)GameConfig2.getInstance().tertiaryTable.get(entry.flags);
						if (clientSize.x * GameConfig2.getInstance().lastLevel != image.width || clientSize.y * GameConfig2.getInstance().lastLevel != image.height) {
							pendingLoads.add(entry);
							return;
						}
					}
				}

				// Storing the image under entry.flags is the only way a load completes.
				entry.attributes.put(entry.flags, image);
			} else {
				pendingLoads.add(entry);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Sets the translation to exactly (x, y) by first undoing the current one, so the result does
	 * not depend on earlier translate calls.
	 */
	public void resetOrigin(Canvas2 canvas, int x, int y) {
		canvas.translate(-canvas.translateX, -canvas.translateY);
		canvas.translate(x, y);
	}

	// Draws the status marker right after the given text.
	public static void drawStatusIcon(Canvas2 canvas, int x, int y, String text, byte status) {
		// Icons are placed from textEnd, the small-font width of text plus x, with an offset per
		// status; statuses 2 and 3 share an icon, as do 4 and 5, and values outside 0..7 draw
		// nothing.
		int textEnd = TextRenderer.stringWidth(TextRenderer.smallFont, text) + x;
		switch (status) {
			case 0:
				IconRenderer.drawIcon(canvas, 35, 0, textEnd + 5, y - 8, 0);
				break;
			case 1:
				IconRenderer.drawIcon(canvas, 66, 0, textEnd + 5, y - 8, 0);
				break;
			case 2:
			case 3:
				IconRenderer.drawIcon(canvas, 25, 0, textEnd + 6, y - 5, 0);
				break;
			case 4:
			case 5:
				IconRenderer.drawIcon(canvas, 234, 0, textEnd + 2, y - 6, 0);
				break;
			case 6:
				IconRenderer.drawIcon(canvas, 377, 0, textEnd + 6, y - 6, 0);
				break;
			case 7:
				IconRenderer.drawIcon(canvas, 36, 0, textEnd + 5, y - 8, 0);
				break;
			default:
				break;
		}

		// Statuses 3 and 5 add icon 44 beside their main icon, at slightly different offsets.
		if (status == 3) {
			IconRenderer.drawIcon(canvas, 44, 0, textEnd + 15, y, 0);
		} else if (status == 5) {
			IconRenderer.drawIcon(canvas, 44, 0, textEnd + 13, y - 2, 0);
		}
	}

	/**
	 * Draws a slot with no placeholder icon and no label.
	 */
	public static void drawItemSimple(Canvas2 canvas, int x, int y, Item item, boolean selected) {
		drawItem(canvas, x, y, item, selected, -1, null);
	}

	/**
	 * Draws background icon 53 at (x, y); an empty slot then gets an optional placeholder and
	 * label, an item gets its icon and stage effects around a shifted origin, then count, markers
	 * and the selection frame. The translation is restored before the count, so callers keep their
	 * origin.
	 */
	public static void drawItem(Canvas2 canvas, int x, int y, Item item, boolean selected, int placeholderIcon, String label) {
		IconRenderer.drawIcon(canvas, 53, 0, x, y, 0);
		if (placeholderIcon >= 0 && item == null) {
			IconRenderer.drawIcon(canvas, placeholderIcon, 0, x + 14, y + 14, 3);
		}

		if (item == null && label != null) {
			// Only the first three space-separated words are shown, centred at x + 14: three or
			// more words at y+7, +14 and +21, two at +10 and +18, one at +14.
			String[] words = AppUtils.splitString(label, " ");
			String lastLine;
			int lastLineY;
			if (words.length > 2) {
				TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, words[0], x + 14, y + 7, 2, -1, -10275328);
				TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, words[1], x + 14, y + 14, 2, -1, -10275328);
				lastLine = words[2];
				lastLineY = y + 21;
			} else if (words.length > 1) {
				TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, words[0], x + 14, y + 10, 2, -1, -10275328);
				lastLine = words[1];
				lastLineY = y + 18;
			} else {
				lastLine = words[0];
				lastLineY = y + 14;
			}

			TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, lastLine, x + 14, lastLineY, 2, -1, -10275328);
		}

		int originX = canvas.translateX;
		int originY = canvas.translateY;
		if (item != null) {
			// Shifts the origin by (x+14, y+15), the point where the icon and effects are drawn
			// with offset 0.
			canvas.translate(x - originX + originX + 14, y - originY + originY + 15);
			int itemId;
			// Item 160 is marked instant here, which makes the instant marker below appear for it.
			if (item.itemId == 160) {
				item.isInstant = true;
			}

			// For barHeightScale 1 to 4 the definitions of items 830, 831, 832 and 835 get a price
			// fixed per scale; other scales leave the prices as they are.
			if (Creature.getActiveCreature().barHeightScale == 1) {
				itemId = item.itemId;
				if (itemId == 830) {
					item.getDefinition().price = 772;
				} else if (itemId == 831) {
					item.getDefinition().price = 329;
				} else if (itemId == 832) {
					item.getDefinition().price = 798;
				} else if (itemId == 835) {
					item.getDefinition().price = 771;
				}
			} else if (Creature.getActiveCreature().barHeightScale == 2) {
				itemId = item.itemId;
				if (itemId == 830) {
					item.getDefinition().price = 779;
				} else if (itemId == 831) {
					item.getDefinition().price = 330;
				} else if (itemId == 832) {
					item.getDefinition().price = 804;
				} else if (itemId == 835) {
					item.getDefinition().price = 778;
				}
			} else if (Creature.getActiveCreature().barHeightScale == 3) {
				itemId = item.itemId;
				if (itemId == 830) {
					item.getDefinition().price = 786;
				} else if (itemId == 831) {
					item.getDefinition().price = 340;
				} else if (itemId == 832) {
					item.getDefinition().price = 810;
				} else if (itemId == 835) {
					item.getDefinition().price = 785;
				}
			} else if (Creature.getActiveCreature().barHeightScale == 4) {
				itemId = item.itemId;
				if (itemId == 830) {
					item.getDefinition().price = 793;
				} else if (itemId == 831) {
					item.getDefinition().price = 327;
				} else if (itemId == 832) {
					item.getDefinition().price = 816;
				} else if (itemId == 835) {
					item.getDefinition().price = 792;
				}
			}

			short iconId = item.getIconId();
			// Item 435 at stage 15 is drawn with icon 998 instead of its own.
			if (item.itemId == 435 && item.stage == 15) {
				iconId = 998;
			}

			SpriteEntity subItem;
			// Outside the trial period, items whose requirement list starts with "436," show only
			// the icon whose id is the price of the weapon definition indexed by the first
			// requirement's second value, and skip the stage effects.
			if (item.requirementList != null && item.requirementList.startsWith("436,") && !GameConfig2.isTrialPeriod()) {
				IconRenderer.drawIcon(canvas, GameConfig2.getInstance().weaponDefs[item.getRequirements()[0].values[1]].price, 0, 0, 0, 80, 3);
			} else {
				if (item.getDefinition() != null) {
					// Items 295, 296 and 297 have their stage set to 6, 8 and 10, which picks the
					// effect rotation below.
					switch (item.itemId) {
						case 295:
							item.stage = 6;
							break;
						case 296:
							item.stage = 8;
							break;
						case 297:
							item.stage = 10;
							break;
						default:
							break;
					}
				}

				// The primary effect is drawn before the icon and the secondary one after it, so
				// the icon sits between them.
				if (item.primarySubItem != null) {
					item.primarySubItem.advanceFrame();
					subItem = item.primarySubItem;
					subItem.renderIfAllowed(canvas);
				}

				if (item.getDefinition() != null) {
					// Item 655 is offset by randomRange(-1, 1) in each direction when dataVersion
					// % 100 equals randomRange(0, 20); item 9 cycles its icon through
					// TextUtil.animOffset.
					if (item.itemId == 655 && GameConfig2.getInstance().dataVersion % 100 == AppUtils.randomRange(0, 20)) {
						IconRenderer.drawIcon(canvas, iconId, 0, AppUtils.randomRange(-1, 1), AppUtils.randomRange(-1, 1), 3);
					} else if (item.itemId == 9) {
						IconRenderer.drawIcon(canvas, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 7, 4, iconId), 0, 0, 0, 3);
					} else if (item.getDefinition().cardType == 10) {
						int colorIndex = item.getDefinition().level - 10;
						canvas.setRotation(new int[]{-2, -159, -5, -20, 0, 25, 70, 71, -112, -107, -71, -60}[colorIndex]);
						IconRenderer.drawIcon(canvas, iconId, 0, 0, 0, 3);
						canvas.clearRotation();
					} else {
						int drawnIcon = iconId;
						// Card type 100 with a name starting with Labels.NAME_PREFIX draws an
						// extra icon first: its own icon, then 647 on top, when isFlag37Unset is
						// true, otherwise 646 under its own icon.
						if (item.getDefinition().cardType == 100 && item.getDefinition().name.startsWith(Labels.NAME_PREFIX)) {
							if (GameConfig.getInstance().isFlag37Unset()) {
								drawnIcon = 647;
								IconRenderer.drawIcon(canvas, iconId, 0, 0, 0, 3);
							} else {
								IconRenderer.drawIcon(canvas, 646, 0, 0, 0, 3);
							}
						}

						IconRenderer.drawIcon(canvas, drawnIcon, 0, 0, 0, 3);
					}
				}

				// Both effects are created together when the secondary one is missing, with the
				// same stage rotations the block below applies on every draw.
				if (item.secondarySubItem == null) {
					item.secondarySubItem = new SpriteEntity(0, 0, 0, -1);
					item.primarySubItem = new SpriteEntity(0, 0, 0, -1);
					if (item.stage >= 4) {
						item.secondarySubItem.typeId = 365;
						item.primarySubItem.typeId = 366;
						if (item.stage >= 4 && item.stage <= 5) {
							item.secondarySubItem.rotation = 0;
							item.primarySubItem.rotation = 0;
						} else if (item.stage >= 6 && item.stage <= 7) {
							item.secondarySubItem.rotation = 25;
							item.primarySubItem.rotation = 25;
						} else if (item.stage >= 8 && item.stage <= 9) {
							item.secondarySubItem.rotation = -112;
							item.primarySubItem.rotation = -112;
						} else if (item.stage >= 10 && item.stage <= 11) {
							item.secondarySubItem.rotation = -107;
							item.primarySubItem.rotation = -107;
						} else if (item.stage >= 12 && item.stage <= 13) {
							item.secondarySubItem.rotation = -160;
							item.primarySubItem.rotation = -160;
						} else if (item.stage == 14) {
							item.secondarySubItem.rotation = -71;
							item.primarySubItem.rotation = -71;
						} else if (item.stage == 15) {
							item.secondarySubItem.rotation = 70;
							item.primarySubItem.rotation = 70;
						} else if (item.stage >= 16) {
							item.secondarySubItem.rotation = 65;
							item.primarySubItem.rotation = 65;
						}
					}

					// start both effects at a random frame
					int frameSkip = AppUtils.randomInt(36);
					int frame = 0;

					while (frame < frameSkip) {
						item.secondarySubItem.advanceFrame();
						++frame;
					}

					frameSkip = AppUtils.randomInt(36);
					frame = 0;

					while (frame < frameSkip) {
						item.primarySubItem.advanceFrame();
						++frame;
					}
				}

				// Stage 4 and up selects effect types 365 and 366 with a rotation per stage band,
				// e.g. stage 9 falls in 8..9 and gets -112. Below stage 4 both effects are
				// dropped, so they are created and dropped again on every draw.
				if (item.stage >= 4) {
					item.secondarySubItem.typeId = 365;
					item.primarySubItem.typeId = 366;
					if (item.stage >= 4 && item.stage <= 5) {
						item.secondarySubItem.rotation = 0;
						item.primarySubItem.rotation = 0;
					} else if (item.stage >= 6 && item.stage <= 7) {
						item.secondarySubItem.rotation = 25;
						item.primarySubItem.rotation = 25;
					} else if (item.stage >= 8 && item.stage <= 9) {
						item.secondarySubItem.rotation = -112;
						item.primarySubItem.rotation = -112;
					} else if (item.stage >= 10 && item.stage <= 11) {
						item.secondarySubItem.rotation = -107;
						item.primarySubItem.rotation = -107;
					} else if (item.stage >= 12 && item.stage <= 13) {
						item.secondarySubItem.rotation = -160;
						item.primarySubItem.rotation = -160;
					} else if (item.stage == 14) {
						item.secondarySubItem.rotation = -71;
						item.primarySubItem.rotation = -71;
					} else if (item.stage == 15) {
						item.secondarySubItem.rotation = 70;
						item.primarySubItem.rotation = 70;
					} else if (item.stage >= 16) {
						item.secondarySubItem.rotation = 65;
						item.primarySubItem.rotation = 65;
					}
				} else {
					item.secondarySubItem = null;
					item.primarySubItem = null;
				}

				if (item.secondarySubItem != null) {
					item.secondarySubItem.advanceFrame();
					subItem = item.secondarySubItem;
					subItem.renderIfAllowed(canvas);
				}
			}
		}

		// Restores the translation saved before the item block, whatever the icon and effects
		// changed.
		canvas.translate(-canvas.translateX + originX, -canvas.translateY + originY);
		if (item != null) {
			// The count appears when the display level is above 1, or for item 826 when instant,
			// formatted by Item.formatCount at (x+26, y+23).
			if (item.getDisplayLevel() > 1 || item.itemId == 826 && item.isInstant) {
				TextRenderer.drawHuge(x + 26, y + 23, 1, -1, -10275328, Canvas2.getFont(72), Item.formatCount(item.getDisplayLevel()), canvas);
			}

			if (item.isInstant) {
				// Instant items get a 6 by 7 marker near the slot's top-left corner.
				CacheKeys.drawSlot(canvas, 44, 0, x + 2, y + 2, 6, 7);
			}

			// Like the lines above, this checks getDefinition for null first.
			if (item.getDefinition() != null && item.getDefinition().cardType == 11) {
				IconRenderer.drawIcon(canvas, 685, 0, x + 9, y + 2, 0);
			}
		}

		// The selection frame is drawn last, 1 px outside the slot, so it lies over everything
		// else.
		if (selected) {
			IconRenderer.drawIcon(canvas, 40, 0, x - 1, y - 1, 0);
		}

	}

	/**
	 * Same as drawItem with no placeholder; label is shown only when item is null.
	 */
	public static void drawItemWithText(Canvas2 canvas, int x, int y, Item item, boolean selected, String label) {
		drawItem(canvas, x, y, item, selected, -1, label);
	}

	/**
	 * Returns null for a null record. Builds command menu 1044 at (x, y) for record.payload and
	 * keeps it on screen in owner-relative coordinates; the returned PopupMenu is created at (x -
	 * 32, y + 32) around the handler and added to owner.
	 */
	public static PopupMenu createPopupMenu(int x, int y, ComponentContainer2 owner, ItemRecord2 record) {
		if (record == null) {
			return null;
		} else {
			ItemActionHandler handler = new ItemActionHandler();
			handler.childWidgets = new Vector();
			handler.highlightedSlot = -1;
			handler.attachment = record;
			handler.buildCommandMenu(x, y, 1044, owner, record.payload);
			// A menu past the right edge is pulled back, and if that leaves it left of x it moves
			// fully left of x: screenWidth 240, owner.x 0, width 100, x 200 gives 140, then 200 -
			// 103 = 97.
			if (handler.x > GameConfig2.getInstance().screenWidth - handler.width - owner.x) {
				handler.x = (short)(GameConfig2.getInstance().screenWidth - handler.width - owner.x);
			}

			if (handler.x < x) {
				handler.x = (short)(x - (handler.width + 3));
			}

			if (handler.x < -owner.x) {
				handler.x = (short)(-owner.x);
			}

			if (handler.y > GameConfig2.getInstance().screenMode - handler.height - owner.y) {
				handler.y = (short)(GameConfig2.getInstance().screenMode - handler.height - owner.y);
			}

			PopupMenu menu = new PopupMenu(x - 32, y + 32, handler);
			owner.addChild(menu);
			return menu;
		}
	}

	public static PopupMenu createItemPanel(ComponentContainer2 owner, Message2 event, Item item) {
		// Anchors the slot panel 4 px right of the event's left edge with an anchor width of 32.
		return createSlotPanel(event.left + 4, event.top, 32, owner, item);
	}

	/**
	 * Wraps text to 106 px in the small font and shows at most 8 rows of 13 px in a 120-px-wide
	 * panel; 20 lines give a 114-px panel whose ListWidget still counts all 20. Placed like the
	 * popup menus, but it moves to the left of the anchor only when it starts left of x -
	 * anchorWidth/2.
	 */
	public static TextListScreen createTextPanel(int x, int y, int anchorWidth, String text, ComponentContainer2 owner) {
		TextListScreen panel = new TextListScreen();
		panel.owner = owner;
		panel.setPosition(x, y);
		String[] lines = TextRenderer.wrapLines(106, text, TextRenderer.smallFont);
		panel.lines = lines;
		int visibleLines = lines.length > 8 ? 8 : lines.length;
		panel.setSize(120, visibleLines * 13 + 10);
		panel.bounds = new ListWidget((byte)1, 0, 5, panel.width, visibleLines * 13, 13, lines.length);
		if (panel.x > GameConfig2.getInstance().screenWidth - panel.width - owner.x) {
			panel.x = (short)(GameConfig2.getInstance().screenWidth - panel.width - owner.x);
		}

		if (panel.x < x - anchorWidth / 2) {
			panel.x = (short)(x - (panel.width + anchorWidth + 3));
		}

		if (panel.x < -owner.x) {
			panel.x = (short)(-owner.x);
		}

		if (panel.y > GameConfig2.getInstance().screenMode - panel.height - owner.y) {
			panel.y = (short)(GameConfig2.getInstance().screenMode - panel.height - owner.y);
		}

		owner.addChild(panel);
		return panel;
	}

	/**
	 * Returns null for a null item. Unlike createPopupMenu, a menu past the right edge is moved to
	 * the left of the anchor, to x - anchorWidth - 3 - width, instead of clamped; otherwise it
	 * moves left of x only when it starts left of the anchor centre.
	 */
	public static PopupMenu createSlotPanel(int x, int y, int anchorWidth, ComponentContainer2 owner, Item item) {
		if (item == null) {
			return null;
		} else {
			ItemActionHandler handler;
			(handler = new ItemActionHandler()).childWidgets = new Vector();
			handler.highlightedSlot = -1;
			handler.buildCommandMenu(x, y, 1044, owner, item);
			if (handler.x > GameConfig2.getInstance().screenWidth - handler.width - owner.x) {
				handler.x = (short)(x - anchorWidth - 3 - handler.width);
			} else if (handler.x < x - anchorWidth / 2) {
				handler.x = (short)(x - (handler.width + 3));
			}

			if (handler.x < -owner.x) {
				handler.x = (short)(-owner.x);
			}

			if (handler.y > GameConfig2.getInstance().screenMode - handler.height - owner.y) {
				handler.y = (short)(GameConfig2.getInstance().screenMode - handler.height - owner.y);
			}

			PopupMenu menu = new PopupMenu(x - 32, y + 32, handler);
			owner.addChild(menu);
			return menu;
		}
	}

	/**
	 * Builds a 230-px-wide info dialog for the character, 165 px tall when the character is
	 * unavailable; buttons 1000 and 1002 sit at the bottom right, 1001 at the top right, and 1003
	 * exists only for available characters.
	 */
	public static CharacterInfoScreen createDialog(int x, int y, ComponentContainer2 owner, ObjectEntry character) {
		CharacterInfoScreen dialog;
		(dialog = new CharacterInfoScreen()).owner = owner;
		dialog.character = character;
		dialog.setPosition(x, y);
		if (character.isAvailable()) {
			// The height is 15 px per positive stat and positive gold, at least 15, plus 160;
			// strength and agility alone give 190.
			int contentHeight = 15;
			int bonusHeight;
			if (character.strength > 0) {
				bonusHeight = 15;
			} else {
				bonusHeight = 0;
			}

			if (character.agility > 0) {
				bonusHeight += 15;
			}

			if (character.intellect > 0) {
				bonusHeight += 15;
			}

			if (character.luck > 0) {
				bonusHeight += 15;
			}

			if (character.gold > 0L) {
				bonusHeight += 15;
			}

			if (bonusHeight >= 15) {
				contentHeight = bonusHeight;
			}

			contentHeight += 160;
			dialog.setSize(230, contentHeight);
		} else {
			dialog.setSize(230, 165);
		}

		// slots[3] stays null for unavailable characters, and createSlots receives the array with
		// that entry null.
		dialog.slots = new Button2[4];
		dialog.slots[0] = new Button2(dialog.width - 53, dialog.height - 26, 1000, 7, Labels.sellLabel, owner);
		dialog.slots[0].setSize(49, 22);
		dialog.slots[1] = new Button2(dialog.width - 17, 3, 1001, 52, "", owner);
		dialog.slots[2] = new Button2(dialog.width - 104, dialog.height - 26, 1002, 7, Labels.moveLabel, owner);
		dialog.slots[2].setSize(49, 22);
		if (character.isAvailable()) {
			dialog.slots[3] = new Button2(8, 148, 1003, 7, Labels.deleteLabel, owner);
			dialog.slots[3].setSize(41, 18);
		}

		dialog.cells = Action2.createSlots(dialog.slots);
		// The description is wrapped to width - 18 px and shown in an 84-px list of 14-px rows, so
		// six rows are visible at once.
		dialog.labels = TextRenderer.wrapLines(dialog.width - 18, character.description, TextRenderer.smallFont);
		dialog.levelCell = new ListWidget((byte)1, 2, 40, dialog.width - 4, 84, 14, dialog.labels.length);
		dialog.actionCell = new ListWidget((byte)1, 54, 137, 28, 28, 28, 1);
		if (dialog.x > GameConfig2.getInstance().screenWidth - dialog.width - owner.x) {
			dialog.x = (short)(GameConfig2.getInstance().screenWidth - dialog.width - owner.x);
		}

		if (dialog.x < -owner.x) {
			dialog.x = (short)(-owner.x);
		}

		if (dialog.y > GameConfig2.getInstance().screenMode - dialog.height - owner.y) {
			dialog.y = (short)(GameConfig2.getInstance().screenMode - dialog.height - owner.y);
		}

		// only one info dialog stays open
		int index = owner.children.size() - 1;

		// Walks from the end so removing a child does not shift indices still to visit; every
		// child is cast to ButtonGroup.
		while (index >= 0) {
			ButtonGroup child;
			if ((child = (ButtonGroup)owner.children.get(index)) instanceof CharacterInfoScreen) {
				owner.removeComponent(child);
			}

			--index;
		}

		// Added after the removals so the new dialog is not removed with the old ones.
		owner.addChild(dialog);
		return dialog;
	}

	/**
	 * Splits each model item on commas: the first part becomes the label and the rest its
	 * sub-options, so "Trade,Buy,Sell" gives label Trade with Buy and Sell, while an item without
	 * commas leaves its sub-options null. Clamping uses the size present after buildLayout.
	 */
	public static OptionList createOptionList(int x, int y, ComponentContainer2 owner, ListModel model) {
		OptionList list;
		(list = new OptionList()).visibleRows = 8;
		list.owner = owner;
		list.model = model;
		list.setPosition(x, y);
		list.labels = new String[model.items.length];
		list.subOptions = new String[model.items.length][];
		int entryIndex = 0;

		while (entryIndex < model.items.length) {
			String[] parts = AppUtils.splitString(model.items[entryIndex], ",");
			list.labels[entryIndex] = parts[0];
			if (parts.length > 1) {
				list.subOptions[entryIndex] = new String[parts.length - 1];

				for (int part = 1; part < parts.length; ++part) {
					list.subOptions[entryIndex][part - 1] = parts[part];
				}
			}

			++entryIndex;
		}

		list.buildLayout();
		if (list.x > GameConfig2.getInstance().screenWidth - list.width - owner.x) {
			list.x = (short)(GameConfig2.getInstance().screenWidth - list.width - owner.x);
		}

		if (list.x < -owner.x) {
			list.x = (short)(-owner.x);
		}

		if (list.y > GameConfig2.getInstance().screenMode - list.height - owner.y) {
			list.y = (short)(GameConfig2.getInstance().screenMode - list.height - owner.y);
		}

		owner.addChild(list);
		return list;
	}

	/**
	 * Opens a slot panel beside the selected cell of the SlotButton that raised the event; returns
	 * null for a null item, no selection, or an index at or past rowCount * columns. updateLayout
	 * runs before the cell is located.
	 */
	public static PopupMenu createGridItemPanel(Message2 event, ComponentContainer2 owner, Item item) {
		if (item == null) {
			return null;
		} else {
			SlotButton grid = (SlotButton)event.source;
			if (grid.selectedIndex >= 0) {
				int rows = grid.rowCount;
				int columns = grid.columns;
				if (grid.selectedIndex < rows * columns) {
					grid.updateLayout();
					// By columns, index 9 with 4 columns and scrollRow 1 gives column 1, row 1;
					// orientation 0 splits by rowCount and subtracts scrollRow from the column.
					// The panel x is one cell right of the cell, (column + 1) * rowHeight +
					// grid.x.
					int column = grid.selectedIndex % columns;
					int row = grid.selectedIndex / columns;
					if (grid.scrollRow >= 0) {
						row -= grid.scrollRow;
					}

					if (grid.orientation == 0) {
						column = grid.selectedIndex % grid.rowCount;
						if (grid.scrollRow >= 0) {
							column -= grid.scrollRow;
						}

						row = grid.selectedIndex / grid.rowCount;
					}

					return createSlotPanel(column * grid.rowHeight + grid.rowHeight + grid.x, row * grid.rowHeight + grid.y, grid.rowHeight, owner, item);
				}
			}

			return null;
		}
	}

	/**
	 * Places the panel the same way as createGridItemPanel, but any non-negative selectedIndex is
	 * accepted.
	 */
	public static PopupMenu createGridPanel(ComponentContainer2 owner, Message2 event, Item item) {
		if (item == null) {
			return null;
		} else {
			SlotButton grid = (SlotButton)event.source;
			if (grid.selectedIndex >= 0) {
				grid.updateLayout();
				int column = grid.selectedIndex % grid.columns;
				int row = grid.selectedIndex / grid.columns;
				if (grid.scrollRow >= 0) {
					row -= grid.scrollRow;
				}

				if (grid.orientation == 0) {
					column = grid.selectedIndex % grid.rowCount;
					if (grid.scrollRow >= 0) {
						column -= grid.scrollRow;
					}

					row = grid.selectedIndex / grid.rowCount;
				}

				return createSlotPanel(column * grid.rowHeight + grid.rowHeight + grid.x, row * grid.rowHeight + grid.y, grid.rowHeight, owner, item);
			} else {
				return null;
			}
		}
	}

	/**
	 * Wraps text to panelWidth - 28, shows up to 10 rows of 13 px and is at least 100 px tall: 3
	 * lines give a 39-px list in a 100-px panel. Button 2001 sits at the top right, and placement
	 * follows createPopupMenu, moving the panel fully left of x when clamping leaves it left of x.
	 */
	public static MessageBox createListBox(int x, int y, int panelWidth, String text, ComponentContainer2 owner) {
		MessageBox panel = new MessageBox();
		Button2[] buttons = new Button2[1];
		panel.buttons = buttons;
		panel.owner = owner;
		panel.setPosition(x, y);
		String[] items = TextRenderer.wrapLines(panelWidth - 28, text, TextRenderer.smallFont);
		panel.items = items;
		int listHeight = (items.length > 10 ? 10 : items.length) * 13;
		int panelHeight = listHeight + 10;
		panel.setSize(panelWidth, panelHeight < 100 ? 100 : panelHeight);
		buttons[0] = new Button2(panelWidth - 17, 3, 2001, 52, "", owner);
		panel.group = Action2.createSlots(buttons);
		panel.listWidget = new ListWidget((byte)1, 0, 5, panelWidth, listHeight, 13, items.length);
		if (panel.x > GameConfig2.getInstance().screenWidth - panel.width - owner.x) {
			panel.x = (short)(GameConfig2.getInstance().screenWidth - panel.width - owner.x);
		}

		if (panel.x < x) {
			panel.x = (short)(x - (panel.width + 3));
		}

		if (panel.x < -owner.x) {
			panel.x = (short)(-owner.x);
		}

		if (panel.y > GameConfig2.getInstance().screenMode - panel.height - owner.y) {
			panel.y = (short)(GameConfig2.getInstance().screenMode - panel.height - owner.y);
		}

		owner.addChild(panel);
		return panel;
	}
}
