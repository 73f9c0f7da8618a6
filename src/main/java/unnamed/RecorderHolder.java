/*
 * Bundles a target object with an integer kind and, when run, casts the target to the class that
 * kind expects and performs one task on it. Kind 12 loads a server list, parses it into groups
 * stored in the GameConfig2 singleton and applies a saved or chosen server; kind 14 tallies cache
 * entries, then starts a loading scene or fetches data; kind 13 gathers audio samples while
 * recording lasts; kind 11 shows a toast; kind 8 moves a floating view; kind 10 sets a login flag.
 * Values outside 0–14 wait on a network client's lock and then may disconnect it.
 */
package unnamed;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.ixrato.gronew.R;

import java.util.Vector;

/**
 * Runs one of several deferred tasks on the target object, chosen by kind.
 */
public final class RecorderHolder implements Runnable
{
	/**
	 * Object the chosen task works on; its runtime class must match the cast that run applies for
	 * the given kind.
	 */
	public final Object target;
	/**
	 * Selects the branch in run: 0 through 7 and 9 do nothing, and any value outside 0–14 takes
	 * the default network branch.
	 */
	public final int kind;

    /**
     * Stores both values as given; nothing ties kind to the target's class, so a mismatch only
     * surfaces when run casts.
     */
    public RecorderHolder(final Object o, final int kind) {
        super();
        this.kind = kind;
        this.target = o;
    }

    /**
     * Used by kind 8; the coordinates come from static fields, so every button repositioned this
     * way lands at the same place.
     */
    private void updateFloatingPosition()
	{
        // Moves the floating view to the shared layoutX/layoutY. A failure, such as the view not
        // being attached, is dropped.
        try
	{
		((SlideWarningButton) target).layoutParams.x = SlideWarningButton.layoutX;
		((SlideWarningButton) target).layoutParams.y = SlideWarningButton.layoutY;

		((SlideWarningButton) target).windowManager.updateViewLayout(((SlideWarningButton) target), ((SlideWarningButton) target).layoutParams);

	}

	catch (Exception e)
	{

	}
	}

    @Override
    public final void run() {
        // Each branch casts target itself, so only the branch taken constrains the target's type.
        switch (this.kind) {
            default: {
                try {
                    // wait returns on notify or after 20000 ms, whichever comes first; connecting
                    // is checked either way, so a still-pending attempt is dropped after at most
                    // that long.
                    synchronized (((NetworkClient)this.target).stateLock) {
                        // Exceptions from wait, including interruption, are swallowed so the
                        // connecting check still runs.
                        try {
                            ((NetworkClient)this.target).stateLock.wait(20000L);
                        }
                        catch (Exception ex) {}
                    }
                    if (((NetworkClient)this.target).connecting) {
                        ((NetworkClient)this.target).disconnect();
                    }
                }
                catch (Exception ex2) {
                    // Any other failure, such as target not being a NetworkClient, sets the
                    // current thread's interrupt flag rather than propagating.
                    Thread.currentThread().interrupt();
                }
                break;
            }
            case 11: {
                final Activity activity = ((BillingSetupListener)this.target).billingHolder.activity;
                FacebookAuthHelper.showToast(activity, activity.getString(R.string.iaplistempty));
                break;
            }
            case 12: {
                String s2;
                try {
                    final Vector<FileListing> vector = (Vector<FileListing>)new Vector<FileListing>();
                    String s = GameMain.encodedLabel;
                    // The platform-specific list is fetched only when debugFlag is set and the app
                    // is not a desktop with GameMain.enabled; otherwise the generic serverlist.txt
                    // is used.
                    if (GameConfig2.debugFlag && (Gdx.app.getType() != Application.ApplicationType.Desktop || !GameMain.enabled)) {
                        if (Application.ApplicationType.iOS == Gdx.app.getType()) {
                            s = GameConfig2.getInstance().updateUrl + "serverlistios.txt";
                        }
                        else {
                            s = GameConfig2.getInstance().updateUrl + "serverlistandroid.txt";
                        }
                    }
                    else {
                        s = GameConfig2.getInstance().updateUrl + "serverlist.txt";
                    }
                    s2 = Prefs.readFile(6, s);
                    // A null or empty download falls back to the list text held in
                    // GameMain.serverConfig.
                    if (s2 == null || s2.length() == 0) {
                        s2 = GameMain.serverConfig;
                    }
                    boolean b = true;
                    // Cleared so that only this parse, or the fallback at the end of the try,
                    // decides the current server.
                    GameConfig2.getInstance().currentServer = null;
                    // Spaces beside '=' are removed first, so "id = Group" becomes "id=Group";
                    // each chunk after "id=" is one group, and any nonblank text before the first
                    // "id=" also forms a group.
                    final String[] split = s2.replaceAll(" =", "=").replaceAll("= ", "=").split("id=");
                    // This loop makes a single pass; the break after the for loop ends it.
                    while (true) {
                        for (int i = 0; i < split.length; ++i) {
                            if (split[i].trim().length() > 0) {
                                // Lines are split on CRLF only; for a chunk "Group
                                // A\r\nEU:Main=7:alpha:9000:1:x:true" the label is "Group A" and
                                // the second line yields hint EU, text Main, id 7, iconName alpha,
                                // level 9000, suffix x, enabled true.
                                final String[] split2 = split[i].trim().split("\r\n");
                                final FileListing fileListing = new FileListing();
                                fileListing.label = split2[0];
                                final Vector<ItemInfo2> vector2 = new Vector<ItemInfo2>();
                                for (int j = 1; j < split2.length; ++j) {
                                    if (split2[j].trim().length() > 0) {
                                        final String[] split3 = split2[j].split("=");
                                        final String[] split4 = split3[0].split(":");
                                        final String[] split5 = split3[1].split(":");
                                        // Every nonblank line, skipped ones included, overwrites
                                        // host and port, so the last such line in the whole list
                                        // wins.
                                        GameConfig2.getInstance().serverHost = split5[1];
                                        GameConfig2.getInstance().port = Integer.parseInt(split5[2]);
                                        final ItemInfo2 element = new ItemInfo2();
                                        if (split4.length > 1) {
                                            element.hint = split4[0];
                                            element.text = split4[1];
                                        }
                                        else {
                                            element.text = split3[0];
                                        }
                                        // Lines whose hint matches SKIP_TYPE in upper case produce
                                        // no entry; a line with fewer than four value fields makes
                                        // the parse throw, leaving the groups from earlier runs or
                                        // unset.
                                        if (!element.hint.toUpperCase().equals(LocalizedStrings.SKIP_TYPE)) {
                                            element.id = Short.parseShort(split5[0]);
                                            element.iconName = split5[1];
                                            element.level = Short.parseShort(split5[2]);
                                            final short short1 = Short.parseShort(split5[3]);
                                            if (split5.length > 4) {
                                                element.suffix = split5[4];
                                            }
                                            if (split5.length > 5) {
                                                element.enabled = Boolean.parseBoolean(split5[5]);
                                            }
                                            // Id 101 becomes lastServer instead of a listed entry;
                                            // b is not reset per chunk, so a group whose lines are
                                            // all skipped inherits the previous decision.
                                            if (element.id == 101) {
                                                GameConfig2.getInstance().lastServer = element;
                                                b = false;
                                            }
                                            else {
                                                vector2.add(element);
                                                b = true;
                                            }
                                        }
                                    }
                                }
                                if (b) {
                                    fileListing.entries = new ItemInfo2[vector2.size()];
                                    for (int k = 0; k < vector2.size(); ++k) {
                                        fileListing.entries[k] = vector2.get(k);
                                        // Walking groups in order, the last enabled entry ends up
                                        // as currentServer.
                                        if (fileListing.entries[k].enabled) {
                                            GameConfig2.getInstance().currentServer = fileListing.entries[k];
                                        }
                                    }
                                    vector.add(fileListing);
                                }
                            }
                        }
                        break;
                    }
                    GameConfig2.getInstance().serverGroups = new FileListing[vector.size()];
                    for (int l = 0; l < vector.size(); ++l) {
                        GameConfig2.getInstance().serverGroups[l] = vector.get(l);
                    }
                    // With nothing enabled, the last entry of the last group is chosen; an empty
                    // list throws here and is absorbed by the catch.
                    if (GameConfig2.getInstance().currentServer == null) {
                        final FileListing fileListing2 = GameConfig2.getInstance().serverGroups[GameConfig2.getInstance().serverGroups.length - 1];
                        GameConfig2.getInstance().currentServer = fileListing2.entries[fileListing2.entries.length - 1];
                    }
                }
                catch (Exception ex11) {
                    // the saved or default server is still applied below
                }
                finally {
                    try {
                        // The saved "arr_server" value has the form iconName:level, e.g.
                        // "Alpha:9000" matches an entry with iconName alpha and level 9000, case
                        // ignored.
                        final String[] split7 = Prefs.getString("arr_server").split(":");
                        for (int n3 = 0; n3 < GameConfig2.getInstance().serverGroups.length; ++n3) {
                            for (int n4 = 0; n4 < GameConfig2.getInstance().serverGroups[n3].entries.length; ++n4) {
                                final ItemInfo2 itemInfo3 = GameConfig2.getInstance().serverGroups[n3].entries[n4];
                                if (itemInfo3.iconName.toLowerCase().equals(split7[0].toLowerCase()) && itemInfo3.level == Integer.parseInt(split7[1])) {
                                    GameConfig2.getInstance().setServer(itemInfo3);
                                    // The first match is applied and run ends, skipping the
                                    // fallback below.
                                    return;
                                }
                            }
                        }
                    }
                    catch (Exception ex13) {}
                    // Reached when no saved value exists, it is malformed or nothing matches.
                    GameConfig2.getInstance().setServer(GameConfig2.getInstance().currentServer);
                }
                break;
            }
            case 9:
            case 10: {
                // Kind 9 shares this case but changes nothing.
                if (this.kind == 10) {
                    LoginDialog.pending = Boolean.TRUE;
                }
                break;
            }
            case 8: {
                this.updateFloatingPosition();
                break;
            }
            case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                // Library cases (appcompat views, lifecycle dispatch, list fling) removed: they
                // called members no artifact has.
                break;
            case 14: {
                final DefaultScreen defaultScreen = (DefaultScreen)this.target;
                final int savedValue = DefaultScreen.state;
                try {
                    // Counters are zeroed before the tally so totals from a previous run are not
                    // carried over.
                    NetworkClient.getInstance().bytesRead = 0;
                    defaultScreen.totalBytes = 0L;
                    defaultScreen.cacheEntries = DefaultScreen.loadCacheEntries();
                    for (int n7 = 0; n7 < defaultScreen.cacheEntries.size(); ++n7) {
                        final CacheEntry element2 = (CacheEntry) defaultScreen.cacheEntries.get(n7);
                        // An entry counts only if createdAt is not -1, expiresAt is nonzero and
                        // the two differ; e.g. createdAt 5, expiresAt 120 adds 120, while
                        // createdAt 120, expiresAt 120 is locked.
                        if (element2.createdAt != -1L) {
                            if (element2.expiresAt != 0L) {
                                if (element2.expiresAt != element2.createdAt) {
                                    defaultScreen.totalBytes += element2.expiresAt;
                                    // A counted entry whose token contains "arr_data_game" clears
                                    // the loaded flag.
                                    if (element2.token.contains("arr_data_game")) {
                                        GameConfig2.getInstance().loaded = false;
                                    }
                                    continue;
                                }
                            }
                        }
                        element2.isLocked = true;
                    }
                    // With nothing counted, a LoadingScene is created and its progress bar
                    // accelerated instead of fetching.
                    if (defaultScreen.totalBytes <= 0L) {
                        final LoadingScene loadingScene = defaultScreen.loadingScene = new LoadingScene(defaultScreen);
                        defaultScreen.loadingStarted = true;
                        loadingScene.progressBar.accelerated = true;
                    }
                    else {
                        defaultScreen.fetchCacheData();
                    }
                }
                catch (Exception ex15) {
                    // Any failure while loading or tallying entries hands control to the screen's
                    // failure handler.
                    defaultScreen.handleCacheFailure();
                }
                break;
            }
            case 13: {
                try {
                    // On non-iOS platforms, input is polled in 4000-sample blocks; iOS uses a
                    // callback reader instead.
                    if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                        final Vector<short[]> vector3 = new Vector<short[]>();
                        int n8 = 0;
                        while (((AudioSink2)this.target).recording) {
                            try {
                                // Reading continues while pendingBytes is nonzero; once it reaches
                                // zero, recording is cleared and the loop exits. A failed read
                                // retries while recording is still set.
                                if (GameClient.current().pendingBytes != 0L) {
                                    final short[] array = new short[4000];
                                    ((AudioSink2) this.target).input.read(array, 0, 4000);
                                    vector3.add(array);
                                    // The count grows by the full block size, so three blocks give
                                    // a 12000-sample array.
                                    n8 += 4000;
                                    continue;
                                }
                                else {
                                    ((AudioSink2)this.target).recording = false;
                                }
                            }
                            catch (Exception ex2) {
                                continue;
                            }
                            break;
                        }
                        // Blocks are copied end to end in read order into one array.
                        final short[] array2 = new short[n8];
                        int n9 = 0;
                        for (int n10 = 0; n10 < vector3.size(); ++n10) {
                            for (int n11 = 0; n11 < vector3.get(n10).length; ++n11) {
                                array2[n9] = vector3.get(n10)[n11];
                                ++n9;
                            }
                        }
                        AudioSink2.writeSamples((AudioSink2)this.target, array2, true);
                        break;
                    }
                    ((AudioSink2) this.target).input.read(new BinaryReader(this, 12));

                    break;
                }
                catch (Exception ex3) {
                    // Any failure in the audio branch ends it silently.
                    break;
                }
            }
        }
    }
}
