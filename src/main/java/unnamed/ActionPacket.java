/*
 * Keeps the item and the action type it was opened with in final fields and passes the manager and
 * null up to BaseScreen7; as a byte, the type holds at most 127.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) opened on the screen stack for one item and an action type (6 or 40
 * for a use request, or the board's kind); ItemActionHandler adds a bonus row for some types.
 * Its own content is not in the tree.
 */
public class ActionPacket extends BaseScreen7 {
    public final Item item;
    public final byte actionType;

    public ActionPacket(BaseScreen screenManager, Item item, byte actionType) {
        super(screenManager, null);
        this.item = item;
        this.actionType = actionType;
    }
}
