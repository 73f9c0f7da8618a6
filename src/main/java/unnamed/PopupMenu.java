/*
 * Builds and runs a small popup for an item, either drawing its own buttons or handing everything
 * to the parent handler. The constructor looks for a use, equip or drop button. If none qualifies,
 * the menu is delegated. Otherwise it sizes itself from the item's duration, requirements and
 * label width, clamps itself to the owner and the screen, and builds its buttons and slots. The
 * static previousItem and previousOpenTime are shared by all instances, so opening the same item
 * again within a second fires the action at once and marks the menu as a repeat, which drawContent
 * then removes. getFrames, applyAnimationFrame, onUpdate and drawContent each branch on delegated.
 */
package unnamed;

import java.util.Vector;

public final class PopupMenu extends Action2 {
	/**
	 * Slot 0 carries id 100, which applyAnimationFrame treats as close; slot 1 is the primary
	 * action, slot 2 carries 101, which switches to delegated mode, and slot 3 is an optional
	 * secondary action.
	 */
	public final Button2[] buttons = new Button2[5];
	public static long previousOpenTime;
	public int menuWidth = 157;
	public int menuHeight = 50;
	public boolean isRepeat;
	public int menuX;
	public int menuY;
	/**
	 * Replaced in the constructor by Action2.createSlots; getFrames walks it by its own length and
	 * pairs each entry with the same-index button.
	 */
	public ListWidget[] renderers = new ListWidget[3];
	/**
	 * When true, frames, messages, updates and drawing all pass straight to parent.
	 */
	public boolean delegated;
	public final ItemActionHandler parent;
	public static Item previousItem;
	/**
	 * Set by every constructor; drawContent draws nothing until 100 ms after it.
	 */
	public static long openTimeMillis;

	public PopupMenu(final int x, final int y, final ItemActionHandler item) {
		this.parent = item;
		// Links the handler back to this menu.
		item.linkedItem = this;
		this.setSize(item.width, item.height);
		this.owner = item.owner;
		this.menuX = x;
		this.menuY = y;
		Button2 primaryButton = null;
		for (int i = 0; i < item.buttons.length; ++i) {
			// A use button always qualifies; equip and drop qualify only when the handler has more
			// than two buttons or the owner is a GameBoardScreen.
			if (item.buttons[i].label.equals(Strings.useLabel) || (item.buttons[i].label.equals(Strings.equipLabel) && (item.buttons.length > 2 || this.owner instanceof GameBoardScreen)) || (item.buttons[i].label.equals(Strings.dropLabel) && (item.buttons.length > 2 || this.owner instanceof GameBoardScreen))) {
				primaryButton = item.buttons[i];
				break;
			}
		}
		PopupMenu.openTimeMillis = System.currentTimeMillis();
		if (primaryButton == null) {
			this.delegated = true;
			// Opening the same item again within a second triggers its action directly
			if (item.item.equals(PopupMenu.previousItem) && PopupMenu.openTimeMillis - PopupMenu.previousOpenTime < 1000L) {
				this.isRepeat = true;
				this.owner.activeMenu = null;
				Button2 actionButton = null;
				for (int i = 0; i < item.buttons.length; ++i) {
					if (item.buttons[i].label.equals(Strings.useLabel) || item.buttons[i].label.equals(Strings.equipLabel) || item.buttons[i].label.equals(Strings.dropLabel)) {
						actionButton = item.buttons[i];
						break;
					}
				}
				if (actionButton != null) {
					// Sends the action button's id through the first button image as if it were
					// clicked.
					this.applyAnimationFrame(item.buttonImages[0].createMessage(actionButton.id, this), 0, 0);
				}
				// Returning here leaves previousItem and previousOpenTime unchanged, so the
				// one-second window stays measured from the earlier open.
				return;
			}
		}
		else {
			// Any duration other than -1 adds a 15-pixel row.
			if (item.item.durationMs != -1L) {
				this.menuHeight += 15;
			}
			// A requirement list on an item outside the catalog widens the menu by 20 and adds an
			// 18-pixel row.
			if (!item.item.isInCatalog() && item.item.requirementList.length() > 0) {
				this.menuWidth += 20;
				this.menuHeight += 18;
			}
			final ComponentContainer2 currentPanel = GameClient.current().activeScreen;
			// On these three screens, each requirement whose first value is 298 adds a 16-pixel
			// row; drawContent counts the same rows.
			if (currentPanel instanceof Forester || currentPanel instanceof BuildQueuePanel || currentPanel instanceof Engineer) {
				final Action[] requirements = item.item.getRequirements();
				if (requirements != null) {
					for (int j = 0; j < requirements.length; ++j) {
						if (requirements[j].values[0] == 298) {
							this.menuHeight += 16;
						}
					}
				}
			}
			// Label width plus 32 pixels; e.g. a 140-pixel label gives 172, which replaces the
			// default 157.
			final int measureWidth = TextRenderer.measureWidth(TextRenderer.largeFont, item.item.getDefinition().name + " (+" + (int)item.item.stage + ")") + 32;
			if (this.menuWidth < measureWidth) {
				this.menuWidth = measureWidth;
			}
			// Shifts left in 32-pixel steps until the right edge fits; e.g. x 300, width 157,
			// owner width 400 gives 268, then 236.
			while (this.menuX + this.menuWidth > this.owner.width) {
				this.menuX -= 32;
			}
			// screenMode serves as the screen height here; e.g. height 480, menu height 50 and y
			// 450 gives y 422, keeping an 8-pixel margin.
			if (this.menuY + this.menuHeight + 8 > GameConfig2.getInstance().screenMode) {
				this.menuY = GameConfig2.getInstance().screenMode - this.menuHeight - 8;
			}
			this.buttons[0] = new Button2(this.menuWidth - 17, 3, 100, 52, "", this.owner);
			final String text = primaryButton.label;
			final ComponentContainer2 owner = this.owner;
			// The action buttons share a row 27 pixels above the bottom, at x 8, 58 and 108.
			this.buttons[1] = new Button2(8, this.menuHeight - 27, primaryButton.id, 15, text, owner);
			this.buttons[2] = new Button2(58, this.menuHeight - 27, 101, 15, Strings.moreLabel, this.owner);
			Button2 secondaryButton = null;
			for (int k = 0; k < item.buttons.length; ++k) {
				// A default or sell button is preferred, with inspect as the fallback.
				if (item.buttons[k].label.equals(Strings.defaultLabel) || item.buttons[k].label.equals(Strings.sellLabel)) {
					secondaryButton = item.buttons[k];
					break;
				}
			}
			if (secondaryButton == null) {
				for (int l = 0; l < item.buttons.length; ++l) {
					if (item.buttons[l].label.equals(Strings.inspectLabel)) {
						secondaryButton = item.buttons[l];
						break;
					}
				}
			}
			if (secondaryButton != null) {
				this.buttons[3] = new Button2(108, this.menuHeight - 27, secondaryButton.id, 15, secondaryButton.label, this.owner);
			}
			// Starts at 1 so the close button keeps its own size.
			for (int n = 1; n < this.buttons.length; ++n) {
				if (this.buttons[n] != null) {
					this.buttons[n].setSize(45, 20);
				}
			}
			this.renderers = Action2.createSlots(this.buttons);
			// A repeat fires the primary button's id through renderer slot 2.
			if (item.item.equals(PopupMenu.previousItem) && PopupMenu.openTimeMillis - PopupMenu.previousOpenTime < 1000L) {
				this.isRepeat = true;
				this.owner.activeMenu = null;
				this.applyAnimationFrame(this.renderers[2].createMessage(this.buttons[1].id, this), 0, 0);
				return;
			}
		}
		// Reached only by menus that are not repeats, so the next open is compared with this one.
		PopupMenu.previousItem = item.item;
		PopupMenu.previousOpenTime = PopupMenu.openTimeMillis;
	}
	
	@Override
	public final Vector getFrames() {
		final Vector vector = new Vector();
		if (this.delegated) {
			return this.parent.getFrames();
		}
		// One frame per non-null button, built from that button's id.
		for (int i = 0; i < this.renderers.length; ++i) {
			if (this.buttons[i] != null) {
				vector.addElement(this.renderers[i].createMessage(this.buttons[i].id, this));
			}
		}
		// Code 1011 marks the menu background; applyAnimationFrame ignores it so clicks there keep the
		// menu open.
		vector.addElement(new Message2(1011, 0, 0, this.menuWidth, this.menuHeight, null, this));
		return vector;
	}
	
	/**
	 * Places the soundManager pointer on the menu and sets hovering.
	 */
	public final void moveCursor(final int n, final int n2) {
		if (!this.delegated) {
			// Card types 35, 36 and 32 put the pointer 65 pixels down; the others put it 35 pixels
			// down.
			if (this.parent.item.getDefinition().cardType == 35 || this.parent.item.getDefinition().cardType == 36 || this.parent.item.getDefinition().cardType == 32) {
				GameConfig2.getInstance().soundManager.moveTo(n + 28, n2 + 65);
			}
			else {
				GameConfig2.getInstance().soundManager.moveTo(n + 28, n2 + 35);
			}
		}
		else {
			// A delegated menu puts the pointer 35 pixels left of and 12 pixels above the
			// bottom-right corner.
			GameConfig2.getInstance().soundManager.moveTo(this.owner.x + this.x + this.width - 35, this.owner.y + this.y + this.height - 12);
		}
		GameConfig2.getInstance().soundManager.hovering = true;
	}
	
	@Override
	public final void applyAnimationFrame(final Message2 message2, final int n, final int n2) {
		if (this.delegated) {
			this.parent.applyAnimationFrame(message2, n, n2);
			return;
		}
		// 1011 is ignored, 101 switches to delegated so the parent takes over, 100 only closes,
		// and every other type closes the menu and forwards to parent.
		switch (message2.type) {
			case 1011: {
				break;
			}
			default: {
				this.owner.removeComponent(this);
				this.parent.applyAnimationFrame(message2, n, n2);
				break;
			}
			case 101: {
				this.delegated = true;
				break;
			}
			case 100: {
				this.owner.removeComponent(this);
				break;
			}
		}
	}
	
	@Override
	public final void onUpdate() {
		if (this.delegated) {
			// A delegated menu follows the parent's position.
			this.setPosition(this.parent.x, this.parent.y);
			this.parent.onUpdate();
		}
		else {
			this.setPosition(this.menuX, this.menuY);
			this.updateSlots(this.buttons, this.renderers);
		}
		// Pointer placement runs only while the feature is locked and this is the owner's active
		// menu; actionCount2 selects which item count, owner type and item id must match.
		if (!GameConfig2.getInstance().isFeatureUnlocked() && this.owner.activeMenu.equals(this)) {
			final ValueHolder currentEntry = GameClient.current().getCurrentEntry();
			int x = this.owner.x + this.x;
			// Adds half of the platform margin to x.
			x += GameMain.getInstance().getMarginForPlatform() / 2;
			int y = this.owner.y + this.y;
			switch (GameClient.current().actionCount2) {
				default: {
					return;
				}
				case 0: {
					// Moves only when itemCount is 0 with item 168, or itemCount is 2 with item
					// 724.
					if ((GameClient.current().itemCount != 0 || this.parent.item.itemId != 168) && (GameClient.current().itemCount != 2 || this.parent.item.itemId != 724)) {
						return;
					}
					this.moveCursor(x, y);
					return;
				}
				case 1: {
					if (!(this.owner instanceof GameMessageHandler) || (GameClient.current().itemCount != 1 && GameClient.current().itemCount != 2)) {
						return;
					}
					// Ids 771 to 790 are inclusive.
					if (this.parent.item.itemId == 824 || (this.parent.item.itemId >= 771 && this.parent.item.itemId <= 790) || this.parent.item.isTroopBuilding()) {
						this.moveCursor(x, y);
						return;
					}
					return;
				}
				case 2: {
					if (!(this.owner instanceof Miner) || GameClient.current().itemCount != 1 || this.parent.item.itemId != 194) {
						return;
					}
					this.moveCursor(x, y);
					return;
				}
				case 3: {
					if (!(this.owner instanceof Miner) || GameClient.current().itemCount != 1 || this.parent.item.itemId != 379) {
						return;
					}
					this.moveCursor(x, y);
					return;
				}
				case 5: {
					if (GameClient.current().itemCount != 1 || !(this.owner instanceof BattleView)) {
						return;
					}
					if (!this.parent.item.isInCatalog()) {
						// Items outside the catalog raise the pointer by 8 pixels.
						y -= 8;
					}
					else {
						this.parent.item.getRequirements();
					}
					this.moveCursor(x, y);
					GameConfig2.getInstance().soundManager.hovering = true;
					return;
				}
				case 6: {
					if (GameClient.current().itemCount < 0) {
						return;
					}
					// The creature check compares the active creature's x and y with the entry's
					// level and maxCount; a match falls through to the shared move at x-35, y-12.
					if (this.parent.item.itemId != 380 || currentEntry == null || Creature.getActiveCreature().x != currentEntry.level || Creature.getActiveCreature().y != currentEntry.maxCount) {
						return;
					}
					break;
				}
				case 8: {
					if (GameClient.current().itemCount >= 0 && this.parent.item.itemId == 381 && currentEntry != null && Creature.getActiveCreature().x == currentEntry.level && Creature.getActiveCreature().y == currentEntry.maxCount) {
						break;
					}
					// Fallback for step 8: itemCount 7 with an item whose id equals the active
					// tile's id.
					final Item activeTile = Creature.getActiveCreature().findActiveTile();
					if (GameClient.current().itemCount != 7 || activeTile == null || this.parent.item.itemId != activeTile.itemId) {
						return;
					}
					break;
				}
				case 9: {
					if (GameClient.current().itemCount != 10 || !(this.owner instanceof BattleView)) {
						return;
					}
					final BattleView battleView = (BattleView)this.owner;
					// Card types other than 1 and 21 set hovering without moving the pointer;
					// otherwise a selected item shifts x by 35, a hero item by 105 (or 70 if
					// instant), and any other item by 70 (or 35 if instant).
					if (battleView.gameMode.value == battleView.getTabCount()) {
						if (this.parent.item.getDefinition().cardType != 1 && this.parent.item.getDefinition().cardType != 21) {
							GameConfig2.getInstance().soundManager.hovering = true;
							return;
						}
						if (GameClient.current().selectedIndex != this.parent.item.itemId) {
							if (this.parent.item.isHeroItem()) {
								if (!this.parent.item.isInstant) {
									x -= 105;
								}
								else {
									x -= 70;
								}
							}
							else {
								if (this.parent.item.isInstant) {
									x -= 35;
								}
								else {
									x -= 70;
								}
							}
						}
						else {
							x -= 35;
						}
					}
					else {
						// When gameMode does not equal the tab count, x always shifts by 35.
						x -= 35;
					}
					GameConfig2.getInstance().soundManager.moveTo(x, y - 12);
					GameConfig2.getInstance().soundManager.hovering = true;
					return;
				}
				case 10: {
					if (GameClient.current().itemCount == 5 && this.owner instanceof Miner) {
						GameConfig2.getInstance().soundManager.moveTo(x - 70, y - 12);
						GameConfig2.getInstance().soundManager.hovering = true;
						return;
					}
					return;
				}
			}
			// Shared destination for the cases that break out of the switch.
			GameConfig2.getInstance().soundManager.moveTo(x - 35, y - 12);
			GameConfig2.getInstance().soundManager.hovering = true;
			return;
		}
	}
	
	@Override
	public final void drawContent(final Canvas2 canvas) {
		// A repeat menu removes itself on its first draw and clears the owner's active menu.
		if (this.isRepeat) {
			this.owner.removeComponent(this);
			this.owner.activeMenu = null;
			return;
		}
		if (System.currentTimeMillis() - PopupMenu.openTimeMillis < 100L) {
			return;
		}
		// Captures the translation before the frame is drawn and passes it to drawSlots.
		final int width = canvas.translateX;
		final int height = canvas.translateY;
		if (this.delegated) {
			this.parent.drawContent(canvas);
		}
		else {
			this.drawFrameVariant(canvas, 0, 0, this.menuWidth, this.menuHeight, 61, 22, 23, 1);
			this.parent.drawItemLabel(canvas, 8, 10);
			int n = 0;
			boolean b = false;
			// Counts the same extra rows the constructor added height for; b records whether any
			// 298 row exists.
			if (!this.parent.item.isInCatalog() && this.parent.item.requirementList.length() > 0) {
				++n;
			}
			if (this.parent.item.durationMs != -1L) {
				++n;
			}
			final ComponentContainer2 currentPanel = GameClient.current().activeScreen;
			if (currentPanel instanceof Forester || currentPanel instanceof BuildQueuePanel || currentPanel instanceof Engineer) {
				final Action[] requirements = this.parent.item.getRequirements();
				if (requirements != null) {
					for (int i = 0; i < requirements.length; ++i) {
						if (requirements[i].values[0] == 298) {
							++n;
							b = true;
						}
					}
				}
			}
			if (n > 0) {
				this.parent.drawEntries(canvas, n, b);
			}
			this.drawSlots(canvas, this.buttons, width, height);
		}
	}
}
