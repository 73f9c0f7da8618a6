/*
 * Forwards the SDK's login success and failure to the launcher's loginCallback and ignores
 * dismissal and payment success. loginCallback is read at call time, so it must be set before the
 * SDK reports a login result.
 */
package unnamed;

import com.ixrato.gronew.AndroidLauncher;
import com.melsano.sdk.listeners.PSDKEventListener;

public final class LoginListenerAdapter implements PSDKEventListener.OnLoginListener, PSDKEventListener.OnPaymentListener {
    public final AndroidLauncher launcher;

    public LoginListenerAdapter(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onLoginFailed(String error) {
        this.launcher.loginCallback.onLoginFailed(error);
    }

    @Override
    public final void onLoginSuccessful(String accessToken, String userId, String expiration) {
        this.launcher.loginCallback.onLoginSuccessful(accessToken, userId, expiration);
    }

    @Override
    public final void onSuccessful() {
    }
}
