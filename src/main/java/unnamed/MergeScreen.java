/*
 * A screen for merging items. Three slot buttons show pendingCells 0 to 2. Tapping a slot opens a
 * hint panel when the cell is empty, or an item panel when it is filled. The main option asks for
 * confirmation through dialog 2001. After that it sends packet -43 with the capacity and nextId of
 * the first two cells and the nextId of the third. Slots get touch regions, updates and drawing
 * only in mode 0, while other modes refresh the cells instead. pendingSubmit and cooldownTicks
 * control a blinking hint, and an optional overlay animates over the middle slot until it expires.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class MergeScreen extends BaseScreen2 {
	public final SlotButton[] slots;
	public SpawnerEntity overlay;
	public int cooldownTicks;
	public boolean pendingSubmit;

	public MergeScreen(GameClient client) {
		super(client, new String[]{ LocalizedStrings.mergeTitle, LocalizedStrings.mergeHint });
		// Index i of this array matches slots[i] and touch-region type 1001 + i.
		this.pendingCells = new Item[3];
		this.slots = new SlotButton[3];
		this.slots[0] = new SlotButton((byte) 1, 94, 49, 30, 30, 30, 1, 1);
		this.slots[1] = new SlotButton((byte) 1, 174, 49, 30, 30, 30, 1, 1);
		this.slots[2] = new SlotButton((byte) 1, 134, 94, 30, 30, 30, 1, 1);
		this.addWidget(this.addOption(this.width - 70, this.height - 33, 0, -8, LocalizedStrings.mergeTitle, this), 0);
	}

	public final void onReset() {
		super.onReset();
	}

	public final Vector getFrames() {
		Vector items = super.getFrames();
		if (this.gameState.mode == 0) {
			for (int i = 0; i < this.slots.length; ++i) {
				// Region types 1001 to 1003 map back to a cell through type - 1001.
				items.addElement(this.slots[i].createMessage(i + 1001, this));
			}
		}
		return items;
	}

	public final void submitMerge(boolean confirm) {
		try {
			// While a submit is pending, each new press only restarts the 50-tick cooldown that
			// makes the hint blink.
			if (this.pendingSubmit) {
				this.cooldownTicks = 50;
			} else if (this.pendingCells[0] != null && this.pendingCells[1] != null && this.pendingCells[2] != null) {
				// Only the first two cells' card types are compared, and the third cell is not
				// checked.
				if (this.pendingCells[0].getDefinition().cardType != this.pendingCells[1].getDefinition().cardType) {
					GameConfig2.getInstance().screen.showMessage(-65536, LocalizedStrings.mismatchedTypes);
				} else if (confirm) {
					BaseScreen screen = GameConfig2.getInstance().screen;
					String label = LocalizedStrings.mergeLabel;
					String template = LocalizedStrings.mergeTemplate;
					String title = LocalizedStrings.mergeTitle.toLowerCase();
					Random random = AppUtils.random;
					screen.showDialog(label + " " + template.replaceAll("#", title), 2001, this);
				} else {
					Packet packet = Packet.createTypeA((byte) -43);
					// The fields are written in a fixed order: capacity and nextId of cell 0, then
					// of cell 1, then only nextId of cell 2.
					packet.writeHeaderInt(this.pendingCells[0].capacity);
					packet.writeVarInt(this.pendingCells[0].nextId);
					packet.writeHeaderInt(this.pendingCells[1].capacity);
					packet.writeVarInt(this.pendingCells[1].nextId);
					packet.writeVarInt(this.pendingCells[2].nextId);
					packet.send();
				}
			} else {
				GameConfig2.getInstance().screen.showMessage(-65536, LocalizedStrings.missingItems);
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}

	}

	public final void applyCells(Item[] inventory) {
		for (int i = 0; i < inventory.length; ++i) {
			Item item = inventory[i];
			// Entries with card type 12 or item id 684 are collected, and null entries are
			// skipped.
			if (item != null && (item.getDefinition().cardType == 12 || item.itemId == 684)) {
				this.tempCells.add(inventory[i]);
			}
		}

	}

	public final void onStateChanged(int index) {
		super.onStateChanged(index);
		if (this.pendingSubmit) {
			this.pendingSubmit = false;

			// After a pending submit, a state change empties all three cells.
			for (int i = 0; i < this.pendingCells.length; ++i) {
				this.pendingCells[i] = null;
			}
		}

	}

	public final void applyAnimationFrame(Message2 widget, int x, int y) {
		// When the mode equals the tab count and the region type is 0, the parent's onReset runs
		// before normal handling.
		if (this.gameState.mode == this.getTabCount() && widget.type == 0) {
			super.onReset();
		}

		super.applyAnimationFrame(widget, x, y);
		if (this.gameState.mode == 0) {
			switch (widget.type) {
				case 0 :
					this.submitMerge(true);
					break;
				case 1001 :
				case 1002 :
				case 1003 :
					ListWidget slot = widget.source;
					// For example, type 1002 gives index 1 and stage 2.
					int index = widget.type - 1001;
					this.stage = index + 1;
					// Any selection in the other slots is cleared first, so only the tapped slot
					// shows as selected.
					this.selectSlot(slot, slot.selectedIndex);
					Item item = this.pendingCells[index];
					Action2 panel;
					if (item == null) {
						String hint = index == 0
								? LocalizedStrings.emptySlot1
								: index == 1 ? LocalizedStrings.emptySlot2 : LocalizedStrings.emptySlot3;
						// The hint panel opens 32 pixels to the right of the tapped slot.
						panel = Renderer.createTextPanel(slot.x + 32, slot.y, 100, hint, this);
					} else {
						panel = Renderer.createGridItemPanel(widget, this, item);
					}

					this.activeMenu = panel;
					break;
				case 2001 :
					this.submitMerge(false);
			}
		}

	}

	public final void selectSlot(ListWidget slot, int index) {
		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i].selectedIndex = -1;
		}

		slot.selectedIndex = index;
	}

	public final void onUpdate() {
		try {
			super.onUpdate();
			if (this.gameState.mode == 0) {
				for (int i = 0; i < this.slots.length; ++i) {
					this.slots[i].update();
				}
			} else {
				// Outside mode 0 the slots are not updated, and the cells are refreshed instead.
				this.refreshCells();
			}

			if (this.overlay != null) {
				this.overlay.updateSpawns();
				// The overlay is dropped once it reports it has expired, which stops both its
				// update and its drawing.
				if (this.overlay.isExpired()) {
					this.overlay = null;
				}
			}

			// The counter stops at 0.
			if (this.cooldownTicks > 0) {
				this.cooldownTicks--;
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}

	}

	public final void drawContent(Canvas2 canvas) {
		SlotButton[] slots = this.slots;

		try {
			// Without tabs, a plain titled frame replaces the parent's drawing.
			if (this.getTabCount() <= 0) {
				this.drawFrame(canvas, this.x, this.y, this.width, this.height, LocalizedStrings.mergeFrameTitle, (byte) 2, false);
			} else {
				super.drawContent(canvas);
			}

			// Outside mode 0 only the frame is drawn.
			if (this.gameState.mode != 0) {
				return;
			}

			TextRenderer font = TextRenderer.smallFont;
			TextRenderer.drawFontText(font, canvas, LocalizedStrings.missingItems, 4 + this.getInnerWidth() / 2, 40, 2, -10831436, -16777216);
			SlotButton first = slots[0];
			Renderer.drawItem(canvas, first.x, first.y, this.pendingCells[0], first.selectedIndex >= 0, -1, LocalizedStrings.mergeLabel);
			SlotButton second = slots[1];
			Renderer.drawItem(canvas, second.x, second.y, this.pendingCells[1], second.selectedIndex >= 0, -1, LocalizedStrings.mergeLabel);
			SlotButton third = slots[2];
			Renderer.drawItem(canvas, third.x, third.y, this.pendingCells[2], third.selectedIndex >= 0, -1, LocalizedStrings.dropSource);
			// dataVersion / 3 % 3 cycles through 0 to 2, changing every 3 counts, so the frame is
			// 142, 141 or 140. A dataVersion of 7 gives 2 and frame 140.
			IconRenderer.drawIcon(canvas, 95, 0, 142 - GameConfig2.getInstance().dataVersion / 3 % 3, 54, 20);
			if (this.pendingCells[0] != null) {
				TextRenderer.drawFontText(font, canvas, "(" + this.pendingCells[0].formatStage() + ")", 108, 89, 33, -1, -16777216);
			}

			if (this.pendingCells[1] != null) {
				TextRenderer.drawFontText(font, canvas, "(" + this.pendingCells[1].formatStage() + ")", 188, 89, 33, -1, -16777216);
			}

			// the hint blinks while the cooldown runs and stays once it is over
			if (this.pendingSubmit && (this.cooldownTicks > 0 && GameConfig2.getInstance().dataVersion % 12 > 6 || this.cooldownTicks == 0)) {
				String hint = LocalizedStrings.hintText;
				String title = LocalizedStrings.mergeTitle.toLowerCase();
				Random random = AppUtils.random;
				TextRenderer.drawAndMeasure(font, canvas, hint.replaceAll("#", title), this.width / 2, 137, 2, -2560, -16777216);
			}

			SpawnerEntity overlay = this.overlay;
			if (overlay != null) {
				SlotButton middle = slots[1];
				int size = middle.rowHeight;
				// The overlay is centered on the middle slot by adding half its rowHeight to both
				// coordinates.
				overlay.drawChildren(canvas, middle.x + size / 2, middle.y + size / 2);
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}

	}
}
