package unnamed;

import org.junit.Test;

// The desktop account form: a click on the account field and the keys typed after it reach the
// field through the game's input processor and the frame loop.
public class TypingTest {
    @Test
    public void clickedFieldTakesTypedKeys() throws Exception {
        HeadlessGame.boot();
        LoginScreen login = (LoginScreen) GameConfig2.getInstance().screen;
        VietnameseInputProcessor input = GameMain.getInstance().session.input;
        HeadlessGame.onGameThread(() -> {
            int zoom = GameConfig2.getInstance().modeIndex;
            int x = (login.usernameField.getX() + 10) * zoom;
            int y = (login.usernameField.getY() + 10) * zoom;
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
            for (char c : "lan".toCharArray()) {
                input.keyTyped(c);
            }
            return null;
        });
        HeadlessGame.waitFor(() -> "lan".equals(login.usernameField.text));
    }
}
