package unnamed;
import java.util.Vector;

public final class GameMessageHandler extends BaseScreen7 implements StateListener {

	public ItemDef[] cards;
	public int selectedIndex;
	public SlotButton[][] slotGrid;
	public ListWidget[][] cells2;
	public MenuItem2[] lines;
	public final ItemDef[] equipped = new ItemDef[14];
	public ScrollingItemList canvas;
	public ListPanel config;
	public Button2 buttonLeft;
	public Button2 buttonRight;
	public Button2 firstOption;
	public Button2 footer2;
	public Button2 cancelFlag;
	public Creature session;
	public int menuState;
	public int currentLevel;

	public boolean confirmPending;
	public Bounds[] leftSlots;
	public final String[][] labelTable;

	public final void updateSelection() {
		// Items of category 5 leave both the right button and the option list exactly as they
		// were.
		if (this.cards[selectedIndex].getTemplate().category != 5) {
			buttonRight.disabled = false;
			if (this.cards[selectedIndex].getTemplate().subType == 5 && this.cards[selectedIndex].grade > 0) {
				String[][] optionSets = new String[][]{UiText.itemOptions1, UiText.itemOptions2, UiText.itemOptions3, UiText.itemOptions4, UiText.itemOptions5, UiText.itemOptions6};
				// Grade runs from 1, so grade 1 picks itemOptions1 and grade 6 picks itemOptions6;
				// a grade above 6 would index past the option sets.
				canvas.model.items = optionSets[this.cards[selectedIndex].grade - 1];
				canvas.model.selectedIndex = Creature.getActiveCreature().optionIndex;
				if (canvas.listView != null) {
					canvas.listView.select(Creature.getActiveCreature().optionIndex);
					canvas.listView.highlighted = Creature.getActiveCreature().optionIndex;
				}
				// The model is filled and its selection set before setItems, and the list view is
				// synced when present, so the list opens on the active creature's current option.
				canvas.setItems(canvas.model, this.cards[selectedIndex].grade);
				buttonRight.hidden = true;
				canvas.hidden = false;
			} else {
				buttonRight.hidden = false;
				canvas.hidden = true;
			}
		}
	}

	// Clears the highlight of every slot button, then highlights the given row.
	public final void setHighlight(ListWidget win, int i) {
		int j;
		int k;
		// Any change of highlight drops a pending confirmation, so a confirm step cannot carry
		// over to another slot.
		confirmPending = false;
		for (j = 0; j < slotGrid.length; j++) {
			if (slotGrid[j] != null) {
				for (k = 0; k < slotGrid[j].length; k++) {
					if (slotGrid[j][k] != null) {
						slotGrid[j][k].highlighted = -1;
					}
				}
			}
		}
		// A null widget only clears all highlights.
		if (win != null) {
			win.highlighted = i;
		}
	}

	public final void filterVisible(ItemDef[] total) {
		ItemDef item;
		int i;
		Vector vector = new Vector();
		for (i = 0; i < total.length; i++) {
			item = total[i];
			// Only items that are not hidden and are available to the current session are kept, in
			// their original order; an empty input leaves cards empty.
			if (!item.isHidden() && item.isAvailableFor(session)) {
				vector.add(total[i]);
			}
		}
		this.cards = new ItemDef[vector.size()];
		for (i = 0; i < vector.size(); i++) {
			this.cards[i] = (ItemDef) vector.get(i);
		}
	}

	public final void dispatchAction() {
		try {
			// Any exception while building or pushing the action is ignored, so a bad selection
			// leaves the screen unchanged.
			this.screenStack.push(new Action3(this.screenStack, this.session, this.cards[this.selectedIndex]));
		} catch (Exception p) {
		}
	}

	public final void updateButtons() {
		// Tab 1 hides the info buttons unless a primary slot item exists, currentLevel indexes
		// equipped and info mode is on; tab 2 updates the upgrade buttons; tab 3 only sets
		// menuState to 15.
		int j = this.config.tabs.selectedIndex;
		if (j != 1) {
			if (j != 2) {
				if (j == 3) {
					this.menuState = 15;
				}
			} else if (this.selectedIndex < this.cards.length) {
				// Upgrading needs a positive grade, canUpgrade true and a type other than 30.
				this.buttonLeft.disabled = this.cards[this.selectedIndex].grade <= 0 || !this.cards[this.selectedIndex].canUpgrade() || this.cards[this.selectedIndex].type == 30;
				if (this.cards[this.selectedIndex].getTemplate().category == 5) {
					buttonRight.disabled = true;
				} else {
					buttonRight.disabled = this.cards[this.selectedIndex].grade <= 0;
				}
			}
		} else if (this.session.slots[0] == null || this.currentLevel < 0 || this.currentLevel >= this.equipped.length || !isInfoMode()) {
			this.firstOption.hidden = true;
			this.footer2.hidden = true;
			this.cancelFlag.hidden = true;
		}
	}

	public final void render(Canvas2 graphic) {
		Item it;
		short x;
		int j;
		int itemX;
		// Equipment slot buttons
		it = null;
		// Each equipment button shows one session slot: button i maps to slots 0, 3, 5, 7, 9 and
		// 11, so slotLabels must line up with that order. Buttons past index 5 keep the item of
		// the previous button.
		for (int i = 0; i < this.slotGrid[this.config.tabs.selectedIndex][0].itemCount; i++) {
			switch (i) {
				case 0:
					it = this.session.slots[0];
					break;
				case 1:
					it = this.session.slots[3];
					break;
				case 2:
					it = this.session.slots[5];
					break;
				case 3:
					it = this.session.slots[7];
					break;
				case 4:
					it = this.session.slots[9];
					break;
				case 5:
					it = this.session.slots[11];
					break;
				default:
					break;
			}
			x = this.slotGrid[this.config.tabs.selectedIndex][0].x;
			itemX = i * this.slotGrid[this.config.tabs.selectedIndex][0].rowHeight + x;
			Renderer.drawItem(graphic, itemX, this.slotGrid[this.config.tabs.selectedIndex][0].y, it, i == this.slotGrid[this.config.tabs.selectedIndex][0].highlighted, -1, UiText.slotLabels[i]);
		}
		// Without an item in slot 0 only the slot buttons are drawn.
		if (this.session.slots[0] == null) {
			return;
		}
		int count2 = 0;
		int n = this.config.x + 16;
		int k = this.config.getContentY() + 5;
		int rightPanelX = this.getPanelHeight();
		int itemSlotX = this.cells2[this.config.tabs.selectedIndex][0].width;
		// The info frame width is the panel height minus the cell width minus 102 pixels; with a
		// panel of 400 and a cell of 200 it is 98.
		int portraitW = rightPanelX - itemSlotX - 102;
		int infoFrameX = this.cells2[this.config.tabs.selectedIndex][0].x + itemSlotX + 4;
		j = 0;
		// The left slots and the frames below need the item in slot 0; j is 0 here.
		it = this.session.slots[j];
		// Info frame for the selected slot
		if (this.isInfoMode() && this.currentLevel >= 0) {
			drawFrameVariant(graphic, infoFrameX, this.cells2[this.config.tabs.selectedIndex][0].y - 2, portraitW, 45, -11, 22, 23, 1);
			drawFrameVariant(graphic, infoFrameX, this.cells2[this.config.tabs.selectedIndex][0].y + 44, portraitW, this.cells2[this.config.tabs.selectedIndex][0].height - 41, -11, 22, 23, 1);
			int px = infoFrameX + portraitW / 2;
			TextRenderer.drawText(TextRenderer.infoFont, graphic, UiText.infoTitle, px, this.cells2[this.config.tabs.selectedIndex][0].y + 5, 2, -2560, 0);
			TextRenderer.drawText(TextRenderer.infoFont, graphic, AppUtils.formatNumber(Creature.getActiveCreature().getPrimaryStat()), px, this.cells2[this.config.tabs.selectedIndex][0].y + 15, 2, -2560, 0);
			TextRenderer.drawText(TextRenderer.infoFont, graphic, UiText.infoSubtitle, px, this.cells2[this.config.tabs.selectedIndex][0].y + 25, 2, -6488, 0);
			TextRenderer.drawText(TextRenderer.infoFont, graphic, AppUtils.formatNumber(Creature.getActiveCreature().getSecondaryStat()), px, this.cells2[this.config.tabs.selectedIndex][0].y + 35, 2, -6488, 0);
		}
		CacheKeys.drawBox(graphic, 79, 0, 31, 51, this.getPanelHeight() - 54, 3);
		CacheKeys.drawBox(graphic, 79, 90, 30, 51, 3, this.getFooterHeight() - 45);
		CacheKeys.drawBox(graphic, 79, 90, this.getPanelHeight() - 25, 51, 3, this.getFooterHeight() - 45);
		if (it == null) {
			return;
		}
		int k2 = 0;
		while (k2 < this.leftSlots.length) {
			graphic.setColor(-16742145);
			Bounds slot = this.leftSlots[k2];
			Renderer.drawItemSimple(graphic, n + slot.x, k + slot.y, null, this.currentLevel == k2);
			// Empty, placeholder or out-of-range entries show a placeholder icon, with a second
			// icon when that config flag is unset.
			if (k2 >= this.equipped.length || this.equipped[k2] == null || this.equipped[k2].placeholder) {
				IconRenderer.drawIcon(graphic, 460, 0, n + slot.x + 2, k + slot.y + 2, 20);
				if (GameConfig.getInstance().isFlag37Unset()) {
					IconRenderer.drawIcon(graphic, 647, 0, n + slot.x + 2, k + slot.y + 2, 20);
				}
			} else {
				this.equipped[k2].drawPrice(graphic, this.session, n + slot.x + 2, k + slot.y + 2);
			}
			k2++;
		}
		// Info mode with a valid level uses a frame 5 pixels wider than the cell; otherwise it is
		// 45 wider to leave room for the avatar preview.
		if (this.currentLevel >= 0 && this.currentLevel < this.equipped.length && this.isInfoMode()) {
			n = this.cells2[this.config.tabs.selectedIndex][0].x - 2;
			k = this.cells2[this.config.tabs.selectedIndex][0].y - 2;
			rightPanelX = this.cells2[this.config.tabs.selectedIndex][0].width + 5;
			itemSlotX = this.cells2[this.config.tabs.selectedIndex][0].height + 5;
		} else {
			n = this.cells2[this.config.tabs.selectedIndex][0].x - 2;
			k = this.cells2[this.config.tabs.selectedIndex][0].y - 2;
			rightPanelX = this.cells2[this.config.tabs.selectedIndex][0].width + 45;
			itemSlotX = this.cells2[this.config.tabs.selectedIndex][0].height + 5;
		}
		drawFrameVariant(graphic, n, k, rightPanelX, itemSlotX, -11, 22, 23, 1);
		// The origin is moved so the text and sprites below are drawn relative to the cell, 34
		// pixels above it.
		graphic.setOrigin(this.cells2[this.config.tabs.selectedIndex][0].x, this.cells2[this.config.tabs.selectedIndex][0].y - 34);
		// A level past the equipped entries shows a hint text and draws nothing more.
		if (this.currentLevel >= this.equipped.length) {
			if (this.equipped.length == 0) {
				TextRenderer.drawWrappedText(TextRenderer.normalFont, graphic, UiText.noItemsText, this.cells2[this.config.tabs.selectedIndex][0].width / 2, 80, 2, -2560, 3, count2);
			} else {
				TextRenderer.drawWrappedText(TextRenderer.normalFont, graphic, UiText.selectItemText, this.cells2[this.config.tabs.selectedIndex][0].width / 2, 80, 2, -2560, 3, count2);
			}
			return;
		}
		// Avatar preview with the equipped parts
		if (this.currentLevel < 0 || !this.isInfoMode()) {
			short i;
			Creature p = this.session;
			int itemSlotY = this.cells2[this.config.tabs.selectedIndex][0].width + 22;
			int mn = this.cells2[this.config.tabs.selectedIndex][0].y / 2 + 80;
			Vector parts;
			if (p.slots[0] == null) {
				parts = new Vector();
			} else {
				parts = new Vector();
				Vector partList = new Vector();
				p.addAvatarPart(partList, p.slots[0].getPartId(), 0, true);
				i = 0;
				if (p.slots[11] != null) {
					String aux = p.slots[11].effectData;
					// An effect starting with "436," makes the avatar use the part group of the
					// template named by the first action's second parameter, with the override
					// part id taking precedence when positive.
					if (aux != null && aux.startsWith("436,")) {
						Action[] fes = p.slots[11].getActions();
						short tpId = GameConfig2.getInstance().templates[fes[0].params[1]].partId;
						if (GameConfig2.getInstance().templates[fes[0].params[1]].getOverridePartId() > 0) {
							tpId = GameConfig2.getInstance().templates[fes[0].params[1]].getOverridePartId();
						}
						short[][] list = (short[][]) GameConfig2.getInstance().partGroups[tpId].data;
						// A single-entry group gives an alternate part, which is zero while the
						// item is active and a costume is worn; a larger group replaces the base
						// part list.
						if (list[0].length == 1) {
							if (p.slots[11].isActive() && p.outfit.costume != null) {
								i = 0;
							} else {
								i = list[0][0];
							}
						} else if (list[0].length > 0) {
							partList.clear();
							p.addAvatarPart(partList, tpId, 0, true);
						}
					}
				}
				j = 0;
				while (j < partList.size()) {
					((SkillList) partList.get(j)).collectAdjusted(parts, false);
					if (i > 0) {
						((SkillList) partList.get(j)).addUniqueAlternate(parts, i);
					}
					j++;
				}
			}
			// The tick divided by 4 and taken mod 6 gives a six-frame animation that advances
			// every 4 ticks.
			p.drawSprites(graphic, itemSlotY, mn, parts, GameConfig2.getInstance().tick / 4 % 6, this.session.armorValue, true, false, true, true);
		}
		this.drawSelectedSlot(graphic, this.cells2[this.config.tabs.selectedIndex][0]);
		int row = 0;
		while (row < this.lines.length) {
			MenuItem2 bs = this.lines[row];
			ListWidget win = this.cells2[this.config.tabs.selectedIndex][0];
			// Rows are placed at multiples of rowHeight, and only rows the widget reports as
			// visible are drawn; style 0 uses the normal font.
			int rowY = win.rowHeight * row;
			if (win.isRowVisible(rowY)) {
				rowY++;
				if (bs.style == 0) {
					TextRenderer.drawOutlinedText(TextRenderer.normalFont, graphic, bs.text, 5, rowY + (this.cells2[this.config.tabs.selectedIndex][0].rowHeight / 2), 0, -1, -16777216);
				} else {
					TextRenderer.drawOutlinedText(TextRenderer.highlightFont, graphic, bs.text, 5, rowY + (this.cells2[this.config.tabs.selectedIndex][0].rowHeight / 2), 0, -1, -16777216);
				}
			}
			row++;
		}
		this.drawFooter(graphic);
		this.cells2[this.config.tabs.selectedIndex][0].paint(graphic, this, 3, true);
	}

}
