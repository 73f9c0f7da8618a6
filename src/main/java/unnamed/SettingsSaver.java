/*
 * drawContent resets caches and screen state instead of drawing. It empties six icon tables,
 * refreshes the session's size and viewport, re-initialises the GameConfig2 screen with the new
 * size, and fetches the NetworkClient instance. Any exception silently skips the remaining steps.
 */
package unnamed;

import java.util.Random;

public final class SettingsSaver extends BaseScreen {
    @Override
    public final void drawContent(Canvas2 g) {
        Random random = AppUtils.random;
        try {
            // The flag is set before the icon caches are emptied.
            LoadingScene.skipNextLoad = true;
            CacheKeys.clearTable(IconRenderer.clientIcons);
            CacheKeys.clearTable(IconRenderer.charIcons);
            CacheKeys.clearTable(IconRenderer.treeIcons);
            CacheKeys.clearTable(IconRenderer.miniMapIcons);
            CacheKeys.clearTable(IconRenderer.cachedIcons);
            CacheKeys.clearTable(IconRenderer.cachedIconsB);
            GameMain app = GameMain.getInstance();
            // The size is refreshed before getWidth and getHeight are read below, so initScreen
            // receives the new dimensions.
            app.session.refreshSize();
            app.session.initViewport();
            GameConfig2 config = GameConfig2.getInstance();
            config.initScreen(app.session.getWidth(), app.session.getHeight());
            NetworkClient.getInstance();
        } catch (Exception e) {
        }

    }
}
