/*
 * A BaseScreen7 with no content of its own; only its constructor is defined.
 */
package unnamed;

/**
 * The character window (slot button 5657, "Nhân vật"), a cell screen (BaseScreen7);
 * ItemActionHandler tests for it. Its own content is not in the tree.
 */
public final class CategoryScreen extends BaseScreen7 {
    public CategoryScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
