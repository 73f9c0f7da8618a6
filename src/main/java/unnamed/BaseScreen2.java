/*
 * An abstract BaseScreen7 subtype that adds no state or behavior; its constructor passes the owner
 * and the tab titles unchanged to BaseScreen7.
 */
package unnamed;

/**
 * The work and exchange windows' cell screen (BattleView, Forester, MergeScreen, StorageScreen,
 * TradeWindow ...): a BaseScreen7 whose bag tab feeds the window's own slots, so the item menu
 * offers neither Destroy nor the Sell of a catalog item there (ItemActionHandler.addMenuOptions).
 */
public abstract class BaseScreen2 extends BaseScreen7 {
    public BaseScreen2(BaseScreen owner, String[] tabTitles) {
        super(owner, tabTitles);
    }
}
