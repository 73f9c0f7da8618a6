/*
 * Shows a detail panel for one selected item and carries out the commands chosen on it.
 * buildCommandMenu stores the item and owner screen, picks the command buttons for that screen
 * type, and fills childWidgets with InfoText rows, partly through buildRows. drawContent paints
 * the label, stage markers and rows, and onUpdate advances the marker highlight and the guide
 * pointer. A button id or dialog result arrives in applyAnimationFrame as a Message2 type and is
 * dispatched to a method that moves the item between the active creature's arrays and the owner's
 * slot arrays, or sends a Packet. Most moves put the item in its target slot, return any previous
 * occupant through restoreItem, then clear the item's source cell at nextId. buttons and
 * buttonImages are set only in buildCommandMenu and handler only in buildRows or openPanel, so
 * these must run before getFrames, onUpdate or drawContent.
 */
package unnamed;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

// Handles the actions on a selected item: moving it between inventory, bench, table and backpack slots,
// sending use and drop requests, and building its child widgets.
public final class ItemActionHandler extends Action2 {
	/**
	 * Static hand-off for a requirement list. The next onUpdate that finds it non-null parses it
	 * through a fresh Item, appends its rows with highlighting on, and sets it back to null, so
	 * each value is shown only once.
	 */
	public static String defaultLabel;
	/**
	 * Stored from the index argument of buildCommandMenu. The move methods find the item's cell
	 * through item.nextId, not through this value.
	 */
	public int itemIndex;
	/**
	 * Built by Action2.createSlots from buttons, so entry i belongs to buttons[i]. getFrames pairs
	 * them by that index, and onUpdate and drawContent always pass the two arrays together.
	 */
	public ListWidget[] buttonImages;
	/**
	 * Entry 0 is the id-100 button, whose case in applyAnimationFrame only detaches the panel.
	 * Entries from 1 on are the command buttons, whose ids applyAnimationFrame dispatches.
	 */
	public Button2[] buttons;
	/**
	 * The item every action works on. Its nextId is its index in the array it came from, and its
	 * capacity chooses its home array through getAreaByType when it is returned.
	 */
	public Item item;
	/**
	 * Set by openPanel. From then on getFrames emits a frame for button 0 only, and onUpdate marks
	 * every button from index 1 as focused.
	 */
	public boolean childrenBuilt;
	/**
	 * InfoText rows in display order. buildCommandMenu and buildRows only append to it,
	 * drawEntries draws it, and its size fixes the row count of the handler list.
	 */
	public Vector childWidgets;
	/**
	 * Scrolling list for the rows. buildRows and openPanel recreate it with one more row than
	 * childWidgets holds, and drawEntries asks it which rows are visible.
	 */
	public ListWidget handler;
	/**
	 * The view button (id 137) created in addMenuOptions. It is kept here so buildCommandMenu can
	 * take it back out when the menu grows past six entries.
	 */
	public Button2 dropOption;
	/**
	 * Index of the stage marker that drawContent draws highlighted. onUpdate steps it forward and
	 * wraps it back to 0.
	 */
	public int highlightedSlot;
	/**
	 * Extra component that detachListeners removes from the owner together with this panel.
	 */
	public PopupMenu linkedItem;
	/**
	 * Sale record for the item. When it is set, the menu gets a Buy button (134), the price row
	 * shows its index, and drawContent draws its payload. Its timestamp is written into packets
	 * -68 and 98.
	 */
	public ItemRecord2 attachment;

	// Maps a level to its display colour (ARGB).
	public static int levelColor(int level) {
		// Thresholds are tested from the highest down, so each colour covers a band. 14 has its
		// own colour, 12 and 13 share one, and anything below 4, zero and negatives included, is
		// opaque white. For example, level 9 fails 15, 14, 12 and 10, passes >= 8, and returns
		// 0xfffe02a4.
		return level >= 15 ? 0xff80ff00 : level >= 14 ? 0xffd960fb : level >= 12 ? 0xff59a7fd : level >= 10 ? 0xffff1726 : level >= 8 ? 0xfffe02a4 : level >= 6 ? 0xffe2dc2b : level >= 4 ? 0xfffba12d : 0xffffffff;
	}

	/**
	 * A null argument is skipped, so callers can pass a slot that may be empty. A non-null item is
	 * written to index nextId of the active creature's array chosen by its capacity, overwriting
	 * that cell. An out-of-range nextId throws to the caller.
	 */
	public static void restoreItem(Item item) {
		if (item != null) {
			Creature creature = Creature.getActiveCreature();
			Item[] target = creature.getAreaByType(item.capacity);
			target[item.nextId] = item;
		}
	}

	// Puts an item back into its area of the active creature.

	public static String describeSlot(int type, int level) {
		try {
			switch (type) {
				case 0:
					return UiText.labels[3] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[4] + " (" + UiText.levelNames[level - 1] + ")";
				case 1:
					return UiText.firstLabel + " (" + UiText.levelNames[level - 1] + ") " + UiText.secondLabel + " (" + UiText.levelNames[level - 1] + ")";
				case 2:
					return UiText.labels[7] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[8] + " (" + UiText.levelNames[level - 1] + ")";
				case 3:
					return UiText.labels[0] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[4] + " (" + UiText.levelNames[level - 1] + ")";
				case 4:
					return UiText.labels[0] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[3] + " (" + UiText.levelNames[level - 1] + ")";
				case 5:
					return UiText.labels[6] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[9] + " (" + UiText.levelNames[level - 1] + ")";
				case 6:
					return UiText.labels[5] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[9] + " (" + UiText.levelNames[level - 1] + ")";
				case 7:
					return UiText.labels[2] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[8] + " (" + UiText.levelNames[level - 1] + ")";
				case 8:
					return UiText.labels[2] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[7] + " (" + UiText.levelNames[level - 1] + ")";
				case 9:
					return UiText.labels[6] + " (" + UiText.levelNames[level - 1] + "), " + UiText.labels[5] + " (" + UiText.levelNames[level - 1] + ")";
			}
		} catch (Exception exc) {
			Random random = AppUtils.random;
		}
		
		return "";
	}

	// Returns the text of two labels with their level names for the given type; empty for unknown types or levels.
	
	public final void useItem() {
		Item current = item;
		if (current.level > 1 && current.getDefinition().cardType != 24) {
			int itemId = current.itemId;
			// These item ids, the range 901 to 907, a name containing ignoreTag in any letter
			// case, and a name containing "1.000" all skip the prompt and fall through to the
			// confirm-or-send path below.
			if (itemId != 499 && itemId != 500 && itemId != 927 && itemId != 952 && itemId != 938 && itemId != 1047
					&& itemId != 1130 && (itemId < 901 || itemId > 907)
					&& !current.getDefinition().name.toLowerCase().contains(UiText.ignoreTag.toLowerCase())
					&& !current.getDefinition().name.contains("1.000")) {
				// The owner must be a BaseScreen7; its screenManager is the stack the prompt is
				// pushed on.
				BaseScreen screenManager = ((BaseScreen7) owner).screenManager;
				Item target = item;
				ButtonScreen prompt = new ButtonScreen();
				prompt.mode = 2;
				prompt.screenManager = screenManager;
				prompt.gameState = target;
				prompt.positionAt(190, 120);
				// The count field starts at "1" and is bounded from 1 up to the item's display
				// level. For example, a stack showing 40 allows any amount from 1 to 40.
				TextInputField spinner = prompt.addTextField(54, 43, 60, 2, "", prompt);
				prompt.counter = spinner;
				spinner.minValue = 1;
				spinner.setText("1");
				spinner.maxValue = target.getDisplayLevel();
				prompt.addChild(spinner);
				BaseWidget dialog = prompt;
				// Three option buttons with ids 1001 to 1003, placed 21 pixels apart at x 119, 140
				// and 161, beside the count field.
				dialog.addOption(119, 46, 1001, 58, "", prompt);
				dialog.addOption(140, 46, 1002, 57, "", prompt);
				dialog.addOption(161, 46, 1003, 59, "", prompt);
				// OK sends id 1004 and is moved 27 pixels left; cancel sends -7 and is moved 40
				// pixels right, so the two do not overlap.
				Button2 okButton = prompt.addRightButton(1004, UiText.okLabel);
				okButton.setIconIndex(-8);
				okButton.setPosition(okButton.x - 27, okButton.y);
				Button2 cancelButton = prompt.addRightButton(-7, UiText.cancelLabel);
				cancelButton.setIconIndex(-8);
				cancelButton.setPosition(cancelButton.x + 40, cancelButton.y);
				// The method returns after pushing, so no request is sent here; the prompt decides
				// what happens with the chosen amount.
				screenManager.push(prompt);
				return;
			}
		}
		
		// The dialog reports back to this handler with code 2001, and case 2001 of
		// applyAnimationFrame then calls sendRequest, so the request is sent only after a yes.
		if (item.isInCatalog() && !item.isInstant) {
			GameConfig2.getInstance().screen.showDialog(UiText.confirmUseText, 2001, this);
		} else {
			if (item.getDefinition().cardType == 37) {
				// Slot 13 of the active creature must hold an item. Without it a message is shown
				// and nothing is sent.
				Item equipped = Creature.getActiveCreature().slots[13];
				if (equipped == null) {
					GameConfig2.getInstance().screen.showMessage(-1, UiText.messageText);
					return;
				}
				Item target = item;
				
				int requiredId;
				// Maps runs of five ids to one requirement code. For example, 1070 lies in 1068 to
				// 1072 and gives 467. Any other id gives 0, which usually matches no effect and
				// lets the request go through.
				switch (target.itemId) {
				case 1058: case 1059: case 1060: case 1061: case 1062:
					requiredId = 465;
					break;
				case 1063: case 1064: case 1065: case 1066: case 1067:
					requiredId = 466;
					break;
				case 1068: case 1069: case 1070: case 1071: case 1072:
					requiredId = 467;
					break;
				case 1073: case 1074: case 1075: case 1076: case 1077:
					requiredId = 468;
					break;
				default:
					requiredId = 0;
					break;
				}
				
				// The item's first requirement is compared with the first requirement of the
				// slot-13 gear whose values[0] equals requiredId. If the gear has no requirements,
				// or none matches, actionFilter stays null and the request is sent directly.
				Action result = target.getRequirements()[0];
				Action[] effects = equipped.getRequirements();
				Action actionFilter = null;
				
				if (effects != null) {
					for (int i = 0; i < effects.length; i++) {
						Action effect = effects[i];
						if (effect.values[0] == requiredId) {
							actionFilter = effect;
							break;
						}
					}
				}
				
				// Only a matching effect whose second value differs from this item's first value
				// triggers the warning. The warning's yes again goes through code 2001 and sends
				// the request.
				if (actionFilter != null && result.values[0] != actionFilter.getSecondValue()) {
					// The name is the description up to its first colon; it also replaces every #
					// in the template.
					String name = item.getDefinition().description.split(":")[0];
					BaseScreen screen = GameConfig2.getInstance().screen;
					StringBuilder builder = TextUtil.builder(name);
					String template = UiText.replaceTemplate;
					Random random = AppUtils.random;
					screen.showDialog(builder.append(template.replaceAll("#", name)).toString(), 2001, this);
					return;
				}
			}
			// Reached for non-catalog or instant items, and for card type 37 items that passed the
			// slot-13 check without a mismatch.
			GameClient.current().sendRequest(item);
		}
	}


	/**
	 * Used by case 136. Slots are compared with equals and only the first match is handled. The
	 * item is written back before its slot is cleared, and a non-InventoryScreen owner makes the
	 * cast throw, which leaves everything unchanged.
	 */
	public final void returnToInventory() {
		try {
			InventoryScreen screen = (InventoryScreen) owner;
			Item[] originList = screen.slots;
			
			for (int i = 0; i < originList.length; i++) {
				if (originList[i] != null && originList[i].equals(item)) {
					Creature creature = Creature.getActiveCreature();
					Item[] target = creature.getAreaByType(item.capacity);
					target[item.nextId] = item;
					originList[i] = null;
					break;
				}
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Takes the item out of the inventory screen's slots and puts it back into its area.

	public final void moveToEquipSlot() {
		// Used by case 112. cellsFor gives the array the item sits in now. The item is placed
		// first and only then removed from that array at nextId, so a failure part way leaves it
		// in its source.
		try {
			BattleView screen = (BattleView) owner;
			Item[] sourceArray = screen.cellsFor(item);
			int typeId = item.itemId;
			Item[] sourceRef = screen.slots;
			
			// Ids 162 and 823 always take fixed slot 2, and catalog items fixed slot 0. In both
			// cases the previous occupant is first sent home by restoreItem.
			if (typeId == 162 || typeId == 823) {
				restoreItem(sourceRef[2]);
				sourceRef[2] = item;
			} else if (item.isInCatalog()) {
				restoreItem(sourceRef[0]);
				sourceRef[0] = item; 
			} else {
				// The bench path places the item in the first empty bench cell, clears the source
				// itself, and returns, so the removal below runs only for the two fixed-slot
				// branches.
				for (int i = 0; i < screen.bench.length; i++) {
					Item currentBenchItem = screen.bench[i];
					if (currentBenchItem == null) {
						screen.bench[i] = item;
						sourceArray[item.nextId] = null;
						return;
					}
				}
				// With every bench cell taken, a message (colour -65536, opaque red) is shown and
				// the item stays where it was.
				GameConfig2.getInstance().screen.showMessage(-65536, UiText.fullMessage);
				return;
			}
			
			sourceArray[item.nextId] = null;
			
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Puts the item into slot 2 (items 162 and 823), slot 0 (catalog items) or the first free bench slot.

	@Override
	public final Vector getFrames() {
		Vector vector = new Vector();
		if (!childrenBuilt) {
			for (int i = 0; i < buttonImages.length; i++) {
				// Each button contributes the frame its image builds from the button id, with this
				// panel as listener.
				vector.addElement(buttonImages[i].createMessage(buttons[i].id, this));
			}
		} else {
			vector.addElement(buttonImages[0].createMessage(buttons[0].id, this));
		}

		ListWidget handler = this.handler;
		// Frame 1010 covers the list area (x and y of the handler to its right and bottom edges).
		// Frame 1011 covers the whole panel from 0,0 to width and height. Both refer to the
		// handler list.
		vector.addElement(new Message2(1010, handler.x, handler.y, handler.x + handler.width, handler.y + handler.height, handler, this));
		vector.addElement(new Message2(1011, 0, 0, width, height, this.handler,this));
		return vector;
	}

	// Builds one widget per list (only the first one once the panel is open) plus the two handler messages.

	public final void moveToBackpackSlot() {
		// Used by case 116. All three branches restore the previous occupant of the chosen
		// selection slot, put the item there and clear its source cell.
		try {
			TeamSelectScreen screen = (TeamSelectScreen) owner;
			Item[] originList = screen.cellsFor(item);
			// The type is the definition's cardType, not the item id, so every card of type 25
			// goes to slot 2 whatever its stage.
			byte typeId = item.getDefinition().cardType;
			Item[] targetList = screen.selected;
			
			if (typeId == 25) {
				restoreItem(targetList[2]);
				targetList[2] = item;
				originList[item.nextId] = null;
				
			} else if (item.stage > 0) {
				restoreItem(targetList[0]);
				targetList[0] = item;
				originList[item.nextId] = null;
				
			} else {
				restoreItem(targetList[1]);
				targetList[1] = item;
				originList[item.nextId] = null;
			}

		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Puts the item into selection slot 2 (type 25), slot 0 (stage above 0) or slot 1.

	public final void removeFromGround() {
		// Used by case 124, and reverses undoRelease. It has no try, so it expects an InboxScreen
		// owner with a selected mail item. It returns that mail item, not this.item.
		InboxScreen screen = (InboxScreen) owner;
		Creature creature = Creature.getActiveCreature();
		Item[] effectList = creature.effects;
		Item currentItem = screen.selectedMail;
		effectList[currentItem.nextId] = currentItem;
		screen.selectedMail = null;
	}

	// Puts the selected mail item back into the active creature's effect list and clears the selection.

	public final void storeItem() {
		// Used by case 118. A source cell is cleared only after the item has been placed
		// somewhere.
		try {
			TableScreen screen = (TableScreen) owner;
			Item[] originList = screen.cellsFor(item);
			Item[] targetList = screen.handSlots;
			int typeId = item.getDefinition().cardType;
			
			// Card type 13 replaces hand slot 0 and sends the previous hand item home. Every other
			// type needs an empty table slot.
			if (typeId == 13) {
				restoreItem(targetList[0]);
				targetList[0] = item;
				originList[item.nextId] = null;
			} else {
				boolean placed = false;
				for (int i = 0; i < screen.tableSlots.length; i++) {
					if (!placed && screen.tableSlots[i] == null) {
						screen.tableSlots[i] = item;
						placed = true;
						break;
					}
				}
				// No empty table slot: a red message is shown and the method returns before the
				// source cell is cleared.
				if (!placed) {
					GameConfig2.getInstance().screen.showMessage(-65536, UiText.storageFullMessage);
					return;
				}
			}
			originList[item.nextId] = null;
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Puts a type 13 item into hand slot 0 and any other item into the first free table slot.

	public final void openPanel() {
		// Sets the flag first, which changes what getFrames and onUpdate do from now on.
		childrenBuilt = true;
		// Type 100 items get a 220-wide panel and others 250. The height is 120 either way.
		setSize(item.getDefinition().cardType == 100 ? 220 : 250, 120);
		
		int startX = 4;
		int startY = 4;
		// The list is inset 4 pixels and 22 narrower than the panel, so 228 wide at width 250 or
		// 198 at 220. It has the same geometry buildRows uses, with one spare row.
		int contentWidth = width - 22;
		int contentHeight = 105;
		handler = new ListWidget((byte)1, startX, startY, contentWidth, contentHeight, 15, childWidgets.size() + 1);
	}

	// Switches to the single-list layout and sizes the panel, narrower for type 100 items.

	public final void sendUseRequest() {
		try {
			Packet packet = new Packet((byte) 113);
			// The value written is the definition's cardType, not the item id, so every item of
			// one card type sends the same number. Used by case 101.
			int id = item.getDefinition().cardType;
			packet.writeHeaderInt(id);
			packet.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Sends packet 113 with the item's type id.

	public final void equipToSlotZero() {
		// Used by case 114. The previous slot-0 item is restored before being overwritten, so it
		// is not lost. A non-TurnScreen owner makes the cast throw and nothing changes.
		try {
			TurnScreen screen = (TurnScreen) owner;
			Item[] originList = screen.cellsFor(item);
			Item[] targetList = screen.slots;
			
			restoreItem(targetList[0]);
			targetList[0] = item;
			originList[item.nextId] = null;
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Puts the item into slot 0, returning the previous one to its area.

	public final void placeItemInSlot() {
		// Used by case 145. The three branches are chosen in order: troop buildings first, then
		// card type 32, then everything else.
		try {
			BuildQueuePanel screen = (BuildQueuePanel) owner;
			Item[] sourceList = screen.cellsFor(item);
			Item[] targetList;
			// A troop building always takes slotPanels[0], sending its previous occupant home by
			// capacity.
			if (item.isTroopBuilding()) {
				targetList = screen.slotPanels;
				restoreItem(targetList[0]);
				targetList[0] = item;
			} else if (item.getDefinition().cardType == 32) {
				targetList = screen.outputSlots;
				Item existing = targetList[0];
				// The same id with a different instant flag lets both stay side by side; if no
				// output slot is free, the item stays in its source.
				if (existing != null && existing.itemId == item.itemId && existing.isInstant != item.isInstant) {
					// i is declared outside the loop so that, after it, i == targetList.length
					// shows the loop found no empty slot.
					int i = 0;
					for (; i < targetList.length; i++) {
						if (targetList[i] == null) {
							targetList[i] = item;
							break;
						}
					}
					if (i == targetList.length) {
						return;
					}
				} else {
					// Every occupied output slot goes back into the creature's effects at that
					// item's own nextId, so the item ends up alone in output slot 0.
					for (int i = 0; i < targetList.length; i++) {
						if (targetList[i] != null) {
							Creature creature = Creature.getActiveCreature();
							Item[] effects = creature.effects;
							Item old = targetList[i];
							effects[old.nextId] = old;
							targetList[i] = null;
						}
					}
					targetList[0] = item;
				}
			} else {
				targetList = screen.outputSlots;
				for (int i = 0; i < targetList.length; i++) {
					if (targetList[i] != null) {
						Creature creature = Creature.getActiveCreature();
						Item[] effects = creature.effects;
						Item old = targetList[i];
						effects[old.nextId] = old;
						targetList[i] = null;
					}
				}
				targetList[0] = item;
			}
			// Reached by every path that placed the item; the full-slot return above skips it.
			sourceList[item.nextId] = null;
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Puts the item into input slot 0, next to a matching type 32 item, or alone into output slot 0
	// after returning the other output items, and removes it from its source.

	public final void notifyDrop() {
		// Used by case 152. The item is handed to the card screen without being removed from any
		// array, and the board is submitted right away.
		CardGameScreen screen = (CardGameScreen) owner;
		screen.setHeldCard(item);
		screen.submitBoard();
	}

	// Hands the item to the card game screen and submits the board.

	public final void sendDropRequest() {
		try {
			Packet packet = new Packet((byte) 112);
			// Used by case 108, the store button of addMenuOptions. nextId is written with
			// writeHeaderInt here, whereas sendDropPacket, sendTakePacket and others use
			// writeVarInt.
			packet.writeHeaderInt(item.nextId);
			packet.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Sends packet 112 with the item's index.

	public final void placeItemInBag() {
		// Used by case 139. The empty catch swallows a wrong owner type or a bad index without a
		// message.
		try {
			Chief screen = (Chief) owner;
			Item[] sourceArray = screen.cellsFor(item);
			// Card type 13 always takes backpack[0] and item 685 always backpack[1]; both send
			// their previous occupant home.
			if (item.getDefinition().cardType == 13) {
				restoreItem(screen.backpack[0]);
				screen.backpack[0] = item;
				sourceArray[item.nextId] = null;
			} else if (item.itemId == 685) {
				restoreItem(screen.backpack[1]);
				screen.backpack[1] = item;
				sourceArray[item.nextId] = null;
			} else {
				for (int i = 0; i < screen.backpack.length; i++) {
					Item backpackItem = screen.backpack[i];
					// An item with the same id is swapped: the old one goes back into the source
					// array at its own nextId, and the new one takes its backpack cell. Only then
					// is an empty cell searched for.
					if (backpackItem != null && backpackItem.itemId == item.itemId) {
						sourceArray[backpackItem.nextId] = backpackItem;
						screen.backpack[i] = item;
						sourceArray[item.nextId] = null;
						return;
					}
				}
				for (int i = 0; i < screen.backpack.length; i++) {
					if (screen.backpack[i] == null) {
						screen.backpack[i] = item;
						sourceArray[item.nextId] = null;
						return;
					}
				}
				
				// Neither a same-id cell nor an empty cell exists, so a red message is shown and
				// the item stays in its source.
				GameConfig2.getInstance().screen.showMessage(-65536, UiText.backpackFullMessage);
				return;
			}
		} catch (Exception e) {}
	}

	// Places the item in the backpack: type 13 → backpack[0], itemId 685 → backpack[1], otherwise it replaces
	// an item with the same id or takes the first empty backpack slot.


   public final void returnItemToStore() {
      // Used by case 117 to undo moveToBackpackSlot. The first selected slot equal to the item is
      // cleared after the item is written back to its area. When no slot matches, nothing changes.
      Item[] selected = ((TeamSelectScreen)this.owner).selected;
      Item slotItem = null;

      for(int index = 0; index < selected.length; ++index) {
         slotItem = selected[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Creature creature = Creature.getActiveCreature();
            Item[] area = creature.getAreaByType(this.item.capacity);
            area[this.item.nextId] = this.item;
            selected[index] = null;
            break;
         }
      }

   }

   /**
    * Draws the item's title at x, y. Staged items show name and formatStage in a style chosen by
    * stage. Unstaged items show plain white text outlined in black (-1 and -16777216 are opaque
    * white and black), with the display level in front for tradable stacks.
    */
   public final void drawItemLabel(Canvas2 canvas, int x, int y) {
      String text;
      TextRenderer font;
      if(this.item.stage > 0) {
         text = this.item.getDefinition().name + " (" + this.item.formatStage() + ")";
         // Stage 15 and above draw a black copy one pixel down and right first, then the coloured
         // animated text on top.
         if(this.item.stage >= 15) {
            // shadow one pixel down and right, then the coloured text on top
            TextRenderer.drawAnimated(TextRenderer.largeFont, canvas, text, x + 1, y + 1, 0, -16777216, 2, 1, 2, 1, 0);
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawAnimated(font, canvas, text, x, y, 0, color, 2, 1, 2, 1, 0);
            return;
         } else if(this.item.stage == 14) {
            TextRenderer.drawAnimated(TextRenderer.largeFont, canvas, text, x + 1, y, 0, -10026109, 2, 1, 0, 1, 0);
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawAnimated(font, canvas, text, x, y, 0, color, 2, 0, 2, 1, 0);
            return;
         } else if(this.item.stage >= 12) {
            TextRenderer.drawAnimated(TextRenderer.largeFont, canvas, text, x + 1, y, 0, -16702647, 2, 1, 0, 1, 0);
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawWaveSimple(font, canvas, text, x, y, 0, color, 3, 0);
            return;
         } else if(this.item.stage >= 8) {
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawWaveSimple(font, canvas, text, x, y, 0, color, 3, 0);
            return;
         } else {
            // Stages 1 to 7 are drawn as plain text in their band colour, which is white below 4.
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawFontText(font, canvas, text, x, y, 0, color, 0);
            return;
         }
      } else {
         Item current = this.item;
         // Only an instant item 826 uses the level format, with # replaced by its display level. A
         // non-instant 826 falls through to the generic label below.
         if(current.itemId == 826) {
            if(this.item.isInstant) {
               font = TextRenderer.largeFont;
               text = TextLabels.levelFormat.replaceAll("#", AppUtils.formatIntThousands(this.item.getDisplayLevel()));
               TextRenderer.drawFontText(font, canvas, text, x, y, 0, -1, -16777216);
               return;
            }
         }

         // A tradable item with level above 1 is labelled with its thousands-formatted display
         // level, a space, then the name. Everything else shows the name alone.
         if(current.getDefinition().tradable && this.item.level > 1) {
            font = TextRenderer.largeFont;
            text = AppUtils.formatIntThousands(this.item.getDisplayLevel()) + " " + this.item.getDefinition().name;
         } else {
            font = TextRenderer.largeFont;
            text = this.item.getDefinition().name;
         }

         TextRenderer.drawFontText(font, canvas, text, x, y, 0, -1, -16777216);
      }
   }

   public final void removeItemFromLists() {
      // Used by case 146. It first sends the item home from the first matching queue slot. Then,
      // whether or not that matched, it empties every output slot into the creature's effects at
      // each output item's own nextId.
      BuildQueuePanel panel = (BuildQueuePanel)this.owner;
      Item[] slots = panel.slotPanels;
      Item slotItem = null;

      for(int index = 0; index < slots.length; ++index) {
         slotItem = slots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Creature creature = Creature.getActiveCreature();
            Item[] area = creature.getAreaByType(this.item.capacity);
            area[this.item.nextId] = this.item;
            slots[index] = null;
            break;
         }
      }

      for(int outputIndex = 0; outputIndex < panel.outputSlots.length; ++outputIndex) {
         if(panel.outputSlots[outputIndex] != null) {
            // The local array is reused here to point at the effects array.
            slots = Creature.getActiveCreature().effects;
            Item output = panel.outputSlots[outputIndex];
            slots[output.nextId] = output;
            panel.outputSlots[outputIndex] = null;
         }
      }

   }

   public final void removeFromSecondList() {
      // Used by case 126, and reverses insertIntoFreeSlot. The item goes back to the creature's
      // effects array rather than the area picked by capacity, and only the first matching slot is
      // cleared.
      SecondaryContainer container = (SecondaryContainer)this.owner;
      Item[] slots = container.slotsA;
      Item slotItem = null;

      for(int index = 0; index < slots.length; ++index) {
         slotItem = slots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Item[] effects = Creature.getActiveCreature().effects;
            effects[this.item.nextId] = this.item;
            slots[index] = null;
            break;
         }
      }

   }

   public final void moveItemToBank() {
      // Used by case 119. Both arrays are searched: a hand-slot match goes home by capacity, and a
      // table-slot match goes back to effects. An item found in one and not the other is handled
      // by whichever loop finds it.
      TableScreen screen = (TableScreen)this.owner;
      Item[] slots = screen.handSlots;
      Item slotItem = null;

      int index;
      for(index = 0; index < slots.length; ++index) {
         slotItem = slots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Creature creature = Creature.getActiveCreature();
            Item[] area = creature.getAreaByType(this.item.capacity);
            area[this.item.nextId] = this.item;
            slots[index] = null;
            break;
         }
      }

      // The same index variable is reset here for the second search.
      for(index = 0; index < screen.tableSlots.length; ++index) {
         slotItem = screen.tableSlots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            slots = Creature.getActiveCreature().effects;
            slots[this.item.nextId] = this.item;
            screen.tableSlots[index] = null;
            break;
         }
      }

   }

   public final void equipItem() {
      // Used by case 143. Non-catalog items take the first free offer slot. Catalog items replace
      // tradeSlots[0] after its previous occupant is restored.
      try {
         TradeWidget widget = (TradeWidget)this.owner;
         Item[] sourceSlots = widget.findSlotsFor(this.item);
         Item[] tradeSlots = widget.tradeSlots;
         if(!this.item.isInCatalog()) {
            int index = 0;
            while(true) {
               // Running past the last offer slot means none is free, so a red message is shown
               // and the source cell is left untouched.
               if(index >= widget.offerSlots.length) {
                  GameConfig2.getInstance().screen.showMessage(-65536, TextLabels.noFreeSlotMessage);
                  return;
               }

               if(widget.offerSlots[index] == null) {
                  widget.offerSlots[index] = this.item;
                  break;
               }

               ++index;
            }
         } else {
            restoreItem(tradeSlots[0]);
            tradeSlots[0] = this.item;
         }

         // Runs only after the item was placed in either branch.
         sourceSlots[this.item.nextId] = null;
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   public final void assignToSlot() {
      // Used by case 120. Only one unit can be pending: the previous one goes back to effects,
      // this item becomes pending, its effects cell is cleared, and the panel switches to category
      // 1.
      try {
         ShopPanel panel = (ShopPanel)this.owner;
         if(panel.pendingUnit != null) {
            Item[] effects = Creature.getActiveCreature().effects;
            effects[panel.pendingUnit.nextId] = panel.pendingUnit;
         }

         panel.pendingUnit = this.item;
         Creature.getActiveCreature().effects[this.item.nextId] = null;
         panel.setCategory(1);
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   /**
    * Adds the buttons for the container's last tab (buildCommandMenu calls it when page equals tab
    * count). Every button is created at the same spot, and buildCommandMenu lays them out
    * afterwards. The first block applies only if the player's level reaches the definition's level
    * and the rarity is 2 or equals the creature's armor2.
    */
   public final void addMenuOptions(Vector options, ComponentContainer2 container, BaseScreen7 screen) {
      Button2 button;
      if(this.item.getDefinition().level <= Creature.getActiveCreature().getLevelFromExp() && (this.item.getDefinition().rarity == 2 || this.item.getDefinition().rarity == Creature.getActiveCreature().armor2)) {
         if(screen.getSelection() == 0) {
            // Card type 12 items also need the creature's cooldownTicks to have reached the
            // definition's requiredTicks before any button in this block appears.
            if(this.item.getDefinition().cardType != 12 || Creature.getActiveCreature().cooldownTicks >= this.item.getDefinition().requiredTicks) {
               if(this.item.isHeroItem()) {
                  String requirements;
                  // Of the three hero buttons at most one is added, checked in order. A type 99
                  // item with no requirement list gets use (131). Ids 1037 to 1044 get upgrade
                  // (174). Anything else gets sell (104), unless it is a catalog item inside a
                  // BaseScreen2.
                  if(this.item.getDefinition().cardType == 99 && ((requirements = this.item.requirementList) == null || requirements.length() == 0)) {
                     button = new Button2(this.width - 51, this.height - 26, 131, 15, TextLabels.useLabel, container);
                     options.add(button);
                  } else if(this.item.itemId >= 1037 && this.item.itemId <= 1044) {
                     button = new Button2(this.width - 51, this.height - 26, 174, 15, TextLabels.upgradeLabel, container);
                     options.add(button);
                  } else if(!this.item.isInCatalog() || !(container instanceof BaseScreen2)) {
                     button = new Button2(this.width - 51, this.height - 26, 104, 15, TextLabels.sellLabel, container);
                     options.add(button);
                  }
               }

               // Troop buildings and card types 14, 15 and 10 count as destroyable. The
               // GameClient.current() calls here have results that are not used.
               boolean destroyable = this.item.isTroopBuilding();
               if(!destroyable) {
                  byte type = this.item.getDefinition().cardType;
                  GameClient.current();
                  if(type == 14) {
                     destroyable = true;
                  } else {
                     type = this.item.getDefinition().cardType;
                     GameClient.current();
                     if(type == 15) {
                        destroyable = true;
                     } else {
                        type = this.item.getDefinition().cardType;
                        GameClient.current();
                        destroyable = type == 10;
                     }
                  }
               }

               // Destroy (127) is withheld for resource fields and for any BaseScreen2 container.
               if(destroyable && !this.item.isResourceField() && !(container instanceof BaseScreen2)) {
                  options.add(new Button2(this.width - 51, this.height - 26, 127, 15, TextLabels.destroyLabel, container));
               }

               // Each set piece gets the unlock button (173) when the creature's matching slot is
               // filled: 923 or 609 need slot 2, 924 or 624 slot 4, 925 or 639 slot 6, and 926 or
               // 654 slot 8. For example, item 624 with slots[4] set gets the button.
               if(this.item.itemId == 923 && Creature.getActiveCreature().slots[2] != null || this.item.itemId == 609 && Creature.getActiveCreature().slots[2] != null) {
                  button = new Button2(this.width - 51, this.height - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               } else if(this.item.itemId == 924 && Creature.getActiveCreature().slots[4] != null || this.item.itemId == 624 && Creature.getActiveCreature().slots[4] != null) {
                  button = new Button2(this.width - 51, this.height - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               } else if(this.item.itemId == 925 && Creature.getActiveCreature().slots[6] != null || this.item.itemId == 639 && Creature.getActiveCreature().slots[6] != null) {
                  button = new Button2(this.width - 51, this.height - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               } else if(this.item.itemId == 926 && Creature.getActiveCreature().slots[8] != null || this.item.itemId == 654 && Creature.getActiveCreature().slots[8] != null) {
                  button = new Button2(this.width - 51, this.height - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               }
            }
         } else if(screen.getSelection() == 1) {
            // On selection 1 the only button is store (108), which sendDropRequest handles.
            button = new Button2(this.width - 51, this.height - 26, 108, 15, TextLabels.storeLabel, container);
            options.add(button);
         }
      }

      // The buttons from here on ignore the level, rarity and selection checks above. They depend
      // only on the item and, for view, on the client's selectedIndex.
      if(!this.item.isInstant) {
         options.add(new Button2(this.width - 51, this.height - 26, 109, 15, TextLabels.detachLabel, container));
      }

      // Split (102) needs a stack of at least 2, so openOptionsDialog's maximum of displayLevel -
      // 1 is at least 1. Item 826 never gets it.
      if(this.item.getDisplayLevel() >= 2 && this.item.itemId != 826) {
         options.add(new Button2(this.width - 51, this.height - 26, 102, 15, TextLabels.splitLabel, container));
      }

      if(this.item.isHeroItem() && this.item.itemId != GameClient.current().selectedIndex) {
         // View (137) is remembered in dropOption so buildCommandMenu can drop it when the menu is
         // crowded.
         this.dropOption = new Button2(this.width - 51, this.height - 26, 137, 15, TextLabels.viewLabel, container);
         options.add(this.dropOption);
      }

      if(this.item.itemId == 910 && this.item.isInstant) {
         options.add(new Button2(this.width - 51, this.height - 26, 172, 15, TextLabels.teleportLabel, container));
      }

   }

// Builds the command menu for an item: fills the list of buttons for the current container
// and adds the info lines shown beside them.
    public final void buildCommandMenu(int x, int y, int index, ComponentContainer2 container, Item item) {
        // rows collects the rows that buildRows places after the main rows. Because the null check
        // follows, a null item returns before any field is touched.
        Vector rows = new Vector();
        if (item == null) {
            return;
        }

        try {
            // Fields are set before any button is made, since addMenuOptions and the size-based
            // positions below read item, owner, width and height.
            itemIndex = index;
            this.owner = container;
            this.item = item;
            setPosition(x, y);
            setSize(250, 142);
            Vector menu = new Vector();
            // Button 0, id 100, is made first and therefore always stays at index 0. It is later
            // moved to the top right, and its case only detaches the panel.
            menu.add(new Button2(0, 3, 100, 52, "", container));
            // This BaseScreen7 check stands apart from the instanceof chain below, so a container
            // matching both can collect buttons from each.
            if (container instanceof BaseScreen7) {
                BaseScreen7 baseScreen = (BaseScreen7) container;
                if (baseScreen.getPage() == baseScreen.getTabCount()) {
                    addMenuOptions(menu, container, baseScreen);
                } else if (baseScreen.getPage() == 0) {
                    int stage = baseScreen.flags;
                    if (stage > 0 && stage < 5) {
                        menu.add(new Button2(width - 51, height - 26, 164, 15, Labels.labelRemove, container));
                    }
                }
            }

            // From here on the first matching container type wins. Most branches give page 0 a
            // remove button and the selection-0 row of another page a use button, with a
            // screen-specific test on the item.
            if (container instanceof BoardScreen) {
                BoardScreen board = (BoardScreen) container;
                if (board.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 101, 15, Labels.labelBuy, container));
                } else if (board.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 103, 15, Labels.labelPlace, container));
                }
            } else if (container instanceof GameMessageHandler) {
                GameMessageHandler handler = (GameMessageHandler) container;
                // Buttons appear only on revision 0 when config byte 37 is 0, the item is a
                // catalog item, and the session is the local player's. slotGroup then picks the
                // set.
                if (handler.getRevision() == 0 && GameConfig.getInstance().getByte(37) == 0 && item.isInCatalog()
                        && handler.session.isLocalPlayer()) {
                    int menuType = handler.slotGroup;
                    if (menuType == 0) {
                        menu.add(new Button2(width - 51, height - 26, 105, 15, Labels.labelRemove, container));
                        // For card type 10, the 170 button is labelled detach when any requirement
                        // has values[0] 413, attach otherwise; an upgrade button (171) follows.
                        // Case 170 in applyAnimationFrame runs the same 413 test.
                        if (item.getDefinition().cardType == 10) {
                            Action[] requirements = item.getRequirements();
                            boolean attached = false;
                            if (requirements != null) {
                                for (int i = 0; i < requirements.length; i++) {
                                    if (requirements[i].values[0] == 413) {
                                        attached = true;
                                        break;
                                    }
                                }
                            }
                            if (attached) {
                                menu.add(new Button2(width - 51, height - 26, 170, 15, Labels.labelDetach, container));
                            } else {
                                menu.add(new Button2(width - 51, height - 26, 170, 15, Labels.labelAttach, container));
                            }
                            menu.add(new Button2(width - 51, height - 26, 171, 15, Labels.labelUpgrade, container));
                        }
                        if (item.hasCityRequirement()) {
                            menu.add(new Button2(width - 51, height - 26, 168, 15, Labels.labelSend, container));
                        }
                    } else if (menuType == 1) {
                        menu.add(new Button2(width - 51, height - 26, 128, 15, Labels.labelEquip, container));
                        if (item.hasCityRequirement()) {
                            menu.add(new Button2(width - 51, height - 26, 169, 15, Labels.labelSend, container));
                        }
                    }
                }

                // Revision 1 offers only remove (105) for the local player's catalog items.
                if (handler.getRevision() == 1 && item.isInCatalog() && handler.session.isLocalPlayer()) {
                    menu.add(new Button2(width - 51, height - 26, 105, 15, Labels.labelRemove, container));
                }
            } else if (container instanceof GameBoardScreen) {
                GameBoardScreen gameBoard = (GameBoardScreen) container;
                if (gameBoard.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 107, 15, Labels.labelRemove, container));
                } else if (gameBoard.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 106, 15, Labels.labelDeposit, container));
                }
            } else if (container instanceof SecondaryContainer) {
                SecondaryContainer secondary = (SecondaryContainer) container;
                if (secondary.harvestState == 0) {
                    if (secondary.getPage() == 0) {
                        if (secondary.pendingCount == 1) {
                            menu.add(new Button2(width - 51, height - 26, 126, 15, Labels.labelRemove, container));
                        }
                    } else if (secondary.getSelection() == 0 && !item.isInstant) {
                        menu.add(new Button2(width - 51, height - 26, 125, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof Catapult) {
                Catapult catapult = (Catapult) container;
                if (catapult.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 111, 15, Labels.labelRemove, container));
                } else if (catapult.getSelection() == 0 && item.isTreasury()) {
                    menu.add(new Button2(width - 51, height - 26, 110, 15, Labels.labelUse, container));
                }
            } else if (container instanceof BattleView) {
                BattleView battleView = (BattleView) container;
                if (battleView.getPage() == 0) {
                    int status = battleView.actionMode;
                    // On page 0 of a BattleView the remove button (113) needs action mode 1, 3 or
                    // 4.
                    if (status == 1 || status == 3 || status == 4) {
                        menu.add(new Button2(width - 51, height - 26, 113, 15, Labels.labelRemove, container));
                    }
                } else if (battleView.getSelection() == 0 && (item.isTreasury() || item.isUpgradable()
                        || item.itemId == 162
                        || item.itemId == 823)) {
                    menu.add(new Button2(width - 51, height - 26, 112, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TurnScreen) {
                TurnScreen turnScreen = (TurnScreen) container;
                if (turnScreen.getPage() == 0) {
                    if (turnScreen.state == 1) {
                        menu.add(new Button2(width - 51, height - 26, 115, 15, Labels.labelRemove, container));
                    }
                } else if (turnScreen.getSelection() == 0 && item.isUpgradableField()) {
                    menu.add(new Button2(width - 51, height - 26, 114, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TeamSelectScreen) {
                TeamSelectScreen teamScreen = (TeamSelectScreen) container;
                if (teamScreen.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 117, 15, Labels.labelRemove, container));
                } else if (teamScreen.getSelection() == 0 && item.isLandTile()) {
                    menu.add(new Button2(width - 51, height - 26, 116, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TableScreen) {
                TableScreen tableScreen = (TableScreen) container;
                if (tableScreen.getPage() == 0) {
                    int state = tableScreen.pendingMode;
                    if (state == 1 || state == 2) {
                        menu.add(new Button2(width - 51, height - 26, 119, 15, Labels.labelRemove, container));
                    }
                } else if (tableScreen.getSelection() == 0 && item.isRallyPoint()) {
                    menu.add(new Button2(width - 51, height - 26, 118, 15, Labels.labelUse, container));
                }
            } else if (container instanceof Engineer) {
                Engineer battleScreen = (Engineer) container;
                if (battleScreen.getPage() == 0) {
                    int state = battleScreen.phase;
                    if (state == 1 || state == 3) {
                        menu.add(new Button2(width - 51, height - 26, 167, 15, Labels.labelRemove, container));
                    }
                } else if (battleScreen.getSelection() == 0 && item.isTroopBuilding() && item.stage >= 14) {
                    menu.add(new Button2(width - 51, height - 26, 166, 15, Labels.labelUse, container));
                }
            } else if (container instanceof BuildQueuePanel) {
                BuildQueuePanel queuePanel = (BuildQueuePanel) container;
                if (queuePanel.getPage() == 0) {
                    int state = queuePanel.action;
                    if (state == 1 || state == 3) {
                        menu.add(new Button2(width - 51, height - 26, 146, 15, Labels.labelRemove, container));
                    }
                } else if (queuePanel.getSelection() == 0 && item.isSiegeReady()) {
                    menu.add(new Button2(width - 51, height - 26, 145, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TradeWidget) {
                TradeWidget tradeWidget = (TradeWidget) container;
                if (tradeWidget.getPage() == 0) {
                    int status = tradeWidget.status;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 144, 15, Labels.labelRemove, container));
                    }
                } else if (tradeWidget.getSelection() == 0 && item.isTrader()) {
                    menu.add(new Button2(width - 51, height - 26, 143, 15, Labels.labelUse, container));
                }
            } else if (container instanceof StorageScreen) {
                StorageScreen storageScreen = (StorageScreen) container;
                if (storageScreen.getPage() == 0) {
                    int status = storageScreen.selectedMode;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 158, 15, Labels.labelRemove, container));
                    }
                } else if (storageScreen.getSelection() == 0 && item.isWallUpgradable()) {
                    menu.add(new Button2(width - 51, height - 26, 157, 15, Labels.labelUse, container));
                }
            } else if (container instanceof ItemScreen) {
                ItemScreen itemScreen = (ItemScreen) container;
                if (itemScreen.getPage() == 0) {
                    int status = itemScreen.actionType;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 160, 15, Labels.labelRemove, container));
                    }
                } else if (itemScreen.getSelection() == 0 && item.isCultivator()) {
                    menu.add(new Button2(width - 51, height - 26, 159, 15, Labels.labelUse, container));
                }
            } else if (container instanceof InventoryPanel) {
                InventoryPanel inventoryPanel = (InventoryPanel) container;
                if (inventoryPanel.getPage() == 0) {
                    int status = inventoryPanel.activeTab;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 162, 15, Labels.labelRemove, container));
                    }
                } else if (inventoryPanel.getSelection() == 0 && item.isTrainer()) {
                    menu.add(new Button2(width - 51, height - 26, 161, 15, Labels.labelUse, container));
                }
            } else if (container instanceof BuildMenuScreen) {
                BuildMenuScreen categoryScreen = (BuildMenuScreen) container;
                // Pages 0 and 1 follow clickMode: 1 or 2 give buy (122), plus move (132) on page
                // 1, and 3 gives remove (121). Page 2 depends on canBuy. The last tab gives use
                // (120) for non-instant items.
                if (categoryScreen.getPage() < 2) {
                    int category = categoryScreen.clickMode;
                    if (category == 1 || category == 2) {
                        menu.add(new Button2(width - 51, height - 26, 122, 15, Labels.labelBuy, container));
                        if (categoryScreen.getPage() == 1) {
                            menu.add(new Button2(width - 51, height - 26, 132, 15, Labels.labelMove, container));
                        }
                    } else if (category == 3) {
                        menu.add(new Button2(width - 51, height - 26, 121, 15, Labels.labelRemove, container));
                    }
                } else if (categoryScreen.getPage() == 2) {
                    if (((BuildMenuScreen) container).canBuy) {
                        menu.add(new Button2(width - 51, height - 26, 101, 15, Labels.labelBuy, container));
                    }
                } else if (categoryScreen.getPage() == categoryScreen.getTabCount()) {
                    if (categoryScreen.getSelection() == 0 && !item.isInstant) {
                        menu.add(new Button2(width - 51, height - 26, 120, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof InboxScreen) {
                InboxScreen inboxScreen = (InboxScreen) container;
                if (inboxScreen.getPage() == 1) {
                    menu.add(new Button2(width - 51, height - 26, 124, 15, Labels.labelRemove, container));
                } else if (inboxScreen.getPage() == inboxScreen.getTabCount()) {
                    if (inboxScreen.getSelection() == 0 && !item.isInstant) {
                        menu.add(new Button2(width - 51, height - 26, 123, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof InventoryPanel3) {
                InventoryPanel3 panel = (InventoryPanel3) container;
                if (panel.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 130, 15, Labels.labelRemove, container));
                } else if (panel.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 129, 15, Labels.labelUse, container));
                }
            } else if (container instanceof Farmer) {
                Farmer farmer = (Farmer) container;
                if (farmer.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 156, 15, Labels.labelRemove, container));
                } else if (farmer.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 155, 15, Labels.labelUse, container));
                }
            } else if (container instanceof InventoryScreen) {
                InventoryScreen inventoryScreen = (InventoryScreen) container;
                if (inventoryScreen.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 136, 15, Labels.labelRemove, container));
                } else {
                    // For variants 78 and 106, getSelection is called and its result is not used.
                    byte type = inventoryScreen.variant;
                    if (type == 78) {
                        inventoryScreen.getSelection();
                    }
                    if (type == 106) {
                        inventoryScreen.getSelection();
                    }

                    // The use button appears only when the item carries the requirement matching the screen type
                    boolean found = false;
                    // Each variant pair needs its own requirement code: 61 or 69 need 159, 60 or
                    // 68 need 165, 62 or 71 need 163, and 63 or 70 need 164. For example, variant
                    // 68 shows use (135) only if some requirement has values[0] 165.
                    if ((type == 61 || type == 69) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 159) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if ((type == 60 || type == 68) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 165) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if ((type == 62 || type == 71) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 163) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if ((type == 63 || type == 70) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 164) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (found) {
                        menu.add(new Button2(width - 51, height - 26, 135, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof CardGameScreen) {
                CardGameScreen cardScreen = (CardGameScreen) container;
                if (cardScreen.getPage() == 0) {
                    // Selection mode 0 gets both remove (151) and preview (152).
                    if (cardScreen.selectionMode == 0) {
                        menu.add(new Button2(width - 51, height - 26, 151, 15, Labels.labelRemove, container));
                        menu.add(new Button2(width - 51, height - 26, 152, 15, Labels.labelPreview, container));
                    }
                } else if (cardScreen.getSelection() == 0 && item.getDefinition().cardType == 14
                        && item.getDefinition().level <= Creature.getActiveCreature().getLevelFromExp()) {
                    menu.add(new Button2(width - 51, height - 26, 150, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TradeWindow) {
                TradeWindow tradeWindow = (TradeWindow) container;
                if (tradeWindow.getPage() == 0) {
                    if (tradeWindow.actionMode == 1) {
                        menu.add(new Button2(width - 51, height - 26, 154, 15, Labels.labelRemove, container));
                    }
                } else if (tradeWindow.getSelection() == 0
                        && item.getDefinition().cardType == 14
                        && item.durationMs == -1L
                        && item.stage > 0) {
                    menu.add(new Button2(width - 51, height - 26, 153, 15, Labels.labelUse, container));
                }
            } else if (container instanceof SpectateState) {
                SpectateState spectate = (SpectateState) container;
                if (spectate.getPage() != 0 && spectate.getSelection() == 0 && item.isSiegeReady()) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof PortalScreen) {
                PortalScreen portal = (PortalScreen) container;
                if (portal.getPage() != 0 && portal.getSelection() == 0 && item.itemId == 683) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof AltarScreen) {
                AltarScreen altar = (AltarScreen) container;
                if (altar.getPage() != 0 && altar.getSelection() == 0 && item.itemId == 310) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof MergeScreen) {
                MergeScreen mergeScreen = (MergeScreen) container;
                if (mergeScreen.getPage() != 0 && mergeScreen.getSelection() == 0
                        && (item.getDefinition().cardType == 12 || item.itemId == 684)) {
                    menu.add(new Button2(width - 51, height - 26, 165, 15, Labels.labelUse, container));
                }
            } else if (container instanceof InventoryScreen3) {
                InventoryScreen3 inventoryScreen3 = (InventoryScreen3) container;
                if (inventoryScreen3.getPage() != 0 && inventoryScreen3.getSelection() == 0 && item.canRepackage()) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof ForgeScreen) {
                ForgeScreen forge = (ForgeScreen) container;
                if (forge.getPage() != 0 && forge.getSelection() == 0 && item.canBuildMore()) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof ShopDialog) {
                ShopDialog shop = (ShopDialog) container;
                if (shop.getPage() != 0 && shop.getSelection() == 0
                        && item.getDefinition().cardType == 12
                        && item.durationMs != -1L) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof StatusScreen) {
                StatusScreen statusScreen = (StatusScreen) container;
                // For a StatusScreen getSelection is called and adds no button.
                if (statusScreen.getPage() != 0) {
                    statusScreen.getSelection();
                }
            } else if (container instanceof ClanScreen) {
                ClanScreen clanScreen = (ClanScreen) container;
                // Only rank 5 on tab 0 gets buttons. Selected entry 4 gives buy (141), and entry 3
                // gives offer (140) for any item except 160.
                if (clanScreen.playerRank == 5 && clanScreen.getTabIndex() == 0) {
                    if (clanScreen.clanInfo.getSelected() == 4) {
                        menu.add(new Button2(width - 51, height - 26, 141, 15, Labels.labelBuy, container));
                    } else if (clanScreen.clanInfo.getSelected() == 3 && item.itemId != 160) {
                        menu.add(new Button2(width - 51, height - 26, 140, 15, Labels.labelOffer, container));
                    }
                }
            } else if (container instanceof SpellScreen) {
                SpellScreen spellScreen = (SpellScreen) container;
                if (spellScreen.getPage() != 0 && spellScreen.getSelection() == 0 && item.isBrewery()) {
                    menu.add(new Button2(width - 51, height - 26, 138, 15, Labels.labelUse, container));
                }
            } else if (container instanceof Chief) {
                Chief chief = (Chief) container;
                if (chief.getPage() != 0 && chief.getSelection() == 0 && item.isCastle()) {
                    menu.add(new Button2(width - 51, height - 26, 139, 15, Labels.labelUse, container));
                }
            }

            // This local copy of the attachment field is read once. The Buy button below and the
            // price row later both use it.
            ItemRecord2 listing = this.attachment;
            // A sale record adds buy (134), which case 134 turns into a price prompt.
            if (listing != null) {
                menu.add(new Button2(width - 51, height - 26, 134, 15, Labels.labelBuy, container));
            }

            // Seven or more entries, button 0 included, drop the view button if one was added.
            if (menu.size() > 6) {
                Button2 extraButton = this.dropOption;
                if (extraButton != null) {
                    menu.remove(extraButton);
                }
            }

            // Buttons from index 1 are resized to 42 by 22 and placed right to left, 47 pixels
            // apart, using the width at this point (250). Button 1 is at x 200, button 2 at 153,
            // button 3 at 106.
            buttons = new Button2[menu.size()];
            for (int i = 0; i < menu.size(); i++) {
                buttons[i] = (Button2) menu.elementAt(i);
                if (i >= 1) {
                    buttons[i].setSize(42, 22);
                    buttons[i].setPosition(width - 3 - i * 47, height - 26);
                }
            }

            // ActionPacket containers, and non-catalog items with no command button, shrink to 220
            // by 120. This comes after the command buttons were placed, so it moves only button 0.
            if (container instanceof ActionPacket || buttons.length <= 1 && !item.isInCatalog()) {
                setSize(220, 120);
            }

            // Button 0 goes 17 pixels in from the right edge, so x 233 at width 250 or 203 at 220.
            buttons[0].setPosition(width - 17, 3);
            buttonImages = Action2.createSlots(buttons);
            boolean inCatalog = item.isInCatalog();

            String label = "";
            // A blank first row is added under the same condition that makes drawContent draw
            // stage markers, so the first text row starts below them.
            if (inCatalog || item.stage > 0) {
                childWidgets.addElement(new InfoText("", -1, -16777216));
            }

            // A durationMs of 0 or more means the item is timed. Item 655 uses the cooldown label
            // instead of the expiry label.
            if (item.durationMs >= 0L) {
                String timeLabel = Labels.labelExpiresIn;
                if (item.itemId == 655) {
                    timeLabel = Labels.labelCooldown;
                }

                InfoText timeRow;
                // The container and page choose between formatDuration, the full duration, and
                // formatRemainingTime, the time left. For example, page 0 of a BoardScreen shows
                // the full duration and any other page the time left.
                if (container instanceof BoardScreen) {
                    if (((BaseScreen7) container).getPage() == 0) {
                        timeRow = new InfoText(timeLabel + item.formatDuration(), -2560, -16777216);
                    } else {
                        timeRow = new InfoText(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                    }
                } else if (container instanceof BuildMenuScreen) {
                    if (((BaseScreen7) container).getPage() == 2) {
                        timeRow = new InfoText(timeLabel + item.formatDuration(), -2560, -16777216);
                    } else {
                        timeRow = new InfoText(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                    }
                } else if (container instanceof ActionPacket
                        || container instanceof Ghost
                        || container instanceof Dragon
                        || container instanceof GameScreen
                        || container instanceof StageSelectScreen
                        || container instanceof Phantom
                        || container instanceof Titan
                        || container instanceof RecordBatch) {
                    timeRow = new InfoText(timeLabel + item.formatDuration(), -2560, -16777216);
                } else if (container instanceof ClanScreen) {
                    if (((ClanScreen) container).clanInfo.getSelected() == 4) {
                        timeRow = new InfoText(timeLabel + item.formatDuration(), -2560, -16777216);
                    } else {
                        timeRow = new InfoText(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                    }
                } else {
                    timeRow = new InfoText(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                }
                childWidgets.addElement(timeRow);
            }

            // manaCost holds a class number plus one, and 0 means no class. For example, manaCost
            // 3 requires class index 2 and shows a red row unless the creature's classId is 2.
            if (item.getDefinition().manaCost > 0
                    && item.getDefinition().manaCost - 1 != Creature.getActiveCreature().classId) {
                String classLabel = Labels.labelRequiredClass;
                int classIndex = item.getDefinition().manaCost - 1;
                GameConfig2.getInstance();
                childWidgets.addElement(new InfoText(classLabel + GameConfig2.getItemName(classIndex), -65536, -16777216));
            }

            // A level row is added for definition level above 1, except for ids 670 to 681. It is
            // red (-65536) if the player's level is below the requirement and white otherwise.
            if (item.getDefinition().level > 1) {
                int itemId = item.itemId;
                if (itemId < 670 || itemId > 681) {
                    String levelText = Labels.labelRequiredLevel
                            + GameConfig2.getInstance().formatPlaytime(item.getDefinition().level);
                    if (Creature.getActiveCreature().getLevelFromExp() < item.getDefinition().level) {
                        childWidgets.addElement(new InfoText(levelText, -65536, -16777216));
                    } else {
                        childWidgets.addElement(new InfoText(levelText, -1, -16777216));
                    }
                }
            }

            if (item.getDefinition().typeId > 0) {
                String rankText = Labels.labelRequiredRank + item.getDefinition().typeId;
                if (Creature.getActiveCreature().playerRank < item.getDefinition().typeId) {
                    childWidgets.addElement(new InfoText(rankText, -65536, -16777216));
                } else {
                    childWidgets.addElement(new InfoText(rankText, -1, -16777216));
                }
            }

            // Rarity values 0 and 1 name a required gender, and the row appears only when the
            // creature's gender differs. Rarity 2 and above add nothing here.
            if (item.getDefinition().rarity < 2
                    && item.getDefinition().rarity != Creature.getActiveCreature().gender) {
                String genderText = Labels.labelRequiredGender + Labels.genderNames[item.getDefinition().rarity];
                childWidgets.addElement(new InfoText(genderText, -65536, -16777216));
            }

            int itemId = item.itemId;
            // Ids 670 to 681 skip the lock and listing rows as they skipped the level row.
            if (itemId < 670 || itemId > 681) {
                if (item.isInstant) {
                    childWidgets.addElement(new InfoText(Labels.labelLocked, -1, -16777216));
                } else {
                    childWidgets.addElement(new InfoText(Labels.labelUnlocked, -1, -16777216));
                }

                // Tradable items with no expiry get the permanent row. Otherwise a non-catalog
                // item gets the not-listed row.
                if (item.getDefinition().tradable && item.durationMs == -1L) {
                    childWidgets.addElement(new InfoText(Labels.labelPermanent, -1, -16777216));
                } else if (!item.isInCatalog()) {
                    childWidgets.addElement(new InfoText(Labels.labelNotListed, -9942667, -16777216));
                }
            }

            int bonus = item.bonusValue;
            if (bonus > 0) {
                boolean hasBonus = false;
                if (container instanceof ActionPacket) {
                    // The bonus label depends on the ActionPacket's actionType. A type not listed
                    // leaves hasBonus false and adds no row. replaceHash puts the formatted bonus
                    // into the label.
                    switch (((ActionPacket) container).actionType) {
                        case 18:
                            label = Labels.labelGoldBonus;
                            hasBonus = true;
                            break;
                        case 32:
                            label = Labels.labelHealthBonus;
                            hasBonus = true;
                            break;
                        case 33:
                            label = Labels.labelSpeedBonus;
                            hasBonus = true;
                            break;
                        case 35:
                            label = Labels.labelDefenseBonus;
                            hasBonus = true;
                            break;
                        case 36:
                            label = Labels.labelAttackBonus;
                            hasBonus = true;
                            break;
                        case 38:
                            label = Labels.labelRangeBonus;
                            hasBonus = true;
                    }

                    if (hasBonus) {
                        childWidgets.addElement(new InfoText(AppUtils.replaceHash(label, AppUtils.formatIntThousands(bonus)),
                                -16711681, -16777216));
                    }
                } else if (container instanceof BoardScreen) {
                    // A BoardScreen uses its kind the same way and also knows kind 30 for
                    // experience.
                    switch (((BoardScreen) container).kind) {
                        case 18:
                            label = Labels.labelGoldBonus;
                            hasBonus = true;
                            break;
                        case 30:
                            label = Labels.labelExpBonus;
                            hasBonus = true;
                            break;
                        case 32:
                            label = Labels.labelHealthBonus;
                            hasBonus = true;
                            break;
                        case 33:
                            label = Labels.labelSpeedBonus;
                            hasBonus = true;
                            break;
                        case 35:
                            label = Labels.labelDefenseBonus;
                            hasBonus = true;
                            break;
                        case 36:
                            label = Labels.labelAttackBonus;
                            hasBonus = true;
                            break;
                        case 38:
                            label = Labels.labelRangeBonus;
                            hasBonus = true;
                    }

                    if (hasBonus) {
                        childWidgets.addElement(new InfoText(AppUtils.replaceHash(label, AppUtils.formatIntThousands(bonus)),
                                -16711681, -16777216));
                    }
                }
            }

            // Exactly one price row is added. The sale record's index comes first, then formatted
            // bonuses for items with effective level above 0, and otherwise the capacity.
            InfoText priceRow;
            if (listing != null) {
                priceRow = new InfoText(Labels.labelPrice + AppUtils.formatIntThousands(listing.index),
                        -2560, -16777216);
            } else if (item.getEffectiveLevel() > 0) {
                priceRow = new InfoText(Labels.labelPrice + AppUtils.groupDigits(item.formatBonuses()),
                        -16711681, -16777216);
            } else {
                priceRow = new InfoText(Labels.labelCapacity + item.formatCapacity(), -16711681, -16777216);
            }
            childWidgets.addElement(priceRow);

            if (item.getDefinition().description.length() > 0) {
                TextRenderer font;
                String text;
                // Card type 34 shows its definition value instead of the description text, and is
                // wrapped to 50 pixels less than the panel width like the description.
                if (item.getDefinition().cardType == 34) {
                    font = TextRenderer.smallFont;
                    text = Labels.labelValue + " " + item.getDefinition().value;
                } else {
                    font = TextRenderer.smallFont;
                    text = item.getDefinition().description;
                }

                String[] lines = TextRenderer.wrapLines(width - 50, text, font);
                for (int i = 0; i < lines.length; i++) {
                    childWidgets.addElement(new InfoText(lines[i], -1, -16777216));
                }
            }

            if (item.getDefinition().cardType == 15) {
                childWidgets.addElement(new InfoText(Labels.labelQuestItem, -16751509, -16777216));
            }

            if (item.extraInfo.length() > 0) {
                childWidgets.addElement(new InfoText(Labels.labelNote + " " + item.extraInfo, -13139234, -16777216));
            }

            // Checks whether a full matching set is worn and this item is one of the worn pieces
            Item first = Creature.getActiveCreature().slots[2];
            // All four set slots must be filled with one of their two allowed ids. Only then is
            // the item searched for among all creature slots, so a piece in a bag does not count.
            Item second = Creature.getActiveCreature().slots[4];
            Item third = Creature.getActiveCreature().slots[6];
            Item fourth = Creature.getActiveCreature().slots[8];
            boolean fullSet = false;
            if (first != null && second != null && third != null && fourth != null
                    && (first.itemId == 923 || first.itemId == 609)
                    && (second.itemId == 924 || second.itemId == 624)
                    && (third.itemId == 925 || third.itemId == 639)
                    && (fourth.itemId == 926 || fourth.itemId == 654)) {
                for (int i = 0; i < Creature.getActiveCreature().slots.length; i++) {
                    if (Creature.getActiveCreature().slots[i] != null
                            && Creature.getActiveCreature().slots[i].equals(item)) {
                        fullSet = true;
                        break;
                    }
                }
            }

            // fullSet becomes the highlighted flag, which turns the set rows (rarity 2) white
            // instead of grey.
            buildRows(item.getRequirements(), rows, fullSet);
            itemId = item.itemId;
            // For these ids a packet 20 carrying the item id is sent each time the menu is built.
            // Its failure is ignored so the menu still finishes.
            if (itemId == 295 || itemId == 296 || itemId == 297 || itemId == 771 || itemId == 776
                    || itemId == 781 || itemId == 786 || itemId == 1002) {
                try {
                    Packet packet = Packet.createTypeA((byte) 20);
                    packet.writeVarInt(item.itemId);
                    packet.send();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Any exception while building leaves the rows and buttons made so far in place.
            Random random = AppUtils.random;
        }
    }

    /**
     * Sends a use request whose action code depends on the listener. A Soldier sends its own kind,
     * and a BuildMenuScreen sends 40 in game mode type 3 and 6 otherwise. Any other listener sends
     * nothing.
     */
    public final void sendUseRequest2()
    {
        // Listeners other than these two types fall through both branches.
        final ComponentContainer2 parent = owner;
        if (parent instanceof Soldier)
        {
            final BaseScreen requestHandler = ((BaseScreen7) parent).screenManager;
            requestHandler.push(new ActionPacket(requestHandler, item, ((Soldier) parent).kind));
        } else if (parent instanceof BuildMenuScreen)
        {
            if (((BuildMenuScreen) parent).gameMode.value == 3)
            {
                final BaseScreen requestHandler = ((BuildMenuScreen) parent).screenManager;
                requestHandler.push(new ActionPacket(requestHandler, item, (byte) 40));
            } else
            {
                final BaseScreen requestHandler = ((BuildMenuScreen) parent).screenManager;
                requestHandler.push(new ActionPacket(requestHandler, item, (byte) 6));
            }
        }
    }

    // the level panel's worn item (105, Lấy ra): asked first, its yes (2001) sends the worn item's use
    // request (GameClient.sendRequest: 52 [b 2][s worn slot]), which takes it off into the bag
    public final void confirmUseRequest()
    {
        GameConfig2.getInstance().screen.showDialog(UiText.confirmRemoveText, 2001, this);
    }

    public final void moveToInventory()
    {
        try
        {
            // Any failure here is swallowed, including a listener that is not a InventoryScreen or an
            // out-of-range nextId. If it fails after the item was placed, the item can be left in
            // both lists.
            final InventoryScreen crafting = (InventoryScreen) owner;
            final Item[] movedList = crafting.cellsFor(item);
            final byte buttonId = crafting.variant;
            final Item[] targetList = crafting.slots;
            // Variants 68 to 71 replace slot 0 and send its previous item home. Any other variant
            // takes the first free slot. For example, variant 60 appends while 69 replaces.
            if (buttonId != 68 && buttonId != 69 && buttonId != 70 && buttonId != 71)
            {
                int i = 0;
                for (; i < targetList.length; ++i)
                {
                    if (targetList[i] == null)
                    {
                        targetList[i] = item;
                        break;
                    }
                }
                // i equals the length only when the loop found no empty slot; the message is shown
                // and the source cell stays filled.
                if (i == targetList.length)
                {
                    GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.inventoryFull);
                    return;
                }
            } else
            {
                restoreItem(targetList[0]);
                targetList[0] = item;
            }
            movedList[item.nextId] = null;
        } catch (Exception ignored)
        {
        }
    }

    /**
     * Used by case 151. The card goes back to its area from the first matching board cell. Then
     * the selected card is held and the board submitted, even if no cell matched.
     */
    public final void removeFromSlot()
    {
        final CardGameScreen crafting = (CardGameScreen) owner;
        for (int i = 0; i < crafting.boardCards.length; ++i)
        {
            final Item card = crafting.boardCards[i];
            if (card != null && card.equals(item))
            {
                final Item[] area = Creature.getActiveCreature().getAreaByType(item.capacity);
                area[item.nextId] = item;
                crafting.boardCards[i] = null;
                break;
            }
        }
        crafting.setHeldCard(crafting.selectedCard);
        crafting.submitBoard();
    }

    /**
     * Turns each attribute into one InfoText row in childWidgets, with colour chosen by the
     * entry's rarity or id or by values[0]. Rows for rarity 18 and id 370 go into vector and are
     * appended after the loop. Ends by recreating the handler list for the final row count.
     */
    public final void buildRows(final Action[] attributes, final Vector vector, final boolean highlighted)
    {
        final Vector rows = childWidgets;
        // Counts rarity-14 rows so they are numbered 1., 2., 3. in order of appearance.
        int stepCount = 0;
        // Guards the slot header so it is added once, before the first rarity-2 row.
        boolean slotHeaderShown = false;
        if (attributes != null)
        {
            for (int i = 0; i < attributes.length; ++i)
            {
                // A TimedScreen owner stops before any row, yet the code after the loop still
                // appends vector and rebuilds the list.
                if (owner instanceof TimedScreen) { break; }
                // An entry with an empty name sends packet -68 and ends the loop, so attributes
                // after it are not shown.
                if (attributes[i].getEntry().name.length() == 0)
                {
                    // an unnamed entry sends a packet about this item and ends the listing
                    try
                    {
                        final Packet packet = new Packet((byte) -68);
                        if (attachment == null)
                        {
                            // The checks run in this order. A BuildMenuScreen whose selected entry
                            // holds this item sends header 6 and its timestamp. A Scholar showing
                            // this item's character sends 8. An item with an effective level above
                            // 0 sends 7 and its catalog type. Anything else sends its container
                            // kind.
                            if (owner instanceof BuildMenuScreen && item.equals(((BuildMenuScreen) owner).activeItems[((BuildMenuScreen) owner).selectedIndex].payload))
                            {
                                packet.writeHeaderInt(6);
                                ((DataOutputStream) packet.output.stream).writeLong(((BuildMenuScreen) owner).activeItems[((BuildMenuScreen) owner).selectedIndex].timestamp);
                            } else if (owner instanceof Scholar && owner.activeMenu instanceof CharacterInfoScreen && item.equals(((CharacterInfoScreen) owner.activeMenu).character.portrait))
                            {
                                packet.writeHeaderInt(8);
                                packet.writeVarInt(((CharacterInfoScreen) owner.activeMenu).character.id);
                            } else if (item.getEffectiveLevel() > 0)
                            {
                                packet.writeHeaderInt(7);
                                packet.writeVarInt(item.catalogTypeId);
                            } else
                            {
                                final byte typeId = findContainerKind();
                                packet.writeHeaderInt(typeId);
                                // Kind 9, no container found, sends the item id; the other kinds
                                // send the cell index nextId.
                                packet.writeVarInt((typeId == 9) ? item.itemId : item.nextId);
                            }
                        } else
                        {
                            // With a sale record set, the record's timestamp is sent under header
                            // 6 regardless of the owner.
                            packet.writeHeaderInt(6);
                            ((DataOutputStream) packet.output.stream).writeLong(attachment.timestamp);
                        }
                        packet.send();
                    } catch (Exception ignored)
                    {
                    }
                    break;
                }
                if (attributes[i].isHeader())
                {
                    InfoText line;
                    // Each rarity unlocks at a minimum stage: 19 at 2, 3 at 4, 11 at 6, 4 at 8, 12
                    // at 10, 5 at 12, 6 at 14, 7 at 15 and 10 at 17. For example, rarity 4 on a
                    // stage-9 item is drawn in the active colour (-29436), and on stage 7 in grey
                    // (-7631732).
                    if ((attributes[i].getEntry().rarity == 19 && item.stage >= 2) || (attributes[i].getEntry().rarity == 3 && item.stage >= 4) || (attributes[i].getEntry().rarity == 11 && item.stage >= 6) || (attributes[i].getEntry().rarity == 4 && item.stage >= 8) || (attributes[i].getEntry().rarity == 12 && item.stage >= 10) || (attributes[i].getEntry().rarity == 5 && item.stage >= 12) || (attributes[i].getEntry().rarity == 6 && item.stage >= 14) || (attributes[i].getEntry().rarity == 7 && item.stage >= 15) || (attributes[i].getEntry().rarity == 10 && item.stage >= 17))
                    {
                        line = new InfoText(attributes[i].getText(), -29436, -16777216);
                    } else
                    {
                        line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                    }
                    rows.addElement(line);
                } else if (attributes[i].getEntry().rarity == 2)
                {
                    if (!slotHeaderShown)
                    {
                        // The header text is prefixText plus describeSlot for the item's card type
                        // and variant, so an unknown type yields just the prefix.
                        rows.addElement(new InfoText(UiStrings.prefixText + describeSlot(item.getDefinition().cardType, item.variant), -4654333, -11184811));
                        slotHeaderShown = true;
                    }
                    InfoText line;
                    if (highlighted)
                    {
                        line = new InfoText(attributes[i].getText(), -1, -16777216);
                    } else
                    {
                        line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                    }
                    rows.addElement(line);
                } else if (attributes[i].getEntry().rarity == 8)
                {
                    int fourthValue = 0;
                    try
                    {
                        fourthValue = attributes[i].values[3];
                    } catch (Exception e)
                    {
                        // a missing value is shown as 0
                    }
                    // The weapon is looked up by the attribute's second value, and its fourth
                    // value follows the separator in parentheses before the attribute text.
                    final String line = "(" + GameConfig2.getInstance().weaponDefs[attributes[i].getSecondValue()].name + " " + UiStrings.separatorLabel + " " + fourthValue + ") " + attributes[i].getText();
                    rows.addElement(new InfoText(line, -49561, -16777216));
                } else if (attributes[i].getEntry().rarity == 17)
                {
                    String line = "";
                    final Action attribute = attributes[i];
                    final byte badge = item.stage;
                    // Both values non-negative and different produce a range. For example, 5 and 9
                    // put (5-9) in place of # in the animation definition's name.
                    if (attribute.values[1] >= 0 && attribute.getSecondValue() >= 0 && attribute.values[1] != attribute.getSecondValue())
                    {
                        final String[] pair = attribute.getPair();
                        if (pair == null)
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", "(" + attribute.values[1] + "-" + attribute.getSecondValue() + ")");
                        } else
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", TextUtil.appendAndClose(new StringBuilder("(").append(pair[0]).append("-"), pair[1], ")"));
                        }
                    } else if (attribute.values[1] >= 0)
                    {
                        final String[] pair = attribute.getPair();
                        if (pair == null)
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", TextUtil.appendLine(new StringBuilder(), attribute.values[1], ""));
                            // The bonus for a staged item comes from a throwaway Item 314 that
                            // carries this attribute as its only requirement at the item's stage.
                            // After setStage(0), values[1] of its first requirement is read.
                            if (badge > 0)
                            {
                                final Item sample = new Item(314);
                                sample.stage = badge;
                                sample.requirementList = attribute.toText();
                                sample.setStage(0);
                                final Action requirement = sample.getRequirements()[0];
                                final int bonus = requirement.values[1];
                                line = TextUtil.appendLine(TextUtil.createStringBuilder(line, " (").append(UiStrings.bonusLabel).append(" +"), bonus, ")");
                            }
                        } else
                        {
                            line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", pair[0]);
                            if (badge > 0)
                            {
                                final Item sample = new Item(314);
                                sample.stage = badge;
                                sample.requirementList = attribute.toText();
                                sample.setStage(0);
                                final Action requirement = sample.getRequirements()[0];
                                final int bonus = requirement.values[1];
                                // The bonus is stored in tenths of a percent: 30 shows as +3 and
                                // 25 as +2.5, and a % sign follows.
                                if (bonus % 10 == 0)
                                {
                                    line = TextUtil.createStringBuilder(line, " (").append(UiStrings.bonusLabel).append(" +").append(bonus / 10)
                                            .toString();
                                } else
                                {
                                    line = TextUtil.createStringBuilder(line, " (").append(UiStrings.bonusLabel).append(" +").append(bonus / 10.0f)
                                            .toString();
                                }
                                line += "%)";
                            }
                        }
                    } else if (attribute.getSecondValue() >= 0)
                    {
                        // With only the second value non-negative, that value alone replaces #.
                        // With neither non-negative the row is added empty.
                        line = GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", "" + attribute.getSecondValue());
                    }
                    rows.addElement(new InfoText(line, -6488, -16777216));
                } else if (attributes[i].getEntry().rarity == 14)
                {
                    rows.addElement(new InfoText(stepCount + 1 + ". " + attributes[i].getText(), -16742145, -16777216));
                    ++stepCount;
                } else if (attributes[i].getEntry().rarity == 18)
                {
                    // Rarity 18 rows go to the trailing vector, so they appear after all main
                    // rows.
                    vector.addElement(new InfoText(attributes[i].getText(), -16711681, -16777216));
                } else
                {
                    InfoText line;
                    if (attributes[i].getEntry().rarity == 55 || attributes[i].getEntry().id == 399 || attributes[i].getEntry().id == 400 || attributes[i].getEntry().id == 403 || attributes[i].getEntry().id == 427)
                    {
                        // Rarity 55 on a resource field uses the relative text, grey when either
                        // value is negative. Every other case in this group uses the normal text
                        // in one colour.
                        if (attributes[i].getEntry().rarity == 55 && item.isResourceField())
                        {
                            if (attributes[i].values[1] >= 0 && attributes[i].getSecondValue() >= 0)
                            {
                                line = new InfoText(attributes[i].getRelText(), -623877, -16777216);
                            } else
                            {
                                line = new InfoText(attributes[i].getRelText(), -7631732, -16777216);
                            }
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -623877, -16777216);
                        }
                    } else if (attributes[i].getEntry().id >= 53 && attributes[i].getEntry().id <= 62)
                    {
                        line = new InfoText(attributes[i].getLabel(), -6488, -16777216);
                    } else if (attributes[i].getEntry().id == 128)
                    {
                        line = new InfoText(attributes[i].getLabel(), -2560, -16777216);
                    } else if (attributes[i].getEntry().id == 285)
                    {
                        final Action attribute = attributes[i];
                        line = new InfoText(GameConfig2.getInstance().animationDefs[attribute.values[0]].name.replaceAll("#", AppUtils.formatIntThousands(attribute.values[1]) + " / " + GameConfig2.getInstance().formatPlaytime(attribute.getSecondValue())), -2560, -16777216);
                    } else if (attributes[i].getEntry().id == 413)
                    {
                        line = new InfoText(attributes[i].getLabel(), -2560, -16777216);
                    } else if (attributes[i].getEntry().id == 407)
                    {
                        line = new InfoText(attributes[i].getLabel(), -6488, -16777216);
                    } else if (attributes[i].hasCount())
                    {
                        line = new InfoText(attributes[i].getLabel(), -4654333, -16777216);
                    } else if (attributes[i].getEntry().id == 370)
                    {
                        // these rows are appended after the main rows
                        vector.addElement(new InfoText(attributes[i].getLabel(), -4654333, -16777216));
                        continue;
                    } else if (attributes[i].getEntry().id == 293)
                    {
                        // Id 293 turns grey when the expiry is under 864000000 ms (10 days) away;
                        // no expiry keeps the other colour. Id 294 uses 2592000000 ms, which is 30
                        // days.
                        if (item.durationMs != -1L && item.durationMs - System.currentTimeMillis() < 864000000L)
                        {
                            line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -7812062, -16777216);
                        }
                    } else if (attributes[i].getEntry().id == 294)
                    {
                        if (item.durationMs != -1L && item.durationMs - System.currentTimeMillis() < 2592000000L)
                        {
                            line = new InfoText(attributes[i].getText(), -7631732, -16777216);
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -7812062, -16777216);
                        }
                    } else if (attributes[i].getEntry().id == 469 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 469))
                    {
                        line = new InfoText(attributes[i].getText(), -16532489, -16777216);
                    } else if (attributes[i].getEntry().id == 470 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 470))
                    {
                        line = new InfoText(attributes[i].getText(), -1788155, -16777216);
                    } else if (attributes[i].getEntry().id == 471 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 471))
                    {
                        line = new InfoText(attributes[i].getText(), -6085890, -16777216);
                    } else if (attributes[i].getEntry().id == 472 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 472))
                    {
                        line = new InfoText(attributes[i].getText(), -14953132, -16777216);
                    } else if (attributes[i].getEntry().id == 473 || (attributes[i].getEntry().id >= 465 && attributes[i].getEntry().id <= 468 && attributes[i].getSecondValue() == 473))
                    {
                        line = new InfoText(attributes[i].getText(), -243953, -16777216);
                    } else if (attributes[i].getEntry().id >= 481 && attributes[i].getEntry().id <= 485)
                    {
                        line = new InfoText(attributes[i].getText(), -16712913, -16777216);
                    } else if (attributes[i].values[0] == 105)
                    {
                        final StringBuilder builder = new StringBuilder();
                        // values[0] 105 adds two rows: the template with the weapon named by
                        // values[1], then the fallback label.
                        rows.addElement(new InfoText(builder.append(StringUtil.appendAndGetConfig(builder, UiStrings.itemTemplate, "c#yellow").weaponDefs[attributes[i].values[1]].name).toString(), -1, -16777216));
                        line = new InfoText(UiStrings.fallbackLabel, -1, -16777216);
                    } else if (attributes[i].values[0] == 148)
                    {
                        // For values[0] 148, values[1] 1 and 2 pick one of two fixed texts. Any
                        // other value skips the attribute with no row.
                        if (attributes[i].values[1] == 1)
                        {
                            line = new InfoText("Trang b\u1ecb chi\u1ebfn binh", -14066190, -16777216);
                        } else
                        {
                            if (attributes[i].values[1] != 2)
                            {
                                continue;
                            }
                            line = new InfoText("Trang b\u1ecb si\u00EAu c\u1EA5p", -196483, -16777216);
                        }
                    } else
                    {
                        // These four codes are the ones buildCommandMenu checks for
                        // InventoryScreen variants, and each has its own colour here.
                        if (attributes[i].values[0] == 159)
                        {
                            line = new InfoText(attributes[i].getText(), -196483, -16777216);
                        } else if (attributes[i].values[0] == 163)
                        {
                            line = new InfoText(attributes[i].getText(), -48128, -16777216);
                        } else if (attributes[i].values[0] == 164)
                        {
                            line = new InfoText(attributes[i].getText(), -4588032, -16777216);
                        } else if (attributes[i].values[0] == 165)
                        {
                            line = new InfoText(attributes[i].getText(), -16712186, -16777216);
                        } else
                        {
                            line = new InfoText(attributes[i].getText(), -6488, -16777216);
                        }
                    }
                    rows.addElement(line);
                }
            }
        }
        // The trailing rows (rarity 18, id 370 and whatever the caller put in vector) go after the
        // main rows.
        rows.addAll(vector);
        // Type 99 items with a requirement list get two blank rows. drawContent counts
        // childWidgets.size() - 2 rows when it draws this type's icon.
        if (item.getDefinition().cardType == 99 && item.requirementList.length() > 0)
        {
            rows.addElement(new InfoText("", -6488, -16777216));
            rows.addElement(new InfoText("", -6488, -16777216));
        }
        // One spare row beyond the content, matching openPanel's list.
        handler = new ListWidget((byte) 1, 4, 4, width - 22, 105, 15, rows.size() + 1);
    }

// Action that moves an item between the active creature's effects
// and the slots of the screen that owns this action.
    public final void undoRelease() {
        // Used by case 123, and reversed by removeFromGround. Only one mail item can be selected:
        // the previous one is returned to effects before this one is taken out of effects.
        try {
            MailScreen mailScreen = (MailScreen) owner;
            if (mailScreen.selectedMail != null)
                Creature.getActiveCreature().effects[mailScreen.selectedMail.nextId] = mailScreen.selectedMail;
            mailScreen.selectedMail = item;
            Creature.getActiveCreature().effects[item.nextId] = null;
        }
        catch(Exception e){
        }
    }

    public final void detachToPool() {
        // When the loop ends without a match clearFrom equals the bag length, which the check
        // below uses to return without changes.
        int clearFrom = -1;
        Catapult catapult = (Catapult) owner;
        // held
        if (catapult.heldItem != null && item.equals(catapult.heldItem)) {
            int nextIdx = item.nextId;
            // A held item is placed through the catapult's own placeInSlot with its nextId,
            // instead of being written to effects.
            catapult.placeInSlot(catapult.slots[0], nextIdx);
            catapult.heldItem = null;
            return;
        }
        // slotted
        for (clearFrom = 0; clearFrom < catapult.bag.length; clearFrom++)
            if (catapult.bag[clearFrom] != null && catapult.bag[clearFrom].equals(item))
                break;
        // not in the bag
        if (clearFrom >= catapult.bag.length)
            return;
        Creature.getActiveCreature().effects[item.nextId] = item;
        // clear
        catapult.bag[clearFrom] = null;
    }

    /**
     * Used by case 153. The offer holds one item in myOffer[0]. The inner try lets a failed notice
     * packet still clear the source cell, since the removal runs after that catch.
     */
    public final void stashInSlot() {
        // get item
        try {
            TradeWindow tradeWindow = (TradeWindow) owner;
            Item[] newEffects = tradeWindow.cellsFor(item);
            // place item in slots
            Item[] slots = tradeWindow.myOffer;
            try {
                // free up old slot
                restoreItem(slots[0]);
                slots[0] = item;
                // inform remote
                try {
                    Packet notify = new Packet((byte) -52);
                    // The notice carries the item's capacity and nextId so the other side can find
                    // it.
                    notify.writeHeaderInt(slots[0].capacity);
                    notify.writeVarInt(slots[0].nextId);
                    notify.send();
                } catch (Exception e) {
                }
                // remove item
                newEffects[item.nextId] = null;
            }
            catch (Exception e) {
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Used by case 125, and reversed by removeFromSecondList. The source is always the effects
     * array here, not a cellsFor lookup.
     */
    public final void insertIntoFreeSlot() {
        try {
            SecondaryContainer scout = (SecondaryContainer) owner;
            // place in next free slot, or report that none is left
            for (int index = 0; ; index++) {
                if (index >= scout.slotsA.length) {
                    GameConfig2.getInstance().screen.showMessage(-65536, Labels.bannerMessage);
                    return;
                }
                if (scout.slotsA[index] == null) {
                    scout.slotsA[index] = item;
                    break;
                }
            }
            // remove
            Creature.getActiveCreature().effects[item.nextId] = null;
        }
        catch(Exception e){
        }
    }

    /**
     * Used by case 121, and reverses assignToSlot. It has no try, so it expects a BuildMenuScreen
     * owner with a pending unit.
     */
    public final void releaseHeld() {
        BuildMenuScreen shopScreen = (BuildMenuScreen) owner;
        // restore into effects
        Creature.getActiveCreature().effects[shopScreen.pendingUnit.nextId] = shopScreen.pendingUnit;
        // reset pending unit
        shopScreen.pendingUnit = null;
    }

/**
 * Handles menu and dialog results for one item. Each menu case detaches the listeners first, so
 * that the menu cannot fire again while the action runs.
 */
    // Dispatches a menu choice or dialog result code for the current item.
    @Override
    public final void applyAnimationFrame(Message2 action, int deltaX, int deltaY) {
        // Button ids from buildCommandMenu arrive as 100 to 174 and dialog codes as 2000 to 2008.
        // Codes with no case, such as the cancel code 2004, fall to the default and do nothing.
        switch (action.type) {
            case 100: {
                detachListeners();
                return;
            }
            case 101: {
                detachListeners();
                sendUseRequest();
                return;
            }
            case 102: {
                detachListeners();
                openOptionsDialog();
                return;
            }
            case 103: {
                detachListeners();
                // Troop buildings above stage 9 cannot be removed. Otherwise an owner showing its
                // info removes at once, and any other owner asks first with code 2000.
                if (item.stage > 9 && item.isTroopBuilding()) {
                    GameConfig2.getInstance().screen.showMessage(-65536, Strings.removeDeniedText);
                    return;
                }
                if ((owner instanceof BaseScreen7) && (((BaseScreen7) owner).isInfoShown())) {
                    GameClient.current().sendRemoveItem(item);
                } else {
                    GameConfig2.getInstance().screen.showDialog(Strings.removeConfirmText, 2000, this);
                }
                return;
            }
            case 104: {
                detachListeners();
                useItem();
                return;
            }
            case 105: {
                detachListeners();
                confirmUseRequest();
                return;
            }
            case 106: {
                detachListeners();
                sendDropPacket();
                return;
            }
            case 107: {
                detachListeners();
                sendDepositPacket();
                return;
            }
            case 108: {
                detachListeners();
                sendDropRequest();
                return;
            }
            case 109: {
                detachListeners();
                // Training buildings ask with code 2005, which leads to the same equip choice.
                // With sound off the equip packet goes at once. With sound on a PromptDialog
                // offers 2006 to send or 2004 to cancel.
                if (item.isTrainingBuilding()) {
                    GameConfig2.getInstance().screen.showDialog(Strings.trainingPromptPrefix + item.getDefinition().name + Strings.promptSuffix, 2005, this);
                } else if (!OptionsScreen2.getInstance().isSoundOn()) {
                    sendEquipPacket();
                } else {
                    BaseScreen screen = GameConfig2.getInstance().screen;
                    PromptDialog trigger = new PromptDialog(Strings.equipDialogText, screen, 0);
                    trigger.listener = this;
                    trigger.children.clear();
                    trigger.addButton(2006, Strings.confirmButtonText);
                    trigger.addCancelButton(2004, Strings.cancelButtonText);
                    screen.push(trigger);
                }
                return;
            }
            case 110: {
                detachListeners();
                returnToInventory2();
                return;
            }
            case 111: {
                detachListeners();
                detachToPool();
                return;
            }
            case 112: {
                detachListeners();
                moveToEquipSlot();
                return;
            }
            case 113: {
                detachListeners();
                unequipItem();
                return;
            }
            case 114: {
                detachListeners();
                equipToSlotZero();
                return;
            }
            case 115: {
                detachListeners();
                removeFromShop();
                return;
            }
            case 116: {
                detachListeners();
                moveToBackpackSlot();
                return;
            }
            case 117: {
                detachListeners();
                returnItemToStore();
                return;
            }
            case 118: {
                detachListeners();
                storeItem();
                return;
            }
            case 119: {
                detachListeners();
                moveItemToBank();
                return;
            }
            case 120: {
                detachListeners();
                assignToSlot();
                return;
            }
            case 121: {
                detachListeners();
                releaseHeld();
                return;
            }
            case 122: {
                detachListeners();
                selectPreviousTab();
                return;
            }
            case 123: {
                detachListeners();
                undoRelease();
                return;
            }
            case 124: {
                detachListeners();
                removeFromGround();
                return;
            }
            case 125: {
                detachListeners();
                insertIntoFreeSlot();
                return;
            }
            case 126: {
                detachListeners();
                removeFromSecondList();
                return;
            }
            case 127: {
                detachListeners();
                // Catalog items that are not instant need confirmation (2002). All others send the
                // take packet directly.
                if (item.isInCatalog() && !item.isInstant) {
                    GameConfig2.getInstance().screen.showDialog(Strings.takeConfirmText, 2002, this);
                    return;
                } else {
                    sendTakePacket();
                    return;
                }
            }
            case 128: {
                detachListeners();
                sendUseItemPacket();
                return;
            }
            case 129: {
                detachListeners();
                returnToBank();
                return;
            }
            case 130: {
                detachListeners();
                restoreFromEquipment();
                return;
            }
            case 131: {
                detachListeners();
                sendWithdrawPacket();
                return;
            }
            case 132: {
                detachListeners();
                selectNextTab();
                return;
            }
            case 134: {
                detachListeners();
                // The prompt shows the sale price. Its yes (2003) sends packet 98 with the
                // record's timestamp, and its no (2004) does nothing.
                GameConfig2.getInstance().screen.showPrompt(Strings.sellPromptPrefix + AppUtils.formatIntThousands(attachment.index) + Strings.promptSuffix, Strings.sellPromptTitle, 2003, 2004, this);
                return;
            }
            case 135: {
                detachListeners();
                moveToInventory();
                return;
            }
            case 136: {
                detachListeners();
                returnToInventory();
                return;
            }
            case 137: {
                detachListeners();
                // The view button makes this item id the shortcut.
                GameClient.current().setShortcutIndex(item.itemId, true);
                return;
            }
            case 138: {
                detachListeners();
                moveToSlot();
                return;
            }
            case 139: {
                detachListeners();
                placeItemInBag();
                return;
            }
            case 140: {
                detachListeners();
                sendRemoveRequest();
                return;
            }
            case 141: {
                detachListeners();
                removeFromList();
                return;
            }
            case 143: {
                detachListeners();
                equipItem();
                return;
            }
            case 144: {
                detachListeners();
                returnToBackpack();
                return;
            }
            case 145: {
                detachListeners();
                placeItemInSlot();
                return;
            }
            case 146: {
                detachListeners();
                removeItemFromLists();
                return;
            }
            case 149: {
                detachListeners();
                useItem();
                return;
            }
            case 150: {
                detachListeners();
                equipItem2();
                return;
            }
            case 151: {
                detachListeners();
                removeFromSlot();
                return;
            }
            case 152: {
                detachListeners();
                notifyDrop();
                return;
            }
            case 153: {
                detachListeners();
                stashInSlot();
                return;
            }
            case 154: {
                detachListeners();
                // Returns the item from the first matching own-offer slot to its area by capacity.
                Item[] myOfferItems = ((TradeWindow) owner).myOffer;
                for (int i = 0; i < myOfferItems.length; i++) {
                    if (myOfferItems[i] != null && myOfferItems[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        myOfferItems[i] = null;
                        return;
                    }
                }
                return;
            }
            case 155: {
                detachListeners();
                returnToInventoryAlt();
                return;
            }
            case 156: {
                detachListeners();
                restoreFromShop();
                return;
            }
            case 157: {
                detachListeners();
                moveToStorage();
                return;
            }
            case 158: {
                detachListeners();
                // Two searches: an equipped-slot match goes home by capacity and a bag-slot match
                // goes back to effects.
                StorageScreen riderWindow = (StorageScreen) owner;
                Item[] offer = riderWindow.equippedSlots;
                for (int i = 0; i < offer.length; i++) {
                    if (offer[i] != null && offer[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        offer[i] = null;
                        break;
                    }
                }
                Item[] effects = riderWindow.bagSlots;
                for (int i = 0; i < effects.length; i++) {
                    if (effects[i] != null && effects[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().effects;
                        storage[item.nextId] = item;
                        effects[i] = null;
                        return;
                    }
                }
                return;
            }
            case 159: {
                detachListeners();
                moveToTrade();
                return;
            }
            case 160: {
                detachListeners();
                // Same pattern as case 158: a left-slot match goes home by capacity and a grid
                // match goes back to effects.
                ItemScreen itemScreen = (ItemScreen) owner;
                Item[] leftItems = itemScreen.leftSlots;
                for (int i = 0; i < leftItems.length; i++) {
                    if (leftItems[i] != null && leftItems[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        leftItems[i] = null;
                        break;
                    }
                }
                Item[] rightItems = itemScreen.gridSlots;
                for (int i = 0; i < rightItems.length; i++) {
                    if (rightItems[i] != null && rightItems[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().effects;
                        storage[item.nextId] = item;
                        rightItems[i] = null;
                        return;
                    }
                }
                return;
            }
            case 161: {
                detachListeners();
                try {
                    InventoryPanel panel = (InventoryPanel) owner;
                    Item[] storage = panel.cellsFor(item);
                    Item[] slots = panel.equipslots;
                    // Non-catalog items take the first free inventory cell, with a red message if
                    // none is free. Catalog items replace equipslots[0], whose old item is
                    // restored. The source cell is cleared only after placement.
                    if (!item.isInCatalog()) {
                        int i = 0;
                        while (true) {
                            if (i < panel.inventoryItems.length) {
                                if (panel.inventoryItems[i] == null) {
                                    panel.inventoryItems[i] = item;
                                    break;
                                }
                                i++;
                            } else {
                                GameConfig2.getInstance().screen.showMessage(-65536, Strings.bagFullText);
                                return;
                            }
                        }
                    } else {
                        restoreItem(slots[0]);
                        slots[0] = item;
                    }
                    storage[item.nextId] = null;
                    return;
                } catch (Exception e) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case 162: {
                detachListeners();
                // Reverses case 161: an equipslot match goes home by capacity and an inventory
                // match goes back to effects.
                InventoryPanel panel = (InventoryPanel) owner;
                Item[] offer = panel.equipslots;
                for (int i = 0; i < offer.length; i++) {
                    if (offer[i] != null && offer[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        offer[i] = null;
                        break;
                    }
                }
                Item[] bag = panel.inventoryItems;
                for (int i = 0; i < bag.length; i++) {
                    if (bag[i] != null && bag[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().effects;
                        storage[item.nextId] = item;
                        bag[i] = null;
                        return;
                    }
                }
                return;
            }
            // The && binds tighter than ||, so this branch is taken for a CharacterScreen with definition
            // nextId 12, or for an Engineer item with a price icon. Either way the item
            // replaces extraSlots[0], after the previous occupant is restored.
            case 163: {
                detachListeners();
                try {
                    if ((owner instanceof CharacterScreen) && (item.getDefinition().cardType == 12) || ((owner instanceof Engineer) && item.hasPriceIcon())) {
                        BaseWidget widget = (BaseWidget) owner;
                        Item[] storage = widget.cellsFor(item);
                        restoreItem(widget.pendingSlot[0]);
                        widget.pendingSlot[0] = item;
                        storage[item.nextId] = null;
                        if (owner instanceof CharacterScreen) {
                            ((CharacterScreen) owner).refreshSelectors();
                        } else if (owner instanceof Engineer) {
                            ((Engineer) owner).refreshCells();
                        }
                        return;
                    }
                    // Outside the special case, non-catalog items need a free pending cell and
                    // catalog items replace cell 0. Both then clear the source and refresh the
                    // owner if it is a CharacterScreen or Engineer.
                    BaseWidget widget = (BaseWidget) owner;
                    Item[] storage = widget.cellsFor(item);
                    if (!item.isInCatalog()) {
                        int i = 0;
                        while (true) {
                            if (i < widget.pendingCells.length) {
                                if (widget.pendingCells[i] == null) {
                                    widget.pendingCells[i] = item;
                                    break;
                                }
                                i++;
                            } else {
                                GameConfig2.getInstance().screen.showMessage(-65536, Strings.slotsFullText);
                                return;
                            }
                        }
                    } else {
                        restoreItem(widget.pendingCells[0]);
                        widget.pendingCells[0] = item;
                    }
                    storage[item.nextId] = null;
                    if (owner instanceof CharacterScreen) {
                        ((CharacterScreen) owner).refreshSelectors();
                    } else if (owner instanceof Engineer) {
                        ((Engineer) owner).refreshCells();
                    }
                    return;
                } catch (Exception e2) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            // Input slots may be null on some screens, which is why they are checked here. Extra
            // slots are searched only on CharacterScreen and Engineer, and the method relies on those
            // screens to provide them.
            case 164: {
                detachListeners();
                try {
                    BaseWidget baseScreen = (BaseWidget) owner;
                    Item[] town = baseScreen.pendingCells;
                    if (town != null) {
                        int i = 0;
                        while (true) {
                            if (i < town.length) {
                                if (town[i] != null && town[i].equals(item)) {
                                    Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                                    storage[item.nextId] = item;
                                    town[i] = null;
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                    }
                    if ((owner instanceof CharacterScreen) || (owner instanceof Engineer)) {
                        Item[] medics = baseScreen.pendingSlot;
                        for (int i = 0; i < medics.length; i++) {
                            if (medics[i] != null && medics[i].equals(item)) {
                                Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                                storage[item.nextId] = item;
                                medics[i] = null;
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e22) {
                    return;
                }
            }
            case 165: {
                detachListeners();
                try {
                    MergeScreen merge = (MergeScreen) owner;
                    Item[] storage = merge.cellsFor(item);
                    // Item 684 always goes to merge cell 2, staged items to cell 0 and unstaged
                    // ones to cell 1. Each replaces and restores the previous occupant.
                    if (item.itemId == 684) {
                        restoreItem(merge.pendingCells[2]);
                        merge.pendingCells[2] = item;
                        storage[item.nextId] = null;
                        return;
                    } else if (item.stage > 0) {
                        restoreItem(merge.pendingCells[0]);
                        merge.pendingCells[0] = item;
                    } else {
                        restoreItem(merge.pendingCells[1]);
                        merge.pendingCells[1] = item;
                    }
                    storage[item.nextId] = null;
                    return;
                } catch (Exception e3) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case 166: {
                detachListeners();
                try {
                    Engineer engineer = (Engineer) owner;
                    Item[] storage = engineer.cellsFor(item);
                    Item[] slots = engineer.enemyCards;
                    // A qualifying item fills player card 0 if empty, then enemy card 0 if empty,
                    // otherwise it replaces enemy card 0 and sends the old card home by capacity.
                    if (item.isTroopBuilding() && item.stage >= 14) {
                        if (engineer.playerCards[0] == null) {
                            engineer.playerCards[0] = item;
                        } else if (slots[0] == null) {
                            slots[0] = item;
                        } else {
                            Item[] storage2 = Creature.getActiveCreature().getAreaByType(slots[0].capacity);
                            storage2[slots[0].nextId] = slots[0];
                            slots[0] = item;
                        }
                    }
                    storage[item.nextId] = null;
                    return;
                } catch (Exception e4) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case 167: {
                detachListeners();
                Engineer engineer = (Engineer) owner;
                // Reverses case 166: the first player-card match and the first enemy-card match
                // both go home by capacity.
                Item[] trades = engineer.playerCards;
                for (int i = 0; i < trades.length; i++) {
                    if (trades[i] != null && trades[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        trades[i] = null;
                        break;
                    }
                }
                Item[] bags = engineer.enemyCards;
                for (int i = 0; i < bags.length; i++) {
                    if (bags[i] != null && bags[i].equals(item)) {
                        Item[] storage = Creature.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        bags[i] = null;
                        return;
                    }
                }
                return;
            }
            case 168: {
                // The two send buttons set capacity to 2 or 3 before opening the CharacterScreen.
                // These cases do not detach the panel.
                item.capacity = 2;
                GameClient.current().push(new CharacterScreen(GameClient.current(), item));
                return;
            }
            case 169: {
                item.capacity = 3;
                GameClient.current().push(new CharacterScreen(GameClient.current(), item));
                return;
            }
            case 170: {
                detachListeners();
                Action[] actions = item.getRequirements();
                boolean isLock = false;
                if (actions != null) {
                    int i = 0;
                    while (true) {
                        if (i < actions.length) {
                            if (actions[i].values[0] == 413) {
                                isLock = true;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                // Without a 413 requirement the dialog names 250 for item 189 and 500 for the
                // rest. Its yes (2007) sends packet 11, like the upgrade dialog below.
                if (!isLock) {
                    if (item.itemId == 189) {
                        GameConfig2.getInstance().screen.showDialog(Strings.missingRequirementText.replaceAll("#", AppUtils.padTwoDigits(250)), 2007, this);
                        return;
                    } else {
                        GameConfig2.getInstance().screen.showDialog(Strings.missingRequirementText.replaceAll("#", AppUtils.padTwoDigits(500)), 2007, this);
                        return;
                    }
                } else {
                    Action[] limits = item.getRequirements();
                    int i = 0;
                    while (i < limits.length) {
                        Action limit = limits[i];
                        // Any 413 requirement whose values[1] differs from its second value stops
                        // with a mismatch message.
                        if (limit.values[0] != 413 || limit.values[1] == limit.getSecondValue()) {
                            i++;
                        } else {
                            GameConfig2.getInstance().screen.showMessage(-65536, Strings.requirementMismatchText);
                            return;
                        }
                    }
                    int cost = 0;
                    // Upgrade costs rise by id, for example 306 costs 450 and 480 costs 1400. Item
                    // 484 shows a maximum message instead. Ids not listed keep cost 0 and still
                    // get the dialog.
                    switch (item.itemId) {
                        case 189: {
                            cost = 150;
                            break;
                        }
                        case 276: {
                            cost = 300;
                            break;
                        }
                        case 306: {
                            cost = 450;
                            break;
                        }
                        case 476: {
                            cost = 600;
                            break;
                        }
                        case 477: {
                            cost = 800;
                            break;
                        }
                        case 478: {
                            cost = 1000;
                            break;
                        }
                        case 479: {
                            cost = 1200;
                            break;
                        }
                        case 480: {
                            cost = 1400;
                            break;
                        }
                        case 481: {
                            cost = 1600;
                            break;
                        }
                        case 482: {
                            cost = 1800;
                            break;
                        }
                        case 483: {
                            cost = 2000;
                            break;
                        }
                        case 484: {
                            GameConfig2.getInstance().screen.showMessage(-2560, Strings.maxUpgradeText);
                            return;
                        }
                    }
                    GameConfig2.getInstance().screen.showDialog(Strings.upgradeCostText.replaceAll("#", AppUtils.padTwoDigits(cost)), 2007, this);
                    return;
                }
            }
            case 171: {
                detachListeners();
                try {
                    Packet packet = Packet.createTypeA((byte) 12);
                    packet.send();
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
            case 172: {
                detachListeners();
                // Rounds up the display level divided by 70. A level of 150 gives 2 with remainder
                // 10, so 3; a level of 140 gives exactly 2.
                int clan = item.getDisplayLevel() / 70;
                if (item.getDisplayLevel() % 70 != 0) {
                    clan++;
                }
                GameConfig2.getInstance().screen.showDialog(Strings.levelPrefixText + " " + item.getDisplayLevel() + " " + item.getDefinition().name.toLowerCase() + " " + Strings.levelCountText.replaceAll("#", AppUtils.formatIntThousands(clan)), 2001, this);
                return;
            }
            case 173: {
                detachListeners();
                GameConfig2.getInstance().screen.showDialog(Strings.confirmRequestText, 2008, this);
                return;
            }
            case 174: {
                // Gathers, for each worn item of card type 2, 4, 6 or 8, its requirements with the
                // same rarity as this item's first requirement. The format is prefix name, then
                // prefix text entries, each worn item ending with a semicolon. Trailing separators
                // are trimmed before use.
                Action limit = item.getRequirements()[0];
                String finalString = "";
                for (int i = 0; i < Creature.getActiveCreature().slots.length; i++) {
                    Item slot = Creature.getActiveCreature().slots[i];
                    if (slot != null && (slot.getDefinition().cardType == 2 || slot.getDefinition().cardType == 4 || slot.getDefinition().cardType == 6 || slot.getDefinition().cardType == 8)) {
                        Action[] actions = slot.getRequirements();
                        String toAdd = "";
                        for (int j = 0; j < actions.length; j++) {
                            if (actions[j].getEntry().rarity == limit.getEntry().rarity) {
                                toAdd = StringHelper.newBuilder(toAdd).append(Strings.entryPrefix).append(" ").append(actions[j].getText()).append(",").toString();
                            }
                        }
                        if (toAdd.endsWith(",")) {
                            toAdd = toAdd.substring(0, toAdd.length() - 1);
                        }
                        if (toAdd.length() > 0) {
                            finalString = StringHelper.newBuilder(finalString).append(Strings.entryPrefix).append(" ").append(slot.getDefinition().name).append(",").append(toAdd).append(";").toString();
                        }
                    }
                }
                if (finalString.endsWith(";")) {
                    finalString = finalString.substring(0, finalString.length() - 1);
                }
                // A non-empty list opens the cell menu on the active BaseScreen7 without
                // detaching. An empty one detaches and shows the item's description instead.
                if (finalString.length() > 0) {
                    Object widget = GameClient.current().activeScreen;
                    if (widget instanceof BaseScreen7) {
                        ((BaseScreen7) widget).openCellMenu(item, finalString);
                    }
                    return;
                } else {
                    detachListeners();
                    GameConfig2.getInstance().screen.showMessage(-1, item.getDefinition().description);
                    return;
                }
            }
            // The 2000-series cases are dialog results sent back to this handler as the listener.
            // The codes are the ones passed to showMessage, showPrompt or addButton above, for
            // example 2002 for the destroy confirmation and 2006 for the equip button.
            case 2000: {
                GameClient.current().sendRemoveItem(item);
                return;
            }
            case 2001: {
                GameClient.current().sendRequest(item);
                return;
            }
            case 2002: {
                sendTakePacket();
                return;
            }
            case 2003: {
                // The timestamp is written as a raw long through the packet's underlying
                // DataOutputStream.
                try {
                    Packet msg = new Packet((byte) 98);
                    ((DataOutputStream) msg.output.stream).writeLong(attachment.timestamp);
                    msg.send();
                    return;
                } catch (Exception e6) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case 2005: {
                if (!OptionsScreen2.getInstance().isSoundOn()) {
                    sendEquipPacket();
                } else {
                    BaseScreen screen = GameConfig2.getInstance().screen;
                    PromptDialog trigger = new PromptDialog(Strings.equipDialogText, screen, 0);
                    trigger.listener = this;
                    trigger.children.clear();
                    trigger.addButton(2006, Strings.confirmButtonText);
                    trigger.addCancelButton(2004, Strings.cancelButtonText);
                    screen.push(trigger);
                }
                return;
            }
            case 2006: {
                sendEquipPacket();
                return;
            }
            case 2007: {
                try {
                    Packet msg = Packet.createTypeA((byte) 11);
                    msg.send();
                    return;
                } catch (Exception e72) {
                    return;
                }
            }
            case 2008: {
                try {
                    Packet msg2 = new Packet((byte) 104);
                    msg2.writeHeaderInt(item.nextId);
                    msg2.send();
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
            default: {
                return;
            }
        }
    }

   /**
    * Used by case 106, the deposit button of a GameBoardScreen. It sends packet 115 with nextId;
    * failures are swallowed.
    */
   public final void sendDropPacket() {
      try {
         Packet packet = new Packet((byte)115);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 129. The item takes the first free panel slot and is removed from effects. A red
    * message is shown when all slots are taken.
    */
   public final void returnToBank() {
      try {
         InventoryPanel3 panel = (InventoryPanel3)this.owner;

         int slot;
         for(slot = 0; slot < panel.slots.length; ++slot) {
            if (panel.slots[slot] == null) {
               panel.slots[slot] = this.item;
               Creature.getActiveCreature().effects[this.item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.bagFullMessage);
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 132, the move button; it passes the screen's selected entry with true to
    * chooseItem.
    */
   public final void selectNextTab() {
      BuildMenuScreen shop = (BuildMenuScreen)this.owner;
      shop.chooseItem(true, shop.activeItems[shop.selectedIndex]);
   }

   /**
    * Used by case 141. It opens the clan screen's item dialog, and any exception is swallowed.
    */
   public final void removeFromList() {
      try {
         ((ClanScreen)this.owner).showItemDialog(this.item);
      } catch (Exception e) {
      }

   }

   /**
    * Does nothing once the game is over. It turns off the OptionsScreen2 setting that cases 109
    * and 2005 test through isSoundOn before they show the confirm dialog, then sends packet 111
    * with nextId.
    */
   public final void sendEquipPacket() {
      if (!GameClient.current().isGameOver()) {
         OptionsScreen2.getInstance().setSoundEnabled(false);

         try {
            Packet packet = new Packet((byte)111);
            packet.writeVarInt(this.item.nextId);
            packet.send();
         } catch (Exception e) {
            Random random = AppUtils.random;
         }

      }
   }

   /**
    * Every menu case calls this first, so the panel and any linked component leave the owner
    * before the action runs.
    */
   public final void detachListeners() {
      this.owner.removeComponent(this);
      if (this.linkedItem != null) {
         this.owner.removeComponent(this.linkedItem);
      }

   }

   /**
    * Used directly by case 127 and after confirmation by 2002; it sends packet 36 with nextId.
    */
   public final void sendTakePacket() {
      try {
         Packet packet = new Packet((byte)36);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 138. Card type 11 always takes special slot 0 and item 310 slot 1. Others first
    * swap with a same-id item, whose old copy goes back to the source array, or else take the
    * first free slot.
    */
   public final void moveToSlot() {
      try {
         SpellScreen screen = (SpellScreen)this.owner;
         Item[] cells = screen.cellsFor(this.item);
         if (this.item.getDefinition().cardType == 11) {
            restoreItem(screen.specialSlots[0]);
            screen.specialSlots[0] = this.item;
            cells[this.item.nextId] = null;
         } else if (this.item.itemId == 310) {
            restoreItem(screen.specialSlots[1]);
            screen.specialSlots[1] = this.item;
            cells[this.item.nextId] = null;
         } else {
            int index;
            // An item of the same kind is swapped out first
            for(index = 0; index < screen.specialSlots.length; ++index) {
               if (screen.specialSlots[index] != null && screen.specialSlots[index].itemId == this.item.itemId) {
                  cells[screen.specialSlots[index].nextId] = screen.specialSlots[index];
                  screen.specialSlots[index] = this.item;
                  cells[this.item.nextId] = null;
                  return;
               }
            }

            for(index = 0; index < screen.specialSlots.length; ++index) {
               if (screen.specialSlots[index] == null) {
                  screen.specialSlots[index] = this.item;
                  cells[this.item.nextId] = null;
                  return;
               }
            }

            GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.slotsFullMessage);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Used by case 128; it sends packet 37 with the definition's cardType as header.
    */
   public final void sendUseItemPacket() {
      try {
         Packet packet = new Packet((byte)37);
         packet.writeHeaderInt(this.item.getDefinition().cardType);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 122, the buy button; it passes the screen's selected entry with true to
    * sendBuyItem.
    */
   public final void selectPreviousTab() {
      BuildMenuScreen shop = (BuildMenuScreen)this.owner;
      shop.sendBuyItem(true, shop.activeItems[shop.selectedIndex]);
   }

   /**
    * Used by case 110. The item takes the first free catapult slot and leaves effects, and
    * detachToPool reverses this.
    */
   public final void returnToInventory2() {
      try {
         Catapult catapult = (Catapult)this.owner;

         int slot;
         for(slot = 0; slot < catapult.slots.length; ++slot) {
            if (catapult.slots[slot] == null) {
               catapult.slots[slot] = this.item;
               Creature.getActiveCreature().effects[this.item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.inventoryFullMessage);
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   // Code of the container that holds the item, 9 if none does
   public final byte findContainerKind() {
      // Search order decides the code when the item is in more than one array: worn slots 4, bag
      // 5, effects 2, active effects 3 (only if that array exists). buildRows writes the item id
      // instead of nextId for 9.
      int index;
      for(index = 0; index < Creature.getActiveCreature().slots.length; ++index) {
         if (Creature.getActiveCreature().slots[index] != null && Creature.getActiveCreature().slots[index].equals(this.item)) {
            return 4;
         }
      }

      for(index = 0; index < Creature.getActiveCreature().bagSlots.length; ++index) {
         if (Creature.getActiveCreature().bagSlots[index] != null && Creature.getActiveCreature().bagSlots[index].equals(this.item)) {
            return 5;
         }
      }

      for(index = 0; index < Creature.getActiveCreature().effects.length; ++index) {
         if (Creature.getActiveCreature().effects[index] != null && Creature.getActiveCreature().effects[index].equals(this.item)) {
            return 2;
         }
      }

      if (Creature.getActiveCreature().activeEffects != null) {
         for(index = 0; index < Creature.getActiveCreature().activeEffects.length; ++index) {
            if (Creature.getActiveCreature().activeEffects[index] != null && Creature.getActiveCreature().activeEffects[index].equals(this.item)) {
               return 3;
            }
         }
      }

      return 9;
   }

   /**
    * Used by case 130, and reverses returnToBank. The first matching slot is cleared after the
    * item goes back to effects.
    */
   public final void restoreFromEquipment() {
      try {
         Item[] slots = ((InventoryPanel3)this.owner).slots;

         for(int index = 0; index < slots.length; ++index) {
            if (slots[index] != null && slots[index].equals(this.item)) {
               Creature.getActiveCreature().effects[this.item.nextId] = this.item;
               slots[index] = null;
               break;
            }
         }
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 156, and reverses returnToInventoryAlt.
    */
   public final void restoreFromShop() {
      try {
         Item[] slots = ((Farmer)this.owner).slots;

         for(int index = 0; index < slots.length; ++index) {
            if (slots[index] != null && slots[index].equals(this.item)) {
               Creature.getActiveCreature().effects[this.item.nextId] = this.item;
               slots[index] = null;
               break;
            }
         }
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 155. The item takes the first free farmer slot and leaves effects, with a red
    * message when all are full.
    */
   public final void returnToInventoryAlt() {
      try {
         Farmer farmer = (Farmer)this.owner;

         int slot;
         for(slot = 0; slot < farmer.slots.length; ++slot) {
            if (farmer.slots[slot] == null) {
               farmer.slots[slot] = this.item;
               Creature.getActiveCreature().effects[this.item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.bagFullMessage);
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Runs each frame: focuses the command buttons once the panel is open, updates the buttons and
    * list, advances the marker highlight every fifth dataVersion tick, shows a pending
    * defaultLabel, and positions the guide pointer.
    */
   @Override
   public final void onUpdate() {
      int posX;
      int posY;
      if (this.childrenBuilt) {
         for(int index = 1; index < this.buttons.length; ++index) {
            this.buttons[index].focused = true;
         }
      }

      this.updateSlots(this.buttons, this.buttonImages);
      this.handler.update();
      if (GameConfig2.getInstance().dataVersion % 5 == 0) {
         byte stage = this.item.stage;
         // Stages 8 to 16 cycle the highlight from 0 to stage/2, and stage 17 and above from 0 to
         // stage - 8. For example, stage 17 cycles 0 to 9, matching the 10 markers drawContent
         // draws for it. Below 8 the highlight does not move.
         if (stage >= 8 && stage <= 11 || stage >= 12 && stage <= 16) {
            ++this.highlightedSlot;
            if (this.highlightedSlot > stage / 2) {
               this.highlightedSlot = 0;
            }
         } else if (stage >= 17) {
            ++this.highlightedSlot;
            if (this.highlightedSlot > stage - 8) {
               this.highlightedSlot = 0;
            }
         }
      }

      if (defaultLabel != null) {
         Item requirementItem = new Item();
         requirementItem.requirementList = defaultLabel;
         this.buildRows(requirementItem.getRequirements(), new Vector(), true);
         defaultLabel = null;
      }

      // The pointer is placed only before the feature unlock, when this panel is the owner's
      // active menu, and unless the owner is a BaseScreen5 in state 0. It starts at the panel's
      // right edge plus half the platform margin, and 12 above its bottom.
      if (!GameConfig2.getInstance().isFeatureUnlocked() && (!(this.owner instanceof BaseScreen5) || ((BaseScreen5)this.owner).gameState.state != 0) && this.owner.activeMenu.equals(this)) {
         ValueHolder entry = GameClient.current().getCurrentEntry();
         posX = this.owner.x + this.x + this.width + GameMain.getInstance().getMarginForPlatform() / 2;
         posY = this.owner.y + this.y + this.height;
         int action = GameClient.current().actionCount2;
         posY -= 12;
         // Each guided step returns without moving the pointer unless its own check passes.
         // Passing steps shift it left by 35, 70 or 105 pixels.
         switch(action) {
         case 1:
            if (GameClient.current().itemCount != 1 || this.item.itemId != 378) {
               return;
            }

            posX -= 70;
            break;
         case 4:
            if (GameClient.current().itemCount != 0) {
               return;
            }

            posX -= 70;
            break;
         case 6:
            if (GameClient.current().itemCount >= 0 && this.item.itemId == 380 && entry != null && Creature.getActiveCreature().x == entry.level && Creature.getActiveCreature().y == entry.maxCount) {
               posX -= 35;
               break;
            }

            return;
         case 7:
         case 12:
         default:
            return;
         case 8:
            Item activeTile = Creature.getActiveCreature().findActiveTile();
            if (GameClient.current().itemCount != 9 || activeTile == null || this.item.itemId != activeTile.itemId) {
               return;
            }

            posX -= 35;
            break;
         case 11:
            if (this.owner instanceof GameMessageHandler) {
               posX -= 35;
               break;
            }

            return;
         case 9:
            if (GameClient.current().itemCount == 10 && this.owner instanceof BattleView) {
               BattleView battleView = (BattleView)this.owner;
               if (battleView.gameState.state == battleView.getTabCount()) {
                  // On the last tab, card types 1 and 21 shift by the buttons they have: an item
                  // matching selectedIndex by 35, a non-instant hero item by 105, and so on.
                  if (this.item.getDefinition().cardType == 1 || this.item.getDefinition().cardType == 21) {
                     if (GameClient.current().selectedIndex == this.item.itemId) {
                        posX -= 35;
                     } else if (this.item.isHeroItem()) {
                        if (!this.item.isInstant) {
                           posX -= 105;
                        } else {
                           posX -= 70;
                        }
                     } else if (this.item.isInstant) {
                        posX -= 35;
                     } else {
                        posX -= 70;
                     }
                  } else {
                     // Shown without moving it
                     GameConfig2.getInstance().soundManager.hovering = true;
                     return;
                  }
               } else {
                  posX -= 35;
               }
               break;
            }

            return;
         case 10:
            if (GameClient.current().itemCount == 5 && this.owner instanceof InventoryPanel3) {
               posX -= 70;
               break;
            }

            return;
         }

         GameConfig2.getInstance().soundManager.moveTo(posX, posY);
         GameConfig2.getInstance().soundManager.hovering = true;
      }

   }

   /**
    * Used by case 102. It builds the same prompt as useItem with split set, and caps the count at
    * one less than the stack. For example, a stack of 5 allows 1 to 4, so at least one item stays.
    */
   public final void openOptionsDialog() {
      BaseScreen screenStack = ((BaseScreen7)this.owner).screenManager;
      Item selected = this.item;
      ButtonScreen dialog = new ButtonScreen();
      dialog.split = true;
      dialog.mode = 2;
      dialog.screenManager = screenStack;
      dialog.gameState = selected;
      dialog.positionAt(190, 120);
      dialog.counter = dialog.addTextField(54, 43, 60, 2, "", dialog);
      dialog.counter.minValue = 1;
      dialog.counter.setText("1");
      dialog.counter.maxValue = selected.getDisplayLevel() - 1;
      dialog.addChild(dialog.counter);
      dialog.addOption(119, 46, 1001, 58, "", dialog);
      dialog.addOption(140, 46, 1002, 57, "", dialog);
      dialog.addOption(161, 46, 1003, 59, "", dialog);
      Button2 button = dialog.addRightButton(1004, LangStrings.confirmLabel);
      button.setIconIndex(-8);
      button.setPosition(button.x - 27, button.y);
      button = dialog.addRightButton(-7, LangStrings.cancelLabel);
      button.setIconIndex(-8);
      button.setPosition(button.x + 40, button.y);
      screenStack.push(dialog);
   }

   /**
    * Used by case 159. Catalog items replace left slot 0, others take the first free grid slot.
    * After the loop index equals the length only when no free slot was found.
    */
   public final void moveToTrade() {
      try {
         ItemScreen screen = (ItemScreen)this.owner;
         Item[] cells = screen.cellsFor(this.item);
         Item[] leftSlots = screen.leftSlots;
         int index;
         if (this.item.isInCatalog()) {
            restoreItem(leftSlots[0]);
            leftSlots[0] = this.item;
         } else {
            for(index = 0; index < screen.gridSlots.length; ++index) {
               if (screen.gridSlots[index] == null) {
                  screen.gridSlots[index] = this.item;
                  break;
               }
            }

            if (index == screen.gridSlots.length) {
               GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.gridFullMessage);
               return;
            }
         }

         cells[this.item.nextId] = null;
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 131; it sends packet -3 with nextId.
    */
   public final void sendWithdrawPacket() {
      try {
         Packet packet = new Packet((byte)-3);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 157, with the same rule as moveToTrade: catalog items replace equipped slot 0
    * and others take the first free bag slot.
    */
   public final void moveToStorage() {
      try {
         StorageScreen screen = (StorageScreen)this.owner;
         Item[] cells = screen.cellsFor(this.item);
         Item[] equippedSlots = screen.equippedSlots;
         int index;
         if (this.item.isInCatalog()) {
            restoreItem(equippedSlots[0]);
            equippedSlots[0] = this.item;
         } else {
            for(index = 0; index < screen.bagSlots.length; ++index) {
               if (screen.bagSlots[index] == null) {
                  screen.bagSlots[index] = this.item;
                  break;
               }
            }

            if (index == screen.bagSlots.length) {
               GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.gridFullMessage);
               return;
            }
         }

         cells[this.item.nextId] = null;
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 107, the remove button on page 0 of a GameBoardScreen; it sends packet 114 with
    * nextId.
    */
   public final void sendDepositPacket() {
      try {
         Packet packet = new Packet((byte)114);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 144. An offer-slot match goes home by capacity and a slots match goes back to
    * effects; both searches always run.
    */
   public final void returnToBackpack() {
      TradeWidget widget = (TradeWidget)this.owner;

      int index;
      for(index = 0; index < widget.offerSlots.length; ++index) {
         if (widget.offerSlots[index] != null && widget.offerSlots[index].equals(this.item)) {
            Creature.getActiveCreature().getAreaByType(this.item.capacity)[this.item.nextId] = this.item;
            widget.offerSlots[index] = null;
            break;
         }
      }

      for(index = 0; index < widget.slots.length; ++index) {
         if (widget.slots[index] != null && widget.slots[index].equals(this.item)) {
            Creature.getActiveCreature().effects[this.item.nextId] = this.item;
            widget.slots[index] = null;
            break;
         }
      }

   }

   /**
    * Used by case 115. Only the first matching offer slot is emptied, and the item goes home by
    * capacity.
    */
   public final void removeFromShop() {
      TurnScreen screen = (TurnScreen)this.owner;

      for(int index = 0; index < screen.offerSlots.length; ++index) {
         if (screen.offerSlots[index] != null && screen.offerSlots[index].equals(this.item)) {
            Creature.getActiveCreature().getAreaByType(this.item.capacity)[this.item.nextId] = this.item;
            screen.offerSlots[index] = null;
            return;
         }
      }

   }

// Item detail panel: draws the item's stage markers and text rows, and moves the item between containers.
   public final void drawEntries(Canvas2 canvas, int maxCount, boolean byPrefix) {
      // Rows start one row height plus 12 pixels down when a count limit is given, or plus 8
      // without one. line.slot is the text colour and line.style the outline colour, so a row
      // stored with colour -1 is skipped under a limit.
      int rowHeight = this.handler.rowHeight;
      int index = 0;
      int textY = maxCount > 0 ? rowHeight + 12 : rowHeight + 8;
      int shown = 0;

      while(true) {
         Vector rows = this.childWidgets;
         if (index >= rows.size()) {
            return;
         }

         // Rows the list reports as hidden are not drawn, but without byPrefix they still advance
         // textY. Each row keeps the position of its index.
         if (this.handler.isRowVisible(index)) {
            InfoText line = (InfoText)rows.elementAt(index);
            if (maxCount > 0) {
               // skipped rows take no vertical space
               if (line.slot == -1) {
                  ++index;
                  continue;
               }

               String prefix = LocalizedStrings.levelPrefix + " ";
               String text = line.text;
               // Under a limit, rows starting with the level prefix or containing the excluded
               // text are passed over without using a place. Drawing stops once maxCount rows are
               // shown.
               if (text.startsWith(prefix) || text.contains(LocalizedStrings.excludedText)) {
                  ++index;
                  continue;
               }

               if (shown >= maxCount) {
                  return;
               }
            }

            boolean shouldDraw = true;
            // With byPrefix only rows starting with the filter prefix, in lower case, are drawn,
            // and textY moves only after a drawn row, so they stack with no gaps.
            if (byPrefix) {
               shouldDraw = line.text.toLowerCase().startsWith(LocalizedStrings.filterPrefix);
            }

            if (shouldDraw) {
               ++shown;
               TextRenderer.drawFontText(TextRenderer.smallFont, canvas, line.text, 5, textY, 0, line.slot, line.style);
               if (byPrefix) {
                  textY += this.handler.rowHeight;
               }
            }
         }

         if (!byPrefix) {
            textY += this.handler.rowHeight;
         }

         ++index;
      }
   }

   /**
    * Used by case 150. The board rejects a second card with the same id and holds at most 22
    * cards. For example, 22 occupied cells with a free one still give the full message.
    */
   public final void equipItem2() {
      try {
         CardGameScreen cardScreen = (CardGameScreen)this.owner;
         Item[] pool = cardScreen.cellsFor(item);
         Item[] boardCards = cardScreen.boardCards;
         int occupied = 0;

         int i;
         for(i = 0; i < boardCards.length; ++i) {
            Item card = boardCards[i];
            if (card != null) {
               ++occupied;
               if (card.itemId == item.itemId) {
                  GameConfig2.getInstance().screen.showMessage(-65536, item.getDefinition().name + " " + LocalizedStrings.duplicateMessage);
                  return;
               }
            }
         }

         // The outer loop only checks that a free cell exists; the inner loop then fills the first
         // free cell. Holding heldCards[0] and submitting happen before the card leaves its pool.
         for(i = 0; i < boardCards.length; ++i) {
            if (boardCards[i] == null) {
               if (occupied >= 22) {
                  GameConfig2.getInstance().screen.showMessage(-65536, LocalizedStrings.fullBagMessage);
                  return;
               }

               for(int k = 0; k < boardCards.length; ++k) {
                  if (boardCards[k] == null) {
                     boardCards[k] = item;
                     break;
                  }
               }

               cardScreen.setHeldCard(cardScreen.heldCards[0]);
               cardScreen.submitBoard();
               pool[item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LocalizedStrings.fullBagMessage);
      } catch (Exception var9) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Used by case 113, and reverses moveToEquipSlot. A slots match goes home by capacity and a
    * bench match goes back to effects; both searches run.
    */
   public final void unequipItem() {
      BattleView battle = (BattleView)this.owner;
      Item[] slots = battle.slots;
      int i = 0;

      while(i < slots.length) {
         Item card = slots[i];
         if (card != null && card.equals(item)) {
            Item[] areaSlots = Creature.getActiveCreature().getAreaByType(item.capacity);
            Item itemRef = item;
            areaSlots[itemRef.nextId] = itemRef;
            slots[i] = null;
            break;
         }

         ++i;
      }

      for(i = 0; i < battle.bench.length; ++i) {
         Item card = battle.bench[i];
         if (card != null && card.equals(item)) {
            Item[] effects = Creature.getActiveCreature().effects;
            card = item;
            effects[card.nextId] = card;
            battle.bench[i] = null;
            break;
         }
      }

   }

   public final void sendRemoveRequest() {
      try {
         ClanScreen clan = (ClanScreen)this.owner;
         Packet packet = Packet.createTypeA((byte)-90);
         // Used by case 140. It sends the item's position in the clan's pending requests as the
         // packet value.
         packet.writeVarInt(clan.pendingRequests.indexOf(item));
         packet.send();
      } catch (Exception var4) {
      }

   }

   /**
    * Draws in a fixed order: background, list sprite, sale payload, label, stage markers, rows,
    * type-99 icon, scene, then the list and buttons after the origin is reset to the saved
    * translation.
    */
   @Override
   public final void drawContent(Canvas2 canvas) {
      int canvasWidth = canvas.translateX;
      int canvasHeight = canvas.translateY;
      this.drawBackground(canvas);
      this.paintSprite(canvas, this.handler);
      ItemRecord2 attachment = this.attachment;
      if (attachment != null) {
         Renderer.drawItemSimple(canvas, this.width - 58, 3, attachment.payload, false);
      }

      this.drawItemLabel(canvas, 5, 7);
      if (this.item.isInCatalog() || this.item.stage > 0) {
         // Seven markers by default, and stage - 7 from stage 14 up, one every 20 pixels from y 6.
         // For example, stage 16 draws 9 markers from y 6 to y 166.
         int slotTotal = 7;
         if (this.item.stage >= 14) {
            slotTotal = this.item.stage - 7;
         }

         for(int slot = 0; slot < slotTotal; ++slot) {
            int yBase = slot * 20;
            int yPos = yBase + 6;
            IconRenderer.drawIcon(canvas, 440, 0, yPos, 22, 6);
            if (this.item.stage > 0) {
               int sprite;
               // From stage 15 every marker is filled. The highlighted one uses icon 420, and the
               // others get icon 440 one pixel lower plus a rotated animated frame from 432.
               if (this.item.stage >= 15) {
                  if (slot == this.highlightedSlot) {
                     IconRenderer.drawIcon(canvas, 420, 0, yPos, 22, 6);
                  } else {
                     IconRenderer.drawIcon(canvas, 440, 0, yBase + 7, 23, 6);
                     canvas.rotate(180.0F);
                     sprite = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 8, 4, 432);
                     IconRenderer.drawIcon(canvas, sprite, 0, yPos, 22, 6);
                     canvas.restore();
                  }
               } else {
                  // Below stage 15 each pair of stages fills one marker. Stage 7 fills markers 0
                  // to 2 with the stage-6 icon 424 and, being odd, draws a half marker 425 in slot
                  // 3.
                  if (this.item.stage >= 2 && this.item.stage / 2 > slot) {
                     if (slot == this.highlightedSlot) {
                        IconRenderer.drawIcon(canvas, 420, 0, yPos, 22, 6);
                     } else if (this.item.stage >= 14) {
                        // Stage 14 fills all seven markers with the animated frame instead of a
                        // fixed icon.
                        sprite = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 8, 4, 432);
                        IconRenderer.drawIcon(canvas, sprite, 0, yPos, 22, 6);
                     } else {
                        IconRenderer.drawIcon(canvas, this.item.stage >= 12 ? 430 : (this.item.stage >= 10 ? 428 : (this.item.stage >= 8 ? 426 : (this.item.stage >= 6 ? 424 : (this.item.stage >= 4 ? 422 : 420)))), 0, yPos, 22, 6);
                     }
                  }

                  if (this.item.stage % 2 > 0 && this.item.stage / 2 == slot) {
                     if (slot == this.highlightedSlot) {
                        IconRenderer.drawIcon(canvas, 421, 0, yPos, 22, 6);
                     } else if (this.item.stage >= 16) {
                        IconRenderer.drawIcon(canvas, 433, 0, yPos, 22, 6);
                     } else {
                        IconRenderer.drawIcon(canvas, this.item.stage >= 14 ? 433 : (this.item.stage >= 12 ? 431 : (this.item.stage >= 10 ? 429 : (this.item.stage >= 8 ? 427 : (this.item.stage >= 6 ? 425 : (this.item.stage >= 4 ? 423 : 421))))), 0, yPos, 22, 6);
                     }
                  }
               }
            }
         }
      }

      // A limit of 0 and no prefix filter draws every visible row at its own position.
      this.drawEntries(canvas, 0, false);
      if (this.item.getDefinition().cardType == 99) {
         String requirementList = this.item.requirementList;
         if (requirementList != null && requirementList.length() > 0) {
            int[] values = this.item.getRequirements()[0].values;
            // The icon id is the fifth value of the first requirement, used only when that many
            // values exist.
            if (values != null && values.length > 4) {
               int iconId = values[4];
               int rowCount = this.childWidgets.size() - 2;
               IconRenderer.drawIcon(canvas, iconId, 0, 40, this.handler.rowHeight * rowCount, 0);
            }
         }
      }

      this.drawScene(canvas);
      this.resetOrigin(canvas, canvasWidth, canvasHeight);
      this.handler.draw(canvas, this);
      this.drawSlots(canvas, this.buttons, canvasWidth, canvasHeight);
   }
}
