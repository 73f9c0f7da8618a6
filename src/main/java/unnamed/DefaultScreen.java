/*
 * Drives the start-up update. The constructor starts the cached config load and a thread that runs
 * RecorderHolder steps 12 and 14. fetchCacheData walks cacheEntries and starts one download thread
 * for the first unlocked entry; onLoaded and onFailed both call it again, so downloads run
 * strictly one after another until every entry is locked. startLoading then creates the
 * LoadingScene, which onUpdate and drawContent forward to; until then, the screen shows the
 * download percentage.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

/**
 * The start screen (CacheCleaner): reads the server list (RecorderHolder k12), checks the cached
 * files against the update list (k14), downloads the changed entries one at a time, then hands
 * over to a LoadingScene, which opens the login screen.
 */
public final class DefaultScreen extends BaseScreen {
    public static int state;
    public Vector cacheEntries = new Vector();
    // bytes still to download, the sum of the sizes of the entries not locked
    public long totalBytes;
    public LoadingScene loadingScene;
    public boolean loadingStarted;

    public DefaultScreen() {
        final DefaultScreen screen = this;
        // the cached game data is read at once; k14 clears loaded again when a newer file is to be
        // downloaded (k10 reads that one)
        GameConfig2.getInstance().reloadAsync(false);
        // Both steps run on one background thread in sequence, so step 14 starts only after step
        // 12's run has returned.
        new Thread(() -> {
            new RecorderHolder(screen, 12).run();
            new RecorderHolder(screen, 14).run();
        }).start();
    }

    /**
     * The update list of this platform, one CRLF line per file: "token:size"; line n keeps the
     * length of its last download under arr_check_n (format inferred). An entry whose size equals
     * that length is up to date (k14 locks it), unless a reload is pending (Prefs.setResetPending).
     */
    public static Vector loadCacheEntries() throws Exception {
        GameConfig2 config = GameConfig2.getInstance();
        String url = config.pcCheckUrl;
        // The platform chooses the list URL; any type other than Android and iOS uses the PC one.
        if (Gdx.app.getType() == ApplicationType.Android) {
            url = config.androidCheckUrl;
        } else if (Gdx.app.getType() == ApplicationType.iOS) {
            url = config.iosCheckUrl;
        }
        byte[] data = Prefs.download(url, null, new int[1], new int[1], 20, true);
        Vector entries = new Vector();
        boolean reload = Prefs.getBoolean("arr_reload");
        // Lines are split on CRLF only, so a list with bare LF line ends would be read as a single
        // line.
        String[] lines = new String(data, "UTF-8").split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            // lastIndexOf lets the token itself contain colons; for example, "a:b:1200" gives
            // token "a:b" and size 1200. A line with no colon, or one that starts with a colon, is
            // skipped, but its index still counts for flags and arr_check_.
            int colon = lines[i].lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            CacheEntry entry = new CacheEntry();
            entry.token = lines[i].substring(0, colon).trim();
            entry.key = entry.token;
            entry.flags = (short) i;
            // A size that is not a number throws NumberFormatException out of the method, which
            // fails the whole list.
            entry.expiresAt = Long.parseLong(lines[i].substring(colon + 1).trim());
            // With arr_reload set, every stored length reads as 0, so only an entry whose listed
            // size is also 0 can match; every other entry is fetched again.
            entry.createdAt = reload ? 0 : Prefs.getInt("arr_check_" + i);
            entries.addElement(entry);
        }
        // The reload flag is consumed here, so the next start compares against stored lengths
        // again.
        Prefs.remove("arr_reload");
        return entries;
    }

    // starts the download of the first entry not yet locked; with none left the loading starts
    public final void fetchCacheData() {
        // Entries are tried in list order, and the return after starting one thread keeps
        // downloads to one at a time.
        for (int i = 0; i < this.cacheEntries.size(); i++) {
            CacheEntry entry = (CacheEntry) this.cacheEntries.elementAt(i);
            if (!entry.isLocked) {
                // the game data goes through the update download (k10), which reloads it; the
                // other files through the resource download (k9)
                if (entry.token.contains("arr_data_game")) {
                    new Thread(new ApiResponseTask(this, entry, 10)).start();
                } else {
                    new Thread(new SdkResponseTask(this, entry, 9)).start();
                }
                return;
            }
        }
        this.startLoading();
    }

    // nothing is left to fetch, as in k14's start with nothing to fetch: the bar runs on to the end
    public final void startLoading() {
        LoadingScene loadingScene = this.loadingScene = new LoadingScene(this);
        // loadingStarted, together with the accelerated bar, marks that no download remains.
        this.loadingStarted = true;
        loadingScene.progressBar.accelerated = true;
    }

    // the list could not be read or summed: the game starts with the files it has
    public final void handleCacheFailure() {
        this.startLoading();
    }

    // one entry is stored and locked: on to the next
    public final void onLoaded() {
        this.fetchCacheData();
    }

    // a download came back empty: it is tried again
    public final void onFailed() {
        // The failed entry stays unlocked, so fetchCacheData picks it first again; an entry that
        // keeps failing is retried each time it fails.
        this.fetchCacheData();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onUpdate() {
        if (this.loadingScene != null) {
            this.loadingScene.onUpdate();
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        if (this.loadingScene != null) {
            this.loadingScene.drawContent(canvas);
        } else if (this.totalBytes > 0L) {
            // For example, 3,000,000 bytes read of 12,000,000 draws 25%. The totalBytes guard
            // above keeps the division away from zero.
            long percent = NetworkClient.getInstance().bytesRead * 100L / this.totalBytes;
            TextRenderer.drawDefault(canvas, percent + "%", this.width / 2, this.height / 2, 2, -1);
        }
    }
}
