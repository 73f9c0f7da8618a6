/*
 * Lays out, clips and draws a panel of button groups, together with the game's HUD overlays: the
 * status bar, the target side panel, the timers and the cooldown sweeps. recomputeLayout measures
 * the bounding box of the items, and the two ScrollAxis objects are given extents from that box.
 * collapse and expand either switch state at once or queue the change in pendingMode while an axis
 * is scrolling. The queued change is applied later by applyPendingState or recomputeLayout through
 * setActive. During a scroll, draw clips to the visible part of the box and restores the canvas
 * translation and clip afterwards. The last item in the list is handled apart from the rest: it is
 * drawn outside the clip and setActive never changes its visibility.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Vector;

public final class ItemPanel extends Renderer {

	/**
	 * Ordered child groups; the first and last positions matter, since addItemAtFront keeps the
	 * last element in place and the last element is drawn and shown separately.
	 */
	public Vector items;
	public boolean active;
	/**
	 * Set by collapse and expand and cleared by setActive; while set, draw still renders content
	 * for an inactive panel whose width or minY is positive.
	 */
	public boolean dirty;
	public ScrollAxis scrollX;
	/**
	 * clipX, clipY, clipWidth, clipHeight, savedX and savedY hold the canvas clip (in absolute
	 * coordinates) and translation captured by setClip, so draw can put them back after a clipped
	 * pass.
	 */
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;
	public int savedX;
	public int savedY;
	/**
	 * Full measured size of the content; width and height shrink to zero when collapsed, but these
	 * keep the size to expand back to.
	 */
	public short contentWidth;
	public short contentHeight;
	/**
	 * Queued state change: 1 means expand, 2 means collapse, and 0 means nothing is pending;
	 * setActive resets it to 0.
	 */
	public byte pendingMode;
	public ScrollAxis scrollY;
	/**
	 * Pre-rendered background image for variants 1 and 2, built lazily on the first draw that
	 * needs it and reused while non-null.
	 */
	public ImageBuffer cache;
	/**
	 * Selects which corner or edge of the content stays visible while the panel is clipped during
	 * a scroll (see the switch in draw).
	 */
	public byte layoutType;
	public byte variant;
	/**
	 * Remembers that an axis was scrolling on an earlier variant-1 draw, so the refresh flag is
	 * cleared only once when scrolling stops.
	 */
	public boolean pulseActive;
	// the smallest item corner (recomputeLayout); the panel is drawn from there
	public int minX;
	public int minY;
	/**
	 * Number of remaining calls drawSidePanel skips after a target first appears; reset to 5 while
	 * there is no target.
	 */
	public int delayFrames;
	/**
	 * Groups that receive cooldown overlays in variant 5, paired by index with GameClient cooldown
	 * slots.
	 */
	public Vector extraItems;
	
	/**
	 * Every failure inside is swallowed by the outer catch, so any exception simply ends drawing
	 * of the status bar for that frame.
	 */
	public static void drawStatusBar(Canvas2 canvas) {
		try {
			if(!GameConfig2.isTrialPeriod()){
				if( GameMain.getInstance().safeAreaMargin > 0) {
					TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, GameClient.current(). currentSlotHandler().name, GameClient.current(). attackMap.x + 17,  7, 0, 0xffffe6a8, 0xff633600);
				} else {
					TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, GameClient.current(). currentSlotHandler().name, GameConfig2.getInstance().screenWidth - 50, 7, 2, 0xffffe6a8, 0xff633600);
				}
			}
			
			// Walks playtimeParts, subtracting each part from the seed until the remainder is
			// smaller than the current part. Example: parts {10,20,30} and seed 25 give 25-10=15,
			// which is less than 20, so sx=1 and the part is 20. If the seed reaches the sum of
			// all parts, sx equals the array length, and the lookup below throws into the outer
			// catch.
			long flag16 = Creature.getActiveCreature().seed;
			int sx = 0;
			while(sx < GameConfig2.getInstance().playtimeParts.length) {
				if (flag16 < GameConfig2.getInstance().playtimeParts[sx]) {
					break;
				} else {
					flag16 -= GameConfig2.getInstance().playtimeParts[sx];
 				}
				sx++;
			}
			long starCount = GameConfig2.getInstance().playtimeParts[sx];

			int hpBarX = 24 + GameMain.getInstance().safeAreaMargin / 2;
			AppUtils.scale(hpBarX);
			int hpBarY = 4;
			AppUtils.scale(hpBarY);

			int hpBarW = 47;
			AppUtils.scale(hpBarW);
			int hpBarH = 8;
			AppUtils.scale(hpBarH);
			// The bar fill is computed by the creature from the full bar width and is drawn only
			// when positive, so an empty bar draws nothing.
			int hpBarFill = Creature.getActiveCreature().barWidth(hpBarW);
			if(hpBarFill > 0) {
				CacheKeys.drawSlot(canvas, 30, 0, hpBarX, hpBarY, hpBarFill, hpBarH);
			}
			
			int sw = Creature.getActiveCreature().healthBarWidth(hpBarW);
			if(sw > 0) {
				AppUtils.scale(12);
				CacheKeys.drawSlot(canvas, 31, 0, hpBarX, hpBarY + 12, sw, hpBarH);
			}
			int gaugeMax = 18;
			AppUtils.scale(gaugeMax);
			int sh = 0;
			try {
				// Fills aggression as a share of capacity over gaugeMax pixels and clamps it to
				// [0, gaugeMax]. Example: aggression 5, capacity 10 and gaugeMax 18 give 9. A zero
				// capacity throws ArithmeticException, which the inner catch absorbs, leaving sh
				// at 0.
				sh = GameClient.current(). aggression * gaugeMax / GameClient.current(). capacity;
				if(sh > gaugeMax) {
					sh = gaugeMax;
				}
			} catch(Exception e) { 
			}
			if(sh < 0) {
				sh = 0;
			}
			
			if(sh > 0) {
				int gaugeX = GameMain.getInstance().safeAreaMargin / 2 + 13;
				AppUtils.scale(gaugeX);
				AppUtils.scale(gaugeMax);
				AppUtils.scale(3);
				// The top edge is gaugeMax - sh + hpBarY, so the gauge grows upward from a fixed
				// bottom. Example: sh 9 gives y = 18-9+4 = 13 and height 9, ending at 22.
				CacheKeys.drawSlot(canvas, -12, 0, gaugeX, gaugeMax - sh + hpBarY, 3, sh);
			}
			
			TextRenderer font = TextRenderer.titleFont;
			String nameText = AppUtils.formatIntThousands(Creature.getActiveCreature().nameId);
			AppUtils.scale(hpBarY);
			TextRenderer.drawFontText(font, canvas, nameText, hpBarX + hpBarW/2, hpBarY + hpBarY, 2, 0xffffe6a8, 0xff633600);
			String healthText = AppUtils.formatIntThousands(Creature.getActiveCreature().health);
			AppUtils.scale(16);
			TextRenderer.drawFontText(font, canvas, healthText, (hpBarX + hpBarW/2), hpBarY + 16, 2, 0xffffe6a8, 0xff633600);
			// dataVersion / 12 % 2 alternates every 12 values (0–11 shown, 12–23 hidden), which
			// makes the marker blink; it is never shown in the trial period.
			if(GameClient.hasReadyItem() && GameConfig2.getInstance().dataVersion / 12 % 2 == 0 && !GameConfig2.isTrialPeriod()){
				int markX = GameMain.getInstance().safeAreaMargin / 2;
				AppUtils.scale(markX);
				AppUtils.scale(12);
				AppUtils.scale(100);
				CacheKeys.drawSprite(canvas, 45, 0, markX, 12, 100);
			}
			
			// While NetworkClient.suppressDepth is positive, the reconnect text is centred on the
			// screen, on top of the other status content.
			if( NetworkClient.suppressDepth > 0) {
				TextRenderer.drawPlainAlt(TextRenderer.mediumFont, canvas, Labels.reconnectText, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode / 2, 2, 0xff00ffff, 0xff633600);
			}
		} catch(Exception e) { }
	}
	
	/**
	 * slotIndex is the pixel size of the slot (callers pass the group width). The sweep covers the
	 * remaining share of duration across that size, and the remaining seconds are printed in the
	 * centre.
	 */
	public static void drawCooldown(Canvas2 canvas, ItemDef itemDef, ButtonGroup buttonGroup, int slotIndex) { 
		float rem = (int)(itemDef.expiresAt - AppUtils.serverTimeMillis());
		// percent is the time one pixel of the sweep stands for. Example: duration 10000 and size
		// 50 give 200; with 5000 ms left the ratio is 25, so 25 pixels are covered.
		float percent = itemDef.duration / slotIndex;
		float ratio; 
		if(rem <= 0.0f || percent == 0.0f) {
			// Setting the ratio to one past the size when the timer has expired or the per-pixel
			// time is zero makes the ratio <= slotIndex test fail, so no sweep is drawn.
			ratio = slotIndex + 1;
		} else {
			ratio = rem / percent;
		}
		// Items of kind 30 get neither a sweep nor a countdown.
		if(itemDef.kind != 30) {
			if(ratio <= slotIndex && ratio > 0.0f) {
				// The sweep uses icon 101 when the flag is set and the item is not wearable;
				// otherwise it uses icon 64 tinted yellow, and the tint is reset afterwards so
				// later drawing is unaffected.
				if(!GameConfig.getInstance().isFlag37Unset() && !itemDef.isWearable()) {
					AppUtils.scale(slotIndex);
					AppUtils.scale(slotIndex);
					int filled = (int) ratio;
					AppUtils.scale(filled);
					IconRenderer.drawIcon(canvas, 101, 0, 0, slotIndex, slotIndex * GameConfig2.getInstance().lastLevel, filled * GameConfig2.getInstance().lastLevel, 0, slotIndex - filled, slotIndex, filled, 36);
				} else {
					canvas.setColor(0xfffff600);
					AppUtils.scale(slotIndex);
					AppUtils.scale(slotIndex);
					int filled = (int) ratio;
					AppUtils.scale(filled);
					IconRenderer.drawIcon(canvas, 64, 0, 0, slotIndex, slotIndex * GameConfig2.getInstance().lastLevel, filled * GameConfig2.getInstance().lastLevel, 0, slotIndex - filled, slotIndex, filled, 36);
					canvas.resetColor();
				}
			}
			
			if(itemDef.expiresAt - AppUtils.serverTimeMillis() > 0) {
				float rem2 = (itemDef.expiresAt - AppUtils.serverTimeMillis()) / 1000.0f;
				TextRenderer bitmapFont = TextRenderer.titleFont;
				// Above 10 seconds the countdown shows whole seconds with thousands grouping.
				// Otherwise it shows two decimals using BigDecimal rounding mode 4
				// (ROUND_HALF_UP), e.g. 3.456 s becomes "3.46".
				String formatted = rem2 > 10.0f ? AppUtils.formatLongThousands((long) (float) (itemDef.expiresAt - AppUtils.serverTimeMillis()) / 1000L) : String.valueOf(new BigDecimal(Float.toString((itemDef.expiresAt - AppUtils.serverTimeMillis()) / 1000.0f)).setScale(2, 4));
				TextRenderer.drawFontText(bitmapFont, canvas, formatted, buttonGroup. width / 2, buttonGroup. height / 2, 2, 0xffffffff, 0xff000000);
			}
		}
	}

	/**
	 * Each group gets this panel as its shadow back-reference. The layout is recomputed once after
	 * the whole batch has been added, not once per element.
	 */
	public final void appendItems(Vector v) {
		for(int i = 0; i < v.size(); i++) {
			ButtonGroup buttonGroup = (ButtonGroup) v.elementAt(i);
			buttonGroup. shadow = this;
			items.addElement(buttonGroup);
		}
		
		recomputeLayout();
	}

	/**
	 * Inserting at index 0 leaves the last element unchanged, so the item drawn outside the clip
	 * stays the same.
	 */
	public final void addItemAtFront(ButtonGroup buttonGroup) {
		buttonGroup. shadow = this;
		items.insertElementAt(buttonGroup, 0);
		recomputeLayout();
	}

	/**
	 * The canvas translation is saved on entry and restored at the end, so callers see the canvas
	 * unchanged apart from anything the item draw calls leave behind.
	 */
	public final void draw(Canvas2 canvas) {
		int sw = canvas.translateX;
		int sh = canvas.translateY;
		// Clipping happens only while an axis scrolls. Each layoutType anchors the visible window
		// to one side of the content. Example: contentWidth 200 and width 80 under type 1 give
		// startx = minX+120, which shows the rightmost 80 pixels. Types 4 and 5 keep the full
		// content width, and types 6 and 7 keep the full content height.
		if(scrollX.isEnabled() || scrollY.isEnabled()) {
			int startx = 0;
			int starty = 0;
			int w = 0;
			int h = 0;

			switch(layoutType) {
				case 0:
					startx = minX;
					starty = minY;
					w = width;
					h = height;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 1:
					startx = minX + contentWidth - width;
					starty = minY;
					w = width;
					h = height;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 2:
					startx = minX;
					starty = minY + contentHeight - height;
					w = width;
					h = height;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 3:
					startx = minX + contentWidth - width;
					starty = minY + contentHeight - height;
					w = width;
					h = height;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 5:
					startx = minX;
					starty = minY + contentHeight - height;
					w = contentWidth;
					h = height;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 4:
					startx = minX;
					starty = minY;
					w = contentWidth;
					h = height;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 6:
					startx = minX + contentWidth - width;
					starty = minY;
					w = width;
					h = contentHeight;
					setClip(canvas, startx, starty, w, h);
				break;
					
				case 7:
					startx = minX;
					starty = minY;
					w = width;
					h = contentHeight;
					setClip(canvas, startx, starty, w, h);
				break;
			}
		}

		// Content is drawn when the panel is active, or when a collapse or expand has marked it
		// dirty and it still has width or a positive minY.
		if((dirty && (width > 0 || minY > 0)) || active) {
			resetOrigin(canvas, minX + GameConfig2.getInstance().screen.originX, minY + GameConfig2.getInstance().screen.originY);
			Vector myItems = items;
			switch(variant) {
				case 1:
					if(GameConfig2.isTrialPeriod()) {
					} else {
						// The variant-1 background is built once: a transparent image 74x14 (times
						// lastLevel) holding two 36-wide copies of client image 7, at x 0 and x
						// 38.
						if(cache == null) {
							AppUtils.scale(74);
							AppUtils.scale(14);
							cache = ImageBuffer.createBlank(74 * GameConfig2.getInstance().lastLevel, 14 * GameConfig2.getInstance().lastLevel);
							Pixmap pixmap = cache.pixmap;
							pixmap.setColor(new Color(0.0f, 0.0f, 0.0f, 0.0f));
							pixmap.fill();
							ImageBuffer icon = IconRenderer.getClientImageSafe(7);
							CacheKeys.blendRegion(pixmap, icon, icon.width, icon.height, 0, 0, 36 * GameConfig2.getInstance().lastLevel, 14 * GameConfig2.getInstance().lastLevel, Pixmap.Blending.None);
							CacheKeys.blendRegion(pixmap, icon, icon.width, icon.height, 38 * GameConfig2.getInstance().lastLevel, 0, 36 * GameConfig2.getInstance().lastLevel, 14 * GameConfig2.getInstance().lastLevel, Pixmap.Blending.None);
							Prefs.prepare(cache);
						}

						if(cache != null) {
							canvas.drawImageRegion(cache, 0, 0, cache.width, cache.height, 0, 16.0f, 0.0f, 0);
						}

						// A pressed button's label is drawn one pixel lower (y 8 instead of 7).
						// The label is yellow when slotIndex selects its button (below 2 for the
						// first, exactly 2 for the second).
						if(GameClient.current(). auxSlot.isPressed()) {
							TextRenderer.drawEffect(TextRenderer.titleFont, canvas, GameClient.current(). auxSlot.label, 34, 8, 2, GameClient.current(). slotIndex < 2 ? 0xfffff600 : 0xffffffff, 0xff633600);
						} else {
							TextRenderer.drawEffect(TextRenderer.titleFont, canvas, GameClient.current(). auxSlot.label, 34, 7, 2, GameClient.current(). slotIndex < 2 ? 0xfffff600 : 0xffffffff, 0xff633600);
						}

						if(GameClient.current(). backButton2.isPressed()) {
							TextRenderer.drawEffect(TextRenderer.titleFont, canvas, GameClient.current(). backButton2.label, 72, 8, 2, GameClient.current(). slotIndex == 2 ? 0xfffff600 : 0xffffffff, 0xff633600);
						} else {
							TextRenderer.drawEffect(TextRenderer.titleFont, canvas, GameClient.current(). backButton2.label, 72, 7, 2, GameClient.current(). slotIndex == 2 ? 0xfffff600 : 0xffffffff, 0xff633600);
						}
					}
				break;
				
				case 2:
					// The variant-2 background is built once by stamping each Button2's icon at
					// the button's centre, relative to the panel corner. The attack map is always
					// left out, and the active slot is left out when clearColor is at least 200.
					// These decisions stay baked into the image for as long as cache is non-null.
					if(cache == null) {
						AppUtils.scale(175);
						AppUtils.scale(75);
						cache = ImageBuffer.createBlank(175 * GameConfig2.getInstance().lastLevel, 75 * GameConfig2.getInstance().lastLevel);
						for(int i = 0; i < myItems.size(); i++) {
							if(myItems.get(i) instanceof Button2) {
								Button2 button2 = (Button2)myItems.get(i);
								if(!button2.equals(GameClient.current(). attackMap)) {
									if(button2.equals(GameClient.current(). activeSlot2)) {
										if(GameClient.current(). clearColor >= 200) {
											continue;
										}
									}
									ImageBuffer icon = IconRenderer.getClientImageSafe(button2.iconIndex);
									ImageBuffer imageBuffer = cache;
									int x = (button2.width / 2 + (button2.x - minX)) * GameConfig2.getInstance().lastLevel;
									int y = (button2.height / 2 + (button2.y - minY)) * GameConfig2.getInstance().lastLevel;
									AppUtils.scale(100);
									CacheKeys.drawScaled(imageBuffer, icon, x, y, 100, 3);
								}
							}
						}

						Prefs.prepare(cache);
					}

					if(cache != null) {
						canvas.drawImageRegion(cache, 0, 0, cache.width, cache.height, 0, 0.0f, 0.0f, 0);
					}
				break;
			}

			// Every item except the last is drawn here at its own origin; the last item is drawn
			// after the clip is restored at the end of draw.
			for(int i = 0; i < myItems.size() - 1; i++) {
				ButtonGroup buttonGroup = (ButtonGroup) myItems.elementAt(i);
				resetOrigin(canvas, buttonGroup. getX(), buttonGroup. getY());
				buttonGroup. drawContent(canvas);
			}

			// The origin is reset to the panel corner so that the variant overlays below share one
			// reference point.
			resetOrigin(canvas, minX + GameConfig2.getInstance().screen.originX, minY + GameConfig2.getInstance().screen.originY);
			switch(variant) {
				case 5:
					canvas.save();
					Vector myExtraItems = extraItems;
					if(myExtraItems != null) {
						ItemDef itemDef = null;
						for(int i = 0; i < myExtraItems.size(); i++) {
							ButtonGroup buttonGroup = (ButtonGroup) myExtraItems.elementAt(i);
							int drawWidth = buttonGroup. width;
							resetOrigin(canvas, buttonGroup. getX(), buttonGroup. getY());
							if(i < GameClient.current(). allSkills.size() && !buttonGroup. hidden) {
								// Picks the skill whose kind matches the cooldown id recorded for
								// this slot index. Slots at or beyond the number of skills, and
								// hidden slots, get no overlay.
								for(ItemDef skill : (Vector<ItemDef>) GameClient.current(). allSkills) {
									if(skill.kind == GameClient.current(). cooldowns[i]) {
										itemDef = skill;
										break;
									}
								}

								if(itemDef != null) {
									drawCooldown(canvas, itemDef, buttonGroup, drawWidth);
								}
							}
						}
					}

					resetOrigin(canvas, minX + GameConfig2.getInstance().screen.originX, minY + GameConfig2.getInstance().screen.originY);
					if(GameClient.current(). defaultColor != null) {
						Button2 defaultColor = GameClient.current(). defaultColor;
						int weaponCooldownW = defaultColor. width;
						resetOrigin(canvas, defaultColor. getX(), defaultColor. getY());
						// Only the first buff that is wearable and has a positive spriteOffset
						// gets a cooldown on the default button; the loop stops after drawing it.
						for(int i = 0; i < GameClient.current(). buffList.length; i++) {
							if(GameClient.current(). buffList[i]. spriteOffset > 0 && GameClient.current(). buffList[i]. isWearable()) {
								drawCooldown(canvas, GameClient.current(). buffList[i], defaultColor, weaponCooldownW);
								break;
							}
						}

						resetOrigin(canvas, minX + GameConfig2.getInstance().screen.originX, minY + GameConfig2.getInstance().screen.originY);
					}
				break;
				
				case 1:
					// pulseActive is set while either axis scrolls. On the first draw after
					// scrolling stops, the refresh flag is cleared once and pulseActive is reset.
					if(!(scrollX.isEnabled()) && !(scrollY.isEnabled())) {
						if(pulseActive) {
							pulseActive = false;
							GameConfig2.getInstance().clearRefreshFlag();
						}
					} else {
						pulseActive = true;
					}
				break;
				
				case 6:
					// Effects are laid out left to right, starting at x 122 and 18 pixels apart;
					// effects of type 131 are skipped and take no slot.
					int pos = 122;

					for(int i = 0; i < Creature.getActiveCreature(). eventQueue.size(); i++) {
						Effect effect = (Effect) Creature.getActiveCreature(). eventQueue.elementAt(i);
						if(effect.type == 131) {
							continue;
						}

						GlyphMetrics instanceGlyph = effect.getDefinition();
						Creature creature1 = Creature.getActiveCreature();
						int spriteId = instanceGlyph.flags;
						// Flags outside 87–92 use the glyph width directly as the sprite id.
						// Inside that range, the trial period uses barHeightScale+724. Facing 4
						// and 5 use fixed offsets. Every other facing uses
						// flags+width-87+facing*6; e.g. flags 88, width 2, facing 1 give 9.
						if(instanceGlyph.flags < 87 || instanceGlyph.flags > 92) {
							spriteId = instanceGlyph.width;
						} else {
							if(GameConfig2.isTrialPeriod()) {
								spriteId = creature1.barHeightScale + 724;
							} else {
								switch(creature1.facingX) {
									case 3:
										spriteId = ((instanceGlyph.flags + instanceGlyph.width) - 87) + 3 * 6;
									break;
									
									case 2:
										spriteId = ((instanceGlyph.flags + instanceGlyph.width) - 87) + 2 * 6;
									break;
									
									case 4:
										spriteId = instanceGlyph.flags + 810;
									break;
									
									case 5:
										spriteId = instanceGlyph.flags + 961;
									break;
									
									case 0:
										spriteId = ((instanceGlyph.flags + instanceGlyph.width) - 87) + 0 * 6;
									break;
									
									case 1:
										spriteId = ((instanceGlyph.flags + instanceGlyph.width) - 87) + 1 * 6;
									break;
									
									default:
										spriteId = ((instanceGlyph.flags + instanceGlyph.width) - 87) + creature1.facingX * 6;
									break;
								}
							}
						}

						effect.draw(canvas, pos, 1, (short) spriteId, false);
						// The effect's position is recorded after drawing, so the position kept
						// for it matches where it was drawn.
						effect.placeAt(pos, 1);
						pos += 18;
					}

					int y = GameClient.current().cycler.y;
					int h = GameClient.current(). cycler.height;
				break;
			}
		}

		// The HUD overlay belongs only to the variant-4 panel with layout 0. It draws at origin
		// (0,0), in screen space rather than relative to the panel.
		if(variant == 4 && layoutType == 0) {
			resetOrigin(canvas, 0, 0);
			drawStatusBar(canvas);
			drawSidePanel(canvas);
			int infoX = GameMain.getInstance().getMarginForPlatform() + 5;
			int infoY;
			// The info text starts lower (y 48 instead of 33) when screenMode is above 270.
			if(GameConfig2.getInstance().screenMode <= 270) {
				infoY = 33;
			} else {
				infoY = 48;
			}

			if(GameClient.current().hasClanState() && GameClient. current().countA != 0) {
				if(GameClient.current(). isReady) {
					// When ready, the timer shows seconds elapsed since lastFrameTime. Otherwise
					// remS counts down, as countA minus the elapsed milliseconds, converted to
					// seconds.
					TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.timeLeftLabel + AppUtils.formatTimer((int) ((AppUtils.serverTimeMillis() - GameClient.current(). lastFrameTime) / 1000L)), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
				} else {
					int remS = (int) ((GameClient.current(). countA - (AppUtils.serverTimeMillis() - GameClient.current(). lastFrameTime)) / 1000L);
					// For handler kinds 19 and 20, actionCode values 2–6 each select their own
					// template, with "#" replaced by the duration; any other code uses prefixA.
					if(GameClient.current(). currentSlotHandler().kind == 19 || GameClient.current(). currentSlotHandler().kind == 20) {
						if(GameClient.current(). actionCode >= 2 && GameClient.current(). actionCode <=6) {
							if(GameClient.current(). actionCode == 2) {
								TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.timeTemplateA. replaceAll("#", AppUtils.formatDuration(remS)), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
							} else if(GameClient.current(). actionCode == 3) {
								TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.timeTemplateB. replaceAll("#", AppUtils.formatDuration(remS)), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
							} else if(GameClient.current(). actionCode == 4) {
								TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.timeTemplateC. replaceAll("#", AppUtils.formatDuration(remS)), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
							} else if(GameClient.current(). actionCode == 5) {
								TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.timeTemplateD. replaceAll("#", AppUtils.formatDuration(remS)), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
							} else if(GameClient.current(). actionCode == 6) {
								TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.timeTemplateE. replaceAll("#", AppUtils.formatDuration(remS)), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
							}
						} else {
							TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.prefixA + AppUtils.formatDuration(remS), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
						}
					} else if(GameClient.current(). currentSlotHandler().kind == 8) {
						TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, ((GameClient.current(). actionCode < 1 && GameClient.current(). ownerId == 9) ? Labels.prefixA : Labels.prefixB) + AppUtils.formatDuration(remS), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
					}else if(GameClient.current(). currentSlotHandler().kind == 6 || GameClient.current(). currentSlotHandler().kind == 10) {
						TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.prefixA + AppUtils.formatDuration(remS), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
					} else {
						// For handler kinds not listed above, the countdown is drawn only while
						// time remains.
						if(remS > 0) {
							TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.prefixB + AppUtils.formatDuration(remS), infoX, infoY + 15, 0, 0xffffffff, 0xff000000);
						}
					}
					
					if(GameClient.current(). currentSlotHandler().kind == 21) {
						if(GameClient.current(). pendingKey != null) {
							int x = 101 + GameMain.getInstance().safeAreaMargin / 2;
							AppUtils.scale(x);
							TextRenderer.drawAndMeasure(TextRenderer.hugeFont, canvas, "c#item" + GameClient.current(). pendingKey, x + 3, 21, 0, 0xfffff600, 0xff000000);
						}
					}
				}

				if(GameClient.current(). currentSlotHandler().kind == 10 || GameClient.current(). currentSlotHandler().kind == 16) {
					TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.pathLabel + AppUtils.formatIntThousands(GameClient.current(). pathCost), infoX, 25 + infoY, 0, 0xffffffff, 0xff000000);
				}
				
				if(GameClient.current(). currentSlotHandler().kind == 17 || GameClient.current(). currentSlotHandler().kind == 4 || GameClient.current(). currentSlotHandler().kind == 8) {
					TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.prefixC + AppUtils.formatIntThousands(GameClient.current(). pathCost), infoX, 25 + infoY, 0, 0xffffffff, 0xff000000);
				}else if(GameClient.current(). currentSlotHandler().kind == 6) {
					TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Labels.prefixC + AppUtils.formatIntThousands(GameClient.current(). extraCount), infoX, 25 + infoY, 0, 0xffffffff, 0xff000000);
				}
			}

			if(GameClient.current(). currentSlotHandler().kind != 21 ){
				TimeWindow timeWindow = ScheduleScreen.findCurrentEntry();
				if(Creature.getActiveCreature(). barHeightScale > 0) {
					if(timeWindow != null) {
						String label = timeWindow.label;
						String sep = Labels.separator;
						// Builds midnight of the current server-time day in the default calendar,
						// adds endOffset seconds, and subtracts now. Example: endOffset 72000 at
						// 19:30 leaves 1800 s.
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(AppUtils.serverTimeMillis());
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						long v = calendar.getTimeInMillis();
						calendar.setTimeInMillis( timeWindow.endOffset * 1000L + v);
						long l3 = AppUtils.serverTimeMillis();
						String text = label + sep + AppUtils.formatTimer((int) (calendar.getTimeInMillis() - l3) / 1000);
						// dataVersion % 16 at 10 or above turns the text yellow, for 6 of every 16
						// values.
						int fz = GameConfig2.getInstance().dataVersion % 16;
						TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, text, infoX, 5 + infoY, 0, fz >= 10 ? 0xfffff600 : 0xffffffff, 0xff000000);
					}
				}
			}

			if(active) {
				AppUtils.scale(5);
				AppUtils.scale(5);
				AppUtils.scale(67);
				// The frame around the footer is 57 high when the fourth footer button is hidden
				// and 73 when it is shown; all four buttons are drawn in order after it.
				if(GameClient.current(). footerButtons[3]. hidden) {
					AppUtils.scale(57);
					GameClient.current(). drawFrameVariant(canvas, GameClient.current(). footerButtons[0].x - 5, GameClient.current(). footerButtons[0].y - 5, 67, 57, -11, 22, 23, 1);
				} else {
					AppUtils.scale(73);
					GameClient.current(). drawFrameVariant(canvas, GameClient.current(). footerButtons[0].x - 5, GameClient.current(). footerButtons[0].y - 5, 67, 73, -11, 22, 23, 1);
				}

				resetOrigin(canvas, GameClient.current(). footerButtons[0].getX(), GameClient.current(). footerButtons[0].getY());
				GameClient.current(). footerButtons[0].drawContent(canvas);
				resetOrigin(canvas, GameClient.current(). footerButtons[1].getX(), GameClient.current(). footerButtons[1].getY());
				GameClient.current(). footerButtons[1].drawContent(canvas);
				resetOrigin(canvas, GameClient.current(). footerButtons[2].getX(), GameClient.current(). footerButtons[2].getY());
				GameClient.current(). footerButtons[2].drawContent(canvas);
				resetOrigin(canvas, GameClient.current(). footerButtons[3].getX(), GameClient.current(). footerButtons[3].getY());
				GameClient.current(). footerButtons[3].drawContent(canvas);
			}
		}

		// Returns to the translation and clip captured by setClip. clipX and clipY were stored
		// with the translation added, which matches the absolute coordinates used here.
		if(scrollX.isEnabled() || scrollY.isEnabled()) {
			resetOrigin(canvas, savedX, savedY);
			canvas.clipRect(clipX, clipY, clipWidth, clipHeight);
		}

		// The last item is drawn after the clip is restored, so it is never cut off by the scroll
		// window; an empty list draws nothing here.
		ButtonGroup item15 = getLastItem();
		if(item15 != null) {
			resetOrigin(canvas, item15. getX(), item15. getY());
			item15. drawContent(canvas);
		}

		resetOrigin(canvas, sw, sh);
	}
	
	public final Vector getExtraItems() {
		return extraItems;
	}

	/**
	 * Fires when an axis that was scrolling has stopped while the other axis is not enabled. It
	 * applies the queued mode through setActive: only mode 1 activates, and any other value,
	 * including 0, deactivates.
	 */
	public final void applyPendingState() {
		boolean expirable = scrollX.wasScrollable();
		boolean reusable = scrollY.wasScrollable();
		if((expirable && !scrollY.isEnabled()) || (reusable && !scrollX.isEnabled())) {
			setActive(pendingMode == 1);
		}
	}

	/**
	 * True while either axis is enabled or a state change is still queued.
	 */
	public final boolean isBusy() {
		return scrollX.isEnabled() || scrollY.isEnabled() || pendingMode > 0;
	}

	/**
	 * Computes the bounding box of all items. Example: groups at (10,20,30x10) and (50,5,20x40)
	 * give minX 10 and minY 5, width max(30, 60) = 60 and height max(25, 40) = 40. An empty list
	 * leaves everything at 0.
	 */
	public final void recomputeLayout() {
		width = 0;
		height = 0;
		minX = 0;
		minY = 0;
		for(int i = 0; i < items.size(); i++) {
			ButtonGroup c = (ButtonGroup) items.elementAt(i);
			if(i == 0) {
				minX = c.x;
				minY = c.y;
			} else {
				if(c.x < minX) {
					minX = c.x;
				}
				if(c.y < minY) {
					minY = c.y;
				}
			}
		}

		for(int i = 0; i < items.size(); i++) {
			ButtonGroup buttonGroup = (ButtonGroup) items.elementAt(i);
			if(buttonGroup. x + buttonGroup. width - minX > width) {
				width = (short) (buttonGroup. x + buttonGroup. width - minX);
			}

			if(buttonGroup. y + buttonGroup. height - minY > height) {
				height = (short) (buttonGroup. y + buttonGroup. height - minY);
			}
		}

		scrollX.setExtent(width);
		scrollY.setExtent(height);
		contentWidth = width;
		contentHeight = height;
		// A queued mode is applied through setActive, which also clears it. With nothing queued,
		// the current active state decides whether the extents show the content or zero.
		if(pendingMode == 2) {
			setActive(false);
		} else if(pendingMode == 1) {
			setActive(true);
		} else {
			if(active) {
				scrollX.setExtent(contentWidth);
			} else {
				height = 0;
				width = 0;
				scrollX.setExtent(0);
			}

			scrollY.setExtent(height);
		}
	}

	/**
	 * A queued mode takes precedence over the current flag, so callers see the state the panel is
	 * heading towards.
	 */
	public final boolean isActiveState() {
		if(pendingMode > 0) {
			return pendingMode == 1;
		} else {
			return active;
		}
	}

	/**
	 * Every item except the last gets visibility opposite to the new active value. The queued mode
	 * and dirty are cleared, and the size and axis extents are set to the content size or to zero.
	 */
	public final void setActive(boolean ax) {
		active = ax;
		ax = !ax;
		for(int i = 0; i < items.size(); i++) {
			ButtonGroup buttonGroup = (ButtonGroup) items.elementAt(i);
			if(!buttonGroup. equals(getLastItem())) {
				buttonGroup. setVisible(ax);
			}
		}

		pendingMode = 0;
		dirty = false;
		if(active) {
			width = contentWidth;
			height = contentHeight;
			scrollX.setExtent(contentWidth);
		} else {
			height = 0;
			width = 0;
			scrollX.setExtent(0);
		}

		scrollY.setExtent(height);
	}

	/**
	 * Shows the current target's frame, bars, names and icon at the top right. Any exception is
	 * swallowed, which ends drawing of the side panel for that frame.
	 */
	public final void drawSidePanel(Canvas2 canvas) {
		try {
			// With no target the delay is reset to 5, so for a newly selected target the first
			// five calls return early before anything is drawn.
			if(GameClient.current(). currentTarget == null) {
				delayFrames = 5;
			} else {
				if(delayFrames > 0) {
					delayFrames--;
					return;
				}
			}
			
			if(GameClient.current(). currentTarget != null) {
				int offx = 21;
				AppUtils.scale(offx);
				AppUtils.scale(186);
				// The panel is anchored to the right screen edge: 186 pixels wide, or 99 in the
				// trial period, plus the offx margin.
				int startx = GameConfig2.getInstance().screenWidth - 186 - offx;
				if(GameConfig2.isTrialPeriod()) {
					AppUtils.scale(99);
					startx = GameConfig2.getInstance().screenWidth - 99 - offx;
				}

				if(GameClient.current(). currentTarget instanceof Creature) {
					Creature creature = (Creature) GameClient.current().currentTarget;
					AppUtils.scale(100);
					CacheKeys.drawSprite(canvas, 28, 0, startx + offx, 0, 100);
					AppUtils.scale(45);
					int startX1 = startx + 45;
					int startY1 = 4;
					AppUtils.scale(startY1);
					int barW = creature.barWidth(47);
					AppUtils.scale(barW);
					int barH = 8;
					AppUtils.scale(barH);
					CacheKeys.drawSlot(canvas, 30, 0, startX1, startY1, barW, barH);
					AppUtils.scale(45);
					AppUtils.scale(16);
					int healthW = creature.healthBarWidth(47);
					AppUtils.scale(healthW);
					AppUtils.scale(barH);
					CacheKeys.drawSlot(canvas, 31, 0, startX1, 16, healthW, barH);
					AppUtils.scale(34);
					AppUtils.scale(startY1);
					AppUtils.scale(3);
					AppUtils.scale(18);
					CacheKeys.drawSlot(canvas, 32, 0, startx + 34, startY1, 3, 18);
					TextRenderer font = TextRenderer.titleFont;
					String displayName = GameClient.current(). currentTarget.getDisplayName();
					AppUtils.scale(69);
					AppUtils.scale(barH);
					TextRenderer.drawFontText(font, canvas, displayName, startx + 69, barH, 2, 0xffffe6a8, 0xff633600);
					String name2 = GameClient.current(). currentTarget.getDescription();
					AppUtils.scale(69);
					AppUtils.scale(20);
					TextRenderer.drawFontText(font, canvas, name2, startx + 69, 20, 2, 0xffffe6a8, 0xff633600);
					int eid = GameConfig2.getInstance().itemNames[creature.facingX].keyCode;
					AppUtils.scale(96);
					AppUtils.scale(startY1);
					AppUtils.scale(100);
					CacheKeys.drawSprite(canvas, eid, 0, startx + 96, startY1, 100);
				} else if (GameClient.current(). currentTarget instanceof Drawable2 ) {
					Drawable2 is = (Drawable2) GameClient.current().currentTarget;
					// Hidden, grounded and type 47 or 48 drawables get no side panel.
					if (is.isHidden()) {
						return;
					}
					if(is.typeId == 47 || is.typeId == 48) {
						return;
					}
					
					if(is.isGrounded()) {
						return;
					}
					
					AppUtils.scale(100);
					CacheKeys.drawSprite(canvas, 28, 0, startx + offx, 0, 100);
					AppUtils.scale(45);
					int startX1 = startx + 45;
					int startY1 = 4;
					AppUtils.scale(startY1);
					int maxW = 47;
					AppUtils.scale(maxW);
					int barH = 8;
					AppUtils.scale(barH);
					// Unlike creatures, drawables always show both bars at full width.
					CacheKeys.drawSlot(canvas, 30, 0, startX1, startY1, maxW, barH);
					AppUtils.scale(45);
					AppUtils.scale(16);
					AppUtils.scale(maxW);
					AppUtils.scale(barH);
					CacheKeys.drawSlot(canvas, 31, 0, startX1, 16, maxW, barH);
					AppUtils.scale(34);
					AppUtils.scale(startY1);
					AppUtils.scale(3);
					AppUtils.scale(18);
					CacheKeys.drawSlot(canvas, 32, 0, startx + 34, startY1, 3, 18);
					String displayName = GameClient.current(). currentTarget.getDisplayName();
					AppUtils.scale(69);
					AppUtils.scale(barH);
					TextRenderer.drawFontText(TextRenderer.titleFont, canvas, displayName, startx + 69, barH, 2, 0xffffe6a8, 0xff633600);
					BitmapFont font = Canvas2.getFont(80);
					String name2 = GameClient.current(). currentTarget.getDescription();
					AppUtils.scale(69);
					AppUtils.scale(20);
					TextRenderer.drawHuge(startx + 69, 20, 2, 0xffffe6a8, 0xff633600, font, name2, canvas);
					
					if(GameConfig2.isTrialPeriod()) {
						return;
					}

					LevelSettings patternDef = null;
					try {
						// The pattern lookup walks several nested tables. Any missing entry or
						// failed cast throws into the empty catch, which leaves patternDef null so
						// the icon is skipped.
						patternDef =  ((LevelSettings[]) is.getStats().sections[is.getStats().tiles[4][0]].source)[0];
					} catch(Exception e) {
					}
					if(patternDef != null) {
						PairValue dim = (PairValue) GameConfig2.getInstance().eventTable.get(patternDef.id);
						int freq = GameConfig2.getInstance().lastLevel;
						AppUtils.scale(96);
						AppUtils.scale(startY1);
						// The source window is 20x20 (times lastLevel), centred horizontally in
						// the image and placed 20 above the bottom minus offsetY.
						IconRenderer.drawIcon(canvas, patternDef.id, startx + 96, startY1, 20 * freq, 20 * freq, dim.x / 2 - 10 - patternDef.offsetX, dim.y - patternDef.offsetY - 20);
					}
				} else if(GameClient. current().currentTarget instanceof Monster) {
					Monster ni = (Monster) GameClient.current().currentTarget;
					// Bosses get no side panel here.
					if(!ni.isBoss()){
						int startX1 = startx + offx;
						AppUtils.scale(100);
						CacheKeys.drawSprite(canvas, 28, 0, startX1, 0, 100);
						AppUtils.scale(45);
						int barX = startx + 45;
						int startY1 = 4;
						AppUtils.scale(startY1);
						int value = ni.scaleByHealth(47);
						AppUtils.scale(value);
						int barH = 8;
						AppUtils.scale(barH);
						CacheKeys.drawSlot(canvas, 30, 0, barX, startY1, value, barH);
						AppUtils.scale(45);
						AppUtils.scale(16);
						AppUtils.scale(47);
						AppUtils.scale(barH);
						CacheKeys.drawSlot(canvas, 31, 0, barX, 16, 47, barH);
						AppUtils.scale(34);
						AppUtils.scale(startY1);
						AppUtils.scale(3);
						AppUtils.scale(18);
						CacheKeys.drawSlot(canvas, 32, 0, startx + 34, startY1, 3, 18);
						// The same 12-value blink as the status bar; it shows the marker only when
						// the monster's direction is positive.
						if(GameConfig2.getInstance().dataVersion / 12 % 2 == 0) {
							if(ni.direction > 0) {
								AppUtils.scale(offx);
								AppUtils.scale(12);
								AppUtils.scale(100);
								CacheKeys.drawSprite(canvas, 45, 0, startX1, 12, 100);
							}
						}
						String displayName = GameClient. current().currentTarget.getDisplayName();
						AppUtils.scale(69);
						AppUtils.scale(barH);
						TextRenderer.drawFontText(TextRenderer.titleFont, canvas, displayName, startx + 69, barH, 2, 0xffffe6a8, 0xff633600);
												
						BitmapFont font = Canvas2.getFont(80);
						String name2 = GameClient. current().currentTarget.getDescription();
						AppUtils.scale(69);
						AppUtils.scale(20);
						TextRenderer.drawHuge(startx + 69, 20, 2, 0xffffe6a8, 0xff633600, font, name2, canvas);

						if(GameConfig2.isTrialPeriod()){
							return;
						}

						LevelSettings patternDef = null;
						try {
							patternDef =  ((LevelSettings[]) ni.currentType().stages[ni.currentType().tileGrid[4][0]].source)[0];
						} catch(Exception e) {
						}
						if(patternDef != null) {
							PairValue dim = (PairValue) GameConfig2.getInstance().eventTable.get(patternDef.id);
							int freq = GameConfig2.getInstance().lastLevel;
							// The rotation chosen for each of directions 11, 10, 9, 2 and 1 is
							// applied only to the icon and is cleared right after it for exactly
							// the same directions, so other directions draw unrotated.
							switch(ni.direction) {
								case 11:
									canvas.rotate(180.0f);
								break;
								
								case 10:
									canvas.rotate(90.0f);
								break;
								
								case 9:
									canvas.rotate(60.0f);
								break;
								
								case 2:
									canvas.rotate(150.0f);
								break;
								
								case 1:
									canvas.rotate(120.0f);
								break;
							}
							
							AppUtils.scale(96);
							AppUtils.scale(startY1);
							IconRenderer.drawIcon(canvas, patternDef.id, startx + 96, startY1, 20 * freq, 20 * freq, dim.x / 2 - 10 - patternDef.offsetX, dim.y - patternDef.offsetY - 20);
							switch(ni.direction) {
								case 11:
								case 10:
								case 9:
								case 2:
								case 1:
									canvas.clearRotation();
							}
						}
					}
				}
			}
		} catch(Exception e) {
		}
	}

	/**
	 * While an axis scrolls, the panel is deactivated at once. Otherwise the current size is kept
	 * as the content size, a collapse is queued as mode 2, and the extents are zeroed; dirty keeps
	 * the content drawn meanwhile.
	 */
	public final void collapse() {
		dirty = true;
		if(scrollX.isEnabled() || scrollY.isEnabled()) {
			setActive(false);
			height = 0;
			width = 0;
			scrollX.setExtent(0);
			scrollY.setExtent(height);
		} else {
			contentWidth = width;
			contentHeight = height;
			pendingMode = 2;
			scrollX.setExtent(0);
			scrollY.setExtent(0);
		}
	}

	/**
	 * While an axis scrolls, the panel is activated at once at its content size. Otherwise an
	 * expand is queued as mode 1 and both extents are set to the stored content size.
	 */
	public final void expand() {
		dirty = true;
		if(scrollX.isEnabled() || scrollY.isEnabled()) {
			setActive(true);
			width = contentWidth;
			height = contentHeight;
			scrollX.setExtent(contentWidth);
			scrollY.setExtent(contentHeight);
		} else {
			pendingMode = 1;
			scrollX.setExtent(contentWidth);
			scrollY.setExtent(contentHeight);
		}
	}
	
	/**
	 * Saves the translation and clip for restoring at the end of draw. It then moves the origin to
	 * (x,y) and clips from there, clamping the size to the current clip; e.g. a clip width of 320
	 * cuts a requested 500 down to 320.
	 */
	public final void setClip(Canvas2 canvas, int x, int y, int w, int h) {
		savedX = canvas.translateX;
		savedY = canvas.translateY;
		clipX = canvas.clipX + canvas.translateX;
		clipY = canvas.clipY + canvas.translateY;
		clipWidth = canvas.clipWidth;
		clipHeight = canvas.clipHeight;
		w = w > clipWidth ? clipWidth : w;
		h = h > clipHeight ? clipHeight : h;
		resetOrigin(canvas, x, y);
		canvas.clipRect(0, 0, w, h);
	}
	
	/**
	 * Returns null for an empty list; callers check for null before drawing.
	 */
	public final ButtonGroup getLastItem() {
		if(items.size() > 0) {
			return (ButtonGroup) items.lastElement();
		}

		return null;
	}
	
	/**
	 * Panels start active, with nothing queued and no delay. The axes are created against the
	 * current width and height.
	 */
	public ItemPanel (byte layoutType, int variant) {
		items = new Vector();
		active = true;
		dirty = false;
		scrollX = new ScrollAxis(this, (byte) 2, width);
		scrollY = new ScrollAxis(this, (byte) 3, height);
		delayFrames = 0;
		this.layoutType = layoutType;
		this.variant = (byte) variant;
	}
	
	/**
	 * Leaves every field at its default, so items and both axes stay null until assigned.
	 */
	public ItemPanel () {}
}
