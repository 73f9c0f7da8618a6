/*
 * Gathers the SDK's static state and helpers: configuration fields, string preferences in one
 * private SharedPreferences file, UI feedback posted to the main thread, and a small HTTP layer.
 * Requests are built by chaining buildBaseParams with a stored token, encoded by toQueryString and
 * sent by postRequest. postRequest routes the host through sdkUrl and parses the reply with
 * readJson. Failures do not reach callers as exceptions: postRequest and fetchUserProfile print
 * the stack trace and return null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.ixrato.gronew.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK statics: settings read from client.properties (PSApp), the "RMS_PRIVATESDK" preferences,
 * toasts, alerts, the shared loading dialog and the HTTP calls of protocol.md §9.
 */
public class FacebookAuthHelper {
    public static String appId;
    public static String googleClientId;
    public static String facebookAppId;
    public static String facebookClientToken;
    /** client.properties "is18": -1 never shows the warning button, 1 always does. */
    public static byte loginMode;
    public static boolean autoLanguage;
    public static Dialog progressDialog;

    public static String getPreference(Context context, String key) {
        // Mode 0 is MODE_PRIVATE; a missing key yields the default given here rather than null.
        return context.getSharedPreferences("RMS_PRIVATESDK", 0).getString(key, "");
    }

    public static void savePreference(Context context, String key, String value) {
        // commit writes synchronously, so the calling thread waits until the value is stored.
        context.getSharedPreferences("RMS_PRIVATESDK", 0).edit().putString(key, value).commit();
    }

    public static void saveAccessToken(Context context, String token) {
        savePreference(context, "ps_access_token", token);
    }

    public static boolean isAlive(Activity activity) {
        // A null activity counts as not alive, so callers may pass one that was never set.
        return activity != null && !activity.isFinishing();
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no network, and that counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Toasts and the loading dialog are posted to the UI thread: the game calls the SDK from its
    // render thread.
    public static void showToast(Activity activity, String message) {
        // The toast is shown later on the UI thread, so this call returns before it appears.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    public static void showNetworkErrorToast(Activity activity) {
        showToast(activity, activity.getString(R.string.errorConnect));
    }

    public static void showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // PrivateSDK.callPayment reaches this from the game thread
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener).show());
    }

    public static void showProgress(Activity activity, boolean cancelable) {
        // LoadingDialogTask builds the dialog on the UI thread; cancelable is passed through to it
        // unchanged.
        activity.runOnUiThread(new LoadingDialogTask(activity, "", cancelable));
    }

    public static void dismissProgress() {
        // Only a dialog that is set and showing is closed, so a second call, or one before
        // showProgress, does nothing. Unlike showProgress, this runs on the caller's thread.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void logKeyHash(Activity activity) {
        Log.d("PrivateSDK", "KeyHash: " + FacebookSdk.getApplicationSignature(activity));
    }

    /** app_id and device_os ("0" = Android), the fields every SDK request starts with. */
    public static LinkedHashMap<String, String> buildBaseParams(Activity activity) {
        // LinkedHashMap keeps insertion order, so app_id and device_os always lead the encoded
        // query, followed by whatever callers add.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("app_id", appId);
        params.put("device_os", "0");
        return params;
    }

    public static LinkedHashMap<String, String> buildAccessTokenParams(Activity activity) {
        LinkedHashMap<String, String> params = buildBaseParams(activity);
        // The token is read from the preferences on every call, so a token stored by
        // saveAccessToken is used from the next request on.
        params.put("access_token", getPreference(activity, "ps_access_token"));
        return params;
    }

    public static LinkedHashMap<String, String> buildRefreshTokenParams(Activity activity) {
        LinkedHashMap<String, String> params = buildBaseParams(activity);
        params.put("refresh_token", getPreference(activity, "ps_refresh_token"));
        return params;
    }

    /**
     * Signs a finished parameter map. The signing fields and algorithm (and the key they need) are
     * not in the tree, so the map is sent as built.
     */
    public static void addSignature(Map params) {
    }

    public static String toQueryString(Map params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Object key : params.keySet()) {
                // The separator goes before every pair but the first; for example, app_id=7 and
                // device_os=0 give "app_id=7&device_os=0".
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values go through String.valueOf, so a null value is sent as the text
                // "null"; URLEncoder turns spaces into '+'.
                query.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    /**
     * The SDK URL to call: the system property "sdk.host" (such as a stand-in's http://127.0.0.1:port), when
     * set, takes the place of the URL's scheme and host.
     */
    public static String sdkUrl(String url) {
        String host = System.getProperty("sdk.host");
        // The pattern removes the https scheme and host up to the first slash or question mark, so
        // the path and query stay as they were. A URL that does not start with https passes
        // through unchanged.
        return host == null ? url : url.replaceFirst("^https://[^/?]+", host);
    }

    /** Form POST; the JSON reply, or null when the request or the parse fails. */
    public static JSONObject postRequest(String url, Map params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sdkUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // try-with-resources closes the body stream; on a write failure, the connection is
            // dropped before the exception reaches the outer catch, which returns null.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(toQueryString(params).getBytes("UTF-8"));
            } catch (Exception e) {
                connection.disconnect();
                throw e;
            }
            return readJson(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Facebook Graph /me for the access_token in params; the reply holds the user's "id". */
    public static JSONObject fetchUserProfile(Map params) {
        try {
            // This is a GET with the parameters in the query string, and it does not go through
            // sdkUrl, so sdk.host does not redirect it.
            return readJson((HttpURLConnection) new URL("https://graph.facebook.com/me?" + toQueryString(params)).openConnection());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject readJson(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // An HTTP error status makes getInputStream throw, so an error body is never parsed and
        // the caller receives null.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            // finally disconnects even when reading fails; the exception then passes on to the
            // caller.
            connection.disconnect();
        }
        // The whole body must be one JSON object; an array or plain text throws JSONException,
        // which the callers turn into null.
        return new JSONObject(body.toString("UTF-8"));
    }
}
