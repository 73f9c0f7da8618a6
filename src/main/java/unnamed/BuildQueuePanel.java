/*
 * Runs a two-tab upgrade screen where one input item is combined with up to two material items,
 * and a preview of the result is shown before the request is sent. onUpdate rebuilds the preview
 * (slotPanels[1]) and craftState on every tick of tab 0 from slotPanels[0] and outputSlots, using
 * one of three rule sets chosen by the first material's type id (35, 36 or any other).
 * applyAnimationFrame turns slot-button events 1001-1003 into selections and sends packet -46 on
 * event type 0 only when a preview exists. onReset hands the held items back to the active
 * creature. inputFlags counters are set by events, counted down in onUpdate and read by
 * drawContent to blink hint texts.
 */
package unnamed;

import java.util.Collections;
import java.util.Vector;

/** Panel for upgrading an item with material items. */
public final class BuildQueuePanel extends BaseScreen2 {
	/** Effect drawn over the first slot; dropped once it has expired. */
	public SpawnerEntity effect;
	/** Slot action last picked (1-3). */
	public int action;
	/** Material items placed in the lower slot row. */
	public final Item[] outputSlots = new Item[2];
	/** Input item and the previewed result. */
	public final Item[] slotPanels = new Item[2];
	/** Blink countdowns for the hint texts. */
	public final int[] inputFlags = new int[3];
	/** Summed display level of the material items. */
	public int poolRemaining = 0;
	/**
	 * Slot buttons for the input slot, the preview slot and the two-item material row, in that
	 * order; getFrames turns index i into event id 1001 + i.
	 */
	public final SlotButton[] outerPanels;
	/**
	 * Labelled with upgradeLabel and registered with this panel as its listener.
	 */
	public final Button2 button;
	/** Upgrade preview: item id, current level, reached level, total cost. */
	public int[] craftState;

	public BuildQueuePanel(GameClient pci) {
		super(pci, new String[] { UiText.labels[4], UiText.bulkActionBtn });

		this.outerPanels = new SlotButton[3];
		this.outerPanels[0] = new SlotButton((byte) 1, 94, 49, 30, 30, 30, 1, 1);
		this.outerPanels[1] = new SlotButton((byte) 1, 174, 49, 30, 30, 30, 1, 1);
		this.outerPanels[2] = new SlotButton((byte) 1, 118, 89, 64, 32, 32, 1, 2);
		this.button = this.addOption(this.width - 70, this.height - 33, 0, -8, UiText.upgradeLabel, this);
		this.addWidget(this.button, 0);
	}

	/**
	 * Puts the input item back into the creature's area array chosen by its capacity, at index
	 * nextId, then returns the materials, so no item stays only in this panel.
	 */
	@Override
	public final void onReset() {
		super.onReset();
		if (this.slotPanels[0] != null) {
			Item[] area = Creature.getActiveCreature().getAreaByType(this.slotPanels[0].capacity);
			Item item = this.slotPanels[0];
			area[item.nextId] = item;
			this.slotPanels[0] = null;
		}

		this.releaseOutputSlots();
	}

	/**
	 * Slot-button messages are added only in tab 0, which keeps events 1001-1003 from reaching
	 * applyAnimationFrame while another tab is open.
	 */
	@Override
	public final Vector getFrames() {
		Vector vector = super.getFrames();
		if (this.gameMode.value == 0) {
			for (int i = 0; i < this.outerPanels.length; i++) {
				vector.addElement(this.outerPanels[i].createMessage(i + 1001, this));
			}
		}

		return vector;
	}

	/** Returns the material items to the active creature's effects. */
	public final void releaseOutputSlots() {
		// Each material goes back to creature.effects at its own nextId, and the slot is nulled,
		// so a second call does nothing.
		for (int i = 0; i < this.outputSlots.length; i++) {
			if (this.outputSlots[i] != null) {
				Creature creature = Creature.getActiveCreature();
				Item item = this.outputSlots[i];
				creature.effects[item.nextId] = item;
				this.outputSlots[i] = null;
			}
		}
	}

	/**
	 * Only non-null items whose isSiegeReady returns true are added to tempCells; the others are
	 * skipped.
	 */
	@Override
	public final void applyCells(Item[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].isSiegeReady()) {
				this.tempCells.add(items[i]);
			}
		}
	}

	@Override
	public final void onStateChanged(int mode) {
		super.onStateChanged(mode);
	}

	@Override
	public final void applyAnimationFrame(Message2 e, int layoutX, int layoutY) {
		// When the last tab index equals gameMode and the event has type 0, everything held is
		// returned before super handles the event.
		if (this.gameMode.value == this.getTabCount() && e.type == 0) {
			this.onReset();
		}

		super.applyAnimationFrame(e, layoutX, layoutY);
		if (this.gameMode.value == 0) {
			switch (e.type) {
				case 0:
					try {
						// An upgrade needs both an input and a first material; when either is
						// missing, inputFlags[1] is set so drawContent blinks the header for 50
						// ticks.
						if (this.slotPanels[0] != null && this.outputSlots[0] != null) {
							// Cap is 17 for items with a special requirement, otherwise 16. The
							// request is also held back when the preview gains no level
							// (craftState[1] == craftState[2]). A null craftState does not block
							// it, which is the case for the type 35 and 36 rules.
							int maxLevel = this.slotPanels[0].hasSpecialRequirement() ? 17 : 16;
							if (this.slotPanels[1] == null) {
								this.inputFlags[0] = 50;
							} else if (this.craftState != null && (this.craftState[1] >= maxLevel || this.craftState[1] == this.craftState[2])) {
								this.inputFlags[0] = 50;
							} else {
								// Payload is the input's capacity as header int, then the nextId
								// of the input, the first material and, if present, the second
								// material.
								Packet packet = new Packet((byte) -46);
								packet.writeHeaderInt(this.slotPanels[0].capacity);
								packet.writeVarInt(this.slotPanels[0].nextId);
								packet.writeVarInt(this.outputSlots[0].nextId);
								if (this.outputSlots[1] != null) {
									packet.writeVarInt(this.outputSlots[1].nextId);
								}

								packet.send();
							}
						} else {
							this.inputFlags[1] = 50;
						}
					} catch (Exception exception) {}
				default:
					break;

				case 1001:
					// Selects the input slot and opens its item panel; an empty input also
					// switches state to 2 and shows the enter-item prompt.
					this.action = 1;
					this.resetPanelsAndAssign(e.source, e.source.selectedIndex);
					this.activeMenu = Renderer.createGridItemPanel(e, this, this.slotPanels[0]);
					if (this.slotPanels[0] == null) {
						super.onStateChanged(2);
						GameConfig2.getInstance().screen.showMessage(-1, UiText.enterItemPrompt);
					}
					break;

				case 1002:
					this.action = 2;
					this.resetPanelsAndAssign(e.source, e.source.selectedIndex);
					this.activeMenu = Renderer.createGridItemPanel(e, this, this.slotPanels[1]);
					break;

				case 1003:
					try {
						// selectedIndex of the material row picks which of the two material slots
						// is used; an empty slot gets a text hint panel 32 pixels to the right
						// instead of an item panel.
						this.action = 3;
						this.resetPanelsAndAssign(e.source, e.source.selectedIndex);
						if (this.outputSlots[e.source.selectedIndex] == null) {
							this.activeMenu = Renderer.createTextPanel(e.source.x + 32, e.source.y, 100, UiText.selectItemHint, this);
						} else {
							this.activeMenu = Renderer.createGridItemPanel(e, this, this.outputSlots[e.source.selectedIndex]);
						}
					} catch (Exception exception1) {}
					break;

				case 2001:
					try {
						Packet.createTypeA((byte) -69).send();
					} catch (Exception exception2) {}
					break;

				case 2002:
					// Returns both materials to the creature's effects.
					this.releaseOutputSlots();
					break;
			}
		}
	}

	/**
	 * Clears the selection of all slot buttons and sets the widget's slot.
	 */
	public final void resetPanelsAndAssign(ListWidget widget, int slot) {
		// Every slot button loses its selection first, so at most one of them stays selected after
		// the call, unless the passed widget is not one of outerPanels.
		for (int i = 0; i < this.outerPanels.length; i++) {
			this.outerPanels[i].selectedIndex = -1;
		}

		widget.selectedIndex = slot;
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();
		if (this.gameMode.value == 0) {
			// Preview, craftState and pool are cleared each tick, so a preview only exists if one
			// of the branches below rebuilds it from the current slots.
			this.slotPanels[1] = null;
			this.craftState = null;
			this.poolRemaining = 0;
			if (this.slotPanels[0] != null && this.outputSlots[0] != null) {
				// Type 35 rule: work on a copy with its stage set to 0 while editing. Every entry
				// with id 349 whose values[1] is below its second value gets setValue(values[1] +
				// 1) and is followed by the material's first requirement. Example: values[1] 2
				// with second value 5 is passed 3. With no such entry the preview is dropped;
				// otherwise the saved stage is restored.
				if (this.outputSlots[0].getDefinition().typeId == 35) {
					this.slotPanels[1] = this.slotPanels[0].copy();
					byte stage = this.slotPanels[1].stage;
					this.slotPanels[1].setStage(0);
					Action[] requirements = this.slotPanels[1].getRequirements();
					if (requirements != null && this.outputSlots[0].requirementList.length() > 0) {
						Vector vector = new Vector();
						boolean upgraded = false;
						for (int i = 0; i < requirements.length; i++) {
							vector.add(requirements[i]);
							if (requirements[i].values[0] == 349 && requirements[i].values[1] < requirements[i].getSecondValue()) {
								requirements[i].setValue(requirements[i].values[1] + 1);
								vector.add(this.outputSlots[0].getRequirements()[0]);
								upgraded = true;
							}
						}

						if (upgraded) {
							this.slotPanels[1].requirementList = Item.joinRequirementList(vector);
							this.slotPanels[1].setStage(stage);
						} else {
							this.slotPanels[1] = null;
						}
					} else {
						this.slotPanels[1] = null;
					}
				} else if (this.outputSlots[0].getDefinition().typeId == 36) {
					// Type 36 rule: requirements are split into base and non-base entries. A base
					// whose entry rarity equals that of the material's first requirement stops the
					// scan and clears target, so no preview is made. Otherwise target becomes the
					// last id-350 entry below its second value.
					Action[] requirements = (this.slotPanels[1] = this.slotPanels[0].copy()).getRequirements();
					if (requirements == null || this.outputSlots[0].requirementList.length() <= 0) {
						this.slotPanels[1] = null;
					} else {
						Vector others = new Vector();
						Vector bases = new Vector();
						int target = -1;
						for (int i = 0; i < requirements.length; i++) {
							if (!requirements[i].isBase()) {
								others.add(requirements[i]);
							} else {
								// a base of the material's category is already present
								if (requirements[i].getEntry().rarity == this.outputSlots[0].getRequirements()[0].getEntry().rarity) {
									target = -1;
									break;
								}
								bases.add(requirements[i]);
							}

							if (requirements[i].values[0] == 350 && requirements[i].values[1] < requirements[i].getSecondValue()) {
								target = i;
							}
						}

						// When the target is itself a base entry, it is not in others, so indexOf
						// gives -1 and the bases are inserted at index 0.
						if (target < 0) {
							this.slotPanels[1] = null;
						} else {
							requirements[target].setValue(requirements[target].values[1] + 1);
							bases.add(this.outputSlots[0].getRequirements()[0]);
							Collections.sort(bases, Action.SORT_ORDER);
							for (int i = 0; i < bases.size(); i++) {
								// Each base is inserted at the same index, just after the target, so later
								// entries push earlier ones back. Sorted bases [A, B] end up as B,
								// A. The index is taken from the target's position in others,
								// which holds only the non-base entries.
								others.insertElementAt(bases.elementAt(i), others.indexOf(requirements[target]) + 1);
							}

							this.slotPanels[1].requirementList = Item.joinRequirementList(others);
						}
					}
				} else {
					// Other material types: every filled material slot must share one itemId.
					// poolRemaining sums display levels only up to the first mismatch. Example:
					// two materials of the same id with levels 3 and 4 give a pool of 7, while
					// differing ids add only the first and set sameType false.
					boolean sameType = true;
					int itemId = -1;
					for (int i = 0; i < this.outputSlots.length; i++) {
						if (this.outputSlots[i] != null) {
							if (itemId == -1) {
								itemId = this.outputSlots[i].itemId;
							} else if (itemId != this.outputSlots[i].itemId) {
								sameType = false;
								break;
							}

							this.poolRemaining += this.outputSlots[i].getDisplayLevel();
						}
					}

					// Rarity-8 entries are gathered as the item's occupied category slots; found
					// is the last of them whose id equals the base action id of the material's
					// itemId.
					this.slotPanels[1] = this.slotPanels[0].copy();
					Vector categoryList = new Vector();
					Action found = null;
					int baseId = Action.getBaseActionId(itemId);
					Action[] requirements = this.slotPanels[1].getRequirements();
					if (requirements != null) {
						for (int i = 0; i < requirements.length; i++) {
							if (requirements[i].getEntry().rarity == 8) {
								categoryList.add(requirements[i]);
								if (requirements[i].values[0] == baseId) {
									found = requirements[i];
								}
							}
						}
					}

					if (found != null) {
						boolean special = false;
						// The cap rises from 16 to 17 only for definitions of level 50 or more
						// that carry one of the ids 159, 163, 164 or 165; an entry already at the
						// cap (values[3]) blocks the preview.
						if (this.slotPanels[1].getDefinition().level >= 50) {
							Action[] list = this.slotPanels[1].getRequirements();
							if (list != null) {
								for (int i = 0; i < list.length; i++) {
									int id = list[i].values[0];
									if (id == 159 || id == 163 || id == 164 || id == 165) {
										special = true;
										break;
									}
								}
							}
						}

						try {
							if (found.values[3] >= (special ? 17 : 16)) {
								sameType = false;
							}
						} catch (Exception exception) {}
					} else {
						// No entry yet for this material: the id-298 entry supplies the slot
						// limit. Without that entry maxSlots stays 0, so the else branch below
						// sets sameType false. This means slotCounter is never null where it is
						// used.
						Action[] list = this.slotPanels[1].getRequirements();
						Vector fullList = new Vector();
						Action slotCounter = null;
						int maxSlots = 0;
						if (list != null) {
							for (int i = 0; i < list.length; i++) {
								fullList.add(list[i]);
								if (list[i].values[0] == 298) {
									maxSlots = list[i].getSecondValue();
									slotCounter = list[i];
								}
							}
						}

						if (categoryList.size() < maxSlots) {
							if (itemId >= 0) {
								// A new entry for the material's base id, with values ",0,-1,0",
								// is inserted right after the id-298 counter. The counter is then
								// set to the number of rarity-8 entries in the new list. Example:
								// two existing category entries and a limit of 3 allow the insert,
								// and the count includes the new entry if its rarity is 8.
								fullList.insertElementAt(new Action(Action.getBaseActionId(itemId) + ",0,-1,0"), fullList.indexOf(slotCounter) + 1);
								int count = 0;
								for (int i = 0; i < fullList.size(); i++) {
									if (((Action) fullList.elementAt(i)).getEntry().rarity == 8) {
										count++;
									}
								}

								slotCounter.setValue(count);
								this.slotPanels[1].requirementList = Item.joinRequirementList(fullList);
							}
						} else {
							sameType = false;
						}
					}

					// The pool is spent level by level on the matching rarity-8 entry, starting
					// from its current level in values[3], or 0 when it has no such value.
					// craftState holds item id, starting level, reached level and total cost.
					if (this.poolRemaining > 0) {
						int pool = this.poolRemaining;
						Item preview = this.slotPanels[1];
						Action[] previewRequirements = preview.getRequirements();
						int[] state;
						if (previewRequirements == null) {
							state = null;
						} else {
							int previewBaseId = Action.getBaseActionId(itemId);
							boolean special = preview.hasSpecialRequirement();
							state = null;
							for (int i = 0; i < previewRequirements.length; i++) {
								if (previewRequirements[i].getEntry().rarity == 8) {
									int[] values = previewRequirements[i].values;
									if (values[0] == previewBaseId) {
										int level = 0;
										try {
											level = values[3];
										} catch (Exception exception1) {}
										state = new int[4];
										state[0] = itemId;
										state[1] = level;
										state[2] = level;
										int[] costs = previewRequirements[i].getEntry().parseIds();
										// Levels run from level + 1 up to the number of cost ids.
										// The loop does not stop at an unaffordable level, so
										// later levels are still tested. Example: level 2, pool
										// 10, extraInts[3] 4, extraInts[4] 5 reaches level 4 with
										// total cost 9 and pool 1. Each level also adds costs[next
										// - 1] to values[1].
										for (int next = level + 1; next <= costs.length; next++) {
											if (pool >= GameConfig2.getInstance().extraInts[next] && (special ? next <= 17 : next <= 16)) {
												state[1] = level;
												state[2] = next;
												state[3] += GameConfig2.getInstance().extraInts[next];
												pool -= GameConfig2.getInstance().extraInts[next];
												previewRequirements[i].values[1] += costs[next - 1];
												previewRequirements[i].values[3] = next;
											}
										}
									}
								}
							}

							// The changed values are written back into the preview's requirement
							// list so it shows the upgraded levels.
							preview.requirementList = Item.joinActions(previewRequirements);
						}
						this.craftState = state;
					} else {
						this.craftState = null;
					}

					// The preview survives only when the materials match, nothing blocked it and
					// at least one level was gained.
					if (sameType) {
						if (this.craftState == null || this.craftState[1] == this.craftState[2]) {
							this.slotPanels[1] = null;
						}
					} else {
						this.slotPanels[1] = null;
					}
				}
			}

			// Slot buttons are refreshed after the preview has changed so they match the current
			// slots.
			for (int i = 0; i < this.outerPanels.length; i++) {
				this.outerPanels[i].refresh();
			}
		} else {
			this.refreshCells();
		}

		// The effect is advanced each tick and cleared as soon as it reports expiry.
		if (this.effect != null) {
			this.effect.updateSpawns();
			if (this.effect.isExpired()) {
				this.effect = null;
			}
		}

		// Blink counters stop at 0; drawContent treats 0 as "shown steadily".
		for (int j = 0; j < this.inputFlags.length; j++) {
			if (this.inputFlags[j] > 0) {
				this.inputFlags[j]--;
			}
		}

		// Guided sequence, active while the feature is locked and actionCount2 is 5. itemCount
		// selects step 11, 12 or 13, and the pointer in soundManager is moved to the next thing to
		// press.
		if (!GameConfig2.getInstance().isFeatureUnlocked() && GameClient.current().actionCount2 == 5) {
			int step = GameClient.current().itemCount;
			// Step 11 is finished once the first id-349 requirement of the input has values[1]
			// above 0; only that first entry is checked.
			if (step == 11) {
				boolean done = false;
				Item input = this.slotPanels[0];
				if (input != null) {
					Action[] requirements = input.getRequirements();
					if (requirements != null) {
						for (int i = 0; i < requirements.length; i++) {
							if (requirements[i].values[0] == 349) {
								done = requirements[i].values[1] > 0;
								break;
							}
						}
					}
				}

				if (done) {
					this.completeStep();
					return;
				}

				// With no input, the pointer goes to the inventory in state 1, choosing between
				// two positions by tabBar.getActiveCount(). It waits while a menu is open, and in
				// other states points at the tab bar.
				if (this.slotPanels[0] == null) {
					if (this.gameMode.value == 1) {
						if (this.activeMenu != null) {
							return;
						}

						if (this.tabBar.getActiveCount() != 0) {
							WidgetFactory.createPopup(this.y, 47, GameConfig2.getInstance().soundManager, this.x + 90).soundManager.hovering = true;
							return;
						}

						WidgetFactory.createPopup(this.y, 80, GameConfig2.getInstance().soundManager, this.x + 65).soundManager.hovering = true;
						return;
					}

					WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager, this.x + 145).soundManager.hovering = true;
					return;
				}

				if (this.outputSlots[0] == null) {
					if (this.gameMode.value == 2) {
						if (this.activeMenu != null) {
							return;
						}

						int[] position = null;
						// Cell grid is 9 columns of 32 pixels: cell index 10 lands at (32, 32),
						// and the pointer goes to x + 52, y + 97.
						if (this.cells.length != 0) {
							for (int i = 0; i < this.cells.length; i++) {
								if (this.cells[i].getDefinition().typeId == 35) {
									position = new int[] { i % 9 * 32, i / 9 * 32 };
									break;
								}
							}
						}

						if (position == null) {
							return;
						}

						GameConfig2.getInstance().soundManager.moveTo(this.x + position[0] + 20, this.y + 50 + position[1] + 15);
						GameConfig2.getInstance().soundManager.hovering = true;
						return;
					}

					WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager, this.x + 240).soundManager.hovering = true;
					return;
				}

				// With input and material placed, the pointer goes to tab 0 if another tab is
				// open, otherwise to the upgrade button once no menu is open.
				if (this.gameMode.value != 0) {
					WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager, this.x + 80).soundManager.hovering = true;
					return;
				}

				if (this.activeMenu != null) {
					return;
				}

				GameConfig2.getInstance().soundManager.moveTo(this.x + this.button.x + 25 + GameMain.getInstance().getMarginForPlatform(),
						this.y + this.button.y + 14);
				GameConfig2.getInstance().soundManager.hovering = true;
				return;
			}
			// Step 12 repeats step 11 with requirement id 350 and material type 36.
			if (GameClient.current().itemCount == 12) {
				boolean done = false;
				Item input = this.slotPanels[0];
				if (input != null) {
					Action[] requirements = input.getRequirements();
					if (requirements != null) {
						for (int i = 0; i < requirements.length; i++) {
							if (requirements[i].values[0] == 350) {
								done = requirements[i].values[1] > 0;
								break;
							}
						}
					}
				}

				if (done) {
					this.completeStep();
					return;
				}

				if (this.slotPanels[0] == null) {
					if (this.gameMode.value == 1) {
						if (this.activeMenu != null) {
							return;
						}

						if (this.tabBar.getActiveCount() != 0) {
							WidgetFactory.createPopup(this.y, 47, GameConfig2.getInstance().soundManager, this.x + 90).soundManager.hovering = true;
							return;
						}

						WidgetFactory.createPopup(this.y, 80, GameConfig2.getInstance().soundManager, this.x + 65).soundManager.hovering = true;
						return;
					}

					WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager, this.x + 145).soundManager.hovering = true;
					return;
				}

				if (this.outputSlots[0] == null) {
					if (this.gameMode.value == 2) {
						if (this.activeMenu != null) {
							return;
						}

						int[] position = null;
						if (this.cells.length != 0) {
							for (int i = 0; i < this.cells.length; i++) {
								if (this.cells[i].getDefinition().typeId == 36) {
									position = new int[] { i % 9 * 32, i / 9 * 32 };
									break;
								}
							}
						}

						if (position == null) {
							return;
						}

						GameConfig2.getInstance().soundManager.moveTo(this.x + position[0] + 20, this.y + 50 + position[1] + 15);
						GameConfig2.getInstance().soundManager.hovering = true;
						return;
					}

					WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager, this.x + 240).soundManager.hovering = true;
					return;
				}

				if (this.gameMode.value != 0) {
					WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager, this.x + 80).soundManager.hovering = true;
					return;
				}

				if (this.activeMenu != null) {
					return;
				}

				GameConfig2.getInstance().soundManager.moveTo(this.x + this.button.x + 25 + GameMain.getInstance().getMarginForPlatform(),
						this.y + this.button.y + 14);
				GameConfig2.getInstance().soundManager.hovering = true;
				return;
			}
			// Step 13 completes at once.
			if (GameClient.current().itemCount == 13) {
				this.completeStep();
			}
		}
	}

	@Override
	public final void drawContent(Canvas2 g) {
		// Without tabs a plain titled frame is drawn instead of the tabbed frame from super.
		if (this.getTabCount() <= 0) {
			this.drawFrame(g, this.x, this.y, this.width, this.height, UiText.buildPanelTitle, (byte) 2, false);
		} else {
			super.drawContent(g);
		}

		if (this.gameMode.value == 0) {
			// Blink pattern: text is drawn when the counter is 0 or its value mod 12 is above 5,
			// so it shows for 6 of every 12 ticks. Example: 47 shows, 50 does not.
			if (this.inputFlags[1] == 0 || this.inputFlags[1] % 12 > 5) {
				TextRenderer.drawFontText(TextRenderer.smallFont, g, UiText.buildPanelHeader, this.width / 2, 40, 2, -10831436, -16777216);
			}

			SlotButton slotButton = this.outerPanels[0];
			Item item = this.slotPanels[0];
			boolean selected = slotButton.selectedIndex >= 0;
			Renderer.drawItem(g, slotButton.x, slotButton.y, item, selected, -1, UiText.unitItemHint);
			slotButton = this.outerPanels[1];
			item = this.slotPanels[1];
			selected = slotButton.selectedIndex >= 0;
			Renderer.drawItem(g, slotButton.x, slotButton.y, item, selected, -1, UiText.runeItemHint);
			IconRenderer.drawIcon(g, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 142), 54, 20);
			int j = 92;
			int i = 127;
			// While inputFlags[2] counts down, its blinking text replaces the result text.
			if (this.inputFlags[2] > 0) {
				if ((this.inputFlags[2] % 12) > 5) {
					TextRenderer.drawFontText(TextRenderer.smallFont, g, UiText.closeButton, j, i, 0, -2560, -16777216);
				}
			} else if (this.slotPanels[0] != null && this.outputSlots[0] != null
					&& (this.inputFlags[0] == 0 || (this.inputFlags[0] % 12) > 5)) {
				// For type 35 the first id-349 entry's second value k is shown through
				// damagePctFormat, where "#" is replaced by k; k of 0 or less shows the no-damage
				// text.
				if (this.outputSlots[0].getDefinition().typeId == 35) {
					Action[] requirements = this.slotPanels[0].getRequirements();
					int k = 0;
					if (requirements != null) {
						for (int i1 = 0; i1 < requirements.length; i1++) {
							if (requirements[i1].values[0] == 349) {
								k = requirements[i1].getSecondValue();
								break;
							}
						}
					}

					if (k <= 0) {
						TextRenderer.drawFontText(TextRenderer.smallFont, g, UiText.buildPanelNoDmg, j, i, 0, -6488, -16777216);
					} else {
						TextRenderer.drawFontText(
								TextRenderer.smallFont,
								g,
								(new StringBuilder()).append("- ")
										.append(UiText.damagePctFormat.replaceAll("#", (new StringBuilder()).append("").append(k).toString())).toString(),
								j,
								i,
								0,
								-6488,
								-16777216);
					}
				} else if (this.outputSlots[0].getDefinition().typeId == 36) {
					// Type 36 does the same with the first id-350 entry and the rank texts.
					Action[] requirements = this.slotPanels[0].getRequirements();
					int k = 0;
					if (requirements != null) {
						for (int k1 = 0; k1 < requirements.length; k1++) {
							if (requirements[k1].values[0] == 350) {
								k = requirements[k1].getSecondValue();
								break;
							}
						}
					}

					if (k <= 0) {
						TextRenderer.drawFontText(TextRenderer.smallFont, g, UiText.buildPanelNoRank, j, i, 0, -6488, -16777216);
					} else {
						TextRenderer.drawFontText(
								TextRenderer.smallFont,
								g,
								(new StringBuilder()).append("- ")
										.append(UiText.targetRankFormat.replaceAll("#", (new StringBuilder()).append("").append(k).toString())).toString(),
								j,
								i,
								0,
								-6488,
								-16777216);
					}
				} else if (this.outputSlots[0].getDefinition().typeId == 32) {
					// For type 32 without craftState, the required level is shown as level/level.
					if (this.craftState == null) {
						int level = this.slotPanels[0].getRequiredLevel();
						if (level > 0) {
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									UiText.buildPanelDefLabel
											.replaceAll("#", (new StringBuilder()).append(level).append("/").append(level).toString()),
									j,
									i,
									0,
									-6488,
									-16777216);
						} else {
							TextRenderer.drawFontText(TextRenderer.smallFont, g, UiText.buildPanelNoDef, j, i, 0, -6488, -16777216);
						}
					} else {
						// Lines stack 14 pixels apart from y 127. i keeps the y of the last line
						// drawn so the elite notice lands below it. Example: a reached level of 17
						// with an overfill line at 183 puts the notice at 197.
						int level = this.slotPanels[0].getRequiredLevel();
						if (level > 0) {
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ")
											.append(UiText.buildPanelDmgLabel.replaceAll("#", (new StringBuilder()).append("").append(level).toString()))
											.toString(),
									j,
									127,
									0,
									-6488,
									-16777216);
						} else {
							TextRenderer.drawFontText(TextRenderer.smallFont, g, UiText.buildPanelNoDef, j, 127, 0, -6488, -16777216);
						}
						if (this.craftState[1] >= 16) {
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(GameConfig2.getInstance().weaponDefs[this.craftState[0]].name).append(" ")
											.append(UiText.buildPanelMaxLevel).toString(),
									j,
									141,
									0,
									-2560,
									-16777216);
							i = 141;
						} else if (this.craftState[1] == this.craftState[2]) {
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(UiText.upgradeLabel).append(" ")
											.append(GameConfig2.getInstance().weaponDefs[this.craftState[0]].name).toString(),
									j,
									141,
									0,
									-65536,
									-16777216);
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(UiText.buildPanelLevelLabel).append(this.craftState[1]).append(UiText.levelSeparator)
											.append(this.craftState[1] + 1).toString(),
									j,
									155,
									0,
									-65536,
									-16777216);
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(UiText.buildPanelCostLabel).append(" ")
											.append(GameConfig2.getInstance().extraInts[this.craftState[1] + 1]).append(" ").append(UiText.buildPanelMax).toString(),
									j,
									169,
									0,
									-65536,
									-16777216);
							i = 169;
						} else {
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(UiText.upgradeLabel).append(" ")
											.append(GameConfig2.getInstance().weaponDefs[this.craftState[0]].name).toString(),
									j,
									141,
									0,
									-1,
									-16777216);
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(UiText.buildPanelLevelLabel).append(this.craftState[1]).append(UiText.levelSeparator)
											.append(this.craftState[2]).toString(),
									j,
									155,
									0,
									-1,
									-16777216);
							TextRenderer.drawFontText(
									TextRenderer.smallFont,
									g,
									(new StringBuilder()).append("- ").append(UiText.buildPanelCostLabel).append(" ").append(this.craftState[3]).append(" ")
											.append(UiText.buildPanelMax).toString(),
									j,
									169,
									0,
									-1,
									-16777216);
							// A pool larger than the total cost gets an extra overfill warning.
							if (this.poolRemaining > this.craftState[3]) {
								TextRenderer.drawFontText(TextRenderer.smallFont, g, (new StringBuilder()).append("- ").append(UiText.buildPanelOverfill).toString(),
										j, 183, 0, -30976, -16777216);
								i = 183;
							} else {
								i = 169;
							}
						}
						if (this.craftState[2] >= 17) {
							TextRenderer.drawFontText(TextRenderer.smallFont, g, (new StringBuilder()).append("- ").append(UiText.buildPanelElite).toString(), j,
									i + 14, 0, -2560, -16777216);
						}
					}
				}

			}
			this.drawGridFrame(g, this.outerPanels[2]);
			// The material row draws rowCount items spaced rowHeight apart; l1 counts alongside i1
			// and marks the selected slot.
			int i1 = 0;
			for (int l1 = 0; i1 < this.outerPanels[2].rowCount; i1++) {
				Renderer.drawItem(g, i1 * this.outerPanels[2].rowHeight, 0, this.outputSlots[i1], l1 == this.outerPanels[2].selectedIndex, -1,
						UiText.equipSlotHint);
				l1++;
			}

			this.drawScene(g);
			if (this.effect != null) {
				// The effect is centred on the input slot by adding half of rowHeight to its x and
				// y.
				this.effect.drawChildren(g, this.outerPanels[0].x + (this.outerPanels[0].rowHeight / 2),
						this.outerPanels[0].y + (this.outerPanels[0].rowHeight / 2));
			}

		}
	}
}
