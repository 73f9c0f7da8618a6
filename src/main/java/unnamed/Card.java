package unnamed;

// An item definition (GameConfig2.weaponDefs), found by index or name.
public class Card {
    public final int id;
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

    public Card(int index) {
        this.id = index;
    }
}
