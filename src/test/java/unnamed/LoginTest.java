/*
 * Checks the login flow from the first login screen: each info button's window, the desktop form
 * against the test GameServer (register, wrong password, correct password) and the mobile start
 * through the SDK callback. Every step runs on the game thread through HeadlessGame, and the test
 * waits on GameConfig2's current screen to learn the result. The SDK listener is replaced by an
 * inline DesktopLauncher whose callLogIn succeeds at once, and the test then checks that its
 * account id is stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixrato.gronew.DesktopLauncher;

import core.listener.LoginCallback;

import org.junit.Test;

// the login screen shows the logo; its register, about and credits buttons open their windows; the desktop account
// form logs in at the game server stand-in: a new account is registered, a wrong password is refused
// through the game's refusal path, the known account is let in. The mobile start's menu logs in
// through the SDK and sends the SDK's account id to the same server.
public class LoginTest {
    @Test
    public void registersRefusesAndAcceptsAccounts() throws Exception {
        HeadlessGame.boot();
        GameConfig2 config = GameConfig2.getInstance();
        LoginScreen first = (LoginScreen) config.screen;
        // a frame draws the logo over the form (its placeholder, assets/logo.png)
        HeadlessGame.waitFor(() -> BaseScreen.logo != null && BaseScreen.logo.width == 120);
        Class<?>[] windows = {MenuScreen.class, AboutScreen.class, CreditsScreen.class};
        int[] buttons = {1006, 1012, 1008};
        // buttons and windows are paired by index: each event must push exactly that window class,
        // since assertSame on the class rejects subclasses, and popScreen(0) removes it so the
        // next button starts from the bare login screen again.
        for (int i = 0; i < buttons.length; i++) {
            int button = buttons[i];
            Object window = HeadlessGame.onGameThread(() -> {
                first.onEvent(button, null, null);
                return first.screenStack.lastElement();
            });
            assertSame(windows[i], window.getClass());
            HeadlessGame.onGameThread(() -> {
                first.popScreen(0);
                return null;
            });
        }

        // The first login for an unknown name registers the account, and the new account's
        // character list is empty.
        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        assertTrue(((MenuScreen2) config.screen).slots.isEmpty());

        // The assignment both installs a fresh login screen and returns it, so the refusal can be
        // checked on that same object.
        BaseScreen login = HeadlessGame.onGameThread(() -> config.screen = LoginScreen.showLoginScreen());
        HeadlessGame.login("an", "guess");
        HeadlessGame.waitFor(() -> login.messageText != null);
        assertEquals("Wrong password", login.messageText);
        // A refused password leaves the login screen in place instead of moving to the character
        // list.
        assertSame(login, config.screen);

        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);

        // the mobile start: its menu's start button (1001) without an account logs in through the SDK
        // (here the test's answer), whose account id the loader sends (A/-76)
        GameMain.getInstance().sdkListener = new DesktopLauncher() {
            // Answers synchronously with a fixed account id, so the login goes on without any real
            // SDK.
            @Override public void callLogIn(LoginCallback callback) {
                callback.onLoginSuccessful(null, null, "sdk-7");
            }
        };
        BaseScreen menu = HeadlessGame.onGameThread(() -> {
            // logout runs first so the start button finds no account and takes the SDK path.
            GameMain.logout();
            return config.screen = new MainMenuScreen();
        });
        HeadlessGame.onGameThread(() -> {
            menu.onEvent(1001, null, null);
            return null;
        });
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        assertEquals("sdk-7", GameMain.getInstance().accountId);
    }
}
