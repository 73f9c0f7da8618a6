/*
 * Shows a right-hand pop-out menu built from a ListModel, where rows are labels in items and the
 * action for each row comes from the parallel ids array. A tap on the list records the selected
 * row in pendingAction and, like a tap outside the panel, sets exiting and slides the panel up.
 * The next onUpdate with no open menu then runs that row's action once. Some actions open prompts
 * with codes 2001–2003, which applyAnimationFrame acts on, while drawContent paints the panel,
 * footer, rows and tutorial pointer.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ItemMenuScreen extends BaseWidget {
    /**
     * Set by every closing frame and never cleared here; onUpdate dispatches only while it is true
     * and no menu is open.
     */
    public boolean exiting;
    public final ListWidget itemList;
    /**
     * Always 0 from the only constructor, so the marker in drawContent that needs mode 1 is not
     * drawn.
     */
    public final int mode;
    public final ListModel menuModel;
    /**
     * Fixed at construction and shown after the session label in the footer.
     */
    public final String sessionId;
    /**
     * Row index chosen on frame 1100, or -1 when nothing is pending; onUpdate resets it after
     * dispatch.
     */
    public int pendingAction = -1;

    public ItemMenuScreen(BaseScreen baseScreen, ListModel listModel) {
        this.screenManager = baseScreen;
        this.menuModel = listModel;
        this.mode = 0;
        GameConfig2 gameConfig2 = GameConfig2.getInstance();
        // Panel height is the screen dimension less 120 but never below 147, and short screens
        // also use footer y 30 instead of 55; for example 240 gives 120, so height 147 and y 30,
        // while 320 gives height 200 and y 55.
        int i12 = gameConfig2.screenMode - 120;
        int footerY;
        if (i12 < 147) {
            footerY = 30;
            i12 = 147;
        } else {
            footerY = 55;
        }
        setSize(170, i12);
        // Slides in so the 170-wide panel ends flush with the right screen edge.
        slideIn(2, GameConfig2.getInstance().screenWidth - this.width, footerY, 20);
        int length = listModel.items.length;
        // At most ten rows count for sizing and for the list widget.
        if (length > 10) {
            length = 10;
        }
        short s = this.height;
        // Rows of 32 px that fit the current height, e.g. 200 / 32 = 6.
        int i14 = s / 32;
        // With fewer rows than fit, the panel shrinks to rows * 32 + 20 and never grows; 3 rows in
        // a 200-high panel give 116.
        if (length < i14) {
            int fittedHeight = (length * 32) + 20;
            if (s > fittedHeight) {
                this.height = (short) fittedHeight;
                setSize(this.width, this.height);
            }
        }
        // The list is 130 wide at x = 85 - 68 = 17, and its height still uses i14, the row count
        // from before any shrinking.
        this.itemList = new ListWidget((byte) 1, (this.width / 2) - 68, 10, 130, i14 * 32, 32, length);
        // Sets the base class's mode field, which is separate from this class's final mode.
        super.mode = 2;
        GameConfig2.getInstance();
        this.sessionId = AppUtils.dottedCode();
    }

    @Override // unnamed.BaseWidget
    public final void onReset() {
        super.onReset();
    }

    @Override // unnamed.BaseWidget
    public final Vector getFrames() {
        // Frames are the list, the panel body, the footer, then a 1102 rectangle twice the screen
        // size around the origin that catches taps outside the panel and closes it. The 1101
        // frames match no branch in applyAnimationFrame, so taps on the body or footer do nothing.
        Vector vector = new Vector();
        vector.add(this.itemList.createMessage(1100, this));
        vector.add(new Message2(1101, 0, 0, this.width, this.height, null, this));
        vector.add(new Message2(1101, 30, this.height + 5, this.width, this.height + 58, null, this));
        vector.add(new Message2(1102, -GameConfig2.getInstance().screenWidth * 2, -GameConfig2.getInstance().screenMode * 2, GameConfig2.getInstance().screenWidth * 2, GameConfig2.getInstance().screenMode * 2, null, this));
        return vector;
    }

    @Override // unnamed.BaseWidget
    public final void onEvent(int i, Object obj, Event2 event2) {
    }

    @Override // unnamed.BaseWidget
    public final void applyAnimationFrame(Message2 message2, int i, int i2) {
        super.applyAnimationFrame(message2, i, i2);
        // Frames are ignored while a menu or dialog is open over this widget.
        if (this.activeMenu != null) {
            return;
        }
        int i3 = message2.type;
        if (i3 == 1100) {
            // Falls through to the closing step below, so picking a row both records it and closes
            // the panel.
            this.pendingAction = this.itemList.selectedIndex;
        } else if (i3 != 1102) {
            if (i3 != 1103) {
                switch (i3) {
                    // Prompt results: 2001 turns audio on, 2002 exits the app, 2003 logs out and
                    // makes a new login screen current.
                    case 2001:
                        Prefs.setAudioOn(true);
                        return;
                    case 2002:
                        GameMain.getInstance();
                        GameMain.exitApp();
                        return;
                    case 2003:
                        GameMain.getInstance();
                        GameMain.logout();
                        BaseScreen loginScreen = LoginScreen.showLoginScreen();
                        loginScreen.show();
                        GameConfig2.getInstance().screen = loginScreen;
                        return;
                    default:
                        return;
                }
            }
            // Frame 1103 slides the panel off to the left and opens a message handler screen for
            // the active creature instead of sliding up.
            this.exiting = true;
            setPosition(-this.width, 0);
            GameClient.current().setActiveScreen(new GameMessageHandler(GameClient.current(), Creature.getActiveCreature(), GameClient.current().buffList));
            SoundManager.getInstance().playOpenSound();
            return;
        }
        // Reached for 1100 and 1102: the panel moves toward y = -(height + 60), fully above its
        // top.
        this.exiting = true;
        moveWithScroll(2, this.x, (-this.height) - 60);
        SoundManager.getInstance().playCloseSound();
    }

    @Override // unnamed.BaseWidget
    public final void onUpdate() {
        if (this.exiting && this.activeMenu == null) {
            beginClose();
            // Runs on every update once exiting is set; the -1 reset at the end makes the chosen
            // action fire only once.
            int i = this.pendingAction;
            if (i >= 0) {
                try {
                    // Dispatch uses the model's id for the row, not its position; an index past
                    // ids throws and is swallowed by the outer catch, and pendingAction is still
                    // reset.
                    switch (this.menuModel.ids[i]) {
                        case 0:
                            BaseScreen baseScreen = this.screenManager;
                            baseScreen.push(new OptionsScreen(baseScreen));
                            break;
                        case 1:
                            // Cases 1, 5 and 6 only open a prompt; the code passed (2001, 2003,
                            // 2002) is the one applyAnimationFrame acts on.
                            this.screenManager.showDialog(Strings.enableSoundPrompt, 2001, this);
                            break;
                        case 2:
                            BaseScreen baseScreen2 = this.screenManager;
                            baseScreen2.push(new OptionsScreen(baseScreen2));
                            break;
                        case 3:
                            try {
                                // A send failure in cases 3 and 4 is caught and ends the case with
                                // no further action.
                                Packet.createTypeA((byte) -121).requestSend();
                                break;
                            } catch (Exception e) {
                                Random random = AppUtils.random;
                                break;
                            }
                        case 4:
                            try {
                                Packet.createTypeA((byte) -71).requestSend();
                                break;
                            } catch (Exception e2) {
                                Random random2 = AppUtils.random;
                                break;
                            }
                        case 5:
                            this.screenManager.showDialog(Strings.logoutPrompt, 2003, this);
                            break;
                        case 6:
                            this.screenManager.showDialog(Strings.exitPrompt, 2002, this);
                            break;
                        case 7:
                            GameClient.current();
                            GameClient.sendRequest(72);
                            break;
                        case 8:
                            BaseScreen baseScreen3 = this.screenManager;
                            baseScreen3.push(new PartyBattleScreen(GameClient.current()));
                            break;
                        case 9:
                            BaseScreen baseScreen4 = this.screenManager;
                            baseScreen4.push(new PartyScreen(GameClient.current()));
                            break;
                        case 10:
                            GameClient.current();
                            GameClient.sendRequest(54);
                            break;
                        case 11:
                            BaseScreen baseScreen5 = this.screenManager;
                            baseScreen5.push(new ShopScreen(baseScreen5));
                            break;
                        case 12:
                            // The shared options instance is reset before it is pushed: settings
                            // reloaded, state 0, repositioned, and the client's active entries
                            // cleared.
                            OptionsScreen2 optionsScreen = OptionsScreen2.getInstance();
                            optionsScreen.loadSettings();
                            optionsScreen.menuState = 0;
                            optionsScreen.positionAt(optionsScreen.width, optionsScreen.height);
                            this.screenManager.push(optionsScreen);
                            GameClient.current().activeEntries.clear();
                            break;
                        case 13:
                            // Clears the children of the widget found under listPanelKey and sets
                            // the port field to 50.
                            this.screenManager.getWidget(Strings.listPanelKey).children.clear();
                            int i2 = DefaultScreen.state;
                            GameConfig2.getInstance().port = 50;
                            break;
                        case 14:
                            BaseScreen baseScreen6 = this.screenManager;
                            baseScreen6.push(new NameInputScreen(baseScreen6));
                            break;
                    }
                } catch (Exception e3) {
                }
                // Cleared outside the try, so a failing action is not retried.
                this.pendingAction = -1;
            }
        }
        // The list keeps updating on every frame, whether or not the panel is closing.
        this.itemList.update();
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        IconRenderer.drawIcon(canvas2, 374, 0, 50, 3, 33);
        IconRenderer.drawIcon(canvas2, 374, 0, this.width - 50, 3, 33);
        drawBorderedBox(canvas2, -3, 0, this.width, this.height, -28, 371, 372, 373, 3, 3, 90);
        drawBorderedBox(canvas2, 27, this.height + 5, this.width - 30, 53, -28, 371, 372, 373, 3, 3, 90);
        int i = 1;
        // Side studs every 20 px down both edges; a 147-high panel draws i = 1 to 6.
        while (i < this.height / 20) {
            int i2 = i * 20;
            IconRenderer.drawIcon(canvas2, 375, 0, 3, i2, 3);
            IconRenderer.drawIcon(canvas2, 375, 0, this.width - 8, i2, 3);
            i++;
        }
        int i3 = 1;
        // Bottom-edge studs every 20 px across; width 170 gives i = 1 to 7.
        while (i3 < this.width / 20) {
            IconRenderer.drawIcon(canvas2, 375, 0, i3 * 20, this.height - 3, 3);
            i3++;
        }
        // Three studs on each side of the footer, at height + 23, 33 and 43.
        for (int i4 = 1; i4 < 4; i4++) {
            IconRenderer.drawIcon(canvas2, 375, 0, 33, this.height + 13 + (i4 * 10), 3);
            IconRenderer.drawIcon(canvas2, 375, 0, this.width - 7, this.height + 13 + (i4 * 10), 3);
        }
        TextRenderer textRenderer = TextRenderer.mediumFont;
        TextRenderer.drawPlainAlt(textRenderer, canvas2, Strings.footerText, 85, this.height + 22, 0, -2560, -10275328);
        TextRenderer.drawPlainAlt(textRenderer, canvas2, Strings.sessionLabel + this.sessionId, 85, this.height + 37, 0, -2560, -10275328);
        paintSprite(canvas2, this.itemList);
        // Canvas y offset, added to the row centre so the pointer position includes the current
        // canvas translation.
        int i5 = canvas2.translateY;
        int i8 = 0;
        while (true) {
            ListModel listModel = this.menuModel;
            // Iterates every model item, not only the ten used for sizing.
            if (i8 >= listModel.items.length) {
                break;
            }
            IconRenderer.drawIcon(canvas2, 376, 0, 22, (this.itemList.rowHeight * i8) + 7, 24);
            // The selected row draws its highlight inside save/restore and puts its label one
            // pixel further right, passing 2 instead of 3 to centerText.
            if (i8 == this.itemList.selectedIndex) {
                canvas2.save();
                IconRenderer.drawIcon(canvas2, 306, 0, 22, i8 * this.itemList.rowHeight, 20);
                canvas2.restore();
                TextRenderer textRenderer2 = TextRenderer.largeFont;
                String str = listModel.items[i8];
                int i9 = (this.width / 2) - 9;
                int i10 = this.itemList.rowHeight;
                TextRenderer.drawPlainAlt(textRenderer2, canvas2, str, i9, StrUtil.centerText(i8, i10, i10 / 2, 2), 2, -6488, -10275328);
            } else {
                IconRenderer.drawIcon(canvas2, 306, 0, 22, i8 * this.itemList.rowHeight, 20);
                TextRenderer textRenderer3 = TextRenderer.largeFont;
                String str2 = listModel.items[i8];
                int i11 = (this.width / 2) - 10;
                int i12 = this.itemList.rowHeight;
                TextRenderer.drawPlainAlt(textRenderer3, canvas2, str2, i11, StrUtil.centerText(i8, i12, i12 / 2, 3), 2, -6488, -10275328);
            }
            if (i8 == 1 && this.mode == 1 && GameClient.current().hasAllReady) {
                ListWidget listWidget = this.itemList;
                IconRenderer.drawIcon(canvas2, 713, 0, (this.width / 2) + 50, StrUtil.centerText(i8, listWidget.rowHeight, listWidget.rowHeight / 2, 2), 20);
            }
            // Places the tutorial pointer next to the entry the current step asks for
            if (listModel.ids[i8] == 12 && GameClient.current().tutorialStep == 0 && GameClient.current().itemCount == 1 && !isScrolling()) {
                // The Cooldown held in the config's soundManager field serves as the pointer: it
                // is moved to x = width/2 + 20 beside the row and marked hovering.
                Cooldown cooldown = GameConfig2.getInstance().soundManager;
                ListWidget listWidget2 = this.itemList;
                cooldown.moveTo((this.width / 2) + 20, StrUtil.alignText(i8, listWidget2.rowHeight, (listWidget2.rowHeight / 2) + i5, 1));
                GameConfig2.getInstance().soundManager.hovering = true;
            } else if (listModel.ids[i8] == 10 && GameClient.current().tutorialStep == 14 && GameClient.current().itemCount == 0 && !isScrolling()) {
                Cooldown cooldown2 = GameConfig2.getInstance().soundManager;
                ListWidget listWidget3 = this.itemList;
                cooldown2.moveTo((this.width / 2) + 20, StrUtil.alignText(i8, listWidget3.rowHeight, (listWidget3.rowHeight / 2) + i5, 1));
                GameConfig2.getInstance().soundManager.hovering = true;
            }
            i8++;
        }
        // The scene and list are drawn after the rows, so they paint over them.
        drawScene(canvas2);
        this.itemList.draw(canvas2, this);
    }
}
