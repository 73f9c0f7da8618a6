/*
 * Runs a character panel whose pages config selects: page 0 shows equipment and bag slots plus
 * text sub-tabs, page 1 shows fourteen course slots read from the first equipment slot, and page 2
 * lists filtered items with upgrade details. buildLayout creates the widgets and opens a page.
 * getFrames turns the visible page into numbered hit areas, and applyAnimationFrame answers each
 * number by opening a panel, rebuilding text or sending a packet. loadLevel, loadLevelInfo and
 * buildStatsPanel refill the shared lines array and its list, which render and renderPanel draw.
 * onUpdate runs each frame to refresh widgets, slide a chosen slot and steer the tutorial pointer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public final class GameMessageHandler extends BaseScreen7 implements StateListener {

    /**
     * Option picker that updateSelection shows in place of buttonRight for step-5 items past
     * offset 0. Message 1002 reports and sends the selectedIndex of its list model.
     */
    public ScrollingItemList canvas;
    public Button2 centerButton;
    /**
     * Hit and draw position for headerText. onUpdate creates it together with headerText and nulls
     * both when the conditions lapse, and getFrames adds its 1090 hit area only while it exists.
     */
    public SlotButton cursorSprite;
    public Button2 confirmButton;
    /**
     * Compared with AppUtils.currentSeconds() when the 2106 menu is built, so it holds a time in
     * seconds. Row 3 of that menu shows the remaining difference only while this value lies ahead.
     */
    public int playerRank;
    /**
     * Page-1 button with message id 2102, which starts a preview of nextCard. loadLevel and
     * updateButtons set its visibility.
     */
    public Button2 cancelFlag;
    /**
     * Creature the panel shows. isSessionOwner compares its playerName with the active creature's,
     * and most pages read its slots, bagSlots and stats.
     */
    public Creature session;
    public Button2 cancelButton2;
    /**
     * Entry handed to previews. loadLevel and loadLevelInfo set it to the next step while the item
     * is at offset 0, and to the step already held after that.
     */
    public ItemDef nextCard;
    /**
     * Side list of pages. Its model.selectedIndex picks the branch that getFrames, drawContent,
     * updateButtons and handleAction take, and cells2 and gridRows are indexed by it.
     */
    public ListPanel config;
    public int turnCount;
    /**
     * Page-2 button with id 3001. loadLevelInfo clears its active flag only when the next step is
     * within the player's level and startTime, and the tutorial completes a step once it is
     * disabled.
     */
    public Button2 buttonNext;
    public Button2 buttonLeft;
    /**
     * Switch with id 1234 whose checked state is sent in packet -109. While it is checked, another
     * player's page 2 shows only a message and gets no slot hit areas.
     */
    public SwitchListItem toolbar;
    public int fillState;
    public boolean paused;
    public int actionKind;
    /**
     * Page-2 slot offsets from (config.x + 16, config.getBottomOffset() + 5). buildLayout lays
     * them out either in one row or around a rectangle.
     */
    public Position[] columnBounds;
    public Button2 buttonRight;
    public int pageIndex;
    public Button2 fadeBar;
    /**
     * Item drawn at cursorSprite on sub-tab 0. onUpdate builds it from session.areaType, and
     * message 1090 opens an item panel for it.
     */
    public Item headerText;
    /**
     * Page-1 course slot offsets, one per equipped entry, which buildLayout lays out around the
     * edge of a rectangle.
     */
    public Position[] leftSlots;
    /**
     * Wrapped text rows shared by pages 1 and 2. Kind 0 marks rows that come from the first
     * (title) line and kind 1 marks all others. The list widgets take their row count from this
     * array's length.
     */
    public MenuItem2[] lines;
    /**
     * Effect drawn over sub-tab 0. onUpdate advances it each frame and drops it once isExpired()
     * reports true.
     */
    public SpawnerEntity footer;
    public Button2 firstOption;
    public Button2 footer2;
    /**
     * Items kept by filterVisible, in input order. The page-2 slots, selectedIndex and the
     * handlers of ids 3000 to 3003 all index into it.
     */
    public ItemDef[] slotItems;
    /**
     * Holds one ButtonManager whose getSelected() value, 0 to 3, picks the page-0 sub-tab: the
     * slots, the two stat lists or the message lines.
     */
    public ButtonManager[] buttons2;
    /**
     * Slot button groups per page: page 0 gets five column groups and page 1 a single row. Loops
     * that walk it skip null entries.
     */
    public SlotButton[][] gridRows;
    /**
     * Set by message 1090 after its setHighlight call, so the header item draws as selected. Every
     * later setHighlight call clears it again.
     */
    public boolean confirmPending;
    public ListWidget[][] cells2;
    /**
     * Fourteen course slots filled by fillCourseSlots. A null entry means no course in that slot,
     * and a non-null entry with tradable set is drawn and described as locked.
     */
    public final ItemDef[] equipped = new ItemDef[14];
    /**
     * Page-0 row that is sliding across, or -1 when none is. Ids 1100 to 1104 set it and onUpdate
     * advances the slide. While it is set, getFrames returns only the base frames.
     */
    public int highlightIndex = -1;
    public final int cellSize = 32;
    /**
     * Row height of the first page-1 and page-2 lists, which are menuState * 7 + 1 pixels tall.
     * With the default of 15 that gives 106.
     */
    public int menuState = 15;
    /**
     * Chosen course slot on page 1, or -1 for the stats summary. run, render, updateButtons and
     * sendCloseRequest all branch on it.
     */
    public int currentLevel = -1;
    /**
     * Text rows for each page-0 sub-tab: parseState fills index 1 and initPanels fills index 2.
     * Each starts as an empty array, so the first lists have zero rows.
     */
    public final String[][] textRows = new String[5][0];
    /**
     * Five buttons to the left of the first slot column, one per row, sending ids 1100 to 1104 to
     * start a slide.
     */
    public final Button2[] headerSlots = new Button2[5];
    /**
     * Five buttons to the right of the second slot column, sending the same ids 1100 to 1104 as
     * headerSlots.
     */
    public final Button2[] columnButtons = new Button2[5];
    /**
     * Buttons drawn beside the last two rows of sub-tab 1's list. parseState creates them.
     */
    public final Button2[] buttons3 = new Button2[2];
    /**
     * Rectangles of 50 by 15 pixels that initPanels builds alongside buttons4. Its ten-entry
     * length is what getFrames loops over for sub-tab 2 rows.
     */
    public final ListWidget[] buttonRects = new ListWidget[10];
    /**
     * Ten buttons on the rows of sub-tab 2: rows 6 to 13 use entries 0 to 7, and the last two rows
     * use entries 8 and 9. Their ids run from 1031 to 1040.
     */
    public final Button2[] buttons4 = new Button2[10];
    /**
     * Two-entry array whose length makes getFrames emit only the row hit areas 1400 and 1401 on
     * sub-tab 1.
     */
    public final ListWidget[] boxRects = new ListWidget[2];
    /**
     * Number of page-2 slots: 20 for the ring layout, set to 6 when isRestrictedIos() is true.
     */
    public int columnCount = 20;
    /**
     * Number of page-1 course slots, equal to the length of equipped (14).
     */
    public final int columns = 14;
    /**
     * Read by buildStatsPanel: entries 0 and 1 give the level line, entries 2 and 3 the exp line,
     * and entries from 4 on the stat lines, so 25 entries fit 21 stats.
     */
    public final int[] cellFlags = new int[25];
    /**
     * Index into slotItems for page 2. It is set from ids 4000 to 4999 and 1031, and one tutorial
     * step forces it to 4.
     */
    public int selectedIndex;
    public int highlightOffset;
    /**
     * 0 after an equipment slot is picked (types 1010 and 1012) and 1 after a bag slot is picked
     * (types 1011 and 1013).
     */
    public int slotGroup;
    /**
     * Button with id 2106, which opens the option menu. onUpdate makes it active when session has
     * no first slot or belongs to another player.
     */
    public Button2 fourthOption;
    /**
     * Last preview added by startPreview or beginPreview. Tutorial steps place the pointer only
     * while this is null.
     */
    public Preview pendingPreview;

    /**
     * Uses the tabNames tab set and passes -1 as autoTab, so buildLayout chooses the opening page
     * from ownership instead of forcing one.
     */
    public GameMessageHandler(BaseScreen driver, Creature gameState, ItemDef[] items) {

        super(driver, Strings.tabNames);

        buildLayout(driver, gameState, items, -1);

    }

    public static void checkStreams() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            new DataOutputStream(stream);
            throw null;
        } catch (Exception e) {
            Random rng = AppUtils.random;
            return;
        }
    }


    /**
     * Called when page 1 is selected. Refilling equipped first means loadLevel sees the current
     * slot contents.
     */
    public final void run() {

        fillCourseSlots();
        int level = this.currentLevel;
        // A currentLevel of -1 selects the stats summary. Any other value goes to loadLevel, which
        // clears the text for indexes past 13.
        if (level < 0) {
            buildStatsPanel();
        } else {
            loadLevel(level);
        }
    }

    /**
     * Used by message 1201 to choose between the two toggle labels. For example, a scale of 3
     * picks toggleLabels[0] and a scale of 2 picks toggleLabels[1].
     */
    public final boolean hasRestrictedScale() {
        byte s = this.session.barHeightScale;
        return s == 0 || s == 1 || s == 3 || s == 5;
    }


    /**
     * Rebuilds the page-1 text for course slot ix and sets the three page-1 buttons to match. A
     * locked slot shows what it needs to unlock; an owned slot shows its step, progress and
     * current or next step details.
     */
    public final void loadLevel(int ix) {

        ItemDef[] items = this.equipped;
        // Owners get the narrower 130-pixel column because render draws the info frame beside it.
        // The width sets both the wrapping width (minus 5) and the list widget built in finally.
        int panelW = isSessionOwner() ? 130 : 150;

        try {
            // Both flags go back to true before the branches below, so a false left by an earlier
            // slot does not carry over.
            this.firstOption.setEnabled(true);
            this.cancelFlag.setEnabled(true);
            // Past the last slot the text is cleared and the method returns. finally still runs,
            // giving a list of zero rows and a pass through updateButtons.
            if (ix >= items.length) {

                this.lines = new MenuItem2[0];

                return;
            }

            // Stored before the lookup, so a negative ix stays in currentLevel even though
            // items[ix] then throws and the catch keeps the old lines.
            this.currentLevel = ix;
            int playerLevel = this.session.computeLevel();
            // The upgrade check below compares this value with each step's cost.
            long playerSPD = this.session.getMoveSpeed();

            Vector lines2 = new Vector();
            ItemDef item = items[ix];

            // Slots 0 to 3 are free and need no level. Each later slot needs five levels more than
            // the one before: slot 4 needs 5 and slot 13 needs 50. The price starts at 750, and
            // only slots 6, 7, 8, 10 and 12 override it, so slot 9 keeps 750 while slot 6 costs
            // 100.
            int unlockPrice = 750;
            int requiredLevel;
            switch (ix) {
                case 0:
                case 1:
                case 2:
                case 3:
                    requiredLevel = 0;
                    unlockPrice = 0;
                    break;
                case 4:
                    requiredLevel = 5;
                    break;
                case 5:
                    requiredLevel = 10;
                    break;
                case 6:
                    unlockPrice = 100;
                    requiredLevel = 15;
                    break;
                case 7:
                    unlockPrice = 200;
                    requiredLevel = 20;
                    break;
                case 8:
                    unlockPrice = 300;
                    requiredLevel = 25;
                    break;
                case 9:
                    requiredLevel = 30;
                    break;
                case 10:
                    unlockPrice = 400;
                    requiredLevel = 35;
                    break;
                case 11:
                    requiredLevel = 40;
                    break;
                case 12:
                    unlockPrice = 500;
                    requiredLevel = 45;
                    break;
                case 13:
                    requiredLevel = 50;
                    break;
                default: {
                    return;
                }
            }


            // Empty slot: the text shows the title, the required level and the unlock cost, and
            // firstOption is relabelled for unlocking.
            if (item == null) {

                lines2.addElement("c#moc" + UiStrings.emptySlotTitle);
                // The red prefix is added only while the player is below the level. For example, a
                // player at level 12 looking at slot 5, which needs 10, sees the plain line.
                lines2.addElement(playerLevel < requiredLevel ? "c#red" + UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(requiredLevel) : UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(requiredLevel));
                // padTwoDigits formats the slot price, and replaceHash places it into
                // costTemplate.
                lines2.addElement("c#silver" + AppUtils.replaceHash(UiStrings.costTemplate, AppUtils.padTwoDigits(unlockPrice)));

                this.firstOption.setText(UiStrings.unlockText);
                this.firstOption.setVisible(false);
                this.cancelFlag.setVisible(true);
                this.footer2.setVisible(true);
                // setEnabled receives true exactly while the player is still below the slot's
                // level.
                this.firstOption.setEnabled(playerLevel < requiredLevel);
            } else {

                this.firstOption.setVisible(false);
                this.cancelFlag.setVisible(true);
                this.footer2.setVisible(true);

                this.firstOption.setText(UiStrings.upgradeText);
                // Only items whose definition step is 5 keep cancelFlag's flag at true. All others
                // pass false.
                if (item.definition().step != 5) {
                    this.cancelFlag.setEnabled(false);
                }

                // For another player's slot all three buttons are shown. The owner's view hides
                // firstOption and sets its flag from whether the next step can be bought.
                if (!isSessionOwner()) {
                    this.firstOption.setVisible(true);
                    this.cancelFlag.setVisible(true);
                    this.footer2.setVisible(true);
                } else {
                    this.firstOption.setVisible(false);

                    // At the top step there is no next entry to check, so the flag stays true.
                    if (item.spriteOffset < item.definition().maxValue) {
                        ItemDef upgrade = GameClient.current().findEntry(item.kind, (item.spriteOffset + 1));

                        // Reachable and affordable means a tier no higher than the player's level
                        // and a cost no higher than playerSPD. For example, tier 20 and cost 500
                        // against level 22 and 800 passes false.
                        if (upgrade.tier <= playerLevel && upgrade.cost <= playerSPD) {
                            this.firstOption.setEnabled(false);
                        } else {
                            this.firstOption.setEnabled(true);
                        }
                    } else {
                        this.firstOption.setEnabled(true);
                    }
                }

                // Entry one step above the current one. It is fetched for every non-empty slot and
                // used for the next-step text and, at offset 0, as nextCard.
                ItemDef d = GameClient.current().findEntry(item.kind, (item.spriteOffset + 1));

                // At offset 0 previews show the first step to acquire; from offset 1 on they show
                // the step already held.
                if (item.spriteOffset < 1) {
                    this.nextCard = d;
                } else {
                    this.nextCard = GameClient.current().findEntry(item.kind, item.spriteOffset);
                }

                lines2.addElement("c#moc" + item.definition().id);

                if (item.definition().name != null && item.definition().name.length() > 0) {
                    lines2.addElement(item.definition().name);
                }


                // Progress line: offset 3 of an item with maxValue 10 reads 3/10 after the level
                // text.
                lines2.addElement(UiStrings.levelTexts[4] + (int) item.spriteOffset + "/" + (int) item.definition().maxValue);
                // A tradable entry is one that fillCourseSlots read with a negative second value,
                // so it gets the locked layout: the unlock label and flag, d's tier as the needed
                // level, and the slot's unlock price.
                if (item.tradable) {
                    this.firstOption.setText(UiStrings.unlockText);
                    this.firstOption.setVisible(false);
                    this.cancelFlag.setVisible(true);
                    this.footer2.setVisible(true);
                    this.firstOption.setEnabled(playerLevel < requiredLevel);

                    lines2.addElement(playerLevel < d.tier ? "c#red" + UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(d.tier) : UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(d.tier));
                    lines2.addElement("c#silver" + AppUtils.replaceHash(UiStrings.costTemplate, AppUtils.padTwoDigits(unlockPrice)));
                } else {
                    // Step 5 and above is tested before fixed, so an item that is both gets only
                    // the special line.
                    if (item.definition().step >= 5) {
                        lines2.addElement("c#green" + UiStrings.specialTypeText);
                    } else if (item.isFixed()) {
                        lines2.addElement("c#green" + UiStrings.fixedText);
                    }

                    // Offset 0 shows only the next step's info. The maximum offset shows only the
                    // current info. Offsets in between show the current info and, when the viewed
                    // creature is the player's own, the next step.
                    if (item.spriteOffset == 0) {
                        lines2.addElement("c#grey" + UiStrings.nextLevelPrefix + (int) d.spriteOffset + UiStrings.levelSuffix);
                        appendItemInfo(lines2, d, true, playerLevel, playerSPD);
                    } else if (item.spriteOffset == item.definition().maxValue) {
                        lines2.addElement("c#yellow" + UiStrings.maxLevelText);
                        appendItemInfo(lines2, item, false, playerLevel, playerSPD);
                    } else {
                        lines2.addElement("c#yellow" + UiStrings.currentLevelPrefix + (int) item.spriteOffset);
                        appendItemInfo(lines2, item, false, playerLevel, playerSPD);
                        if (d != null && isSessionOwner()) {

                            lines2.addElement("c#grey" + UiStrings.upgradeLevelPrefix + (int) d.spriteOffset + UiStrings.levelSuffix);
                            appendItemInfo(lines2, d, true, playerLevel, playerSPD);
                        }
                    }
                }


            }


            // Each text line is wrapped to panelW - 5 pixels. The first line, the title, wraps in
            // mediumFont into kind 0 rows and the rest wrap in smallFont into kind 1 rows, so a
            // title that wraps twice yields two kind 0 rows.
            Vector all = new Vector();
            for (int j = 0; j < lines2.size(); ++j) {
                String t = String.valueOf(lines2.elementAt(j));
                int w;
                if (j == 0) {
                    w = panelW;
                    Vector wrapped = TextRenderer.wrapToVector(w - 5, t, TextRenderer.mediumFont);
                    for (int k = 0; k < wrapped.size(); ++k) {
                        all.add(new MenuItem2(0, (String) wrapped.elementAt(k)));
                    }
                    continue;
                }
                w = panelW;
                Vector wrapped2 = TextRenderer.wrapToVector(w - 5, t, TextRenderer.smallFont);
                for (int k2 = 0; k2 < wrapped2.size(); ++k2) {
                    all.add(new MenuItem2(1, (String) wrapped2.elementAt(k2)));
                }
            }

            this.lines = new MenuItem2[all.size()];

            for (int k3 = 0; k3 < all.size(); ++k3) {
                this.lines[k3] = (MenuItem2) all.elementAt(k3);
            }
        } catch (Exception ignored) {
            // errors while building the text are ignored; the list widget is still rebuilt
        } finally {
            // Runs on every exit, including the early returns and swallowed errors, so
            // cells2[1][0] is sized from lines as it stands at exit. The list has 14-pixel rows in
            // a box 112 pixels tall at config.x + 53.
            this.cells2[1][0] = new ListWidget((byte) 1, this.config.getX() + 53, this.config.getBottomOffset() + 41, panelW, 112, 14, this.lines.length);

            // updateButtons then hides the page-1 buttons wherever the slot or ownership rules
            // require it.
            this.updateButtons();
        }
    }

    // the panel's close (beginClose): its body was lost (throw null), so every close threw; it resets as
    // the work windows do
    @Override
    public final void onReset() {
        super.onReset();
    }

    @Override
    public final void beginClose() {
        // buildLayout hands lastIndex to onStateChanged for an owner, so the value saved here
        // decides which page the owner's next panel opens on.
        super.beginClose();
        // Copies the shared revision into the client after the base close has started.
        GameClient.current().lastIndex = GameClient.revision;
    }

    /**
     * Returns the same shared value that beginClose saves into lastIndex.
     */
    public final int getRevision() {
        return GameClient.revision;
    }


	/**
	 * Builds this frame's hit areas: the base frames first, then one Message2 per interactive
	 * region of the current page. Each Message2 carries a type number that applyAnimationFrame
	 * later switches on.
	 */
	@Override
	public final Vector getFrames() {
		Vector items = super.getFrames();
		Message2 act;
		short baseY;
		int rightEdge, leftEdge, top;

		// While a page-0 slot is sliding, no page hit areas are added, so clicks during the slide
		// reach only the base frames.
		if (highlightIndex >= 0)
			return items;
		else if (GameClient.currentTab < getTabCount()) {
			// A dirty config puts its scroller area at -10000, far off the panel, so it cannot be
			// hit. buildLayout sets dirty right after creating config.
			if (config.dirty)
				items.addElement(config.scroller.createMessage(config.model.id, -10000, -10000, config.host));
			else
				items.addElement(config.scroller.createMessage(config.model.id, config.x, config.y, config.host));
			// One branch per page. Page 0 splits further by the sub-tab that buttons2[0] holds.
			switch (config.model.selectedIndex) {
				case 0:
					// cursorSprite exists only while onUpdate shows headerText, so the 1090 area
					// comes and goes with it.
					if (cursorSprite != null)
						items.addElement(cursorSprite.createMessage(1090, this));
					items.addElement(buttons2[0].getHitArea());
					// On the slot sub-tab, each of the five page-0 slot groups gets an area
					// numbered 1010 + i. applyAnimationFrame maps these types to equipment, bag
					// and extra slots.
					if (buttons2[0].getSelected() == 0)
						for (int i = 0; i < (gridRows[config.model.selectedIndex]).length; ++i)
							items.addElement(gridRows[config.model.selectedIndex][i].createMessage(1010 + i, this));
					// Sub-tabs 0 to 2 share the 999 list frame and the row buttons. Sub-tab 3, the
					// message list, uses 1301 instead.
					if (buttons2[0].getSelected() != 3) {
						// With no list for the sub-tab, the method returns here without a list
						// frame. initLayout leaves cells2[0][0] unset, so the slot sub-tab ends
						// here with just its slot areas.
						if (cells2[0][buttons2[0].getSelected()] == null)
							return items;
						else if (buttons2[0].getSelected() == 1) {
							// Row buttons sit in a 40-pixel strip at the list's right edge.
							rightEdge = cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width;
							leftEdge = rightEdge - 40;
							// boxRects has two entries, so only the list's last two rows get
							// areas: i = 1 gives the last row (type 1401) and i = 0 the row before
							// it (type 1400).
							for (int i = 0; i < boxRects.length; ++i)
								if (i == boxRects.length - 1) {
									// Row top in panel space: with rowCount 12, rowHeight 15, a
									// list y of 63 and no scroll, the top is 11 * 15 + 63 = 228,
									// so the area spans y 228 to 243.
									baseY = cells2[0][buttons2[0].getSelected()].y;
									top = (cells2[0][buttons2[0].getSelected()].rowCount - 1)
											* cells2[0][buttons2[0].getSelected()].rowHeight
											+ baseY - cells2[0][buttons2[0].getSelected()].scrollOffset;
									// Both corners must lie inside the list box, so a row scrolled
									// partly or fully out of view gets no area.
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
											cells2[0][buttons2[0].getSelected()].y,
											cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width,
											cells2[0][buttons2[0].getSelected()].y + cells2[0][buttons2[0].getSelected()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
													cells2[0][buttons2[0].getSelected()].y,
													cells2[0][buttons2[0].getSelected()].x
															+ cells2[0][buttons2[0].getSelected()].width,
													cells2[0][buttons2[0].getSelected()].y
															+ cells2[0][buttons2[0].getSelected()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getSelected()], this));
								} else if (i == boxRects.length - 2) {
									baseY = cells2[0][buttons2[0].getSelected()].y;
									top = (cells2[0][buttons2[0].getSelected()].rowCount - 2)
											* cells2[0][buttons2[0].getSelected()].rowHeight
											+ baseY - cells2[0][buttons2[0].getSelected()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
											cells2[0][buttons2[0].getSelected()].y,
											cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width,
											cells2[0][buttons2[0].getSelected()].y + cells2[0][buttons2[0].getSelected()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
													cells2[0][buttons2[0].getSelected()].y,
													cells2[0][buttons2[0].getSelected()].x
															+ cells2[0][buttons2[0].getSelected()].width,
													cells2[0][buttons2[0].getSelected()].y
															+ cells2[0][buttons2[0].getSelected()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getSelected()], this));
								}
						} else if (buttons2[0].getSelected() == 2) {
							rightEdge = cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width;
							leftEdge = rightEdge - 40;
							// buttonRects has ten entries: i = 9 maps to the last row (1409), i =
							// 8 to the second-last row (1408), and i = 0 to 7 to rows 6 to 13
							// (1400 to 1407). These are the same rows on which paintGrid draws
							// buttons4.
							for (int i = 0; i < buttonRects.length; ++i)
								if (i == buttonRects.length - 1) {
									baseY = cells2[0][buttons2[0].getSelected()].y;
									top = (cells2[0][buttons2[0].getSelected()].rowCount - 1)
											* cells2[0][buttons2[0].getSelected()].rowHeight
											+ baseY - cells2[0][buttons2[0].getSelected()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
											cells2[0][buttons2[0].getSelected()].y,
											cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width,
											cells2[0][buttons2[0].getSelected()].y + cells2[0][buttons2[0].getSelected()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
													cells2[0][buttons2[0].getSelected()].y,
													cells2[0][buttons2[0].getSelected()].x
															+ cells2[0][buttons2[0].getSelected()].width,
													cells2[0][buttons2[0].getSelected()].y
															+ cells2[0][buttons2[0].getSelected()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getSelected()], this));
								} else if (i == buttonRects.length - 2) {
									baseY = cells2[0][buttons2[0].getSelected()].y;
									top = (cells2[0][buttons2[0].getSelected()].rowCount - 2)
											* cells2[0][buttons2[0].getSelected()].rowHeight
											+ baseY - cells2[0][buttons2[0].getSelected()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
											cells2[0][buttons2[0].getSelected()].y,
											cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width,
											cells2[0][buttons2[0].getSelected()].y + cells2[0][buttons2[0].getSelected()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
													cells2[0][buttons2[0].getSelected()].y,
													cells2[0][buttons2[0].getSelected()].x
															+ cells2[0][buttons2[0].getSelected()].width,
													cells2[0][buttons2[0].getSelected()].y
															+ cells2[0][buttons2[0].getSelected()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getSelected()], this));
								} else if (cells2[0][buttons2[0].getSelected()].isRowVisible(i + 6)) {
									// Middle rows count from the list top: row i + 6 sits at y +
									// (i + 6) * rowHeight - scrollOffset. For i = 2, rowHeight 15
									// and a list y of 63, that is 183 when unscrolled.
									top = cells2[0][buttons2[0].getSelected()].y
											+ (i + 6) * cells2[0][buttons2[0].getSelected()].rowHeight
											- cells2[0][buttons2[0].getSelected()].scrollOffset;
									if (AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
											cells2[0][buttons2[0].getSelected()].y,
											cells2[0][buttons2[0].getSelected()].x + cells2[0][buttons2[0].getSelected()].width,
											cells2[0][buttons2[0].getSelected()].y + cells2[0][buttons2[0].getSelected()].height,
											leftEdge, top)
											&& AppUtils.isWithinBounds(cells2[0][buttons2[0].getSelected()].x,
													cells2[0][buttons2[0].getSelected()].y,
													cells2[0][buttons2[0].getSelected()].x
															+ cells2[0][buttons2[0].getSelected()].width,
													cells2[0][buttons2[0].getSelected()].y
															+ cells2[0][buttons2[0].getSelected()].height,
													rightEdge, top + 15))
										items.addElement(new Message2(i + 1400, leftEdge, top, rightEdge, top + 15,
												cells2[0][buttons2[0].getSelected()], this));
								}
						}
						// The whole list gets type 999 on sub-tabs 0 to 2.
						act = cells2[0][buttons2[0].getSelected()].createMessage(999, this);
					} else {
						// The message list gets type 1301, whose handler sends the picked row
						// index minus one.
						act = cells2[config.model.selectedIndex][buttons2[0].getSelected()].createMessage(1301, this);
					}
					items.addElement(act);
					break;
				// Page 1: the six-slot row comes first. The list, the course slots and the side
				// areas follow only when the creature has a first slot.
				case 1: {
					// gridRows[1] holds a single row, so this adds only type 1020.
					// applyAnimationFrame maps 1020 to the six equipment slots and uses it to
					// return to the stats view.
					for (int i = 0; i < gridRows[config.model.selectedIndex].length; ++i)
						items.addElement(gridRows[config.model.selectedIndex][i].createMessage(1020 + i, this));
					if (session.slots[0] == null)
						return items;
					items.addElement(cells2[config.model.selectedIndex][0].createMessage(1230, this));
					// In phase 1, sub-phase 0, the course slots and side areas are left out.
					if (GameClient.current().phaseId == 1 && GameClient.current().subPhase == 0)
						return items;
					// slot grid origin, just below the panel
					int originX = config.x + 16;
					int originY = config.getBottomOffset() + 5;
					// Each course slot gets a 28 by 28 area numbered 5000 + i; slot 3, for
					// example, is 5003, which applyAnimationFrame turns back into currentLevel 3.
					for (int i = 0; i < leftSlots.length; ++i)
						items.add(new Message2(i + 5000,
								leftSlots[i].x + originX,
								originY + leftSlots[i].y,
								leftSlots[i].x + originX + 28,
								originY + leftSlots[i].y + 28,
								null, this));
					// The strip to the right of the list is 65 pixels wide while a course slot is
					// chosen and 42 pixels in the stats view. Both strips get type 2105.
					if (currentLevel >= 0)
						items.add(new Message2(2105,
								cells2[config.model.selectedIndex][0].x + cells2[config.model.selectedIndex][0].width,
								cells2[config.model.selectedIndex][0].y,
								cells2[config.model.selectedIndex][0].x + cells2[config.model.selectedIndex][0].width + 65,
								cells2[config.model.selectedIndex][0].y + cells2[config.model.selectedIndex][0].height,
								null, this));
					else
						items.add(new Message2(2105,
								cells2[config.model.selectedIndex][0].x + cells2[config.model.selectedIndex][0].width,
								cells2[config.model.selectedIndex][0].y,
								cells2[config.model.selectedIndex][0].x + cells2[config.model.selectedIndex][0].width + 42,
								cells2[config.model.selectedIndex][0].y + cells2[config.model.selectedIndex][0].height,
								null, this));

					// The panel-wide 2104 area is added last. applyAnimationFrame answers 2104 by
					// clearing the slot choice and rebuilding the stats summary.
					items.add(new Message2(2104, 4, 29, getInnerWidth() + 4, getBottomY() + 29, null, this));

					return items;
				}
				case 2:
					// The condition reduces to: always for the owner, and for another player only
					// while the toolbar switch is unchecked. renderPanel uses the same rule to
					// hide the page.
					if (isSessionOwner() || !isSessionOwner() && !toolbar.checked) {
						items.addElement(cells2[config.model.selectedIndex][0].createMessage(1030, this));
						// Slot areas are left out in phase 1, sub-phase 0, as on page 1.
						if (GameClient.current().phaseId != 1 || GameClient.current().subPhase != 0) {
							int originX = config.x + 16;
							int originY = config.getBottomOffset() + 5;
							// Page-2 slots get 28 by 28 areas numbered 4000 + i, and the handler
							// uses i directly as selectedIndex.
							for (int i = 0; i < columnBounds.length; ++i)
								items.add(new Message2(i + 4000,
										columnBounds[i].x + originX,
										originY + columnBounds[i].y,
										columnBounds[i].x + originX + 28,
										originY + columnBounds[i].y + 28,
										null, this));
						}
					}
					break;
			}
		}

		return items;
	}

	/**
	 * Reads a stat block from packet and turns it into the text rows, list and ten row buttons of
	 * sub-tab 2.
	 */
	public final void initPanels(Packet packet) {
		try {
			Creature creature = Creature.getActiveCreature();
			BinaryReader input = packet.input;
			// Read order: one byte for the active creature's level, two ints for stats 0 and 1,
			// then 19 shorts for stats 2 to 20.
			creature.level = input.readByte2();
			int[] originalStats = new int[21];

			originalStats[0] = input.readInt2();
			originalStats[1] = input.readInt2();

			for (int i = 0; i < originalStats.length - 2; i++) {
				originalStats[i + 2] = input.readShort2();
			}

			// The page-2 text is also rebuilt here, before the stat rows, from the current
			// selectedIndex.
			loadLevelInfo(selectedIndex);
			String text = "";

			for (int i = 0; i < StringTable.names.length; ++i) {
				// the first stat is shown as a range from 90% to its full value; stats 16 to 20 are percentages
				if (i == 0) {
					// With a stored value of 1234 the integer arithmetic gives 1234 * 90 / 100 =
					// 1110, so the line reads "1110 - 1234".
					text = text + StringTable.names[i] + ": " + originalStats[i] * 90 / 100 + " - " + originalStats[i];
				} else {
					// Stat 17 stored as 12 reads 12%.
					text = text + StringTable.names[i] + ": " + originalStats[i] + (i == 16 || i == 17 || i == 18 || i == 19 || i == 20 ? "%" : "");
				}

				if (i < StringTable.names.length - 1) {
					text = text + "\n";
				}
			}

			// Split back into rows so the sub-tab 2 list can count them and draw one per row.
			this.textRows[2] = text.split("\n");
			// The list height is rounded down to whole 15-pixel rows: a panel 300 tall gives (300
			// - 70) / 15 * 15 = 225, which is 15 visible rows.
			this.cells2[0][2] = new ListWidget((byte) 1, this.config.x + 5, 63, this.getInnerWidth() - 12, (this.height - 70) / 15 * 15, 15, this.textRows[2].length);

			// Ids run from 1031 to 1040. Entries 0 to 4 and the last use style -17; entries 5 to 7
			// and the second-last use -31. Button y values count from the list's top and leave out
			// its y.
			for (int i = 0; i < this.buttons4.length; ++i) {
				// The last two buttons are tied to the final two rows of the list, matching the
				// positions that getFrames computes for their hit areas.
				if (i == this.buttons4.length - 1) {
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 1) * this.cells2[0][2].rowHeight, i + 1031, -17, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				} else if (i == this.buttons4.length - 2) {
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 2) * this.cells2[0][2].rowHeight, i + 1031, -31, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (this.cells2[0][2].rowCount - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				} else if (i >= 5) {
					// Entries 5 to 7 sit on rows 11 to 13, continuing the i + 6 rule of entries 0
					// to 4.
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, i + 1031, -31, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				} else {
					this.buttons4[i] = new Button2(this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, i + 1031, -17, StringTable.buttonLabel, this);
					this.buttonRects[i] = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][2].width - 35, (i + 6) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
				}
			}
		} catch (Exception e) {
			// Any read or layout error ends the method here, keeping whatever was assigned before
			// it, such as the creature's level.
			Random random = AppUtils.random;
			return;
		}

	}

	/**
	 * Chooses between buttonRight and the option picker for the selected page-2 item. Items whose
	 * definition kind is 5 are left untouched.
	 */
	public final void updateSelection() {
		if (this.slotItems[selectedIndex].definition().kind != 5) {
			buttonRight.disabled = false;
			// Only step-5 items past offset 0 get the picker, and their offset picks the option
			// set: offset 1 uses itemOptions1, and so on up to offset 6 with itemOptions6.
			if (this.slotItems[selectedIndex].definition().step == 5 && this.slotItems[selectedIndex].spriteOffset > 0) {
				String[][] optionSets = new String[][]{UiText.itemOptions1, UiText.itemOptions2, UiText.itemOptions3, UiText.itemOptions4, UiText.itemOptions5, UiText.itemOptions6};
				canvas.listModel.items = optionSets[this.slotItems[selectedIndex].spriteOffset - 1];
				// The picker starts on the active creature's currentSlot. The value is set on the
				// model and, when a selection panel exists, on that panel too.
				canvas.listModel.selectedIndex = Creature.getActiveCreature().currentSlot;
				if (canvas.selectionPanel != null) {
					canvas.selectionPanel.setSelectedIndex(Creature.getActiveCreature().currentSlot);
					canvas.selectionPanel.selectedIndex = Creature.getActiveCreature().currentSlot;
				}
				canvas.setItems(canvas.listModel, this.slotItems[selectedIndex].spriteOffset);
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
		// Clearing confirmPending here is why message 1090 sets it again only after calling this
		// method.
		confirmPending = false;
		for (j = 0; j < gridRows.length; j++) {
			if (gridRows[j] != null) {
				for (k = 0; k < gridRows[j].length; k++) {
					if (gridRows[j][k] != null) {
						gridRows[j][k].selectedIndex = -1;
					}
				}
			}
		}
		// win may be any list, such as a message's source. A null win leaves every slot
		// unselected.
		if (win != null) {
			win.selectedIndex = i;
		}
	}

	/**
	 * Keeps, in their original order, the items that are not special and that meetsClass accepts
	 * for session. Five items of which two are special yield at most three entries.
	 */
	public final void filterVisible(ItemDef[] total) {
		ItemDef item;
		int i;
		Vector vector = new Vector();
		for (i = 0; i < total.length; i++) {
			item = total[i];
			if (!item.isSpecial() && item.meetsClass(session)) {
				vector.add(total[i]);
			}
		}
		this.slotItems = new ItemDef[vector.size()];
		for (i = 0; i < vector.size(); i++) {
			this.slotItems[i] = (ItemDef) vector.get(i);
		}
	}

	/**
	 * Pushes an Action3 screen for the selected page-2 item. An out-of-range selectedIndex throws
	 * inside the try and nothing is pushed. Message 2103 calls this method, and 3003 calls the
	 * identical dispatchAction2.
	 */
	public final void dispatchAction() {
		try {
			this.screenManager.push(new Action3(this.screenManager, this.session, this.slotItems[this.selectedIndex]));
		} catch (Exception p) {
		}
	}

	/**
	 * Applies each page's button rules. onUpdate calls it every frame, and the text builders call
	 * it after each rebuild.
	 */
	public final void updateButtons() {
		int j = this.config.model.selectedIndex;
		if (j != 1) {
			if (j != 2) {
				// Index 3 only resets menuState to 15.
				if (j == 3) {
					this.menuState = 15;
				}
			} else if (this.selectedIndex < this.slotItems.length) {
				// buttonLeft is disabled for items at offset 0, for items that isUsable rejects,
				// and for kind 30.
				this.buttonLeft.disabled = this.slotItems[this.selectedIndex].spriteOffset <= 0 || !this.slotItems[this.selectedIndex].isUsable() || this.slotItems[this.selectedIndex].kind == 30;
				// Definition kind 5 always disables buttonRight. Other kinds enable it once the
				// item is past offset 0.
				if (this.slotItems[this.selectedIndex].definition().kind == 5) {
					buttonRight.disabled = true;
				} else {
					buttonRight.disabled = this.slotItems[this.selectedIndex].spriteOffset <= 0;
				}
			}
		} else if (this.session.slots[0] == null || this.currentLevel < 0 || this.currentLevel >= this.equipped.length || !isSessionOwner()) {
			// Page 1 hides all three buttons when there is no first slot, no valid course slot, or
			// another player's view. Nothing here shows them again; loadLevel's setVisible calls
			// do that.
			this.firstOption.hidden = true;
			this.footer2.hidden = true;
			this.cancelFlag.hidden = true;
		}
	}

	/**
	 * Draws page 1: the six-slot row, then, when a first slot exists, the course slots, the text
	 * frame, and either an avatar preview or the chosen slot's text.
	 */
	public final void render(Canvas2 graphic) {
		Item it;
		short x;
		int j;
		int itemX;
		// Equipment slot buttons
		it = null;
		// Row i shows equipment slot 0, 3, 5, 7, 9 or 11. Rows past 5 reuse the previous item
		// because the default case leaves it unchanged.
		for (int i = 0; i < this.gridRows[this.config.model.selectedIndex][0].rowCount; i++) {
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
			x = this.gridRows[this.config.model.selectedIndex][0].x;
			// Slots run horizontally, one rowHeight apart; with rowHeight 32, row 2 sits at x +
			// 64.
			itemX = i * this.gridRows[this.config.model.selectedIndex][0].rowHeight + x;
			Renderer.drawItem(graphic, itemX, this.gridRows[this.config.model.selectedIndex][0].y, it, i == this.gridRows[this.config.model.selectedIndex][0].selectedIndex, -1, UiText.slotLabels[i]);
		}
		// Without a first slot nothing else on the page is drawn.
		if (this.session.slots[0] == null) {
			return;
		}
		int count2 = 0;
		// n and k are the course slot origin, the same base that getFrames uses for the 5000+
		// areas.
		int n = this.config.x + 16;
		int k = this.config.getBottomOffset() + 5;
		int rightPanelX = this.getInnerWidth();
		int itemSlotX = this.cells2[this.config.model.selectedIndex][0].width;
		// The info frame width is the inner width minus the cell width minus 102 pixels; with an
		// inner width of 400 and a cell of 200 it is 98.
		int portraitW = rightPanelX - itemSlotX - 102;
		int infoFrameX = this.cells2[this.config.model.selectedIndex][0].x + itemSlotX + 4;
		j = 0;
		// it is the first slot again, and the course slots are drawn below only when it is
		// present.
		it = this.session.slots[j];
		// Info frame for the selected slot
		if (this.isSessionOwner() && this.currentLevel >= 0) {
			// The upper frame is 45 pixels tall to hold the four text lines; the lower frame
			// starts 44 pixels below the list top.
			drawFrameVariant(graphic, infoFrameX, this.cells2[this.config.model.selectedIndex][0].y - 2, portraitW, 45, -11, 22, 23, 1);
			drawFrameVariant(graphic, infoFrameX, this.cells2[this.config.model.selectedIndex][0].y + 44, portraitW, this.cells2[this.config.model.selectedIndex][0].height - 41, -11, 22, 23, 1);
			int px = infoFrameX + portraitW / 2;
			TextRenderer.drawFontText(TextRenderer.smallFont, graphic, UiText.infoTitle, px, this.cells2[this.config.model.selectedIndex][0].y + 5, 2, -2560, 0);
			// Both values are grouped by formatIntThousands: the rank value, then getMoveSpeed,
			// the same amount that loadLevel compares with costs.
			TextRenderer.drawFontText(TextRenderer.smallFont, graphic, AppUtils.formatIntThousands(Creature.getActiveCreature().findRankValue()), px, this.cells2[this.config.model.selectedIndex][0].y + 15, 2, -2560, 0);
			TextRenderer.drawFontText(TextRenderer.smallFont, graphic, UiText.infoSubtitle, px, this.cells2[this.config.model.selectedIndex][0].y + 25, 2, -6488, 0);
			TextRenderer.drawFontText(TextRenderer.smallFont, graphic, AppUtils.formatIntThousands(Creature.getActiveCreature().getMoveSpeed()), px, this.cells2[this.config.model.selectedIndex][0].y + 35, 2, -6488, 0);
		}
		// Decorative strips along the top and both sides, sized from the inner width and the
		// bottom.
		CacheKeys.drawSlot(graphic, 79, 0, 31, 51, this.getInnerWidth() - 54, 3);
		CacheKeys.drawSlot(graphic, 79, 90, 30, 51, 3, this.getBottomY() - 45);
		CacheKeys.drawSlot(graphic, 79, 90, this.getInnerWidth() - 25, 51, 3, this.getBottomY() - 45);
		if (it == null) {
			return;
		}
		int k2 = 0;
		while (k2 < this.leftSlots.length) {
			graphic.setColor(-16742145);
			Position slot = this.leftSlots[k2];
			Renderer.drawItemSimple(graphic, n + slot.x, k + slot.y, null, this.currentLevel == k2);
			// Out-of-range, empty and tradable slots draw icon 460, plus 647 while isFlag37Unset()
			// is true. All other slots draw their own price.
			if (k2 >= this.equipped.length || this.equipped[k2] == null || this.equipped[k2].tradable) {
				IconRenderer.drawIcon(graphic, 460, 0, n + slot.x + 2, k + slot.y + 2, 20);
				if (GameConfig.getInstance().isFlag37Unset()) {
					IconRenderer.drawIcon(graphic, 647, 0, n + slot.x + 2, k + slot.y + 2, 20);
				}
			} else {
				this.equipped[k2].drawPrice(graphic, this.session, n + slot.x + 2, k + slot.y + 2);
			}
			k2++;
		}
		// With the owner's slot chosen, the frame is 5 pixels wider than the list, leaving room
		// for the info frame; otherwise it is 45 pixels wider.
		if (this.currentLevel >= 0 && this.currentLevel < this.equipped.length && this.isSessionOwner()) {
			n = this.cells2[this.config.model.selectedIndex][0].x - 2;
			k = this.cells2[this.config.model.selectedIndex][0].y - 2;
			rightPanelX = this.cells2[this.config.model.selectedIndex][0].width + 5;
			itemSlotX = this.cells2[this.config.model.selectedIndex][0].height + 5;
		} else {
			n = this.cells2[this.config.model.selectedIndex][0].x - 2;
			k = this.cells2[this.config.model.selectedIndex][0].y - 2;
			rightPanelX = this.cells2[this.config.model.selectedIndex][0].width + 45;
			itemSlotX = this.cells2[this.config.model.selectedIndex][0].height + 5;
		}
		drawFrameVariant(graphic, n, k, rightPanelX, itemSlotX, -11, 22, 23, 1);
		// From here on, coordinates are relative to the list's x and to a point 34 pixels above
		// its y.
		graphic.setOffset(this.cells2[this.config.model.selectedIndex][0].x, this.cells2[this.config.model.selectedIndex][0].y - 34);
		// A currentLevel past the last slot shows a centred prompt instead of text.
		if (this.currentLevel >= this.equipped.length) {
			if (this.equipped.length == 0) {
				TextRenderer.drawWaveSimple(TextRenderer.smallFont, graphic, UiText.noItemsText, this.cells2[this.config.model.selectedIndex][0].width / 2, 80, 2, -2560, 3, count2);
			} else {
				TextRenderer.drawWaveSimple(TextRenderer.smallFont, graphic, UiText.selectItemText, this.cells2[this.config.model.selectedIndex][0].width / 2, 80, 2, -2560, 3, count2);
			}
			return;
		}
		// Avatar preview with the equipped parts
		if (this.currentLevel < 0 || !this.isSessionOwner()) {
			// The avatar preview is drawn in the stats view and for other players. The owner with
			// a slot chosen sees only text.
			short i;
			Creature p = this.session;
			int itemSlotY = this.cells2[this.config.model.selectedIndex][0].width + 22;
			int mn = this.cells2[this.config.model.selectedIndex][0].y / 2 + 80;
			Vector parts;
			if (p.slots[0] == null) {
				parts = new Vector();
			} else {
				parts = new Vector();
				Vector partList = new Vector();
				// The base parts come from the first slot's building id.
				p.addAvatarPart(partList, p.slots[0].getBuildingId(), 0, true);
				i = 0;
				if (p.slots[11] != null) {
					String aux = p.slots[11].requirementList;
					// Slot 11 changes the parts only when its requirement list starts with "436,".
					// The second value of its first requirement picks a weapon definition, whose
					// sortOrder selects a script table; a positive script override takes the
					// sortOrder's place.
					if (aux != null && aux.startsWith("436,")) {
						Action[] fes = p.slots[11].getRequirements();
						short tpId = GameConfig2.getInstance().weaponDefs[fes[0].values[1]].sortOrder;
						if (GameConfig2.getInstance().weaponDefs[fes[0].values[1]].getScriptOverride() > 0) {
							tpId = GameConfig2.getInstance().weaponDefs[fes[0].values[1]].getScriptOverride();
						}
						short[][] list = (short[][]) GameConfig2.getInstance().scriptTables[tpId].source;
						// A one-entry first row names an alternate part id, which is ignored for a
						// stone site while an active sprite exists. A longer row replaces the part
						// list with the parts of that script id.
						if (list[0].length == 1) {
							if (p.slots[11].isStoneSite() && p.activeSprite != null) {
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
				// Each part adds its adjusted sprites and, when the alternate id is above 0, that
				// alternate once.
				while (j < partList.size()) {
					((SkillList) partList.get(j)).collectAdjusted(parts, false);
					if (i > 0) {
						((SkillList) partList.get(j)).addUniqueAlternate(parts, i);
					}
					j++;
				}
			}
			// The frame index cycles through 0 to 5 as dataVersion / 4 % 6; dataVersion 27 gives 6
			// % 6 = 0.
			p.drawSprites(graphic, itemSlotY, mn, parts, GameConfig2.getInstance().dataVersion / 4 % 6, this.session.armorValue, true, false, true, true);
		}
		this.paintSprite(graphic, this.cells2[this.config.model.selectedIndex][0]);
		int row = 0;
		// Only rows whose offset the list reports as visible are drawn, each centred vertically in
		// its row and moved down one pixel. Here kind 0 rows use smallFont and kind 1 rows use
		// boldFont.
		while (row < this.lines.length) {
			MenuItem2 bs = this.lines[row];
			ListWidget win = this.cells2[this.config.model.selectedIndex][0];
			int rowY = win.rowHeight * row;
			if (win.isOffsetVisible(rowY)) {
				rowY++;
				if (bs.kind == 0) {
					TextRenderer.drawFontText(TextRenderer.smallFont, graphic, bs.text, 5, rowY + (this.cells2[this.config.model.selectedIndex][0].rowHeight / 2), 0, -1, -16777216);
				} else {
					TextRenderer.drawFontText(TextRenderer.boldFont, graphic, bs.text, 5, rowY + (this.cells2[this.config.model.selectedIndex][0].rowHeight / 2), 0, -1, -16777216);
				}
			}
			row++;
		}
		// drawScene runs after the text and before the scrollbar, which is painted last.
		this.drawScene(graphic);
		this.cells2[this.config.model.selectedIndex][0].paintScrollbar(graphic, this, 3, true);
	}

    /**
     * Rebuilds the page-2 text for slotItems[index] and sets the page-2 buttons. Like loadLevel,
     * it always rebuilds the list widget in finally.
     */
    public final void loadLevelInfo(int index) {
        // Other players get a 185-pixel column; the owner gets 130.
        int listWidth = !isSessionOwner() ? 185 : 130;
        try {
            // Both buttons start active, and the owner branch may clear buttonNext's flag below.
            buttonNext.active = true;
            buttonRight.active = true;
            // Past the end of slotItems, for example in an empty list, the text is cleared and
            // selectedIndex is left unchanged.
            if (index >= slotItems.length) {
                lines = new MenuItem2[0];
                return;
            }
            selectedIndex = index;
            int playerLevelIdx = session.getLevelFromExp();
            // startTime is the amount that every cost here is compared with.
            long currentTime = GameClient.current().startTime;
            ItemDef currentItem = slotItems[index];
            // Another player's items can only be viewed: all three buttons and the picker are
            // disabled.
            if (!isSessionOwner()) {
                buttonNext.disabled = true;
                buttonRight.disabled = true;
                buttonLeft.disabled = true;
                canvas.disabled = true;
            } else {
                buttonNext.disabled = false;
                if (currentItem != null) {
                    // buttonNext.active is cleared only when a next step exists and both its tier
                    // and its cost are within reach. Tier 30 against player level 28 keeps it
                    // active.
                    if (currentItem.spriteOffset >= currentItem.definition().maxValue) {
                        buttonNext.active = true;
                    } else {
                        GameClient ctx = GameClient.current();
                        short itemCode = currentItem.kind;
                        int nextLevel = currentItem.spriteOffset + 1;
                        // getClass() throws if GameClient.current() returned null, before the
                        // static findEntry call runs.
                        ctx.getClass();
                        ItemDef nextItem = GameClient.findEntry(itemCode, nextLevel);
                        if (nextItem.tier > playerLevelIdx || nextItem.cost > currentTime) {
                            buttonNext.active = true;
                        } else {
                            buttonNext.active = false;
                        }
                    }
                }
                // Runs only for the owner and after the button flags, so the choice between the
                // picker and buttonRight is applied on top of them.
                updateSelection();
            }
            GameClient ctx = GameClient.current();
            short itemKind2 = currentItem.kind;
            int levelNum = currentItem.spriteOffset + 1;
            ctx.getClass();
            ItemDef previewItem = GameClient.findEntry(itemKind2, levelNum);
            // Same nextCard rule as loadLevel: the next step at offset 0, the step already held
            // after that.
            if (currentItem.spriteOffset < 1) {
                nextCard = previewItem;
            } else {
                ctx = GameClient.current();
                short itemKind3 = currentItem.kind;
                byte lvl = currentItem.spriteOffset;
                ctx.getClass();
                nextCard = GameClient.findEntry(itemKind3, lvl);
            }
            Vector itemVector = new Vector();
            Vector vector2 = itemVector;
            vector2.addElement("c#moc" + currentItem.definition().id);
            if (currentItem.definition().name != null && currentItem.definition().name.length() > 0) {
                vector2.addElement(currentItem.definition().name);
            }
            vector2.addElement(UiStrings.levelTexts[4] + currentItem.spriteOffset + "/" + currentItem.definition().maxValue);
            // Same labels and three-way split by offset as loadLevel, without the tradable case.
            if (currentItem.definition().step >= 5) {
                vector2.addElement("c#green" + UiStrings.specialTypeText);
            } else if (currentItem.isFixed()) {
                vector2.addElement("c#green" + UiStrings.fixedText);
            }
            if (currentItem.spriteOffset == 0) {
                vector2.addElement("c#grey" + UiStrings.nextLevelPrefix + previewItem.spriteOffset + UiStrings.levelSuffix);
                appendItemInfo(itemVector, previewItem, true, playerLevelIdx, currentTime);
            } else if (currentItem.spriteOffset == currentItem.definition().maxValue) {
                vector2.addElement("c#yellow" + UiStrings.maxLevelText);
                appendItemInfo(itemVector, currentItem, false, playerLevelIdx, currentTime);
            } else {
                vector2.addElement("c#yellow" + UiStrings.currentLevelPrefix + currentItem.spriteOffset);
                appendItemInfo(itemVector, currentItem, false, playerLevelIdx, currentTime);
                if (previewItem != null && isSessionOwner()) {
                    vector2.addElement("c#grey" + UiStrings.upgradeLevelPrefix + previewItem.spriteOffset + UiStrings.levelSuffix);
                    appendItemInfo(itemVector, previewItem, true, playerLevelIdx, currentTime);
                }
            }
            // Wrapped exactly as in loadLevel but to listWidth - 5, which is 125 pixels for the
            // owner.
            Vector lineVector = new Vector();
            for (int i2 = 0; i2 < itemVector.size(); i2++) {
                String lineText = String.valueOf(itemVector.elementAt(i2));
                if (i2 == 0) {
                    Vector wrapped = TextRenderer.wrapToVector(listWidth - 5, lineText, TextRenderer.mediumFont);
                    for (int li = 0; li < wrapped.size(); li++) {
                        lineVector.add(new MenuItem2(0, (String) wrapped.elementAt(li)));
                    }
                } else {
                    Vector wrapped = TextRenderer.wrapToVector(listWidth - 5, lineText, TextRenderer.smallFont);
                    for (int li = 0; li < wrapped.size(); li++) {
                        lineVector.add(new MenuItem2(1, (String) wrapped.elementAt(li)));
                    }
                }
            }
            lines = new MenuItem2[lineVector.size()];
            int k = 0;
            while (k < lineVector.size()) {
                lines[k] = (MenuItem2) lineVector.elementAt(k);
                k++;
            }
        } catch (Exception exception) {
        } finally {
            // With isRestrictedIos() true, the list spans the panel: it starts at x + 23, is the
            // width minus 50 wide and 98 pixels tall. Otherwise it sits at x + 53, is listWidth
            // wide and 112 pixels tall.
            if (GameConfig2.isRestrictedIos()) {
                cells2[2][0] = new ListWidget((byte) 1, config.x + 23, config.getBottomOffset() + 47, this.width - 50, 98, 14, lines.length);
            } else {
                cells2[2][0] = new ListWidget((byte) 1, config.x + 53, config.getBottomOffset() + 41, listWidth, 112, 14, lines.length);
            }
            updateButtons();
        }
    }

    /**
     * True when the shown creature's playerName equals the active creature's. Page visibility,
     * button states, packets and text widths all depend on this test.
     */
    public final boolean isSessionOwner() {
        return session.playerName.equals(Creature.getActiveCreature().playerName);
    }

    /**
     * Clamps a typed number into the field's range by rewriting the text: with a range of 1 to 99,
     * 150 becomes "99" and 0 becomes "1". Both checks use the value read first.
     */
    @Override
    public final void onEvent(TextInputField field) {
        int intVal = field.getIntValue();
        if (intVal > field.maxValue) {
            field.setText("" + field.maxValue);
        }
        if (intVal < field.minValue) {
            field.setText("" + field.minValue);
        }
        return;
    }

    /**
     * Builds the page-1 stats summary into lines: a title with a count, level and exp lines from
     * cellFlags, then one line per stat.
     */
    public final void buildStatsPanel() {
        String countValue;
        Vector statLines = new Vector();
        StringBuilder titleBuilder = new StringBuilder().append(LocaleText.statsTitle);
        Item talismanSlot = session.slots[0];
        // The labelled block lets a found requirement skip the "0" fallback. Only the first
        // requirement whose first value is 285 counts.
        found: {
            if (talismanSlot != null) {
                Action[] talismanActions = talismanSlot.getRequirements();
                for (int i = 0; i < talismanActions.length; i++) {
                    if (talismanActions[i].values[0] == 285) {
                        // The count shows values[1] with thousands grouping, a slash, then the
                        // second value passed through formatPlaytime.
                        countValue = AppUtils.formatIntThousands(talismanActions[i].values[1]) + "/" + GameConfig2.getInstance().formatPlaytime(talismanActions[i].getSecondValue());
                        break found;
                    }
                }
            }
            countValue = "0";
        }
        statLines.add(titleBuilder.append(countValue).toString());
        // Shown as current over maximum: cellFlags[1] over cellFlags[0], and for exp cellFlags[3]
        // over cellFlags[2].
        statLines.add(LocaleText.levelLabel + cellFlags[1] + "/" + cellFlags[0]);
        statLines.add(LocaleText.expLabel + cellFlags[3] + "/" + cellFlags[2]);
        int si = 0;
        while (si < StringTable.names.length) {
            StringBuilder statBuilder;
            if (si == 0) {
                statBuilder = new StringBuilder();
                // Stat si reads cellFlags[si + 4]. Stat 0 shows the range from 90 percent of its
                // value to the full value, so 200 gives "180 - 200".
                statBuilder.append(StringTable.names[si]).append(": ").append(cellFlags[si + 4] * 90 / 100).append(" - ").append(cellFlags[si + 4]);
            } else {
                statBuilder = new StringBuilder();
                statBuilder.append(StringTable.names[si]).append(": ").append(cellFlags[si + 4]).append(si == 16 || si == 17 || si == 18 || si == 19 || si == 20 ? "%" : "");
            }
            statLines.add(statBuilder.toString());
            si++;
        }
        Vector allLines = new Vector();
        for (int i = 0; i < statLines.size(); i++) {
            String statLine = String.valueOf(statLines.elementAt(i));
            // Every row wraps to 145 pixels in smallFont as kind 1, so unlike the slot text there
            // is no title row.
            Vector wrapped = TextRenderer.wrapToVector(145, statLine, TextRenderer.smallFont);
            for (int li = 0; li < wrapped.size(); li++) {
                allLines.add(new MenuItem2(1, (String) wrapped.elementAt(li)));
            }
        }
        lines = new MenuItem2[allLines.size()];
        for (int i = 0; i < allLines.size(); i++) {
            lines[i] = (MenuItem2) allLines.elementAt(i);
        }
        // The column is a fixed 150 pixels, the width loadLevel uses for other players, with
        // 14-pixel rows in a 112-pixel box.
        cells2[1][0] = new ListWidget((byte) 1, config.x + 53, config.getBottomOffset() + 41, 150, 112, 14, lines.length);
        updateButtons();
    }

    /**
     * Fills equipped from the first slot's requirements. Each requirement whose first value is 327
     * takes the next course slot, in order.
     */
    public final void fillCourseSlots() {
        Item talismanItem = session.slots[0];
        if (talismanItem != null) {
            Action[] requirements = talismanItem.getRequirements();
            int j = 0;
            int i = 0;
            while (i < requirements.length) {
                if (requirements[i].values[0] == 327) {
                    // A negative values[1] empties the slot. Otherwise values[1] is the kind and
                    // the second value is the step, with negative steps treated as step 0.
                    if (requirements[i].values[1] >= 0) {
                        int value = requirements[i].getSecondValue();
                        if (value < 0) {
                            value = 0;
                        }
                        GameClient clientInstance = GameClient.current();
                        clientInstance.getClass();
                        // The clone is stored and tradable is set on it. tradable marks a negative
                        // second value, so -1 gives step 0 marked tradable.
                        equipped[j] = GameClient.findEntry(requirements[i].values[1], value).clone();
                        equipped[j].tradable = requirements[i].getSecondValue() < 0;
                    } else {
                        equipped[j] = null;
                    }
                    // Stops after fourteen matches. Slots beyond the last match keep whatever an
                    // earlier call stored, and without a first slot nothing changes at all.
                    if (++j >= equipped.length) {
                        return;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Adds a Preview of a clone of nextCard as a child and remembers it in pendingPreview, which
     * the tutorial checks. A null nextCard throws inside the try and nothing is added. Message
     * 3002 calls this method, and 2102 calls the identical beginPreview.
     */
    public final void startPreview() {
        try {
            ItemDef cardClone = nextCard.clone();
            Preview previewView = new Preview(this, session, cardClone);
            addChild(previewView);
            pendingPreview = previewView;
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onStateChanged(int tabIndex) {
        // Another player's panel ignores a request for index 3 entirely, before the base class
        // sees it.
        if (tabIndex == 3 && !isSessionOwner()) {
            return;
        }
        super.onStateChanged(tabIndex);
        if (config != null) {
            // The previous page's widgets are detached before handleAction sets up the new page.
            config.detachItems();
            if (tabIndex < getTabCount()) {
                handleAction(tabIndex);
            }
        }
    }

    /**
     * Draws the page-0 stat sub-tabs: each visible text row at x 10 with its row buttons in place,
     * then the scene and the list.
     */
    public final void paintGrid(Canvas2 canvas) {
        paintSprite(canvas, cells2[config.model.selectedIndex][buttons2[0].getSelected()]);
        int i = 0;
        // Rows come from textRows for the sub-tab, so sub-tab 1 shows the text from parseState and
        // sub-tab 2 the text from initPanels.
        while (i < textRows[buttons2[0].getSelected()].length) {
            int top = cells2[config.model.selectedIndex][buttons2[0].getSelected()].rowHeight * i;
            if (cells2[config.model.selectedIndex][buttons2[0].getSelected()].isOffsetVisible(top)) {
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, textRows[buttons2[0].getSelected()][i], 10, (cells2[config.model.selectedIndex][buttons2[0].getSelected()].rowHeight / 2) + top, 0, -1, 0);
                // The canvas translation is saved so each button can be drawn at its own offset,
                // then the origin is restored for the next row.
                int ox = canvas.translateX;
                int oy = canvas.translateY;
                // Sub-tab 1 has buttons only on its last two rows, taken from buttons3; the last
                // row uses the final entry.
                if (buttons2[0].getSelected() == 1) {
                    if (i == cells2[config.model.selectedIndex][buttons2[0].getSelected()].rowCount - 1) {
                        resetOrigin(canvas, ox + buttons3[buttons3.length - 1].x, oy + buttons3[buttons3.length - 1].y);
                        buttons3[buttons3.length - 1].drawContent(canvas);
                        resetOrigin(canvas, ox, oy);
                    } else if (i == cells2[config.model.selectedIndex][buttons2[0].getSelected()].rowCount - 2) {
                        resetOrigin(canvas, ox + buttons3[buttons3.length - 2].x, oy + buttons3[buttons3.length - 2].y);
                        buttons3[buttons3.length - 2].drawContent(canvas);
                        resetOrigin(canvas, ox, oy);
                    }
                } else if (buttons2[0].getSelected() == 2) {
                    if (i == cells2[config.model.selectedIndex][buttons2[0].getSelected()].rowCount - 1) {
                        resetOrigin(canvas, ox + buttons4[buttons4.length - 1].x, oy + buttons4[buttons4.length - 1].y);
                        buttons4[buttons4.length - 1].drawContent(canvas);
                        resetOrigin(canvas, ox, oy);
                    } else if (i == cells2[config.model.selectedIndex][buttons2[0].getSelected()].rowCount - 2) {
                        resetOrigin(canvas, ox + buttons4[buttons4.length - 2].x, oy + buttons4[buttons4.length - 2].y);
                        buttons4[buttons4.length - 2].drawContent(canvas);
                        resetOrigin(canvas, ox, oy);
                    } else if (i >= 6 && i < 14) {
                        // Rows 6 to 13 use buttons4[0] to buttons4[7], mirroring the i + 6 rows to
                        // which getFrames gives hit areas 1400 to 1407.
                        resetOrigin(canvas, ox + buttons4[i - 6].x, oy + buttons4[i - 6].y);
                        buttons4[i - 6].drawContent(canvas);
                        resetOrigin(canvas, ox, oy);
                    }
                }
            }
            i++;
        }
        drawScene(canvas);
        cells2[config.model.selectedIndex][buttons2[0].getSelected()].draw(canvas, this);
    }

    /**
     * Handles button and dialog ids after the base class: the switch state, the option menu's
     * choices, the picker's slot and the confirmed cost prompt.
     */
    @Override
    public final void onEvent(int messageId, Object arg, Event2 widget) {
        super.onEvent(messageId, arg, widget);
        if (messageId == 1234) {
            try {
                // Packet -109 carries only the switch's new checked state.
                Packet packet = Packet.createTypeA((byte) -109);
                packet.writeBoolean2(toolbar.checked);
                packet.send();
            } catch (Exception exception) {
            }
        } else if (messageId == 2115) {
            try {
                // The cost is getStatFromItem() in units of 10,000,000, times 150, clamped to 150
                // through 1500. 45,000,000 gives 4 * 150 = 600, and 250,000,000 gives 3,750,
                // clamped to 1,500.
                int statRating = Creature.getActiveCreature().getStatFromItem() / 10000000;
                int cooldown = statRating * 150;
                if (cooldown < 150) {
                    cooldown = 150;
                } else if (cooldown > 1500) {
                    cooldown = 1500;
                }
                // The prompt's answer id is 2107, which applyAnimationFrame handles by sending
                // packet 8 with 5, the row number that 2115 stands for.
                GameConfig2.getInstance().screen.showDialog(LocaleText.costPrompt.replaceAll("#", AppUtils.formatIntThousands(cooldown)), 2107, this);
            } catch (Exception exception) {
            }
        } else {
            switch (messageId) {
                case 1002:
                    try {
                        // The message shows the slot as a 1-based number, while packet 19 gets the
                        // 0-based index.
                        GameConfig2.getInstance().screen.showMessage(-2560, LocaleText.slotSelectedPrefix + (canvas.listModel.selectedIndex + 1));
                        Packet packet = Packet.createTypeA((byte) 19);
                        packet.writeHeaderInt(canvas.listModel.selectedIndex);
                        packet.send();
                    } catch (Exception exception) {
                    }
                    return;
                // These are the ids that the 2106 menu gives its rows (2110 + row). 2115 is caught
                // above and goes through the cost prompt instead.
                case 2110:
                case 2111:
                case 2112:
                case 2113:
                case 2114:
                case 2116:
                case 2117:
                    break;
                default:
                    return;
            }
            try {
                // Packet 8 gets the row number; 2113, for example, sends 3.
                int clickIndex = messageId - 2110;
                Packet packet = Packet.createTypeA((byte) 8);
                packet.writeHeaderInt(clickIndex);
                packet.send();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Selects config line actionType and prepares its page. Page 0 clears the sub-tab widgets and
     * resends the sub-tab request. Page 1 requests data and shows the slot text. Page 2 requests
     * data for the owner and rebuilds the item text.
     */
    public final void handleAction(int actionType) {
        config.selectLine(actionType);
        int configMode = config.model.selectedIndex;
        if (configMode != 0) {
            if (configMode != 1) {
                if (configMode == 2) {
                    try {
                        // Packet -62 goes out only for the owner, but loadLevelInfo runs for both.
                        if (isSessionOwner()) {
                            Packet packet = new Packet((byte) -62);
                            packet.writeString(session.playerName);
                            packet.send();
                        }
                    } catch (Exception exception) {
                        Random rnd = AppUtils.random;
                    }
                    loadLevelInfo(selectedIndex);
                }
            } else {
                // Packet 6 with the player name is sent before run() refreshes the slots, whatever
                // the ownership.
                try {
                    Packet packet = Packet.createTypeA((byte) 6);
                    packet.writeString(session.playerName);
                    packet.send();
                } catch (Exception exception) {
                }
                run();
            }
        } else {
            ButtonManager tabBtnRef = buttons2[0];
            int gi = 0;
            while (gi < tabBtnRef.tabWidgets.length) {
                int li = 0;
                while (li < tabBtnRef.tabWidgets[gi].size()) {
                    // Each widget in every tab group is removed from the owner's children; the
                    // groups themselves are not emptied here.
                    tabBtnRef.owner.children.removeElement(tabBtnRef.tabWidgets[gi].elementAt(li));
                    li++;
                }
                gi++;
            }
            sendSelection();
        }
        // If gameState.mode is within range and differs from the page now selected, onStateChanged
        // runs again with the selected page.
        if (gameState.mode < getTabCount() && config.model.selectedIndex != gameState.mode) {
            onStateChanged(config.model.selectedIndex);
        }
    }

    /**
     * Answers a hit-area type produced by getFrames. Slot areas open item panels, row areas open
     * text panels, page-1 and page-2 slot areas reload text, and button ids send packets or push
     * screens. Whatever happens, the finally block may then open the new activeMenu.
     */
    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        try {
            super.applyAnimationFrame(message, x, y);

            // All handling below is skipped when getPage() is not below getTabCount(); only the
            // base dispatch and the finally block run then.
            int idx = getPage();
            if (idx < getTabCount()) {
                int msgType = message.type;

                String entry;
                ListWidget source = message.source;
                Action2 newDialog;

                // Type 1010 is the first page-0 column: rows 0 to 4 map to equipment slots 2, 4,
                // 6, 8 and 14, the same slots renderView draws there.
                if (msgType == 1010) {
                    slotGroup = 0;
                    setHighlight(message.source, message.source.selectedIndex);
                    switch (source.selectedIndex) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[2]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[4]);
                            break;

                        case 2:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[6]);
                            break;

                        case 3:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[8]);
                            break;

                        default:
                            // Index 4 maps to slot 14 and not to 10. Any other index returns
                            // before activeMenu changes, so the previous panel stays open.
                            if (source.selectedIndex != 4) {
                                return;
                            }
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[14]);
                    }
                    activeMenu = newDialog;
                    return;
                }
                // Type 1011 is the second column: the same row mapping applied to bagSlots, with
                // slotGroup set to 1.
                if (msgType == 1011) {
                    slotGroup = 1;
                    setHighlight(message.source, message.source.selectedIndex);
                    switch (source.selectedIndex) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[2]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[4]);
                            break;

                        case 2:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[6]);
                            break;

                        case 3:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[8]);
                            break;

                        default:
                            if (source.selectedIndex != 4) {
                                return;
                            }
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[14]);
                    }
                    activeMenu = newDialog;
                    return;
                }
                // Type 1012 is the three-row group: rows 0 to 2 map to slots 12, 10 and 15, as
                // renderView draws them. Any other row leaves activeMenu unchanged.
                if (msgType == 1012) {
                    slotGroup = 0;
                    setHighlight(message.source, message.source.selectedIndex);
                    switch (source.selectedIndex) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[12]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[10]);
                            break;

                        case 2:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[15]);
                            break;

                        default:
                            return;
                    }
                    activeMenu = newDialog;
                    return;
                }
                // Type 1013 is the two-row group on the bag side: bagSlots 10 and 15.
                if (msgType == 1013) {
                    slotGroup = 1;
                    setHighlight(message.source, message.source.selectedIndex);
                    switch (source.selectedIndex) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[10]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[15]);
                            break;

                        default:
                            return;
                    }
                    activeMenu = newDialog;
                    return;
                }
                // Type 1014 is the single extra slot, slot 13, with no row to check.
                if (msgType == 1014) {
                    setHighlight(message.source, message.source.selectedIndex);
                    activeMenu = Renderer.createGridItemPanel(message, this, session.slots[13]);
                    return;
                }
                // Acts only on the slot sub-tab, for a selected row, and only when barHeightScale
                // is positive. On other sub-tabs, 1201 falls through to the code switch, which
                // ignores it.
                if (msgType == 1201) {
                    if (buttons2[0].getSelected() == 0) {
                        if (source.selectedIndex >= 0 && session.barHeightScale > 0) {
                            entry = hasRestrictedScale() ? Texts.toggleLabels[0] : Texts.toggleLabels[1];
                            updateButtons();
                            activeMenu = Renderer.createListBox(source.x + 40, source.y, 230, entry, this);
                        }

                        return;
                    }
                } else {
                    // Type 1020 clears currentLevel and always rebuilds the stats panel, even when
                    // the index matched no slot and activeMenu was left unchanged.
                    if (msgType == 1020) {
                        currentLevel = -1;
                        setHighlight(message.source, message.source.selectedIndex);
                        switch (source.selectedIndex) {
                            case 0:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[0]);
                                activeMenu = newDialog;
                                break;

                            case 1:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[3]);
                                activeMenu = newDialog;
                                break;

                            case 2:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[5]);
                                activeMenu = newDialog;
                                break;

                            case 3:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[7]);
                                activeMenu = newDialog;
                                break;

                            case 4:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[9]);
                                activeMenu = newDialog;
                                break;

                            case 5:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[11]);
                                activeMenu = newDialog;
                        }

                        buildStatsPanel();
                        return;
                    }

                    // Type 1021 maps rows 0 to 4 to bagSlots 1, 3, 5, 7 and 9. Other rows change
                    // nothing.
                    if (msgType == 1021) {
                        setHighlight(message.source, message.source.selectedIndex);
                        switch (source.selectedIndex) {
                            case 0:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[1]);
                                activeMenu = newDialog;
                                return;

                            case 1:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[3]);
                                activeMenu = newDialog;
                                return;

                            case 2:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[5]);
                                activeMenu = newDialog;
                                return;

                            case 3:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[7]);
                                activeMenu = newDialog;
                                return;

                            case 4:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[9]);
                                activeMenu = newDialog;
                        }

                        return;
                    }

                    if (msgType == 1022) {
                        setHighlight(message.source, message.source.selectedIndex);
                        return;
                    }

                    if (msgType == 1023) {
                        return;
                    }

                    if (msgType == 1024) {
                        setHighlight(message.source, message.source.selectedIndex);
                        activeMenu = Renderer.createGridItemPanel(message, this, session.bagSlots[14]);
                        return;
                    }

                    // Packet -73 with the player name, the same request that sendSelection sends
                    // for sub-tab 1.
                    if (msgType == 1025) {
                        Packet packet = Packet.createTypeA((byte) -73);
                        packet.writeString(session.playerName);
                        packet.send();
                        SoundManager.getInstance().playClick();
                        return;
                    }

                    // Types 1026 and 1027 come from the left and right bottom buttons. Each opens
                    // a text panel near the bottom edge.
                    if (msgType == 1026) {
                        SoundManager.getInstance().playClick();
                        activeMenu = Renderer.createTextPanel(43, getBottomY(), 160, Texts.lockedText, this);
                        return;
                    }

                    if (msgType == 1027) {
                        SoundManager.getInstance().playClick();
                        activeMenu = Renderer.createTextPanel(getInnerWidth() - 150, getBottomY(), 160, Texts.cancelText, this);
                        return;
                    }

                    // The center button acts only for the local player: it pushes a BroadcastEvent
                    // built from session.damage and sends request 112.
                    if (msgType == 1028) {
                        if (session.isLocalPlayer()) {
                            SoundManager.getInstance().playClick();
                            BaseScreen currentScreen = screenManager;
                            currentScreen.push(new BroadcastEvent(session.damage, currentScreen));
                            GameClient.current();
                            GameClient.sendRequest(112);
                        }

                        return;
                    }

                    if (msgType != 1090) {
                        if (msgType >= 4000 && msgType < 5000) {
                            // Page-2 slot area: the type minus 4000 is the slot, so 4007 selects
                            // slotItems[7]. An index past the end just shows empty text.
                            selectedIndex = msgType - 4000;
                            loadLevelInfo(selectedIndex);
                            SoundManager.getInstance().playClick();
                            return;
                        }

                        if (msgType >= 5000 && msgType < 6000) {
                            // Page-1 course slot: the six-slot row's highlight is cleared, and
                            // currentLevel is set from the type (5003 gives 3). equipped is then
                            // refreshed and the slot's text rebuilt.
                            setHighlight(gridRows[config.getSelectedIndex()][0], -1);
                            currentLevel = message.type - 5000;
                            fillCourseSlots();
                            loadLevel(currentLevel);
                            SoundManager.getInstance().playClick();
                            return;
                        }
                    } else {
                        setHighlight(message.source, message.source.selectedIndex);
                        // Set after setHighlight, which clears it, so renderView draws headerText
                        // as selected.
                        confirmPending = true;
                        activeMenu = Renderer.createGridItemPanel(message, this, headerText);
                        return;
                    }
                }

                int code = message.type;
                if (code == 200) {
                    checkStreams();
                } else if (code == 1001) {
                    // A picked config line opens that page; -1, meaning no pick, is ignored.
                    int index = message.source.selectedIndex;
                    if (index >= 0) {
                        handleAction(index);
                    }

                } else if (code == 1031) {
                    int index = source.selectedIndex;
                    // Accepted only when the source's row is within GameClient's buffList length.
                    // The row then becomes the page-2 selection.
                    if (index >= 0 && index < GameClient.current().buffList.length) {
                        selectedIndex = message.source.selectedIndex;
                        loadLevelInfo(selectedIndex);
                    }

                } else if (code == 1301) {
                    if (message.source.selectedIndex >= 0) {
                        Packet packet = Packet.createTypeA((byte) -74);
                        // Row 0 sends -1, row 1 sends 0, and so on.
                        packet.writeHeaderInt(message.source.selectedIndex - 1);
                        packet.send();
                    }

                } else if (code != 2012 && code != 2014 && code != 2016 && code != 2018) {
                    if (code == 2106) {
                        int rank = Creature.getActiveCreature().findRankValue();
                        // Same 150 to 1500 clamp as the 2115 prompt; the result is shown in row 5
                        // of the menu.
                        int scaledBonus = Creature.getActiveCreature().getStatFromItem() / 10000000 * 150;
                        if (scaledBonus < 150) {
                            scaledBonus = 150;
                        }

                        if (scaledBonus > 1500) {
                            scaledBonus = 1500;
                        }

                        // The row 6 value depends on rank: 57 gives 4,000,000, 55 gives 2,000,000,
                        // 50 gives 1,000,000, and any other rank 500,000.
                        int attackBonus = rank == 57 ? 4000000 : (rank == 55 ? 2000000 : (rank == 50 ? 1000000 : 500000));
                        int serverTime = AppUtils.currentSeconds();
                        Vector<MenuItem2> vector = new Vector<>();

                        for (int i = 0; i < Texts.menuTexts.length; ++i) {
                            entry = Texts.menuTexts[i];
                            if (i == 5) {
                                entry = entry + AppUtils.replaceHash(Texts.defenseLabel, AppUtils.formatIntThousands(scaledBonus));
                            } else if (i == 6) {
                                entry = entry + AppUtils.replaceHash(Texts.attackLabel, AppUtils.formatIntThousands(attackBonus));
                            }

                            // Row 1 gets the hint only when ownerId is not 86 and the active
                            // creature's animFrame is 0.
                            if (GameClient.current().ownerId != 86 && Creature.getActiveCreature().animFrame == 0 && i == 1) {
                                entry = entry + Texts.hintText;
                            }

                            // Row 3 shows the time left only while playerRank lies ahead of the
                            // current seconds; 90 seconds ahead passes 90 to formatDuration.
                            if (i == 3 && playerRank > serverTime) {
                                entry = entry + AppUtils.replaceHash(Texts.timeLabel, AppUtils.formatDuration(playerRank - serverTime));
                            }

                            // Each row's id is 2110 + row, the ids that onEvent answers.
                            vector.addElement(new MenuItem2(i + 2110, entry));
                        }

                        // Split into parallel arrays for the ListModel constructor, which takes
                        // ids and texts separately. Each id is narrowed to a short.
                        String[] texts = new String[vector.size()];
                        short[] ids = new short[vector.size()];

                        for (int i = 0; i < vector.size(); ++i) {
                            MenuItem2 item = vector.elementAt(i);
                            texts[i] = item.text;
                            ids[i] = (short) item.id;
                        }

                        ListModel model = new ListModel(0, ids, texts);
                        // The list opens 88 pixels to the left of the center button and 152 pixels
                        // above it.
                        activeMenu = Renderer.createOptionList(centerButton.x - 88, centerButton.y - 152, this, model);
                    } else if (code == 2107) {
                        try {
                            Packet packet = Packet.createTypeA((byte) 8);
                            packet.writeHeaderInt(5);
                            packet.send();
                        } catch (Exception e) {
                        }
                    } else {
                        switch (code) {
                            case 1040:
                            case 1041:
                            case 1042:
                                setHighlight(message.source, message.source.selectedIndex);
                                activeMenu = Renderer.createGridItemPanel(message, this, (Item) null);
                                return;

                            // Both side button sets send 1100 to 1104. A slide starts only when
                            // none is running, and always from offset 0.
                            case 1100:
                            case 1101:
                            case 1102:
                            case 1103:
                            case 1104:
                                if (highlightIndex < 0) {
                                    highlightIndex = code - 1100;
                                    highlightOffset = 0;
                                }

                                return;

                            case 1400:
                            case 1401:
                            case 1402:
                            case 1403:
                            case 1404:
                            case 1409:
                                SoundManager.getInstance().playClick();
                                // Both text tables are indexed by type minus 1400: tab 1's two rows
                                // send 1400-1401, tab 2's ten 1400-1409.
                                if (buttons2[getPage()].getSelected() == 1) {
                                    entry = Texts.errorTexts[message.type - 1400];
                                    newDialog = Renderer.createTextPanel(message.left + 20, message.top, 0, entry, this);
                                } else {
                                    entry = Texts.rowTexts[message.type - 1400];
                                    newDialog = Renderer.createTextPanel(message.left + 20, message.top, 0, entry, this);
                                }

                                activeMenu = newDialog;
                                return;

                            case 1405:
                            case 1406:
                            case 1407:
                            case 1408:
                                SoundManager.getInstance().playClick();
                                // Types 1405 to 1408 are produced only on sub-tab 2 (rows 11 to 13
                                // and the second-last row). They open a list box with rowTexts
                                // instead of a text panel.
                                entry = Texts.rowTexts[message.type - 1400];
                                newDialog = Renderer.createListBox(message.left + 20, message.top, 160, entry, this);
                                activeMenu = newDialog;
                                return;

                            // A sub-tab pick is stored and its data request sent.
                            case 2000: {
                                int index = message.source.selectedIndex;
                                if (index >= 0) {
                                    buttons2[0].setSelected(index);
                                    sendSelection();
                                }
                            }
                            return;

                            case 2001:
                            case 2003:
                            case 2005:
                            case 2007:
                            case 2009:
                                throw null;

                            case 2002:
                            case 2004:
                            case 2006:
                            case 2008:
                                return;

                            // Ids 2101 to 2103 are the three page-1 buttons, and ids 3000 to 3003
                            // the page-2 ones. 2104 is the panel-wide area that returns page 1 to
                            // the stats view.
                            case 2101:
                                sendCloseRequest();
                                return;

                            case 2102:
                                beginPreview();
                                return;

                            case 2103:
                                dispatchAction();
                                return;

                            case 2104:
                                currentLevel = -1;
                                setHighlight((ListWidget) null, -1);
                                buildStatsPanel();
                                return;

                            case 3000:
                                sendUseItem();
                                return;

                            case 3001:
                                sendSelectedCard();
                                return;

                            case 3002:
                                startPreview();
                                return;

                            case 3003:
                                dispatchAction2();
                                return;

                            default:
                                return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors while handling a message are ignored.
            Random random = AppUtils.random;
        } finally {
            // Runs after every message, also when handling it failed.
            if (!this.busy) {
                // The panel is opened only when the screen is not busy, and only if activeMenu is
                // an ItemActionHandler; any other kind of activeMenu is left alone.
                if (activeMenu != null && activeMenu instanceof ItemActionHandler) {
                    ((ItemActionHandler) activeMenu).openPanel();
                }
            }
        }
    }

    /**
     * Appends one step's requirements and effects to items. The boolean is true for next-step
     * entries and turns the cost red when gold is short.
     */
    public final void appendItemInfo(Vector items, ItemDef item, boolean affordable, int level, long gold) {
        if (isSessionOwner()) {
            // For the owner, the level line is red when below the tier, yellow when the tier is
            // above 1, and left out for a reachable tier of 0 or 1.
            if (level < item.tier) {
                items.addElement("c#red" + Strings.levelLabel + GameConfig2.getInstance().formatPlaytime(item.tier));
            } else if (item.tier > 1) {
                items.addElement("c#yellow" + Strings.levelLabel + GameConfig2.getInstance().formatPlaytime(item.tier));
            }
            // A next step costing 500 with 300 gold gets the red prefix; the current step never
            // does.
            items.addElement((affordable && gold < item.cost ? "c#red" : "") + Strings.texts[3] + AppUtils.formatLongThousands(item.cost) + " ki");
        } else {
            // Other players always see both lines, uncoloured.
            items.addElement(Strings.levelLabel + GameConfig2.getInstance().formatPlaytime(item.tier));
            items.addElement(Strings.texts[3] + AppUtils.formatLongThousands(item.cost) + " ki");
        }
        // Items below step 5 list the required level, the duration and, unless fixed, the class
        // and variant. Items at step 5 and above list only a cooldown, and only when
        // classRequirement is positive.
        if (item.definition().step < 5) {
            items.addElement(Strings.texts[7] + (int) item.requiredLevel);
            // Durations are in milliseconds. Values of 60000 and up go through formatDuration in
            // seconds (90000 gives 90) without the suffix. Shorter ones print whole seconds (3000
            // gives 3) or a decimal (2500 gives 2.5), followed by secondsSuffix.
            items.addElement(item.duration >= 60000
                    ? Strings.texts[8] + AppUtils.formatDuration(item.duration / 1000)
                    : (item.duration % 1000 == 0 ? Strings.texts[8] + item.duration / 1000 : Strings.texts[8] + item.duration / 1000.0f) + Strings.secondsSuffix);
            if (!item.isFixed()) {
                items.addElement(Strings.texts[9] + (int) item.classRequirement);
                items.addElement(Strings.texts[10] + item.variant);
            }
        } else if (item.classRequirement > 0) {
            items.addElement(Strings.cooldownPrefix + item.classRequirement);
        }
        Action[] attributes = item.parseActions();
        if (attributes != null) {
            for (int i = 0; i < attributes.length; ++i) {
                // An attribute with an empty template name sends packet -68 with 0 and the item
                // kind, and ends the listing there, so later attributes are not shown.
                if (attributes[i].getEntry().name.length() == 0) {
                    // Attribute template is empty: send a request for this item and stop listing
                    try {
                        Packet packet = new Packet((byte) -68);
                        packet.writeInt2(0);
                        packet.writeVarInt(item.kind);
                        packet.send();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                String line;
                // Attribute text depends on session.barHeightScale, and empty or null text adds no
                // line.
                if ((line = attributes[i].getText(this.session.barHeightScale)) != null && line.length() > 0) {
                    items.addElement(line);
                }
            }
        }
    }

    /**
     * Sends packet 126 with the selected item's kind. The index is read outside the try, so a bad
     * selectedIndex throws to the caller, whose catch in applyAnimationFrame absorbs it.
     */
    public final void sendUseItem() {
        short kind = this.slotItems[selectedIndex].kind;
        try {
            Packet packet = new Packet((byte) 126);
            packet.writeVarInt(kind);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    /**
     * Draws page 2: the owner's amounts, the slot ring with prices and upgrade markers, and the
     * selected item's text.
     */
    public final void renderPanel(final Canvas2 g) {
        // The slot origin moves 12 pixels in when isRestrictedIos() is true and 16 otherwise,
        // while getFrames always uses 16.
        final int offsetX = this.config.x + (GameConfig2.isRestrictedIos() ? 12 : 16);
        final int offsetY = this.config.getBottomOffset() + 5;
        // Another player's page with the switch on shows only a centred message, matching
        // getFrames, which gives it no areas.
        if (!isSessionOwner() && this.toolbar.checked) {
            TextRenderer.drawWaveSimple(TextRenderer.smallFont, g, Strings.messageLabel, this.width / 2, this.height / 2 + 10, 2, -2560, 3, 0);
            return;
        }
        // Same info frame width as on page 1: the inner width minus the list width minus 102.
        int maxColumnWidth = this.getInnerWidth() - this.cells2[this.config.model.selectedIndex][0].width - 102;
        int offsetX2 = this.cells2[this.config.model.selectedIndex][0].x + this.cells2[this.config.model.selectedIndex][0].width + 4;
        if (isSessionOwner()) {
            if (GameConfig2.isRestrictedIos()) {
                // The seed is shown divided by 10 and digit-grouped, and startTime is the gold
                // value.
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.titleText + ":" + AppUtils.groupDigits(AppUtils.formatLongThousands(Creature.getActiveCreature().seed / 10L)), this.config.x + 12, this.config.getBottomOffset() + this.height - 83, 0, -2560, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.goldLabel + ": " + AppUtils.formatLongThousands(GameClient.current().startTime), this.config.x + 12, this.config.getBottomOffset() + this.height - 73, 0, -6488, 0);
            } else {
                drawFrameVariant(g, offsetX2, this.cells2[this.config.model.selectedIndex][0].y - 2, maxColumnWidth, 45, -11, 22, 23, 1);
                drawFrameVariant(g, offsetX2, this.cells2[this.config.model.selectedIndex][0].y + 44, maxColumnWidth, this.cells2[this.config.model.selectedIndex][0].height - 41, -11, 22, 23, 1);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.titleText, offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.selectedIndex][0].y + 5, 2, -2560, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, AppUtils.groupDigits(AppUtils.formatLongThousands(Creature.getActiveCreature().seed / 10L)), offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.selectedIndex][0].y + 15, 2, -2560, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.goldLabel, offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.selectedIndex][0].y + 25, 2, -6488, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, AppUtils.formatLongThousands(GameClient.current().startTime), offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.selectedIndex][0].y + 35, 2, -6488, 0);
            }
        }
        CacheKeys.drawSlot(g, 79, 0, 31, 51, this.getInnerWidth() - 54, 3);
        if (!GameConfig2.isRestrictedIos()) {
            CacheKeys.drawSlot(g, 79, 0, 31, this.getBottomY() + 4, this.getInnerWidth() - 54, 3);
            CacheKeys.drawSlot(g, 79, 90, 30, 51, 3, this.getBottomY() - 45);
            CacheKeys.drawSlot(g, 79, 90, this.getInnerWidth() - 25, 51, 3, this.getBottomY() - 45);
        }
        // Each slot draws a frame, highlighted for selectedIndex, plus the item's price. Slots
        // past the end of slotItems draw the empty icons instead.
        for (int i = 0; i < this.columnBounds.length; ++i) {
            g.setColor(-16742145);
            final Position bounds = this.columnBounds[i];
            Renderer.drawItemSimple(g, bounds.x + offsetX, bounds.y + offsetY, null, this.selectedIndex == i);
            if (i < this.slotItems.length) {
                this.slotItems[i].drawPrice(g, this.session, this.columnBounds[i].x + offsetX + 2, this.columnBounds[i].y + offsetY + 2);
            } else {
                // Icon 646 appears when isFlag37Unset() is false and icon 647 when it is true,
                // both beside icon 460.
                if (!GameConfig.getInstance().isFlag37Unset()) {
                    final Position bounds2 = this.columnBounds[i];
                    IconRenderer.drawIcon(g, 646, 0, bounds2.x + offsetX + 2, bounds2.y + offsetY + 2, 20);
                }
                final Position bounds3 = this.columnBounds[i];
                IconRenderer.drawIcon(g, 460, 0, bounds3.x + offsetX + 2, bounds3.y + offsetY + 2, 20);

                if (GameConfig.getInstance().isFlag37Unset()) {
                    IconRenderer.drawIcon(g, 647, 0, this.columnBounds[i].x + offsetX + 2, this.columnBounds[i].y + offsetY + 2, 20);
                }
            }
            ItemDef action = null;
            // Slots 5, 4 and 3 read buttonSlots 0, 1 and 2.
            if (i == 5) {
                action = GameClient.current().buttonSlots[0];
            } else if (i == 4) {
                action = GameClient.current().buttonSlots[1];
            } else if (i == 3) {
                action = GameClient.current().buttonSlots[2];
            }

            if (action != null && action.spriteOffset < action.definition().maxValue) {
                // Mark the slot when the next upgrade is reachable by level and affordable
                ItemDef next = GameClient.findEntry(action.kind, action.spriteOffset + 1);
                // Icon 713 marks such a slot for the owner when the next step's tier is at most
                // the active creature's level and its cost at most startTime. loadLevelInfo uses a
                // test like this one for buttonNext.
                if (isSessionOwner() && next != null
                        && next.tier <= Creature.getActiveCreature().getLevelFromExp()
                        && next.cost <= GameClient.current().startTime) {
                    IconRenderer.drawIcon(g, 713, 0, this.columnBounds[i].x + offsetX - 3, this.columnBounds[i].y + offsetY - 4, 0);
                }
            }
        }
        drawFrameVariant(g, this.cells2[this.config.model.selectedIndex][0].x - 2, this.cells2[this.config.model.selectedIndex][0].y - 2, this.cells2[this.config.model.selectedIndex][0].width + 5, this.cells2[this.config.model.selectedIndex][0].height + 5, -11, 22, 23, 1);
        g.setOffset(this.cells2[this.config.model.selectedIndex][0].x, this.cells2[this.config.model.selectedIndex][0].y - 34);
        // An index past slotItems shows emptyListText for an empty list and loadingListText
        // otherwise.
        if (this.selectedIndex >= this.slotItems.length) {
            TextRenderer.drawWaveSimple(TextRenderer.mediumFont, g, (this.slotItems.length == 0) ? Strings.emptyListText : Strings.loadingListText, this.cells2[this.config.model.selectedIndex][0].width / 2, 80, 2, -2560, 3, 0);
        } else {
            this.paintSprite(g, this.cells2[this.config.model.selectedIndex][0]);
            for (int i = 0; i < this.lines.length; ++i) {
                final int rowY = this.cells2[this.config.model.selectedIndex][0].rowHeight * i;
                if (this.cells2[this.config.model.selectedIndex][0].isOffsetVisible(rowY)) {
                    // Here kind 0 rows use mediumFont and the rest use smallFont.
                    TextRenderer.drawAndMeasure(this.lines[i].kind == 0 ? TextRenderer.mediumFont : TextRenderer.smallFont, g, this.lines[i].text, 5, rowY + 1 + this.cells2[this.config.model.selectedIndex][0].rowHeight / 2, 0, -1, -16777216);
                }
            }
            this.drawScene(g);
            this.cells2[this.config.model.selectedIndex][0].paintScrollbar(g, this, 3, true);
        }
    }

    /**
     * Creates the page widgets. It reads config.x and session, so buildLayout calls it after
     * setting both. The arrays are sized by the length of tabNames, and pages without entries stay
     * null.
     */
    public final void initLayout() {
        (this.gridRows = new SlotButton[Strings.tabNames.length][])[0] = new SlotButton[5];
        // Page-0 columns with cellSize 32: group 0 at x + 48 and group 1 at x + 220, five rows
        // each from y 69. Their 172-pixel gap is how far onUpdate slides a row.
        this.gridRows[0][0] = new SlotButton((byte) 1, this.config.x + 48, 69, this.cellSize, this.cellSize * 5, this.cellSize, 5, 1);
        this.gridRows[0][1] = new SlotButton((byte) 1, this.config.x + 220, 69, this.cellSize, this.cellSize * 5, this.cellSize, 5, 1);
        // Group 2 is one cell right of group 0 from row 2 (y 133), three rows tall. Group 3 is one
        // cell left of group 1 from row 3 (y 165), two rows tall. Group 4 is one cell right of
        // group 0 at the top.
        this.gridRows[0][2] = new SlotButton((byte) 1, this.config.x + 48 + this.cellSize, 69 + this.cellSize * 2, this.cellSize, this.cellSize * 3, this.cellSize, 3, 1);
        this.gridRows[0][3] = new SlotButton((byte) 1, this.config.x + 220 - this.cellSize, 69 + this.cellSize * 3, this.cellSize, this.cellSize * 2, this.cellSize, 2, 1);
        this.gridRows[0][4] = new SlotButton((byte) 1, this.config.x + 48 + this.cellSize, 69, this.cellSize, this.cellSize, this.cellSize, 1, 1);
        this.gridRows[1] = new SlotButton[1];
        // Page-1 slot group of six cells, drawn across by render, starting at y 198.
        this.gridRows[1][0] = new SlotButton(this.config.x + 54, 70 + this.cellSize * 4, this.cellSize * 6, this.cellSize, this.cellSize, 6);

        (this.cells2 = new ListWidget[Strings.tabNames.length][])[0] = new ListWidget[5];
        // The stat lists round their height down to whole 15-pixel rows. The message list uses
        // 20-pixel rows and takes its size from session.messageLines.
        this.cells2[0][1] = new ListWidget((byte) 1, this.config.x + 5, 63, this.getInnerWidth() - 12, (this.height - 70) / 15 * 15, 15, this.textRows[1].length);
        this.cells2[0][2] = new ListWidget((byte) 1, this.config.x + 5, 63, this.getInnerWidth() - 12, (this.height - 70) / 15 * 15, 15, this.textRows[2].length);
        this.cells2[0][3] = new ListWidget((byte) 1, this.config.x + 5, 63, this.getInnerWidth() - 12, (this.height - 70) / 20 * 20, 20, this.session.messageLines.length);
        this.cells2[1] = new ListWidget[1];
        // Lists 106 pixels tall that the text builders later replace. The page-2 list is 190
        // pixels wide for another player and 135 for the owner.
        this.cells2[1][0] = new ListWidget((byte) 1, this.config.x + 82, 40 + this.config.getBottomOffset(), 135, this.menuState * 7 + 1, this.menuState, 0);
        this.cells2[2] = new ListWidget[1];
        if (isSessionOwner()) {
            this.cells2[2][0] = new ListWidget((byte) 1, this.config.x + 82, 40 + this.config.getBottomOffset(), 135, this.menuState * 7 + 1, this.menuState, 0);
        } else {
            this.cells2[2][0] = new ListWidget((byte) 1, this.config.x + 82, 40 + this.config.getBottomOffset(), 190, this.menuState * 7 + 1, this.menuState, 0);
        }

    }

/**
 * Inventory-style panel: buildLayout wires every button into both the list panel and the single
 * tab manager, and drawContent draws whichever tab is selected. Both methods swallow all
 * exceptions, so a failure part-way leaves the fields that were not yet assigned as they were.
 */
    public final void buildLayout(BaseScreen screen, final Creature session, ItemDef[] items, int autoTab) {
        try {
            // Later steps read screenManager and session, so both are set first.
            this.screenManager = screen;
            this.session = session;
            // slotItems must exist before loadLevelInfo(0) runs further down.
            filterVisible(items);
            openWindow(299);
            ListModel model = new ListModel(1001);
            // the side list's pages: the same table that sizes gridRows and cells2 (initLayout)
            model.items = Strings.tabNames;
            model.title = Texts.panelTitle;
            config = new ListPanel(model, getBottomY() + 6, this);
            // dirty keeps the scroller's hit area off the panel; see getFrames.
            config.dirty = true;
            initLayout();
            toolbar = addTable(this.config.x + 62, getBottomY() - 12, 1234, Texts.switchLabel, this);
            toolbar.active = true;
            // the switch stands on the bag's page (Hành trang, which another player's panel refuses), by
            // its Thông tin box, not on the pages whose slots and rows it would cover
            addWidget(toolbar, getTabCount());

            buttons2 = new ButtonManager[1];
            // A single sub-tab manager with list id 2000, the type that applyAnimationFrame
            // handles as a sub-tab pick.
            buttons2[0] = new ButtonManager(new ListModel(2000, Texts.tabTitle), this);
            if (GameConfig2.isRestrictedIos())
                buttons2[0].compact = true;
            SlotButton button;
            int len = headerSlots.length;
            for (int i = 0; i < len; i++) {
                button = gridRows[0][0];
                // One button per row of the first column, 26 pixels to its left and 8 pixels below
                // each 32-pixel row top. Each button joins page 0's items and the sub-tab's
                // widgets.
                Button2 b = addOption(button.x - 26, button.y + 8 + i * 32, i + 1100, 287, "", this);
                headerSlots[i] = b;
                b.offsetY=-360;
                config.addItem(b, 0);
                buttons2[0].add(headerSlots[i], 0);
                // Active when viewing another player or when isTrialPeriod() is true.
                b.active = !isSessionOwner()||GameConfig2.isTrialPeriod();
            }
            len = columnButtons.length;
            for (int i = 0; i < len; i++) {
                button = gridRows[0][1];
                // Mirrors headerSlots 40 pixels to the right of the second column, with the same
                // ids.
                columnButtons[i] = addOption(button.x + 40, button.y + 8 + i * 32, i + 1100, 287, "", this);

                config.addItem(columnButtons[i], 0);
                buttons2[0].add(columnButtons[i], 0);
                columnButtons[i].active = !isSessionOwner()||GameConfig2.isTrialPeriod();
            }
            Vector<ButtonGroup> infoButtons = new Vector<ButtonGroup>();
            // The three page-2 buttons are 56 by 20 and stack 22 pixels apart at y 122, 144 and
            // 166.
            Button2 b = addOption(getInnerWidth() - 102, 144 - 22, 3001, 7, Texts.skillUpLabel, this);
            buttonNext = b;
            b.setSize(56, 20);
            infoButtons.addElement(b);

            b = addOption(getInnerWidth() - 102, 144, 3002, 7, Texts.secondOptionLabel, this);
            buttonRight = b;
            b.setSize(56, 20);
            infoButtons.addElement(b);

            b = addOption(getInnerWidth() - 102, 144 + 22, 3003, 7, Texts.thirdOptionLabel, this);
            buttonLeft = b;
            b.setSize(56, 20);
            infoButtons.addElement(b);

            if (GameConfig2.isTrialPeriod()) {
                buttonNext.setPosition(config.x + 12, height - 32);
                buttonRight.setPosition(buttonNext.x + buttonNext.width + 5, buttonNext.y);
                buttonLeft.setPosition(StringUtil.keyPosition(buttonNext.width, 5, 2, buttonNext.x+2), buttonNext.y);
            }

            ListModel m = new ListModel(1002, Texts.listTitle);
            // The picker shares buttonRight's spot at y 144, and updateSelection shows one and
            // hides the other.
            canvas = addPanel(getInnerWidth() - 102, 166 - 22, 56, 6, 1, this, m);
            canvas.active = true;
            infoButtons.addElement(canvas);


            ListPanel lp = this.config;
            int t = infoButtons.size();
            for (int i = 0; i < t; i++) {
                // Added to config's line-2 items, the page-2 group.
                lp.lineItems[2].addElement(infoButtons.elementAt(i));
            }

            // Runs once the page-2 buttons and the picker exist, because it sets their flags.
            loadLevelInfo(0);
            infoButtons = new Vector<ButtonGroup>();
            // The page-1 buttons are 44 by 18 at the same three heights, with ids 2101, 2102 and
            // 2103.
            b = addOption(getInnerWidth() - 93, 144 - 22, 2101, 7, Texts.firstOptionLabel, this);
            firstOption = b;
            b.setSize(44, 18);
            infoButtons.addElement(b);

            b = addOption(getInnerWidth() - 93, 144, 2102, 7, Texts.secondOptionLabel, this);
            cancelFlag = b;
            b.setSize(44, 18);
            infoButtons.addElement(b);

            b = addOption(getInnerWidth() - 93, 144 + 22, 2103, 7, Texts.thirdOptionLabel, this);
            footer2 = b;
            b.setSize(44, 18);
            infoButtons.addElement(b);

            // fourthOption's label comes from modeLabels indexed by session.animFrame, and its id
            // opens the 2106 menu.
            b = new Button2(getInnerWidth() - 81, getBottomY() - 35, 2106,
                    -17, Texts.modeLabels[session.animFrame], this);
            fourthOption = b;
            infoButtons.addElement(b);

            lp = this.config;
            t = infoButtons.size();
            for (int i = 0; i < t; i++) {
                lp.lineItems[1].addElement(infoButtons.elementAt(i));
            }
            // The centre, left and right buttons along the bottom send 1028, 1026 and 1027 and
            // belong to page 0.
            b = new Button2(this.width / 2 - 15, getBottomY() + 12, 1028, -17, Texts.centerLabel, this);
            centerButton = b;
            config.addItem(b, 0);
            buttons2[0].add(b, 0);
            // This assignment is immediately overwritten on the next line, so only
            // GameConfig2.isTrialPeriod() decides whether the button is enabled.
            b.active = !isSessionOwner();
            b.active = GameConfig2.isTrialPeriod();
            b = new Button2(15, getBottomY() + 12, 1026, -17, Texts.leftLabel, this);
            fadeBar = b;
            config.addItem(b, 0);
            buttons2[0].add(b, 0);
            b.active = GameConfig2.isTrialPeriod();

            b = new Button2(this.width - 45, getBottomY() + 12, 1027, -17, Texts.rightLabel, this);
            cancelButton2 = b;
            config.addItem(b, 0);
            buttons2[0].add(b, 0);
            b.active = GameConfig2.isTrialPeriod();
            // When isRestrictedIos() is true, page 2 gets six slots in one row, width / 6 apart.
            boolean fullLayout = GameConfig2.isRestrictedIos();
            int slotW,slotH;
            if (fullLayout) {
                columnCount = 6;
                slotW = this.width / 6;
                columnBounds = new Position[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    columnBounds[i] = Position.of(i * slotW, 0);
                }
            } else {
                // Layout: top row -> right side -> bottom row (right->left) -> left side (bottom->top)
                slotH = 32;
                // With columnCount 20, rows = 4 and extra = 0, so spacing is (width - 14) / 6. The
                // ring then holds 6 top slots, 4 right, 1 bottom-right corner, 4 bottom, 1
                // bottom-left corner and 4 left, 20 in all. A width of 314 gives a spacing of 50.
                int rows = (columnCount - 4) / 4;
                int extra = columnCount % 4; // some remainder columns to fill perimeter
                int spacing = (this.width - 14) / (rows + 2 + extra/2);
                // top edge
                columnBounds = new Position[columnCount];
                int idx = 0;
                columnBounds[idx++] = Position.of(0, 0);
                for (int c = 1; c <= extra/2+rows; c++) {
                    columnBounds[idx++] = Position.of(spacing * c, 0);
                }
                columnBounds[idx++] = Position.of(spacing * (extra/2+rows+1), 0);
                // right edge
                for (int r = 0; r < rows; r++) {
                    columnBounds[idx++] = Position.of(spacing * (extra/2+rows+1), slotH * (r + 1));
                }
                columnBounds[idx++] = Position.of(spacing * (extra/2+rows+1), slotH * (rows + 1));
                // bottom edge
                for (int c = rows+extra/2 - 1; c >= 0; c--) {
                    columnBounds[idx++] = Position.of(spacing * (c + 1), slotH * (rows + 1));
                }
                columnBounds[idx++] = Position.of(0, slotH * (rows + 1));
                // left edge
                for (int r = rows - 1; r >= 0; r--) {
                    columnBounds[idx++] = Position.of(0, slotH * (r + 1));
                }
            }

            // The page-1 ring uses 40-pixel rows and has no bottom-middle slots. With 14 slots,
            // cols2 = 2 and rows2 = 3, so the step is (width - 14) / 6. That gives 6 top slots, 3
            // right, 2 bottom corners and 3 left, 14 in all.
            leftSlots =new Position[columns];

            int cols2 = columns % 3;
            int rows2 = (columns - 4) / 3;
            int h1 = this.width - (cols2<=0?0:14);
            slotW = h1/(rows2+2+cols2/2);
            slotH=40;
            int idx2 = 0;
            leftSlots[idx2++] = Position.of(0, 0);
            for (int c = 1; c <= cols2/2+rows2; c++) {
                leftSlots[idx2++] = Position.of(slotW * c, 0);
            }
            leftSlots[idx2++] = Position.of(slotW * (cols2/2+rows2+1), 0);
            // right edge
            for (int r = 0; r < rows2; r++) {
                leftSlots[idx2++] = Position.of(slotW * (cols2/2+rows2+1), slotH * (r + 1));
            }
            leftSlots[idx2++] = Position.of(slotW * (cols2/2+rows2+1), slotH * (rows2 + 1));
            leftSlots[idx2++] = Position.of(0, slotH * (rows2 + 1));
            // left edge
            for (int r = rows2 - 1; r >= 0; r--) {
                leftSlots[idx2++] = Position.of(0, slotH * (r + 1));
            }

            // In a trial with a given tab, every other line is disabled and that page is opened.
            // An owner's panel reopens lastIndex, and another player's panel starts on page 0.
            if (GameConfig2.isTrialPeriod() && autoTab >= 0) {
                for (int i = 0; i < config.lineDisabled.length; i++) {
                    config.lineDisabled[i] = (i != autoTab);
                }
                onStateChanged(autoTab);
            } else if (isSessionOwner()) {
                onStateChanged(GameClient.current().lastIndex);
                if (GameClient.current().lastIndex == 1) {
                    try {
                        Packet pk = Packet.createTypeA((byte) 6);
                        pk.writeString(this.session.playerName);
                        pk.send();
                    } catch (Exception e) {
                    }
                }
                if (GameConfig2.isRestrictedIos())
                    config.lineDisabled[config.lineDisabled.length - 1] = true;
            } else {
                // Another player's panel starts on tab 0; its tab 3 (the bag) is refused by
                // onStateChanged (config's lines are the three pages, so it has no line 3).
                onStateChanged(0);
            }
        } catch (Exception e) {
            // layout errors are ignored
        }
    }

    /**
     * Draws page 0: headerText when present, then the sub-tab bar, then the slots and avatar, the
     * stat lists, or the message list for sub-tab 3.
     */
    public final void renderView(Canvas2 g) {
        try {
            int i;
            short h2 = buttons2[0].y;
            if (this.headerText != null) {
                Position p = this.cursorSprite;
                Renderer.drawItem(g, p.x, p.y, this.headerText, this.confirmPending, -1, "");
            }
            this.buttons2[0].draw(g);
            int h = this.buttons2[0].getSelected();
            if (h == 0) {
                Item v = null;
                if (this.headerText != null) {
                    Position p = this.cursorSprite;
                    Renderer.drawItem(g, p.x, p.y, this.headerText, this.confirmPending, -1, "");
                }
                SlotButton[] btns = this.gridRows[config.model.selectedIndex];
                // The rows of the first column show slots 2, 4, 6, 8 and 14. For classId 4, row 1
                // takes label 5 instead.
                for (int j = 0; j < btns[0 ].rowCount; j++) {
                    String item = Texts.slotLabels[j];
                    switch (j) {
                        case 0:
                            v = this.session.slots[2];
                            break;
                        case 1:
                            if (this.session.classId == 4) {
                                item = Texts.slotLabels[5];
                            }
                            v = this.session.slots[4];
                            break;
                        case 2:
                            v = this.session.slots[6];
                            break;
                        case 3:
                            v = this.session.slots[8];
                            break;
                        case 4:
                            v = this.session.slots[14];
                            break;
                    }
                    SlotButton dk = btns[0 ];
                    int x = dk.x;
                    // The sliding row moves right by highlightOffset while the matching row of the
                    // second column moves left, so at the full 172-pixel gap the two items have
                    // swapped places.
                    if (j == this.highlightIndex)
                        x += this.highlightOffset;
                    short y = dk.y;
                   Renderer.drawItem(g, x, y + j * dk.rowHeight, v,
                           j == dk.selectedIndex, -1, item);
                }
                // The single cell shows slot 13, and group 2 shows slots 12, 10 and 15 from top to
                // bottom, matching types 1014 and 1012.
                SlotButton dk = btns[0 + 4];
                Renderer.drawItem(g, dk.x, dk.y,
                        this.session.slots[13], dk.selectedIndex == 0, -1,
                        Texts.extraSlotLabel);
                dk = this.gridRows[config.model.selectedIndex][2];
                Renderer.drawItem(g, dk.x, dk.y,
                        this.session.slots[12], dk.selectedIndex == 0, -1,
                        Texts.accessoryLabel);
                int y = 0 + 1;
                dk = this.gridRows[config.model.selectedIndex][2];
                Renderer.drawItem(g, dk.x, dk.y + 1 * dk.rowHeight,
                        this.session.slots[10], y == dk.selectedIndex, -1,
                        Texts.secondarySlotLabels[0]);
                y = 0 + 2;
                dk = this.gridRows[config.model.selectedIndex][2];
                Renderer.drawItem(g, dk.x, dk.y + 2 * dk.rowHeight,
                        this.session.slots[15], y == dk.selectedIndex, -1,
                       Texts.lastSlotLabel);
                for (int k = 0; k < btns[1 ].rowCount; k++) {
                    String item = Texts.slotLabels[k];
                    switch (k) {
                        case 0:
                            v = this.session.bagSlots[2];
                            break;
                        case 1:
                            if (this.session.classId == 4) {
                                item = Texts.slotLabels[5];
                            }
                            v = this.session.bagSlots[4];
                            break;
                        case 2:
                            v = this.session.bagSlots[6];
                            break;
                        case 3:
                            v = this.session.bagSlots[8];
                            break;
                        case 4:
                            v = this.session.bagSlots[14];
                            break;
                    }
                    SlotButton row = btns[1 ];
                    int x = row.x;
                    if (k == this.highlightIndex)
                        x -= this.highlightOffset;
                    short rowY = row.y;
                    Renderer.drawItem(g, x, rowY + k * row.rowHeight, v,
                            k == row.selectedIndex, -1, item);
                }
                // Group 3 shows bagSlots 10 and 15.
                SlotButton dk1 = btns[3];
                Renderer.drawItem(g, dk1.x, dk1.y,
                        this.session.bagSlots[10], dk1.selectedIndex == 0, -1,
                        Texts.secondarySlotLabels[0]);
                y = 0 + 1;
                dk1 = this.gridRows[config.model.selectedIndex][3];
                Renderer.drawItem(g, dk1.x, dk1.y + 1 * dk1.rowHeight,
                        this.session.bagSlots[15], y == dk1.selectedIndex, -1,
                       Texts.lastSlotLabel);
                if (this.footer != null) {
                    SpawnerEntity ca = this.footer;
                    ca.drawChildren(g, ca.x, ca.y);
                }
                // The tint is set only while session.highlighted is true and is cleared after the
                // avatar in either case.
                if (this.session.highlighted)
                    g.setTint(-649022);
                // The avatar is centred at y 170, built from the slots' sprite sequence, with the
                // same frame cycle as page 1.
                this.session.drawSprites(g, this.width / 2, 170,
                        this.session.buildSequence(this.session.slots),
                        GameConfig2.getInstance().dataVersion / 4 % 6, this.session.armorValue,
                        true, false, session.compactHud, false);
                g.clearTint();
                Creature p = this.session;
                int centerX = this.width / 2;
                try {
                    // Name, entry and buffs stack: drawName returns a y, drawEntry gets that y
                    // minus calcOffsetY, and drawBuffs gets drawEntry's result.
                    int nameY = p.drawName(g, centerX, 115);
                    p.drawBuffs(g, centerX,
                            p.drawEntry(g, centerX,
                                    nameY
                                    - p.calcOffsetY(
                                    g, centerX, nameY)));
                } catch (Exception e) {
                }
            } else if (h == 1 || h == 2) {
                // Sub-tabs 1 and 2 both use paintGrid.
                this.paintGrid(g);
            } else if (h == 3) {
                paintSprite(g,
                        this.cells2[config.model.selectedIndex][this.buttons2[0].getSelected()]);
                for (i = 0; i < this.cells2[config.model.selectedIndex][this.buttons2[0]
                        .getSelected()].rowCount; ++i) {
                    if (!this.cells2[config.model.selectedIndex][this.buttons2[0]
                            .getSelected()].isRowVisible(i))
                        continue;
                    int y = this.cells2[config.model.selectedIndex][this.buttons2[0]
                            .getSelected()].rowHeight * i
                            + this.cells2[config.model.selectedIndex][this.buttons2[0]
                            .getSelected()].rowHeight / 2;
                   IconRenderer.drawIcon(g, 10, 0, 15, y, 3);
                    // Icon 11 marks the session's activeLine on top of the plain icon 10.
                    if (i == this.session.activeLine)
                       IconRenderer.drawIcon(g, 11, 0, 15, y, 3);
                    String how = this.session.messageLines[i].text;
                    // Rows after the first add a duration. A value of -1 shows permanentLabel; any
                    // other value is in seconds and is turned into milliseconds for
                    // formatDateSlash.
                    if (i > 0) {
                        how = String.valueOf(how) + "c#yellow" + " ("
                                + Texts.durationLabel
                                + (this.session.messageLines[i].value != -1
                                ? AppUtils.formatDateSlash(
                                this.session.messageLines[i].value * 1000L)
                                : Texts.permanentLabel) + ")";
                    }
                    // The list's highlighted row is drawn one pixel to the right and one pixel
                    // down.
                    if (this.cells2[config.model.selectedIndex][this.buttons2[0]
                            .getSelected()].highlightedIndex == i) {
                        Canvas2 c2 = g;
                        int n0 = 29;
                        int y2 = y + 1;
                        int n = 0;
                        int n2 = -1;
                        int n3 = 0;
                       TextRenderer.drawAndMeasure(TextRenderer.smallFont, c2, how, n0, y2,
                                n, n2, n3);
                    } else {
                        Canvas2 c2 = g;
                        int n0 = 28;
                        int y2 = y;
                        int n = 0;
                        int n2 = -1;
                        int n3 = 0;
                       TextRenderer.drawAndMeasure(TextRenderer.smallFont, c2, how, n0, y2,
                                n, n2, n3);
                    }
                }
                drawScene(g);
                this.cells2[config.model.selectedIndex][this.buttons2[0].getSelected()]
                        .draw(g, this);
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    /**
     * Reads a creature summary from packet and turns it into the text rows and list of sub-tab 1,
     * plus the two buttons beside its last rows.
     */
    public final void parseState(Packet packet) {
        long[] values = new long[10];
        try {
            // Reads, in order, four ints for the session fields, a byte for alphaLevel, then ten
            // values of mixed short, byte and int widths. A failed read leaves the rest at 0, and
            // the text is still built.
            this.session.frameTicks2 = packet.input.readInt2();
            this.session.nameId = packet.input.readInt2();
            this.session.maxHealth = packet.input.readInt2();
            this.session.health = packet.input.readInt2();
            this.session.alphaLevel = packet.input.readByte2();
            values[0] = packet.input.readShort2();
            values[1] = packet.input.readShort2();
            values[2] = packet.input.readByte2();
            values[3] = packet.input.readInt2();
            values[4] = packet.input.readShort2();
            values[5] = packet.input.readShort2();
            values[6] = packet.input.readInt2();
            values[7] = packet.input.readInt2();
            values[8] = packet.input.readShort2();
            values[9] = packet.input.readInt2();

        } catch (Exception e) {}

        // The lines are: a header with the name, the rank from getName(), exp as seed / 10, the
        // level name with alphaLevel, nameId over frameTicks2, and health over maxHealth.
        String text = StrUtil.appendLine(new StringBuilder("").append(LabelText.headerTexts[3]).append(" "), this.session.playerName, "\n");
        StringBuilder header = StrUtil.toBuilder(StrUtil.toBuilder(text).append(LabelText.rankLabel).append(": ").append(this.session.getName()).append("\n").toString()).append(LabelText.expLabel).append(AppUtils.formatLongThousands(this.session.seed / 10L));
        GameConfig2.getInstance();
        int level = this.session.getLevelFromExp();
        // Rank name index is level / 10, so levels 0-9 share one name, 10-19 the next; a level at
        // or above levelSuffixes.length * 10 would go out of bounds.
        text = TextUtil.appendLine(StrUtil.toBuilder(StrUtil.appendLine(header, Strings.levelSuffixes[level / 10], "\n")).append(LabelText.rankSuffix), this.session.alphaLevel, "\n");
        text = TextUtil.appendLine(StrUtil.toBuilder(text).append(LabelText.idLabel).append(this.session.nameId).append("/"), this.session.frameTicks2, "\n");
        text = TextUtil.appendLine(StrUtil.toBuilder(text).append(LabelText.healthLabel).append(this.session.health).append("/"), this.session.maxHealth, "\n");

        // Buff kinds 5, 4 and 3 pick their tier labels, and any other kind shows noneLabel.
        if (this.session.buffSlot != null) {
            text = StrUtil.appendLine(StrUtil.toBuilder(text).append(LabelText.effectLabel), (String) this.session.buffSlot.text, "\n");
            String name = LabelText.noneLabel;
            if (this.session.buffSlot.kind == 5) {
                name = LabelText.tierFiveLabel;
            } else if (this.session.buffSlot.kind == 4) {
                name = LabelText.tierFourLabel;
            } else if (this.session.buffSlot.kind == 3) {
                name = LabelText.tierThreeLabel;
            }
            text = StrUtil.toBuilder(text).append(LabelText.slotLabel).append(name).append("\n").toString();
        } else {
            text = StrUtil.appendLine(StrUtil.toBuilder(text), LabelText.noEffectLabel, "\n");
        }

        // Stats 0 and 1 are stored in tenths; the others end with "%" unless they are stat 2
        for (int index = 0; index < LabelText.statNames.length; index++) {
            String statLabel = "%";
            StringBuilder builder;
            // Values 0 and 1 print as whole numbers when divisible by ten and with one decimal
            // otherwise: 120 prints as 12 and 125 as 12.5. Both keep the "%" held in statLabel.
            if (index == 0 || index == 1) {
                if (values[index] % 10 == 0) {
                    builder = StrUtil.toBuilder(text);
                    builder.append(LabelText.statNames[index]);
                    builder.append(": ");
                    builder.append(values[index] / 10);
                } else {
                    builder = StrUtil.toBuilder(text);
                    builder.append(LabelText.statNames[index]);
                    builder.append(": ");
                    builder.append(values[index] / (float) 10);
                }
            } else if (index != 2) {
                // Indexes other than 0 to 2 replace statLabel with the grouped value, so they end
                // without a percent sign. Index 2 prints the grouped value and keeps the "%".
                builder = StrUtil.toBuilder(text);
                builder.append(LabelText.statNames[index]);
                builder.append(": ");
                statLabel = AppUtils.formatLongThousands(values[index]);
            } else {
                builder = StrUtil.toBuilder(text);
                builder.append(LabelText.statNames[index]);
                builder.append(": ");
                builder.append(AppUtils.formatLongThousands(values[index]));
            }
            text = builder.append(statLabel).toString();
            // A negative value 1 also gets negativeSuffix.
            if (index == 1 && values[index] < 0) {
                text = StrUtil.toBuilder(text).append(LabelText.negativeSuffix).toString();
            }
            if (index < (LabelText.statNames.length - 1)) {
                text = StringUtil.concatWith(text, "\n");
            }

        }
        String[] parts = text.split("\n");
        this.textRows[1] = parts;
        // Same 15-pixel row rounding as in initPanels.
        this.cells2[0][1] = new ListWidget((byte) 1, this.config.x + 5, 63, getInnerWidth() - 12, (height - 70) / 15 * 15, 15, this.textRows[1].length);
        int i = 0;
        // buttons3 holds the buttons of the last two rows (the stat page's ten are buttons4).
        while (true) {
            if (i >= this.buttons3.length) {
                return;
            }
            // buttons3[1] goes on the last row and buttons3[0] on the row before it. Both have id
            // 1031 + i and style -17, and their y values are row offsets inside the list.
            if (i == this.buttons3.length - 1) {
                this.buttons3[i] = new Button2(this.cells2[0][1].x + this.cells2[0][1].width - 35, (this.cells2[0][1].rowCount - 1) * this.cells2[0][1].rowHeight, i + 1031, -17, LabelText.buttonText, this);
                ListWidget mapCell7 = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][1].width - 35, (this.cells2[0][1].rowCount - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
                this.buttonRects[i] = mapCell7;
            } else if (i == this.buttons3.length - 2) {
                this.buttons3[i] = new Button2(this.cells2[0][1].x + this.cells2[0][1].width - 35, (this.cells2[0][1].rowCount - 2) * this.cells2[0][2].rowHeight, i + 1031, -17, LabelText.buttonText, this);
                ListWidget mapCell8 = new ListWidget((byte) 1, this.cells2[0][2].x + this.cells2[0][1].width - 35, (this.cells2[0][1].rowCount - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
                this.boxRects[i] = mapCell8;
            }
            i++;
        }
    }

    public final void sendSelection() {
        // setSelected is called with the value it already holds before the request goes out.
        this.buttons2[0].setSelected(this.buttons2[0].getSelected());
        // Sub-tab 1 requests with packet -73, and sub-tabs 2 and 3 with packet 63, each carrying
        // the player name. Sub-tab 0 sends nothing.
        switch (this.buttons2[0].getSelected()) {
            case 1: {
                try {
                    Packet packet = Packet.createTypeA((byte) -73);
                    packet.writeString(this.session.playerName);
                    packet.send();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: 
            case 3: {
                try {
                    Packet packet = new Packet((byte) 63);
                    packet.writeString(this.session.playerName);
                    packet.send();
                    return;
                } catch (Exception e) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            default: {
                return;
            }
        }
    }

	@Override
	public final void onUpdate() {
		super.onUpdate();

		// headerText exists only with a positive areaType, stage 0 and the slot sub-tab. It is
		// built once and dropped as soon as any condition fails, so it is rebuilt when all
		// conditions hold again.
		if (session.areaType > 0
				&& GameMode.stage == 0 && this.buttons2[0].getSelected() == 0) {
			if (headerText == null) {
				headerText = new Item(435, true);
				headerText.requirementList = "207,0,-1;208,0,-1";

				// areaType 15 adds a third requirement.
				if (session.areaType == 15) {
					headerText.requirementList += ";486,5,-1";
				}

				headerText.setStage(session.areaType);
				// The cursor sits one cell to the right of x + 48, and its row is two cells
				// plus 37 pixels down.
				cursorSprite = new SlotButton((byte) 1,
					config.x + 48 + this.cellSize, this.cellSize * 2 + 37,
					this.cellSize, this.cellSize, this.cellSize, 5, 1);
			}
		} else {
			headerText = null;
			cursorSprite = null;
		}

		if (isSessionOwner()) {
			// The page-2 line mark follows hasReadyItem for the owner and is always off for
			// another player.
			config.lineMarked[2] = GameClient.current().hasReadyItem();
		} else {
			config.lineMarked[2] = false;
		}

		if (highlightIndex >= 0) {
			int easedOffset = highlightOffset;
			// Each update adds 15 until the offset reaches the gap between the first two columns,
			// which is 172 with cellSize 32. The offset is 165 after 11 updates, and on the 12th
			// update 180 is capped to 172.
			int horizontalGap = this.gridRows[0][1].x - this.gridRows[0][0].x;
			if (easedOffset < horizontalGap) {
				if ((highlightOffset = easedOffset + 15) >= horizontalGap) {
					highlightOffset = horizontalGap;

					// Packet 35 with the row goes out once, on the update that reaches the gap.
					// Afterwards the offset equals the gap and this block does nothing more.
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

		// Only while the stage is a page: the scroller, every slot group and every list are
		// updated, then the button rules are applied.
		if (GameMode.stage < getTabCount()) {
			config.scroller.update();
			config.scrollBar.refresh();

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
						ListWidget button = this.cells2[row][i];
						if (button != null) {
							button.update();
						}
					}
				}
			}

			updateButtons();

			// fourthOption is active when there is no first slot or when the panel shows another
			// player.
			fourthOption.active = session.slots[0] == null || !isSessionOwner();
		}

		// Tutorial hint: position or show the pointer depending on the current tutorial step
		hint:
		{
			// Each exit names what happened: hint leaves the pointer alone, positioned means
			// moveTo has already placed it, panelShown means a popup was created, and chosen picks
			// a manager directly. The last three all end by setting hovering on that manager.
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
							// actionCount picks the tutorial branch. Values 0, 1, 5 and 8 are
							// handled, as is 13 with itemCount 1; anything else does nothing.
							if (actionCount != 0) {
								if (actionCount != 1) {
									if (actionCount != 5) {
										if (actionCount != 8) {
											if (actionCount != 13 || GameClient.current().itemCount != 1) {
												break hint;
											}
											// When selectedIndex is 205 in phase 0, a popup near
											// the right edge is used. Otherwise the pointer goes
											// to tile 205 when the stage equals the tab count and
											// no preview is open.
											if (GameClient.current().selectedIndex == 205 && GameClient.current().phase == 0) {
												shownFlags = WidgetFactory.createPopup(
													this.y, 5, GameConfig2.getInstance().soundManager,
													this.x + this.width - 5
												).soundManager;
												break chosen;
											}
											if (GameMode.stage >= getTabCount()) {
												if (GameMode.stage == getTabCount() && pendingPreview == null) {
													int[] coords = session.findTileCoords(205);
													if (coords != null) {
														GameConfig2.getInstance().soundManager.moveTo(
															x + coords[0] + 15, y + 25 + coords[1] + 15);
														break positioned;
													}
												}
												break hint;
											}
										} else {
											ValueHolder e = GameClient.current().getCurrentEntry();
											// When the active creature stands at the current
											// entry's level and maxCount position, the pointer
											// targets that entry's tile.
											if (GameClient.current().itemCount == 1 && e != null
													&& Creature.getActiveCreature().x == e.level
													&& Creature.getActiveCreature().y == e.maxCount) {
												if (GameMode.stage >= getTabCount()) {
													if (GameMode.stage == getTabCount() && pendingPreview == null) {
														int[] position = session.findTileCoords(e.getNumber());
														if (position != null) {
															GameConfig2.getInstance().soundManager.moveTo(
																x + position[0] + 15, y + 25 + position[1] + 15
															);
															break positioned;
														}
													}
													break hint;
												}
											} else {
												if (GameClient.current().itemCount != 7) {
													if (GameClient.current().itemCount == 8) {
														GameConfig2 itemApp;
														if (GameMode.stage < getTabCount()) {
															// itemCount 8 places no pointer on page 2. Otherwise
															// a popup at one of two spots is set hovering, and
															// when a preview is open hovering is turned off
															// again.
															if (config.model.selectedIndex == 2) {
																break hint;
															}
															itemApp = WidgetFactory.createPopup(this.y, 155,
																GameConfig2.getInstance().soundManager,
																this.x + 70);
														} else {
															itemApp = WidgetFactory.createPopup(
																this.y, 15, GameConfig2.getInstance().soundManager,
																this.x + 60);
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
															app = WidgetFactory.createPopup(this.y, 15,
																GameConfig2.getInstance().soundManager,
																this.x + 60);
															break panelShown;
														}

														GameConfig2 itemApp;
														// itemCount 9 on a page: for any page but 3 the
														// popup sits at y 190, x + 70. On page 3 it sits at
														// x + 280, at y 80 while buttonNext is disabled and
														// at y 190 otherwise.
														if (config.model.selectedIndex != 3) {
															itemApp = WidgetFactory.createPopup(this.y, 190,
																GameConfig2.getInstance().soundManager,
																this.x + 70);
														} else if (this.buttonNext.disabled) {
															itemApp = WidgetFactory.createPopup(
																this.y, 80, GameConfig2.getInstance().soundManager,
																this.x + 280);
														} else {
															itemApp = WidgetFactory.createPopup(this.y, 190,
																GameConfig2.getInstance().soundManager,
																this.x + 280);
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
														// Candidates are effects of card type 1 whose level
														// the creature has reached and whose rarity equals
														// barHeightScale.
														for (int i = Creature.getActiveCreature().effects.length - 1; i >= 0; --i) {
															Item vg = q.effects[i];
															if (vg != null && vg.getDefinition().cardType == 1
																	&& q.effects[i].getDefinition().level <= q.getLevelFromExp()
																	&& q.effects[i].getDefinition().rarity == q.barHeightScale) {
																all.add(q.effects[i]);
															}
														}

														int[] arr;
														found:
														{
															if (all.size() != 0) {
																// The first item in DEFAULT_SLOT order wins.
																Collections.sort(all, Item.DEFAULT_SLOT);
																Item item = (Item) all.get(0);
																for (int i = Creature.getActiveCreature().effects.length - 1; i >= 0; --i) {
																	Item vg = q.effects[i];
																	if (vg != null && vg == item) {
																		// Effects sit in a 9-wide grid of 32-pixel cells, so
																		// index 20 gives (2 * 32, 2 * 32) = (64, 64).
																		arr = new int[]{i % 9 * 32, i / 9 * 32};
																		break found;
																	}
																}
															}
															// Reached only when no matching item was found; arr
															// stays null and no pointer is placed.
															arr = null;
														}

														if (arr != null) {
															GameConfig2.getInstance().soundManager.moveTo(
																x + arr[0] + 20, y + 30 + arr[1] + 15);
															break positioned;
														}
													}
													break hint;
												}
											}
										}
										// Reached by steps 13 and 8 while the stage is still a
										// page: a popup 135 pixels in from the left and 10 pixels
										// down.
										app = WidgetFactory.createPopup(this.y, 10, GameConfig2.getInstance().soundManager,
											this.x + 135);
										break panelShown;
									}

									if (GameClient.current().itemCount != 3) {
										break hint;
									}
									if (GameMode.stage != 2) {
										app = WidgetFactory.createPopup(
											this.y, 14, GameConfig2.getInstance().soundManager,
											this.x + 175
										);
										break panelShown;
									}

									// The next step of slotItems[5] decides the target: slot 5
									// when its cost is within startTime, otherwise slot 4.
									ItemDef slot = slotItems[5];
									GameClient state = GameClient.current();
									short slotRow = slot.kind;
									int index = slot.spriteOffset + 1;

									ItemDef card = state.findEntry(slotRow, index);
									int j = 4;
									if (GameClient.current().startTime >= card.cost) {
										j = 5;
									}

									// Until that slot is selected, the popup targets a point 30
									// pixels left of the right edge for slot 5, or 80 pixels left
									// for slot 4.
									if (selectedIndex != j) {
										app = WidgetFactory.createPopup(
											this.y, 50, GameConfig2.getInstance().soundManager,
											this.x + this.width - (j == 5 ? 30 : 80)
										);
										break panelShown;
									}

									// Once the slot is selected, a disabled buttonNext completes
									// the step; otherwise the pointer moves to buttonNext below.
									if (this.buttonNext.disabled) {
										completeStep();
										break hint;
									}
								} else {
									if (GameClient.current().itemCount != 0) {
										if (GameClient.current().itemCount == 1) {
											if (GameMode.stage == 3) {
												if (pendingPreview == null) {
													// itemCount 1 points at tile 824 on stage 3 while no
													// preview is open. On any other stage, the popup at
													// x + 230 is shown.
													int[] position = session.findTileCoords(824);
													if (position != null) {
														GameConfig2.getInstance().soundManager.moveTo(
															this.x + position[0] + 20, this.y + 50 + position[1] + 15);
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
													// Tiles 771 to 790 are tried in order. The first
													// tile whose card type is not yet in effectList2 is
													// chosen and its type recorded.
													for (int i = 771; i <= 790; ++i) {
														int[] found = session.findTileCoords(i);
														if (found != null && !GameClient.current().effectList2.contains(session
																.findEffect(i).getDefinition().cardType)) {
															position = found;
															GameClient.current().effectList2.addElement(session
																.findEffect(i).getDefinition().cardType);
															break;
														}
													}

													if (position == null) {
														byte closest = 0;

														// Fallback: the troop building with the highest
														// stage whose type is not yet recorded. The >=
														// comparison lets a later building with an equal
														// stage win.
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

													// The pointer is placed only while fewer than four
													// types are recorded. With no tile found, or once
													// four are recorded, the step completes.
													if (position != null && GameClient.current().effectList2.size() < 4) {
														GameConfig2.getInstance().soundManager.moveTo(
															x + position[0] + 20, y + 50 + position[1] + 15);
														break positioned;
													}
													completeStep();
												}
												break hint;
											}
										}
										app = WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager,
											this.x + 230);
										break panelShown;
									}

									// itemCount 0 selects slot 4. On stage 2 it completes once
									// buttonNext is disabled; otherwise the pointer goes to
									// buttonNext.
									selectedIndex = 4;
									if (GameMode.stage != 2) {
										app = WidgetFactory.createPopup(this.y, 14, GameConfig2.getInstance().soundManager,
											this.x + 175);
										break panelShown;
									}

									if (this.buttonNext.disabled) {
										completeStep();
										break hint;
									}
								}
								// The pointer lands 25 pixels in from buttonNext's left edge and
								// 12 pixels down.
								GameConfig2.getInstance().soundManager.moveTo(
									this.x + this.buttonNext.x + 25,
									this.y + this.buttonNext.y + 12);
							} else {
								// For actionCount 0, itemCount 3 completes at once. itemCount 2
								// shows a popup while on a page, or points at tile 724 when the
								// stage equals the tab count.
								int itemCount = GameClient.current().itemCount;
								if (itemCount != 2) {
									if (itemCount != 3) {
										break hint;
									}
									completeStep();
									break hint;
								}

								if (GameMode.stage < getTabCount()) {
									app = WidgetFactory.createPopup(
										this.y, 10, GameConfig2.getInstance().soundManager,
										this.x + this.width - 45);
									break panelShown;
								}

								if (GameMode.stage != getTabCount() || pendingPreview != null) {
									break hint;
								}

								// As with the other tile lookups, coords is null-checked before
								// the offset below is computed.
								int[] coords = session.findTileCoords(724);
								if (coords == null || pendingPreview != null) {
									break hint;
								}

								GameConfig2.getInstance().soundManager.moveTo(
									this.x + coords[0] + 25, this.y + 25 + coords[1] + 45
								);
							}
						}
						// The pointer was moved by moveTo, so the hovering flag is set on
						// GameConfig2's own manager.
						app = GameConfig2.getInstance();
					}
					shownFlags = app.soundManager;
				}
				shownFlags.hovering = true;
			}
		}

		isSessionOwner();
		// footer advances every update and is dropped once expired, which also stops renderView
		// from drawing it.
		if (footer != null) {
			footer.updateSpawns();
			if (footer.isExpired()) {
				footer = null;
			}
		}
	}

	/**
	 * Sends packet 14 with the selected page-2 item's kind. Id 3001 (buttonNext) calls it, and a
	 * bad index is absorbed by the catch.
	 */
	public final void sendSelectedCard() {
		try {
			Packet pk = new Packet((byte) 14);
			pk.writeVarInt(slotItems[selectedIndex].kind);
			pk.send();
		} catch (Exception e) {
			Random random = AppUtils.random;
		}
	}

	/**
	 * Same as dispatchAction, reached through id 3003.
	 */
	public final void dispatchAction2() {
		try {
			Action3 action = new Action3(screenManager, session, slotItems[selectedIndex]);
			screenManager.push(action);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same as startPreview, reached through id 2102 (cancelFlag).
	 */
	public final void beginPreview() {
		try {
			ItemDef action = nextCard.clone();
			Creature player = session;
			Preview preview = new Preview(this, player, action);
			addChild(preview);
			pendingPreview = preview;
		} catch (Exception ignored) {
		}
	}

	/**
	 * Sends packet 62 with currentLevel, the chosen course slot. Id 2101 (firstOption) calls it,
	 * and updateButtons hides that button when no valid slot is chosen.
	 */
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
			// The base content is drawn first; page content is added only while the stage is below
			// the tab count.
			super.drawContent(g);
			if (GameMode.stage < getTabCount()) {
				config.paintLines(g);
				// The origin is reset to the panel's x and y so each page draws in panel
				// coordinates.
				config.resetOrigin(g, x, y);
				// Page 0 uses renderView, page 1 render and page 2 renderPanel; any other value
				// adds nothing.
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

	/**
	 * Uses the defaults tab set and forwards dialogType as autoTab. When isTrialPeriod() is true
	 * and autoTab is 0 or more, buildLayout opens only that page. initLayout still sizes its
	 * arrays by tabNames.
	 */
	public GameMessageHandler(BaseScreen screenStack, Creature session, ItemDef[] items, int dialogType) {
		super(screenStack, Strings.defaults);
		buildLayout(screenStack, session, items, dialogType);
	}
}
