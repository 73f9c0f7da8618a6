package unnamed;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public final class CardScreen extends BaseScreen7 implements StateListener {

	public final int cellSize = 32;
	public int menuState = 15;
	public ListPanel config;
	public int currentLevel = -1;
	public Effect footer;
	public ItemDef[] cards;
	public MapData[] buttons2;
	public ItemDef nextCard;
	public SlotButton[][] gridRows;
	public Button2[][] cells2;
	public int selectedIndex;
	public SlotButton cursorSprite;
	public Creature session;
	public Item headerText;

	public final String[][] labels = new String[5][0];

	public final Button[] headerSlots = new Button[5];
	public final Button[] columnButtons = new Button[5];
	public final Button[] buttons4 = new Button[10];
	public final Button2[] buttonRects = new Button2[10];
	public final Button[] buttons3 = new Button[2];
	public final Button2[] boxRects = new Button2[2];

	public Button buttonNext;
	public Button fourthOption;
	public final int columns = 14;
	public int columnCount = 20;
	public final int[] cellFlags = new int[25];
	public int highlightIndex = -1;
	public int highlightOffset;

	@Override
	public final void onUpdate() {
		super.onUpdate();

		// The header item and cursor exist only while areaType is positive, stage is 0 and the
		// first button is visible. Otherwise they are dropped and rebuilt on the next qualifying
		// update.
		if (session.areaType > 0
				&& GameMode.stage == 0 && this.buttons2[0].isHidden() == 0) {
			if (headerText == null) {
				headerText = new Item(435, true);
				headerText.requirementList = "207,0,-1;208,0,-1";

				// areaType 15 gets an extra requirement entry.
				if (session.areaType == 15) {
					headerText.requirementList += ";486,5,-1";
				}

				headerText.setStage(session.areaType);
				// The cursor sits one cell to the right of originX + 48, and its row is two cells
				// plus 37 pixels down.
				cursorSprite = new SlotButton((byte) 1,
					config.originX + 48 + this.cellSize, this.cellSize * 2 + 37,
					this.cellSize, this.cellSize, this.cellSize, 5, 1);
			}
		} else {
			headerText = null;
			cursorSprite = null;
		}

		// The ready flag is cleared whenever nothing is selected, so it never outlives the
		// selection.
		if (hasSelection()) {
			flags[2] = GameClient.current().hasReadyItem();
		} else {
			flags[2] = false;
		}

		if (highlightIndex >= 0) {
			int easedOffset = highlightOffset;
			// The slide distance is the spacing between the first two grid cells, so gridRows[0]
			// must hold at least two cells whenever a highlight is active.
			int horizontalGap = this.gridRows[0][1].originX - this.gridRows[0][0].originX;
			if (easedOffset < horizontalGap) {
				// Advances 15 pixels per update and clamps to the gap. The packet is sent only on
				// the update that reaches the gap, so it goes out once per highlight.
				if ((highlightOffset = easedOffset + 15) >= horizontalGap) {
					highlightOffset = horizontalGap;

					// Only indices 0 to 4 are reported, matching the five header slots.
					if (highlightIndex >= 0 && highlightIndex < 5) {
						try {
							Packet packet = new Packet((byte) 35);
							packet.writeHeaderInt(highlightIndex);
							packet.send();
						} catch (Exception e) {
							Random random = AppUtils.random;
						}
					}
				}
			}
		}

		// Child widgets are updated and drawn only below the max stage, and null rows and cells
		// are skipped.
		if (GameMode.stage < getTabCount()) {
			config.scroller.update();
			config.scrollBar.reset();

			int row;
			for (row = 0; row < this.gridRows.length; ++row) {
				if (this.gridRows[row] != null) {
					for (int i = 0; i < this.gridRows[row].length; ++i) {
						SlotButton button = this.gridRows[row][i];
						if (button != null) {
							button.update();
						}
					}
				}
			}

			for (row = 0; row < this.cells2.length; ++row) {
				if (this.cells2[row] != null) {
					for (int i = 0; i < this.cells2[row].length; ++i) {
						Button2 button = this.cells2[row][i];
						if (button != null) {
							button.onUpdate();
						}
					}
				}
			}

			updateButtons();

			// The fourth option stays enabled while slot 0 is empty or nothing is selected.
			fourthOption.active = session.slots[0] == null || !hasSelection();
		}

		// Tutorial hint: position or show the pointer depending on the current tutorial step
		hint:
		{
			if (!GameConfig2.getInstance().isFeatureUnlocked()) {
				int actionCount = GameClient.current().actionCount2;
				Cooldown shownFlags;
				chosen:
				{
					GameConfig2 app;
					panelShown:
					{
						positioned:
						{
							// Dispatches on actionCount (0, 1, 5, 8, 13) and then on itemCount.
							// Any other combination leaves the pointer untouched.
							if (actionCount != 0) {
								if (actionCount != 1) {
									if (actionCount != 5) {
										if (actionCount != 8) {
											if (actionCount != 13 || GameClient.current().itemCount != 1) {
												break hint;
											}
											if (GameClient.current().selectedIndex == 205 && GameClient.current().phase == 0) {
												shownFlags = Helper.addPanel(
													this.originY, 5, GameConfig2.getInstance().soundManager,
													this.originX + this.width - 5
												).soundManager;
												break chosen;
											}
											if (GameMode.stage >= getTabCount()) {
												if (GameMode.stage == getTabCount() && pendingPreview == null) {
													int[] coords = session.findTileCoords(205);
													if (coords != null) {
														GameConfig2.getInstance().soundManager.moveTo(
															originX + coords[0] + 15, originY + 25 + coords[1] + 15);
														break positioned;
													}
												}
												break hint;
											}
										} else {
											ValueHolder e = GameClient.current().getCurrentEntry();
											if (GameClient.current().itemCount == 1 && e != null
													&& Creature.getActiveCreature().originX == e.level
													&& Creature.getActiveCreature().originY == e.maxCount) {
												if (GameMode.stage >= getTabCount()) {
													if (GameMode.stage == getTabCount() && pendingPreview == null) {
														int[] position = session.findTileCoords(e.getNumber());
														GameConfig2.getInstance().soundManager.moveTo(
															originX + position[0] + 15, originY + 25 + position[1] + 15
														);
														break positioned;
													}
													break hint;
												}
											} else {
												if (GameClient.current().itemCount != 7) {
													if (GameClient.current().itemCount == 8) {
														GameConfig2 itemApp;
														if (GameMode.stage < getTabCount()) {
															if (config.model.selectedIndex == 2) {
																throw null;
															}
															itemApp = Helper.addPanel(this.originY, 155,
																GameConfig2.getInstance().soundManager,
																this.originX + 70);
														} else {
															itemApp = Helper.addPanel(
																this.originY, 15, GameConfig2.getInstance().soundManager,
																this.originX + 60);
														}

														itemApp.soundManager.hovering = true;
														if (pendingPreview == null) {
															break hint;
														}
													} else {
														if (GameClient.current().itemCount != 9) {
															break hint;
														}
														if (GameMode.stage >= getTabCount()) {
															app = Helper.addPanel(this.originY, 15,
																GameConfig2.getInstance().soundManager,
																this.originX + 60);
															break panelShown;
														}

														GameConfig2 itemApp;
														if (config.model.selectedIndex != 3) {
															itemApp = Helper.addPanel(this.originY, 190,
																GameConfig2.getInstance().soundManager,
																this.originX + 70);
														} else if (this.buttonNext.visible) {
															itemApp = Helper.addPanel(
																this.originY, 80, GameConfig2.getInstance().soundManager,
																this.originX + 280);
														} else {
															itemApp = Helper.addPanel(this.originY, 190,
																GameConfig2.getInstance().soundManager,
																this.originX + 280);
														}

														itemApp.soundManager.hovering = true;
														if (pendingPreview == null) {
															break hint;
														}
													}
													GameConfig2.getInstance().soundManager.hovering = false;
													break hint;
												}

												if (GameMode.stage >= getTabCount()) {
													if (GameMode.stage == getTabCount() && pendingPreview == null) {
														Creature q = session;
														Vector all = new Vector<>();
														// Walks the active creature's effect count but reads
														// the session player's effects, so both arrays are
														// assumed to be the same length.
														for (int i = Creature.getActiveCreature().effects.length - 1; i >= 0; --i) {
															Item vg = q.effects[i];
															if (vg != null && vg.getDefinition().cardType == 1
																	&& q.effects[i].getDefinition().classRequirement <= q.getLevelFromExp()
																	&& q.effects[i].getDefinition().requiredLevel == q.barHeightScale) {
																all.add(q.effects[i]);
															}
														}

														int[] arr;
														found:
														{
															// Sorting with Item.DEFAULT_SLOT makes the first
															// candidate the one to point at; its slot index is
															// then found again by identity, not by equals.
															if (all.size() != 0) {
																Collections.sort(all, Item.DEFAULT_SLOT);
																Item item = (Item) all.get(0);
																for (int i = Creature.getActiveCreature().effects.length - 1; i >= 0; --i) {
																	Item vg = q.effects[i];
																	if (vg != null && vg == item) {
																		// Slots are laid out nine per row on a 32-pixel
																		// grid: index 20 gives column 2, row 2, so (64, 64).
																		arr = new int[]{i % 9 * 32, i / 9 * 32};
																		break found;
																	}
																}
															}
															// Reached only when no matching item was found; arr
															// stays null and the moveTo call below
															// dereferences it.
															arr = null;
														}

														GameConfig2.getInstance().soundManager.moveTo(
															originX + arr[0] + 20, originY + 30 + arr[1] + 15);
														break positioned;
													}
													break hint;
												}
											}
										}
										app = Helper.addPanel(this.originY, 10, GameConfig2.getInstance().soundManager,
											this.originX + 135);
										break panelShown;
									}

									if (GameClient.current().itemCount != 3) {
										break hint;
									}
									if (GameMode.stage != 2) {
										app = Helper.addPanel(
											this.originY, 14, GameConfig2.getInstance().soundManager,
											this.originX + 175
										);
										break panelShown;
									}

									ItemDef slot = cards[5];
									GameClient state = GameClient.current();
									short slotRow = slot.kind;
									int index = slot.spriteOffset + 1;

									// The entry after cards[5] in the same row decides the target.
									// Once startTime has reached its requiredTime the pointer aims
									// at index 5 (width - 30), otherwise at index 4 (width - 80).
									ItemDef card = state.findEntry(slotRow, index);
									int j = 4;
									if (GameClient.current().startTime >= card.cost) {
										j = 5;
									}

									if (selectedIndex != j) {
										app = Helper.addPanel(
											this.originY, 50, GameConfig2.getInstance().soundManager,
											this.originX + this.width - (j == 5 ? 30 : 80)
										);
										break panelShown;
									}

									if (this.buttonNext.visible) {
										ignoreLabel();
										break hint;
									}
								} else {
									if (GameClient.current().itemCount != 0) {
										if (GameClient.current().itemCount == 1) {
											if (GameMode.stage == 3) {
												if (pendingPreview == null) {
													int[] position = session.findTileCoords(824);
													if (position != null) {
														GameConfig2.getInstance().soundManager.moveTo(
															this.originX + position[0] + 20, this.originY + 50 + position[1] + 15);
														break positioned;
													}
												}
												break hint;
											}
										} else {
											if (GameClient.current().itemCount != 2) {
												break hint;
											}

											if (GameMode.stage == 3) {
												if (pendingPreview == null) {
													int[] position = null;
													// Tries tiles 771 to 790 in order and points at the
													// first one not yet recorded in effectList2,
													// recording its tier so the next pass picks a
													// different one.
													for (int i = 771; i <= 790; ++i) {
														if (!GameClient.current().effectList2.contains(i)) {
															position = session.findTileCoords(i);
															if (position != null) {
																GameClient.current().effectList2.addElement(session
																	.findEffect(i).getDefinition().cardType);
																break;
															}
														}
													}

													// Fallback when no tile in that range is found:
													// picks the troop building with the highest stage
													// whose tier is not recorded yet, and the later
													// index wins on ties because of >=.
													if (position == null) {
														byte closest = 0;

														for (int k = 0; k < Creature.getActiveCreature().effects.length; ++k) {
															if (Creature.getActiveCreature().effects[k] != null
																	&& Creature.getActiveCreature().effects[k].isTroopBuilding()
																	&& !GameClient.current().effectList2.contains(Creature.getActiveCreature().effects[k].getDefinition().cardType)
																	&& Creature.getActiveCreature().effects[k].stage >= closest) {
																position = new int[]{
																	k % 9 * 32,
																	k / 9 * 32
																};
																closest = Creature.getActiveCreature().effects[k].stage;
															}
														}
													}

													// The pointer stops once four tiers have been
													// recorded; after that the label is dropped.
													if (position != null && GameClient.current().effectList2.size() < 4) {
														GameConfig2.getInstance().soundManager.moveTo(
															originX + position[0] + 20, originY + 50 + position[1] + 15);
														break positioned;
													}
													ignoreLabel();
												}
												break hint;
											}
										}
										app = Helper.addPanel(this.originY, 14, GameConfig2.getInstance().soundManager,
											this.originX + 230);
										break panelShown;
									}

									// Forces the selection to 4 before the pointer is placed, so
									// the step always starts from the same card.
									selectedIndex = 4;
									if (GameMode.stage != 2) {
										app = Helper.addPanel(this.originY, 14, GameConfig2.getInstance().soundManager,
											this.originX + 175);
										break panelShown;
									}

									if (this.buttonNext.visible) {
										ignoreLabel();
										break hint;
									}
								}
								GameConfig2.getInstance().soundManager.moveTo(
									this.originX + this.buttonNext.x + 25,
									this.originY + this.buttonNext.y + 12);
							} else {
								int itemCount = GameClient.current().itemCount;
								if (itemCount != 2) {
									if (itemCount != 3) {
										break hint;
									}
									ignoreLabel();
									break hint;
								}

								if (GameMode.stage < getTabCount()) {
									app = Helper.addPanel(
										this.originY, 10, GameConfig2.getInstance().soundManager,
										this.originX + this.width - 45);
									break panelShown;
								}

								if (GameMode.stage != getTabCount() || pendingPreview != null) {
									break hint;
								}

								// Unlike the other tile lookups, coords is not null-checked before
								// the offset below is computed.
								int[] coords = session.findTileCoords(724);
								if (pendingPreview != null) {
									break hint;
								}

								GameConfig2.getInstance().soundManager.moveTo(
									this.originX + coords[0] + 25, this.originY + 25 + coords[1] + 45
								);
							}
						}
						app = GameConfig2.getInstance();
					}
					shownFlags = app.soundManager;
				}
				shownFlags.hovering = true;
			}
		}

		// The return value is discarded; the call is kept for any side effects of hasSelection.
		hasSelection();
		if (footer != null) {
			footer.advance();
			// A finished footer effect is released so it is no longer advanced.
			if (footer.isFinished()) {
				footer = null;
			}
		}
	}

	public final void sendSelectedCard() {
		try {
			Packet pk = new Packet((byte) 14);
			// selectedIndex must be a valid index into cards, or the exception is caught and the
			// send is silently dropped.
			pk.writeVarInt(cards[selectedIndex].kind);
			pk.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	public final void dispatchAction2() {
		try {
			Action3 action = new Action3(screenManager, session, cards[selectedIndex]);
			screenManager.enqueue(action);
		} catch (Exception ignored) {
		}
	}

	public final void beginPreview() {
		try {
			// The preview works on a clone, so changes made in the preview leave nextCard as it
			// was.
			ItemDef action = nextCard.clone();
			Creature player = session;
			Preview preview = new Preview(this, player, action);
			addChild(preview);
			// pendingPreview is set only after addChild succeeds; while it is non-null, the
			// tutorial pointer logic holds off.
			pendingPreview = preview;
		} catch (Exception ignored) {
		}
	}

	public final void sendCloseRequest() {
		try {
			Packet packet = new Packet((byte) 62);
			packet.writeHeaderInt(currentLevel);
			packet.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	@Override
	public final void drawContent(Canvas2 g) {
		try {
			super.drawContent(g);
			if (GameMode.stage < getTabCount()) {
				config.paintLines(g);
				config.drawBorder(g, originX, originY);
				// Only model states 0 to 2 draw a body; other states draw the lines and border
				// only.
				switch (config.model.selectedIndex) {
				case 0:
					renderView(g);
					break;
				case 1:
					render(g);
					break;
				case 2:
					renderPanel(g);
				}

			}
		} catch (Exception ignored) {
		}
	}

	public CardScreen(BaseScreen screenStack, Creature session, ItemDef[] items, int dialogType) {
		super(screenStack, Strings.defaults);
		// All widgets are created by buildLayout, so update and handleInput depend on it having
		// completed.
		buildLayout(screenStack, session, items, dialogType);
	}
}
