/*
 * Mutable record of one unit's combat stats, speed, range and sprite key, with no behaviour of its
 * own.
 */
package unnamed;

// A unit definition (GameConfig2.unitDefs).
public class UnitDef {
    public String name;
    public int hp;
    public int attack;
    public int defense;
    public int speed;
    public int range;
    public String sprite;
}
