/*
 * Holds one option group: an id, a Vector of buttons and the chosen index that getValue returns;
 * the three constructors differ only in also setting a label or a starting index.
 */
package unnamed;

import java.util.Vector;

// A radio group: its Buttons, the index of the selected one, and the id they report
public class ToggleSlot {
    public int id;
    public Vector buttons = new Vector();
    /**
     * Stays 0 unless the third constructor or a caller sets it, so a fresh group reports its first
     * button as chosen.
     */
    public int selectedIndex;
    // a labelled value of a kind, as GameConfig2 reads the unit stats (value in selectedIndex)
    public byte kind;
    public String label;

    public ToggleSlot(int id) {
        this.id = id;
    }

    public ToggleSlot(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public ToggleSlot(int id, int selectedIndex) {
        this.id = id;
        this.selectedIndex = selectedIndex;
    }

    public final int getValue() {
        return this.selectedIndex;
    }
}
