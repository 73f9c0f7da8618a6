/*
 * Plain record of public fields with no methods or checks of its own.
 */
package unnamed;

// One slot of a buff definition: the item id (right, 0 = empty), its kind, three values and a flag
public class ListItemState {
    public short right;
    public byte kind;
    public short left;
    public short top;
    public short bottom;
    public boolean flag;
}
