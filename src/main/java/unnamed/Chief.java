/*
 * A BaseScreen7 that holds a backpack row and looks up an item's source array through the base
 * class.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) with a backpack row (slot 0 for type-13 items, slot 1 for item
 * 685). Its own content is not in the tree.
 */
public class Chief extends BaseScreen7 {
    public Item[] backpack;

    public Chief(BaseScreen screenManager) {
        super(screenManager, null);
    }

    // the array the item was taken from; item.nextId indexes it
    public Item[] getSourceArray(Item item) {
        // Delegates to BaseScreen7.cellsFor.
        return cellsFor(item);
    }
}
