/*
 * Builds an empty BlankWindow owned by the given GameClient, passing only the client to its
 * parent.
 */
package unnamed;

/**
 * The creature view opened from OptionMenu (805) for the active creature and the client's current selection; its content is not in the tree.
 */
public final class CreatureScreen extends BlankWindow {

    public CreatureScreen(GameClient client, Creature creature, int selection, int kind) {
        super(client);
    }
}
