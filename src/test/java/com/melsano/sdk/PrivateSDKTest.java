package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.FacebookSdkNotInitializedException;
import com.ixrato.gronew.AndroidLauncher;
import com.ixrato.gronew.R;
import com.ixrato.gronew.host.SdkServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.listener.LoginCallback;
import unnamed.LoginDialog;
import unnamed.SocialLoginHolder;

// The SDK's jobs from the game's calls on the launcher, against the web API stand-in on loopback.
@RunWith(RobolectricTestRunner.class)
public class PrivateSDKTest {
    SdkServer server;
    AndroidLauncher launcher;
    String[] login;

    @Before
    public void start() throws Exception {
        server = new SdkServer();
        System.setProperty("sdk.host", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @After
    public void stop() {
        System.clearProperty("sdk.host");
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The portal page's form: the URL the page ends on, or null when the credentials are refused. */
    String submitLoginForm(String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + user + "&password=" + password).getBytes("UTF-8"));
        return c.getHeaderField("Location");
    }

    WebView loginPage() throws Exception {
        launcher.callLogIn(new LoginCallback() {
            public void onLoginSuccessful(String name, String userId, String token) {
                login = new String[]{name, userId, token};
            }

            public void onLoginFailed(String error) {
                login = new String[]{error};
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = LoginDialog.loginDialog.findViewById(R.id.wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/index?"));
        return page;
    }

    // A3: the portal page logs in with an account; the SDK takes the token from the page's last URL.
    @Test
    public void loginThroughPortalPage() throws Exception {
        WebView page = loginPage();
        submitLoginForm("ann", "pw1");
        String end = submitLoginForm("ann", "pw1");
        shadowOf(page).getWebViewClient().onPageStarted(page, end, null);
        waitFor(() -> login != null);
        assertEquals("ann", login[0]);
        assertEquals(server.accounts.get("ann")[1], login[1]);
        assertEquals("ann", server.accessTokens.get(login[2]));
        assertEquals(null, submitLoginForm("ann", "wrong"));
    }

    // A3: the page's Google and Facebook buttons; with no such service here neither gets further.
    @Test
    public void socialLoginFailsWithoutService() throws Exception {
        WebView page = loginPage();
        SocialLoginHolder bridge = (SocialLoginHolder) shadowOf(page).getJavascriptInterface("LoginInterface");
        bridge.sdklogin("LoginGG");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivateSDK.RC_SIGN_IN, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
        // with no Facebook client token set, Facebook never initialized: its login refuses to start
        assertThrows(FacebookSdkNotInitializedException.class, () -> bridge.sdklogin("LoginFB"));
        assertEquals(null, login);
    }
}
