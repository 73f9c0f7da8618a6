/*
 * Builds and runs a tabbed settings screen that exists as a single shared instance. The
 * constructor creates every control and registers each with buttonManager under a tab number: tab
 * 0 holds per-character options, tab 1 holds item-linked toggles plus three sound switches, tab 2
 * holds global settings, and tab 3 holds desktop key bindings. Per-character state lives in the
 * settingsBytes array, saved under a key that includes the active creature's id; global state is
 * written straight to GameConfig. onEvent maps each control's sender id to its storage slot,
 * refreshToggles reads those slots back into the controls, and selectTab relabels tab 1 from the
 * current inventory.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.Random;
import java.util.Vector;

/**
 * The constructor stores itself in instance, so building a new screen replaces the shared one that
 * getInstance returns.
 */
public final class OptionsScreen2 extends BaseWidget
{
    /**
     * Set by the constructor and cleared by rebuildLayout; a null value makes the next getInstance
     * build a fresh screen.
     */
    public static OptionsScreen2 instance = null;
    /**
     * Static and rebuilt by every constructor; the level getters index into its item arrays with
     * stored slider positions.
     */
    public static ListModel[] optionGroups = null;
    /**
     * Changed only through setCheats; while false, getEffectLevel returns 0.
     */
    public boolean cheatsEnabled;
    /**
     * Moved from 0 to 1 by the guided hint in onUpdate while tab 0 is showing.
     */
    public int menuState = 0;
    /**
     * Per-character store of 50 bytes: 0-9 are tab-0 options, 10-15 are slider positions, 20-32
     * are tab-1 toggles, and 40-42 hold options 10-12; -1 means off or unset.
     */
    public byte[] settingsBytes;
    /**
     * This and the next two statics are written only when setCheats enables.
     */
    public static int savedScore = -1;
    public static int savedSlot = -1;
    public static int savedLevel = -1;
    public static boolean soundEnabled = false;
    public ButtonManager buttonManager;
    /**
     * Row 0 holds the tab-0 options with sender ids 300+i and row 1 the thirteen tab-1 toggles
     * with ids 200+i; rows 2 and 3 stay null, which the trial loop in the constructor checks for.
     */
    public SwitchListItem[][] optionButtons;
    public ToggleSlot[] toggleSlots;
    public SwitchListItem musicToggle;
    public SwitchListItem effectsToggle;
    public SwitchListItem vibrateToggle;
    /**
     * One list per optionGroups entry with sender id 400+i; slider i's selection is stored in
     * settingsBytes[10+i].
     */
    public ScrollingItemList[] sliders;
    public SwitchListItem fullscreenToggle;
    public SwitchListItem showHintsToggle;
    public SwitchListItem autoSaveToggle;
    /**
     * Global lists mapped to GameConfig bytes: 0 to 25, 1 to 21, 2 to 9, 3 to 12, 4 to 29, 5 to
     * 27, 6 to 30, 7 to 37.
     */
    public ScrollingItemList[] extraSliders;
    public SwitchListItem debugToggle;
    public SwitchListItem lowPowerToggle;

    /**
     * Base layout values; rowY moves 20 lower inside the GameClient branch of the constructor, and
     * rowSpacing becomes 24 on desktop once layout is done.
     */
    public int rowY;
    public int columnX;
    public int rowSpacing;
    /**
     * Tab-1 toggles that selectTab showed, in the order it positions them.
     */
    public final Vector visibleButtons = new Vector();

    public TextInputField titleBox;
    public ListWidget[] listCells;
    public ListWidget scrollList;
    /**
     * One button per key action row, rebuilt by buildKeyList.
     */
    public Button2[] listItems;
    /**
     * One key code per action row, in the same order as Texts.keyActionNames.
     */
    public short[] keyCodes;
    public short selectedKey = -1;
    /**
     * Row currently being rebound, or -1; drawContent highlights this row.
     */
    public int selectedIndex4 = -1;
    /**
     * Cleared by onReset; the first onUpdate afterwards sets it and reloads toggle states.
     */
    public boolean wasPaused;

    /**
     * The scale is fixed at 2, so the result is config byte 30 doubled: a stored 3 returns 6. The
     * renderer is notified of the scale before the value is returned.
     */
    public static int loadSettings()
    {
        byte zoom = GameConfig.getInstance().getByte(30);
        float scale = 2;
        AppUtils.notifyRenderer(scale);
        return zoom * (int) scale;
    }

    /**
     * Lazily builds the screen the first time, or again after rebuildLayout has cleared it.
     */
    public static OptionsScreen2 getInstance()
    {
        if (instance == null)
        {
            instance = new OptionsScreen2();
        }
        return instance;
    }

    public OptionsScreen2()
    {
        try
        {
            // Set first so that getInstance returns this object while the rest of the constructor
            // runs.
            instance = this;
            // Must come before the tab-1 toggles, whose initial checks read settingsBytes.
            loadSettingsBytes();
            screenManager = GameClient.getInstance();
            openWindow(260);

            columnX = 17;
            rowY = 68;
            rowSpacing = 21;
            String[] tabTitles = Texts.tabTitles;
            // Off desktop the last tab title is dropped, so the key-binding tab (index 3) exists
            // only on desktop.
            if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                // Remove the last title
                String[] tmp = new String[tabTitles.length - 1];
                for (int i = 0; i < tmp.length; i++) {
                    tmp[i] = tabTitles[i];
                }
                tabTitles = tmp;
            }
            // The tab list uses id 2000, which applyAnimationFrame matches to switch tabs.
            buttonManager = new ButtonManager(new ListModel(2000, tabTitles), this);
            optionButtons = new SwitchListItem[4][];
            toggleSlots = new ToggleSlot[3];
            optionButtons[0] = new SwitchListItem[Texts.optionLabels.length];
            for (int i = 0; i < optionButtons[0].length; ++i)
            {
                // the first two rows start one line lower
                int row = i <= 1 ? i + 1 : i;
                // Options 7 to 12 get fixed slots; x=132 is the second column.
                switch (i)
                {
                    case 8:
                        optionButtons[0][i] = addTable(132, rowY + rowSpacing * 3, i + 300, Texts.optionLabels[i], this);
                        break;
                    case 10:
                        optionButtons[0][i] = addTable(132, rowY + rowSpacing * 3, i + 300, Texts.optionLabels[i], this);
                        optionButtons[0][i].setVisible(true);
                        break;
                    case 7:
                        optionButtons[0][i] = addTable(columnX, rowY + rowSpacing * 6, i + 300, Texts.optionLabels[i], this);
                        break;
                    case 9:
                        optionButtons[0][i] = addTable(132, rowY + rowSpacing * 5, i + 300, Texts.optionLabels[i], this);
                        optionButtons[0][i].setVisible(true);
                        break;
                    case 11:
                        optionButtons[0][i] = addTable(132, rowY + rowSpacing * 5, i + 300, Texts.optionLabels[i], this);
                        break;
                    case 12:
                        optionButtons[0][i] = addTable(columnX, rowY + rowSpacing * 5, i + 300, Texts.optionLabels[i], this);
                        break;
                    default:
                        if (i > 3)
                        {
                            // Example: i=5 gives y = 68 + 4*21 = 152 in the first column.
                            optionButtons[0][i] = addTable(columnX, rowY + (i - 1) * rowSpacing, i + 300, Texts.optionLabels[i], this);
                            switch (i) {
                                case 6:
                                    // Option 6 shares option 5's row, moved to the second column.
                                    optionButtons[0][i].setPosition(132, optionButtons[0][i - 1].y);
                                    break;
                            }
                        } else {
                            optionButtons[0][i] = addTable(columnX, rowY + row * rowSpacing, i + 300, Texts.optionLabels[i], this);
                        }
                        break;
                }
                buttonManager.add(optionButtons[0][i], 0);
            }
            optionButtons[0][3].setVisible(true);
            optionButtons[0][2].setVisible(true);
            // Option 7 is shown at construction only when the active creature's lastDirection is
            // below 5.
            optionButtons[0][7].setVisible(Creature.getActiveCreature().lastDirection < 5);
            final int toggleModeX = columnX - 3;
            optionButtons[1] = new SwitchListItem[13];
            for (int i = 0; i < optionButtons[1].length; ++i)
            {
                // These starting positions are overwritten by selectTab, which places only the
                // toggles that get an item label; the initial check state comes from
                // settingsBytes[20+i].
                optionButtons[1][i] = addTable(toggleModeX, rowY + 140 + rowSpacing * i, i + 200, "", this);
                optionButtons[1][i].setChecked(settingsBytes[i + 20] >= 0);
                buttonManager.add(optionButtons[1][i], 1);
            }
            // The three tab-1 switches are backed by GameConfig flags 35, 31 and 39 rather than
            // settingsBytes.
            musicToggle = addLabel(columnX, rowY - 3, 1007, Texts.musicLabel);
            musicToggle.setChecked(GameConfig.getInstance().getFlag(35));
            buttonManager.add(musicToggle, 1);
            effectsToggle = addLabel(138, rowY - 3, 1006, Texts.effectsLabel);
            effectsToggle.setChecked(GameConfig.getInstance().getFlag(31));
            buttonManager.add(effectsToggle, 1);
            vibrateToggle = addLabel(columnX, rowY + 19, 1013, Texts.vibrateLabel);
            vibrateToggle.setChecked(GameConfig.getInstance().getFlag(39));
            buttonManager.add(vibrateToggle, 1);
            optionGroups = new ListModel[6];
            // Nineteen steps, so index k reads as 5*(k+1) percent; the default stored index 5
            // gives "30%".
            optionGroups[0] = new ListModel(400, new String[]
            {
                "5%", "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%", "50%", "55%", "60%", "65%", "70%", "75%", "80%", "85%", "90%", "95%"
            });
            optionGroups[1] = new ListModel(401, new String[]
            {
                "5%", "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%", "50%", "55%", "60%", "65%", "70%", "75%", "80%", "85%", "90%", "95%"
            });
            optionGroups[2] = new ListModel(402, Texts.effectChoices);
            optionGroups[3] = new ListModel(403, Texts.rangeChoices);
            optionGroups[4] = new ListModel(404, Texts.rangeChoices);
            optionGroups[5] = new ListModel(405, Texts.modeChoices);
            sliders = new ScrollingItemList[optionGroups.length];

            for (int i = 0; i < sliders.length; ++i)
            {
                switch (i)
                {
                    case 0:
                        // All six lists are registered on tab 0 and open as dropdowns with five
                        // visible rows.
                        sliders[i] = addPanel(getInnerWidth() - 120, rowSpacing + BaseSystemScreen.cellPosition(i, rowSpacing, rowY, 1), 55, 5, 0, this, optionGroups[i]);
                        break;

                    case 1:
                        // Example: y = 68 + 21 + 21 - 1 = 109, one row below slider 0's usual
                        // line.
                        sliders[i] = addPanel(getInnerWidth() - 120, rowY + rowSpacing + rowSpacing - 1, 55, 5, 0, this, optionGroups[i]);
                        break;

                    case 2:
                        sliders[i] = addPanel(getInnerWidth() - 180, BaseSystemScreen.cellPosition(i, rowSpacing, rowY, 1) - rowSpacing * 2, 55, 5, 0, this, optionGroups[i]);
                        break;

                    case 3:

                        sliders[i] = addPanel(129, rowY + rowSpacing - 1, 125, 5, 0, this, optionGroups[i]);
                        break;

                    case 4:

                        sliders[i] = addPanel(129, rowY + rowSpacing + rowSpacing - 1, 125, 5, 0, this, optionGroups[i]);
                        break;

                    case 5:

                        sliders[i] = addPanel(129, BaseSystemScreen.cellPosition(rowSpacing, 6, rowY, 3), 115, 5, 1, this, optionGroups[i]);
                        break;
                }
                buttonManager.add(sliders[i], 0);
            }
            // Slider 2 is visible only during the trial period.
            sliders[2].setVisible(GameConfig2.isTrialPeriod());
            sliders[3].setVisible(true);
            sliders[4].setVisible(true);
            // Tab-2 switches read GameConfig flags 1, 0 and 11.
            fullscreenToggle = addLabel(columnX, rowY, 1001, Texts.fullscreenLabel);
            fullscreenToggle.setChecked(GameConfig.getInstance().getFlag(1));
            buttonManager.add(fullscreenToggle, 2);
            showHintsToggle = addLabel(columnX, rowY + 20, 1002, Texts.showHintsLabel);
            showHintsToggle.setChecked(GameConfig.getInstance().getFlag(0));
            buttonManager.add(showHintsToggle, 2);
            autoSaveToggle = addLabel(135, rowY, 1004, Texts.autoSaveLabel);
            autoSaveToggle.setChecked(GameConfig.getInstance().getFlag(11));
            buttonManager.add(autoSaveToggle, 2);
            // Pushes the mode list 20 pixels down when the screen manager is a GameClient, making
            // room for the extra rows added in that branch.
            int compatOffset = screenManager instanceof GameClient ? 20 : 0;
            extraSliders = new ScrollingItemList[8];
            // The selection is stored in GameConfig byte 9; desktop adds a third choice.
            ListModel m2 = new ListModel(1000, new String[]
            {
                Texts.firstModeChoice, Texts.secondModeChoice
            });
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                m2 = new ListModel(1000, new String[]
                {
                    Texts.firstModeChoice, Texts.secondModeChoice, Texts.desktopModeChoice
                });
            }
            // Example with a GameClient manager: y = 68 + 45 + 20 + 25 = 158.
            extraSliders[2] = addPanel(columnX, rowY + (45) + compatOffset + 25, 105, m2.getItemCount(), 0, this, m2);
            extraSliders[2].setSelectedIndex(GameConfig.getInstance().getByte(9));
            buttonManager.add(extraSliders[2], 2);
            if (screenManager instanceof GameClient)
            {
                debugToggle = addLabel(135, rowY + 20, 1003, Texts.debugLabel);
                debugToggle.setChecked(GameConfig.getInstance().getFlag(10));
                buttonManager.add(debugToggle, 2);
                // baseY keeps the original row; rowY moves 20 down so the difficulty, language,
                // font and zoom lists line up below the new switches. The field keeps the shifted
                // value afterwards.
                int baseY = rowY;
                rowY = baseY + 20;
                lowPowerToggle = addLabel(columnX, baseY + 40, 1011, Texts.lowPowerLabel);
                lowPowerToggle.setChecked(GameConfig.getInstance().getFlag(36));
                buttonManager.add(lowPowerToggle, 2);
                extraSliders[0] = addPanel(135, baseY + 65, 105, 4, 0, this, new ListModel(600, Texts.scaleChoices));
                extraSliders[0].setSelectedIndex(GameConfig.getInstance().getByte(25));
                buttonManager.add(extraSliders[0], 2);
                final ListModel m3 = new ListModel(1005, Texts.layoutChoices);
                extraSliders[3] = addPanel(135, baseY + 90, 105, m3.getItemCount(), 0, this, m3);
                extraSliders[3].setSelectedIndex(GameConfig.getInstance().getByte(12));
                buttonManager.add(extraSliders[3], 2);
                final ListModel m7 = new ListModel(1012, Texts.interfaceChoices);
                extraSliders[7] = addPanel(columnX, baseY + 115, 105, m7.getItemCount(), 0, this, m7);
                extraSliders[7].setSelectedIndex(GameConfig.getInstance().getByte(37));
                buttonManager.add(extraSliders[7], 2);
                String[] difficultyChoices;
                int difficultyRows;
                // Desktop offers three difficulty choices, and other platforms the first two, with
                // a matching number of visible rows.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    difficultyChoices = Texts.difficultyChoices;
                    difficultyRows = 3;
                } else {
                    // only the first two choices off desktop
                    difficultyChoices = new String[2];
                    for (int i = 0; i < 2; i++) {
                        difficultyChoices[i] = Texts.difficultyChoices[i];
                    }
                    difficultyRows = 2;
                }
                extraSliders[1] = addPanel(columnX, rowY + 45, 105, difficultyRows, 0, this, new ListModel(700, difficultyChoices));
                extraSliders[1].setSelectedIndex(GameConfig.getInstance().getByte(21));
                buttonManager.add(extraSliders[1], 2);
                final ListModel m5 = new ListModel(1008, Texts.languageChoices);
                // Only three rows are visible during the trial period; otherwise all choices are
                // visible.
                extraSliders[4] = addPanel(135, rowY + 95, 105, GameConfig2.getInstance().isTrialPeriod() ? 3 : m5.getItemCount(), 1, this, m5);
                extraSliders[4].setSelectedIndex(GameConfig.getInstance().getByte(29));
                buttonManager.add(extraSliders[4], 2);
                extraSliders[4].setVisible(true);
                extraSliders[5] = addPanel(columnX, rowY + 120, 105, 3, 0, this, new ListModel(1010, Texts.fontChoices));
                extraSliders[5].setSelectedIndex(GameConfig.getInstance().getByte(27));
                buttonManager.add(extraSliders[5], 2);
                extraSliders[5].setVisible(true);
                final ListModel m6 = new ListModel(1009, Texts.zoomChoices);
                // Five rows are visible when screenMode is at least 300, four otherwise.
                extraSliders[6] = addPanel(135, rowY + 120, 105, GameConfig2.getInstance().screenMode >= 300 ? 5 : 4, 0, this, m6);
                extraSliders[6].setSelectedIndex(GameConfig.getInstance().getByte(30));
                buttonManager.add(extraSliders[6], 2);
                extraSliders[6].setVisible(true);
            }
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                // Set before buildKeyList, which sizes each key button to rowSpacing - 4 = 20
                // pixels high.
                rowSpacing = 24;
                // Parked off screen at -200 until a key row is tapped; it accepts one character
                // and replaces rather than appends.
                titleBox = addSlider(-200, -200, 100, 1083, 0, this);
                titleBox.limitToOneChar();
                titleBox.setVisible(true);
                titleBox.enableReplaceMode();
                listCells = new ListWidget[Texts.keyActionNames.length];
                // One row per key action, each 24 pixels high.
                scrollList = new ListWidget((byte) 1, 9, 74, width - 10, 120, 24, Texts.keyActionNames.length);
                listItems = new Button2[scrollList.rowCount];
                // Loaded before buildKeyList, which reads one code per row.
                keyCodes = Prefs.loadKeyCodes();

                buildKeyList();
                // The reset button uses id 5000 and is registered on tab 3.
                buttonManager.add(addOption(width / 2 - 30, height - 38, 5000, -8, Texts.resetKeysLabel, this), 3);
            }

            // Copies the saved bytes into the tab-0 controls before the screen is shown.
            refreshToggles();

            // Reopens the tab that was last open; onUpdate records it every frame.
            selectTab(GameClient.lastOptionsTab);
            if (GameConfig2.isTrialPeriod())
            {
                // In the trial period tabs are locked and every option from index 2 on is hidden;
                // null rows are skipped.
                buttonManager.locked = true;
                if (optionButtons != null)
                {
                    for (int i = 0; i < optionButtons.length; i++)
                    {
                        if (optionButtons[i] != null)
                        {
                            for (int j = 2; j < optionButtons[i].length; j++)
                            {
                                optionButtons[i][j].hidden = true;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void onReset()
    {
        // Makes the next onUpdate reload the toggle states from settingsBytes.
        wasPaused = false;
        super.onReset();
    }

    @Override
    public final Vector getFrames()
    {
        // Returns the click regions for this frame; tab 3 adds one region per visible key row plus
        // the whole list.
        Vector renderList = super.getFrames();
        renderList.addElement(buttonManager.getHitArea());
        if (buttonManager.getSelected() == 3) {
            for (int i = 0; i < listItems.length; i++) {
                int itemX = scrollList.x + listItems[i].x;
                // Row positions are relative to the list and shifted up by its scroll offset.
                int itemY = listItems[i].y + scrollList.y - scrollList.scrollOffset;
                if (AppUtils.isWithinBounds(
                    scrollList.x, scrollList.y,
                    scrollList.x + scrollList.width, scrollList.y + scrollList.height,
                    itemX, itemY
                )) {
                    // Both the top-left and bottom-right corners must fall inside the list, so a
                    // row that is only partly scrolled into view is not clickable.
                    if (AppUtils.isWithinBounds(
                        scrollList.x, scrollList.y,
                        scrollList.x + scrollList.width, scrollList.y + scrollList.height,
                        itemX + listItems[i].width, itemY + listItems[i].height
                    )) {
                        listCells[i].x = (short) itemX;
                        listCells[i].y = (short) itemY;
                        // Region id 4000+i carries the row index back into applyAnimationFrame.
                        renderList.addElement(new Message2(4000 + i, listCells[i].x, listCells[i].y, listCells[i].x + listCells[i].width, listCells[i].y + listCells[i].height, listCells[i], this));
                    }
                }
            }
            renderList.addElement(new Message2(1002, scrollList.x, scrollList.y, scrollList.x + scrollList.width, scrollList.y + scrollList.height, scrollList, this));
        }

        return renderList;
    }

    @Override
    public final void onEvent(int sender, Object data, Event2 evt)
    {
        // Sender 100 closes the screen unless actionCount2 is 5 while the sound manager is
        // enabled; in that case it falls through and only the tab-0/1 save below applies.
        if (sender == 100) {
            try {
                if (GameClient.getInstance().actionCount2 != 5 || GameClient.getInstance().actionCount2 == 5 && !GameConfig2.getInstance().soundManager.isEnabled()) {
                    try {
                        Packet p = new Packet((byte) 0xf1);
                        // A slot value of 0 sends 0, and any other value is sent one higher: 2
                        // sends 3.
                        int toggleIndex = toggleSlots[2].getValue() != 0 ? toggleSlots[2].getValue() + 1 : 0;
                        p.writeHeaderInt(toggleIndex);
                        p.send();
                    } catch (Exception e) {}

                    // Reached even when building or sending the packet throws, so the screen still
                    // closes.
                    beginClose();

                    return;
                }
            } catch (Exception e) {
                return;
            }
        }

        try {
            int i;
            if (sender >= 200 && sender < 212) {
                i = sender - 200;
                // Stores the toggle's own index when it is checked: sender 203 writes 3 into byte
                // 23, and unchecking writes -1.
                settingsBytes[sender - 180] = (byte) (optionButtons[1][i].checked ? i : -1);
            } else if (sender >= 300 && sender < 400) {
                i = sender - 300;
                // Options 10 to 12 use bytes 40 to 42 because bytes 10 to 15 hold slider
                // positions.
                if (i == 10) {
                    settingsBytes[40] = (byte) (optionButtons[0][i].checked ? 0 : -1);
                } else if (i == 11) {
                    settingsBytes[41] = (byte) (optionButtons[0][i].checked ? 0 : -1);
                } else if (i == 12) {
                    settingsBytes[42] = (byte) (optionButtons[0][i].checked ? 0 : -1);
                } else {
                    settingsBytes[i] = (byte) (optionButtons[0][i].checked ? 0 : -1);
                }

                if (i == 2) {
                    // Option 2 also switches the mode that setCheats manages.
                    setCheats(optionButtons[0][i].checked);
                }
                if (i == 7 && optionButtons[0][i].checked) {
                    GameConfig2.getInstance().screen.showMessage(-2560, Texts.optionSevenNotice);
                }
                if (i == 9 && optionButtons[0][i].checked) {
                    GameConfig2.getInstance().screen.showMessage(-2560, Texts.optionNineNotice);
                }
                // Options 4 and 8 exclude each other: checking either one clears the other's check
                // and its stored byte.
                if (i == 8) {
                    if (optionButtons[0][i].checked) {
                        optionButtons[0][4].checked = false;
                        settingsBytes[4] = -1;
                    }
                }
                if (i == 4) {
                    if (optionButtons[0][i].checked) {
                        optionButtons[0][8].checked = false;
                        settingsBytes[8] = -1;
                    }
                }
                if (i == 5) {
                    // Option 6 can be used only while option 5 is checked.
                    optionButtons[0][6].disabled = !optionButtons[0][5].checked;
                }
            } else if (sender >= 400 && sender < 500) {
                i = sender - 400;
                // Sender 400+i stores into byte 10+i; sender 402 writes byte 12.
                settingsBytes[sender - 390] = (byte) sliders[i].listModel.selectedIndex;
            } else if (sender >= 500 && sender < 600) {
                // nothing to store for this range
            } else if (sender < 800 || sender >= 804) {
                // Tab-2 controls write straight to GameConfig, some followed by re-applying
                // display or layout settings.
                switch (sender) {
                    case 1002:
                        SoundManager.getInstance().setEffectsEnabled(showHintsToggle.checked);
                        break;
                    case 1001:
                        SoundManager.getInstance().setMusicEnabled(fullscreenToggle.checked);
                        break;
                    case 1000:
                        GameConfig.getInstance().setByte(9, extraSliders[2].listModel.selectedIndex);
                        break;
                    case 1004:
                        GameConfig.getInstance().setFlag(11, autoSaveToggle.checked);
                        break;
                    case 1003:
                        GameConfig.getInstance().setFlag(10, debugToggle.checked);
                        break;
                    case 1005:
                        GameConfig.getInstance().setByte(12, extraSliders[3].listModel.selectedIndex);
                        GameConfig2.getInstance().applySettings();
                        GameClient.getInstance().hud.refreshLayout();
                        break;
                    case 1006:
                        GameConfig.getInstance().setFlag(31, effectsToggle.checked);
                        break;
                    case 1007:
                        GameConfig.getInstance().setFlag(35, musicToggle.checked);
                        break;
                    case 1008:

                        // Acts only when the value actually changed: the screen is reset, popped
                        // and marked for rebuilding, the client UI is rebuilt, and sound restarts.
                        if (GameConfig.getInstance().getByte(29) != extraSliders[4].listModel.selectedIndex) {
                            GameConfig.getInstance().setByte(29, extraSliders[4].listModel.selectedIndex);
                            onReset();
                            screenManager.popScreen(pressedKey);
                            rebuildLayout();
                            GameClient.getInstance().rebuildUi();
                            SoundManager.getInstance().restart();
                        }
                        break;
                    case 1009:
                        GameConfig.getInstance().setByte(30, extraSliders[6].listModel.selectedIndex);
                        GameClient.getInstance().applyDisplaySettings();
                        GameConfig2.getInstance().applySettings();
                        break;
                    case 1010:
                        GameConfig.getInstance().setByte(27, extraSliders[5].listModel.selectedIndex);
                        GameClient.getInstance().applyDisplaySettings();
                        GameConfig2.getInstance().applySettings();
                        break;
                    case 1011:
                        GameConfig.getInstance().setFlag(36, lowPowerToggle.checked);
                        break;
                    case 1012:

                        GameConfig.getInstance().setByte(37, extraSliders[7].listModel.selectedIndex);
                        GameConfig2.getInstance().applySettings();
                        GameClient.getInstance().applyDisplaySettings();
                        break;
                    case 1013:
                        GameConfig.getInstance().setFlag(39, vibrateToggle.checked);
                        break;
                    case 600:
                        // An unchanged value returns early, skipping the save below.
                        if (extraSliders[0].listModel.selectedIndex == GameConfig.getInstance().getByte(25)) {
                            return;
                        }
                        GameConfig.getInstance().setByte(25, extraSliders[0].listModel.selectedIndex);
                        int canvasScale = Canvas2.canvasState;
                        try {
                            // Text caches are cleared before the canvas is resized and refreshed,
                            // so text is rebuilt for the new size.
                            TextRenderer.clearAllCaches();
                            Canvas2.resize();
                            Canvas2.refresh();
                        } catch (Exception e) {}
                        break;
                    case 700:
                        // applyDifficulty returns false when the level is unchanged, which returns
                        // here before the save.
                        if (!this.applyDifficulty(extraSliders[1].listModel.selectedIndex)) {
                            return;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure in the mapping above returns before settings are saved.
            return;
        }

        try {
            // Only tabs 0 and 1 change settingsBytes, so the per-character bytes are written only
            // when one of those tabs is selected.
            if (this.buttonManager.getSelected() == 0 || this.buttonManager.getSelected() == 1) {
                this.saveSettingsBytes();
            }
        } catch (Exception e) {}

    }

    @Override
    public final void applyAnimationFrame(Message2 event, int id, int cmdId) {
        // Type 4000+i is a tapped key row, 5000 is the reset button, and 2000 is the tab bar.
        super.applyAnimationFrame(event, id, cmdId);

        int group;
        if (event.type >= 4000 && event.type < 5000) {
            // The event's type is rewritten to the bare row index, and that index is kept as the
            // row being edited.
            selectedIndex4 = event.type = event.type - 4000;
            titleBox.setText("");
            titleBox.hidden = false;

            // Centred horizontally, 122 pixels above screenMode.
            titleBox.setPosition(getInnerWidth() / 2 - titleBox.width / 2, GameConfig2.getInstance().screenMode - 122);

            int[] keyTable = CacheKeys.keys;
            // The on-screen keyboard writes into titleBox; KeyEntryHandler receives this screen
            // and the rewritten event.
            CacheKeys.activeDialog = new OnScreenKeyboard(GameConfig2.getInstance().screen, titleBox, false);
            GameConfig2.getInstance().screen.push(CacheKeys.activeDialog);
            CacheKeys.activeDialog.textInputMode = new KeyEntryHandler(this, event);
        } else if (event.type == 5000) {
            // Default codes in action-row order, fifteen entries; the list is rebuilt, the codes
            // are handed to the input mapper, and the result is saved.
            keyCodes = new short[]
            {
                19, 20, 21, 22, 53, 48, 46, 33, 51, 45, 29, 47, 32, 34, 62
            };
            buildKeyList();
            VietnameseInputProcessor.mapKeyCodes(keyCodes);
            saveKeyBindings();
        } else if (event.type == 2000 && (group = event.source.pressedIndex) >= 0) {
            this.selectTab(group);
        }
    }

    @Override
    public final void onUpdate() {
        // Runs once after each reset, picking up settings changed while the screen was away.
        if (!wasPaused) {
            wasPaused = true;
            refreshToggles();
        }

        buttonManager.update();
        GameClient.lastOptionsTab = buttonManager.getSelected();

        if (scrollList != null) {
            scrollList.update();
        }
        // Option 7 and slider 5 are hidden while lastDirection is below 5, and option 8 while
        // there is no companion.
        optionButtons[0][7].hidden = Creature.getActiveCreature().lastDirection < 5;
        sliders[5].hidden = Creature.getActiveCreature().lastDirection < 5;
        optionButtons[0][8].hidden = !(GameClient.getInstance().companion != null);

        // Guided hint, skipped once the feature is unlocked or while scrolling.
        if (!GameConfig2.isFeatureUnlocked() && !isScrolling()) {
            if (GameClient.getInstance().actionCount2 == 3 && GameClient.getInstance().itemCount == 0) {
                // The pointer shows while option 0 or option 1 is still unchecked at actionCount2
                // 3 with no items.
                if (!optionButtons[0][0].checked || !optionButtons[0][1].checked) {
                    GameConfig2 config;
                    if (buttonManager.getSelected() == 0) {
                        if (menuState == 0) {
                            menuState = 1;
                        }
                        // Waits while any slider's dropdown is open, so the pointer does not cover
                        // it.
                        for (int i = 0; i < sliders.length; ++i) {
                            if (sliders[i].showSelector) {
                                return;
                            }
                        }

                        SwitchListItem target;
                        if (!optionButtons[0][0].checked) {
                            target = optionButtons[0][0];
                        } else {
                            if (optionButtons[0][1].checked) {
                                return;
                            }
                            target = optionButtons[0][1];
                        }
                        // Points 5 pixels inside the first unchecked of options 0 and 1, converted
                        // to screen coordinates by adding the screen's own x and y.
                        GameConfig2.getInstance().soundManager.moveTo(x + target.x + 5, y + target.y + 5);
                        config = GameConfig2.getInstance();
                    } else {
                        Cooldown arrow = GameConfig2.getInstance().soundManager;
                        int arrowX = x + 40;
                        // On other tabs a popup is placed at the screen's y with its arrow at x +
                        // 40.
                        config = WidgetFactory.createPopup(y, 42, arrow, arrowX);
                    }
                    config.soundManager.hovering = true;
                    return;
                }
            } else if (GameClient.getInstance().actionCount2 != 5 || GameClient.getInstance().itemCount != 9) {
                return;
            }
            this.drawShadow();
        }
    }

    public final void setSoundEnabled(boolean soundEnabled2) {
        // Stores the flag in byte 5, syncs option 5 and option 6's enabled state from it, and
        // saves at once.
        settingsBytes[5] = (byte) (soundEnabled2 ? 0 : -1);
        optionButtons[0][5].checked = isSoundOn();
        optionButtons[0][6].disabled = !isSoundOn();
        saveSettingsBytes();
    }

    public final int getVolumeLevel() {
        // Returns 0 when option 1 is off; otherwise it parses the percentage at slider 1's
        // position: stored index 3 gives "20%", which returns 20.
        if (settingsBytes[1] == -1) {
            return 0;
        }
        // An out-of-range stored index is reset to 0 in memory, which reads as 5 percent.
        if (settingsBytes[11] < 0 || settingsBytes[11] >= optionGroups[1].items.length) {
            settingsBytes[11] = 0;
        }
        return Integer.parseInt(optionGroups[1].items[settingsBytes[11]].replaceAll("%", ""));
    }

    /**
     * Inverse of the tab-0 handling in onEvent: any byte other than -1 reads as checked.
     */
    public final void refreshToggles() {
        for (int i = 0; i < optionButtons[0].length; i++) {
            if (i == 10) {
                optionButtons[0][i].checked = settingsBytes[40] != -1;
            } else if (i == 11) {
                optionButtons[0][i].checked = settingsBytes[41] != -1;
            } else if (i == 12) {
                optionButtons[0][i].checked = settingsBytes[42] != -1;
            } else {
                optionButtons[0][i].checked = this.settingsBytes[i] != -1;
            }
        }

        optionButtons[0][6].disabled = !optionButtons[0][5].checked;

        for (int i = 0; i < sliders.length; ++i) {
            // Negative positions read as 0; the default byte 12 of 5 puts slider 2 at index 5.
            sliders[i].listModel.selectedIndex = this.settingsBytes[i + 10] < 0 ? 0 : this.settingsBytes[i + 10];
        }

    }

    /**
     * True when byte 4 is set or when the current slot handler's kind is 13. The loop over the
     * screen stack only reads each entry.
     */
    public final boolean hasSavedGame()
    {
        boolean hasSaved = false;
        if (GameConfig2.getInstance().screen != null)
        {
            for (int i = 0; i < GameConfig2.getInstance().screen.screenStack.size(); ++i)
            {
                GameConfig2.getInstance().screen.screenStack.get(i);
            }
        }
        if (GameClient.getInstance().currentSlotHandler().kind == 13)
        {
            hasSaved = true;
        }
        return settingsBytes[4] != -1 ? true : hasSaved;
    }

    public final int getEffectLevel() {
        // Returns 0 unless setCheats enabled; otherwise it parses the percentage at slider 2's
        // position.
        if (!cheatsEnabled) {
            return 0;
        }
        if (settingsBytes[12] < 0 || settingsBytes[12] >= optionGroups[2].items.length) {
            settingsBytes[12] = 0;
        }
        // The last choice returns 100000 instead of a parsed number.
        return settingsBytes[12] == optionGroups[2].items.length - 1 ? 100000 : Integer.parseInt(optionGroups[2].items[settingsBytes[12]].replaceAll("%", ""));
    }

    public final void buildKeyList() {
        for (int i = 0; i < scrollList.rowCount; i++) {
            // Arrow keys get icon buttons with no text; any other key shows its Input.Keys name.
            switch (keyCodes[i]) {
                case Input.Keys.DPAD_UP:
                    this.listItems[i] = new Button2(width - 110, i * scrollList.rowHeight, 1000, -19, "", this);
                    break;
                case Input.Keys.DPAD_DOWN:
                    this.listItems[i] = new Button2(width - 110, i * scrollList.rowHeight, 1000, -20, "", this);
                    break;
                case Input.Keys.DPAD_LEFT:
                    this.listItems[i] = new Button2(width - 110, i * scrollList.rowHeight, 1000, -21, "", this);
                    break;
                case Input.Keys.DPAD_RIGHT:
                    this.listItems[i] = new Button2(width - 110, i * scrollList.rowHeight, 1000, -22, "", this);
                    break;
                default:
                    // Rows 4 to 9 that are not arrow keys are placed in reverse: row 4 at 9 row
                    // heights and row 9 at 4.
                    if (i > 3 && i < 10) {
                        this.listItems[i] = new Button2(width - 110, (13 - i) * scrollList.rowHeight, 1000, -23, Input.Keys.toString(keyCodes[i]), this);
                    } else {
                        this.listItems[i] = new Button2(width - 110, i * scrollList.rowHeight, 1000, -23, Input.Keys.toString(this.keyCodes[i]), this);
                    }
                    break;
            }
            // 30 wide and rowSpacing - 4 high, which is 20 on desktop.
            this.listItems[i].setSize(30, rowSpacing - 4);
            // The matching cell gives getFrames a hit area of the same size for this row.
            this.listCells[i] = new CellWidget(0, 0, this.listItems[i].width, this.listItems[i].height, this.listItems[i].height, this.scrollList);
        }
    }

    public final int getMusicLevel() {
        // Returns 0 while option 0 is off; with option 0 on and the default byte 10 of 5, it
        // returns 30.
        if (this.settingsBytes[0] == -1) {
            return 0;
        }
        if (this.settingsBytes[10] < 0 || this.settingsBytes[10] >= optionGroups[0].items.length) {
            this.settingsBytes[10] = 0;
        }
        return Integer.parseInt(optionGroups[0].items[this.settingsBytes[10]].replaceAll("%", ""));

    }

    /**
     * Updates the list's position first, then writes config only if the level differs from byte
     * 21.
     */
    public final boolean applyDifficulty(int diffLevel) {
        try {
            extraSliders[1].listModel.selectedIndex = diffLevel;
            if (diffLevel == GameConfig.getInstance().getByte(21)) {
                return false;
            }
            GameConfig.getInstance().setByte(21, extraSliders[1].listModel.selectedIndex);
            // Flag 19 is on for any level above 0: level 0 clears it, level 2 sets it.
            GameConfig.getInstance().setFlag(19, extraSliders[1].listModel.selectedIndex >= 1);
            GameClient.getInstance().autoAttack = false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes each code as a short in row order under "arr_keys"; the writer is closed in finally
     * even when saving fails.
     */
    public final void saveKeyBindings() {
        ByteWriter writer = null;

        try {
            writer = new ByteWriter();
            for (int i = 0; i < keyCodes.length; i++) {
                writer.writeShort(keyCodes[i]);
            }
            Prefs.saveBytes("arr_keys", writer.toByteArray());
        } catch (Exception e) {
            Random random = AppUtils.random;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public final boolean isCheatsEnabled() {
        return cheatsEnabled;
    }

    public final void loadSettingsBytes() {
        // Keyed by the active creature's id, so each character keeps its own settings.
        settingsBytes = Prefs.loadBytes("arr_auto" + Creature.getActiveCreature().id);
        // Missing or short data is replaced by a 50-byte default table.
        if (settingsBytes == null || settingsBytes.length < 50) {
            settingsBytes = new byte[50];

            // Defaults: -1 except byte 5 = 0, bytes 10 to 12 = 5, and bytes 13 to 17, 19 and 20 to
            // 31 = 0. Option 5 starts on, and every tab-1 toggle except the last starts checked.
            for (int i = 0; i < settingsBytes.length; ++i) {
                settingsBytes[i] = -1;
                if (i == 5) {
                    settingsBytes[i] = 0;
                } else if (i != 10 && i != 11) {
                    if (i == 12) {
                        settingsBytes[i] = 5;
                    } else if (i == 15) {
                        settingsBytes[i] = 0;
                    } else if (i >= 10 && i <= 16) {
                        settingsBytes[i] = 0;
                    } else if (i == 17) {
                        settingsBytes[i] = 0;
                    } else if (i == 19) {
                        settingsBytes[i] = 0;
                    } else if (i >= 20 && i < 32) {
                        settingsBytes[i] = 0;
                    }
                } else {
                    settingsBytes[i] = 5;
                }
            }
        }

    }

    public final void selectTab(int id) {
        if (id == 2) {
            // Tab 2 switches are re-read from GameConfig each time that tab opens.
            syncToggleStates();
        }

        buttonManager.setSelected(id);
        // Tab 1 is rebuilt from the inventory every time it opens.
        if (this.buttonManager.getSelected() == 1) {
            SwitchListItem btn = null;
            visibleButtons.clear();

            int i;
            for (i = 0; i < optionButtons[1].length; ++i) {
                optionButtons[1][i].hidden = true;
            }

            Vector items = new Vector();
            for (i = 0; i < GameClient.getInstance().inventory.length; i++) {
                // Skips empty stacks, items with no type, card type 5, and item ids 30 and 84.
                if (!(GameClient.getInstance().inventory[i].amount <= 0 || GameClient.getInstance().inventory[i].getDefinition().typeId <= 0 || GameClient.getInstance().inventory[i].getDefinition().cardType == 5 || GameClient.getInstance().inventory[i].itemId == 30 || GameClient.getInstance().inventory[i].itemId == 84)) {
                    items.add(GameClient.getInstance().inventory[i]);
                }
            }

            for (i = 0; i < optionButtons[1].length; ++i) {
                SwitchListItem button = optionButtons[1][i];

                for (int j = 0; j < items.size(); j++) {
                    Item item = (Item) items.get(j);
                    // Items with ids 84 to 86 never label a toggle and stay in the list.
                    if (item.itemId < 87 && item.itemId > 83) {
                        // these items get no toggle
                    } else if (item.getDefinition().typeId / 5 == i) {
                        if (item.getDefinition().rarity == 1) {
                            btn = button;
                        }
                        button.label = item.getDefinition().name;
                        button.setHighlighted(button.highlighted);
                        button.hidden = false;
                        button.checked = this.settingsBytes[20 + i] != -1;
                        visibleButtons.add(button);
                        // The item is removed and the search stops, so each item labels at most
                        // one toggle and each toggle takes the first match.
                        items.remove(j);
                        break;
                    }
                }
            }

            // The toggle tied to a rarity-1 item is moved to the end of the list.
            if (btn != null) {
                visibleButtons.remove(btn);
                visibleButtons.add(btn);
            }

            for (i = 0; i < visibleButtons.size(); ++i) {
                SwitchListItem button = (SwitchListItem)visibleButtons.get(i);
                int xPos;
                int yPos;
                // The first six go in a column at x=17 and the rest at x=143; the eighth (i=7)
                // lands at (143, 129).
                if (i > 5) {
                    xPos = 143;
                    yPos = 109 + (i - 6) * 20;
                } else {
                    xPos = 17;
                    yPos = 109 + i * 20;
                }

                button.setPosition(xPos, yPos);
            }
            if (visibleButtons.size() > 0) {
                // Moves the effects switch right when any item toggle is shown.
                this.effectsToggle.setPosition(144, this.effectsToggle.y);
            }
        }
    }

    // Byte 29 is the panel side (BaseScreen3 docks and slides panels by it): the next getInstance
    // builds the screen again (inferred; the first commit's body is not in the tree).
    public final void rebuildLayout() {
        instance = null;
    }

    public final boolean isSoundOn() {
        // Byte 5 holds the sound option; only -1 means off.
        return settingsBytes[5] != -1;
    }

    public final void saveSettingsBytes() {
        // Saved under the same per-creature key that loadSettingsBytes reads.
        Prefs.saveBytes("arr_auto" + Creature.getActiveCreature().id, this.settingsBytes);
    }

    public final void setCheats(boolean enabled) {
        boolean changed = false;
        // Settings are re-applied at the end only when the mode actually changed.
        if (this.cheatsEnabled != enabled) {
            changed = true;
        }

        // Runs on every call, whether the mode is turned on or off.
        GameClient.getInstance().challengeCount = -1;
        GameClient.getInstance().autoAttack = false;
        this.cheatsEnabled = enabled;
        if (enabled) {
            // Enabling records the owner id and the active creature's x and y in the static fields
            // and in the client's attackRange and actionDelay2, then saves.
            selectedKey = GameClient.getInstance().ownerId;
            savedScore = GameClient.getInstance().ownerId;
            savedLevel = Creature.getActiveCreature().x;
            savedSlot = Creature.getActiveCreature().y;
            GameClient client = GameClient.getInstance();
            client.attackRange = Creature.getActiveCreature().x;
            client.actionDelay2 = Creature.getActiveCreature().y;
            this.saveSettingsBytes();
        } else {
            selectedKey = -1;
        }

        // Client active entries are cleared in either direction.
        GameClient.getInstance().activeEntries.clear();
        if (changed) {
            GameConfig2.getInstance().applySettings();
        }

    }

    public final void syncToggleStates() {
        // Copies GameConfig flags 1 and 0 into the tab-2 switches.
        boolean fullscreen = GameConfig.getInstance().getFlag(1);
        this.fullscreenToggle.checked = fullscreen;
        boolean showHints = GameConfig.getInstance().getFlag(0);
        this.showHintsToggle.checked = showHints;
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawFrame(canvas, x, y, width, height, Texts.screenTitle, (byte) 2, false);
        buttonManager.draw(canvas);
        int state;
        // Tab 3 draws the key list, tab 0 outside the trial draws an extra label, and tabs 1 and 2
        // draw only the frame and controls.
        if ((state = buttonManager.getSelected()) != 0) {
            if (state == 3) {
                drawFrameVariant(canvas, 14, 65, getInnerWidth() - 20, getBottomY() - 44, 0, 22, 23, 1);

                ListWidget w = this.scrollList;
                paintSprite(canvas, w);
                int scrollX;
                int scrollY;
                int i;
                // Saved so the origin can be restored after each row is drawn at its own offset.
                scrollX = canvas.translateX;
                scrollY = canvas.translateY;
                for (i = 0; i < w.rowCount; i++) {
                    // Action names are drawn at x=50, y = 10 + rowHeight*i inside the list.
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.keyActionNames[i], 50, 10 + w.rowHeight * i, 0, -1, -16777216);

                    resetOrigin(canvas, scrollX + this.listItems[i].x, scrollY + this.listItems[i].y);
                    // Only the row being rebound is highlighted.
                    this.listItems[i].highlighted = i == selectedIndex4;
                    this.listItems[i].drawContent(canvas);
                    resetOrigin(canvas, scrollX, scrollY);
                }

                drawScene(canvas);

                w.draw(canvas, this);
            }
        } else if (!GameConfig2.isTrialPeriod()) {
            // Draws the option-2 label above option 0: with y 89 and spacing 21 it sits at 89 - 21
            // + 10 = 78.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Texts.optionLabels[2], optionButtons[0][0].x, optionButtons[0][0].y - rowSpacing + 10, 0, -1, -16777216);
        }

    }

}
