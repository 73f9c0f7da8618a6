/*
 * A plain record of seven shorts for one path step: the step, an effect type with its offset, and
 * a unit type with its spawn offset.
 */
package unnamed;

// One step of a GridState2 path (GameConfig2.readSaveSlots), played by UnitMover: the frame step,
// an effect with its offset, and a unit spawned at its own offset (0 = none). The order of the
// two groups in the record is inferred.
public class Cell {
    public short step;
    public short effectType;
    public short offsetX;
    public short offsetY;
    public short unitType;
    public short spawnX;
    public short spawnY;
}
