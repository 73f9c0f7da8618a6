/*
 * A BaseScreen7 built with a null tab list that keeps one byte kind, set at construction but
 * public and writable.
 */
package unnamed;

/**
 * A cell screen (BaseScreen7) whose use request carries its own kind (ItemActionHandler
 * sendUseRequest2). Its own content is not in the tree.
 */
public class Soldier extends BaseScreen7 {
    public byte kind;

    public Soldier(BaseScreen screenManager, byte kind) {
        super(screenManager, null);
        this.kind = kind;
    }
}
