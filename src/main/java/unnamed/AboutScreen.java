package unnamed;

/**
 * A dialog over the login and menu screens: the about panel; its text is not in the tree.
 */
public final class AboutScreen extends BlankWindow {

    public AboutScreen(BaseScreen screenManager) {
        super(screenManager);
    }
}
