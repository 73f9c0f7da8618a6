/*
 * Screen with two item slots. Slot 0 shows pendingCells[0]. Slot 1 shows selectedItem, which
 * onUpdate derives as a copy of the pending item with its duration extended by one week. In mode
 * 0, message types 300 and 2001 call requestPurchase, which sends a packet built from the pending
 * item unless the screen is locked or no item has been derived. Slot messages 1001 and 1002 open
 * grid item panels. The locked flag and the cooldown counter decide the cooldown text that
 * drawContent shows.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class StatusScreen extends BaseScreen2 {

	public SpawnerEntity popup;
	
	public Item selectedItem;
	public final SlotButton[] slots;
	public boolean locked;
	public int cooldown = 0;
	
	public StatusScreen(GameClient conn) {
		super(conn, new String[]{UiStrings.statusTitle, UiStrings.slotsTitle});
		// Index 0 is the only cell. Slot 0 draws it and requestPurchase reads it.
		this.pendingCells = new Item[1];
		
		//Slots:
		this.slots = new SlotButton[2];
		this.slots[0] = new SlotButton((byte)1, 14, 49, 30, 30, 30, 1, 1);
		this.slots[1] = new SlotButton((byte)1, 104, 49, 30, 30, 30, 1, 1);
		
		//Buy Button:
		Button2 btn = this.addOption(this.width - 70, this.height - 33, 300, -8, UiStrings.buyLabel, this);
		
		this.addWidget(btn, 0);
	}

	@Override
	public final Vector getFrames() {
		Vector list = super.getFrames();
		
		// Slot messages get types 1001 and 1002 (1001 + i), the types handled in
		// applyAnimationFrame, and only in mode 0.
		if (GameClient.mode == 0) {
			for(int i = 0; i < slots.length; i++) {
				list.addElement(slots[i].createMessage(1001 + i, this));
			}
		}
		
		return list;
	}

	@Override
	public final void applyCells(Item[] array) {
		for(int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				array[i].getClass();
			}
		}
	}
	
	@Override
	public final void onStateChanged(int newState) {
		super.onStateChanged(newState);	
		// Clearing the lock also drops the derived item, so the next onUpdate rebuilds it from
		// pendingCells[0].
		if (this.locked) {
			this.locked = false;
			this.selectedItem = null;
		}
	}

	@Override
	public final void onEvent(int notificationId, Object itemList, Event2 grid) {
		try {
			super.onEvent(notificationId, itemList, grid);
			
			// Notification 200 drops the derived item. onUpdate re-derives it while
			// pendingCells[0] is set.
			if (notificationId == 200) {
				this.selectedItem = null;

			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}
	
	@Override
	public final void applyAnimationFrame(Message2 b, int x, int y) {
		// When GameClient.mode equals the tab count and the type is 0, the screen resets before
		// the base handling.
		if(GameClient.mode == this.getTabCount() && b.type == 0) {
			this.onReset();
		}
		super.applyAnimationFrame(b, x, y);
		
		if(GameClient.mode == 0) {
			if (b.type == 300 || b.type == 2001) {
				requestPurchase();
			} else if (b.type == 1001) {
				mode = 1;
				int index = b.source.selectedIndex;
				// Every slot is deselected and then only the touched one is restored, so at most
				// one slot draws as selected.
				for(int i = 0; i < slots.length; i++) {
					slots[i].selectedIndex = -1;
				}
				b.source.selectedIndex = index;
				
				activeMenu = Renderer.createGridItemPanel(b, this, this.pendingCells[0]);
				// The panel is still created for an empty pending cell, but the state moves to 2
				// and a message is shown.
				if (this.pendingCells[0] == null) {
					this.onStateChanged(2);
					GameConfig2.getInstance().screen.showMessage(-1, UiStrings.titleText);
					return;
				}
			} else if (b.type == 1002) {
				mode = 10;
				int index = b.source.selectedIndex;
				for(int i = 0; i < slots.length; i++) {
					slots[i].selectedIndex = -1;
				}
				b.source.selectedIndex = index;
				activeMenu = Renderer.createGridItemPanel(b, this, selectedItem);
			}
		}
	}

	public final void requestPurchase() {
	
		try {
			if (locked) {
				// Each update counts this down, and drawContent blinks the cooldown text while it
				// is above 0.
				cooldown = 50;  // => to show the popup info message
				return ;
			}

			if (this.selectedItem == null) {
				GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.titleText);
				return ;
			}
					
			// Packet -40 carries the pending item's capacity as a header int, then its nextId as a
			// var-int, in that order.
			Packet p2 = Packet.createTypeA((byte)-40);
			p2.writeHeaderInt(this.pendingCells[0].capacity);
			p2.writeVarInt(this.pendingCells[0].nextId);
			p2.send();
		} catch (Exception ex) {
			Random random = AppUtils.random;
		}
	}
	
	@Override
	public final void onUpdate() {
		super.onUpdate();
		
		if (GameClient.mode == 0) {
			Item b = this.pendingCells[0]; 
			
			if (b != null) {
				if (this.selectedItem == null) {
					// The item is derived only once per null selectedItem. An expired copy
					// restarts at server time, and then one week (604,800,000 ms, which fits in an
					// int) is added. For example, an expired item ends at now + 604,800,000.
					this.selectedItem = b.copy();
					if (this.selectedItem.isExpired()) {
						this.selectedItem.durationMs = AppUtils.serverTimeMillis();
					}
					this.selectedItem.durationMs += (7 * 24 * 60 * 60 * 1000);
				}
			} else if (!this.locked) {
				this.selectedItem = null;
			}
			
			for(int i = 0; i < slots.length; i++) {
				slots[i].update();
			}
		} else {
			// Modes other than 0 refresh the cells instead of deriving an item.
			this.refreshCells();
		}
		if (this.popup != null) {
			this.popup.updateSpawns();
			
			if (this.popup.isExpired()) {
				this.popup = null;
			}
		}
		
		if (cooldown > 0) {
			this.cooldown--;
		}
	}
	
	@Override
	public final void drawContent(Canvas2 canvas) {
		if (this.getTabCount() > 0) {
			super.drawContent(canvas);
		} else {
			drawFrame(canvas, x, y, width, height, UiStrings.bagLabel,(byte)2, false);
		}
		if (GameClient.mode == 0) {
			TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.titleText, 14, 40, 0, -10831436, 0xFF000000);

			if (this.locked) {
				// && binds tighter than ||, so the text stays on while cooldown is 0. During a
				// cooldown it shows only when dataVersion % 12 is 7 to 11, which makes it blink.
				if (this.cooldown > 0 && (GameConfig2.getInstance().dataVersion % 12) > 6 || this.cooldown == 0) {
					short w = this.slots[0].x;
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.cooldownText, w, slots[0].y + (50), 0, -2560, 0xFF000000);
				}
			} else if (this.selectedItem != null) {
				// The price line depends on cardType: 14 uses priceText with 10, 0 uses countText
				// with 20000, and 2 uses countText with 10000. Any other type gets no price line
				// but still gets statusText.
				if (selectedItem.getDefinition().cardType == 14) {
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.priceText.replaceAll("#", AppUtils.formatIntThousands(10)), slots[0].x, slots[0].y + (50 + 10), 0, -30976, 0xFF000000);
				} else if (selectedItem.getDefinition().cardType == 0) {
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.countText.replaceAll("#", AppUtils.formatIntThousands(20000)), slots[0].x, slots[0].y + (50 + 10), 0, -30976, 0xFF000000);
				} else if (selectedItem.getDefinition().cardType == 2) {
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.countText.replaceAll("#", AppUtils.formatIntThousands(10000)), slots[0].x, slots[0].y + (50 + 10), 0, -30976, 0xFF000000);
				}
				TextRenderer.drawFontText(TextRenderer.smallFont, canvas, UiStrings.statusText, slots[0].x, slots[0].y + (50 + 25), 0, -1, 0xFF000000);
			}
			
			IconRenderer.drawIcon(canvas, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 65), 54, 20);

			// A slot is drawn highlighted when its selectedIndex is at least 0.
			Renderer.drawItem(canvas, this.slots[0].x, this.slots[0].y, pendingCells[0], this.slots[0].selectedIndex >= 0, -1, UiStrings.firstItemLabel);
			Renderer.drawItem(canvas, this.slots[1].x, this.slots[1].y, this.selectedItem, this.slots[1].selectedIndex >= 0, -1, UiStrings.secondItemLabel);
			
			if (this.popup != null) {
				// The popup is centred on slot 1, using half the slot's height for both axes.
				this.popup.drawChildren(canvas, slots[1].x + slots[1].height / 2, slots[1].y + slots[1].height / 2);
			}
		}
	}
}
