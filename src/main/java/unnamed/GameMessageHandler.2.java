package unnamed;
import java.util.Random;
import java.util.Vector;

public final class GameMessageHandler extends BaseScreen7 implements StateListener {
	public int currentLevel;
	public ListPanel config;
	public final String[][] labels;
	public ListWidget[][] cells2;
	public int selectedIndex;
	public ButtonManager[] buttons2;
	public SwitchListItem toolbar;
	public int highlightIndex = -1;
	public SlotButton cursorSprite;
	public SlotButton[][] slotGrids;
	public Button2 footer2;
	public Position[] leftSlots;
	public Position[] columnBounds;
	public final Button2[] buttons4;
	public final ListWidget[] buttonRects;
	public final Button2[] buttons3;
	public final ListWidget[] boxRects;
	public Creature session;

	@Override
	public final Vector buildItems() {
		Vector items = super.buildItems();
		Message2 act;
		short baseY;
		int rightEdge, leftEdge, top;

		// While an item is highlighted, only the base items are returned and none of the panel hit
		// areas are added.
		if (highlightIndex >= 0)
			return items;
		else if (GameClient.phase < getPhaseLimit()) {
			// A dirty panel's scroller entry is parked at -10000,-10000 so that it stays in the
			// list but no real pointer position can reach it.
			if (config.dirty)
				items.addElement(config.scroller.createEntry(config.model.baseX, -10000, -10000, config.host));
			else
				items.addElement(config.scroller.createEntry(config.model.baseX, config.offsetX, config.offsetY, config.host));
			switch (config.model.tabIndex) {
				case 0:
					if (cursorSprite != null)
						items.addElement(cursorSprite.toMessage(1090, this));
					items.addElement(buttons2[0].buildHeader());
					if (buttons2[0].getActiveTab() == 0)
						for (int i = 0; i < (slotGrids[config.model.tabIndex]).length; ++i)
							items.addElement(slotGrids[config.model.tabIndex][i].toMessage(1010 + i, this));
					if (buttons2[0].getActiveTab() != 3) {
						if (cells2[0][buttons2[0].getActiveTab()] == null)
							return items;
						else if (buttons2[0].getActiveTab() == 1) {
							// The row hit areas are a 40 pixel strip along the right edge of the
							// active list. For example, x 5 and width 200 give a strip from 165 to
							// 205.
							rightEdge = cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width;
							leftEdge = rightEdge - 40;
							for (int i = 0; i < boxRects.length; ++i)
								if (i == boxRects.length - 1) {
									baseY = cells2[0][buttons2[0].getActiveTab()].y;
									// The last row's top is y + (rowCount - 1) * rowHeight -
									// scrollOffset. For example, y 63, 10 rows of 15 and no scroll
									// give 63 + 135 = 198.
									top = (cells2[0][buttons2[0].getActiveTab()].rowCount - 1)
											* cells2[0][buttons2[0].getActiveTab()].rowHeight
											+ baseY - cells2[0][buttons2[0].getActiveTab()].scrollOffset;
									// Both corners of the 15 pixel tall strip must lie inside the
									// list rectangle, so a row that has scrolled out of view gets
									// no hit area.
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
											cells2[0][buttons2[0].getActiveTab()].y,
											cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width,
											cells2[0][buttons2[0].getActiveTab()].y + cells2[0][buttons2[0].getActiveTab()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
													cells2[0][buttons2[0].getActiveTab()].y,
													cells2[0][buttons2[0].getActiveTab()].x
															+ cells2[0][buttons2[0].getActiveTab()].width,
													cells2[0][buttons2[0].getActiveTab()].y
															+ cells2[0][buttons2[0].getActiveTab()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getActiveTab()], this));
								} else if (i == boxRects.length - 2) {
									// The same as the last row, but one row higher (rowCount - 2).
									baseY = cells2[0][buttons2[0].getActiveTab()].y;
									top = (cells2[0][buttons2[0].getActiveTab()].rowCount - 2)
											* cells2[0][buttons2[0].getActiveTab()].rowHeight
											+ baseY - cells2[0][buttons2[0].getActiveTab()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
											cells2[0][buttons2[0].getActiveTab()].y,
											cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width,
											cells2[0][buttons2[0].getActiveTab()].y + cells2[0][buttons2[0].getActiveTab()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
													cells2[0][buttons2[0].getActiveTab()].y,
													cells2[0][buttons2[0].getActiveTab()].x
															+ cells2[0][buttons2[0].getActiveTab()].width,
													cells2[0][buttons2[0].getActiveTab()].y
															+ cells2[0][buttons2[0].getActiveTab()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getActiveTab()], this));
								}
						} else if (buttons2[0].getActiveTab() == 2) {
							rightEdge = cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width;
							leftEdge = rightEdge - 40;
							for (int i = 0; i < buttonRects.length; ++i)
								if (i == buttonRects.length - 1) {
									baseY = cells2[0][buttons2[0].getActiveTab()].y;
									top = (cells2[0][buttons2[0].getActiveTab()].rowCount - 1)
											* cells2[0][buttons2[0].getActiveTab()].rowHeight
											+ baseY - cells2[0][buttons2[0].getActiveTab()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
											cells2[0][buttons2[0].getActiveTab()].y,
											cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width,
											cells2[0][buttons2[0].getActiveTab()].y + cells2[0][buttons2[0].getActiveTab()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
													cells2[0][buttons2[0].getActiveTab()].y,
													cells2[0][buttons2[0].getActiveTab()].x
															+ cells2[0][buttons2[0].getActiveTab()].width,
													cells2[0][buttons2[0].getActiveTab()].y
															+ cells2[0][buttons2[0].getActiveTab()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getActiveTab()], this));
								} else if (i == buttonRects.length - 2) {
									baseY = cells2[0][buttons2[0].getActiveTab()].y;
									top = (cells2[0][buttons2[0].getActiveTab()].rowCount - 2)
											* cells2[0][buttons2[0].getActiveTab()].rowHeight
											+ baseY - cells2[0][buttons2[0].getActiveTab()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
											cells2[0][buttons2[0].getActiveTab()].y,
											cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width,
											cells2[0][buttons2[0].getActiveTab()].y + cells2[0][buttons2[0].getActiveTab()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
													cells2[0][buttons2[0].getActiveTab()].y,
													cells2[0][buttons2[0].getActiveTab()].x
															+ cells2[0][buttons2[0].getActiveTab()].width,
													cells2[0][buttons2[0].getActiveTab()].y
															+ cells2[0][buttons2[0].getActiveTab()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getActiveTab()], this));
								} else if (cells2[0][buttons2[0].getActiveTab()].isRowEnabled(i + 6)) {
									// Rows other than the last two sit at row index i + 6, which
									// matches where initPanels places buttons4. They are only
									// added when that row is enabled.
									top = cells2[0][buttons2[0].getActiveTab()].y
											+ (i + 6) * cells2[0][buttons2[0].getActiveTab()].rowHeight
											- cells2[0][buttons2[0].getActiveTab()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
											cells2[0][buttons2[0].getActiveTab()].y,
											cells2[0][buttons2[0].getActiveTab()].x + cells2[0][buttons2[0].getActiveTab()].width,
											cells2[0][buttons2[0].getActiveTab()].y + cells2[0][buttons2[0].getActiveTab()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getActiveTab()].x,
													cells2[0][buttons2[0].getActiveTab()].y,
													cells2[0][buttons2[0].getActiveTab()].x
															+ cells2[0][buttons2[0].getActiveTab()].width,
													cells2[0][buttons2[0].getActiveTab()].y
															+ cells2[0][buttons2[0].getActiveTab()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getActiveTab()], this));
								}
						}
						// Tabs 1 and 2 end by adding the list itself as id 999. Tab 3 takes its
						// list from the current tab index and uses id 1301.
						act = cells2[0][buttons2[0].getActiveTab()].toMessage(999, this);
					} else {
						act = cells2[config.model.tabIndex][buttons2[0].getActiveTab()].toMessage(1301, this);
					}
					items.addElement(act);
					break;
				case 1: {
					for (int i = 0; i < slotGrids[config.model.tabIndex].length; ++i)
						items.addElement(slotGrids[config.model.tabIndex][i].toMessage(1020 + i, this));
					// Without a first box on the session, this tab shows only its slot grids.
					if (session.boxRects[0] == null)
						return items;
					items.addElement(cells2[config.model.tabIndex][0].toMessage(1230, this));
					// In phase 1 with sub-phase 0, the slot grid and side areas below are left
					// out.
					if (GameClient.current().phaseId == 1 && GameClient.current().subPhase == 0)
						return items;
					// slot grid origin, just below the panel
					int originX = config.offsetX + 16;
					int originY = config.getBottomOffset() + 5;
					for (int i = 0; i < leftSlots.length; ++i)
						items.add(new Message2(i + 5000,
								leftSlots[i].x + originX,
								originY + leftSlots[i].y,
								leftSlots[i].x + originX + 28,
								originY + leftSlots[i].y + 28,
								null, this));
					// The area to the right of the list is 65 pixels wide when currentLevel is 0
					// or more, and 42 pixels when it is negative.
					if (currentLevel >= 0)
						items.add(new Message2(2105,
								cells2[config.model.tabIndex][0].x + cells2[config.model.tabIndex][0].width,
								cells2[config.model.tabIndex][0].y,
								cells2[config.model.tabIndex][0].x + cells2[config.model.tabIndex][0].width + 65,
								cells2[config.model.tabIndex][0].y + cells2[config.model.tabIndex][0].height,
								null, this));
					else
						items.add(new Message2(2105,
								cells2[config.model.tabIndex][0].x + cells2[config.model.tabIndex][0].width,
								cells2[config.model.tabIndex][0].y,
								cells2[config.model.tabIndex][0].x + cells2[config.model.tabIndex][0].width + 42,
								cells2[config.model.tabIndex][0].y + cells2[config.model.tabIndex][0].height,
								null, this));

					// Id 2104 covers the whole inner area, offset by 4,29 from the screen origin.
					items.add(new Message2(2104, 4, 29, getInnerWidth() + 4, getInnerHeight() + 29, null, this));

					return items;
				}
				case 2:
					// This condition holds whenever the selection is valid or the toolbar switch
					// is unchecked.
					if (isSelectionValid() || !isSelectionValid() && !toolbar.checked) {
						items.addElement(cells2[config.model.tabIndex][0].toMessage(1030, this));
						if (GameClient.current().phaseId != 1 || GameClient.current().subPhase != 0) {
							int originX = config.offsetX + 16;
							int originY = config.getBottomOffset() + 5;
							// These are column slots of the same 28 pixel size, with ids 4000 + i.
							for (int i = 0; i < columnBounds.length; ++i)
								items.add(new Message2(i + 4000,
										columnBounds[i].x + originX,
										originY + columnBounds[i].y,
										columnBounds[i].x + originX + 28,
										originY + columnBounds[i].y + 28,
										null, this));
						}
					}
					break;
			}
		}

		return items;
	}

	/**
	 * Reads the level and 21 stat values from the packet, builds the stat label list and rebuilds
	 * the stat list and its per-row buttons. If anything throws, the rest of the setup is
	 * abandoned silently.
	 */
	public final void initPanels(Packet packet) {
		try {
			Creature creature = Creature.getActiveCreature();
			BinaryReader input = packet.input;
			// The level is written before the stats are read, so it stays set even if a later read
			// fails.
			creature.level = input.readByte2();
			int[] originalStats = new int[21];

			// The first two stats are read as ints and the other 19 as shorts. That order must
			// match the packet layout, or every following value shifts.
			originalStats[0] = input.readInt2();
			originalStats[1] = input.readInt2();

			for (int i = 0; i < originalStats.length - 2; i++) {
				originalStats[i + 2] = input.readShort2();
			}

			loadLevelInfo(selectedIndex);
			String text = "";

			// StringTable.names drives the loop but indexes originalStats, so it must have no more
			// than 21 entries. A longer table throws, and the catch below swallows it.
			for (int i = 0; i < StringTable.names.length; ++i) {
				// the first stat is shown as a range from 90% to its full value; stats 16 to 20 are percentages
				if (i == 0) {
					// Integer math truncates the lower bound. For example, 205 gives "184 - 205".
					text = text + StringTable.names[i] + ": " + originalStats[i] * 90 / 100 + " - " + originalStats[i];
				} else {
					text = text + StringTable.names[i] + ": " + originalStats[i] + (i == 16 || i == 17 || i == 18 || i == 19 || i == 20 ? "%" : "");
				}

				// Leaving out the trailing newline keeps split from producing exactly one label
				// per name.
				if (i < StringTable.names.length - 1) {
					text = text + "\n";
				}
			}

			this.labels[2] = text.split("\n");
			// The list height is rounded down to whole 15 pixel rows. For example, a height of 200
			// gives (130 / 15) * 15 = 120.
			this.cells2[0][2] = new ListWidget((byte) 1, this.config.offsetX + 5, 63, this.getInnerWidth() - 12, (this.height - 70) / 15 * 15, 15, this.labels[2].length);

			for (int i = 0; i < this.buttons4.length; ++i) {
				// The last two buttons are tied to the final two rows of the list, matching the
				// positions that buildItems computes for their hit areas.
				if (i == this.buttons4.length - 1) {
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 1) * this.cells2[0][2].rowHeight, i + 1031, -17, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				} else if (i == this.buttons4.length - 2) {
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 2) * this.cells2[0][2].rowHeight, i + 1031, -31, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				} else if (i >= 5) {
					// Buttons from index 5 onward use -31 instead of -17, but like the lower
					// indices they sit at row i + 6.
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, i + 1031, -31, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				} else {
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, i + 1031, -17, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				}
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
			return;
		}

	}

}
