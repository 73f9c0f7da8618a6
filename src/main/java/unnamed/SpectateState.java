/*
 * An abstract BaseScreen2 that only forwards its screen manager and tab titles to the base,
 * leaving all behaviour to subclasses.
 */
package unnamed;

// A work window (BaseScreen2) that takes the items with a base or kind 35, 36 or 32 (Item.isSiegeReady)
// into its source slot from the bag tab's Use (ItemActionHandler 163): BoardView.
public abstract class SpectateState extends BaseScreen2 {
    protected SpectateState(BaseScreen screenManager, String[] tabs) {
        super(screenManager, tabs);
    }
}
