/*
 * Adds nothing to BlankWindow: the constructor only passes the screen manager on.
 */
package unnamed;

/**
 * The account registration panel of the desktop login (LoginScreen 1006). It is the same form as
 * MenuScreen, which the start menu opens under the same action (MainMenuScreen 1006): LoginScreen
 * opens MenuScreen, and this name stays without content.
 */
public final class RegisterScreen extends BlankWindow {

    public RegisterScreen(BaseScreen screenManager) {
        super(screenManager);
    }
}
