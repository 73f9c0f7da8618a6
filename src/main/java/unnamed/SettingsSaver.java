package unnamed;

import java.util.Random;

public final class SettingsSaver extends BaseScreen {
    @Override
    public final void drawContent(Canvas2 g) {
        Random random = AppUtils.random;
        try {
            // The flag is set before the icons are registered.
            LoadingScene.skipNextLoad = true;
            CacheKeys.register(IconRenderer.iconMain);
            CacheKeys.register(IconRenderer.iconSound);
            CacheKeys.register(IconRenderer.iconMusic);
            CacheKeys.register(IconRenderer.iconLanguage);
            CacheKeys.register(IconRenderer.iconAbout);
            CacheKeys.register(IconRenderer.iconExit);
            GameMain app = GameMain.getInstance();
            // Saved and then flushed, in that order.
            app.session.refreshSize();
            app.session.initViewport();
            GameConfig2 config = GameConfig2.getInstance();
            // The screen is set up again from the session's size after saving.
            config.initScreen(app.session.getWidth(), app.session.getHeight());
            NetworkClient.getInstance();
        } catch (Exception e) {
        }

    }
}
