/*
 * Runs the game data load for the given config on whichever thread starts it, passing the download
 * flag through unchanged.
 */
package unnamed;

// Reloads the game data file on its own thread (GameConfig2.reloadAsync); loadGameData sets loaded when done.
public final class ReloadRunner implements Runnable {
    public final GameConfig2 config;
    public final boolean download;

    public ReloadRunner(GameConfig2 config, boolean download) {
        this.config = config;
        this.download = download;
    }

    @Override
    public final void run() {
        this.config.loadGameData(this.download);
    }
}
