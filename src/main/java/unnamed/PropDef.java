/*
 * Holds the fields of one property definition; only id is fixed, taken from the index it is stored
 * at, and the rest are filled in afterwards.
 */
package unnamed;

// A property definition (GameConfig2.propDefs), stored at its index.
public class PropDef {
    public final int id;
    public String name;
    public String description;
    public short kind;
    public byte minValue;
    public byte maxValue;
    public byte step;
    public short flags;
    public short defaultValue;

    public PropDef(int index) {
        this.id = index;
    }
}
