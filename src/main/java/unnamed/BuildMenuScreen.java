/*
 * Runs a screen with two kinds of view, chosen by gameMode.value. Values below 2 show a paged,
 * server-fed list of priced slot items under a two-tab toolbar: tab 0 lists projectileSlots, tab 1
 * lists bulletSlots beside an amount and detail panel. Value 2 shows four category tabs of unit
 * grids built from GameClient's sprite list. Each frame, onUpdate advances the widgets,
 * drawContent paints the current view and getFrames rebuilds the hit rectangles, whose message
 * types come back through applyAnimationFrame. That handler turns clicks into dialogs, panels or
 * outgoing Packets; the dialogs it opens use codes 2000 and 2010, which it later handles by
 * sending the confirmed request. Shared selection fields carry a choice from the first click to
 * that answer, and categoryLoaded marks a category still waiting for data.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Both views share one window: the toolbar's widgets sit on tabBar pages 0 and 1 and the back
 * button on page 2, while gameMode.value decides which set is updated, painted and hit-tested.
 */
public final class BuildMenuScreen extends BaseScreen7 {
	/**
	 * Compared with each upgrade unit's population in paintUpgradeGrid: the matching unit's button
	 * follows canBuy, and every other button gets statusLabelA or statusLabelB depending on
	 * whether its index is below this value.
	 */
	public int currentLevel;
	/**
	 * Grid index chosen by a 3000-range click. Unlike selectedRow, it survives the selection reset
	 * at the start of each mode-2 click, so the 2000 answer to the confirmation dialog can still
	 * read it; only resetSelectionAndLoad clears it.
	 */
	public int pendingRow;
	/**
	 * activeItems, activeLayout, activeButtons and activeCells are aliases that refreshLayout sets
	 * together to either the primary or the secondary list. Painting, updates and hit-testing
	 * index them in parallel, so they must have equal lengths.
	 */
	public ListWidget activeCells[];
	/**
	 * Set to 1, 2 or 3 by row, icon and detail-panel clicks; this class only writes it.
	 */
	public int clickMode;
	public Item pendingUnit;
	public boolean canBuy;
	/**
	 * -1 means unset. With both bounds at -1 the window test in paintUpgradeGrid fails (server
	 * time is >= -1 but not < -1), so noEventText is shown.
	 */
	public long eventEndTime;
	public Button2 activeButtons[];
	public ItemRecord2 activeItems[];
	/**
	 * Zero-based page of the list, drawn as currentPage+1. The page buttons call requestPage
	 * without changing it, except the first-page button, which resets it to 0.
	 */
	public int currentPage;
	/**
	 * Set by either request method, so the constructor skips its own first request when
	 * onStateChanged has already sent one.
	 */
	public boolean loadRequested;
	/**
	 * Index of the highlighted list row, grid cell or team; -1 means none.
	 */
	public int selectedIndex;
	public Button2 secondaryListButtons[];
	/**
	 * Column width of grid cells: 102 normally, 306 in the trial period, where grids use a single
	 * column as wide as three cells.
	 */
	public int cellWidth;
	public final int blockHeight;
	public int titleX;
	public ListWidget primaryListCells[];
	public Button2 primaryListButtons[];
	public long eventStartTime;
	/**
	 * Item held between chooseItem's dialog 2010 and the answer that sends it.
	 */
	public ItemRecord2 selectedItem;
	public int selectedRow;
	public ListWidget secondaryListCells[];
	/**
	 * Button of the unit last sent in a 121 packet; this class only stores it.
	 */
	public Button2 pendingButton;
	public final Button2 firstPageButton;
	public ListWidget secondaryListLayout;
	public final Button2 backButton;
	public ListWidget activeLayout;
	public final ListWidget detailPanelArea;
	/**
	 * Its integer value is sent in the 1010 packet and must be positive before anything is sent.
	 */
	public final StatusLabel amountPicker;
	/**
	 * Tabs for view 2; their selected index picks the row of every per-category array below.
	 */
	public final ButtonManager categoryTabs;
	public final SlotButton categoryGrids[];
	/**
	 * True from the moment resetSelectionAndLoad requests a category until buildCategory lays it
	 * out. While it is true, updating, painting and hit-testing of that category stop at the tab
	 * strip.
	 */
	public final boolean categoryLoaded[];
	/**
	 * Indexed [category][cell], where cell i sits at row i / columns and column i % columns of
	 * that category's grid; unitCellsByCategory and unitsByCategory use the same indexes.
	 */
	public final Button2 unitButtonsByCategory[][];
	public final ListWidget unitCellsByCategory[][];
	/**
	 * Entry 0 is a list on toolbar tab 0, built from the current language's string table. Its x
	 * and y anchor most side-panel widgets, and its selected index is sent in list requests. Entry
	 * 1, on tab 1, selects the index into choiceAmounts.
	 */
	public final ScrollingItemList headerBars[];
	/**
	 * Toggle shared by the seven side buttons. It starts from attackCooldown, is copied back there
	 * on event 1000, and its id goes into requestPage packets.
	 */
	public final ToggleSlot userProfile;
	/**
	 * Amounts selected by headerBars[1]. The chosen amount is displayed, quoted in upgradeMsg and
	 * checked against the creature's experience before a 1010 packet.
	 */
	public final int[] choiceAmounts;
	public final int rowHeight;
	public final ButtonManager mainToolbar;
	public int selectedCell;
	public ListWidget primaryListLayout;
	/**
	 * Built by buildCategory for category 2, one entry per element of teamUnits, indexed like that
	 * category's cells.
	 */
	public TeamGroup teamGroups[];
	/**
	 * Each entry stays null until buildCategory fills its category; resetSelectionAndLoad tests
	 * for null to decide whether to request data.
	 */
	public final Item unitsByCategory[][];

	/**
	 * Construction order matters. headerBars[0] is created before the widgets placed relative to
	 * it, and both slot lists exist before the tab copies. The per-category arrays are sized
	 * before onStateChanged can reach resetSelectionAndLoad.
	 */
	public BuildMenuScreen(BaseScreen parent) {
		super(parent, Strings.screenTitle);
		eventStartTime = -1L;
		eventEndTime = -1L;
		selectedIndex = -1;
		choiceAmounts = (new int[] { 10, 20, 30, 60, 100 });
		headerBars = (new ScrollingItemList[2]);
		cellWidth = 102;
		rowHeight = 50;
		blockHeight = 75;
		selectedRow = -1;
		selectedCell = -1;
		pendingRow = -1;
		titleX = 0;
		canBuy = false;
		openWindow(323);
		// The slot arrays are reset to empty, so both lists are first built with zero rows.
		GameClient.current().projectileSlots = new ItemRecord2[0];
		GameClient.current().bulletSlots = new ItemRecord2[0];
		mainToolbar = new ButtonManager(new ListModel(1001, (new String[] {
			"", ""
		})), this);
		mainToolbar.compact = true;
		ScrollingItemList firstBar;
		headerBars[0] = firstBar = new ScrollingItemList(18, 60, 85, 7, 0, this, new ListModel(1000, GameConfig2.getInstance().stringTables[GameConfig2.getInstance().langIndex]));
		mainToolbar.add(firstBar, 0);
		userProfile = new ToggleSlot(1000, GameClient.current().attackCooldown);
		// Seven buttons are stacked 19 px apart below headerBars[0], all bound to userProfile.
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 38, Strings.menuLabel1, this, userProfile), 0);
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 57, Strings.menuLabel2, this, userProfile), 0);
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 76, Strings.menuLabel3, this, userProfile), 0);
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 95, Strings.menuLabel4, this, userProfile), 0);
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 114, Strings.menuLabel5, this, userProfile), 0);
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 133, Strings.menuLabel6, this, userProfile), 0);
		mainToolbar.add(new Button(headerBars[0].x, headerBars[0].y + 152, Strings.menuLabel7, this, userProfile), 0);
		// Page buttons: 1012 previous, 1011 first, 1013 next and 1014 last, each handled in
		// applyAnimationFrame.
		Button2 prevPageButton = new Button2(186, getBottomY() + 10, 1012, 286, "", this);
		prevPageButton.offsetY = -360;
		mainToolbar.add(prevPageButton, 0);
		firstPageButton = new Button2(161, getBottomY() + 10, 1011, 287, "", this);
		firstPageButton.offsetY = -360;
		mainToolbar.add(firstPageButton, 0);
		mainToolbar.add(new Button2(233, getBottomY() + 10, 1013, 286, "", this), 0);
		mainToolbar.add(new Button2(258, getBottomY() + 10, 1014, 287, "", this), 0);
		buildPrimaryList();
		// Tab 1 widgets: the detail panel, title button 1010 (which sends the upgrade), the amount
		// picker and headerBars[1], all positioned off headerBars[0].
		detailPanelArea = new ListWidget((byte) 0, headerBars[0].x, headerBars[0].y, 28, 28, 28, 1);
		Button2 titleButton = new Button2(headerBars[0].x + 35, headerBars[0].y + 5, 1010, 15, Strings.titleText, this);
		titleButton.setSize(45, titleButton.height);
		mainToolbar.add(titleButton, 1);
		amountPicker = new StatusLabel(headerBars[0].x, headerBars[0].y + 45, 80, this);
		mainToolbar.add(amountPicker, 1);
		ListModel amountModel = new ListModel(200);
		amountModel.items = Strings.listItems;
		amountModel.selectedIndex = 0;
		headerBars[1] = new ScrollingItemList(headerBars[0].x, headerBars[0].y + 105, 80, 5, 1, this, amountModel);
		mainToolbar.add(headerBars[1], 1);
		buildSecondaryList();
		mainToolbar.attach(buttons[0]);
		// The toolbar's two tabs are the window's first two pages: off them its widgets stand on no page.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < mainToolbar.tabWidgets[i].size(); j++) {
				tabBar.add((Renderer) mainToolbar.tabWidgets[i].elementAt(j), i);
			}
		}
		// The trial layout uses one 306 px column instead of three 102 px columns, and compact
		// category tabs.
		if (GameConfig2.getInstance().isTrialPeriod()) {
			cellWidth = 306;
		}
		categoryTabs = new ButtonManager(new ListModel(1001, Strings.categoryNames), this);
		if (GameConfig2.getInstance().isTrialPeriod()) {
			categoryTabs.compact = true;
		}
		// The per-category arrays are sized by the tab count; their entries stay null until
		// buildCategory fills them.
		unitsByCategory = new Item[categoryTabs.model.items.length][];
		unitButtonsByCategory = new Button2[categoryTabs.model.items.length][];
		unitCellsByCategory = new ListWidget[categoryTabs.model.items.length][];
		categoryGrids = new SlotButton[categoryTabs.model.items.length];
		categoryLoaded = new boolean[categoryTabs.model.items.length];
		backButton = addOption(width - 54, height - 25, 999, 671, "", this);
		addWidget(backButton, 2);
		// Restores the view saved in anyPending by the previous instance of this screen.
		onStateChanged(GameClient.current().anyPending);
		// onStateChanged requests data only when the view differs from gameMode.value. If it sent
		// nothing, loadRequested is still false and the request is made here instead.
		if (!loadRequested) {
			switch (gameMode.value) {
				case 0:
					requestListData();
					break;
				case 1:
					requestTabData();
					break;
			}
		}
		titleX = (width / 2) - 22;
		if (GameConfig2.getInstance().isRestrictedIos()) {
			tabBar.enabledFlags[1] = true;
			tabBar.enabledFlags[0] = true;
		}
	}

	/**
	 * Works in two steps. With confirm it only stores the item and opens dialog 2010, whose answer
	 * comes back here with confirm false through applyAnimationFrame. Without confirm it sends
	 * packet -19 carrying the item's timestamp. Unlike sendBuyItem, it performs no experience
	 * check.
	 */
	public final void chooseItem(boolean confirm, ItemRecord2 item) {
		try {
			selectedItem = item;
			if (confirm) {
				GameConfig2.getInstance().screen.showDialog(Strings.requestTitle, 2010, this);
				return;
			}
			Packet l = new Packet((byte) -19);
			long timestamp = item.timestamp;
			((DataOutputStream) l.output.stream).writeLong(timestamp);
			l.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Draws the header row, then each visible row of the active list: icon, label, price line,
	 * countdown and the row's button. Rows are rowHeight apart in the layout's own coordinates.
	 */
	public final void paintItemList(Canvas2 canvas) {
		ButtonManager l = mainToolbar;
		try {
			paintSprite(canvas, activeLayout);
			canvas.fillBackground(7049372);
			int i = activeItems.length;
			if ((l.getSelected()) != 0 || i <= 3) {
				if ((l.getSelected()) != 0 && i <= 3) {
				}
			}
			drawFrameVariant(canvas, 0, -24, activeLayout.width, 21, -11, 22, 23, 1);
			{
				TextRenderer font;
				String label;
				// The header title depends on the toolbar tab: lockedLabel on tab 0, unlockedLabel
				// on tab 1.
				if ((l.getSelected()) == 0) {
					font = TextRenderer.mediumFont;
					label = Strings.lockedLabel;
				} else {
					font = TextRenderer.mediumFont;
					label = Strings.unlockedLabel;
				}
				TextRenderer.drawFontText(font, canvas, label, 5, -14, 0, -6488, -10275328);
			}
			TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, Strings.columnLabel1, 107, -14, 0, -6488, -10275328);
			TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, Strings.columnLabel2, 161, -14, 0, -6488, -10275328);
			paintSprite(canvas, activeLayout);
			for (int i1 = 0; i1 < activeLayout.rowCount; i1++) {
				if (activeLayout.isRowVisible(i1)) {
					drawFrameVariant(canvas, 36, i1 * activeLayout.rowHeight, activeLayout.width - 38, activeLayout.rowHeight - 1, 46, 22, 23, 1);
					Renderer.drawItemSimple(canvas, 5, activeLayout.rowHeight * i1, activeItems[i1].payload, selectedIndex == i1);
					TextRenderer.drawFontText(TextRenderer.smallFont, canvas, activeItems[i1].label, 38, (activeLayout.rowHeight * i1) + 8, 0, -1, -16777216);
					// When the payload's display level is above 1, the price line is followed by
					// index / displayLevel and an icon. For example, index 1200 and level 4 give
					// "300/1", drawn 18 px after the price text.
					if (activeItems[i1].payload.getDisplayLevel() > 1) {
						TextRenderer titleFont;
						int levelWidth;
						int i2 = activeItems[i1].index / activeItems[i1].payload.getDisplayLevel();
						{
							String s = Strings.levelPrefix + " " + AppUtils.formatIntThousands(activeItems[i1].index);
							titleFont = TextRenderer.titleFont;
							levelWidth = TextRenderer.measureWidth(titleFont, s);
							TextRenderer.drawFontText(titleFont, canvas, s, 38, (activeLayout.rowHeight * i1) + 23, 0, -3089954, -16777216);
						}
						TextRenderer.drawFontText(titleFont, canvas, AppUtils.formatIntThousands(i2)+"/"+1, 56+levelWidth, (activeLayout.rowHeight * i1) + 23, 0, -3089954, -16777216);
						canvas.setColor(-3089954);
						IconRenderer.drawIcon(canvas, 98, 90, 41+levelWidth, (activeLayout.rowHeight * i1)+ 23, 6);
						canvas.resetColor();
					}
					else {
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.levelPrefix + " " + AppUtils.formatIntThousands(activeItems[i1].index), 38, (activeLayout.rowHeight * i1) + 23, 0, -3089954, -16777216);
					}
					{
						// type holds an end time in seconds. A value 125 s ahead of server time
						// draws a countdown; anything under 60 s, past times included, shows the
						// ready labels.
						int i2 = (int) (activeItems[i1].type - (AppUtils.serverTimeMillis() / 1000L));
						if (i2 >= 60) {
							TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Strings.timeLabel+" "+AppUtils.formatCountdown(i2), 127, (activeLayout.rowHeight * i1) + 9, 2, -6488, -10275328);
						}
						else {
							TextRenderer.drawFontText(TextRenderer.hugeFont, canvas, Strings.readyLabels[0]+" "+Strings.readyLabels[1], 127, (activeLayout.rowHeight * i1) + 9, 2, -6488, -10275328);
						}
					}
					{
						// Moves the origin to the button so its drawContent works in button-local
						// coordinates, then restores it for the next row.
						int originX = canvas.translateX;
						int originY = canvas.translateY;
						resetOrigin(canvas, originX+activeButtons[i1].x, originY+activeButtons[i1].y);
						activeButtons[i1].drawContent(canvas);
						resetOrigin(canvas, originX, originY);
					}
				}
			}
			drawScene(canvas);
			activeLayout.draw(canvas, this);
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Puts a pending unit back into the active creature's effects at its nextId slot and clears
	 * it. It also turns anyPending 3 into 2, so the next instance restores view 2.
	 */
	@Override
	public final void onReset() {
		super.onReset();
		if (pendingUnit != null) {
			Creature.getActiveCreature().effects[pendingUnit.nextId] = pendingUnit;
			pendingUnit = null;
		}
		if (GameClient.current().anyPending == 3) {
			GameClient.current().anyPending = 2;
		}
	}

	/**
	 * Builds the tab-1 list from bulletSlots: one 30 px row per slot, each with a 26x20 button at
	 * x 158 and a CellWidget of the same size for hit-testing. refreshLayout then re-points the
	 * active aliases.
	 */
	public final void buildSecondaryList() {
		secondaryListLayout = new ListWidget((byte) 1, 120, 60, width - 132, 150, 30, GameClient.current().bulletSlots.length);
		secondaryListButtons = new Button2[GameClient.current().bulletSlots.length];
		secondaryListCells = new CellWidget[GameClient.current().bulletSlots.length];
		for (int i = 0; i < GameClient.current().bulletSlots.length; i++) {
			secondaryListButtons[i] = new Button2(158, secondaryListLayout.rowHeight * i + 4, 1000, -5, "", this);
			secondaryListButtons[i].setSize(26, 20);
			secondaryListCells[i] = new CellWidget(0, 0, secondaryListButtons[i].width, secondaryListButtons[i].height, secondaryListButtons[i].height, secondaryListLayout);
		}
		refreshLayout();
	}

	/**
	 * Returns the inherited hit rectangles plus this view's. A button is mapped to window
	 * coordinates by adding the layout origin and subtracting the scroll offset. Only buttons with
	 * both corners inside the layout get entries, so half-scrolled rows cannot be clicked.
	 */
	@Override
	public final Vector getFrames() {
		Button2 buttons[][] = unitButtonsByCategory;
		ListWidget cells[][] = unitCellsByCategory;
		Vector vector = super.getFrames();
		if (gameMode.value < 2) {
			for (int i = 0; i < activeButtons.length; i++) {
				int cellX = activeLayout.x + activeButtons[i].x;
				int cellY = activeLayout.y + activeButtons[i].y - activeLayout.scrollOffset;
				// only buttons fully inside the visible list area get hit areas
				if (!AppUtils.isWithinBounds(activeLayout.x, activeLayout.y, activeLayout.x + activeLayout.width, activeLayout.y + activeLayout.height, cellX, cellY) || !AppUtils.isWithinBounds(activeLayout.x, activeLayout.y, activeLayout.x + activeLayout.width, activeLayout.y + activeLayout.height, cellX + activeButtons[i].width, cellY + activeButtons[i].height)) {
					continue;
				}
				// Moves the cell widget to the button's window position so its message covers the
				// button.
				activeCells[i].x = (short) cellX;
				activeCells[i].y = (short) cellY;
				vector.addElement(new Message2(i + 7000, activeCells[i].x, activeCells[i].y, activeCells[i].x + activeCells[i].width, activeCells[i].y + activeCells[i].height, activeCells[i], this));
				// Type 8000+i covers the row's 28x28 icon: button x 158 minus 153 gives the icon's
				// x of 5 used in paintItemList.
				vector.addElement(new Message2(i + 8000, cellX - 153, cellY - 4, cellX - 125, cellY + 24, activeLayout, this));
			}
			ButtonManager l = mainToolbar;
			vector.addElement(l.getHitArea());
			vector.addElement(activeLayout.createMessage(1003, this));
			// Tab 0 stops here; tab 1 also adds the detail panel (1002) and the 60x27 area 1004.
			if (l.getSelected() != 1) {
				return vector;
			}
			vector.addElement(detailPanelArea.createMessage(1002, this));
			vector.addElement(new Message2(1004, headerBars[0].x, headerBars[0].y + 128, headerBars[0].x + 60, headerBars[0].y + 155, null, this));
		}
		else if (gameMode.value == 2) {
			// A category still waiting for data exposes only the tab strip.
			if (categoryLoaded[categoryTabs.getSelected()]) {
				vector.addElement(categoryTabs.getHitArea());
			}
			else {
				try {
					if (buttons[categoryTabs.getSelected()] != null) {
						for (int l1 = 0; l1 < buttons[categoryTabs.getSelected()].length; l1++) {
							int cellX = categoryGrids[categoryTabs.getSelected()].x + buttons[categoryTabs.getSelected()][l1].x;
							int cellY = categoryGrids[categoryTabs.getSelected()].y + buttons[categoryTabs.getSelected()][l1].y - categoryGrids[categoryTabs.getSelected()].scrollOffset;
							if (AppUtils.isWithinBounds(categoryGrids[categoryTabs.getSelected()].x, categoryGrids[categoryTabs.getSelected()].y, categoryGrids[categoryTabs.getSelected()].x + categoryGrids[categoryTabs.getSelected()].width, categoryGrids[categoryTabs.getSelected()].y + categoryGrids[categoryTabs.getSelected()].height, cellX, cellY) && AppUtils.isWithinBounds(categoryGrids[categoryTabs.getSelected()].x, categoryGrids[categoryTabs.getSelected()].y, categoryGrids[categoryTabs.getSelected()].x + categoryGrids[categoryTabs.getSelected()].width, categoryGrids[categoryTabs.getSelected()].y + categoryGrids[categoryTabs.getSelected()].height, cellX + buttons[categoryTabs.getSelected()][l1].width, cellY + buttons[categoryTabs.getSelected()][l1].height)) {
								cells[categoryTabs.getSelected()][l1].x = (short) cellX;
								cells[categoryTabs.getSelected()][l1].y = (short) cellY;
								// Type 3000+index, for the cell's button, is added only for
								// buttons that are neither available nor hidden.
								if (!buttons[categoryTabs.getSelected()][l1].available && !buttons[categoryTabs.getSelected()][l1].hidden) {
									vector.addElement(new Message2(l1 + 3000, cells[categoryTabs.getSelected()][l1].x, cells[categoryTabs.getSelected()][l1].y, cells[categoryTabs.getSelected()][l1].x + cells[categoryTabs.getSelected()][l1].width, cells[categoryTabs.getSelected()][l1].y + cells[categoryTabs.getSelected()][l1].height, cells[categoryTabs.getSelected()][l1], this));
								}
								// Category 2 gets one 28x28 target per team slot, carrying the
								// slot index as data. Slot s starts 31*s px right of cellX-48,
								// matching the 31 px icon spacing in paintTeamList.
								if (categoryTabs.getSelected() == 2) {
									if (teamGroups[l1] != null) {
										for (int slot = 0; slot < teamGroups[l1].units.length; slot++) {
											int slotX = cellX + -48 + (slot * 31);
											int slotY = cellY - 30;
											vector.addElement(new Message2(l1 + 5000, slotX, slotY, slotX + 28, slotY + 28, categoryGrids[categoryTabs.getSelected()], this, Integer.valueOf(slot)));
										}
									}
								}
								else if (categoryTabs.getSelected() == 3) {
									// Category 3's target lands on the icon. The button sits at
									// cell +38,+47; shifting by +2,-23 and then -35,-9 gives cell
									// +5,+15, where paintUpgradeGrid draws the icon.
									cellX += 2;
									cellY -= 23;
									if (GameConfig2.getInstance().isTrialPeriod()) {
										vector.addElement(new Message2(l1 + 5000, cellX - 241, cellY - 9, cellX - 213, cellY + 19, categoryGrids[categoryTabs.getSelected()], this));
									}
									else {
										vector.addElement(new Message2(l1 + 5000, cellX - 35, cellY - 9, cellX - 7, cellY + 19, categoryGrids[categoryTabs.getSelected()], this));
									}
								}
								else if (GameConfig2.getInstance().isTrialPeriod()) {
									vector.addElement(new Message2(l1 + 5000, cellX - 241, cellY - 9, cellX - 213, cellY + 19, categoryGrids[categoryTabs.getSelected()], this));
								}
								else {
									// Default cells: the button at cell +40,+14, moved by -35,-9,
									// gives the icon area starting at +5,+5.
									vector.addElement(new Message2(l1 + 5000, cellX - 35, cellY - 9, cellX - 7, cellY + 19, categoryGrids[categoryTabs.getSelected()], this));
								}
							}
						}

					}
					vector.addElement(categoryTabs.getHitArea());
					if (categoryGrids[categoryTabs.getSelected()] != null) {
						vector.addElement(new Message2(1002, categoryGrids[categoryTabs.getSelected()].x, categoryGrids[categoryTabs.getSelected()].y, categoryGrids[categoryTabs.getSelected()].x + categoryGrids[categoryTabs.getSelected()].width, categoryGrids[categoryTabs.getSelected()].y + categoryGrids[categoryTabs.getSelected()].height, categoryGrids[categoryTabs.getSelected()], this));
					}
				} catch (Exception e) {
					// A failure returns the rectangles collected so far.
					return vector;
				}
			}
		}
		return vector;
	}

	/**
	 * Paints category 3: an event-window footer, then 75 px cells showing id, stats, status, icon,
	 * discount and button. An empty category hides the back button and shows noUnitsText instead;
	 * drawContent unhides it every frame.
	 */
	public final void paintUpgradeGrid(Canvas2 canvas) {
		ButtonManager l = categoryTabs;
		if (unitsByCategory[l.getSelected()].length == 0) {
			backButton.hidden = true;
			TextRenderer.drawWaveSimple(TextRenderer.mediumFont, canvas, Strings.noUnitsText, width / 2, (height / 2) + 10, 2, -2560, 2, 1);
			return;
		}
		Button2 buttons[][] = unitButtonsByCategory;
		String s;
		// Inside the window the footer shows whichever bounds are set. Both set gives "start -
		// end"; only one set gives that part alone, joined by concatWith.
		if (AppUtils.serverTimeMillis() >= eventStartTime && AppUtils.serverTimeMillis() < eventEndTime) {
			String s1 = "";
			String s2 = "";
			if (eventStartTime >= 0L) {
				s1 = Strings.startPrefix + AppUtils.formatDateTimeSeconds(eventStartTime);
			}
			if (eventEndTime >= 0L) {
				s2 = Strings.endPrefix + AppUtils.formatDateTimeSeconds(eventEndTime);
			}
			s = eventStartTime >= 0L && eventEndTime >= 0L ? s1 + " - " + s2 : StringUtil.concatWith(s1, s2);
		}
		else {
			s = Strings.noEventText;
		}
		TextRenderer.drawDefault(canvas, s, width / 2 - 22, height - 16, 2, -2560);
		drawGridFrame(canvas, categoryGrids[l.getSelected()]);
		canvas.getClass();
		int i = 0;
		// i counts cells row by row across all rows, visible or not, so it always equals
		// row*columns+col. Both loops stop once it reaches the button count, which leaves the last
		// row short.
		for (int i1 = 0; i1 < categoryGrids[l.getSelected()].rowCount; i1++) {
			int cellY = (75 * i1);
			{
				for (int col = 0; col < categoryGrids[l.getSelected()].columns; col++) {
					int cellX = (cellWidth * col);
					if (categoryGrids[l.getSelected()].isRowVisible(i1)) {
						Item unit = unitsByCategory[l.getSelected()][i];
						drawFrameVariant(canvas, cellX, cellY, cellWidth - 3, 72, -11, 22, 23, 1);
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.idPrefix + (unit.population + 1), cellX + 5, cellY + 8, 0, -6488, -10275328);
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.statsLabels[0] + AppUtils.formatIntThousands(unit.costRatio), cellX + 38, cellY + 19, 0, -1, -10275328);
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.statsLabels[1] + AppUtils.formatIntThousands(unit.getEffectiveLevel()), cellX + 38, cellY + 28, 0, -1, -10275328);
						if (unit.cachedId == 0) {
							TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, Strings.statsLabels[3], cellX + 38, cellY + 39, 0, -65536, -11184811);
						}
						else if (unit.cachedId > 0) {
							TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.statsLabels[2].replaceAll("#", "" + unit.cachedId), cellX + 38, cellY + 37, 0, -16711681, -10275328);
						}
						Renderer.drawItemSimple(canvas, cellX + 5, cellY + 15, unit, selectedIndex == i);
						IconRenderer.drawIcon(canvas, 757, 0, cellX + 7, cellY + 45, 20);
						// Discount percent: costRatio 200 and effective level 150 give 100 -
						// 15000/200 = 25, drawn as "-25%". Integer division truncates, and a
						// costRatio of 0 throws, which drawContent's catch turns into an early end
						// of the frame.
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, "-"+(100 - ((unit.getEffectiveLevel() * 100) / unit.costRatio))+"%", cellX + 18, cellY + 57, 2, -1, -10275328);
						int originX = canvas.translateX;
						int originY = canvas.translateY;
						resetOrigin(canvas, originX+buttons[l.getSelected()][i].x, originY+buttons[l.getSelected()][i].y);
						// The unit at currentLevel is buyable only while canBuy is true. Every
						// other unit is marked available, with statusLabelA below currentLevel and
						// statusLabelB otherwise.
						if (unit.population == currentLevel) {
							buttons[l.getSelected()][i].available = canBuy;
						}
						else {
							buttons[l.getSelected()][i].available = true;
							if (i < currentLevel) {
								buttons[l.getSelected()][i].statusText = Strings.statusLabelA;
							}
							else {
								buttons[l.getSelected()][i].statusText = Strings.statusLabelB;
							}
						}
						// cachedId 0 hides the button, which also drops its 3000 target in
						// getFrames.
						if (unit.cachedId == 0) {
							buttons[l.getSelected()][i].hidden = true;
						}
						else {
							buttons[l.getSelected()][i].drawContent(canvas);
						}
						resetOrigin(canvas, originX, originY);
					}
					i++;
					if (i >= buttons[l.getSelected()].length) {
						break;
					}
				}
			}

			if (i >= buttons[l.getSelected()].length) {
				break;
			}
		}

		drawScene(canvas);
		categoryGrids[l.getSelected()].draw(canvas, this);
	}

	/**
	 * Sends list request 101 for page i, carrying headerBars[0]'s index, userProfile.id and i. It
	 * does not change currentPage.
	 */
	public final void requestPage(int i) {
		try {
			Packet l = new Packet((byte) 101);
			l.writeHeaderInt(headerBars[0].listModel.selectedIndex);
			l.writeHeaderInt(userProfile.id);
			l.writeVarInt(i);
			l.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * True when category index 2, the team category, is selected.
	 */
	public final boolean isSecondCategory() {
		return categoryTabs.getSelected() == 2;
	}

	/**
	 * Paints categories 0 and 1: 50 px cells with icon, name cut by capitalizeTruncate(30, ...),
	 * level and button. Draws nothing if the grid is not built.
	 */
	public final void paintDefaultGrid(Canvas2 canvas) {
		ButtonManager l = categoryTabs;
		if (categoryGrids[l.getSelected()] == null) {
			return;
		}
		Button2 buttons[][] = unitButtonsByCategory;
		drawGridFrame(canvas, categoryGrids[l.getSelected()]);
		canvas.getClass();
		int i = 0;
		for (int i1 = 0; i1 < categoryGrids[l.getSelected()].rowCount; i1++) {
			int cellY = (rowHeight * i1);
			for (int col = 0; col < categoryGrids[l.getSelected()].columns; col++) {
				int cellX = (cellWidth * col);
				if (categoryGrids[l.getSelected()].isRowVisible(i1)) {
					drawFrameVariant(canvas, cellX, cellY, cellWidth - 3, 47, -11, 22, 23, 1);
					Renderer.drawItemSimple(canvas, cellX + 5, cellY + 5, unitsByCategory[l.getSelected()][i], selectedIndex == i);
					int originX = canvas.translateX;
					int originY = canvas.translateY;
					// The normal layout puts the name under the icon and the level 6 px above the
					// button, in button-local coordinates. The trial layout puts both to the right
					// of the icon.
					if (!GameConfig2.getInstance().isTrialPeriod()) {
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, AppUtils.capitalizeTruncate(30, unitsByCategory[l.getSelected()][i].getDefinition().name), cellX + 5, cellY + 39, 0, -6488, -10275328);
						resetOrigin(canvas, originX+buttons[l.getSelected()][i].x, originY+buttons[l.getSelected()][i].y);
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.levelPrefix + " " + AppUtils.formatIntThousands(unitsByCategory[l.getSelected()][i].getEffectiveLevel()), 0, -6, 0, -1, -11184811);
					}
					else {
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, AppUtils.capitalizeTruncate(30, unitsByCategory[l.getSelected()][i].getDefinition().name), cellX + 5 + 34, cellY + 9, 0, -6488, -10275328);
						TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.levelPrefix + " " + AppUtils.formatIntThousands(unitsByCategory[l.getSelected()][i].getEffectiveLevel()), cellX + 5 + 34, cellY + 9 + 12, 0, -1, -11184811);
						resetOrigin(canvas, originX+buttons[l.getSelected()][i].x, originY+buttons[l.getSelected()][i].y);
					}
					buttons[l.getSelected()][i].drawContent(canvas);
					resetOrigin(canvas, originX, originY);
				}
				i++;
				if (i >= buttons[l.getSelected()].length) {
					break;
				}

			}
			if (i >= buttons[l.getSelected()].length) {
				break;
			}

		}
		drawScene(canvas);
		categoryGrids[l.getSelected()].draw(canvas, this);
	}

	/**
	 * Same as buildSecondaryList, but built from projectileSlots for tab 0.
	 */
	public final void buildPrimaryList() {
		primaryListLayout = new ListWidget((byte) 1, 120, 60, width - 132, 150, 30, GameClient.current().projectileSlots.length);
		primaryListButtons = new Button2[GameClient.current().projectileSlots.length];
		primaryListCells = new CellWidget[GameClient.current().projectileSlots.length];
		for (int i = 0; i < GameClient.current().projectileSlots.length; i++) {
			primaryListButtons[i] = new Button2(158, primaryListLayout.rowHeight * i + 4, 1000, -5, "", this);
			primaryListButtons[i].setSize(26, 20);
			primaryListCells[i] = new CellWidget(0, 0, primaryListButtons[i].width, primaryListButtons[i].height, primaryListButtons[i].height, primaryListLayout);
		}

		refreshLayout();
	}

	/**
	 * Queues every non-null item that is not isInstant into the inherited tempCells.
	 */
	@Override
	public final void applyCells(Item items[]) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && !items[i].isInstant) {
				tempCells.add(items[i]);
			}
		}

	}

	/**
	 * Paints category 2. After the queue footer, each team gets a 75 px cell with its name, one
	 * icon per unit 31 px apart, the amount from the matching unitsByCategory entry, and its
	 * button. A slot icon is highlighted only when both its team (selectedIndex) and its slot
	 * (selectedCell) match.
	 */
	public final void paintTeamList(Canvas2 canvas) {
		TextRenderer.drawDefault(canvas, Strings.queueLabel, titleX, height - 16, 2, -2560);
		ButtonManager l = categoryTabs;
		Button2 buttons[][] = unitButtonsByCategory;
		drawGridFrame(canvas, categoryGrids[l.getSelected()]);
		canvas.getClass();
		int i = 0;
		for (int i1 = 0; i1 < categoryGrids[l.getSelected()].rowCount; i1++) {
			int cellY = (75 * i1);
			for (int col = 0; col < categoryGrids[l.getSelected()].columns; col++) {
				int cellX = (cellWidth * col);
				if (categoryGrids[l.getSelected()].isRowVisible(i1)) {
					drawFrameVariant(canvas, cellX, cellY, cellWidth - 3, 72, -11, 22, 23, 1);
					TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, teamGroups[i].name, cellX + 5, cellY + 9, 0, -6488, -10275328);
					for (int slot = 0; slot < teamGroups[i].units.length; slot++) {
						Item unit = teamGroups[i].units[slot];
						Renderer.drawItemSimple(canvas, cellX + 4 + (slot * 31), cellY + 16, unit, selectedIndex == i && selectedCell == slot);
					}

					TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, Strings.amountLabel, cellX + 5, cellY + 53, 0, -1, -11184811);
					TextRenderer.drawPlainAlt(TextRenderer.titleFont, canvas, AppUtils.formatIntThousands(unitsByCategory[l.getSelected()][i].getEffectiveLevel()) + Strings.amountSuffix, cellX + 7, cellY + 63, 0, -1, -11184811);
					int originX = canvas.translateX;
					int originY = canvas.translateY;
					resetOrigin(canvas, originX+buttons[l.getSelected()][i].x, originY+buttons[l.getSelected()][i].y);
					buttons[l.getSelected()][i].drawContent(canvas);
					resetOrigin(canvas, originX, originY);
				}
				i++;
				if (i >= buttons[l.getSelected()].length) {
					break;
				}
			}

			if (i >= buttons[l.getSelected()].length) {
				break;
			}
		}

		drawScene(canvas);
		categoryGrids[l.getSelected()].draw(canvas, this);
	}

	/**
	 * Switches between list views 0 and 1 and category view 2. Data for view 0 or 1 is requested
	 * only when the view actually changes, and the new view is saved in anyPending so the next
	 * instance restores it.
	 */
	@Override
	public final void onStateChanged(int i) {
		// The null checks cover calls made before the constructor assigns mainToolbar.
		if (mainToolbar != null && gameMode.value != i) {
			switch (i) {
				case 0:
					requestListData();
					break;
				case 1:
					requestTabData();
					break;
			}
		}
		super.onStateChanged(i);
		GameClient.current().anyPending = i;
		// Keeps the toolbar tab equal to the view; refreshLayout calls back here only when the two
		// differ.
		if (mainToolbar != null && gameMode.value < 2) {
			mainToolbar.setSelected(i);
			refreshLayout();
		}
		if (gameMode.value == 2) {
			resetSelectionAndLoad();
		}
	}

	/**
	 * Event 1000 copies userProfile.id into attackCooldown before requestListData reads it, and
	 * restarts the list at page 0.
	 */
	@Override
	public final void onEvent(int i, Object obj, Event2 event) {
		super.onEvent(i, obj, event);
		if (i == 1000) {
			currentPage = 0;
			GameClient.current().attackCooldown = userProfile.id;
			requestListData();
		}
	}

	/**
	 * Dispatches clicks by message type, and only while this screen is the root container. In the
	 * list views, 7000+i and 8000+i act on row i, while 2000, 2010 and 1010 send requests. In view
	 * 2, 3000+i and 5000+i act on grid cell i, and 2000 sends the confirmed purchase.
	 */
	@Override
	public final void applyAnimationFrame(Message2 m, int i, int i1) {
		if (gameMode.value == getTabCount() && m.type == 0) {
			onReset();
		}
		super.applyAnimationFrame(m, i, i1);
		if (!screenManager.rootContainer.equals(this)) {
			return;
		}
		if (gameMode.value < 2) {
			if (m.type == 2000) {
				// 2000 is handled before selectedIndex is cleared, because it needs the row chosen
				// by the earlier 7000 click, which opened the buy dialog.
				sendBuyItem(false, activeItems[selectedIndex]);
			}
			selectedIndex = -1;
			if (m.type >= 7000 && m.type < 8000) {
				clickMode = 1;
				selectedIndex = m.type - 7000;
				sendBuyItem(true, activeItems[selectedIndex]);
			}
			else if (m.type >= 8000 && m.type < 9000) {
				clickMode = 2;
				selectedIndex = m.type - 8000;
				// the listing's menu opens at the icon (its price row and Buy, 134, from the listing)
				i = activeLayout.x + activeButtons[selectedIndex].x - 131;
				i1 = activeLayout.y + activeButtons[selectedIndex].y - activeLayout.scrollOffset - 4;
				activeMenu = Renderer.createPopupMenu(i, i1, this, activeItems[selectedIndex]);
			}
			switch (m.type) {
				case 2010:
					chooseItem(false, selectedItem);
					return;
				case 1004:
					activeMenu = Renderer.createTextPanel(i + 10, i1, 10, Strings.upgradeMsg.replaceAll("#", AppUtils.formatIntThousands(choiceAmounts[headerBars[1].listModel.selectedIndex])), this);
					return;
				case 1002:
					clickMode = 3;
					// Without a pending unit, the detail panel switches the view to getTabCount()
					// and shows noSelectionMsg.
					if (pendingUnit == null) {
						onStateChanged(getTabCount());
						GameConfig2.getInstance().screen.showMessage(-1, Strings.noSelectionMsg);
						return;
					}
					activeMenu = Renderer.createItemPanel(this, m, pendingUnit);
					return;
				case 1001:
					if (m.source.selectedIndex >= 0) {
						mainToolbar.setSelected(m.source.selectedIndex);
						refreshLayout();
					}
					break;
				case 1010:
					try {
						if (pendingUnit == null) {
							onStateChanged(1);
							GameConfig2.getInstance().screen.showMessage(-1, Strings.noSelectionMsg);
							return;
						}
						// Checks run in order: a pending unit, a positive picker value, then
						// experience at least the chosen amount. With choice 60 and experience 45,
						// needAmountMsg shows 60 and nothing is sent.
						if (amountPicker.getIntValue() <= 0) {
							GameConfig2.getInstance().screen.showMessage(-65536, Strings.notEnoughResMsg);
							return;
						}
						int i2 = choiceAmounts[headerBars[1].listModel.selectedIndex];
						if (Creature.getActiveCreature().experience < i2) {
							GameConfig2.getInstance().screen.showMessage(-65536, Strings.needAmountMsg.replaceAll("#", AppUtils.formatIntThousands(i2)));
							return;
						}
						// Packet 99 carries the unit's nextId, the index into choiceAmounts rather
						// than the amount itself, and the picker value.
						Packet l = new Packet((byte) 99);
						l.writeVarInt(pendingUnit.nextId);
						l.writeHeaderInt(headerBars[1].listModel.selectedIndex);
						l.writeInt2(amountPicker.getIntValue());
						l.send();
						return;
					} catch (Exception e) {
						Random random = AppUtils.random;
						return;
					}
				case 1011:
					currentPage = 0;
					requestPage(0);
					return;
				case 1012: {
					// The previous page is clamped: at page 0 it requests page 0 again.
					int page = currentPage - 1;
					requestPage(page >= 0 ? page : 0);
					return;
				}
				case 1013:
					requestPage(currentPage + 1);
					return;
				case 1014:
					requestPage(32767);
					break;
			}
			return;
		}
		if (gameMode.value == 2) {
			// Every view-2 click below 10000 clears the selection except pendingRow, which the
			// 2000 dialog answer still needs.
			if (m.type < 10000) {
				pendingButton = null;
				selectedCell = -1;
				selectedRow = -1;
				selectedIndex = -1;
				// Cell clicks are ignored while the category is waiting for data.
				if (!categoryLoaded[categoryTabs.getSelected()]) {
					if (m.type >= 5000) {
						selectedIndex = m.type - 5000;
						try {
							if (categoryTabs.getSelected() == 2) {
								// A team click takes the slot index from the message data and
								// opens a panel for that team's unit.
								selectedCell = ((Integer) m.data).intValue();
								if (selectedCell >= 0) {
									@SuppressWarnings("unused")
									int gridX = categoryGrids[categoryTabs.getSelected()].x + unitButtonsByCategory[categoryTabs.getSelected()][selectedIndex].x;
									@SuppressWarnings("unused")
									int gridY = categoryGrids[categoryTabs.getSelected()].y + unitButtonsByCategory[categoryTabs.getSelected()][selectedIndex].y - categoryGrids[categoryTabs.getSelected()].scrollOffset;
									activeMenu = Renderer.createItemPanel(this, m, teamGroups[selectedIndex].units[selectedCell]);
								}
							}
							else if (selectedIndex >= 0) {
								@SuppressWarnings("unused")
								int gridX = categoryGrids[categoryTabs.getSelected()].x + unitButtonsByCategory[categoryTabs.getSelected()][selectedIndex].x;
								@SuppressWarnings("unused")
								int gridY = categoryGrids[categoryTabs.getSelected()].y + unitButtonsByCategory[categoryTabs.getSelected()][selectedIndex].y - categoryGrids[categoryTabs.getSelected()].scrollOffset;
								activeMenu = Renderer.createItemPanel(this, m, unitsByCategory[categoryTabs.getSelected()][selectedIndex]);
							}
						} catch (Exception e) {
						}
					}
					else if (m.type >= 3000) {
						// 3000..4999 is a button click. Category 2 asks for confirmation with
						// dialog 2000, naming the unit and its level; category 3 pushes an
						// ActionPacket with code 40, and the others with code 6.
						pendingRow = m.type - 3000;
						selectedRow = pendingRow;
						SoundManager.getInstance().playClick();
						if (categoryTabs.getSelected() == 2) {
							GameConfig2.getInstance().screen.showDialog(Strings.unitConfirmTemplate.replace("@", unitsByCategory[categoryTabs.getSelected()][selectedRow].getDefinition().name).replaceAll("#", AppUtils.formatIntThousands(unitsByCategory[categoryTabs.getSelected()][selectedRow].getEffectiveLevel()) + Strings.amountSuffix), 2000, this);
						}
						else if (categoryTabs.getSelected() == 3) {
							screenManager.push(new ActionPacket(screenManager, unitsByCategory[categoryTabs.getSelected()][selectedRow], (byte) 40));
						}
						else {
							screenManager.push(new ActionPacket(screenManager, unitsByCategory[categoryTabs.getSelected()][selectedRow], (byte) 6));
						}
					}
				}
				switch (m.type) {
					case 1001:
						if (m.source.selectedIndex >= 0) {
							categoryTabs.setSelected(m.source.selectedIndex);
							resetSelectionAndLoad();
						}
						break;
					case 999:
						GameClient.current().getClass();
						GameClient.openPaymentPage();
						break;
					case 2000:
						// Confirmed team purchase: packet 121 carries the pendingRow unit's itemId
						// and 1.
						try {
							Packet l1 = new Packet((byte) 121);
							l1.writeVarInt(unitsByCategory[categoryTabs.getSelected()][pendingRow].itemId);
							l1.writeVarInt(1);
							l1.send();
							pendingButton = unitButtonsByCategory[categoryTabs.getSelected()][pendingRow];
						} catch (Exception e) {
							return;
						}
						break;
				}
				return;
			}
		}
	}

	/**
	 * Sends request 100 with no payload and marks loadRequested.
	 */
	public final void requestTabData() {
		try {
			loadRequested = true;
			(new Packet((byte) 100)).send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Sends the same request as requestPage, but uses attackCooldown and currentPage.
	 */
	public final void requestListData() {
		try {
			loadRequested = true;
			Packet l = new Packet((byte) 101);
			l.writeHeaderInt(headerBars[0].listModel.selectedIndex);
			l.writeHeaderInt(GameClient.current().attackCooldown);
			l.writeVarInt(currentPage);
			l.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Clears all selection and syncs categoryTabs with its parent's model when it has a parent. If
	 * the selected category is not built yet, it flags the category as waiting and sends
	 * GameClient.sendRequest with 6, 7, 39 or 40 for categories 0 to 3; any other index sends
	 * nothing.
	 */
	public final void resetSelectionAndLoad() {
		int i = 0;
		selectedCell = -1;
		selectedRow = -1;
		selectedIndex = -1;
		pendingRow = -1;
		categoryTabs.setSelected((categoryTabs.parent != null ? categoryTabs.parent.model : categoryTabs.model).selectedIndex);
		if (unitsByCategory[categoryTabs.getSelected()] == null) {
			categoryLoaded[categoryTabs.getSelected()] = true;
			switch (categoryTabs.getSelected()) {
				case 0:
					GameClient.current().getClass();
					i = 6;
					break;
				case 1:
					GameClient.current().getClass();
					i = 7;
					break;
				case 2:
					GameClient.current().getClass();
					i = 39;
					break;
				case 3:
					GameClient.current().getClass();
					i = 40;
					break;
				default:
					return;
			}
			GameClient.sendRequest(i);
		}
	}

	/**
	 * Advances the widgets of the current view and mirrors each cell widget's state onto its
	 * button's highlighted flag: highlightedIndex for list cells, selectedIndex for grid cells.
	 * Views above 2 only refresh cells.
	 */
	@Override
	public final void onUpdate() {
		ListWidget cells[][] = unitCellsByCategory;
		SlotButton grids[] = categoryGrids;
		Button2 buttons[][] = unitButtonsByCategory;
		ButtonManager l = categoryTabs;
		try {
			super.onUpdate();
			if (gameMode.value < 2) {
				mainToolbar.update();
				activeLayout.update();
				for (int l1 = 0; l1 < activeButtons.length; l1++) {
					activeButtons[l1].onUpdate();
					activeCells[l1].update();
					if (activeCells[l1].highlightedIndex != -1) {
						activeButtons[l1].highlighted = true;
					}
					else {
						activeButtons[l1].highlighted = false;
					}
				}

			}
			else if (gameMode.value == 2) {
				l.update();
				if (categoryLoaded[l.getSelected()]) {
					return;
				}
				// The grid and the button row can still be null for a category that is not built,
				// hence these checks.
				if (grids[l.getSelected()] != null) {
					grids[l.getSelected()].update();
				}
				if (buttons[l.getSelected()] != null) {
					for (int index = 0; index < buttons[l.getSelected()].length; index++) {
						if (buttons[l.getSelected()][index] != null) {
							buttons[l.getSelected()][index].onUpdate();
							cells[l.getSelected()][index].update();
							if (cells[l.getSelected()][index].selectedIndex != -1) {
								buttons[l.getSelected()][index].highlighted = true;
							}
							else {
								buttons[l.getSelected()][index].highlighted = false;
							}
						}
					}

				}
			}
			else {
				refreshCells();
			}
			if (GameClient.current().actionCount2 == 5 && GameClient.current().itemCount == 0) {
				drawShadow();
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Checks the creature's experience against the item's index value first, so a short balance
	 * shows notEnoughGoldMsg even before confirmation. For example, index 500 with experience 499
	 * stops at the message. With confirm it opens dialog 2000 showing name and price; otherwise it
	 * sends packet 98 with the item's timestamp.
	 */
	public final void sendBuyItem(boolean confirm, ItemRecord2 item) {
		try {
			if (Creature.getActiveCreature().experience < item.index) {
				GameConfig2.getInstance().screen.showMessage(-65536, Strings.notEnoughGoldMsg);
				return;
			}
			if (confirm) {
				GameConfig2.getInstance().screen.showDialog(Strings.confirmPrefix + item.payload.getDefinition().name + Strings.confirmMiddle + AppUtils.formatIntThousands(item.index) + Strings.confirmSuffix, 2000, this);
				return;
			}
			Packet l = new Packet((byte) 98);
			long timestamp = item.timestamp;
			((DataOutputStream) l.output.stream).writeLong(timestamp);
			l.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Lays out category i from GameClient's allSprites, with one item, button and hit cell per
	 * sprite. It builds only while the selected category is still null, and it clears i's waiting
	 * flag. Rows are rowHeight (50) with 3 visible, or 75 with 2 visible for category 3, so the
	 * visible height is 150 either way. teamUnlocked is read at the same indexes as teamUnits, so
	 * it needs at least as many entries.
	 */
	public final void buildCategory(int i, Item teamUnits[][], boolean teamUnlocked[]) {
		if (unitsByCategory[categoryTabs.getSelected()] == null) {
			categoryLoaded[i] = false;
			int index = 0;
			unitsByCategory[i] = new Item[GameClient.current().allSprites.size()];
			int i2 = rowHeight;
			int l1 = 3;
			if (i == 3) {
				i2 = 75;
				l1 = 2;
			}
			// In the trial layout there is a single column cellWidth wide, with one row per unit.
			// Otherwise there are three columns and ceilDiv(count, 3) rows; for example, 7 units
			// give 3 rows with one cell in the last.
			if (GameConfig2.getInstance().isTrialPeriod()) {
				categoryGrids[i] = new SlotButton((byte) 1, 10, 52, cellWidth, i2 * l1, i2, (unitsByCategory[i]).length, 1);
			}
			else {
				categoryGrids[i] = new SlotButton((byte) 1, 10, 66, cellWidth * 3, i2 * l1, i2, AppUtils.ceilDiv((unitsByCategory[i]).length, 3), 3);
			}
			unitButtonsByCategory[i] = new Button2[(unitsByCategory[i]).length];
			unitCellsByCategory[i] = new ListWidget[(unitsByCategory[i]).length];
			for (int row = 0; row < categoryGrids[i].rowCount; row++) {
				int rowY = (i2 * row);
				{
					for (int col = 0; col < categoryGrids[i].columns; col++) {
						int cellX = (cellWidth * col);
						unitsByCategory[i][index] = (Item) GameClient.current().allSprites.elementAt(index);
						// cell sizes are taken from the button at the row index
						if (i == 3) {
							// Button offsets by layout: category 3 at cell +38,+47, trial at
							// cellWidth-60,+14, others at +40,+14. getFrames and the paint methods
							// assume these offsets.
							unitButtonsByCategory[i][index] = new Button2(cellX + 38, rowY + 47, 1000, unitsByCategory[i][index].getBonusId(), "", this);
							unitCellsByCategory[i][index] = new CellWidget(0, 0, unitButtonsByCategory[i][row].width, unitButtonsByCategory[i][row].height, unitButtonsByCategory[i][row].height, categoryGrids[i]);
						}
						else if (GameConfig2.getInstance().isTrialPeriod()) {
							unitButtonsByCategory[i][index] = new Button2(cellX + cellWidth - 60, rowY + 14, 1000, unitsByCategory[i][index].getBonusId(), "", this);
							unitCellsByCategory[i][index] = new CellWidget(0, 0, unitButtonsByCategory[i][row].width, unitButtonsByCategory[i][row].height, unitButtonsByCategory[i][row].height, categoryGrids[i]);
						}
						else {
							unitButtonsByCategory[i][index] = new Button2(cellX + 40, rowY + 14, 1000, unitsByCategory[i][index].getBonusId(), "", this);
							unitCellsByCategory[i][index] = new CellWidget(0, 0, unitButtonsByCategory[i][row].width, unitButtonsByCategory[i][row].height, unitButtonsByCategory[i][row].height, categoryGrids[i]);
						}
						index++;
						if (index >= unitButtonsByCategory[i].length) {
							break;
						}
					}

				}
				if (index >= unitButtonsByCategory[i].length) {
					break;
				}
			}

			if (i == 2) {
				// the team category is laid out again with one taller cell per team
				TeamGroup teams[] = new TeamGroup[(unitsByCategory[i]).length];
				// Each team is named teamPrefix plus its 1-based number and keeps the unit array
				// and unlocked flag found at its index.
				for (int i1 = 0; i1 < teamUnits.length; i1++) {
					String s = Strings.teamPrefix + (i1 + 1);
					Item units[] = teamUnits[i1];
					boolean unlocked = teamUnlocked[i1];
					{
						TeamGroup team = new TeamGroup();
						team.name = s;
						team.units = units;
						team.unlocked = unlocked;
						teams[i1] = team;
					}
				}

				this.teamGroups = teams;
				categoryLoaded[i] = false;
				// The grid is rebuilt with blockHeight rows and ceilDiv(teams.length, 3) of them,
				// three teams per row.
				categoryGrids[i] = new SlotButton((byte) 1, 10, 66, cellWidth * 3, i2 * l1, blockHeight, AppUtils.ceilDiv(teams.length, 3), 3);
				unitCellsByCategory[i] = new ListWidget[teams.length];
				int k1 = 0;
				for (int row = 0; row < categoryGrids[i].rowCount; row++) {
					int rowY = (blockHeight * row);
					for (int col = 0; col < categoryGrids[i].columns; col++) {
						int cellX = (cellWidth * col);
						unitsByCategory[i][k1] = (Item) GameClient.current().allSprites.elementAt(k1);
						unitButtonsByCategory[i][k1] = new Button2(cellX + 51, rowY + 48, 1000, unitsByCategory[i][k1].getBonusId(), "", this);
						// A team's button is available only when that team is unlocked.
						unitButtonsByCategory[i][k1].available = teams[k1].unlocked;
						unitCellsByCategory[i][k1] = new CellWidget(0, 0, unitButtonsByCategory[i][row].width, unitButtonsByCategory[i][row].height, unitButtonsByCategory[i][row].height, categoryGrids[i]);
						k1++;
						if (k1 >= unitButtonsByCategory[i].length) {
							break;
						}
					}

					if (k1 >= unitButtonsByCategory[i].length) {
						break;
					}
				}

			}
		}
	}

	/**
	 * Points the active aliases at the list for the toolbar tab: 0 is primary, 1 is secondary, and
	 * any other value leaves them unchanged. In the list views it also switches the view when the
	 * tab and view differ.
	 */
	public final void refreshLayout() {
		if (mainToolbar != null) {
			switch (mainToolbar.getSelected()) {
				case 1:
					activeItems = GameClient.current().bulletSlots;
					activeLayout = secondaryListLayout;
					activeCells = secondaryListCells;
					activeButtons = secondaryListButtons;
					break;
				case 0:
					activeItems = GameClient.current().projectileSlots;
					activeLayout = primaryListLayout;
					activeCells = primaryListCells;
					activeButtons = primaryListButtons;
					break;
			}
			if (gameMode.value < 2 && mainToolbar.getSelected() != gameMode.value) {
				onStateChanged(mainToolbar.getSelected());
			}
		}
	}

	/**
	 * Paints the current view. The list views draw the toolbar, the page number (page 0 shows as
	 * 1) on tab 0, the side frame and the list. Tab 1 adds the pending unit, detail labels, chosen
	 * amount and "1%". View 2 draws the category tabs, then the category's painter unless the
	 * category is waiting for data.
	 */
	@Override
	public final void drawContent(Canvas2 canvas) {
		ButtonManager l = mainToolbar;
		ButtonManager l1 = categoryTabs;
		try {
			super.drawContent(canvas);
			if (gameMode.value < 2) {
				l.draw(canvas);
				if ((l.getSelected()) == 0) {
					TextRenderer.drawFontText(TextRenderer.largeFont, canvas, "" + (currentPage+1), firstPageButton.x + 56, firstPageButton.y + 5, 2, -1, -16777216);
				}
				drawFrameVariant(canvas, headerBars[0].x - 6, headerBars[0].y - 24, 94, getBottomY() - 14, -11, 22, 23, 1);
				paintItemList(canvas);
				// Restores the window origin after the list, before the side panel is drawn.
				resetOrigin(canvas, x, y);
				switch (mainToolbar.getSelected()) {
					case 0:
						resetOrigin(canvas, x + 4, y + 29);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.clearLabel, headerBars[0].x, headerBars[0].y - 40, 0, -6488, -10275328);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.buildingLabel, headerBars[0].x, headerBars[0].y, 0, -6488, -10275328);
						break;
					case 1:
						Renderer.drawItem(canvas, detailPanelArea.x, detailPanelArea.y, pendingUnit, false, -1, null);
						resetOrigin(canvas, x + 4, y + 29);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.detailLabel1, detailPanelArea.x - 2, detailPanelArea.y - 40, 0, -6488, -10275328);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.detailLabel2, detailPanelArea.x - 2, detailPanelArea.y + 10, 0, -6488, -10275328);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.detailLabel3, detailPanelArea.x - 2, detailPanelArea.y + 65, 0, -6488, -10275328);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.detailLabel4, detailPanelArea.x - 2, detailPanelArea.y + 105, 0, -6488, -10275328);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(choiceAmounts[headerBars[1].listModel.selectedIndex]), detailPanelArea.x + 18, detailPanelArea.y + 105, 0, -3089954, -16777216);
						Renderer.drawStatusIcon(canvas, detailPanelArea.x + 18, 166, AppUtils.formatIntThousands(choiceAmounts[headerBars[1].listModel.selectedIndex]), (byte) 0);
						TextRenderer.drawFontText(TextRenderer.smallFont, canvas, "1%", detailPanelArea.x + 18, detailPanelArea.y + 122, 0, -3089954, -16777216);
						Renderer.drawStatusIcon(canvas, detailPanelArea.x + 18, detailPanelArea.y + 122, "1%", (byte) 0);
						detailPanelArea.draw(canvas, this);
						break;
				}
				return;
			}
			switch (gameMode.value) {
				case 2:
					l1.draw(canvas);
					// Unhidden every frame, so paintUpgradeGrid's hiding lasts only while an empty
					// category is painted.
					backButton.hidden = false;
					if (categoryLoaded[l1.getSelected()]) {
						return;
					}
					// Category 3 uses the upgrade grid, 2 the team list and the others the default
					// grid; a failure in any painter ends this frame's painting.
					try {
						if ((l1.getSelected()) == 3) {
							paintUpgradeGrid(canvas);
						}
						else if ((l1.getSelected()) == 2) {
							paintTeamList(canvas);
						}
						else {
							paintDefaultGrid(canvas);
						}
					} catch (Exception e) {
						return;
					}
					break;
			}
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}
}
