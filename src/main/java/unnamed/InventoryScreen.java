/*
 * A 16-slot item screen: while tab 0 is current it draws a grid of slots, opens a panel for the
 * selected slot, and sends the filled slots in a packet when the return button is pressed. On
 * reset, each item held in a slot goes back into the active creature's inventory. The same reset
 * runs when the current tab index equals getTabCount() and button 0 is pressed. The variant, 78 or
 * 106, picks the packet type and the summary text drawn under the grid.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class InventoryScreen extends BaseScreen2 {

	public final byte variant;
	public final Item[] slots = new Item[16];
	public final SlotButton scrollPanel;

	public InventoryScreen(BaseScreen prev, String[] items, byte variant) {
		super(prev, items);
		this.variant = variant;
        // The return button sits 35 px left of centre and 33 px above the bottom; its id 5002 is
        // what applyAnimationFrame matches to build and send the packet.
        final int x = width/2-35;
        final int y = height-33;
        final ButtonGroup b = addOption(x, y, 5002, -8, UiStrings.returnLabel, this);
		addWidget(b, 0);
		scrollPanel = new SlotButton((byte)1, 7, 32, 128, 128, 32, AppUtils.ceilDiv(16, 4), 4);
	}

	@Override
	public final void onReset() {
		super.onReset();
		// Each filled slot writes its item back into the creature's area chosen by capacity, at
		// position nextId, and is then cleared, so a second reset moves nothing.
		for(int i = 0; i < slots.length; ++i) {
			if(slots[i] != null) {
				Creature self = Creature.getActiveCreature();
				Item[] inventory = self.getAreaByType(slots[i].capacity);
				inventory[slots[i].nextId] = slots[i];
				slots[i] = null;
			}
		}
	}

	@Override
	public final Vector getFrames() {
		Vector buttons = super.getFrames();
		// The grid's hit area, id 5001, is offered only on tab 0, which is also the only tab where
		// it is drawn and its clicks are handled.
		if(GameClient.current == 0) {
			buttons.addElement(scrollPanel.createMessage(5001, this));
		}
		return buttons;
	}

	@Override
	public final void applyCells(Item[] items) {
		for(int i = 0; i < items.length; ++i) {
			if(items[i] != null) {
				if(variant == 78) {
					int id = items[i].capacity;
				}
				if(variant == 106) {
					int id = items[i].capacity;
				}
			}
		}
	}

	@Override
	public final void applyAnimationFrame(Message2 button, int x, int y) {
		// This reset runs before super handles the click, so the slots are emptied and the items
		// restored first.
		if(GameClient.current == getTabCount() && button.type == 0) {
			onReset();
		}
		super.applyAnimationFrame(button, x, y);
		// Slot clicks and the send button are handled only on tab 0.
		if(GameClient.current != 0) {
			return;
		}
		int buttonId = button.type;
		Item[] slots = InventoryScreen.this.slots;
		if (buttonId== 5001) {
			try {
				// Any exception while opening the panel is dropped, and activeMenu keeps its
				// previous value.
				activeMenu = Renderer.createGridItemPanel(button, this, slots[button.source.selectedIndex]);
			} catch(Exception ex) {
			}
		}else if(buttonId == 5002) {
			try {
				Packet p;
				if(variant == 78) {
					p = new Packet((byte)-20);
				}
				else if(variant == 106) {
					p = new Packet((byte)-34);
				}
				else {
					p = null;
				}
				// The count goes first and must equal the number of capacity/nextId pairs that
				// follow, so both loops skip the same null slots; e.g. slots 0 and 5 filled give
				// 2, then two pairs.
				int selectedCount = 0;
				for(int i = 0; i < slots.length; ++i) {
					if(slots[i] != null) {
						++selectedCount;
					}
				}
				p.writeHeaderInt(selectedCount);
				for(int i = 0; i < slots.length; ++i) {
					if(slots[i] != null) {
						p.writeHeaderInt(slots[i].capacity);
						p.writeVarInt(slots[i].nextId);
					}
				}
				p.send();
			} catch(Exception ex) {
				Random random = AppUtils.random;
			}
		}
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();
		if(GameClient.current == 0) {
			scrollPanel.refresh();
		}
		else {
			// Tabs other than 0 refresh their cells instead of the slot panel.
			refreshCells();
		}
	}

	@Override
	public final void drawContent(Canvas2 g) {
		super.drawContent(g);
		if(GameClient.current != 0) {
			return;
		}
		drawGridFrame(g, scrollPanel);
        int index ;
		// Only visible rows are drawn; index = row * columns + col, e.g. row 2, col 3 with 4
		// columns is slot 11, so rowCount * columns must stay within 16.
		for(int row = 0 ; row < scrollPanel.rowCount; ++row) {
			for(int col = 0; col < scrollPanel.columns; ++col) {
				if(scrollPanel.isRowVisible(row)) {
					int cellSize = scrollPanel.rowHeight;
					index = row * scrollPanel.columns + col;
					Renderer.drawItemSimple(g, col * cellSize, row * cellSize, slots[index], index == scrollPanel.selectedIndex);
				}
			}
		}
		drawWindowBackground(g);
		// resetOrigin uses the screen's x field; the local x declared next shadows it with the
		// panel's x for the text below.
		resetOrigin(g, x+4, y+29);
		int x = scrollPanel.x;
		int coinCount = 0;
		int goldCount = 0;
		int popularityCount = 0;
		int jewelCount = 0;
		Action[] reqs;
		TextRenderer font;
		if(variant == 78) {
			// Each item adds 400 to a total at most once, the break stopping repeats; e.g. three
			// items that each have a requirement whose first value is 165 give coinCount 1200.
			for(int i = 0; i < slots.length; ++i) {
				if(slots[i] != null) {
					reqs = slots[i].getRequirements();
					if(reqs != null) {
						for(int j = 0; j < reqs.length; ++j) {
							if(reqs[j].values[0] == 165) {
								coinCount += 400;
								break;
							}
						}
					}
					reqs = slots[i].getRequirements();
					if(reqs != null) {
						for(int j = 0; j < reqs.length; ++j) {
							if(reqs[j].values[0] == 159) {
								goldCount += 400;
								break;
							}
						}
					}
					reqs = slots[i].getRequirements();
					if(reqs != null) {
						for(int j = 0; j < reqs.length; ++j) {
							if(reqs[j].values[0] == 163) {
								popularityCount += 400;
								break;
							}
						}
					}
					reqs = slots[i].getRequirements();
					if(reqs != null) {
						for(int j = 0; j < reqs.length; ++j) {
							if(reqs[j].values[0] == 164) {
								jewelCount += 400;
								break;
							}
						}
					}
				}
			}
			// The title sits at y 11, and each non-zero total is drawn 15 px below the last line
			// drawn, so zero totals leave no gaps; e.g. only gold and jewel give lines at 26 and
			// 41.
			int cy = 11;
			font = TextRenderer.smallFont;
			TextRenderer.drawFontText(font, g, UiStrings.titleLabel, x+10, 11, 0, -1, -16777216);
			if(coinCount > 0) {
				TextRenderer.drawFontText(font, g, "- "+AppUtils.formatIntThousands(coinCount)+" "+GameConfig2.getInstance().weaponDefs[353].name+" "+UiStrings.unitLabel, x+10, cy+15, 0, -1, -16777216);
				cy += 15;
			}
			if(goldCount > 0) {
				TextRenderer.drawFontText(font, g, "- "+AppUtils.formatIntThousands(goldCount)+" "+GameConfig2.getInstance().weaponDefs[565].name+" "+UiStrings.unitLabel, x+10, cy+15, 0, -1, -16777216);
				cy += 15;
			}
			if(popularityCount > 0) {
				TextRenderer.drawFontText(font, g, "- "+AppUtils.formatIntThousands(popularityCount)+" "+GameConfig2.getInstance().weaponDefs[563].name+" "+UiStrings.unitLabel, x+10, cy+15, 0, -1, -16777216);
				cy += 15;
			}
			if(jewelCount > 0) {
				TextRenderer.drawFontText(font, g, "- "+AppUtils.formatIntThousands(jewelCount)+" "+GameConfig2.getInstance().weaponDefs[567].name+" "+UiStrings.unitLabel, x+10, cy+15, 0, -1, -16777216);
			}
		}
		else if(variant == 106) {
			for(int i = 0; i < slots.length; ++i) {
				Item item = slots[i];
			}
			// Variant 106 shows only the empty label, whatever the slots hold.
			TextRenderer font2 = TextRenderer.smallFont;
			TextRenderer.drawFontText(font2, g, UiStrings.emptyLabel, x+10, 11, 0, -1, -16777216);
		}
	}
}
