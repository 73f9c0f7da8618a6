/*
 * Base for a menu panel that a screen manager pushes and pops, either as a small centred box or as
 * an expanded window that is centred or docked to a screen side. positionAt or openWindow sizes
 * and places the panel and its close button, and openWindow also lays out ten shortcut buttons.
 * Button taps come in through onAction, which forwards them to the manager, closes the panel or
 * hands them back to the button's owner, and applyAnimationFrame turns shortcut codes into client
 * requests or new screens. getFrames runs per frame: it counts down the delayed pop that
 * beginClose starts and returns the tap areas for the header preview or the outside of a docked
 * panel. The busy flag and the selectedIndex countdown are shared by beginClose,
 * applyAnimationFrame and getFrames, and GameConfig byte 29 selects the docking side throughout (0
 * centred, 1 left, 2 right).
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public abstract class BaseScreen3 extends ComponentContainer2 {

    /**
     * Static, so every instance shares it. On short screens it selects which slot row is visible,
     * and wide-mode code 9999 messages flip it at most once per 300 ms.
     */
    public static boolean blinkPhase;
    public Button2 mainButton;
    /**
     * Time in milliseconds of the last blinkPhase flip, used to enforce the 300 ms gap.
     */
    public long lastBlinkTime;
    /**
     * Indexes 0 to 4 hold the top row (codes 5657 to 5660, then 5656) and indexes 5 to 9 hold the
     * bottom row (codes 5651 to 5655). Slot i and slot i + 5 always share a column.
     */
    public Button2[] slotButtons;
    /**
     * Created only when screenMode is below 300, with code 9999, so tapping it flips blinkPhase in
     * applyAnimationFrame.
     */
    public Button2 titleButton;
    public boolean busy;
    public Button2 hintButton;
    public PreviewWidget preview;
    /**
     * Must be set before positionAt, beginClose, onAction or getFrames run, since they all call it
     * without a null check.
     */
    public BaseScreen screenManager;

    public BaseScreen3() {
        // Default passed to popScreen. The value 2 switches the close button to icon 52 and stops
        // getFrames from adding the preview area on non-expanded panels.
        pressedKey = 3;
    }

    /**
     * When not expanded, the screen pops at once. When expanded, the panel slides off its side
     * (byte 29: 1 = left by its own width, 2 = right to the screen edge), and the pop is put off
     * until getFrames counts selectedIndex down from 50 to 0.
     */
    public void beginClose() {
        dismissEditor();
        onReset();
        if (!this.expanded) {
            this.screenManager.popScreen(this.pressedKey);
        } else {
            // When byte 29 is neither 1 nor 2, nothing slides, but the 50-frame countdown still
            // delays the pop.
            int targetX = 0;
            if (GameConfig.getInstance().getByte(29) == 1) {
                targetX = this.width;
                moveWithScroll(0, -targetX, this.y);
            } else if (GameConfig.getInstance().getByte(29) == 2) {
                targetX = GameConfig2.getInstance().screenWidth;
                moveWithScroll(0, targetX, this.y);
            }
            // busy blocks outside-tap closing in applyAnimationFrame while the slide-out runs.
            // getFrames clears it when it pops the screen.
            this.busy = true;
            // Without a scroller, getFrames pops the screen on the next frame because busy is set
            // and scroller is null, so the countdown only matters when a scroller exists.
            Scroller scroller = this.scroller;
            if (scroller != null) {
                scroller.expanded = true;
            }
            // This is a frame countdown, not a selection. getFrames takes one off per call and
            // pops the screen when it reaches 0.
            this.selectedIndex = 50;
        }
    }

    /**
     * Expanded panels, and any height of 240 or more, go through openWindow. Otherwise the panel
     * keeps the given size and is centred on the screen, or on the root container when that is an
     * expanded BaseWidget, 11 pixels lower. Example: screenWidth 320 and width 200 give x = 160 -
     * 100 = 60.
     */
    public final void positionAt(int panelWidth, int panelHeight) {
        this.busy = false;
        if (this.expanded || panelHeight >= 240) {
            openWindow(panelWidth);
        } else {
            setSize(panelWidth, panelHeight);
            ComponentContainer2 active = this.screenManager.rootContainer;
            BaseWidget widget = null;
            if (active instanceof BaseWidget) {
                widget = (BaseWidget) active;
            }

            if (widget == null || !widget.expanded) {
                setPosition((GameConfig2.getInstance().screenWidth / 2) - (this.width / 2), (GameConfig2.getInstance().screenMode / 2) - (this.height / 2));
            } else {
                // centre over the active widget
                setPosition(((widget.x + (widget.width / 2)) - (this.width / 2)), ((widget.y + 11) + (widget.height / 2)) - (this.height / 2));
            }
        }

        // The close button is created once and reused. releaseMainButton nulls it so that the next
        // call creates a new one.
        if (this.mainButton == null) {
            this.mainButton = createMainButton();
        }
        // These coordinates use the panelWidth argument, not this.width, so they can differ from
        // openWindow's placement when openWindow raised the width to 250.
        if (this.pressedKey == 2 || this.expanded) {
            this.mainButton.setIconIndex(52);
            this.mainButton.setPosition(panelWidth - 17, 3);
        } else {
            this.mainButton.setIconIndex(-26);
            this.mainButton.setPosition(panelWidth - 20, 0);
        }
    }

    /**
     * Hook that beginClose calls before it pops or slides the panel. It does nothing here.
     */
    public void onReset() {
    }

    public int getPanelType() {
        return 29;
    }

    public void onDestroy() {
    }

    /**
     * Clearing expanded first makes beginClose take its immediate-pop branch, so shortcut actions
     * close the panel without the slide-out.
     */
    public final void resetAndClose() {
        this.wideMode = false;
        this.busy = false;
        this.expanded = false;
        beginClose();
    }

    @Override
    public final void onAction(int action, Object data, Event2 source) {
        // Only events from a ButtonGroup are handled. Any other source is ignored.
        if ((source instanceof ButtonGroup)) {
            ButtonGroup group = (ButtonGroup) source;
            switch (action) {
                case -1:
                case -3:
                case -4:
                case -5:
                case -6:
                case -8: {
                    this.screenManager.onAction(action, data, source);
                    break;
                }
                // -7 is the action code createMainButton gives the close button.
                case -7: {
                    beginClose();
                    break;
                }
                case -10: {
                    GameMain.getInstance().getClass();
                    GameMain.exitApp();
                    break;
                }
                // If the current screen is already the login screen, the panel just closes.
                // Otherwise a login screen is shown and made the current screen.
                case -9: {
                    if (GameConfig2.getInstance().screen instanceof LoginScreen) {
                        beginClose();
                        break;
                    }
                    BaseScreen loginScreen = LoginScreen.showLoginScreen();
                    loginScreen.show();
                    GameConfig2.getInstance().screen = loginScreen;
                    break;
                }
                case -11: {
                    focusNext();
                    break;
                }
                // Codes without data are wrapped in a Message2 of that type and sent to the group
                // owner's applyAnimationFrame, which is how slot codes such as 5651 arrive there.
                // Codes with data go to the owner's onEvent and from there to handleMessage.
                default: {
                    if (data == null) {
                        group.owner.applyAnimationFrame(new Message2(action, 0, 0, 0, 0, null, source), 0, 0);
                    } else {
                        group.owner.onEvent(action, data, source);
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(int action, Object data, Event2 source) {
        handleMessage(action, data);
    }

    /**
     * Creates the ten slot buttons on the first call, then places them in columns width / 6 wide
     * and disables them when wideMode is set on a docked panel. It reads width and height, so it
     * must run after setSize. Example: width 300 gives cellWidth 50.
     */
    public final void layoutSlots() {
        int[] topCodes = new int[]{5657, 5658, 5659, 5660, 5656};
        int[] bottomCodes = new int[]{5651, 5652, 5653, 5654, 5655};
        int[] topIcons = new int[]{674, 675, 676, 677, 673};
        int[] bottomIcons = new int[]{687, 688, 689, 690, 680};
        if (this.slotButtons == null) {
            this.slotButtons = new Button2[10];
            if (GameConfig2.getInstance().screenMode < 300) {
                // Both row-switch buttons start at (0, 0). Their final positions are set further
                // down in this method.
                this.titleButton = addOption(0, 0, 9999, 287, "", this);
                this.hintButton = addOption(0, 0, 9999, 287, "", this);
                this.hintButton.offsetY = -360;
            }
        }

        // Only the top slot is checked because the top and bottom buttons of a column are always
        // created together.
        for (int slot = 0; slot < 5; slot++) {
            if (this.slotButtons[slot] == null) {
                String label = Labels.labelTexts[slot];
                this.slotButtons[slot] = addOption(0, 0, topCodes[slot], topIcons[slot], label, this);
                Button2[] buttons = this.slotButtons;
                String secondLabel = Labels.labelTexts[slot + 5];
                buttons[slot + 5] = addOption(0, 0, bottomCodes[slot], bottomIcons[slot], secondLabel, this);
            }
        }

        int cellWidth = width / 6;
        int spacing = LayoutUtils.computeSpacing(GameConfig2.getInstance().screenMode, this.height, 3, 2);
        // Tall screens show both rows, one spacing apart.
        // The top row starts at the window's bottom edge: the window's own bottom buttons stand
        // above it (as low as getBottomY() + 12, 20 high)
        if (GameConfig2.getInstance().screenMode >= 300) {
            for (int slot = 0; slot < 5; slot++) {
                int cellX = BaseSystemScreen.cellPosition(slot, cellWidth, cellWidth, 13);
                this.slotButtons[slot].setPosition(cellX, this.height);
                this.slotButtons[slot + 5].setPosition(cellX, this.height + spacing);
                // a button fills its cell and is one spacing high, so neither the buttons of a row
                // nor the two rows overlap
                this.slotButtons[slot].setSize(cellWidth, spacing);
                this.slotButtons[slot + 5].setSize(cellWidth, spacing);
            }
        } else {
            // only one row fits; blinkPhase selects which row is shown
            int rowSpacing = LayoutUtils.computeSpacing(GameConfig2.getInstance().screenMode, this.height, 2, 3);
            // The hidden row is parked at (-100, -100), off screen, and the shown row sits at
            // height - 20 + rowSpacing. The leftover width % cellWidth is added to the cell-width
            // argument: width 305 gives cellWidth 50 and 55 for that argument.
            for (int slot = 0; slot < 5; slot++) {
                if (BaseScreen3.blinkPhase) {
                    Button2 button = this.slotButtons[slot + 5];
                    float remainder = this.width % cellWidth;
                    AppUtils.notifyRenderer(remainder);
                    button.setPosition(BaseSystemScreen.cellPosition(slot, cellWidth, cellWidth + (((int) remainder)), 13), (this.height - 20) + rowSpacing);
                    this.slotButtons[slot].setPosition(-100, -100);
                } else {
                    this.slotButtons[slot + 5].setPosition(-100, -100);
                    Button2 button = this.slotButtons[slot];
                    float remainder = this.width % cellWidth;
                    AppUtils.notifyRenderer(remainder);
                    button.setPosition(BaseSystemScreen.cellPosition(slot, cellWidth, cellWidth + (((int) remainder)), 13), (this.height - 20) + rowSpacing);
                }
            }
        }

        boolean enabled = true;
        // In wide mode on a side-docked panel (byte 29 above 0), every slot button and both
        // row-switch buttons are disabled (ButtonGroup.disabled: greyed, no hit area).
        if (this.wideMode && GameConfig.getInstance().getByte(29) > 0) {
            enabled = false;
        }

        // Both switch buttons sit 8 pixels below the top of the visible row: slot 6 for the bottom
        // row, slot 0 for the top. The hint goes at x 11 and the title at width - 27.
        Button2 hint = this.hintButton;
        if (hint != null) {
            int rowY;
            if (BaseScreen3.blinkPhase) {
                rowY = this.slotButtons[6].y;
            } else {
                rowY = this.slotButtons[0].y;
            }

            float offset = 8;
            AppUtils.notifyRenderer(offset);
            hint.setPosition(11, rowY + (((int) offset)));
            this.hintButton.disabled = !enabled;
        }

        Button2 title = this.titleButton;
        if (title != null) {
            int titleX = width - 27;
            int rowY;
            if (BaseScreen3.blinkPhase) {
                rowY = this.slotButtons[6].y;
            } else {
                rowY = this.slotButtons[0].y;
            }

            float offset = 8;
            AppUtils.notifyRenderer(offset);
            title.setPosition(titleX, rowY + (((int) offset)));
            this.titleButton.disabled = !enabled;
        }

        // Covers all ten slots, so both rows share one enabled state.
        int index = 0;
        while (index < this.slotButtons.length) {
            this.slotButtons[index].disabled = !enabled;
            ++index;
        }
    }

    @Override
    public void applyAnimationFrame(Message2 message, int pointerX, int pointerY) {
        if (this.wideMode) {
            int code = message.type;
            if (code != 9999) {
                switch (code) {
                    case 5651: {
                        resetAndClose();
                        GameClient.current().getClass();
                        GameClient.sendRequest(86);
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5652: {
                        resetAndClose();
                        GameClient.current().getClass();
                        GameClient.sendRequest(88);
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5653: {
                        resetAndClose();
                        GameClient.current().showScreen(new InboxScreen(GameClient.current()));
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5654: {
                        resetAndClose();
                        GameClient.current().getClass();
                        GameClient.sendRequest(111);
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5655: {
                        resetAndClose();
                        GameClient.current().resetToLobby();
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5656: {
                        resetAndClose();
                        GameClient.current().openScreen();
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5657: {
                        resetAndClose();
                        GameClient.current().showScreen(new ShopScreen(GameClient.current()));
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5658: {
                        resetAndClose();
                        GameClient.current().getClass();
                        GameClient.sendRequest(72);
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5659: {
                        resetAndClose();
                        // The PartyScreen is pushed onto this panel's own manager, after
                        // resetAndClose has already asked it to pop this panel.
                        this.screenManager.push(new PartyScreen(GameClient.current()));
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    case 5660: {
                        resetAndClose();
                        GameClient.current().getClass();
                        GameClient.sendRequest(54);
                        SoundManager.getInstance().playClick();
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // Debounce. Two 9999 messages 100 ms apart flip the row only once, and a third one
                // 300 ms after the first flips it back.
                if (System.currentTimeMillis() - this.lastBlinkTime >= 300) {
                    this.lastBlinkTime = System.currentTimeMillis();
                    BaseScreen3.blinkPhase = !BaseScreen3.blinkPhase;
                    this.layoutSlots();
                }

                SoundManager.getInstance().update();
            }
        }

        // Code -9996 comes from the outside-area message that getFrames adds for docked
        // panels. It closes the screen unless busy is set or the sound and client-count condition
        // below holds.
        if ((message.type == -9996) && !this.busy) {
            // The early return needs sound enabled together with either actionCount2 of 5 and
            // itemCount below 9, or this being an OptionsScreen2 with actionCount2 of 3 and
            // itemCount of 0.
            if ((GameConfig2.getInstance().soundManager.isEnabled()) && ((GameClient.current().actionCount2 == 5) && (GameClient.current().itemCount < 9) || ((this instanceof OptionsScreen2) && (GameClient.current().actionCount2 == 3) && (GameClient.current().itemCount == 0)))) {
                return;
            }

            this.beginClose();
            this.onReset();
        }
    }

    @Override
    public void onCancel(int key) {
    }

    @Override
    public void onSelect(int index) {
    }

    /**
     * All three bottom buttons sit at y = height - 29 (height 200 gives y 171). Their x offsets
     * from the centre are -65 here, -37 for addRightButton and +5 for addCenterButton, so the
     * "center" button is the rightmost of the three.
     */
    public final Button2 addLeftButton(int code, String label) {
        return this.addOption((this.width / 2) - 65, this.height - 33 + 4, code, -8, label, this);
    }

    public final Button2 addRightButton(int code, String label) {
        return this.addOption((this.width / 2) - 37, this.height - 33 + 4, code, 7, label, this);
    }

    public final Button2 addCenterButton(int code, String label) {
        return this.addOption((this.width / 2) + 5, this.height - 33 + 4, code, -8, label, this);
    }

    /**
     * Uses action code -7, which onAction maps to beginClose. The position chosen here is replaced
     * when positionAt or openWindow moves the button.
     */
    public final Button2 createMainButton() {
        int icon;
        int buttonY;
        int buttonX;
        if (this.pressedKey == 2) {
            buttonX = width - 17;
            buttonY = 3;
            icon = 52;
        } else if (this.expanded) {
            buttonX = width - 5;
            buttonY = 5;
            icon = 49;
        } else {
            buttonX = width - 5;
            buttonY = 5;
            icon = -26;
        }

        return addOption(buttonX, buttonY, -7, icon, "", this);
    }

    /**
     * For codes 4001 to 4005, data must be a ListModel because each case casts it to read its
     * title. Other codes are ignored.
     */
    public final void handleMessage(int what, Object data) {
        switch (what) {
            case 4001: {
                GameClient client = GameClient.current();
                String text = ((ListModel) data).title;
                client.getClass();
                GameClient.sendTextRequest(text);
                break;
            }
            case 4002: {
                GameClient.current().requestPlayer(((ListModel) data).title);
                break;
            }
            case 4003: {
                GameClient client = GameClient.current();
                String text = ((ListModel) data).title;
                client.getClass();
                try {
                    PlayerSetupScreen setupScreen;
                    // A PlayerSetupScreen is reused: its preview is cleared, its slot picker gets
                    // a new scroll bar sized to the item count, and its state is refreshed. Any
                    // other screen instead stores the text in SetupContext.pendingText and builds
                    // a new StartScreen.
                    if (this instanceof PlayerSetupScreen) {
                        setupScreen = (PlayerSetupScreen) this;
                        setupScreen.preview = null;
                        ButtonManager slotPicker = setupScreen.slotPicker;
                        int length = slotPicker.model.items.length;
                        slotPicker.scrollBar = new ListPanelScrollBar(0, 0, (byte) 7, length);
                        setupScreen.onStateChanged(setupScreen.getTabCount());
                    } else {
                        SetupContext.pendingText = text;
                        setupScreen = new StartScreen(5, GameClient.current());
                    }
                    GameClient.current().handleNameRequest(text, setupScreen);
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                break;
            }
            case 4004: {
                GameClient.current().sendNameQuery(((ListModel) data).title);
                break;
            }
            case 4005: {
                GameClient client = GameClient.current();
                String text = ((ListModel) data).title;
                client.getClass();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The height always ends up as min(screenMode, 240), because the clamp at 240 applies whatever
     * panelHeight was. wideMode is set only when screenMode is 270 or more, and then the width is
     * raised to at least 250. Example: screenMode 320 and panelWidth 200 give a 250 by 240 panel.
     */
    public final void openWindow(int panelWidth) {
        int panelHeight;
        this.busy = false;
        panelHeight = GameConfig2.getInstance().screenMode;
        int maxHeight = 240;
        this.expanded = true;
        if (panelHeight >= 270) {
            int minWidth = 250;
            if ((GameConfig.getInstance().getByte(29) == 0) && (panelHeight > maxHeight)) {
                panelHeight = 240;
            }
            this.wideMode = true;
            if (panelWidth >= minWidth) {
                minWidth = panelWidth;
            }
            panelWidth = minWidth;
        }
        if (panelHeight <= maxHeight) {
            maxHeight = panelHeight;
        }
        this.setSize(panelWidth, maxHeight);
        if (this.mainButton == null) {
            this.mainButton = createMainButton();
        }

        // expanded was just set above, so the close button takes icon 0x34 at (panelWidth - 17,
        // 3).
        if ((this.pressedKey == 2) || (this.expanded)) {
            this.mainButton.setIconIndex(0x34);
            this.mainButton.setPosition(panelWidth - 17, 3);
        } else {
            this.mainButton.setIconIndex(-26);
            this.mainButton.setPosition(panelWidth - 20, 0);
        }
        // Runs after setSize because layoutSlots derives cell sizes and row positions from width
        // and height.
        layoutSlots();
        if (GameConfig.getInstance().getByte(29) == 0) {
            this.setPosition((GameConfig2.getInstance().screenWidth / 2) - (this.width / 2), (GameConfig2.getInstance().screenMode / 2) - (this.height / 2));
        }
        else {
            // Docked panels start off screen and slide in with moveWithScroll. Side 1 starts at
            // -panelWidth and ends at safeAreaMargin. Side 2, with screenWidth 480, panelWidth 250
            // and margin 10, starts at 470 and ends at 220.
            if (GameConfig.getInstance().getByte(29) == 1) {
                setPosition(-panelWidth, 0);
                moveWithScroll(0, GameMain.getInstance().safeAreaMargin, this.y);
            } else {
                if (GameConfig.getInstance().getByte(29) == 2) {
                    setPosition(GameConfig2.getInstance().screenWidth - GameMain.getInstance().safeAreaMargin, 0);
                    moveWithScroll(0, (GameConfig2.getInstance().screenWidth - panelWidth) - GameMain.getInstance().safeAreaMargin, this.y);
                }
            }
        }
    }

    @Override
    public Vector getFrames() {
        // Counts down the slide-out that beginClose started. Reaching 0 clears busy and pops the
        // screen, so the check at the end of the expanded branch cannot pop a second time in the
        // same frame.
        int countdown = this.selectedIndex;
        if (countdown > 0) {
            this.selectedIndex = (countdown - 1);
            if (this.selectedIndex == 0) {
                this.busy = false;
                this.screenManager.popScreen(this.pressedKey);
            }
        }


        Vector children = new Vector();
        if (expanded) {
            // A docked panel adds a -9996 hit area over the rest of the screen, to its right (side
            // 1) or to its left (side 2). Tapping it closes the panel through applyAnimationFrame.
            if (GameConfig.getInstance().getByte(29) == 1) {
                Message2 message = new Message2(-9996, this.width, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode, null, this);
                children.addElement(message);
            } else {
                Message2 message;
                if (GameConfig.getInstance().getByte(29) == 2) {
                    message = new Message2(-9996, -GameConfig2.getInstance().screenWidth, 0, 0, GameConfig2.getInstance().screenMode, null, this);
                    children.addElement(message);
                } else {
                    // A centred expanded panel has no outside area. It exposes the preview strip
                    // instead (type -9999, the panel's width, 28 high), created lazily with this
                    // panel as its owner.
                    if (this.preview == null) {
                        this.preview = new PreviewWidget(((byte) 0), 0, 0, width, 28, 1, 1);
                        this.preview.owner = this;
                    }

                    message = new Message2(-9999, 0, 0, preview.width, preview.height, preview, this);
                    children.addElement(message);
                }
            }

            // When busy is set but there is no scroller to animate, the panel pops immediately
            // instead of waiting for the countdown.
            if ((this.busy) && (this.scroller == null)) {
                this.busy = false;
                this.screenManager.popScreen(this.pressedKey);
            }
        } else {
            if (this.preview == null) {
                this.preview = new PreviewWidget(((byte) 0), 0, 0, width, 28, 1, 1);
                this.preview.owner = this;
            }

            // Non-expanded panels with pressedKey 2 return no tap areas, although the preview is
            // still created.
            if (this.pressedKey != 2) {
                Message2 message = new Message2(-9999, 0, 0, this.preview.width, this.preview.height, this.preview, this);
                children.addElement(message);
            }
        }

        return children;
    }

    /**
     * Removes the close button from the container and nulls the field, so the next positionAt or
     * openWindow recreates it through createMainButton.
     */
    public final void releaseMainButton() {
        this.removeComponent(this.mainButton);
        this.mainButton = null;
    }

    public final int getInnerWidth() {
        return this.width - 8;
    }

    /**
     * Top edge of the bottom-button band. The add*Button methods place their buttons 4 pixels
     * below it.
     */
    public final int getBottomY() {
        return this.height - 33;
    }

    /**
     * Delegates to addTable with this panel as the listener.
     */
    public final SwitchListItem addLabel(int x, int y, int code, String label) {
        return this.addTable(x, y, code, label, this);
    }
}
