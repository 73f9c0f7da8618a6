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
    }
}
