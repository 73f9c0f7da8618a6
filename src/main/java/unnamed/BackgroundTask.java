/*
 * Runs one deferred action per instance, chosen by taskType, with target, code and payload holding
 * that action's inputs. Type 1 hands an IntentSender failure back to an activity-result registry,
 * and type 2 reports permission states for the app's own package. Type 4 walks a copied list of
 * screen tasks, and type 5 does a social login request off the UI thread and posts the reply back.
 * Any other type connects a NetworkClient over TCP, attaches its stream reader and writer, waits
 * for its helper threads, then sends a storage path and a state packet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.Protocol;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(): 0 does nothing, 1 to 5 are the specific actions, and any other
     * value takes the socket-connect path. Unlike the other fields it is not final.
     */
    public int taskType;
    /**
     * Cast differently per branch: an ActivityResultRegistry for 1, an Activity that also
     * implements PermissionRequester for 2, a LoginDialog for 5, and a NetworkClient by default.
     * The list constructors store a Throwable or null here.
     */
    public final Object target;
    /**
     * Request code for branches 1 and 2, mode for branch 4 (1 means reset), login type for branch
     * 5 (2 means the payload is an access token), and the TCP port by default.
     */
    public final int code;
    /**
     * Branch-specific input: a SendIntentException, a permission array, a GameCallbackHandler, a
     * list copy, a token string, or a host address.
     */
    public final Object payload;

    /**
     * Builds a type 4 task for a single callback with a null target. The null check runs while the
     * arguments to this(...) are evaluated, so a null callback throws before the list constructor
     * is reached.
     */
    public BackgroundTask(AbstractScreenTask callback, int code) {
        this(Arrays.asList(checkCallback(callback)), code, null);
    }

    /**
     * Wraps the callback in a one-element array for Arrays.asList, throwing NullPointerException
     * when it is null.
     */
    private static AbstractScreenTask[] checkCallback(AbstractScreenTask callback) {
        AbstractScreenTask[] callbacks = new AbstractScreenTask[1];
        if (callback == null) {
            throw new NullPointerException("initCallback cannot be null");
        }
        callbacks[0] = callback;
        return callbacks;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        JSONObject object = null;
        int index = 0;
        // taskType selects which deferred action this runnable performs.
        switch (taskType) {
            // Library case (a parcel's result delivery) removed: its class is in no artifact.
            case 0:
                return;
            case 1:
                androidx.activity.result.ActivityResultRegistry host = (androidx.activity.result.ActivityResultRegistry) this.target;
                Intent intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload);
                // Result code 0 is the platform's RESULT_CANCELED; the registry delivers the
                // intent, with the exception as an extra, to whatever callback is registered under
                // this.code.
                host.dispatchResult(this.code, 0, intent);
                return;
            case 2:
                // results has one slot per requested permission. Each slot gets PackageManager's
                // answer for this package, such as PERMISSION_GRANTED (0) or PERMISSION_DENIED
                // (-1), and no dialog is shown.
                String[] permissions = (String[]) payload;
                int[] results = new int[permissions.length];
                // The activity must also implement PermissionRequester, or the cast below throws
                // ClassCastException.
                Context context = (Activity) this.target;
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                int length = permissions.length;
                for (; index < length; index++) {
                    results[index] = packageManager.checkPermission(permissions[index], packageName);
                }
                ((PermissionRequester) context).onRequestPermissionsResult(this.code, permissions, results);
                return;
            case 3:
                // payload must be a GameCallbackHandler here; any other type throws
                // ClassCastException.
                Object targetValue = ((GameCallbackHandler) payload).target;
                return;
            case 4:
                // payload is the copy made by the list constructor, so the caller's list can
                // change without affecting this loop.
                List list = (List) payload;
                int size = list.size();
                if (this.code != 1) {
                    // With any code other than 1, each element is only dereferenced, so a null
                    // entry throws NullPointerException and nothing is reset.
                    for (; index < size; index++) {
                        ((AbstractScreenTask) list.get(index)).getClass();
                    }
                } else {
                    for (; index < size; index++) {
                        ((AbstractScreenTask) list.get(index)).reset();
                    }
                }
                return;
            case 5:
                Object value = payload;
                int type = this.code;
                // Only login type 2 fetches a profile, using the payload as the access token. A
                // failed fetch leaves object null.
                if (type == 2) {
                    try {
                        String token = (String) value;
                        LinkedHashMap map = new LinkedHashMap();
                        map.put("access_token", token);
                        object = FacebookAuthHelper.fetchUserProfile(map);
                    } catch (Exception e) {
                    }
                }
                // When no profile was fetched, user_id is sent as an empty string. Any failure
                // here clears loading and posts an empty response to the UI thread.
                try {
                    // The map receives the base fields, then the login type, token and user id,
                    // and addSignature is called only once every field is in place.
                    LinkedHashMap params = FacebookAuthHelper.buildBaseParams(LoginDialog.activity);
                    params.put("type_login", String.valueOf(type));
                    // The payload is cast to String for every login type, so it must be a String
                    // or null.
                    params.put("other_token", (String) value);
                    String userId = object != null ? object.getString("id") : "";
                    params.put("user_id", userId);
                    FacebookAuthHelper.addSignature(params);
                    JSONObject response = FacebookAuthHelper.postRequest("https://gameportal.example/api/loginother", params);
                    LoginDialog dialog = (LoginDialog) this.target;
                    // The in-progress flag is cleared on this worker thread before the response is
                    // posted, on both the success and failure paths.
                    dialog.loginInProgress = Boolean.FALSE;
                    // ApiResponseTask runs on the UI thread with type 5 and receives the server's
                    // JSON. The failure path below passes an empty JSONObject instead.
                    LoginDialog.activity.runOnUiThread(new ApiResponseTask(this, response, 5));
                } catch (Exception ignored) {
                    ((LoginDialog) this.target).loginInProgress = Boolean.FALSE;
                    LoginDialog.activity.runOnUiThread(new ApiResponseTask(this, new JSONObject(), 5));
                }
                return;
            default:
                try {
                    NetworkClient networkClient = (NetworkClient) this.target;
                    String address = (String) payload;
                    int port = this.code;
                    ViewWrapper wrapper = new ViewWrapper();
                    try {
                        SocketHints hints = new SocketHints();
                        // The connect timeout is 20000 ms (20 s), and TCP keep-alive is enabled on
                        // the socket.
                        hints.connectTimeout = 20000;
                        hints.keepAlive = true;
                        wrapper.primary = Gdx.net.newClientSocket(Protocol.TCP, address, port, hints);
                    } catch (Exception e) {
                        // If the socket cannot be created, wrapper.primary stays null and
                        // getOutputStream below throws. The outer catch then disconnects the
                        // client.
                        Random random = AppUtils.random;
                    }
                    // The wrapper is stored before the streams are attached, and the lines below
                    // read the socket back through networkClient.connection.
                    networkClient.connection = wrapper;
                    Object clientRef = this.target;
                    Object clientRef2 = this.target;
                    ViewWrapper wrapper2 = ((NetworkClient) clientRef).connection;
                    wrapper2.getClass();
                    OutputStream outputStream = ((Socket) wrapper2.primary).getOutputStream();
                    DataOutputStream dataOutput = new DataOutputStream(outputStream);
                    // The writer sends through the socket's DataOutputStream and has no channel.
                    // It becomes the client's packetBuffer for later queued packets.
                    ByteWriter writer = new ByteWriter(0);
                    writer.channel = null;
                    writer.stream = dataOutput;
                    ((NetworkClient) clientRef2).packetBuffer = writer;
                    Object clientRef3 = this.target;
                    ViewWrapper wrapper3 = ((NetworkClient) clientRef3).connection;
                    // The socket's input stream is kept in the wrapper's secondary slot and read
                    // through a DataInputStream by the new packetReader.
                    wrapper3.secondary = ((Socket) wrapper3.primary).getInputStream();
                    InputStream inputStream = (InputStream) wrapper3.secondary;
                    DataInputStream dataInput = new DataInputStream(inputStream);
                    ((NetworkClient) clientRef3).packetReader = new BinaryReader(dataInput, 13);
                    Object clientRef4 = this.target;
                    // The handshake runs only if the client is already marked connected. Otherwise
                    // the client is disconnected right away.
                    if (((NetworkClient) clientRef4).connected) {
                        // Polls every 100 ms until both the timeout thread and the keep-alive
                        // thread exist and are alive. There is no time limit on this wait.
                        while (true) {
                            Object clientRef5 = this.target;
                            if (((NetworkClient) clientRef5).timeoutThread != null
                                    && ((NetworkClient) clientRef5).timeoutThread.isAlive()) {
                                Object clientRef6 = this.target;
                                if (((NetworkClient) clientRef6).keepAliveThread != null
                                        && ((NetworkClient) clientRef6).keepAliveThread.isAlive()) {
                                    break;
                                }
                            }
                            AppUtils.sleepQuietly(100L);
                        }
                        AppUtils.sleepQuietly(100L);
                        Object clientRef7 = this.target;
                        ((NetworkClient) clientRef7).connecting = false;
                        // notify() needs the monitor of stateLock, so it is held here; without it
                        // the call throws IllegalMonitorStateException. Only one waiting thread is
                        // woken, after connecting has been set to false.
                        synchronized (((NetworkClient) clientRef7).stateLock) {
                            ((NetworkClient) this.target).stateLock.notify();
                        }
                        // The first text sent is a path: the listener's path if one is set,
                        // otherwise an external storage path, otherwise the local storage path.
                        if (GameMain.getInstance().appListener.getPath() != null) {
                            NetworkClient.sendText((NetworkClient) this.target, GameMain.getInstance().appListener.getPath());
                        } else if (Gdx.files.isExternalStorageAvailable()) {
                            if (Gdx.app.getType() == ApplicationType.Desktop) {
                                // Desktop builds keep a random folder name stored in preferences.
                                String filename = Prefs.getString("arr_binary");
                                if (filename == null || filename.length() == 0) {
                                    // Builds a 15-character name, each character picked from a
                                    // 62-symbol alphabet by AppUtils.randomInt(62). The name is
                                    // saved so later runs reuse it: the first run stores it, and a
                                    // second run finds it non-empty and skips this block.
                                    com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(15);
                                    for (int i = 0; i < 15; i++) {
                                        builder.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(AppUtils.randomInt(62)));
                                    }
                                    filename = builder.toString();
                                    Prefs.putString("arr_binary", filename);
                                }
                                NetworkClient.sendText((NetworkClient) this.target, Gdx.files.getExternalStoragePath() + Gdx.files.getLocalStoragePath() + filename);
                            } else {
                                NetworkClient.sendText((NetworkClient) this.target, Gdx.files.getExternalStoragePath());
                            }
                        } else {
                            NetworkClient.sendText((NetworkClient) this.target, Gdx.files.getLocalStoragePath());
                        }
                        ((NetworkClient) this.target).queuePacket(GameConfig2.getInstance().createStatePacket());
                        // the connection attempt is over: startThreads stops waiting (ready is set only there)
                        ((NetworkClient) this.target).ready = false;
                        ((NetworkClient) this.target).packetHandler.getClass();
                        // Clears the update flag if it was set; both paths then end the task.
                        if (GameConfig2.hasCheckedUpdate) {
                            GameConfig2.hasCheckedUpdate = false;
                            return;
                        }
                        return;
                    }
                    ((NetworkClient) clientRef4).disconnect();
                } catch (Exception e) {
                    ((NetworkClient) this.target).disconnect();
                    Thread.currentThread().interrupt();
                }
                return;
        }
    }

    /**
     * Same fields as the constructor below, but code comes before payload. The two differ only in
     * parameter order, so a call resolves by argument types, e.g. (client, 8080, "host", 6) picks
     * this one.
     */
    public BackgroundTask(Object target, int code, Object payload, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Payload comes before code here.
     */
    public BackgroundTask(Object target, Object payload, int code, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    /**
     * Delegates to the list constructor with a null target.
     */
    public BackgroundTask(ArrayList list, int code) {
        this(list, code, null);
    }

    /**
     * Always makes a type 4 task. A null list throws, and a non-null list is copied into a new
     * ArrayList, a shallow copy.
     */
    public BackgroundTask(List list, int code, Throwable target) {
        taskType = 4;
        if (list == null) {
            throw new NullPointerException("initCallbacks cannot be null");
        }
        payload = new ArrayList<>(list);
        this.code = code;
        this.target = target;
    }
}
