/*
 * A map object with its position from Position plus a type code and the two strings the map draws.
 */
package unnamed;

/**
 * A map object of GameClient.actionList as MapScreen lists and draws it: its position, its type
 * (48 = portal) and the name and title shown on the map.
 */
public final class InventoryItem extends Position {
    public short typeId;
    public String name;
    public String title;

    // the name and title shown for this object
    public final InventoryItem info() {
        // Returns the object itself, not a copy, so changes made through the result change this
        // item.
        return this;
    }
}
