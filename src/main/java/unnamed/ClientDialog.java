/*
 * A BlankWindow that takes the client and a data object; only the client is passed on.
 */
package unnamed;

/**
 * A client window opened from OptionMenu (200); its content is not in the tree.
 */
public final class ClientDialog extends BlankWindow {

    public ClientDialog(GameClient client, Object data) {
        super(client);
    }
}
