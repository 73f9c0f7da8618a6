/*
 * Robolectric tests of the SDK work behind the launcher's calls: login, logout, account deletion,
 * verification, payment, captcha, the 18+ alerts, tracking and push. Setup starts an SdkServer,
 * publishes its URL in sdk.host and builds the launcher with AndroidLauncherTest.start, so each
 * test begins with a launched activity that has the mic granted. Page behaviour is simulated
 * rather than scripted: the test posts the portal's forms itself, feeds end URLs to the
 * WebViewClient and calls the JavaScript bridges directly. waitFor bridges the SDK's asynchronous
 * replies with the main looper.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.ixrato.gronew.AndroidLauncher;
import com.ixrato.gronew.AndroidLauncherTest;
import com.ixrato.gronew.R;
import com.ixrato.gronew.host.SdkServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import core.listener.LoginCallback;
import core.listener.LogoutCallback;
import core.listener.PaymentCallback;
import unnamed.PayJsBridge;
import unnamed.SlideWarningButton;
import unnamed.DeleteAccountPage;
import unnamed.FacebookAuthHelper;
import unnamed.WebSdkBridge;
import unnamed.WebViewDialogHelper;
import unnamed.LoginDialog;
import unnamed.SocialLoginHolder;

// The SDK's jobs from the game's calls on the launcher, against the web API stand-in on loopback.
@RunWith(RobolectricTestRunner.class)
public class PrivateSDKTest {
    SdkServer server;
    AndroidLauncher launcher;
    /**
     * Set by the login callback: name, user id and token on success, or only the error on failure;
     * it stays null until one of them arrives.
     */
    String[] login;

    @Before
    public void start() throws Exception {
        server = new SdkServer();
        System.setProperty("sdk.host", server.url());
        // The property is set first so the launcher built here sees this test's server.
        launcher = AndroidLauncherTest.start(true);
    }

    @After
    public void stop() {
        System.clearProperty("sdk.host");
        server.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), and idles the main looper each round
     * so that work posted back from background threads runs. The final assert fails the test if
     * the condition never became true.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The portal page's login form; the URL the page ends on. */
    String submitLoginForm(String user, String password, int is18) throws Exception {
        // Posts the portal's login form directly, as the page would on submit.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index").openConnection();
        // Redirects are not followed, so the Location header (the URL the page would end on) can
        // be returned; it is null if the server did not redirect.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        // The values are not URL-encoded, so callers must pass plain names and passwords.
        c.getOutputStream().write(("username=" + user + "&password=" + password + "&is18=" + is18).getBytes("UTF-8"));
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
        // callLogIn shows its dialog through the main looper; idling it makes
        // LoginDialog.loginDialog available.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = page(LoginDialog.loginDialog);
        // The page is loaded with query parameters, so only the prefix is checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/index?"));
        return page;
    }

    /** A3's path: the SDK is logged in with a new account; its access token. */
    String loggedIn(String user, int is18) throws Exception {
        WebView page = loginPage();
        String end = submitLoginForm(user, "pw", is18);
        // The SDK watches the page's started URLs; handing it the end URL makes it read the token
        // from that URL's query.
        shadowOf(page).getWebViewClient().onPageStarted(page, end, null);
        // The login result is posted back asynchronously, hence the wait.
        waitFor(() -> login != null);
        // Index 2 is the token, following the layout of the success callback.
        return login[2];
    }

    static WebView page(android.app.Dialog dialog) {
        // Null when the dialog has no view with this id, which the payment test's filter relies
        // on.
        return dialog.findViewById(R.id.wv);
    }

    // A3: the portal page logs in with an account; the SDK takes the token from the page's last URL.
    @Test
    public void loginThroughPortalPage() throws Exception {
        loggedIn("ann", 0);
        assertEquals("ann", login[0]);
        // The user id must be the second field of the server's account entry for that name, and
        // the token must map back to the same name on the server.
        assertEquals(server.accounts.get("ann")[1], login[1]);
        assertEquals("ann", server.accessTokens.get(login[2]));
    }

    // A3: the page's Google and Facebook buttons; with no such service here neither gets further.
    @Test
    public void socialLoginFailsWithoutService() throws Exception {
        WebView page = loginPage();
        // The bridge is the object the page registered as LoginInterface; calling sdklogin plays
        // the part of the page's button.
        SocialLoginHolder bridge = (SocialLoginHolder) shadowOf(page).getJavascriptInterface("LoginInterface");
        bridge.sdklogin("LoginGG");
        shadowOf(Looper.getMainLooper()).idle();
        // The Google button starts a sign-in activity with RC_SIGN_IN; answering with result code
        // 0 and no data produces the failure toast.
        assertEquals(PrivateSDK.RC_SIGN_IN, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
        launcher.onActivityResult(PrivateSDK.RC_SIGN_IN, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("signInResult:failed"));
        bridge.sdklogin("LoginFB");
        shadowOf(Looper.getMainLooper()).idle();
        // The Facebook button's request code is taken from whatever activity it started, and it is
        // answered the same way.
        launcher.onActivityResult(shadowOf(launcher).getNextStartedActivityForResult().requestCode, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // pendingDefault is false and login is still null: neither social path completed or
        // reported to the game's callback.
        assertFalse(LoginDialog.pendingDefault);
        assertEquals(null, login);
    }

    // A4: logout ends the session on the portal, clears the stored one and tells the game.
    @Test
    public void logout() throws Exception {
        String token = loggedIn("bob", 0);
        boolean[] out = {false};
        launcher.callLogOut(new LogoutCallback() {
            public void onLogoutSuccessful() {
                out[0] = true;
            }

            public void onLogoutFailed(String error) {
            }
        });
        // The logout callback arrives asynchronously, so the test polls for it.
        waitFor(() -> out[0]);
        // The server has dropped the token and the stored preference is empty, so both sides have
        // forgotten the session.
        assertFalse(server.accessTokens.containsKey(token));
        assertEquals("", FacebookAuthHelper.getPreference(launcher, "ps_access_token"));
    }

    // A5: the delete-account page deletes the account, then its bridge tells the SDK "ok".
    @Test
    public void deleteAccount() throws Exception {
        String token = loggedIn("cid", 0);
        boolean[] deleted = {false};
        launcher.callDellAcc(() -> deleted[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // The delete page is opened for the current session; the test then posts the deletion
        // itself, as the page's script would.
        WebView page = page(DeleteAccountPage.dialog);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith(server.url() + "/delete-account?"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/delete-account").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("access_token=" + token).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        ((WebSdkBridge) shadowOf(page).getJavascriptInterface("DelAccInterface")).sdkEvent("ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deleted[0]);
        assertFalse(server.accounts.containsKey("cid"));
        assertEquals("", FacebookAuthHelper.getPreference(launcher, "ps_access_token"));
    }

    // A8: an account the portal marks is18 = 1 gets the verification page; its "closeUI" logs out.
    @Test
    public void verificationPage() throws Exception {
        // Logging in with is18 = 1 makes the SDK open the verification dialog afterwards; idling
        // lets it show.
        loggedIn("dan", 1);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = page(WebViewDialogHelper.accessDialog);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/xacthuc?"));
        // The bridge's type is never referenced, so sdkEvent is looked up by reflection on
        // whatever object was registered as ReviewAccInterface.
        Object bridge = shadowOf(page).getJavascriptInterface("ReviewAccInterface");
        bridge.getClass().getMethod("sdkEvent", String.class).invoke(bridge, "closeUI");
        shadowOf(Looper.getMainLooper()).idle();
        // closeUI both dismisses the dialog and logs out, which empties the stored token.
        assertFalse(WebViewDialogHelper.accessDialog.isShowing());
        assertEquals("", FacebookAuthHelper.getPreference(launcher, "ps_access_token"));
    }

    // A6: the payment page lists the portal's products; with no Play billing service here nothing is bought.
    @Test
    public void paymentPageAndBilling() throws Exception {
        loggedIn("gus", 0);
        String[] paid = {null};
        launcher.callPayment("1", "2", new PaymentCallback() {
            public void onSuccessful(String productId) {
                paid[0] = productId;
            }

            public void onFail(String message) {
            }
        });
        // the payment dialog: the one shown with a page (a login alert may come after it)
        WebView[] pages = {null};
        // Several dialogs may be showing. The payment dialog is the first whose WebView carries a
        // PaymentInterface bridge, and dialogs without a WebView map to null and are skipped.
        waitFor(() -> (pages[0] = ShadowDialog.getShownDialogs().stream().map(PrivateSDKTest::page)
                .filter(p -> p != null && shadowOf(p).getJavascriptInterface("PaymentInterface") != null).findFirst().orElse(null)) != null);
        WebView page = pages[0];
        PayJsBridge bridge = (PayJsBridge) shadowOf(page).getJavascriptInterface("PaymentInterface");
        // The product list reaches bridge.host.productIds asynchronously from the portal and must
        // equal the server's product array in order.
        waitFor(() -> bridge.host.productIds != null);
        assertEquals(Arrays.asList(server.products), bridge.host.productIds);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/api/paylist?"));
        // Without a billing service no product details exist, so the not-found toast shows and
        // onSuccessful is never called.
        bridge.sdkpay("gold_100");
        shadowOf(Looper.getMainLooper()).idle();
        // billing gave no product details: the item is not found and nothing is bought
        assertEquals(launcher.getString(R.string.notfoundiapitem), ShadowToast.getTextOfLatestToast());
        // closePay goes through the same sdkpay entry but closes the payment dialog instead of
        // buying.
        bridge.sdkpay("closePay");
        assertFalse(bridge.host.dialog.isShowing());
        assertEquals(null, paid[0]);
    }

    // A7: the captcha page closes when it ends on its exit=1 URL.
    @Test
    public void captchaPage() throws Exception {
        launcher.callCapcha("vi", "imei");
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = page(WebViewDialogHelper.recaptchaDialog);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/recapcha?"));
        assertTrue(WebViewDialogHelper.recaptchaDialog.isShowing());
        // The close happens within this call: feeding the exit=1 URL to the client dismisses the
        // dialog without idling the looper.
        shadowOf(page).getWebViewClient().onPageStarted(page, server.url() + "/recapcha?exit=1", null);
        assertFalse(WebViewDialogHelper.recaptchaDialog.isShowing());
    }

    // A9: a stored session the portal marks 18+ gets the warning button at start, whose tap shows the
    // play-time alert; a login the portal marks is18 = 2 shows the age alert.
    @Test
    public void warningButtonAndAlerts() throws Exception {
        // A session is made without the SDK's login: the form's end URL supplies an access token,
        // which is saved as if left by an earlier run.
        String end = submitLoginForm("hal", "pw", 1);
        FacebookAuthHelper.saveAccessToken(launcher, Uri.parse(end).getQueryParameter("access_token"));
        // A second launcher is built so that its start finds the stored token and asks the portal
        // about it; is18 turns true asynchronously.
        AndroidLauncher again = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        WindowManager windows = (WindowManager) again.getSystemService(Context.WINDOW_SERVICE);
        waitFor(() -> again.sdk.is18);
        // The warning button is added straight to the window manager, not shown in a dialog, so it
        // is looked up among the window's views.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        SlideWarningButton button = (SlideWarningButton) shown.stream().filter(v -> v instanceof SlideWarningButton).findFirst().get();
        // A down and an up at the same point make a tap, and the alert it shows is posted to the
        // main looper.
        button.buttonImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.buttonImage.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.qua_180p_ngay), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The stored token is emptied and the launcher field switched, so loggedIn runs a fresh
        // login through the new activity.
        FacebookAuthHelper.saveAccessToken(again, "");
        launcher = again;
        // Logging in with is18 = 2 gives the age alert instead of the verification page.
        loggedIn("ida", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.alert18Age), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // A10: the game's tracking calls reach the analytics loggers as named events with the character's keys.
    @Test
    public void trackingEvents() throws Exception {
        // With debug logging of app events on, the Facebook SDK writes events to the log that
        // ShadowLog captures. The test looks for the event name and the server value in a single
        // message.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        launcher.trackingLevelUp("7", "Sv7", "12", "Hero", "vi");
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("level_up") && l.msg.contains("Sv7")));
    }

    // A11: with no push service the token task fails: no token is stored or registered with the portal.
    @Test
    public void noPushTokenWithoutService() throws Exception {
        // The launcher's start has already asked for a push token; idling lets the failed task
        // finish, so nothing is stored and the server's pushTokens stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", FacebookAuthHelper.getPreference(launcher, "ps_push_token"));
        assertTrue(server.pushTokens.isEmpty());
    }
}
