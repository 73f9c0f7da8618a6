package unnamed;

/**
 * Receives the framed server messages that NetworkClient does not handle itself, and tells the
 * player when the connection fails or drops.
 */
public class MessageDispatcher {
    public static MessageDispatcher instance;
    public MessageScreen listener;

    // The type → handler table is not in the tree (protocol.md §3): messages are read and dropped.
    public void processIncomingMessage(Packet packet) {
    }

    // the connection attempt failed
    public void showScreen() {
        this.listener.showText(Strings.reconnectTitle, GameConfig2.getInstance().screen);
    }

    // an open connection was lost
    public void handleScreenBack() {
        showScreen();
    }
}
