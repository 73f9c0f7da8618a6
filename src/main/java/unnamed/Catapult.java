/*
 * A BaseScreen7 that holds a held item, a slot row and a bag; placeInSlot writes into the active
 * creature's effects.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) with a held item, a slot row and a bag, as ItemActionHandler moves
 * items into and out of it. Its own content is not in the tree.
 */
public class Catapult extends BaseScreen7 {
    public Item heldItem;
    public Item[] slots;
    public Item[] bag;

    public Catapult(BaseScreen screenManager) {
        super(screenManager, null);
    }

    // Puts the item back into the active creature's effects at index (ItemActionHandler passes nextId).
    public void placeInSlot(Item item, int index) {
        // A null item is ignored; index must be within the effects array.
        if (item != null) {
            Creature.getActiveCreature().effects[index] = item;
        }
    }
}
