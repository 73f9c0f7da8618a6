package unnamed;

import com.ixrato.gronew.AndroidLauncher;
import com.melsano.sdk.listeners.PSDKEventListener;

/**
 * Forwards SDK logout and delete-account events to the launcher's callback fields. The
 * delete-account field must be set before its event arrives.
 */
public final class LogoutListenerAdapter implements PSDKEventListener.OnLogoutListener, PSDKEventListener.OnDelAccListener {
    public final AndroidLauncher launcher;

    public LogoutListenerAdapter(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLogoutSuccessful() {
        // the SDK also logs out on its own (verification page, ended session) before the game ever asked
        if (launcher.logoutCallback != null) {
            launcher.logoutCallback.onLogoutSuccessful();
        }
    }

    @Override
    public void onSuccessful() {
        launcher.deleteAccCallback.onSuccessful();
    }
}
