package unnamed;

/**
 * A dialog over the login and menu screens: the account registration panel of the desktop login; its fields and request are not in the tree.
 */
public final class RegisterScreen extends BlankWindow {

    public RegisterScreen(BaseScreen screenManager) {
        super(screenManager);
    }
}
