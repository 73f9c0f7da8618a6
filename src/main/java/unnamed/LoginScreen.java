/*
 * Runs the desktop login screen: two text fields for user and password, a picker of saved
 * accounts, a server selector, corner buttons for menus and settings, and an automatic re-login
 * driven from the per-frame update. The constructor builds the widgets, reloads the saved account
 * list from preferences and fills the fields; loadSavedLogin then reads a pending re-login record.
 * onUpdate later replays that record every five seconds or retries after a lost session. onEvent
 * dispatches button ids to screens or actions, and saveAccount and fillFields keep the shared
 * accounts vector ordered with the most recently used entry last.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import core.listener.LoginCallback;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public final class LoginScreen extends BaseScreen implements LoginCallback {

    /**
     * Set by every constructor call, so it refers to the most recently built login screen.
     */
    public static LoginScreen instance;
    /**
     * Static, so the chosen account outlives this screen and a new LoginScreen refills its fields
     * from it.
     */
    public static String[] currentAccount;

    public final int centerY;
    public final int leftX;
    public final AccountInputField usernameField;
    public final TextInputField passwordField;
    /**
     * Set to 1 or -1 by the 1010 toggle; any other event and the 2000 frame reset it to -1.
     */
    public int state;
    /**
     * Time in milliseconds of the last automatic login, which spaces the retries in onUpdate.
     */
    public long lastActionTime;
    /**
     * Record read from the "arr_reset" preference; while it is non-null, onUpdate replays it as a
     * login every five seconds.
     */
    public PlayerRecord pendingLogin;
    /**
     * Counts replayed logins; the 11th attempt drops pendingLogin.
     */
    public int loginAttempts;
    /**
     * Frames left before loadSavedLogin is retried; 0 means no retry is scheduled.
     */
    public int resetCountdown;
    public final Button2 loginButton;
    public final Button2 registerButton;
    /**
     * Vertical anchor of the three field labels drawn in drawContent, shifted by offsetY.
     */
    public int inputBaseY;
    /**
     * Shifts the whole form 10 pixels up when the screen mode is 240 or less.
     */
    public int offsetY;

    public LoginScreen() {
        state = 0;
        instance = this;
        int cx = width / 2;
        int cy = height / 2;
        centerY = cy;
        // Fields start 60 pixels left of center; with a 320-pixel height, centerY is 160, the user
        // field sits at y 158 and the password field at y 183.
        leftX = cx - 60;

        inputBaseY = centerY - 20;
        offsetY = 0;
        int screenHeight = GameConfig2.getInstance().screenMode;
        if (screenHeight <= 240) {
            offsetY = -10;
        }
        inputBaseY += offsetY;
        // Built before the account list is read, because fillFields below writes into both fields.
        usernameField = new AccountInputField(this, leftX, centerY - 2 + offsetY, Strings.captions[1], this);
        addChild(usernameField);
        usernameField.maxLength = 50;

        passwordField = addTextField(leftX, centerY + 23 + offsetY, 122, 1, Strings.hints[1], this);
        passwordField.maxLength = 50;
        accounts = new Vector();
        BinaryReader accountReader = null;
        
        try {
            // Stored layout is a short count followed by encoded user and password pairs;
            // saveAccount writes the same key.
            accountReader = Prefs.openReader("arr_acc");
            if (accountReader != null) {
                short count = accountReader.readShort2();
                for (int i = 0; i < count; i++) {
                    accounts.add(new String[]{AppUtils.decodeText(accountReader.readPackedString()), AppUtils.decodeText(accountReader.readPackedString())});
                }
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        } finally {
            if (accountReader != null) {
                accountReader.close2();
                accountReader = null;
            }
        }

        // The account-picker button (1013) only appears when there is an account to pick, and
        // currentAccount wins over the stored list.
        if (currentAccount != null) {
            addOption(usernameField.x + usernameField.width + 2, usernameField.y + 3, 1013, 12, "", this);
            fillFields(currentAccount);
        } else if (accounts.size() > 0) {
            addOption(usernameField.x + usernameField.width + 2, usernameField.y + 3, 1013, 12, "", this);
            fillFields(getSavedAccount());
        }
        // A token and user name held by GameMain override the saved account once, and are then
        // blanked so a later screen does not reuse them.
        if (!AppUtils.isBlank(GameMain.getInstance().token) && !AppUtils.isBlank(GameMain.getInstance().userName)) {
            usernameField.setText(GameMain.getInstance().token);
            passwordField.setText(GameMain.getInstance().userName);
            GameMain.getInstance().token = "";
            GameMain.getInstance().userName = "";
        }
        // Main login button (1001), 90 pixels wide and centered under the user field.
        Button2 btn = addOption(usernameField.x + 10, centerY + 55 + offsetY, 1001, 7, Strings.loginLabel, this);
        btn.setSize(90, btn.height);
        btn.setPosition(usernameField.x + usernameField.width / 2 - btn.width / 2, btn.y);
        // loginButton and registerButton both send 1004 and open the server list; onUpdate
        // relabels loginButton each frame with the current server's name.
        loginButton = addOption(leftX, centerY + (-27) + offsetY, 1004, -10, "", this);
        loginButton.setSize(loginButton.width + 20, loginButton.height);
        registerButton = addOption(loginButton.x + loginButton.width + 2, centerY + (-24) + offsetY, 1004, 12, "", this);
        
        // Placed 25 pixels below the login button and centered the same way; its id 2002 reaches
        // the GameMain login call in onEvent.
        btn = addOption(usernameField.x + 26, btn.y + 25, 2002, -29, Strings.exitLabel, this);
        btn.setSize(90, btn.height);
        btn.setPosition(usernameField.x + usernameField.width / 2 - btn.width / 2, btn.y);        
        
        // The corner buttons stack upward from the bottom-right at 30, 60 and 90 pixels, inset by
        // half the safe-area margin plus 40.
        float marginX = GameMain.getInstance().safeAreaMargin / 2 + 40;
        AppUtils.notifyRenderer(marginX);
        float marginY = 30;
        AppUtils.notifyRenderer(marginY);
        addOption(width - (int) marginX, height - (int) marginY, 1011, 681, Strings.buttonLabels[1], this);
        marginX = GameMain.getInstance().safeAreaMargin / 2 + 40;
        AppUtils.notifyRenderer(marginX);
        marginY = 60;
        AppUtils.notifyRenderer(marginY);
        addOption(width - (int) marginX, height - (int) marginY, 1007, 680, Strings.buttonLabels[2], this);
        marginY = 90;
        addOption(width - (int) marginX, height - (int) marginY, 1006, 679, Strings.buttonLabels[0], this);
        GameConfig2.getInstance().connectSavedServer();
        // Runs last, after the server has been connected, so a saved re-login record can still
        // change the server.
        loadSavedLogin();
    }

    public static BaseScreen showLoginScreen() {
        if (NetworkClient.getInstance().isReady()) {
            // a wanted disconnect (the logout): no lost-connection box on the screen left, which the next world entry shows again
            GameConfig2.getInstance().resetDone = true;
            NetworkClient.getInstance().disconnect();
        }
        return createPlatformScreen();
    }

    /**
     * Only desktop uses this login form; other platforms get MainMenuScreen, which is also what
     * onLoginSuccessful switches to.
     */
    public static BaseScreen createPlatformScreen() {
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            return new LoginScreen();
        } else {
            return new MainMenuScreen();
        }
    }

    @Override
    public final Vector getFrames() {
        Vector v = new Vector();
        // One full-screen frame of type 2000; applyAnimationFrame resets state when it fires.
        v.add(new Message2(2000, 0, 0, width, height, null, this));
        return v;
    }

    @Override
    public final void onSelect(int action) {
    }
    /**
     * Holds user and password pairs as String arrays; the order is meaningful, since lastElement
     * is taken as the most recently used account.
     */
    public final Vector accounts;

    /**
     * Picks the account in priority order: cached currentAccount, then the GameMain token and user
     * name, then the last stored account, then the current field text. Any choice other than the
     * first is cached into currentAccount, so later calls return the same array.
     */
    public final String[] getSavedAccount() {
        String[] account = null;
        if (currentAccount != null) {
            account = currentAccount;
        } else {
            if (!AppUtils.isBlank(GameMain.getInstance().token) && !AppUtils.isBlank(GameMain.getInstance().userName)) {
                account = new String[]{GameMain.getInstance().token, GameMain.getInstance().userName};
            } else if (!accounts.isEmpty()) {
                account = (String[]) accounts.lastElement();
            } else {
                account = new String[]{usernameField.text.trim(), passwordField.text.trim()};
            }
            currentAccount = account;
        }
        return account;
    }

    @Override
    public final void goBack() {
        // Dialog type 2002; confirming it exits the app in applyAnimationFrame.
        showDialog(Strings.exitPrompt, 2002, this);
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onEvent(int index, Object tag, Event2 ev) {
        // Every event except the 1010 toggle clears state before being dispatched.
        if (index != 1010) {
            state = -1;
        }
        switch (index) {
            case 1006:
                push(new MenuScreen(this));
                return;
            case 1010:
                if (state > 0) {
                    state = -1;                    
                } else {
                    state = 1;
                }
                return;
            case 2002:
                GameMain.getInstance().login();
                return;
            case 1002:
                {
                    short[] types;
                    // With debugFlag set, the menu offers only option types 1 and 2 instead of 1
                    // to 4.
                    if (GameConfig2.debugFlag) {
                        types = new short[]{1, 2};
                    } else {
                        types = new short[]{1, 2, 3, 4};
                    }
                    String[] names = new String[types.length];
                    for (int i = 0; i < names.length; ++i) {
                        names[i] = Strings.optionNames[types[i]];
                    }

                    ListModel menu = new ListModel(0, types, names);
                    push(new ItemMenuScreen(this, menu));
                    return;
                }
            case 1005:
                // Drops any live connection before switching to the server carried in tag,
                // flagging the disconnect as intended, the same way showLoginScreen does.
                if (NetworkClient.getInstance().isReady()) {
                    GameConfig2.getInstance().resetDone = true;
                    NetworkClient.getInstance().disconnect();   
                }
                GameConfig2.getInstance().setServer((ItemInfo2) tag);
                return;
            case 1004:
                {
                    ItemInfo2 selectedServer = GameConfig2.getInstance().currentServer;
                    push(new ServerSelectScreen(this));
                    return;
                }
            case 1009:
                try {
                    Packet p = Packet.createTypeA((byte) -121);
                    p.requestSend();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                return;
            case 1011:
                GameConfig2.getInstance().screen.showDialog(Strings.saveConfirmText, 2001, this);
                return;
            case 1007:
                push(new OptionsScreen(this));
                return;
            case 1008:
                push(new CreditsScreen(this));
                return;
            case 1013:
                    // Builds a filterable picker over the saved accounts; selections report 1014,
                    // which the 1014 case below turns into fillFields with the chosen pair.
                    final Object comparator = FilteredListWidget.defaultInsets;
                    final Vector items = accounts;
                    final String initialQuery = usernameField.text;
                    
                    FilteredListWidget tempFld = new FilteredListWidget();
                    tempFld.mode = 0;
                    tempFld.screenManager = this;
                    tempFld.selectedIndex3 = 1014;
                    tempFld.positionAt(220, 200);
                    tempFld.entries = items;
                    // entries is the same Vector as accounts, so this sort reorders the stored
                    // list itself and not a copy.
                    Collections.sort(tempFld.entries, FilteredListWidget.defaultInsets);
                // Both layouts end the list at y 190; desktop starts it at 60 instead of 34 to
                // free the top row for the search field and filter button.
                if (Gdx.app.getType() != ApplicationType.Desktop) {
                tempFld.listView = new ListWidget((byte) 1,
                            10, 34,
                            tempFld.width - 18,
                            156, 26,
                            items.size()
                            );
                } else {
                    tempFld.listView = new ListWidget((byte) 1,
                                10, 60,
                            tempFld.width - 18,
                                130, 26,
                            items.size()
                            );
                                // desktop adds a search field and a filter button above the list
                                TextInputField searchInput = tempFld.addTextField(10, 34,
                                        tempFld.width - 58, 0, Strings.serverLabel, tempFld);
                                tempFld.searchField = searchInput;
                                searchInput.lineLimit = 32;                            
                                searchInput.setText(initialQuery);
                                Renderer filterButton = tempFld.addOption(tempFld.getInnerWidth() - 35,
                                        35, 1003, -8, Strings.filterLabel, tempFld);
                                filterButton.setSize(35, filterButton.height);
                }
                
                    tempFld.rowWidgets = new Button2[items.size()];
                    tempFld.itemViews = new ListWidget[items.size()];
                    for (int idx = 0; idx < tempFld.rowWidgets.length; ++idx) {
                        // Row buttons get ids 3000 plus the row index and stack by row height;
                        // with 26-pixel rows, row 2 sits at y 56.
                        Button2 entryButton = new Button2(tempFld.width - 40,
                                4 + idx * tempFld.listView.rowHeight,
                                3000 + idx,
                                -27, "", tempFld);
                        tempFld.rowWidgets[idx] = entryButton;
                        tempFld.itemViews[idx] = new CellWidget(entryButton.x,
                                entryButton.y,
                                entryButton.width,
                                entryButton.height,
                                entryButton.height, tempFld.listView);
                    }      
                    push(tempFld);
                return;
            case 1012:
                push(new AboutScreen(this));
                return;
            case 9001:
                Random random = AppUtils.random;
                // Hands this screen to the SDK as the LoginCallback, so the result comes back
                // through onLoginSuccessful or onLoginFailed.
                GameMain.getInstance().sdkListener.callLogIn(this);
                return;
            case 1001:
                // The user name is trimmed and lowercased before saving, so a later match in
                // saveAccount ignores case.
                this.saveAccount(usernameField.text.trim().toLowerCase(), passwordField.text.trim());
                // Clearing resetPending lets onUpdate's automatic retries and loadSavedLogin run
                // again.
                GameConfig2.getInstance().resetPending = false;
                attemptLogin();
                return;
            case 1014:
                // The tag is one of the account arrays from accounts, so fillFields moves it to
                // the end as most recently used.
                fillFields((String[]) tag);
                return;
            default:
                return;
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 dialog, int action, int value) {
        super.applyAnimationFrame(dialog, action, value);
        switch (dialog.type) {
            case 2000:
                state = -1;
                break;
            case 2001:
                Prefs.flush(true);
                break;
            case 2002:
                GameMain.getInstance().exitApp();
                break;
            default:
                break;
        }
    }

    public final void attemptLogin() {
       TextInputField field = usernameField;
        // The user field is checked before the password field; the first blank one gets focus and
        // the empty-field message, and nothing is sent.
        if (field.text.trim().length() == 0) {
        field.focused = true;
        GameConfig2.getInstance().screen.showMessage(-1, Strings.emptyFieldMessage);
    } else {
            field = passwordField;
        if (field.text.trim().length() == 0) {
        field.focused = true;
        GameConfig2.getInstance().screen.showMessage(-1, Strings.emptyFieldMessage);
        } else {
        // Both fields are filled, so the screen refreshes and the login continues on a separate
        // thread.
        refresh();
        new Thread(new PostFocusTask(this, 8)).start();
        }
        }
    }

    public final void loadSavedLogin() {
        // A pending reset blocks the saved re-login, both at construction and when the countdown
        // fires.
        if (GameConfig2.getInstance().resetPending) {
            return;
        }
        BinaryReader argsReader = null;
        try {
            argsReader = Prefs.openReader("arr_reset");
            if (argsReader == null) {
                return;
            }
            PlayerRecord record = new PlayerRecord();
            // Defaults of -1 stay in place if reading stops early, since the catch below leaves
            // the record unused.
            record.scoreB = -1;
            record.points = -1;
            record.rank = -1;
            record.nameA = AppUtils.decodeText(argsReader.readPackedString());
            record.nameB = AppUtils.decodeText(argsReader.readPackedString());
            record.label = AppUtils.decodeText(argsReader.readPackedString());
            record.detail = argsReader.readPackedString();
            record.code = argsReader.readShort2();
            record.scoreB = argsReader.readInt2();
            record.points = argsReader.readInt2();
            record.rank = argsReader.readInt2();
            // A nonzero flag keeps the record in place and retries the whole read after 20
            // onUpdate frames.
            if (argsReader.readShort2() != 0) {
                resetCountdown = 20;
            } else {
                // The record is removed before use, so the replay happens at most once per saved
                // record.
                Prefs.remove("arr_reset");
                pendingLogin = record;
                try {
                    // An optional trailing block carries the server directly; if it is absent or
                    // unreadable, the search below is used.
                    int hasInfo = argsReader.readShort2();
                    if (hasInfo > 0) {
                        ItemInfo2 info = new ItemInfo2();
                        info.iconName = record.detail;
                        info.level = record.code;
                        info.text = argsReader.readPackedString();
                        GameConfig2.getInstance().setServer(info);
                        return;
                    }
                } catch (Exception e) {
                }
                // otherwise look the saved server up among the known server groups
                outerLoop:
                for (int g = 0; g < GameConfig2.getInstance().serverGroups.length; ++g) {
                    for (int s = 0; s < GameConfig2.getInstance().serverGroups[g].entries.length; ++s) {
                        ItemInfo2 info = GameConfig2.getInstance().serverGroups[g].entries[s];
                        // A server matches on name, ignoring case, and on the saved code as level;
                        // the first match wins.
                        if (info.iconName.toLowerCase().equals(record.detail.toLowerCase()) && info.level == record.code) {
                            GameConfig2.getInstance().setServer(info);
                            break outerLoop;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        } finally {
            if (argsReader != null) {
                argsReader.close2();
                argsReader = null;
            }
        }
    }

    @Override
    public final void onLoginFailed(String message) {
    }

    @Override
    public final void onLoginSuccessful(String userId, String name, String token) {
        // The SDK token is kept on GameMain; the new screen's constructor picks it up together
        // with the user name.
        GameMain.getInstance().token = token;
        GameConfig2.getInstance().screen = createPlatformScreen();
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        // Counts down the delay set by loadSavedLogin and retries it on the frame that reaches
        // zero.
        if (resetCountdown > 0) {
            resetCountdown--;
            if (resetCountdown == 0) {
                loadSavedLogin();
            }
        }
        loginButton.label = GameConfig2.getInstance().currentServer.getDisplayName();
        long now = System.currentTimeMillis();
        // Auto-login only runs while no reset is pending and the server is not yet ready.
        if (!GameConfig2.getInstance().resetPending && !GameConfig2.getInstance().serverReady) {
            if (pendingLogin == null) {
                // After a session existed (counter above zero), a login is retried every 15
                // seconds. In between, a reconnect prompt is pushed whenever (seconds elapsed + 2)
                // is a multiple of 5: at 3, 8 and 13 seconds, with time limits of 13, 8 and 3.
                if (GameConfig2.sessionCounter > 0) {
                    long elapsed = now - lastActionTime;
                    if (elapsed > 15000L) {
                        lastActionTime = now;
                        attemptLogin();
                    } else {
                        if ((elapsed / 1000L + 2L) % 5L == 0L) {
                            PromptDialog dlg = new PromptDialog(Strings.reconnectTitle, this, 3);
                            dlg.timeLimit = (int) (16L - elapsed / 1000L);
                            dlg.children.clear();
                            dlg.addRightButton(10010, Strings.cancelLabel);
                            push(dlg);
                        }
                    }
                }
            } else if (now - lastActionTime > 5000L) {
                lastActionTime = now;
                Creature v = Creature.getActiveCreature();
                v.playerName = pendingLogin.label;
                GameConfig2.sessionCounter = 1;
                OptionsScreen2.savedScore = pendingLogin.scoreB;
                OptionsScreen2.savedLevel = pendingLogin.points;
                OptionsScreen2.savedSlot = pendingLogin.rank;
                String u = pendingLogin.nameA;
                usernameField.setText(u);
                passwordField.setText(pendingLogin.nameB);
                attemptLogin();                
                showStatus(Strings.syncingStatus);
                if (++loginAttempts > 10) {
                    pendingLogin = null;
                }
            }
        }
    }

    @Override
    public final void onShow() {
    }

    /**
     * An existing entry with the same user name is taken out and re-added at the end with the new
     * password, so the latest login becomes lastElement. Either way it becomes currentAccount.
     * Blank user or password skips the update, but the list is still written out.
     */
    public final void saveAccount(String user, String pass) {
        try {
            if (user.length() > 0 && pass.length() > 0) {
                boolean found = false;
                for (int i = 0; i < accounts.size(); ++i) {
                    String[] acc = (String[]) accounts.elementAt(i);
                    if (acc[0].equals(user)) {
                        found = true;
                        accounts.removeElementAt(i);
                        acc[0] = user;
                        acc[1] = pass;
                        accounts.add(acc);
                        currentAccount = acc;
                        break;
                    }
                }
                if (!found) {
                    String[] acc = new String[]{user, pass};
                    currentAccount = acc;
                    accounts.add(acc);
                }
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        ByteWriter accountData = null;
        try {
            accountData = new ByteWriter();
            // Rewrites the whole list under "arr_acc", which the constructor reads back at the
            // next start.
            accountData.writeInt(accounts.size());
            for (int i = 0; i < accounts.size(); ++i) {
                String[] acc = (String[]) accounts.elementAt(i);
                accountData.writeString(AppUtils.encodeText(acc[0]));
                accountData.writeString(AppUtils.encodeText(acc[1]));
            }
            accountData.saveAs("arr_acc");
        } catch (Exception e) {
            Random random = AppUtils.random;
        } finally {
            if (accountData != null) {
                accountData.close();
                accountData = null;
            }
        }
    }

    /**
     * Null clears both fields; otherwise, if the array is in accounts, it is moved to the end so
     * getSavedAccount sees it as the latest.
     */
    public final void fillFields(String[] account) {
        TextInputField passwordSlot = this.passwordField;
        TextInputField userSlot = this.usernameField;
        String password = "";
        if (account == null) {
            userSlot.setText("");
        } else {
            if (accounts.remove(account)) {
                accounts.add(account);
            }
            userSlot.setText(account[0]);
            password = account[1];
        }
        passwordSlot.setText(password);
    }

    @Override
    public final void drawContent(Canvas2 j) {
        // A positive frameCount counts down one per draw; on reaching zero, the game resets and
        // this frame draws nothing.
        if (GameMain.getInstance().frameCount > 0) {
            GameMain.getInstance().frameCount--;
            if (GameMain.getInstance().frameCount == 0) {
                GameConfig2.getInstance().resetGame();
                return;
            }
        }
        super.drawContent(j);
        j.translate(x, y);
        // The header is centered over the user field, 25 pixels above center, moved by half of
        // offsetY.
        int hx = usernameField.x + usernameField.width / 2 - 15;
        int hy = (centerY - 25);
        BaseScreen.drawHeader(j, hx, hy + this.offsetY / 2);
        // In debug mode, the two server buttons are locked on non-desktop or when GameMain.enabled
        // is off; otherwise the label for their row is drawn.
        if ((GameConfig2.debugFlag) && (Gdx.app.getType() != ApplicationType.Desktop || !GameMain.enabled)) {
            loginButton.locked = true;
            registerButton.locked = true;
        } else {
            // Labels sit 10 pixels left of the fields at inputBaseY minus 3, plus 22 and plus 47,
            // each lowered by half a line so they line up with the server row, user field and
            // password field.
            TextRenderer.drawFontText(TextRenderer.mediumFont, j, Strings.hints[2], usernameField.x - 10, inputBaseY - 3 + TextRenderer.lineHeight(TextRenderer.mediumFont) / 2, 1, -6488, -10275328);
        }
        TextRenderer.drawFontText(TextRenderer.mediumFont, j, Strings.captions[0], usernameField.x - 10, inputBaseY + 22 + TextRenderer.lineHeight(TextRenderer.mediumFont) / 2, 1, -6488, -10275328);
        TextRenderer.drawFontText(TextRenderer.mediumFont, j, Strings.hints[0], usernameField.x - 10, inputBaseY + 25 + 22 + TextRenderer.lineHeight(TextRenderer.mediumFont) / 2, 1, -6488, -10275328);      
        if (!GameConfig2.isTrialPeriod()) {
            // Version text is drawn at the top-right, inset by half the safe-area margin, and is
            // hidden during the trial period.
            TextRenderer.drawDefault(j, Strings.versionPrefix + AppUtils.dottedCode(), width - 8 - GameMain.getInstance().safeAreaMargin / 2, 8, 1, -1);
        }
        if (state == 2) {
            throw new NullPointerException();
        } 
        SoundManager.getInstance().playSound(-1);
    }
}
