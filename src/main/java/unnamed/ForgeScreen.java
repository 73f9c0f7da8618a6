package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler only tests for; its content is not in the tree.
public abstract class ForgeScreen extends BaseScreen7 {
    protected ForgeScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
