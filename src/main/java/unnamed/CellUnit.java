/*
 * A plain record for a placed unit: its id, position and flags.
 */
package unnamed;

// One placed unit of a definition: its id, offset from the owner and flags
public class CellUnit {
    public short unitId;
    public short posX;
    public short posY;
    public byte flags;
}
