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
        BaseScreen screen = GameConfig2.getInstance().screen;
        this.listener.showText(Strings.reconnectTitle, screen);
        // showText only fills the box; it is shown as the top dialog (beginClose pops it)
        screen.push(this.listener);
    }

    // an open connection was lost
    public void handleScreenBack() {
        // a wanted disconnect (server switch, reset, TimedMenuScreen 10008) sets resetDone just before: no box then
        GameConfig2 config = GameConfig2.getInstance();
        if (config.resetDone) {
            config.resetDone = false;
            return;
        }
        showScreen();
    }
}
