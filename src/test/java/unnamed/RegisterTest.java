/*
 * Drives the register form opened from the login screen: mismatched passwords, then a successful
 * registration, then a wrong-password login against the new account. The about window is opened
 * and popped first, in two separate game-thread tasks. register fills the form's three fields and
 * fires its confirm in one task, and the same form instance is reused for both attempts. Every
 * assertion waits on screen state or message text, because the answers come back from the server
 * asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the login screen's register button (1006) opens the register form (MenuScreen), which sends
// user, password and the password again (A/-124); two different passwords are refused through the
// game's refusal path, a new account is registered and logged in, and keeps its password. The about
// window shows the version line.
public class RegisterTest {
    @Test
    public void registersAnAccountAndRefusesDifferentPasswords() throws Exception {
        HeadlessGame.boot();
        GameConfig2 config = GameConfig2.getInstance();
        LoginScreen login = (LoginScreen) config.screen;
        // the about window (1012) draws its text over the login screen for a frame
        HeadlessGame.onGameThread(() -> {
            // Popping the window in a second onGameThread call lets it be drawn in between, and
            // leaves the login screen on top for the tap below.
            login.onEvent(1012, null, null);
            return null;
        });
        HeadlessGame.onGameThread(() -> {
            login.popScreen(0);
            return null;
        });
        // the login screen's register button (1006), tapped as the pointer gives it, on a fresh screen
        // with no connection open: the form opens one for its packet
        Button2 button = (Button2) login.children.stream().filter(c -> c instanceof Button2 && ((Button2) c).id == 1006).findFirst().get();
        // A down and up 5 pixels inside the button's corner, with the form read from the top of
        // the login screen's stack within the same game-thread task.
        MenuScreen form = HeadlessGame.onGameThread(() -> {
            login.onTouchDown(button.x + 5, button.y + 5);
            login.onTouchUp(button.x + 5, button.y + 5);
            return (MenuScreen) login.screenStack.lastElement();
        });
        register(form, "binh", "pw1", "pw2");
        // The refusal shows as a message on the login screen, which stays the current screen.
        HeadlessGame.waitFor(() -> "Passwords differ".equals(login.messageText));
        assertSame(login, config.screen);

        register(form, "binh", "pw1", "pw1");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        // A newly registered account is logged straight in, landing on MenuScreen2 with an empty
        // slots list.
        assertTrue(((MenuScreen2) config.screen).slots.isEmpty());

        // A fresh login screen with the other password is refused, which shows that the account
        // kept pw1.
        BaseScreen third = HeadlessGame.onGameThread(() -> config.screen = LoginScreen.showLoginScreen());
        HeadlessGame.login("binh", "pw2");
        HeadlessGame.waitFor(() -> third.messageText != null);
        assertEquals("Wrong password", third.messageText);
        assertNull(HeadlessGame.frameFailure);
    }

    // the form's three fields and its confirm button (1002)
    static void register(MenuScreen form, String user, String password, String repeated) throws Exception {
        HeadlessGame.onGameThread(() -> {
            form.hostButton.setText(user);
            form.joinButton.setText(password);
            form.backButton.setText(repeated);
            form.applyAnimationFrame(new Message2(1002, 0, 0, 0, 0, null, form), 0, 0);
            return null;
        });
    }
}
