/*
 * Holds one item definition's fields; its two getters return raw fields under other names.
 * getEffectIds returns sortOrder, and getScriptOverride returns maxUses.
 */
package unnamed;

// An item definition (GameConfig2.weaponDefs), found by index or name.
public class Card {
    public final short id;
    public String name;
    public String description;
    public boolean tradable;
    // the item type (equipment slot for 0..9)
    public byte cardType;
    public byte manaCost;
    public byte rarity;
    public short level;
    public short typeId;
    public int price;
    public short sortOrder;
    public short maxUses;
    // Read by ItemActionHandler but not among the fields the loaders (GameConfig2) read, so they
    // stay 0: the creature's cooldownTicks needed to use a type-12 item (addMenuOptions) and the
    // value shown for a type-34 item (buildCommandMenu).
    public int requiredTicks;
    public int value;

    public Card(int index) {
        this.id = (short) index;
    }

    // The avatar part id drawn for this item (Item.getBuildingId); read after the icon (price).
    public int getEffectIds() {
        // Returns sortOrder widened to int.
        return this.sortOrder;
    }

    // The avatar part that replaces the base one (sortOrder) when positive (Creature.buildSequence,
    // extra weapon and slot 11 scripts). The field after sortOrder (maxUses) is taken for it
    // (inferred).
    public short getScriptOverride() {
        return this.maxUses;
    }
}
