/*
 * Adds no state or behaviour over BaseScreen7; the constructor passes the manager and tab names
 * straight up.
 */
package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler tests for: the sell window InventoryScreen4 is one
// (its bag tab's Use, 163, puts an item of canRepackage into its slots, the screen's pendingCells).
public abstract class InventoryScreen3 extends BaseScreen7 {
    protected InventoryScreen3(BaseScreen screenManager, String[] tabs) {
        super(screenManager, tabs);
    }
}
