package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// G3: the desktop account form logs in at the game server stand-in: a new account is registered,
// a wrong password is refused through the game's refusal path, the known account is let in.
public class LoginTest {
    @Test
    public void registersRefusesAndAcceptsAccounts() throws Exception {
        HeadlessGame.boot();
        GameConfig2 config = GameConfig2.getInstance();
        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        assertTrue(((MenuScreen2) config.screen).slots.isEmpty());

        BaseScreen login = HeadlessGame.onGameThread(() -> config.screen = LoginScreen.showLoginScreen());
        HeadlessGame.login("an", "guess");
        HeadlessGame.waitFor(() -> login.messageText != null);
        assertEquals("Wrong password", login.messageText);
        assertSame(login, config.screen);

        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
    }
}
