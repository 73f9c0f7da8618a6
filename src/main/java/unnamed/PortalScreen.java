package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler only tests for; its content is not in the tree.
public abstract class PortalScreen extends BaseScreen7 {
    protected PortalScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
