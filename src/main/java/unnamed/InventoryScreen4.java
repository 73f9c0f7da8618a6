/*
 * A sell screen built on InventoryScreen3. It keeps a 16-cell grid of chosen items, draws the grid
 * in mode 0, and sends the chosen items' ids in one packet when option 5002 fires. Reset hands the
 * grid's items back to the active creature's effects array. While the feature is still locked and
 * this screen is on top of the stack, onUpdate moves the shared soundManager anchor to the grid,
 * the sell option or an inventory tile, depending on the current level and step. GameClient.mode
 * decides between grid behaviour and inventory behaviour throughout the class.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class InventoryScreen4 extends InventoryScreen3 {
	/**
	 * Cells are indexed row * columns + col when drawn; a null entry marks an empty cell.
	 */
	public final Item[] slots = new Item[16];
	public final SlotButton gridLayout;

	public InventoryScreen4(GameClient client) {
		super(client, Strings.sellTabs);
		// the slots are the pending cells that ItemActionHandler's Use (163) fills
		this.pendingCells = this.slots;
		// Adds the option at width / 2 - 35, height - 33 with event id 5002; applyAnimationFrame
		// sends the sale packet when that id arrives.
		addWidget(addOption(width / 2 - 35, height - 33, 5002, -8, Strings.sellLabel, this), 0);
		// getFrames adds this grid's message only in mode 0, and onUpdate refreshes the grid only
		// in that mode.
		gridLayout = new SlotButton((byte) 1, 7, 32, 128, 128, 32, AppUtils.ceilDiv(16, 4), 4);
	}

	// Hands every item still placed in the grid back to the active creature.
	@Override
	public final void onReset() {
		super.onReset();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				var activeCreature = Creature.getActiveCreature();
				var item = slots[i];
				// Each item returns to the effects slot given by its own nextId. The cell is then
				// cleared, so a second reset changes nothing.
				activeCreature.effects[item.nextId] = item;
				slots[i] = null;
			}
		}
	}

	@Override
	public final Vector getFrames() {
		var vector = super.getFrames();
		if (GameClient.mode == 0) {
			// Grid message 5001 is registered only in mode 0, so grid selection events arrive only
			// in that mode.
			vector.addElement(gridLayout.createMessage(5001, this));
		}
		return vector;
	}

	/**
	 * Moves the shared soundManager anchor to the place the player should act on for itemId, then
	 * sets hovering. In mode 0 the anchor goes to width / 2 + x, y + height - 20 when the grid
	 * already holds the item, and to x + 160, y + 10 otherwise. In other modes it goes 15 px into
	 * the item's tile, offset 25 down, or to x + 70, y + 10 when the creature holds none of the
	 * item. If the tile lookup returns null, the anchor stays where it was but hovering is still
	 * set.
	 */
	public final void placeTooltip(int itemId) {
		if (GameClient.mode == 0) {
			if (sumValueOf(itemId) > 0) {
				short left = x;
				GameConfig2.getInstance().soundManager.updateAnchor(width / 2 + left, y + height - 20);
			} else {
				GameConfig2.getInstance().soundManager.updateAnchor(x + 1 * 160, y + 10);
			}
		} else {
			if (activeMenu != null) {
				// Returning here skips setting hovering, so an open menu leaves both the anchor
				// and the hovering flag unchanged.
				return;
			}

			if (Creature.getActiveCreature().sumSlotsOfType(itemId) > 0) {
				Creature creature = Creature.getActiveCreature();
				int[] coords = creature.findTileCoords(itemId);
				if (coords != null) {
					GameConfig2.getInstance().soundManager.updateAnchor(
							x + coords[0] + 15, y + 25 + coords[1] + 15);
				}
			} else {
				GameConfig2.getInstance().soundManager.updateAnchor(
						x + 70, y + 10);
			}
		}

		GameConfig2.getInstance().soundManager.hovering = true;
	}

	@Override
	public final void applyCells(Item[] items) {
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if (item != null) {
				int itemId = item.itemId;
				if (itemId == 171 || itemId == 172 || itemId == 173
						|| itemId == 355 || itemId == 356 || itemId == 357
						|| itemId == 358 || itemId == 359 || itemId == 360
						|| itemId == 361 || itemId == 362 || itemId == 363) {
					tempCells.add(item);
				}
			}
		}
	}

	@Override
	public final void applyAnimationFrame(Message2 message, int px, int py) {
		// When mode equals the tab count and the message type is 0, the grid is emptied back into
		// the creature before the inherited handling runs.
		if (GameClient.mode == getTabCount()) {
			int type = message.type;
			if (type == 0) {
				onReset();
			}
		}

		super.applyAnimationFrame(message, px, py);
		if (GameClient.mode == 0) {
			int type = message.type;
			Item[] items = slots;
			if (type == 5001) {
				// The selected cell may be empty, so the panel can receive a null item.
				activeMenu = Renderer.createGridItemPanel(message, this, items[message.source.selectedIndex]);
			} else if (type == 5002) {
				// The packet holds the count of non-empty cells, then each item's nextId in slot
				// order. Two passes are needed because the count is written before the ids. For
				// example, items in cells 0 and 5 give count 2, followed by their two nextId
				// values.
				try {
					Packet packet = Packet.createTypeA((byte) -53);
					int count = 0;

					for (int i = 0; i < items.length; ++i) {
						if (items[i] != null) {
							++count;
						}
					}

					packet.writeHeaderInt(count);

					for (int i = 0; i < items.length; ++i) {
						Item item = items[i];
						if (item != null) {
							packet.writeVarInt(item.nextId);
						}
					}

					packet.send();
				} catch (Exception e) {
					Random random = AppUtils.random;
				}
			}
		}

	}

	@Override
	public final void onUpdate() {
		super.onUpdate();
		if (GameClient.mode == 0) {
			gridLayout.refresh();
		} else {
			refreshCells();
		}

		// Hints run only while the feature is locked and this screen is the last element of the
		// screen stack. Each level and step pair chooses the item to point at.
		if (!GameConfig2.getInstance().isFeatureUnlocked() && GameConfig2.getInstance().screen.screenStack.lastElement().equals(this)) {
			int itemId;
			if (GameClient.current().level == 1 && GameClient.current().step == 1) {
				placeTooltip(378);
			} else if (GameClient.current().level == 2 && GameClient.current().step == 1) {
				placeTooltip(194);
			} else if (GameClient.current().level == 3 && GameClient.current().step == 4) {
				placeTooltip(379);
			} else if (GameClient.current().level == 6 && GameClient.current().step == 3) {
				placeTooltip(201);
			} else if (GameClient.current().level == 7 && GameClient.current().step == 3) {
				// Level 7 step 3 repeats placeTooltip's logic for item 207. Outside mode 0 it
				// falls back to item 208's tile before using the default position at x + 70, y +
				// 10.
				if (GameClient.mode == 0) {
					if (sumValueOf(207) > 0) {
						short left = x;
						GameConfig2.getInstance().soundManager.updateAnchor(
								width / 2 + left, y + height - 20);
					} else {
						GameConfig2.getInstance().soundManager.updateAnchor((x + 1 * 160), (y + 10));
					}
				} else {
					if (activeMenu != null) {
						return;
					}

					if (Creature.getActiveCreature().sumSlotsOfType(207) > 0) {
						Creature creature = Creature.getActiveCreature();
						itemId = 207;
						int[] coords = creature.findTileCoords(itemId);
						if (coords != null) {
							GameConfig2.getInstance().soundManager.updateAnchor(
									(x + coords[0] + 15), (y + 25 + coords[1] + 15));
						}
					} else if (Creature.getActiveCreature().sumSlotsOfType(208) > 0) {
						Creature creature = Creature.getActiveCreature();
						itemId = 208;
						int[] coords = creature.findTileCoords(itemId);
						if (coords != null) {
							GameConfig2.getInstance().soundManager.updateAnchor(
									(x + coords[0] + 15), (y + 25 + coords[1] + 15));
						}
					} else {
						GameConfig2.getInstance().soundManager.updateAnchor((x + 1 * 70), (y + 10));
					}
				}

				GameConfig2.getInstance().soundManager.hovering = true;
			} else if (GameClient.current().level == 10 && GameClient.current().step == 5) {
				placeTooltip(381);
			} else if (GameClient.current().level == 11 && GameClient.current().step == 5) {
				// In mode 0 the anchor goes to x + 40, y + height - 35 while the grid holds no
				// item 382, and to the sell position once it does. Other modes call createPopup
				// with y, 10 and x + 70, then set hovering on the returned config's soundManager.
				if (GameClient.mode == 0) {
					if (sumValueOf(382) == 0) {
						GameConfig2.getInstance().soundManager.updateAnchor(x + 40, y + height - 35);
					} else {
						short left = x;
						GameConfig2.getInstance().soundManager.updateAnchor(width / 2 + left, y + height - 20);
					}

					GameConfig2.getInstance().soundManager.hovering = true;
				} else {
					GameConfig2 config = WidgetFactory.createPopup(y, 10, GameConfig2.getInstance().soundManager, x + 70);
					config.soundManager.hovering = true;
				}
			}

		}
	}

	/**
	 * Adds up getDisplayLevel for every grid item with the given id and returns 0 when nothing
	 * matches. For example, matching items with display levels 3 and 1 give 4.
	 */
	public final int sumValueOf(int itemId) {
		int total = 0;

		for (int i = 0; i < slots.length; ++i) {
			Item item = slots[i];
			if (item != null && item.itemId == itemId) {
				total += item.getDisplayLevel();
			}
		}

		return total;
	}

	@Override
	public final void drawContent(Canvas2 canvas) {
		super.drawContent(canvas);
		if (GameClient.mode == 0) {
			TextRenderer graphics = TextRenderer.smallFont;
			// The four row labels sit at x 144, with y running from 49 to 97 in 16 px steps.
			TextRenderer.drawFontText(graphics, canvas, Strings.rowLabel1, (144), (49), 0, -1, 255 << 24);
			TextRenderer.drawFontText(graphics, canvas, Strings.rowLabel2, (144), (65), 0, -1, 255 << 24);
			TextRenderer.drawFontText(graphics, canvas, Strings.rowLabel3, (144), (81), 0, -1, 255 << 24);
			TextRenderer.drawFontText(graphics, canvas, Strings.rowLabel4, (144), (97), 0, -1, 255 << 24);
			SlotButton grid = gridLayout;
			drawGridFrame(canvas, grid);

			for (int row = 0; row < grid.rowCount; ++row) {
				for (int col = 0; col < grid.columns; ++col) {
					if (grid.isRowVisible(row)) {
						int cellSize = grid.rowHeight;
						int columns = grid.columns;
						// For example, with 4 columns, row 2 col 1 reads slots[9]; the cell whose
						// index equals selectedIndex is drawn highlighted.
						Renderer.drawItemSimple(canvas, col * cellSize, cellSize * row, slots[row * columns + col],
								columns * row + col == grid.selectedIndex);
					}
				}
			}

			drawScene(canvas);
			resetOrigin(canvas, x + 4, y + 29);
		}
	}
}
