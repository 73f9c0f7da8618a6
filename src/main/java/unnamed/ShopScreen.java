/*
 * A BaseScreen7 built with a null tab list whose constructor already chooses its first state, so a
 * new instance is ready to show; pendingUnit starts null.
 */
package unnamed;

/**
 * The shop opened from the system menu (ItemMenuScreen 11, OptionMenu); the cell screen base
 * (BaseScreen7) lays out its cells. pendingUnit is the item taken from the creature's effects
 * while a purchase is open.
 */
public final class ShopScreen extends BaseScreen7 {
    public Item pendingUnit;

    public ShopScreen(BaseScreen screenManager) {
        super(screenManager, null);
        // BaseScreen7 leaves the first choice to this screen: its one tab, the bag, on which its cells show
        this.onStateChanged(this.getTabCount());
    }
}
