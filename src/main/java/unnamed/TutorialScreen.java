/*
 * A distinct cell screen type, built on the given manager with a null second argument.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) of its own kind; BaseScreen7 and ItemActionHandler test for it. Its
 * own content is not in the tree.
 */
public final class TutorialScreen extends BaseScreen7 {
    public TutorialScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
