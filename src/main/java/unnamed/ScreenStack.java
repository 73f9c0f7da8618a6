/*
 * Holds a single static hook that treats a stalled loading overlay as a lost connection by
 * disconnecting the network client.
 */
package unnamed;

/**
 * Hooks of the screen stack that the loading overlay (RotatingArcAnimation) calls.
 */
public final class ScreenStack {

    // Called when the loading overlay has had no update for 15 seconds.
    // Minimal: the wait is taken as a lost connection; NetworkClient.disconnect shows the
    // connection-lost screen. Anything else the original did on the timeout is not known.
    public static void onIdleTimeout() {
        NetworkClient.getInstance().disconnect();
    }
}
