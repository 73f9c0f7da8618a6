/*
 * Handles login and account callbacks for GameMain: a failure message is shown on screen, or, if
 * it mentions json in any letter case and the screen is a GameClient, the session is logged out; a
 * success stores the account id, may reparse server info, and on desktop launches the loader.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import core.listener.DellAccCallback;
import core.listener.LoginCallback;

public final class LoginResultHandler
implements LoginCallback, DellAccCallback {
    public final GameMain host;

    public LoginResultHandler(GameMain host) {
        this.host = host;
    }

    /**
     * Any onSuccessful callback ends the session.
     */
    @Override
    public final void onSuccessful() {
        GameMain.logout();
    }

    @Override
    public final void onLoginFailed(String failMsg) {
        GameConfig2.getInstance().screen.countC();
        // countC still runs for null or empty messages; only the message display is skipped.
        if (failMsg == null || failMsg.isEmpty()) {
            return;
        }
        if (!failMsg.toLowerCase().contains("json")) {
            // opaque red
            GameConfig2.getInstance().screen.showMessage(-65536, failMsg);
        } else if (GameConfig2.getInstance().screen instanceof GameClient) {
            // the server answer could not be parsed: drop the session
            GameMain.getInstance();
            GameMain.getInstance();
            GameMain.logout();
        }
    }

    @Override
    public final void onLoginSuccessful(String appUid, String vipbd, String accountId) {
        GameConfig2.getInstance().screen.countC();
        GameConfig2.getInstance();
        if (appUid != null) {
            // Keeps the text before the first '@', or the whole uid if it has none.
            String appFileName = appUid.split("@")[0];
            if (appFileName != null && AppUtils.md5Hex(appFileName).equals("112246a1a984f3f6a0d2239be249d085")) {
                GameConfig2.getInstance().parseServerInfo();
            }
        }
        // Stored even when appUid is null.
        this.host.accountId = accountId;
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            MainMenuScreen.launchLoader();
        }
    }
}
