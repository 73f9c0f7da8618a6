/*
 * A BaseScreen7 screen holding a public slots array; its constructor passes null as the
 * superclass's second argument.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) with one slot row filled from the active creature's effects. Its
 * own content is not in the tree.
 */
public class Farmer extends BaseScreen7 {
    public Item[] slots;

    public Farmer(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
