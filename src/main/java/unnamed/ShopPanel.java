/*
 * A BaseScreen7 built with a null tab list that carries a pending Item and a category number;
 * setCategory only stores the number, with no range check and no redraw.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) holding one pending unit taken out of the active creature's
 * effects; setCategory switches its page. Its own content is not in the tree.
 */
public class ShopPanel extends BaseScreen7 {
    public Item pendingUnit;
    public int category;

    public ShopPanel(BaseScreen screenManager) {
        super(screenManager, null);
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
