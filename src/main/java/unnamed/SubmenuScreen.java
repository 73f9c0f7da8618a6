/*
 * Adds nothing to BlankWindow: its constructor only hands the screen manager to the superclass
 * constructor.
 */
package unnamed;

/**
 * A submenu window opened from OptionMenu; its entries are not in the tree.
 */
public final class SubmenuScreen extends BlankWindow {

    public SubmenuScreen(BaseScreen screenManager) {
        super(screenManager);
    }
}
