/*
 * Fills the login form the way a user does. clickAndType waits until the frame under the target's
 * point is the target, then feeds a touch down, a touch up and typed characters into the session's
 * VietnameseInputProcessor. The text reaches the fields only through the frame loop, so the test
 * polls for it. Clicking button 1001 must reach MenuScreen2 in under 4 s.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The desktop account form as a user fills it: a click on a field and the keys typed after it reach
// the field through the game's input processor and the frame loop; one click on the login button
// (1001) logs in well within startThreads' 5 s wait, which ends with the connection attempt.
public class TypingTest {
    @Test
    public void clickedFieldsTakeTypedKeysAndLoginButtonLogsIn() throws Exception {
        HeadlessGame.boot();
        LoginScreen login = (LoginScreen) GameConfig2.getInstance().screen;
        clickAndType(login.usernameField, "lan");
        clickAndType(login.passwordField, "secret");
        // The keys are queued, not applied, so the fields are polled until both hold their text.
        HeadlessGame.waitFor(() -> "lan".equals(login.usernameField.text) && "secret".equals(login.passwordField.text));
        for (Object child : login.children) {
            // If no child is a Button2 with id 1001, the loop does nothing and the assertion after
            // it fails.
            if (child instanceof Button2 && ((Button2) child).id == 1001) {
                long start = System.currentTimeMillis();
                clickAndType((Button2) child, "");
                HeadlessGame.waitFor(() -> GameConfig2.getInstance().screen instanceof MenuScreen2);
                // 4000 ms stays below the 5 s wait, so a login that only ended on that timeout
                // fails here.
                assertTrue(System.currentTimeMillis() - start < 4000L);
            }
        }
        assertTrue(GameConfig2.getInstance().screen instanceof MenuScreen2);
    }

    // a click through the game's input processor once the target is on the screen, then the keys typed
    static void clickAndType(ButtonGroup target, String keys) throws Exception {
        VietnameseInputProcessor input = GameMain.getInstance().session.input;
        // The point is 10 px inside the target's corner, so it falls within the target and not on
        // its edge.
        int x = target.getX() + 10;
        int y = target.getY() + 10;
        // findFrame is polled on the game thread until the target is the topmost frame at the
        // point; clicking earlier would hit whatever covered it.
        HeadlessGame.waitFor(() -> HeadlessGame.onGameThread(() -> GameConfig2.getInstance().screen.findFrame(x, y) != null
                && GameConfig2.getInstance().screen.findFrame(x, y).pos == target));
        HeadlessGame.onGameThread(() -> {
            int zoom = GameConfig2.getInstance().modeIndex;
            // Screen coordinates are scaled by modeIndex: with zoom 2, the point (30, 40) is sent
            // as (60, 80).
            input.touchDown(x * zoom, y * zoom, 0, 0);
            input.touchUp(x * zoom, y * zoom, 0, 0);
            for (char c : keys.toCharArray()) {
                input.keyTyped(c);
            }
            return null;
        });
    }
}
