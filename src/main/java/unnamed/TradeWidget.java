/*
 * Keeps three Item rows and a status number for a cell screen built with a null second argument;
 * findSlotsFor just forwards to the inherited cellsFor to find the row an item came from.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) with trade, offer and slot rows, as ItemActionHandler moves items
 * into and out of it; status 1 or 2 allows removing. Its own content is not in the tree.
 */
public class TradeWidget extends BaseScreen7 {
    public Item[] tradeSlots;
    public Item[] offerSlots;
    public Item[] slots;
    public int status;

    public TradeWidget(BaseScreen screenManager) {
        super(screenManager, null);
    }

    // the array the item was taken from; item.nextId indexes it
    public Item[] findSlotsFor(Item item) {
        return cellsFor(item);
    }
}
