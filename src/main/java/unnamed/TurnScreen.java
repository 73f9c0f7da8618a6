/*
 * Keeps two Item rows and a state number for a cell screen built with a null second argument;
 * getSourceArray just forwards to the inherited cellsFor.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) with a slot row and an offer row, as ItemActionHandler moves items
 * into and out of it; state 1 allows removing. Its own content is not in the tree.
 */
public class TurnScreen extends BaseScreen7 {
    public Item[] slots;
    public Item[] offerSlots;
    public int state;

    public TurnScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }

    // the array the item was taken from; item.nextId indexes it
    public Item[] getSourceArray(Item item) {
        return cellsFor(item);
    }
}
