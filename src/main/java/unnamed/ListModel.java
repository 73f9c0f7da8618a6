/*
 * Plain holder passed between the screen that opens a list and the code that handles the choice;
 * getItemCount is its only logic.
 */
package unnamed;

/**
 * The data behind a list or menu: the id its owner is told on a choice, the item labels with
 * their action ids, and the chosen index.
 */
public class ListModel {
    public int id;
    public String[] items;
    // the entries' action ids (menus) or icon ids (InventoryScreen2's picker)
    public short[] ids;
    public int selectedIndex;
    public String title;
    public short[] heights;
    // a count sent with the choice (BaseScreen7's cell menu); 0 unless the opener sets it
    public int amount;

    public ListModel() {
    }

    public ListModel(int id) {
        this.id = id;
    }

    public ListModel(int id, String[] items) {
        this.id = id;
        this.items = items;
    }

    public ListModel(int id, short[] ids, String[] items) {
        this.id = id;
        this.ids = ids;
        this.items = items;
    }

    /**
     * The first two constructors leave items null, so it must be set before this is called, or the
     * call throws NullPointerException.
     */
    public final int getItemCount() {
        return this.items.length;
    }
}
