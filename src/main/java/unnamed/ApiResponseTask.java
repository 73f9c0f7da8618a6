/*
 * Runs one of several callbacks picked by taskId, mostly reactions to server replies for login,
 * token refresh, logout and push-token registration, plus social sign-in launches, list refills
 * and game-data or map-image downloads. The creator packs the target object and a data payload
 * into the task; run casts both to the types that the chosen case expects. For example, the login
 * cases read a JSONObject with a "status" code, the UI cases read a command String, and case 10
 * reads a CacheEntry. Login cases share state through LoginDialog's static activity, listener and
 * dialog, and through stored preferences for the user id, name and tokens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixrato.gronew.R;
import com.melsano.sdk.PrivateSDK;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseTask implements Runnable {
    /**
     * Selects the branch in run; any value without its own case, 1 included, falls to the
     * map-image download in default.
     */
    public final int taskId;
    /**
     * Owner the branch acts on; each case casts it to its own type (LoginCallback2,
     * BackgroundTask, SocialLoginHolder, ActionPanel or DefaultScreen).
     */
    public final Object target;
    /**
     * Payload whose type depends on taskId: a JSONObject reply, a command String, a CacheEntry or
     * a storage key.
     */
    public final Object data;

    /**
     * Arguments come as target, payload, id, in a different order from the fields.
     */
    public ApiResponseTask(Object obj, Object obj2, int i4) {
        this.taskId = i4;
        this.target = obj;
        this.data = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i4 = this.taskId;
        Object owner = this.target;
        Object obj = this.data;
        switch (i4) {
            case 0:
                // Library case (an appcompat menu presenter showing its popup) removed: its
                // classes are in no artifact.
                return;
            case 2:
                // Push-token reply: only status 1 logs success; any other status, and any parse
                // error, ends the task after at most a stack trace.
                FacebookAuthHelper.dismissProgress();
                try {
                    if (((JSONObject) obj).getInt("status") == 1) {
                        Log.d("PrivateSDK", "PushToken register succesful!!!");
                        return;
                    }
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
            case 3:
                // Pending-logout is cleared on every path here; status 2 asks for a refresh token
                // with argument 1, while any other status or a bad reply logs out.
                FacebookAuthHelper.dismissProgress();
                try {
                    if (((JSONObject) obj).getInt("status") == 2) {
                        PrivateSDK.isPendingLogout = false;
                        PrivateSDK.vGetRefreshToken(1);
                        return;
                    } else {
                        PrivateSDK.isPendingLogout = false;
                        PrivateSDK.logout();
                        return;
                    }
                } catch (Exception e6) {
                    PrivateSDK.isPendingLogout = false;
                    PrivateSDK.logout();
                    return;
                }
            // Login reply with a LoginCallback2 owner. Status 1 stores the user and refresh token,
            // then reports success using the stored access token. Status 2 clears the access token
            // and retries with the refresh token if one is stored. Status 0 ends the session. Any
            // other status does nothing.
            case 4:
                FacebookAuthHelper.dismissProgress();
                try {
                    int i5 = ((JSONObject) obj).getInt("status");
                    if (i5 == 1) {
                        JSONObject jSONObject = ((JSONObject) obj).getJSONObject("data");
                        String string4 = jSONObject.getString("user_id");
                        String string2 = jSONObject.getString("username");
                        String str4 = ((JSONObject) obj).getString("refresh_token");
                        FacebookAuthHelper.savePreference(LoginDialog.activity, "ps_user_id", string4);
                        FacebookAuthHelper.savePreference(LoginDialog.activity, "ps_user_name", string2);
                        FacebookAuthHelper.savePreference(LoginDialog.activity, "ps_refresh_token", str4);
                        LoginDialog.loginListener.onLoginSuccessful(string2, string4, FacebookAuthHelper.getPreference(LoginDialog.activity, "ps_access_token"));
                        LoginDialog.loginDialog.dismiss();
                        // The "msg" toast is optional; if the key is missing, getString throws and
                        // the toast is skipped without failing the login.
                        try {
                            FacebookAuthHelper.showToast(LoginDialog.activity, ((JSONObject) obj).getString("msg"));
                        } catch (JSONException unused) {
                        }
                        try {
                            // The is18 check runs after success has been reported: 1 calls
                            // callReviewAcc, 2 shows the age alert, and a missing key is ignored.
                            int i6 = ((JSONObject) obj).getInt("is18");
                            if (i6 == 1) {
                                PrivateSDK.callReviewAcc();
                            } else if (i6 == 2) {
                                Activity activity = LoginDialog.activity;
                                FacebookAuthHelper.showAlertDialog(activity, activity.getString(R.string.alert18Age), new AlertDialogListener(this, 1));
                            }
                        } catch (JSONException unused2) {
                        }
                        return;
                    }
                    LoginDialog loginDialog;
                    if (i5 == 2) {
                        FacebookAuthHelper.saveAccessToken(LoginDialog.activity, "");
                        // An empty stored refresh token means there is nothing to retry with, so
                        // control drops to the login page below.
                        if (!FacebookAuthHelper.getPreference(LoginDialog.activity, "ps_refresh_token").equals("")) {
                            LoginDialog refreshDialog = ((LoginCallback2) owner).dialog;
                            FacebookAuthHelper.showProgress(LoginDialog.activity, false);
                            // The refresh runs on a new thread, with the progress shown just
                            // before, so it does not block this task; the method returns without
                            // showing the login page.
                            new Thread(new LoginCallback2(refreshDialog, 1)).start();
                            return;
                        }
                        loginDialog = ((LoginCallback2) owner).dialog;
                    } else {
                        if (i5 != 0) {
                            return;
                        }
                        FacebookAuthHelper.saveAccessToken(LoginDialog.activity, "");
                        Activity activity = LoginDialog.activity;
                        FacebookAuthHelper.showToast(activity, activity.getString(R.string.sessionend));
                        loginDialog = ((LoginCallback2) owner).dialog;
                    }
                    loginDialog.showLoginPage();
                } catch (Exception e7) {
                    // A missing field or a wrong payload type during login is passed to the
                    // listener as a failure message.
                    LoginDialog.loginListener.onLoginFailed(e7.getMessage());
                }
                return;
            case 5:
                // Same status handling as case 4, but the owner is a BackgroundTask whose target
                // is the LoginDialog. Status 1 saves the new access token and logs in with it.
                // Exceptions are dropped silently.
                FacebookAuthHelper.dismissProgress();
                try {
                    int i7 = ((JSONObject) obj).getInt("status");
                    if (i7 == 1) {
                        String string = ((JSONObject) obj).getString("access_token");
                        FacebookAuthHelper.saveAccessToken(LoginDialog.activity, string);
                        ((LoginDialog) ((BackgroundTask) owner).target).loginWithStoredToken();
                        try {
                            FacebookAuthHelper.showToast(LoginDialog.activity, ((JSONObject) obj).getString("msg"));
                        } catch (JSONException unused3) {
                        }
                        return;
                    }
                    Object dialogTarget;
                    if (i7 == 2) {
                        FacebookAuthHelper.saveAccessToken(LoginDialog.activity, "");
                        if (!FacebookAuthHelper.getPreference(LoginDialog.activity, "ps_refresh_token").equals("")) {
                            LoginDialog refreshDialog = (LoginDialog) ((BackgroundTask) owner).target;
                            FacebookAuthHelper.showProgress(LoginDialog.activity, false);
                            new Thread(new LoginCallback2(refreshDialog, 1)).start();
                            return;
                        }
                        dialogTarget = ((BackgroundTask) owner).target;
                    } else {
                        if (i7 != 0) {
                            return;
                        }
                        FacebookAuthHelper.saveAccessToken(LoginDialog.activity, "");
                        Activity activity = LoginDialog.activity;
                        FacebookAuthHelper.showToast(activity, activity.getString(R.string.sessionend));
                        dialogTarget = ((BackgroundTask) owner).target;
                    }
                    ((LoginDialog) dialogTarget).showLoginPage();
                } catch (Exception unused4) {
                }
                return;
            case 6:
                // Refresh reply: status 1 saves the access token and logs in again; any other
                // status goes back to the login page.
                FacebookAuthHelper.dismissProgress();
                try {
                    if (((JSONObject) obj).getInt("status") == 1) {
                        FacebookAuthHelper.saveAccessToken(LoginDialog.activity, ((JSONObject) obj).getString("access_token"));
                        ((LoginCallback2) owner).dialog.loginWithStoredToken();
                        try {
                            FacebookAuthHelper.showToast(LoginDialog.activity, ((JSONObject) obj).getString("msg"));
                        } catch (JSONException unused5) {
                        }
                    } else {
                        ((LoginCallback2) owner).dialog.showLoginPage();
                    }
                } catch (Exception unused6) {
                }
                return;
            case 7: {
                // Only "LoginFB" and "LoginGG" act, and other strings are ignored; both check the
                // network first and set pendingDefault true and pending false before starting
                // sign-in.
                String str8 = (String) obj;
                if (str8.equals("LoginFB")) {
                    if (!FacebookAuthHelper.isNetworkAvailable(LoginDialog.activity)) {
                        FacebookAuthHelper.showNetworkErrorToast(LoginDialog.activity);
                        return;
                    }
                    LoginDialog.pendingDefault = Boolean.TRUE;
                    LoginDialog.pending = Boolean.FALSE;
                    LoginDialog loginDialog4 = ((SocialLoginHolder) owner).dialog;
                    loginDialog4.startFacebookLogin();
                    // Schedules a follow-up task 6000 ms, six seconds, after the Facebook login
                    // starts.
                    loginDialog4.handler.postDelayed(new RecorderHolder(this, 10), 6000L);
                    return;
                }
                if (!str8.equals("LoginGG")) {
                    return;
                }
                if (!FacebookAuthHelper.isNetworkAvailable(LoginDialog.activity)) {
                    FacebookAuthHelper.showNetworkErrorToast(LoginDialog.activity);
                    return;
                }
                LoginDialog.pendingDefault = Boolean.TRUE;
                LoginDialog.pending = Boolean.FALSE;
                LoginDialog loginDialog5 = ((SocialLoginHolder) owner).dialog;
                Intent signInIntent = loginDialog5.googleSignInClient.getSignInIntent();
                // Google sign-in is started from the shared activity with PrivateSDK.RC_SIGN_IN,
                // so the result comes back to that activity's result handler.
                LoginDialog.activity.startActivityForResult(signInIntent, PrivateSDK.RC_SIGN_IN);
                loginDialog5.handler.postDelayed(new PostFocusTask(this, 5), 6000L);
                return;
            }
            case 8:
                // Only the "closeUI" command closes the access dialog and ends the session.
                if (((String) obj).equals("closeUI")) {
                    WebViewDialogHelper.accessDialog.dismiss();
                    PrivateSDK.logoutSession();
                    return;
                }
                return;
            case 9:
                try {
                    // Each CRLF-separated line becomes one list item; for example "a\r\nb" yields
                    // two items, and the first ListWidget is built for that count.
                    String[] split2 = ((String) obj).split("\r\n");
                    ActionPanel actionPanel = (ActionPanel) owner;
                    actionPanel.items.clear();
                    for (String str9 : split2) {
                        actionPanel.items.addElement(str9);
                    }
                    actionPanel.firstSlot = new ListWidget((byte) 1, 5, 30, actionPanel.width - 10, 120, 12, actionPanel.items.size());
                    // The second widget fills the panel frame, with a row height equal to the
                    // frame height and a single entry.
                    actionPanel.secondSlot = new ListWidget((byte) 1, actionPanel.frame.x, actionPanel.frame.y, actionPanel.frame.width, actionPanel.frame.height, actionPanel.frame.height, 1);
                    return;
                } catch (Exception e8) {
                    Random random = AppUtils.random;
                    return;
                }
            case 10:
                try {
                    // The entry's token is appended to the update URL; a null result means the
                    // download failed and the screen's onFailed path runs.
                    byte[] download = Prefs.download(GameConfig2.getInstance().updateUrl + ((CacheEntry) obj).token, null, new int[1], new int[1], 20, true);
                    if (download == null) {
                        DefaultScreen cacheCleaner = (DefaultScreen) owner;
                        int state = DefaultScreen.state;
                        cacheCleaner.onFailed();
                        return;
                    }
                    // The bytes are stored under the entry key only when the "download_full"
                    // preference is off.
                    if (!Prefs.getBoolean("download_full")) {
                        Prefs.saveBytes(((CacheEntry) obj).key, download);
                    }
                    // The downloaded length is recorded under a key built from the entry flags;
                    // for example, flags 3 and 1024 bytes store 1024 under "arr_check_3".
                    String str2 = "arr_check_" + (int) ((CacheEntry) obj).flags;
                    Prefs.putInt(download.length, str2);
                    GameConfig2.getInstance().loadGameData(true);
                    ((CacheEntry) obj).isLocked = true;
                    DefaultScreen cacheCleaner = (DefaultScreen) owner;
                    int state = DefaultScreen.state;
                    cacheCleaner.onLoaded();
                    return;
                } catch (Exception e9) {
                    Random random = AppUtils.random;
                    // Any failure in the download, save or reload replaces the current screen with
                    // a fresh DefaultScreen.
                    GameConfig2.getInstance().screen = new DefaultScreen();
                    return;
                }
            default: {
                // File name from the current client's owner id; for example, id 42 gives
                // "mapsmall_42.png".
                StringBuilder sb = new StringBuilder("mapsmall_");
                sb.append(GameClient.current().ownerId);
                sb.append(".png");
                String sb2 = sb.toString();
                String serverBaseUrl = GameConfig2.getInstance().serverBaseUrl;
                String zoomImagePath = GameConfig2.getInstance().zoomImagePath;
                // The folder is pickVariant's result plus one; if pickVariant returns 2, the path
                // ends in "3/mapsmall_42.png".
                byte[] download2 = Prefs.download(serverBaseUrl + zoomImagePath + (GameConfig2.pickVariant(sb2) + 1) + "/" + sb2, null, new int[1], new int[1], 20, true);
                if (download2 != null) {
                    Prefs.saveBytes((String) obj, download2);
                    // The stored copy keeps the downloaded byte order, while the image is decoded
                    // from the reversed bytes.
                    MapScreen.mapImage = ImageBuffer.fromBytesTracked(AppUtils.reverseBytes(download2));
                }
                return;
            }
        }
    }
}
