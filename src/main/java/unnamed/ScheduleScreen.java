/*
 * Runs a four-view schedule and item screen, and GameClient.state picks which view it shows. View
 * 0 has a weekday header bar and the timed entries for the chosen day, taken from the static
 * schedules vector. View 1 shows description text read from the opening packet. View 2 lists the
 * textTable rows with optional sub-option icons. View 3 lists the itemCodes menu with a detail
 * page and an action button. getFrames builds the hit messages for the current view, and
 * applyAnimationFrame reacts to them by message type, changing the flags and selections that
 * drawContent and onUpdate then read. The constructor must run before any of them, because it
 * builds every panel they index.
 */
package unnamed;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public final class ScheduleScreen extends BaseScreen5 {

    /**
     * Shared by all instances and filled once by the static block. entriesForDay keeps this sorted
     * order when it filters by day.
     */
    public static final Vector schedules = new Vector();
    /**
     * Row 0 holds the titles of the view 2 list and row 1 their "\n"-separated detail texts, both
     * indexed by the same row. It must be set before construction, because the constructor and
     * initSubGrids read textTable[0].length.
     */
    public static String[][] textTable;
    /**
     * Indexed by view number: panels[0] is the weekday strip, panels[1] the description list, and
     * panels[2] holds the row list, the option text and the option header.
     */
    public ListWidget[][] panels;
    public Vector menuEntries;
    /**
     * Wrapped lines of the packet text; the view 1 panel gets one row per line.
     */
    public final Vector descriptionLines = new Vector();
    /**
     * A sixth of the window width less a 20-pixel margin; the weekday strip is seven of these
     * wide.
     */
    public int slotWidth;
    /**
     * View 3 panels: [0] the menu list, [1] the one-row detail header, [2] the detail text, which
     * stays null until a menu row is chosen.
     */
    public ListWidget[] sidePanels;
    /**
     * Per textTable row, the 28x28 hit areas of its sub-option icons, parallel to subOptions; null
     * unless initSubGrids filled it.
     */
    public ListWidget[][] subButtons;
    public ButtonManager headerBar;
    /**
     * Weekday shown in view 0, starting at today's index and changed by header clicks (type 1001).
     */
    public int currentDay;
    /**
     * Parallel to menuEntries and detailTexts: entry i of each belongs to itemCodes[i]. Code 61 is
     * handled separately throughout: it gets the none label, its own icons and a content-flag
     * check.
     */
    public final int[] itemCodes = new int[]{49, 61, 28, 92, 22, 21, 102, 59, 98, 32};
    public Button2 actionButton;
    public ListWidget entryList;
    /**
     * True while view 3 shows the detail page of selectedSubIndex instead of the menu list.
     */
    public boolean showingDetails;
    /**
     * True while view 2 shows the text of selectedIndex instead of the row list.
     */
    public boolean showingOption;
    /**
     * One string group per itemCodes entry, wrapped into detailLines when that menu row is picked.
     */
    public String[][] detailTexts;
    /**
     * Items for each textTable row, or null where the row has none; built only by initSubGrids.
     */
    public Item[][] subOptions;
    public Item selectedItem;
    public final Vector optionLines = new Vector();
    public final Vector detailLines = new Vector();
    /**
     * Index into itemCodes of the menu row chosen in view 3; the action button reads it.
     */
    public int selectedSubIndex;
    /**
     * Index into textTable rows of the entry opened in view 2.
     */
    public int selectedIndex;
    /**
     * First stats section of the chosen item, whose source is read as a LevelSettings array when
     * the view 3 detail page is drawn.
     */
    public BinaryReader slotHolder;

    // Builds the weekly schedule: two entries on days 0-5, one on day 6
    static {
        // Days 0 to 5 each get two entries, alternating label pairs 3/6 and 4/5 by parity, and day
        // 6 gets one, so the vector holds 13 entries.
        for (int day = 0; day < 7; day++) {
            if (day < 6) {
                if (day % 2 == 0) {
                    schedules.add(new TimeWindow(day, UiStrings.entryLabels[3], 75600, 76200));
                    schedules.add(new TimeWindow(day, UiStrings.entryLabels[6], 68400, 69000));
                } else {
                    schedules.add(new TimeWindow(day, UiStrings.entryLabels[4], 75600, 76200));
                    schedules.add(new TimeWindow(day, UiStrings.entryLabels[5], 70500, 71999));
                }
            }
            if (day == 6) {
                schedules.add(new TimeWindow(day, UiStrings.entryLabels[7], 75600, 76200));
            }
        }
        // Sorting once here means every later filtered list comes out in the comparator's order.
        Collections.sort(schedules, TimeWindow.DEFAULT);
    }

    /**
     * Builds every panel up front so that view switches only swap flags. The packet supplies the
     * view 1 description text.
     */
    public ScheduleScreen(GameClient client, Packet packet) {
        super(client);
        try {
            this.openWindow(348);
            ListModel model = new ListModel(5000);
            model.title = UiStrings.scheduleTitle;
            model.items = UiStrings.scheduleTabs;
            this.layoutOptions(model, 80, 4);
            // Both the header selection and the first day listed in view 0 start from today.
            this.currentDay = AppUtils.dayOfWeekIndex();
            this.headerBar = new ButtonManager(new ListModel(1001, UiStrings.headerText), this);
            // Example: a width of 620 gives (620 - 20) / 6 = 100 pixels per slot, so the
            // seven-slot strip is 700 wide.
            this.slotWidth = (this.width - 20) / 6;
            this.panels = new ListWidget[3][];
            this.panels[0] = new ListWidget[1];
            this.panels[0][0] = new ListWidget((byte) 0, 6, 31, this.slotWidth * 7, 18, this.slotWidth, 7);
            for (int day = 0; day < 7; ++day) {
                Vector dayEntries = entriesForDay(day);
                for (int index = 0; index < dayEntries.size(); ++index) {
                    TextRenderer font = TextRenderer.titleFont;
                    String label = ((TimeWindow) dayEntries.get(index)).label;
                    TextRenderer.wrapLines(this.slotWidth - 12, label, font);
                }
            }
            // The schedules were already sorted in the static block; this sorts them again before
            // the list is built.
            Collections.sort(schedules, TimeWindow.DEFAULT);
            this.rebuildList();

            try {
                // Lines are split on the two-character "\n" sequence and each piece is wrapped to
                // the inner width less 46. If reading fails, the lines added so far are kept.
                String[] lines = AppUtils.splitString(packet.input.readPackedString(), "\\n");
                this.descriptionLines.clear();

                for (int index = 0; index < lines.length; ++index) {
                    TextRenderer font = TextRenderer.smallFont;
                    String line = lines[index];
                    this.descriptionLines.addAll(TextRenderer.wrapToVector(this.getInnerWidth() - 46, line, font));
                }
            } catch (final Exception e) {
            }
            // The row count must equal descriptionLines.size(), because drawContent fetches one
            // line per row.
            this.panels[1] = new ListWidget[1];
            this.panels[1][0] = new ListWidget((byte) 1, 13, 40, this.getInnerWidth() - 18, 182, 14, this.descriptionLines.size());

            // Row list with one row per textTable title; clicks on it come back as type 9980.
            this.panels[2] = new ListWidget[3];
            this.panels[2][0] =
                    new ListWidget((byte) 1, 13, 40,
                            this.getInnerWidth() - 18,
                            189, 27, textTable[0].length);

            // Starts with zero rows; selectSubOption and type 9980 replace it, sized to the
            // wrapped option text.
            this.panels[2][1] =
                    new ListWidget((byte) 1, 13, 74,
                    this.getInnerWidth() - 18, 120, 15, 0);

            // One-row header of the option view; a click on it (type 9981) returns to the row
            // list.
            this.panels[2][2] = new ListWidget((byte) 1, 13, 40, this.getInnerWidth() - 18, 27, 27, 1);
            // Must run after panels[2] exists and before anything reads subOptions or subButtons.
            this.initSubGrids();
            // Pauses the client when no entry for today is active at construction time.
            GameClient.current().paused = findCurrentEntry() == null;

            // Sends type 1011. onUpdate enables it only on the detail page of one of the first
            // nine menu rows.
            this.actionButton = this.addOption(this.width - 72, height - 30, 1011, -8, UiStrings.closeButtonText, this);
            this.addWidget(this.actionButton, 3);
            this.menuEntries = new Vector();

            // Builds one menu label per item code in the same order: the none label for 61,
            // otherwise the terrain title, with its subtitle in parentheses when one is set.
            for (int index = 0; index < this.itemCodes.length; index++) {
                if (itemCodes[index] == 61) {
                    this.menuEntries.addElement(new MenuItem2(itemCodes[index], String.format("%s",
                            UiStrings.noneLabel)));
                } else {

                    // Each code is used directly as an index into terrainDefs.
                    String suffix = GameConfig2.getInstance().terrainDefs[itemCodes[index]].subtitle;
                    if (suffix != null && !suffix.isEmpty()) {
                        this.menuEntries.addElement(new MenuItem2(itemCodes[index],
                                String.format("%s (%s)", GameConfig2.getInstance().terrainDefs[itemCodes[index]].title, suffix)));
                    } else {
                        this.menuEntries.addElement(new MenuItem2(itemCodes[index],
                                String.format("%s", GameConfig2.getInstance().terrainDefs[itemCodes[index]].title)));
                    }

                }

            }

            // Filled in itemCodes order, so group i describes itemCodes[i].
            final String[][] texts = new String[this.itemCodes.length][];
            this.detailTexts = texts;
            texts[0] = UiStrings.detailsGroup0;
            texts[1] = UiStrings.detailsGroup1;
            texts[2] = UiStrings.detailsGroup2;
            texts[3] = UiStrings.detailsGroup3;
            texts[4] = UiStrings.detailsGroup4;
            texts[5] = UiStrings.detailsGroup5;
            texts[6] = UiStrings.detailsGroup6;
            texts[7] = UiStrings.detailsGroup7;
            texts[8] = UiStrings.detailsGroup8;
            texts[9] = UiStrings.detailsGroup9;
            // Slot 2 is left null here and is set by type 9982.
            this.sidePanels = new ListWidget[3];
            this.sidePanels[0] = new ListWidget((byte) 1, 13, 40, this.getInnerWidth() - 18, 189, 27, this.menuEntries.size());
            this.sidePanels[1] = new ListWidget((byte) 1, 13, 40, this.getInnerWidth() - 18, 27, 27, 1);
            // Opens on view 0. The subclass override also only delegates to super.
            super.onStateChanged(0);
            this.headerBar.setSelected(this.currentDay);
        } catch (final Exception e) {
            Random random = AppUtils.random;
        }

    }

    /**
     * Scans today's entries in sorted order and returns the first whose isActive() is true, or
     * null if none is.
     */
    public static TimeWindow findCurrentEntry() {
        Vector entries = entriesForDay(AppUtils.dayOfWeekIndex());
        for (int index = 0; index < entries.size(); ++index) {
            TimeWindow entry;
            if ((entry = (TimeWindow) entries.get(index)).isActive()) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Linear filter over schedules by matching id to day, so sorted order is kept. Example: day 1
     * gives its two entries with labels 4 and 5; a day with no entries gives an empty vector,
     * never null.
     */
    public static Vector entriesForDay(final int day) {
        final Vector result = new Vector();

        for (int index = 0; index < schedules.size(); ++index) {
            if (((TimeWindow) schedules.get(index)).id == day) {
                result.add(schedules.get(index));
            }
        }

        return result;
    }

    /**
     * Adds this view's hit messages to the base list. Their types are the ones applyAnimationFrame
     * switches on: 1001 from the header, 9980 to 9984, 3000 for sub-option icons, and 1030 for
     * plain text lists.
     */
    @Override
    public final Vector getFrames() {
        Vector widgets = super.getFrames();
        Message2 message;
        ListWidget[] buttons;
        // View 0 falls to the else branch, which adds only the header bar's hit area.
        if (GameClient.state != 0) {
            if (GameClient.state == 1) {
                buttons = this.panels[GameClient.state];
                for (int index = 0; index < buttons.length; ++index) {
                    widgets.addElement(buttons[index].createMessage(1030, this));
                }
                return widgets;
            }
            // In the option view the header (9981) is added before the text panel; in the list
            // view only the row list is added, with type 9980.
            if (GameClient.state == 2) {
                ListWidget panel;
                int messageType = 1030;
                // messageType stays 1030 only for the option text panel.
                if (!this.showingOption) {
                    panel = this.panels[GameClient.state][0];
                    messageType = 9980;
                } else {
                    widgets.addElement(this.panels[GameClient.state][2].createMessage(9981, this));
                    panel = this.panels[GameClient.state][1];
                }
                widgets.addElement(panel.createMessage(messageType, this));

                // Sub-option icons are clickable only in the option view and only when the row has
                // items; each message carries its Item as data for type 3000.
                if (this.subButtons != null && this.subButtons[this.selectedIndex] != null && this.showingOption) {
                    for (int index = 0; index < this.subButtons[this.selectedIndex].length; ++index) {
                        ListWidget button = this.subButtons[this.selectedIndex][index];
                        if (button != null) {
                            widgets.addElement(button.createMessage(3000, this.subOptions[this.selectedIndex][index], this));
                        }
                    }
                }
                return widgets;
            }
            // Any view number outside 0 to 3 gets only the base frames.
            if (GameClient.state != 3) {
                return widgets;
            }

            // View 3: the menu list on its own, or the detail header plus the detail text when
            // sidePanels[2] exists.
            buttons = this.sidePanels;
            if (!this.showingDetails) {
                message = buttons[0].createMessage(9982, this);
            } else {
                widgets.addElement(buttons[1].createMessage(9983, this));
                if (buttons[2] == null) {
                    return widgets;
                }

                message = buttons[2].createMessage(9984, this);
            }
        } else {
            // View 0 path; the shared addElement below appends it.
            message = this.headerBar.getHitArea();
        }

        widgets.addElement(message);
        return widgets;
    }

    /**
     * Fills subOptions and subButtons with hand-set icon codes for some textTable rows, each
     * paired with a flag that is passed to Item. Rows with no codes stay null, and drawContent and
     * getFrames skip them.
     */
    public final void initSubGrids() {
        int[][] codes;
        boolean[][] flags;
        int i, j;
        // In the trial period nothing is built and both arrays stay null, which every reader
        // checks before use.
        if (!GameConfig2.isTrialPeriod()) {
            // Rows up to 21 are assigned, so textTable[0] needs at least 22 entries.
            int count = textTable[0].length;
            codes = new int[count][];
            flags = new boolean[count][];
            // Each flags row must be at least as long as its codes row, because the loop below
            // indexes both by j.
            codes[4] = new int[]{566, 160, 191, 4, 404, 818};
            flags[4] = new boolean[]{false, true, false, false, false, false};
            codes[5] = new int[]{163, 697, 813, 164};
            flags[5] = new boolean[]{true, true, false, false};
            codes[6] = new int[]{562, 838, 163, 697, 814, 164};
            flags[6] = new boolean[]{false, true, true, true, false, false};
            codes[7] = new int[]{191, 4, 817, 816, 164};
            flags[7] = new boolean[]{false, false, false, false, false};
            codes[8] = new int[]{5, 163, 697, 815, 164, 853};
            flags[8] = new boolean[]{false, true, true, false, false, false};
            codes[9] = new int[]{5, 163, 697, 815, 164, 853};
            flags[9] = new boolean[]{false, true, true, false, false, false};

            codes[10] = new int[]{4, 711};
            flags[10] = new boolean[]{true, true};

            codes[12] = new int[]{891, 189, 931, 191};
            flags[12] = new boolean[]{true, true, true, false};

            codes[14] = new int[]{354, 4, 838, 910};
            flags[14] = new boolean[]{false, false, true, true};

            codes[15] = new int[]{734, 745, 756, 767};
            flags[15] = new boolean[]{true, true, true, true};

            codes[17] = new int[]{829, 163, 160, 177};
            flags[17] = new boolean[]{true, true, true, true};

            codes[18] = new int[]{5, 163, 697, 815, 164, 853};
            flags[18] = new boolean[]{false, true, true, false, false, true};

            codes[19] = new int[]{353, 564, 4, 406, 938, 771};
            flags[19] = new boolean[]{false, false, false, false, true, false};

            codes[20] = new int[]{1058, 1063, 1068, 1073, 6};
            flags[20] = new boolean[]{false, true, false, true, true};

            codes[21] = new int[]{909, 177, 922};
            flags[21] = new boolean[]{true, true, false};

            // Sized to the full row count so they can be indexed by any textTable row.
            this.subOptions = new Item[count][];
            this.subButtons = new ListWidget[count][];

            // Only rows that have codes get items and buttons. Their lengths match, so getFrames
            // can pair subButtons[i][j] with subOptions[i][j].
            for (i = 0; i < count; ++i) {

                if (codes[i] != null) {
                    this.subOptions[i] = new Item[codes[i].length];
                    this.subButtons[i] = new ListWidget[codes[i].length];

                    for (j = 0; j < codes[i].length; ++j) {
                        this.subOptions[i][j] = new Item(codes[i][j], flags[i][j]);
                        // Buttons sit 35 pixels apart starting at x 75, 39 pixels above the
                        // bottom: j = 2 gives x 145. drawContent places each item at the same
                        // spot.
                        this.subButtons[i][j] = new ListWidget((byte) 1, j * 35 + 75, height - 39,
                                28, 28, 1, 1);
                    }
                }
            }
        }
    }

    @Override
    public final void onStateChanged(final int mode) {
        super.onStateChanged(mode);
    }

    /**
     * Opens a textTable row directly in view 2's option view. It switches the base state to 2
     * first, then does the same work as a type 9980 click.
     */
    public final void selectSubOption(final int index) {

        // Called on super, skipping this class's override, which only delegates anyway.
        super.onStateChanged(2);
        this.selectedIndex = index;
        String[] lines = AppUtils.splitString(textTable[1][this.selectedIndex], "\\n");
        this.optionLines.clear();

        for (int line = 0; line < lines.length; ++line) {
            TextRenderer font = TextRenderer.smallFont;
            String text = lines[line];
            this.optionLines.addAll(TextRenderer.wrapToVector(this.getInnerWidth() - 35, text, font));
        }

        // Rows with sub-options get a 120-high text panel so the icon strip near the bottom stays
        // clear; other rows get 150.
        if (this.subOptions != null && this.subOptions[this.selectedIndex] != null) {
            this.panels[2][1] = new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 120, 15, this.optionLines.size());

        } else {
            this.panels[2][1] = new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 150, 15, this.optionLines.size());
        }

        this.showingOption = true;
    }

    @Override
    public final void onEvent(final int action, final Object data, final Event2 event) {
        switch (action) {
            case 2001:
                throw null;
            case 2002:
                throw null;
            case 2003:
                throw null;
            case 2004:
                throw null;
            case 2005:
                throw null;
            default:
                return;
        }
    }

    /**
     * Runs the base handling first, then dispatches on message type. The day's entries are fetched
     * up front for the branches that index them by entryList selection.
     */
    @Override
    public final void applyAnimationFrame(Message2 message, final int x, final int y) {

        super.applyAnimationFrame(message, x, y);

        // Uses the day shown in the header, not today, so the row index matches the list on
        // screen.
        Vector entries = entriesForDay(this.currentDay);

        int type = message.type;

        ListWidget widget = message.source;
        // A header click: a negative selectedIndex means no day was hit, and the day stays as it
        // was.
        if (type == 1001) {
            int row = widget.selectedIndex;
            if (row >= 0) {
                this.headerBar.setSelected(row);
                this.currentDay = widget.selectedIndex;
                this.rebuildList();
            }
        } else if (type == 2001) {
            TimeWindow entry = (TimeWindow) entries.get(this.entryList.selectedIndex);
            if (entry.lastIndex >= 0) {
                GameClient.current().activeTarget = new KeyEventData(entry.limit, -1, -1, entry.lastIndex, 0, 0);
            } else {
                int targetId = entry.limit;
                if (targetId >= 0) {
                    if (targetId == 4) {
                        throw null;
                    }
                    GameClient.selectTarget(targetId);
                }
            }
            // The screen closes after this action, whichever branch ran.
            this.beginClose();
        } else if (type == 3000) {
            this.selectedItem = (Item) message.data;
            this.activeMenu = Renderer.createItemPanel(this, message, this.selectedItem);
            SoundManager.getInstance().playClick();
        } else if (type == 1010) {
            int row = this.entryList.selectedIndex;
            if (row >= 0 && row < entries.size()) {
                // A scale of zero or less gives the 180-wide no-upgrade notice instead of any
                // entry popup.
                if (Creature.getActiveCreature().barHeightScale > 0) {
                    TimeWindow entry = (TimeWindow) entries.get(this.entryList.selectedIndex);
                    // lastIndex 54 shows the upgrade text; 57 shows the five-action menu; any
                    // other value shows the generic text.
                    if (entry.lastIndex == 54) {
                        this.activeMenu = Renderer.createListBox(x, y, 150, UiStrings.upgradeText, this);
                    } else if (entry.lastIndex == 57) {
                        Vector options = new Vector();
                        options.addElement(new MenuItem2(2001, UiStrings.actionLabels[0]));
                        options.addElement(new MenuItem2(2002, UiStrings.actionLabels[1]));
                        options.addElement(new MenuItem2(2003, UiStrings.actionLabels[2]));
                        options.addElement(new MenuItem2(2004, UiStrings.actionLabels[3]));
                        options.addElement(new MenuItem2(2005, UiStrings.actionLabels[4]));
                        // The five options are copied into parallel label and id arrays; the
                        // ListModel uses type 3000, and the ids 2001 to 2005 are the action codes
                        // onEvent switches on.
                        if (options.size() > 0) {
                            final String[] labels = new String[options.size()];
                            final short[] ids = new short[options.size()];

                            for (int index = 0; index < options.size(); ++index) {
                                MenuItem2 option = (MenuItem2) options.elementAt(index);
                                labels[index] = option.text;
                                ids[index] = (short) option.id;
                            }

                            this.activeMenu = Renderer.createOptionList(x, y, this, new ListModel(3000, ids, labels));
                        }
                    } else {
                        this.activeMenu = Renderer.createListBox(x, y, 150, UiStrings.otherEntryText, this);
                    }
                } else {
                    this.activeMenu = Renderer.createListBox(x, y, 180, UiStrings.noUpgradeText, this);
                }
            }

        } else if (type == 1011) {
            // The action button: itemCode is the code of the menu row shown on the detail page,
            // and onUpdate keeps the button disabled unless that page is open.
            int itemCode = this.itemCodes[this.selectedSubIndex];
            if (itemCode == 61) {
                // Code 61 is allowed only when the owner's content flags equal 1; otherwise an
                // error is shown and the screen stays open.
                if (GameClient.getContentFlags(GameClient.current().ownerId) != 1) {
                    GameConfig2.getInstance().screen.showMessage(-2560, UiStrings.errorNotice);
                    return;
                }
            }

            // After selectTarget, the branches below read the group of the client's activeTarget.
            GameClient.selectTarget(itemCode);
            // Groups 98 and 32 follow the same pattern with owner ids 54 and 53. If the owner
            // differs and flagB is set, an error is shown and the method returns; if flagB is
            // clear, the group is changed to 40.
            if (GameClient.current().activeTarget.group == 98) {
                if (GameClient.current().ownerId != 54) {
                    if (GameClient.current().flagB) {
                        GameConfig2.getInstance().screen.showMessage(-2560, UiStrings.tokenError);
                        return;
                    }

                    // Both the group field and the selected target change to 40.
                    GameClient.current().activeTarget.group = 40;
                    GameClient.selectTarget(40);

                }
                // Request 86 is sent unless the owner is already 86, 87 or the group's own id.
                if (GameClient.current().ownerId != 86 && GameClient.current().ownerId != 87 && GameClient.current().ownerId != 54) {
                    GameClient.current().nextItem = GameClient.current().activeTarget;
                    GameClient.sendRequest(86);
                }
            } else if (GameClient.current().activeTarget.group == 32) {
                // Same steps as group 98, using owner 53 and the slot error text.
                if (GameClient.current().ownerId != 53) {
                    if (GameClient.current().flagB) {
                        GameConfig2.getInstance().screen.showMessage(-2560, UiStrings.slotError);
                        return;
                    }

                    GameClient.current().activeTarget.group = 40;
                    GameClient.selectTarget(40);

                }
                if (GameClient.current().ownerId != 86 && GameClient.current().ownerId != 87 && GameClient.current().ownerId != 53) {
                    GameClient.current().nextItem = GameClient.current().activeTarget;
                    GameClient.sendRequest(86);
                }
            } else if (GameClient.current().activeTarget.group != 59) {
                // Any group other than 59: a request is sent only when the owner differs from the
                // target's currentKeyCode, and that code becomes the request id.
                if (GameClient.current().ownerId != GameClient.current().activeTarget.currentKeyCode) {
                    GameClient.current().nextItem = GameClient.current().activeTarget;
                    GameClient.sendRequest(GameClient.current().nextItem.currentKeyCode);
                }
            } else if (GameClient.current().ownerId != 56 && GameClient.current().ownerId != 58 && GameClient.current().ownerId != 86) {
                GameClient.current().nextItem = GameClient.current().activeTarget;
                GameClient.sendRequest(86);
            }

            // Reached only when none of the error messages above returned early.
            this.beginClose();
        } else if (type == 9980) {
            // A row of the view 2 list was picked; from here on this is the same work as
            // selectSubOption, but without the state change.
            int row = widget.selectedIndex;
            if (row >= 0) {
                this.selectedIndex = row;
                String[] lines = AppUtils.splitString(textTable[1][row], "\\n");
                this.optionLines.clear();

                for (int line = 0; line < lines.length; ++line) {
                    TextRenderer font = TextRenderer.smallFont;
                    String text = lines[line];
                    this.optionLines.addAll(TextRenderer.wrapToVector(this.getInnerWidth() - 35, text, font));
                }
                if (this.subOptions != null && this.subOptions[this.selectedIndex] != null) {
                    this.panels[2][1] = new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 120, 15, this.optionLines.size());
                } else {
                    this.panels[2][1] = new ListWidget((byte) 1, 13, 74, this.getInnerWidth() - 18, 150, 15, this.optionLines.size());
                }
                this.showingOption = true;
            }
        } else if (type == 9981) {
            this.showingOption = false;
        } else if (type == 9982) {
            // A menu row in view 3 was picked: its detail text is wrapped, and the stats used for
            // the picture are loaded for that row's item code.
            int row = widget.selectedIndex;
            if (row >= 0) {
                this.selectedSubIndex = row;
                // Rows are wrapped to the inner width less 160, which leaves room on the right for
                // the item picture.
                String[] texts = this.detailTexts[row];
                this.detailLines.clear();
                if (texts != null) {

                    for (int line = 0; line < texts.length; ++line) {
                        TextRenderer font = TextRenderer.smallFont;
                        String text = texts[line];
                        this.detailLines.addAll(TextRenderer.wrapToVector(this.getInnerWidth() - 160, text, font));
                    }

                    // Narrower than the other panels, starting at x 20; it gets one row per
                    // wrapped line.
                    this.sidePanels[2] = new ListWidget((byte) 1, 20, 74, this.getInnerWidth() - 150, 135, 15, this.detailLines.size());
                } else {
                    // A row without texts clears the panel, and getFrames then adds no 9984
                    // message.
                    this.sidePanels[2] = null;
                }
                // Section 0 of the item's stats supplies the LevelSettings parts drawn on the
                // detail page.
                this.slotHolder = (new Drawable2((byte) 0,
                        itemCodes[this.selectedSubIndex], 0, 0)).getStats().sections[0];
                this.showingDetails = true;
            }
        } else if (type == 9983) {
            this.showingDetails = false;
        }

    }

    /**
     * Refreshes every built widget each tick and skips null slots in the sparse arrays, then
     * updates the action button's disabled flag.
     */
    @Override
    public final void onUpdate() {
        this.headerBar.update();

        int outer;

        // Every panels row exists after construction, but single cells may be null.
        for (outer = 0; outer < this.panels.length; ++outer) {
            for (int inner = 0; inner < this.panels[outer].length; ++inner) {
                if (this.panels[outer][inner] != null) {
                    this.panels[outer][inner].refresh();
                }
            }
        }

        if (this.sidePanels != null) {
            for (outer = 0; outer < this.sidePanels.length; ++outer) {
                if (this.sidePanels[outer] != null) {
                    this.sidePanels[outer].refresh();
                }
            }
        }

        if (this.subButtons != null) {
            for (outer = 0; outer < this.subButtons.length; ++outer) {
                if (this.subButtons[outer] != null) {
                    for (int inner = 0; inner < this.subButtons[outer].length; ++inner) {
                        if (this.subButtons[outer][inner] != null) {
                            this.subButtons[outer][inner].refresh();
                        }
                    }
                }
            }
        }

        if (this.entryList != null) {
            this.entryList.refresh();
        }

        // Disabled outside the detail page and for the last menu row (index 9).
        this.actionButton.disabled = !this.showingDetails || this.selectedSubIndex >= 9;
        // The shadow is drawn only at action count 5 with phase 0.
        if (GameClient.current().actionCount2 == 5 && GameClient.current().actionPhase == 0) {
            this.drawShadow();
        }


    }

    /**
     * A new list sized to the current day's entry count; call it after any change to currentDay so
     * the rows match the entries.
     */
    public final void rebuildList() {
        this.entryList = new ListWidget((byte) 1, 9, 106, this.getInnerWidth() - 10, 90, 15, entriesForDay(this.currentDay).size());
    }

    /**
     * Paints the current view after the base content; each list view paints its rows, then
     * drawScene, then the panel's own draw.
     */
    @Override
    public final void drawContent(final Canvas2 canvas) {
        super.drawContent(canvas);
        int row;
        Vector entries;
        int offsetY;
        // View 0 is in the else branch at the end.
        if (GameClient.state != 0) {
            if (GameClient.state == 1) {
                this.paintSprite(canvas, this.panels[GameClient.state][0]);

                // Rows map one-to-one to descriptionLines, six pixels down from the top of each
                // row.
                for (row = 0; row < this.panels[GameClient.state][0].rowCount; ++row) {
                    if (this.panels[GameClient.state][0].isRowVisible(row)) {

                        TextRenderer.drawDefault(canvas, (String) this.descriptionLines.get(row), 5, this.panels[GameClient.state][0].rowHeight * row + 6, 0, -1);
                    }
                }

                this.drawScene(canvas);
                this.panels[GameClient.state][0].draw(canvas, this);
            } else if (GameClient.state == 2) {
                if (!this.showingOption) {
                    this.paintSprite(canvas, this.panels[GameClient.state][0]);

                    // Each visible row shows a frame, an icon (638 when the title equals
                    // specialKey, else 395) and its title.
                    for (row = 0; row < this.panels[GameClient.state][0].rowCount; ++row) {
                        if (this.panels[GameClient.state][0].isRowVisible(row)) {

                            this.drawFrameVariant(canvas, 0, this.panels[GameClient.state][0].rowHeight * row, this.panels[GameClient.state][0].width, 26, 46, 22, 23, 1);
                            // The icon sits at x 15, vertically centred in the 27-pixel row.
                            IconRenderer.drawIcon(canvas, textTable[0][row].equals(UiStrings.specialKey) ? 638 : 395, 0, 15, this.panels[GameClient.state][0].rowHeight * row + 13, 3);

                            // The selected row is drawn one pixel lower
                            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, textTable[0][row], 26, (this.panels[GameClient.state][0].highlightedIndex == row ?
                                    this.panels[GameClient.state][0].rowHeight * row + 1 : this.panels[GameClient.state][0].rowHeight * row) + 12, 0, -1, 0);

                            // Sub-option slots are aligned right, 25 pixels apart. Example: a
                            // width of 400 with 4 items puts the slots at x 300, 325, 350 and 375,
                            // with each icon 12 pixels further right.
                            if (this.subOptions != null && this.subOptions[row] != null) {
                                for (int option = 0; option < this.subOptions[row].length; ++option) {
                                    if (this.subOptions[row][option] != null) {
                                        // Each slot is 24x24, one pixel below the row top.
                                        CacheKeys.drawSlot(canvas, 53, 0, this.panels[GameClient.state][0].width - this.subOptions[row].length * 25 + option * 25, this.panels[GameClient.state][0].rowHeight * row + 1, 24, 24);
                                        IconRenderer.drawIcon(canvas, this.subOptions[row][option].getIconId(),
                                                0, this.panels[GameClient.state][0].width - this.subOptions[row].length * 25 + option * 25 + 12,
                                                this.panels[GameClient.state][0].rowHeight * row + 12, 95, 3);

                                        // An overlay is drawn on items whose isInstant flag is
                                        // set.
                                        if (this.subOptions[row][option].isInstant) {
                                            CacheKeys.drawSprite(canvas, 44, 0, this.panels[GameClient.state][0].width - this.subOptions[row].length * 25 + option * 25 + 2, this.panels[GameClient.state][0].rowHeight * row + 2, 80);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    this.drawScene(canvas);
                    this.panels[GameClient.state][0].draw(canvas, this);
                } else {
                    // Option view: the header shows the title of the opened row and a close icon.
                    this.paintSprite(canvas, this.panels[GameClient.state][2]);
                    this.drawFrameVariant(canvas, 0, 0, this.panels[GameClient.state][2].width, 26, 46, 22, 23, 1);

                    // When highlighted, the header text moves down one pixel and the close icon
                    // right and down one, so it looks pressed.
                    if (this.panels[GameClient.state][2].highlightedIndex == 0) {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, textTable[0][this.selectedIndex], 26, 13, 0, -1, 0);
                        canvas.save();
                        IconRenderer.drawIcon(canvas, 398, 0, this.panels[GameClient.state][2].width - 21, 5, 20);
                        canvas.restore();
                    } else {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, textTable[0][this.selectedIndex], 26, 12, 0, -1, 0);
                        IconRenderer.drawIcon(canvas, 398, 0, this.panels[GameClient.state][2].width - 22, 4, 20);
                    }

                    // A specialKey row shows an icon in the window centre instead of its text.
                    if (textTable[0][this.selectedIndex].equals(UiStrings.specialKey)) {
                        IconRenderer.drawIcon(canvas, 638, 0, 15, 13, 3);
                        this.drawScene(canvas);
                        IconRenderer.drawIcon(canvas, 41, 0, this.width / 2, this.height / 2 + 30, 3);
                    } else {
                        IconRenderer.drawIcon(canvas, 396, 0, 15, 13, 3);

                        this.drawScene(canvas);
                        // Only rowCount lines are drawn, which equals optionLines.size() as set
                        // where the panel was built.
                        this.paintSprite(canvas, this.panels[GameClient.state][1]);

                        // Counts the marker lines met so far
                        int markerCount = 0;
                        // markerCount starts at zero each frame, so markers are numbered by their
                        // order in the text.
                        for (int line = 0; line < this.panels[GameClient.state][1].rowCount; ++line) {
                            String text = (String) this.optionLines.get(line);
                            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, text, 2, this.panels[GameClient.state][1].rowHeight * line + 6, 0, -1, 0);
                            // Row 0 puts a sprite or coloured bar beside its first four long
                            // marker lines; row 2 puts one of three icons beside its first three
                            // short marker lines. Later markers get nothing.
                            if (this.selectedIndex == 0) {
                                if (text.contains("-space:-space:-space:-space")) {
                                    ++markerCount;
                                    switch (markerCount) {
                                        case 1:
                                            IconRenderer.drawBackground(canvas, 1, this.panels[GameClient.state][1].rowHeight * line + 3, 30, 7);
                                            CacheKeys.drawSlot(canvas, 32, 0, 2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                            break;
                                        case 2:
                                            canvas.setColor(-65536);
                                            canvas.fillRect(2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                            canvas.setColor(-16777216);
                                            canvas.drawRect(2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                            break;
                                        case 3:
                                            canvas.setColor(-9942667);
                                            canvas.fillRect(2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                            canvas.setColor(-16777216);
                                            canvas.drawRect(2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                            break;
                                        case 4:
                                            canvas.setColor(-16711681);
                                            canvas.fillRect(2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                            canvas.setColor(-16777216);
                                            canvas.drawRect(2, this.panels[GameClient.state][1].rowHeight * line + 4, 28, 5);
                                    }
                                }
                            } else if (this.selectedIndex == 2 && text.contains("-space:-space")) {
                                // Row 2 uses the shorter marker: the first match gets icon 751,
                                // the second 750, the third 749.
                                ++markerCount;
                                switch (markerCount) {
                                    case 1:
                                        IconRenderer.drawIcon(canvas, 751, 0, 4, this.panels[GameClient.state][1].rowHeight * line + 1, 0);
                                        break;
                                    case 2:
                                        IconRenderer.drawIcon(canvas, 750, 0, 4, this.panels[GameClient.state][1].rowHeight * line + 1, 0);
                                        break;
                                    case 3:
                                        IconRenderer.drawIcon(canvas, 749, 0, 4, this.panels[GameClient.state][1].rowHeight * line + 1, 0);
                                }
                            }
                        }

                        this.drawScene(canvas);
                        this.panels[GameClient.state][1].draw(canvas, this);
                        // The footer and the item strip appear only when the opened row has
                        // sub-options.
                        if (this.subOptions != null && this.subOptions.length > 0 && this.subOptions[this.selectedIndex] != null) {

                            TextRenderer.drawDefault(canvas, UiStrings.footerText, 16, this.height - 23, 0, -1);

                            for (int option = 0; option < this.subOptions[this.selectedIndex].length; ++option) {
                                if (this.subOptions[this.selectedIndex][option] != null) {
                                    // Same positions as the matching subButtons, so a click lands
                                    // on the item drawn there; the item equal to selectedItem is
                                    // drawn selected.
                                    Renderer.drawItemSimple(canvas, option * 35 + 75,
                                            this.height - 39,
                                            this.subOptions[this.selectedIndex][option],
                                            this.selectedItem != null && this.selectedItem.equals(this.subOptions[this.selectedIndex][option]));
                                }
                            }
                        }
                    }
                }

            } else if (GameClient.state == 3) {
                // Menu list: code 61 rows use icon 897, all others 395, and the highlighted row's
                // text sits one pixel lower.
                if (!this.showingDetails) {
                    this.paintSprite(canvas, this.sidePanels[0]);
                    for (row = 0; row < this.sidePanels[0].rowCount; ++row) {
                        if (this.sidePanels[0].isRowVisible(row)) {
                            this.drawFrameVariant(canvas, 0, this.sidePanels[0].rowHeight * row, this.sidePanels[0].width, 26, 46, 22, 23, 1);

                            // Rows are indexed straight into itemCodes and menuEntries, which is
                            // valid because the panel has menuEntries.size() rows.
                            IconRenderer.drawIcon(canvas, this.itemCodes[row] == 61 ? 897 : 395, 0, 15, this.sidePanels[0].rowHeight * row + 13, 3);
                            TextRenderer.drawDefault(canvas, ((MenuItem2) this.menuEntries.get(row)).text, 26, (this.sidePanels[0].highlightedIndex == row ?
                                    this.sidePanels[0].rowHeight * row + 1 : this.sidePanels[0].rowHeight * row) + 12, 0, -1);
                        }
                    }

                    this.drawScene(canvas);
                    this.sidePanels[0].draw(canvas, this);
                } else {

                    // Detail page: the header names the chosen item (the none name for code 61),
                    // with the same pressed-look shift as view 2.
                    this.paintSprite(canvas, this.sidePanels[1]);
                    this.drawFrameVariant(canvas, 0, 0, this.sidePanels[1].width, 26, 46, 22, 23, 1);
                    if (this.sidePanels[1].highlightedIndex == 0) {

                        TextRenderer.drawDefault(canvas, this.itemCodes[this.selectedSubIndex] == 61 ? UiStrings.noneName : ((MenuItem2) this.menuEntries.get(this.selectedSubIndex)).text, 26, 13, 0, -1);
                        canvas.save();
                        IconRenderer.drawIcon(canvas, 398, 0, this.sidePanels[1].width - 21, 5, 20);
                        canvas.restore();
                    } else {
                        if (this.itemCodes[this.selectedSubIndex] == 61) {
                            TextRenderer.drawDefault(canvas, UiStrings.noneName, 26, 12, 0, -1);
                        }
                        else TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, ((MenuItem2) this.menuEntries.get(this.selectedSubIndex)).text, 26, 12, 0, -1, 0);
                        IconRenderer.drawIcon(canvas, 398, 0, this.sidePanels[1].width - 22, 4, 20);
                    }


                    // Code 61 gets icon 897 here too; other items get 396.
                    IconRenderer.drawIcon(canvas, this.itemCodes[this.selectedSubIndex] == 61 ? 897 : 396, 0, 15, 13, 3);

                    this.drawScene(canvas);
                    // The item parts are drawn with the canvas dimmed flag set, and it is cleared
                    // right after.
                    canvas.dimmed = true;

                    // Each part is drawn at its own offset from a fixed point 90 pixels right of
                    // centre and 151 down.
                    for (row = 0; row < ((LevelSettings[]) slotHolder.source).length; ++row) {
                        offsetY = 0;
                        // Only the first menu row is moved down with the client's column count: 40
                        // above 15 columns, 20 above 10, none otherwise. Example: 12 columns gives
                        // 20.
                        if (this.selectedSubIndex == 0) {
                            if (GameClient.current().columnCount > 15) {
                                offsetY = 40;
                            } else if (GameClient.current().columnCount > 10) {
                                offsetY = 20;
                            }
                        }

                        short iconId = ((LevelSettings[]) slotHolder.source)[row].id;
                        int value = ((LevelSettings[]) slotHolder.source)[row].frameFor(false);
                        IconRenderer.drawIcon(canvas, iconId, value, this.width / 2 + ((LevelSettings[]) slotHolder.source)[row].offsetX + 90, 151 + ((LevelSettings[]) slotHolder.source)[row].offsetY + offsetY, 33);
                    }

                    // The detail text is drawn with its first two lines plain and every later line
                    // prefixed as a list item.
                    canvas.dimmed = false;
                    this.paintSprite(canvas, this.sidePanels[2]);

                    // Lines after the first two are drawn as list items
                    for (int line = 0; line < this.sidePanels[2].rowCount; ++line) {
                        offsetY = this.sidePanels[2].rowHeight * line;
                        TextRenderer.drawDefault(canvas, line < 2 ? (String) this.detailLines.get(line) : "-  " + (String) this.detailLines.get(line), 7, 7 + offsetY, 0, -1);
                    }
                    this.drawScene(canvas);
                    this.sidePanels[2].paint(canvas);
                }
            }
        } else {
            // View 0: the header bar, two title lines above the entry list, then the day's
            // entries.
            int entryIndex = 0;
            int textX;
            ListWidget list;
            this.headerBar.draw(canvas);
            entries = entriesForDay(this.currentDay);
            TextRenderer font = TextRenderer.smallFont;
            String title = UiStrings.titleLeft;
            list = this.entryList;
            textX = list.x + 5;
            // The left title goes two row heights above the list top, and the right title one row
            // height above it.
            offsetY = list.y + (-2) * list.rowHeight;
            TextRenderer.drawPlainAlt(font, canvas, title, textX, TextRenderer.lineHeight(font) / 2 + offsetY, 0, -1, -16777216);

            title = UiStrings.titleRight;
            list = this.entryList;
            textX = 5 + list.x;
            offsetY = list.y + (-1) * list.rowHeight;
            TextRenderer.drawPlainAlt(font, canvas, title, textX, TextRenderer.lineHeight(font) / 2 + offsetY, 0, -1, -16777216);
            // For a day with no entries, no list is painted, only the titles.
            if (entries.size() > 0) {
                this.paintSprite(canvas, this.entryList);

                // entryIndex moves in step with row, so row n shows entry n; rows beyond the
                // entries draw nothing.
                for (row = 0; row < this.entryList.rowCount; ++row) {
                    if (entryIndex < entries.size()) {
                        TimeWindow entry = (TimeWindow) entries.get(entryIndex);

                        if (this.entryList.isRowVisible(row)) {
                            try {
                                // Highlights the entry that is running today
                                int color = entry.isActive() && entry.id == AppUtils.dayOfWeekIndex() ? -2560 : -1;
                                // Each line reads "- label", then the separator, then the start
                                // and end times formatted by formatTimeOfDay.
                                String text = "- " + entry.label + UiStrings.separatorText + AppUtils.formatTimeOfDay(entry.startOffset) + " - " + AppUtils.formatTimeOfDay(entry.endOffset);
                                offsetY = this.entryList.rowHeight * row;
                                TextRenderer.drawPlainAlt(font, canvas, text, 5, TextRenderer.lineHeight(font) / 2 + offsetY, 0, color, -16777216);
                            } catch (Exception e) {
                            }
                        }
                    }
                    entryIndex++;
                }

                this.drawScene(canvas);
            }
        }

    }
}
