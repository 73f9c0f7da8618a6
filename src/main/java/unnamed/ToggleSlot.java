package unnamed;

import java.util.Vector;

// A radio group: its Buttons, the index of the selected one, and the id they report
public class ToggleSlot {
    public int id;
    public Vector buttons = new Vector();
    public int selectedIndex;

    public ToggleSlot(int id) {
        this.id = id;
    }

    public ToggleSlot(int id, int selectedIndex) {
        this.id = id;
        this.selectedIndex = selectedIndex;
    }

    public final int getValue() {
        return this.selectedIndex;
    }
}
