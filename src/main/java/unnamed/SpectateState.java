package unnamed;

// A cell screen (BaseScreen7) that ItemActionHandler only tests for; its content is not in the tree.
public abstract class SpectateState extends BaseScreen7 {
    protected SpectateState(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
