/*
 * An abstract BaseScreen2 that only forwards the screen manager and tab labels to its superclass.
 */
package unnamed;

// A work window (BaseScreen2) that takes the items whose actions can still be added or raised
// (Item.canBuildMore) into its source slot from the bag tab's Use (ItemActionHandler 163): Forester.
public abstract class ForgeScreen extends BaseScreen2 {
    protected ForgeScreen(BaseScreen screenManager, String[] tabs) {
        super(screenManager, tabs);
    }
}
