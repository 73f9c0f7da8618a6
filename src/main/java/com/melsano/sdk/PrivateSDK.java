/*
 * Static facade that ties the host Activity to login, logout, payment, event tracking and an
 * overlay warning button. The constructor stores the activity in the static mActivity that nearly
 * every method uses, then queues InitTask mode 0, which calls initThings and later fetches the
 * warning-button state. Most public calls first check network availability, then hand the work to
 * a task object, either on the UI thread through runOnUiThread or on a new Thread. Listeners,
 * receivers, the callback manager and the button are static, so constructing a second PrivateSDK
 * replaces the first one's listeners and activity. The lifecycle-named methods route activity
 * results to Facebook and Google sign-in and show, hide or remove the overlay button.
 */
package com.melsano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixrato.gronew.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FacebookAuthHelper;
import unnamed.SdkResponseTask;
import unnamed.BinaryReader;
import unnamed.LoginDialog;
import unnamed.TrackingEventTask;
import unnamed.RefreshTokenRunnable;
import unnamed.ActionTask;
import unnamed.PreloadTask;
import unnamed.FinishClickListener;
import unnamed.LoginDialogListener;
import unnamed.CreateCharRunnable;
import unnamed.SlideWarningButton;
import unnamed.CaptchaRunnable;

public class PrivateSDK {
    public static CallbackManager callbackManager;
    public static AppEventsLogger logger;
    public static Activity mActivity;
    /**
     * Static, so the overlay button outlives the PrivateSDK that created it until onDestroy clears
     * the reference.
     */
    private static SlideWarningButton sdkButton;
    public static PSDKEventListener.OnDelAccListener onDelAccListener;
    /**
     * Matched in onActivityResult to pick out the Google sign-in result; it is public and not
     * final, so changing it changes which results are treated as sign-in.
     */
    public static int RC_SIGN_IN = 1013;
    /**
     * Created when the class is loaded, so it posts to the looper of the thread that first touches
     * PrivateSDK; callLogout schedules its delayed task here.
     */
    static Handler handler = new Handler();
    /**
     * Holds every receiver that registerBroadCast registered, so unregistAllBroadcast can remove
     * them all in onDestroy.
     */
    static List listReceiver = new ArrayList();
    /**
     * InitTask mode 0 reads this after initialisation and, if set, calls callLogin and clears it.
     */
    static Boolean waitingForLogIn = false;
    /**
     * Delay in milliseconds before callLogout's PreloadTask(2) runs.
     */
    static int pendingTime = 800;
    /**
     * Makes trackingInstall start its PreloadTask at most once per loaded class.
     */
    private static boolean isPerformTrackingInstall;
    public static PSDKEventListener.OnLoginListener onLoginListener;
    public static PSDKEventListener.OnPaymentListener onPaymentListener;
    private static PSDKEventListener.OnLogoutListener onLogoutListener;
    /**
     * callLogout ignores every call while this is true; this class only ever sets it.
     */
    public static boolean isPendingLogout = false;
    /**
     * Same value that onActivityResult compares against to route the result to addSDKButton.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1236;
    public static final int REQUEST_DRAW_OVERLAY = 12;
    /**
     * Per instance, unlike the static sdkButton; once true, isAddButton returns false, so this
     * instance never adds the button again.
     */
    private boolean isButtonAdded;
    private String pushToken;
    /**
     * Combined with loginMode in isAddButton; nothing in this class sets it to true.
     */
    public boolean is18 = false;
    int count = 0;

    private void vInitSDK() {
        mActivity.runOnUiThread(new InitTask(this, 0));
    }

    public static void vInitGoogleBillingStart(Activity activity) {
    }

    private void repairPlayService() {
        return;
    }

    /**
     * Unregisters in list order; if any call throws, the remaining receivers are skipped and
     * clear() is not reached, so the list keeps all entries.
     */
    public void unregistAllBroadcast() {
        try {
            for (int i = 0; i < listReceiver.size(); i++) {
                mActivity.unregisterReceiver((BroadcastReceiver) listReceiver.get(i));
            }
            listReceiver.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PrivateSDK(Activity activity, PSDKEventListener.OnLoginListener onLoginListener2, PSDKEventListener.OnLogoutListener onLogoutListener2, PSDKEventListener.OnPaymentListener onPaymentListener2, PSDKEventListener.OnDelAccListener onDelAccListener2) {
        mActivity = activity;
        // Runs before the listeners below are stored; runOnUiThread executes InitTask immediately
        // when the constructor is already on the UI thread and queues it otherwise.
        vInitSDK();
        onLoginListener = onLoginListener2;
        onLogoutListener = onLogoutListener2;
        onPaymentListener = onPaymentListener2;
        onDelAccListener = onDelAccListener2;
        repairPlayService();
    }

    /**
     * loginMode -1 always blocks the button; otherwise it is allowed once, when loginMode is 1 or
     * is18 is true. For example, loginMode 0 with is18 false gives false, and loginMode 0 with
     * is18 true gives true unless this instance already added it.
     */
    private boolean isAddButton() {
        byte loginMode = FacebookAuthHelper.loginMode;
        if (loginMode == -1 || this.isButtonAdded) {
            return false;
        }
        if (this.is18 || loginMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * The receiver joins the list only if registration did not throw, so a receiver that failed to
     * register is never unregistered later.
     */
    public static void registerBroadCast(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        try {
            mActivity.registerReceiver(broadcastReceiver, intentFilter);
            listReceiver.add(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregistBroadcast(BroadcastReceiver broadcastReceiver) {
    }

    /**
     * A failure showing progress is ignored and ActionTask(1) still starts on its own thread;
     * vGetRefreshToken below does not catch it, so there an exception stops the thread from
     * starting.
     */
    public static void vRegisterPushToken() {
        try {
            FacebookAuthHelper.showProgress(mActivity, false);
        } catch (Exception e) {
        }
        new Thread(new ActionTask(1)).start();
    }

    public static void vGetRefreshToken(int i) {
        FacebookAuthHelper.showProgress(mActivity, false);
        new Thread(new RefreshTokenRunnable(i)).start();
    }

    /**
     * With no network, shows a non-cancelable dialog whose negative button uses
     * LoginDialogListener and positive button uses FinishClickListener, with labels from string
     * resources.
     */
    public static void callLogin() {
        if (FacebookAuthHelper.isNetworkAvailable(mActivity)) {
            showLoginView();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mActivity.getString(R.string.errorConnect));
        builder.setNegativeButton(mActivity.getString(R.string.retry), new LoginDialogListener());
        builder.setPositiveButton(mActivity.getString(R.string.cancel), new FinishClickListener());
        builder.setCancelable(false);
        builder.show();
    }

    private static void showLoginView() {
        mActivity.runOnUiThread(new PreloadTask(1));
    }

    /**
     * PreloadTask(2) is scheduled after pendingTime in both branches, even when no logout request
     * was started because the network was down.
     */
    public static void callLogout() {
        if (!isPendingLogout) {
            isPendingLogout = true;
            if (FacebookAuthHelper.isNetworkAvailable(mActivity)) {
                new Thread(new ActionTask(2)).start();
            } else {
                FacebookAuthHelper.showNetworkErrorToast(mActivity);
            }
            handler.postDelayed(new PreloadTask(2), (long) pendingTime);
        }
    }

    /**
     * callDelAcc, callReviewAcc and callCapCha share this shape: post a task to the UI thread only
     * when the network is available, otherwise show the network toast.
     */
    public static void callDelAcc() {
        if (FacebookAuthHelper.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new ActionTask(3));
        } else {
            FacebookAuthHelper.showNetworkErrorToast(mActivity);
        }
    }

    public static void callReviewAcc() {
        if (FacebookAuthHelper.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new ActionTask(0));
        } else {
            FacebookAuthHelper.showNetworkErrorToast(mActivity);
        }
    }

    public static void callCapCha(String str, String str2) {
        if (FacebookAuthHelper.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new CaptchaRunnable(0, str, str2));
        } else {
            FacebookAuthHelper.showNetworkErrorToast(mActivity);
        }
    }

    public static void logoutSession() {
        logout();
    }

    /**
     * Clears the saved access token and user id, all WebView cookies and the Facebook login before
     * notifying onLogoutListener, all on the caller's thread.
     */
    public static void logout() {
        FacebookAuthHelper.saveAccessToken(mActivity, "");
        FacebookAuthHelper.savePreference(mActivity, "ps_user_id", "");
        FacebookAuthHelper.savePreference(mActivity, "ps_user_id", "");
        CookieManager.getInstance().removeAllCookie();
        LoginManager.getInstance().logOut();
        onLogoutListener.onLogoutSuccessful();
    }

    /**
     * Facebook is set up first and Firebase is initialised before FirebaseMessaging is used; any
     * exception silently skips the remaining steps, including trackingInstall.
     */
    public void initThings() {
        try {
            vInitFacebook();
            vInitTiktok();
            FirebaseApp.initializeApp(mActivity);
            // The token arrives asynchronously, after initThings has returned.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new BinaryReader(this, 10));
            trackingInstall();
        } catch (Exception e) {
        }
    }

    public void vInitTiktok() {
    }

    /**
     * The application id and client token must be set before sdkInitialize; they come from the
     * client.properties values PSApp stored in FacebookAuthHelper.
     */
    public void vInitFacebook() {
        try {
            FacebookSdk.setApplicationId(FacebookAuthHelper.facebookAppId);
            FacebookSdk.setClientToken(FacebookAuthHelper.facebookClientToken);
            FacebookSdk.sdkInitialize(mActivity);
            callbackManager = CallbackManager.Factory.create();
            logger = AppEventsLogger.newLogger(mActivity);
            SharedPreferences preferences = mActivity.getSharedPreferences("RMS_PRIVATESDK", 0);
            // Records a first-run flag in RMS_PRIVATESDK; commit writes synchronously.
            if (!preferences.getBoolean("ps_is_installed_app", false)) {
                SharedPreferences.Editor edit = mActivity.getSharedPreferences("RMS_PRIVATESDK", 0).edit();
                edit.putBoolean("ps_is_installed_app", true);
                edit.commit();
            }
            FacebookAuthHelper.logKeyHash(mActivity);
            // Prints a Base64 SHA digest of each signing certificate; a missing package or digest
            // algorithm is printed and ends this method, while other exceptions propagate to
            // initThings.
            for (Signature signature : mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 64).signatures) {
                MessageDigest instance = MessageDigest.getInstance("SHA");
                instance.update(signature.toByteArray());
                System.out.println("Facebook KeyHash: " + new String(Base64.encode(instance.digest(), 0)));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: network, then server id, then character id, and only the first failure
     * is reported. For example, with both ids empty only the ServerId alert appears.
     */
    public static void callPayment(String str, String str2) {
        if (FacebookAuthHelper.isNetworkAvailable(mActivity)) {
            if (TextUtils.isEmpty(str)) {
                FacebookAuthHelper.showAlertDialog(mActivity, "ServerId parameter can not be empty or null. Please check!!!", null);
            } else if (TextUtils.isEmpty(str2)) {
                FacebookAuthHelper.showAlertDialog(mActivity, "CharId parameter can not be empty or null. Please check!!!", null);
            } else {
                mActivity.runOnUiThread(new SdkResponseTask(str, str2));
            }
        } else {
            FacebookAuthHelper.showNetworkErrorToast(mActivity);
        }
    }

    /**
     * Each tracking call starts a new thread per event; TrackingEventTask receives code 0 for
     * level-up, 1 for select-char and 2 for open-payment.
     */
    public static void trackingEventCreateChar(String str, String str2, String str3, String str4) {
        new Thread(new CreateCharRunnable(str, str2, str3, str4)).start();
    }

    public static void trackingEventLevelUp(String str, String str2, String str3, String str4, String str5) {
        new Thread(new TrackingEventTask(str, str2, str3, str4, str5, 0)).start();
    }

    public static void trackingEventOpenPayment(String str, String str2, String str3, String str4, String str5) {
        new Thread(new TrackingEventTask(str, str2, str3, str4, str5, 2)).start();
    }

    public static void trackingEventSelectChar(String str, String str2, String str3, String str4, String str5) {
        new Thread(new TrackingEventTask(str, str2, str3, str4, str5, 1)).start();
    }

    public static void trackingEventFinishTutorial(String str, String str2) {
        new Thread(new CaptchaRunnable(1, str, str2)).start();
    }

    /**
     * Uses PSApp.instance rather than mActivity and creates the Facebook logger on first use;
     * unlike trackingEventWithData, exceptions reach the caller.
     */
    public static void trackingEvent(String str) {
        FirebaseAnalytics.getInstance(PSApp.instance).logEvent(str, null);
        if (PSApp.facebookLogger == null) {
            PSApp.facebookLogger = AppEventsLogger.newLogger(PSApp.instance);
        }
        PSApp.facebookLogger.logEvent(str);
    }

    public static void trackingEventWithData(String str, Bundle bundle) {
        try {
            FirebaseAnalytics.getInstance(PSApp.instance).logEvent(str, bundle);
        } catch (Exception e) {
        }
        try {
            if (PSApp.facebookLogger == null) {
                PSApp.facebookLogger = AppEventsLogger.newLogger(PSApp.instance);
            }
            PSApp.facebookLogger.logEvent(str, bundle);
        } catch (Exception e2) {
        }
    }

    /**
     * Every value is stored as its String.valueOf text, so null becomes "null" and nested objects
     * become their toString; a put that throws just skips that key.
     */
    private static JSONObject bundleToJSON(Bundle bundle) {
        JSONObject jSONObject = new JSONObject();
        for (String next : bundle.keySet()) {
            try {
                jSONObject.put(next, String.valueOf(bundle.get(next)));
            } catch (JSONException e) {
            }
        }
        return jSONObject;
    }

    private static void trackingInstall() {
        if (!isPerformTrackingInstall) {
            isPerformTrackingInstall = true;
            new Thread(new PreloadTask(0)).start();
        }
    }

    /**
     * Runs InitTask mode 1 on a new thread so its network request stays off the UI thread.
     */
    final void vGetWarningButtonState() {
        new Thread(new InitTask(this, 1)).start();
    }

    public static Class getMainClass() {
        return mActivity.getClass();
    }

    /**
     * Request 1236 only tries to add the overlay button, and only for result code -1. Every other
     * code goes to the Facebook callback manager first; RC_SIGN_IN also passes the Google id
     * token, with login type 3, to the open LoginDialog. A failed sign-in shows its status code in
     * a toast, and with no LoginDialog the result is dropped.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i != 1236) {
            callbackManager.onActivityResult(i, i2, intent);
            if (i == RC_SIGN_IN) {
                Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
                LoginDialog loginDialog = LoginDialog.instance;
                if (loginDialog != null) {
                    try {
                        loginDialog.loginWithToken(3, signedInAccountFromIntent.getResult(ApiException.class).getIdToken());
                    } catch (ApiException e) {
                        FacebookAuthHelper.showToast(LoginDialog.activity, "signInResult:failed code=" + e.getStatusCode());
                    }
                }
            }
        } else if (i2 == -1) {
            addSDKButton();
        }
    }

    /**
     * onResume and onPause do nothing until addSDKButton has created the button.
     */
    public void onResume() {
        if (sdkButton != null) {
            sdkButton.buttonImage.setVisibility(0);
        }
    }

    public void onPause() {
        if (sdkButton != null) {
            sdkButton.buttonImage.setVisibility(8);
        }
    }

    /**
     * Any exception, such as the view not being attached, is swallowed.
     */
    private static void removeSDKButton() {
        try {
            ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(sdkButton);
        } catch (Exception e) {
        }
    }

    /**
     * The first call creates the button at SlideWarningButton's stored layoutX and layoutY and
     * marks this instance as having added it.
     */
    public final void addSDKButton() {
        try {
            if (isAddButton()) {
                WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 263176, -3);
                if (sdkButton == null) {
                    layoutParams.gravity = 51;
                    layoutParams.x = SlideWarningButton.layoutX;
                    layoutParams.y = SlideWarningButton.layoutY;
                    sdkButton = new SlideWarningButton(mActivity, windowManager, layoutParams);
                    windowManager.addView(sdkButton, layoutParams);
                    this.isButtonAdded = true;
                    return;
                }
                // Reached only when another instance already created the static button; it is
                // detached and re-added with new params that lack the stored position and gravity.
                removeSDKButton();
                windowManager.addView(sdkButton, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a showing LoginDialog, unregisters all receivers and removes the overlay; this
     * instance's isButtonAdded stays true, so only another instance can add a new button
     * afterwards.
     */
    public void onDestroy() {
        try {
            if (LoginDialog.loginDialog != null && LoginDialog.loginDialog.isShowing()) {
                LoginDialog.loginDialog.dismiss();
            }
        } catch (Exception e) {
        }
        unregistAllBroadcast();
        removeSDKButton();
        sdkButton = null;
    }
}
