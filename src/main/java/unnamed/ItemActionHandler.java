package unnamed;
import java.util.Random;
import java.util.Vector;

// Handles the actions on a selected item: moving it between inventory, bench, table and backpack slots,
// sending use and drop requests, and building its child widgets.
public final class ItemActionHandler extends Action2 {
	public static String defaultLabel;
	public int actionType;
	public ListWidget[] buttonImages;
	public Button[] buttons;
	public Item item;
	public boolean childrenBuilt;
	public Panel panel;
	public Vector childWidgets;
	public ListWidget handler;
	public Button actionButton;
	public int selectedIndex;
	public Label label;

	// Maps a level to its display colour (ARGB).
	public static int levelColor(int level) {
		// Thresholds are checked from the highest down, so the first match wins; levels below 4,
		// including zero and negative ones, get opaque white.
		return level >= 15 ? 0xff80ff00 : level >= 14 ? 0xffd960fb : level >= 12 ? 0xff59a7fd : level >= 10 ? 0xffff1726 : level >= 8 ? 0xfffe02a4 : level >= 6 ? 0xffe2dc2b : level >= 4 ? 0xfffba12d : 0xffffffff;
	}

	/**
	 * Puts an item back into its area of the active creature. A null item is ignored, so callers
	 * can pass an empty slot without checking it first.
	 */
	public static void restoreItem(Item item) {
		if (item != null) {
			Creature creature = Creature.getActiveCreature();
			Item[] target = creature.getAreaByType(item.capacity);
			// The item's capacity selects the area and nextId is its index there, so both must
			// still describe where the item came from.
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
		
		// Types outside 0 to 9, and a level of 0 or one past the end of levelNames, fall through
		// to the empty string because the index exception is caught above.
		return "";
	}

	// Returns the text of two labels with their level names for the given type; empty for unknown types or levels.
	
	public final void useItem() {
		// Opens a quantity dialog for stackable items; otherwise asks for confirmation, checks the
		// requirement of the equipped item in slot 13, or sends the use request.
		Item current = item;
		// Only items with a level above 1 that are not type 24, and whose id and name are not in
		// the exclusions below, get the quantity dialog.
		if (current.level > 1 && current.getDefinition().typeId != 24) {
			int itemId = current.itemId;
			if (itemId != 499 && itemId != 500 && itemId != 927 && itemId != 952 && itemId != 938 && itemId != 1047
					&& itemId != 1130 && (itemId < 901 || itemId > 907)
					&& !current.getDefinition().name.toLowerCase().contains(UiText.ignoreTag.toLowerCase())
					&& !current.getDefinition().name.contains("1.000")) {
				BaseScreen screenManager = ((BaseScreen7) owner).screenManager;
				Item target = item;
				SpinnerScreen prompt = new SpinnerScreen();
				prompt.mode = 2;
				prompt.parentScreen = screenManager;
				prompt.targetItem = target;
				prompt.setDialogSize(190, 120);
				NumberSpinner spinner = prompt.createSpinner(54, 43, 60, 2, "", prompt);
				prompt.spinner = spinner;
				// The spinner runs from 1 to the item's quantity and starts at 1, so a zero can
				// never be chosen.
				spinner.minValue = 1;
				spinner.setText("1");
				spinner.maxValue = target.getQuantity();
				prompt.addChild(spinner);
				Dialog dialog = prompt;
				dialog.addButton(119, 46, 1001, 58, "", prompt);
				dialog.addButton(140, 46, 1002, 57, "", prompt);
				dialog.addButton(161, 46, 1003, 59, "", prompt);
				Button okButton = prompt.addTextButton(1004, UiText.okLabel);
				okButton.setStyle(-8);
				// The OK button is shifted 27 left and Cancel 40 right so the two text buttons sit
				// apart.
				okButton.setPosition(okButton.x - 27, okButton.y);
				Button cancelButton = prompt.addTextButton(-7, UiText.cancelLabel);
				cancelButton.setStyle(-8);
				cancelButton.setPosition(cancelButton.x + 40, cancelButton.y);
				screenManager.push(prompt);
				return;
			}
		}
		
		// Catalog items that are not instant need a confirmation first; that prompt reports back
		// to this handler with code 2001.
		if (item.isInCatalog() && !item.isInstant) {
			GameConfig2.getInstance().screen.showPrompt(UiText.confirmUseText, 2001, this);
		} else {
			if (item.getDefinition().typeId == 37) {
				Item equipped = Creature.getActiveCreature().slots[13];
				// A type 37 item needs an item in slot 13; without one only a message is shown and
				// nothing is sent.
				if (equipped == null) {
					GameConfig2.getInstance().screen.showMessage(-1, UiText.messageText);
					return;
				}
				Item target = item;
				
				// Each block of five ids maps to one required id, so ids 1058 to 1062 look for
				// 465. Other ids use 0, which matches only an equipped requirement whose first
				// value is 0.
				int requiredId;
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
				
				// Only the first requirement of the item is compared, so the item must have at
				// least one.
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
				
				// If the equipped item has no matching requirement, or its value already equals
				// the item's, the request goes out directly; otherwise a replace confirmation
				// built from the name before the first colon is shown.
				if (actionFilter != null && result.values[0] != actionFilter.getValue()) {
					String name = item.getDefinition().text.split(":")[0];
					BaseScreen screen = GameConfig2.getInstance().screen;
					StringBuilder builder = TextUtil.startBuilder(name);
					String template = UiText.replaceTemplate;
					Random random = AppUtils.random;
					screen.showPrompt(builder.append(template.replaceAll("#", name)).toString(), 2001, this);
					return;
				}
			}
			GameClient.current().sendRequest(item);
		}
	}

	// Opens a quantity dialog for stackable items; otherwise asks for confirmation, checks the requirement
	// of the equipped item in slot 13, or sends the use request.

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
		try {
			BattleView screen = (BattleView) owner;
			Item[] sourceArray = screen.getSourceArray(item);
			int typeId = item.itemId;
			Item[] sourceRef = screen.slots;
			
			if (typeId == 162 || typeId == 823) {
				restoreItem(sourceRef[2]);
				sourceRef[2] = item;
			} else if (item.isInCatalog()) {
				restoreItem(sourceRef[0]);
				sourceRef[0] = item; 
			} else {
				for (int i = 0; i < screen.bench.length; i++) {
					Item currentBenchItem = screen.bench[i];
					if (currentBenchItem == null) {
						screen.bench[i] = item;
						// Clearing the source here, before the return, matters because the shared
						// clearing line below is skipped on this path.
						sourceArray[item.nextId] = null;
						return;
					}
				}
				// When the bench is full the item stays where it was.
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
	public final Vector buildChildren() {
		// Builds one widget per list (only the first one once the panel is open) plus the two
		// handler messages. buttonImages and buttons must be the same length before the panel
		// opens.
		Vector vector = new Vector();
		if (!childrenBuilt) {
			for (int i = 0; i < buttonImages.length; i++) {
				vector.addElement(buttonImages[i].createWidget(buttons[i].phase, this));
			}
		} else {
			vector.addElement(buttonImages[0].createWidget(buttons[0].phase, this));
		}

		ListWidget handler = this.handler;
		vector.addElement(new Message2(1010, handler.x, handler.y, handler.x + handler.width, handler.y + handler.height, handler, this));
		// Message 1011 covers the whole handler area, while 1010 covers only the list widget's
		// bounds.
		vector.addElement(new Message2(1011, 0, 0, width, height, this.handler,this));
		return vector;
	}

	// Builds one widget per list (only the first one once the panel is open) plus the two handler messages.

	public final void moveToBackpackSlot() {
		try {
			TeamSelectScreen screen = (TeamSelectScreen) owner;
			Item[] originList = screen.getSourceArray(item);
			byte typeId = item.getDefinition().typeId;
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
		MailView screen = (InboxScreen) owner;
		Creature creature = Creature.getActiveCreature();
		Item[] effectList = creature.effects;
		Item currentItem = screen.selectedMail;
		effectList[currentItem.nextId] = currentItem;
		screen.selectedMail = null;
	}

	// Puts the selected mail item back into the active creature's effect list and clears the selection.

	public final void storeItem() {
		try {
			TableScreen screen = (TableScreen) owner;
			Item[] originList = screen.getSourceArray(item);
			Item[] targetList = screen.handSlots;
			int typeId = item.getDefinition().typeId;
			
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
		// Switches to the single-list layout and sizes the panel, narrower for type 100 items.
		// Once set, buildChildren emits only the first list widget.
		childrenBuilt = true;
		setSize(item.getDefinition().typeId == 100 ? 220 : 250, 120);
		
		int startX = 4;
		int startY = 4;
		// The list is 22 narrower than the panel, for example 228 for a width of 250, and has one
		// more row than there are child widgets.
		int contentWidth = width - 22;
		int contentHeight = 105;
		handler = new ListWidget((byte)1, startX, startY, contentWidth, contentHeight, 15, childWidgets.size() + 1);
	}

	// Switches to the single-list layout and sizes the panel, narrower for type 100 items.

	public final void sendUseRequest() {
		try {
			// Sends packet 113 with the type id of the item's definition, not its own id.
			Packet packet = new Packet((byte) 113);
			int id = item.getDefinition().typeId;
			packet.writeHeaderInt(id);
			packet.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Sends packet 113 with the item's type id.

	public final void equipToSlotZero() {
		try {
			TurnScreen screen = (TurnScreen) owner;
			Item[] originList = screen.getSourceArray(item);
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
		try {
			BuildQueuePanel screen = (BuildQueuePanel) owner;
			Item[] sourceList = screen.getSourceArray(item);
			Item[] targetList;
			if (item.isTroopBuilding()) {
				targetList = screen.inputSlots;
				restoreItem(targetList[0]);
				targetList[0] = item;
			} else if (item.getDefinition().typeId == 32) {
				targetList = screen.outputSlots;
				Item existing = targetList[0];
				// The same id with a different instant flag lets both stay side by side; if no
				// output slot is free, the item is still cleared from its source.
				if (existing != null && existing.itemId == item.itemId && existing.isInstant != item.isInstant) {
					for (int i = 0; i < targetList.length; i++) {
						if (targetList[i] == null) {
							targetList[i] = item;
							break;
						}
					}
				} else {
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
			sourceList[item.nextId] = null;
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Puts the item into input slot 0, next to a matching type 32 item, or alone into output slot 0
	// after returning the other output items, and removes it from its source.

	public final void notifyDrop() {
		CardGameScreen screen = (CardGameScreen) owner;
		screen.setHeldCard(item);
		screen.submitBoard();
	}

	// Hands the item to the card game screen and submits the board.

	public final void sendDropRequest() {
		try {
			// Sends packet 112 with the item's index in its area.
			Packet packet = new Packet((byte) 112);
			packet.writeHeaderInt(item.nextId);
			packet.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	// Sends packet 112 with the item's index.

	public final void placeItemInBag() {
		try {
			Chief screen = (Chief) owner;
			Item[] sourceArray = screen.getSourceArray(item);
			if (item.getDefinition().typeId == 13) {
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
					if (backpackItem != null && backpackItem.itemId == item.itemId) {
						// The replaced item goes back to the source array at its own index before
						// the new item's place there is cleared.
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
				
				GameConfig2.getInstance().screen.showMessage(-65536, UiText.backpackFullMessage);
				return;
			}
		} catch (Exception e) {}
	}

	// Places the item in the backpack: type 13 → backpack[0], itemId 685 → backpack[1], otherwise it replaces
	// an item with the same id or takes the first empty backpack slot.

}
