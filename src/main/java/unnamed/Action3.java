/*
 * Holds, in final fields, the creature and the card the screen was opened for, and passes the
 * manager and null up to BaseScreen7.
 */
package unnamed;

/**
 * The screen opened on the screen stack for one card (GameMessageHandler dispatchAction /
 * dispatchAction2) of the session creature. Its own content is not in the tree.
 */
public class Action3 extends BaseScreen7 {
    public final Creature session;
    public final ItemDef card;

    public Action3(BaseScreen screenManager, Creature session, ItemDef card) {
        super(screenManager, null);
        this.session = session;
        this.card = card;
    }
}
