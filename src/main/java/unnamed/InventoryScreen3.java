package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler only tests for; its content is not in the tree.
public abstract class InventoryScreen3 extends BaseScreen7 {
    protected InventoryScreen3(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
