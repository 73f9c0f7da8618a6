/*
 * Builds and runs a tabbed options panel with four toggles, two choice lists, a quality option, a
 * theme choice and, on desktop only, a resolution choice. The constructor reads each control's
 * starting state from GameConfig, then registers the control with the tab menu under a tab index.
 * onEvent receives control changes by id. Most changes write straight to GameConfig or
 * SoundManager. Theme and quality changes instead open a confirm dialog, and its button ids come
 * back through applyAnimationFrame, which stores or reverts the choice. A resolution change writes
 * the new size to a cache file, resizes the window and resets the session's viewport.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import core.listener.AppEventListener;

import java.util.Vector;

public final class OptionsScreen
        extends BaseWidget {
    /**
     * Index 0 is the list saved as byte 25 and reported as id 600; index 1 is the list saved as
     * byte 9 and reported as id 1000.
     */
    public final ScrollingItemList[] sliders;
    public final ButtonManager menu;
    public final ToggleSlot qualityOption;
    public final ToggleSlot resolutionOption;
    public final ToggleSlot themeOption;
    public final Button[] themeButtons;
    public final SwitchListItem musicToggle;
    public final SwitchListItem soundToggle;
    public final SwitchListItem vibrationToggle;
    public final SwitchListItem fullscreenToggle;
    /**
     * Index of the resolution last applied; onEvent compares the option against it, so picking the
     * same entry again does nothing.
     */
    public int appliedResolution = 2;
    /**
     * Pending theme index: between a theme click and the prompt's answer it holds the new choice,
     * while themeOption holds the old one.
     */
    public int selectedTheme;


    public OptionsScreen(BaseScreen baseScreen) {
        screenManager = baseScreen;
        positionAt(280, 224);

        ListModel listModel;
        // Desktop gets every tab label, other platforms only the first two, so the resolution
        // buttons on tab 2 appear only on desktop.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            listModel = new ListModel(2000, Strings.tabLabels);
        } else {
            listModel = new ListModel(2000, new String[]{
                    Strings.tabLabels[0],
                    Strings.tabLabels[1]
            });
        }
        // The tab model's id 2000 is the message type that applyAnimationFrame matches to switch
        // tabs.
        this.menu = new ButtonManager(4, 29, this.getInnerWidth(), 60, this, listModel);
        this.musicToggle = addTable(15, 63, 1001, Strings.musicLabel, this);
        this.musicToggle.checked = GameConfig.getInstance().getFlag(1);
        this.soundToggle = addTable(15, 83, 1002, Strings.soundLabel, this);
        this.soundToggle.checked = GameConfig.getInstance().getFlag(0);
        this.fullscreenToggle = addTable(140, 63, 1004, Strings.fullscreenLabel, this);
        this.fullscreenToggle.checked = GameConfig.getInstance().getFlag(11);
        // Flag 36 is also what Creature reads before it swaps in the sprite shader.
        this.vibrationToggle = addTable(140, 83, 1007, Strings.vibrationLabel, this);
        this.vibrationToggle.checked = GameConfig.getInstance().getFlag(36);
        this.sliders = new ScrollingItemList[2];
        ListModel sliderModel = new ListModel(600, Strings.soundLabels);
        // The list shows 4 rows on small screens and 6 otherwise.
        ScrollingItemList scrollingItemList = addPanel(140, 108, 105, GameMain.getInstance().isSmallScreen() ? 4 : 6, 0, this, sliderModel);
        this.sliders[0] = scrollingItemList;
        // The stored byte is used directly as the selected row.
        byte by = GameConfig.getInstance().getByte(25);
        scrollingItemList.listModel.selectedIndex = by;
        ListModel qualityModel = new ListModel(1000, new String[]{
                Strings.qualityLow,
                Strings.qualityHigh
        });
        // On desktop the two-entry model is replaced by one with a third entry, and the list below
        // shows as many rows as the model has entries.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            qualityModel = new ListModel(1000, new String[]{
                    Strings.qualityLow,
                    Strings.qualityHigh,
                    Strings.qualityUltra
            });
        }
        scrollingItemList = addPanel(15, 108, 105, qualityModel.items.length, 0, this, qualityModel);
        this.sliders[1] = scrollingItemList;
        by = GameConfig.getInstance().getByte(9);
        scrollingItemList.listModel.selectedIndex = by;
        // A saved size that matches none of the five pairs below leaves selectedIndex as the
        // ToggleSlot constructor set it.
        this.resolutionOption = new ToggleSlot(1005, 1);
        this.qualityOption = new ToggleSlot(1006, GameConfig.getInstance().getByte(20));
        short[] resolution = AppUtils.loadResolution();
        // Maps the saved width and height to an index, for example 800x480 to 1 and 1200x720 to 4;
        // onEvent maps indexes back to sizes with the same five pairs.
        if (resolution[0] == 400 && resolution[1] == 240) {
            this.resolutionOption.selectedIndex = 0;
        } else if (resolution[0] == 800 && resolution[1] == 480) {
            this.resolutionOption.selectedIndex = 1;
        } else if (resolution[0] == 960 && resolution[1] == 640) {
            this.resolutionOption.selectedIndex = 2;
        } else if (resolution[0] == 1024 && resolution[1] == 600) {
            this.resolutionOption.selectedIndex = 3;
        } else if (resolution[0] == 1200 && resolution[1] == 720) {
            this.resolutionOption.selectedIndex = 4;
        }
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            // All five resolution buttons share resolutionOption, go on tab 2 and are spaced 22 px
            // apart.
            this.menu.add(addImage(15, 78, Strings.resolutionLabels[0], this, this.resolutionOption), 2);
            this.menu.add(addImage(15, 100, Strings.resolutionLabels[1], this, this.resolutionOption), 2);
            this.menu.add(addImage(15, 122, Strings.resolutionLabels[2], this, this.resolutionOption), 2);
            this.menu.add(addImage(15, 144, Strings.resolutionLabels[3], this, this.resolutionOption), 2);
            this.menu.add(addImage(15, 166, Strings.resolutionLabels[4], this, this.resolutionOption), 2);
        }
        // Recording the loaded index means that selecting the current size does not trigger a
        // resize.
        this.appliedResolution = this.resolutionOption.selectedIndex;
        this.themeOption = new ToggleSlot(100);
        this.themeOption.selectedIndex = this.selectedTheme = GameConfig.getInstance().getByte(2);
        // The number and order of theme buttons depend on the mode index, but button i always
        // stands for theme i, the value stored as byte 2 and used to index themeButtons.
        switch (GameConfig2.getInstance().modeIndex) {
            case 1: {
                this.themeButtons = new Button[1];
                this.themeButtons[0] = addImage(15, 90, Strings.themeLabel1, this, this.themeOption);
                break;
            }
            case 2: {
                this.themeButtons = new Button[3];
                this.themeButtons[0] = addImage(15, 115, Strings.themeLabel2, this, this.themeOption);
                this.themeButtons[1] = addImage(15, 140, Strings.themeLabel1, this, this.themeOption);
                this.themeButtons[2] = addImage(15, 90, Strings.themeLabel3, this, this.themeOption);
                break;
            }
            case 3: {
                this.themeButtons = new Button[4];
                this.themeButtons[0] = addImage(15, 115, Strings.themeLabel3, this, this.themeOption);
                this.themeButtons[1] = addImage(15, 140, Strings.themeLabel2, this, this.themeOption);
                this.themeButtons[2] = addImage(15, 165, Strings.themeLabel1, this, this.themeOption);
                this.themeButtons[3] = addImage(15, 90, Strings.themeLabel4, this, this.themeOption);
                break;
            }
            case 4:
            case 5:
            case 6: {
                this.themeButtons = new Button[3];
                this.themeButtons[0] = addImage(15, 90, Strings.themeLabel3, this, this.themeOption);
                this.themeButtons[1] = addImage(15, 115, Strings.themeLabel2, this, this.themeOption);
                this.themeButtons[2] = addImage(15, 140, Strings.themeLabel1, this, this.themeOption);
                break;
            }
            // With any other mode index there are no theme buttons.
            default: {
                this.themeButtons = new Button[0];
                break;
            }
        }
        // A stored theme of 0, or one with no button in this mode, is reset to 0 and saved, and
        // only button 0 is marked. For example, mode 1 has one button, so any stored value ends as
        // 0.
        if (this.themeOption.selectedIndex <= 0 || this.themeOption.selectedIndex >= this.themeButtons.length) {
            this.themeOption.selectedIndex = 0;
            this.selectedTheme = 0;
            GameConfig.getInstance().setByte(2, this.selectedTheme);
            for (int i = 0; i < this.themeButtons.length; ++i) {
                this.themeButtons[i].selected = false;
            }
            if (this.themeButtons.length > 0) {
                this.themeButtons[this.themeOption.selectedIndex].selected = true;
            }
        }
        int n = 0;
        // Theme buttons go on tab 1, then the toggles and both lists go on tab 0, which is
        // selected first.
        while (n < this.themeButtons.length) {
            this.menu.add(this.themeButtons[n], 1);
            ++n;
        }
        this.menu.add(this.musicToggle, 0);
        this.menu.add(this.soundToggle, 0);
        this.menu.add(this.fullscreenToggle, 0);
        this.menu.add(this.vibrationToggle, 0);
        this.menu.add(this.sliders[0], 0);
        this.menu.add(this.sliders[1], 0);
        this.menu.setSelected(0);
    }
    @Override
    public final Vector getFrames() {
        Vector vector;
        vector = super.getFrames();
        // Adds the menu's hit area to the frames the base widget reports.
        vector.addElement(this.menu.getHitArea());
        return vector;
    }
    @Override
    public final void onEvent(int n, Object object, Event2 event2) {
        ToggleSlot toggleSlot;
        boolean bl;
        switch (n) {
            // Resolution change, ignored when the option still equals the index already applied.
            case 1005: {
                toggleSlot = this.resolutionOption;
                if (this.appliedResolution == toggleSlot.selectedIndex) return;
                // bl is true when leaving the smallest size (index 0), and it is set again below
                // when the new size is index 0. In either case text caches are cleared and prefs
                // are marked dirty.
                bl = this.appliedResolution == 0;
                // Leaving the smallest size saves theme 1 as byte 2 and marks its button; the
                // catch drops any exception from this block, so the resize still runs.
                try {
                    if (bl) {
                        this.selectedTheme = 1;
                        GameConfig.getInstance().setByte(2, this.selectedTheme);
                        for (n = 0; n < this.themeButtons.length; ++n) {
                            this.themeButtons[n].selected = false;
                        }
                        this.themeButtons[GameConfig.getInstance().getByte(2)].selected = true;
                    }
                } catch (Exception e) {}
                this.appliedResolution = toggleSlot.selectedIndex;
                // 1024x600 stays the size if getValue returns something outside 0 to 4.
                short[] resolution = new short[]{1024, 600};
                switch (this.resolutionOption.getValue()) {
                    case 0: {
                        resolution = new short[]{400, 240};
                        bl = true;
                        break;
                    }
                    case 1: {
                        resolution = new short[]{800, 480};
                        break;
                    }
                    case 2: {
                        resolution = new short[]{960, 640};
                        break;
                    }
                    case 3: {
                        resolution = new short[]{1024, 600};
                        break;
                    }
                    case 4: {
                        resolution = new short[]{1200, 720};
                        break;
                    }
                }
                if (bl) {
                    TextRenderer.clearAllCaches();
                    Prefs.setDirty(true);
                }
                // Width and then height are written as two shorts to the cache file; a write
                // failure is ignored, and the writer is closed whether the write succeeds or
                // fails.
                ByteWriter byteWriter = null;
                try {
                    byteWriter = new ByteWriter();
                    byteWriter.writeShort(resolution[0]);
                    byteWriter.writeShort(resolution[1]);
                    AppUtils.writeCacheFile(byteWriter.toByteArray());
                } catch (Exception e) {
                } finally {
                    if (byteWriter != null) {
                        byteWriter.close();
                    }
                }
                // The window is resized on every platform; desktop then also asks the app
                // listener, if one is set, to restart the app.
                Gdx.graphics.setWindowedMode(resolution[0], resolution[1]);
                if (Gdx.app.getType() == ApplicationType.Desktop) {
                    AppEventListener appListener = GameMain.getInstance().appListener;
                    if (appListener != null) {
                        appListener.restartApp();
                    }
                }
                // The session recomputes its size and viewport, and GameConfig2 rebuilds its
                // screen data for the new width and height; if a GameClient exists, its current
                // overlay is set to null.
                GameMain gameMain = GameMain.getInstance();
                gameMain.session.refreshSize();
                gameMain.session.initViewport();
                GameConfig2.getInstance().initScreen(gameMain.session.getWidth(), gameMain.session.getHeight());
                if (GameClient.instance == null) return;
                GameClient.current().overlay = null;
                return;
            }
            case 1007: {
                GameConfig.getInstance().setFlag(36, this.vibrationToggle.checked);
                return;
            }
            case 1006: {
                // The quality option (byte 20) is asked like the theme: 2001 stores it, 2007 puts the
                // stored one back.
                if (this.qualityOption.selectedIndex == GameConfig.getInstance().getByte(20)) return;
                // The prompt is pushed onto GameConfig2's current screen with this widget as its
                // listener; its default children are cleared before the two answer buttons are
                // added.
                BaseScreen baseScreen = GameConfig2.getInstance().screen;
                PromptDialog promptDialog = new PromptDialog(Strings.promptTitle, baseScreen, 0);
                promptDialog.listener = this;
                promptDialog.children.clear();
                promptDialog.addButton(2001, Strings.confirmLabel);
                promptDialog.addCancelButton(2007, Strings.cancelLabel);
                baseScreen.push(promptDialog);
                return;
            }
            case 1004: {
                GameConfig.getInstance().setFlag(11, this.fullscreenToggle.checked);
                return;
            }
            // Id 1000 belongs to the model of the list in sliders[1], whose row is stored as byte
            // 9.
            case 1000: {
                GameConfig.getInstance().setByte(9, this.sliders[1].listModel.selectedIndex);
                return;
            }
            case 1001: {
                SoundManager.getInstance().setMusicEnabled(this.musicToggle.checked);
                return;
            }
            case 1002: {
                SoundManager.getInstance().setSoundEnabled(this.soundToggle.checked);
                return;
            }
            // Besides storing byte 25, this list clears text caches and flushes and releases the
            // canvas; any exception from that reset is dropped.
            case 600: {
                GameConfig.getInstance().setByte(25, this.sliders[0].listModel.selectedIndex);
                int cacheHandle = Canvas2.canvasState;
                try {
                    TextRenderer.clearAllCaches();
                    Canvas2.flush();
                    Canvas2.release();
                } catch (Exception e) {}
                return;
            }
            // Theme click: selectedTheme takes the new index, and the button marks are redrawn
            // from the saved byte 2, which still holds the old theme.
            case 100: {
                toggleSlot = this.themeOption;
                int previousTheme = this.selectedTheme;
                if (toggleSlot.selectedIndex == previousTheme) return;
                this.selectedTheme = toggleSlot.selectedIndex;
                for (n = 0; n < this.themeButtons.length; ++n) {
                    this.themeButtons[n].selected = false;
                }
                this.themeButtons[GameConfig.getInstance().getByte(2)].selected = true;
                // The option keeps the old theme until the prompt is confirmed.
                toggleSlot.selectedIndex = previousTheme;
                BaseScreen baseScreen = GameConfig2.getInstance().screen;
                PromptDialog promptDialog = new PromptDialog(Strings.promptTitle, baseScreen, 0);
                promptDialog.listener = this;
                promptDialog.children.clear();
                promptDialog.addButton(2002, Strings.confirmLabel);
                promptDialog.addCancelButton(2003, Strings.cancelLabel);
                baseScreen.push(promptDialog);
                return;
            }
        }
    }

    /**
     * The base class handles the frame first; dialog answers and tab clicks then arrive here by
     * message type.
     */
    @Override
    public final void applyAnimationFrame(Message2 message2, int n, int n2) {
        super.applyAnimationFrame(message2, n, n2);
        n = message2.type;
        switch (n) {
            // Confirm theme: saves selectedTheme as byte 2 and marks only its button, then clears
            // text caches and marks prefs dirty. For example, going from theme 0 to theme 2 sets
            // byte 2 to 2 and marks button 2.
            case 2002: {
                for (n = 0; n < this.themeButtons.length; ++n) {
                    this.themeButtons[n].selected = false;
                }
                GameConfig.getInstance().setByte(2, this.selectedTheme);
                this.themeButtons[GameConfig.getInstance().getByte(2)].selected = true;
                TextRenderer.clearAllCaches();
                Prefs.setDirty(true);
                break;
            }
            // Cancel theme: selectedTheme falls back to the index themeOption kept, and byte 2 is
            // not touched.
            case 2003: {
                this.selectedTheme = this.themeOption.selectedIndex;
                break;
            }
            case 2001: {
                GameConfig.getInstance().setByte(20, this.qualityOption.selectedIndex);
                break;
            }
            // Tab click from the menu's own list model; a negative index returns at once without
            // changing the tab.
            case 2000: {
                n = message2.source.selectedIndex;
                if (n < 0) return;
                this.menu.setSelected(n);
                break;
            }
            // Restoring the option from byte 20 makes the next quality check in onEvent compare
            // against the stored value.
            case 2007: {
                n = GameConfig.getInstance().getByte(20);
                this.qualityOption.selectedIndex = n;
                break;
            }
        }
    }

    @Override
    public final void onUpdate() {
        if (this.menu == null) return;
        this.menu.update();
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        String string;
        short n;
        TextRenderer textRenderer;
        // Draws the frame titled with panelTitles[3], then resets the origin to the canvas
        // translation before the menu draws.
        this.drawFrame(canvas2, this.x, this.y, this.width, this.height, Strings.panelTitles[3], (byte)2, false);
        this.resetOrigin(canvas2, canvas2.translateX, canvas2.translateY);
        this.menu.draw(canvas2);
        // Tab 1 writes the theme title and hint at the first theme button's x, rows 62 and 75; tab
        // 2 writes the last resolution label at x 14. The color -16777216 is 0xFF000000, opaque
        // black in ARGB.
        switch (this.menu.getSelected()) {
            case 1: {
                textRenderer = TextRenderer.smallFont;
                string = Strings.themeTitle;
                n = this.themeButtons[0].x;
                TextRenderer.drawFontText(textRenderer, canvas2, string, n, 62, 0, -1, -16777216);
                string = Strings.themeHint;
                n = this.themeButtons[0].x;
                TextRenderer.drawFontText(textRenderer, canvas2, string, n, 75, 0, -1, -16777216);
                return;
            }
            case 2: {
                textRenderer = TextRenderer.smallFont;
                string = Strings.resolutionLabels[Strings.resolutionLabels.length - 1];
                n = 14;
                TextRenderer.drawFontText(textRenderer, canvas2, string, n, 65, 0, -1, -16777216);
                return;
            }
        }
    }
}
