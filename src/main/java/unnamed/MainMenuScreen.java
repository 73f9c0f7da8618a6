/*
 * Main menu screen. The constructor builds the buttons, using a compact centred layout during the
 * trial period and a right-aligned column otherwise, and then reconnects to the saved server.
 * Button presses reach onEvent as action codes, and each either pushes a new screen, shows a
 * confirmation dialog, or acts at once. Confirmations come back through applyAnimationFrame as
 * message types. onUpdate refreshes the server label and, while a session is counted and no reset
 * is pending, relaunches the loader after 15 seconds or pushes a countdown prompt. drawContent
 * counts down a frame counter that triggers a game reset.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import core.listener.SDKEventListener;

import java.util.Random;
import java.util.Vector;

public final class MainMenuScreen extends BaseScreen {
    /**
     * Toggle state for action 1010: it becomes 1 on a first press and -1 on a second press, on any
     * other action, or when message 2000 is applied.
     */
    public int actionState = 0;
    /**
     * Half of width and height, captured once when the fields initialise; later size changes do
     * not update them.
     */
    public final int centerX = this.width / 2;
    public final int centerY = this.height / 2;
    public final Button2 leftButton;
    /**
     * Starts at 0, so the first qualifying onUpdate sees an elapsed time far above 15000 ms and
     * launches the loader at once.
     */
    public long lastPromptTime;
    public final Button2 rightButton;
    public final Button2 startButton;

    public MainMenuScreen() {
        // Both server buttons use action 1004, which opens server selection; the right one sits 5
        // px past the left one's edge and 2 px lower.
        this.leftButton = this.addOption(this.centerX - 60, this.centerY + 10, 1004, -10, "", this);
        this.rightButton = this.addOption(this.leftButton.x + this.leftButton.width + 5, this.leftButton.y + 2, 1004, 12, "", this);
        // The trial layout locks the server buttons and centres a 134-wide start button: centerX -
        // 67 is exactly half of 134.
        if (GameConfig2.isTrialPeriod()) {
            this.leftButton.locked = true;
            this.rightButton.locked = true;
            this.startButton = this.addOption(this.centerX - 67, this.centerY, 1001, 7, LabelStrings.startLabel, this);
            this.startButton.setSize(134, 28);
            // The logout button sits 8 px under the start button and is 65 wide, so on iOS a
            // second 65-wide button (action 1013) fills the rest with a 4 px gap (65 + 4 + 65 =
            // 134). On Android the logout button alone is widened to 134.
            Button2 logoutButton = this.addOption(this.startButton.x, this.startButton.y + this.startButton.height + 8, 1008, -29, LabelStrings.buttonLabels[5], this);
            logoutButton.setSize(65, logoutButton.height);
            if (Gdx.app.getType() == ApplicationType.Android) {
                logoutButton.setSize(134, logoutButton.height);
            } else if (Gdx.app.getType() == ApplicationType.iOS) {
                this.addOption(this.startButton.x + logoutButton.width + 4, this.startButton.y + this.startButton.height + 8, 1013, -29, LabelStrings.buttonLabels[8], this).setSize(65, logoutButton.height);
            }
        } else {
            // The non-trial layout stacks four buttons at the same x, width - (safeAreaMargin / 2
            // + 40), and at 30, 60, 90 and 120 px up from the bottom. Width and margin are re-read
            // before each one.
            this.startButton = this.addOption(this.centerX - 40, this.centerY + 50, 1001, 7, LabelStrings.startLabel, this);
            short screenWidth = this.width;
            float marginX = GameMain.getInstance().safeAreaMargin / 2 + 40;
            AppUtils.notifyRenderer(marginX);
            short screenHeight = this.height;
            float offsetY = 30.0f;
            AppUtils.notifyRenderer(offsetY);
            this.addOption(screenWidth - (int) marginX, screenHeight - (int) offsetY, 1011, 681, LabelStrings.buttonLabels[1], this);
            screenWidth = this.width;
            marginX = GameMain.getInstance().safeAreaMargin / 2 + 40;
            AppUtils.notifyRenderer(marginX);
            screenHeight = this.height;
            offsetY = 60.0f;
            AppUtils.notifyRenderer(offsetY);
            this.addOption(screenWidth - (int) marginX, screenHeight - (int) offsetY, 1007, 680, LabelStrings.buttonLabels[2], this);
            screenWidth = this.width;
            marginX = GameMain.getInstance().safeAreaMargin / 2 + 40;
            AppUtils.notifyRenderer(marginX);
            screenHeight = this.height;
            offsetY = 90.0f;
            AppUtils.notifyRenderer(offsetY);
            this.addOption(screenWidth - (int) marginX, screenHeight - (int) offsetY, 1013, -52, LabelStrings.buttonLabels[8], this);
            screenWidth = this.width;
            marginX = GameMain.getInstance().safeAreaMargin / 2 + 40;
            AppUtils.notifyRenderer(marginX);
            screenHeight = this.height;
            offsetY = 120.0f;
            AppUtils.notifyRenderer(offsetY);
            this.addOption(screenWidth - (int) marginX, screenHeight - (int) offsetY, 1008, -679, LabelStrings.buttonLabels[5], this);
        }

        // Runs after either layout has been built.
        GameConfig2.getInstance().connectSavedServer();
    }

    /**
     * Refreshes the current screen, then starts the preload task on a new thread so loading does
     * not block the caller.
     */
    public static void launchLoader() {
        GameConfig2.getInstance().screen.refresh();
        (new Thread(new PreloadTask(4))).start();
    }

    /**
     * Supplies one full-screen Message2 of type 2000; when it is applied, actionState is cleared.
     */
    @Override
    public final Vector getFrames() {
        Vector children = new Vector();
        children.add(new Message2(2000, 0, 0, this.width, this.height, null, this));
        return children;
    }

    @Override
    public final void onSelect(int index) {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onEvent(int action, Object data, Event2 event) {
        BaseWidget next;
        // Every action except 1010 cancels the 1010 toggle before dispatch.
        if (action != 1010) {
            this.actionState = -1;
        }

        switch (action) {
            case 1001:
                GameConfig2.getInstance().resetPending = false;
                // With no account yet, start only triggers login; the loader is not launched on
                // this path.
                if (GameMain.getInstance().accountId == null) {
                    GameMain.getInstance().login();
                    return;
                }
                try {
                    // Waits up to 10 rounds of 100 ms, sleeping only while the client reports
                    // not ready.
                    for (int attempt = 0; attempt < 10; ++attempt) {
                        if (!NetworkClient.getInstance().isReady()) {
                            AppUtils.sleepQuietly(100L);
                        }
                    }
                    // Fall back to the currently selected server when no connection is ready.
                    if (!NetworkClient.getInstance().isReady()) {
                        GameConfig2.getInstance().serverHost = GameConfig2.getInstance().currentServer.iconName;
                        GameConfig2.getInstance().port = GameConfig2.getInstance().currentServer.level;
                        NetworkClient.getInstance().getClass();
                    }
                } catch (Exception ignored) {
                }

                // Reached whether or not the client became ready, and also when the wait threw.
                launchLoader();
                return;
            case 1002:
                short[] slots;
                // The debug flag removes slots 3 and 4. Each slot id indexes slotNames, so slot 5
                // is labelled slotNames[5].
                if (GameConfig2.debugFlag) {
                    slots = new short[]{1, 2, 5};
                } else {
                    slots = new short[]{1, 2, 3, 4, 5};
                }

                int count = slots.length;
                String[] names = new String[count];

                for (int index = 0; index < count; ++index) {
                    names[index] = LabelStrings.slotNames[slots[index]];
                }

                ListModel listModel = new ListModel(0, slots, names);
                this.push(new ItemMenuScreen(this, listModel));
                return;
            case 1004:
                ItemInfo2 server = GameConfig2.getInstance().currentServer;
                next = new ServerSelectScreen(this);
                break;
            case 1005:
                // A ready client is disconnected with resetDone set first. Then the server passed
                // in data is selected; data must be an ItemInfo2, or the cast throws.
                if (NetworkClient.getInstance().isReady()) {
                    GameConfig2.getInstance().resetDone = true;
                    NetworkClient.getInstance().disconnect();
                }

                GameConfig2.getInstance().setServer((ItemInfo2) data);
                return;
            case 1006:
                next = new MenuScreen(this);
                break;
            case 1007:
                next = new OptionsScreen(this);
                break;
            case 1008:
                // The confirmation comes back as message 2003, which logs out.
                this.showDialog(LabelStrings.logoutPrompt, 2003, this);
                return;
            case 1009:
                // Failures to build or send the packet are caught and discarded.
                try {
                    Packet packet = Packet.createTypeA((byte) -121);
                    packet.requestSend();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }

                return;
            case 1010:
                // Starting from 0 or -1, a press sets 1; a press while at 1 sets -1.
                if (this.actionState > 0) {
                    this.actionState = -1;
                    return;
                }

                this.actionState = 1;
                return;
            case 1011:
                // The confirmation comes back as message 2001, which marks a reset as pending in
                // Prefs.
                GameConfig2.getInstance().screen.showDialog(LabelStrings.resetPrompt, 2001, this);
                return;
            case 1012:
                next = new CreditsScreen(this);
                break;
            case 1013:
                GameMain game = GameMain.getInstance();
                game.getClass();
                SDKEventListener sdkListener = GameMain.getInstance().sdkListener;
                // The SDK listener's callDellAcc receives a LoginResultHandler bound to the game
                // instance.
                LoginResultHandler handler = new LoginResultHandler(game);
                sdkListener.callDellAcc(handler);
                return;
            default:
                return;
        }

        // Only the cases that break reach this line, and each of them has assigned next.
        this.push(next);
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        // The base class handles the message first; the switch then adds per-type behaviour.
        super.applyAnimationFrame(message, x, y);
        switch (message.type) {
            case 2000:
                this.actionState = -1;
                return;
            case 2001:
                Prefs.setResetPending(true);
                return;
            case 2003:
                GameMain game = GameMain.getInstance();
                game.getClass();
                GameMain.logout();
                return;
            // Chains a second confirmation, whose answer arrives as 2005.
            case 2004:
                GameConfig2.getInstance().screen.showDialog(LabelStrings.restartPrompt, 2005, this);
                return;
            case 2005:
                // Writes "0" under the stored game key, then restarts the app.
                Prefs.putString("arr_s_game.bin", String.valueOf(0));
                GameMain.getInstance().appListener.restartApp();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        Button2 serverButton = this.leftButton;
        // The left button's label follows the current server on every update.
        serverButton.label = GameConfig2.getInstance().currentServer.getDisplayName();
        if (GameConfig2.debugFlag) {
            this.rightButton.locked = true;
            serverButton.shifted = true;
            // In debug the left button is centred horizontally: a width of 100 puts its left edge
            // 50 px left of centerX.
            int halfWidth = serverButton.width / 2;
            serverButton.setPosition(this.centerX - halfWidth, serverButton.y);
        }

        long now = System.currentTimeMillis();
        // Past 15 s, the loader is relaunched and the clock restarts. Otherwise a prompt is pushed
        // while whole seconds + 2 is a multiple of 5, that is at 3, 8 and 13 s, with time limits
        // of 13, 8 and 3 (16 minus seconds).
        if (GameConfig2.sessionCounter > 0 && !GameConfig2.getInstance().resetPending) {
            long elapsed = now - this.lastPromptTime;
            if (elapsed > 15000L) {
                this.lastPromptTime = now;
                launchLoader();
            } else {
                long seconds = elapsed / 1000L;
                if ((2L + seconds) % 5L == 0L) {
                    PromptDialog prompt = new PromptDialog(LabelStrings.promptTitle, this, 3);
                    prompt.timeLimit = (int) (16L - seconds);
                    prompt.children.clear();
                    prompt.addRightButton(10010, LabelStrings.promptButtonLabel);
                    this.push(prompt);
                }
            }
        }

    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        // frameCount drops by one per draw. The draw that brings it to 0 resets the game and skips
        // the rest of the drawing.
        if (GameMain.getInstance().frameCount > 0) {
            --GameMain.getInstance().frameCount;
            if (GameMain.getInstance().frameCount == 0) {
                GameConfig2.getInstance().resetGame();
                return;
            }
        }

        super.drawContent(canvas);
        canvas.setOffset(this.originX, this.originY);
        Button2 button = this.startButton;
        // The header is drawn 10 px left of the start button's centre, at centerY.
        BaseScreen.drawHeader(canvas, button.x + button.width / 2 - 10, this.centerY);
        // Outside the trial, the version string sits 8 px from the right edge, inset by half the
        // safe-area margin. The footer is centred on the start button, 12 px above the left
        // button.
        if (!GameConfig2.isTrialPeriod()) {
            String versionPrefix = LabelStrings.versionPrefix;
            GameConfig2.getInstance();
            String code = AppUtils.dottedCode();
            TextRenderer.drawDefault(canvas, versionPrefix + code, this.width - 8 - GameMain.getInstance().safeAreaMargin / 2, 8, 1, -1);
            TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, LabelStrings.footerText, button.x + button.width / 2, this.leftButton.y - 12, 2, -2560, -16742145);
        }

        SoundManager.getInstance().playSound(-1);
    }
}
