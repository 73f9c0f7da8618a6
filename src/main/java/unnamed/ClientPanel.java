/*
 * A BlankWindow opened with the client and with no content of its own.
 */
package unnamed;

/**
 * A client window opened from OptionMenu (800-802); its content is not in the tree.
 */
public final class ClientPanel extends BlankWindow {

    public ClientPanel(GameClient client) {
        super(client);
    }
}
