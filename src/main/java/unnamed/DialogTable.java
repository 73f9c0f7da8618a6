/*
 * A plain holder with public fields and no behaviour. entries is final, so it starts empty and is
 * only ever added to, never replaced.
 */
package unnamed;

import java.util.Vector;

// A quest (GameConfig2.itemDefs): panel layout and texts, then its steps as ValueHolders.
public class DialogTable {
    public String title;
    public short x;
    public short y;
    public short width;
    public short height;
    public short padding;
    public String spacing;
    public String marginTop;
    public String marginLeft;
    public int fontSize;
    public int lineHeight;
    public int textLimit;
    public int iconId;
    public String color;
    public final Vector entries = new Vector();
}
