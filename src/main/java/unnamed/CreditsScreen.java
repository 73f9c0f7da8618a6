/*
 * Builds a BlankWindow owned by the given screen manager, with no content of its own.
 */
package unnamed;

/**
 * A dialog over the login and menu screens: the credits panel (the list of makers); its text is not in the tree.
 */
public final class CreditsScreen extends BlankWindow {

    public CreditsScreen(BaseScreen screenManager) {
        super(screenManager);
    }
}
