package unnamed;

import com.ixrato.gronew.AndroidLauncher;
import com.melsano.sdk.listeners.PSDKEventListener;

/**
 * Forwards SDK logout and delete-account events to the launcher's callback fields. Those fields
 * must be set before events arrive.
 */
public final class LogoutListenerAdapter implements PSDKEventListener.OnLogoutListener, PSDKEventListener.OnDelAccListener {
    public final AndroidLauncher launcher;

    public LogoutListenerAdapter(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLogoutSuccessful() {
        launcher.logoutCallback.onLogoutSuccessful();
    }

    @Override
    public void onSuccessful() {
        launcher.deleteAccCallback.onSuccessful();
    }
}
