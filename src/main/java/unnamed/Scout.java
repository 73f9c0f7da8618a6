package unnamed;

/** A cell screen (BaseScreen7) with one item row. Its own content is not in the tree. */
public class Scout extends BaseScreen7 {
    public Item[] items;

    public Scout(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
