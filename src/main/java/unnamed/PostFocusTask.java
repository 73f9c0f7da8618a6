/*
 * Runs one of several small jobs chosen by kind, casting target to the type that job needs; a
 * target of the wrong type for its kind makes the cast throw. Each case returns at once. Kinds
 * without a case, such as 1 and 6, fall to default and do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

/**
 * Runnable whose kind picks the job (merged class): 2 deliver text input, 3 focus + keyboard,
 * 4 Facebook login retry, 5 login pending flag, 7 play voice, 8 desktop login, 9 world load,
 * 10 network reader loop, 11 server list screen.
 */
public final class PostFocusTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostFocusTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // on the libGDX thread: Enter gives the text, any other close is a cancel
                InputDialogTask task = ((DialogCancelListener) this.target).screen;
                // dismissed decides the outcome: when set, the field's current text goes to the
                // listener; otherwise the listener only hears canceled.
                if (task.dismissed) {
                    task.listener.input(task.inputField.getText().toString());
                } else {
                    task.listener.canceled();
                }
                return;
            }
            case 3: {
                InputDialogTask task = (InputDialogTask) this.target;
                // Focus is requested before the keyboard is shown, because showSoftInput works on
                // the view that holds focus.
                task.inputField.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) task.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(task.inputField, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 4:
                // the Facebook app is installed: try the login once more
                LoginDialog.instance.startFacebookLogin();
                return;
            case 5:
                LoginDialog.pending = Boolean.TRUE;
                return;
            case 7: {
                AudioSink sink = (AudioSink) this.target;
                try {
                    // audioActive is set before the blocking write and is not cleared in this
                    // case.
                    AudioSink.audioActive = true;
                    sink.device.writeSamples(sink.samples, 0, sink.samples.length);
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                // dispose runs whether or not the write failed, because the exception is caught
                // above.
                sink.dispose();
                return;
            }
            case 8: {
                // desktop login: same frame as the mobile one (PreloadTask k4), with the typed account
                LoginScreen screen = (LoginScreen) this.target;
                Packet packet = null;
                try {
                    packet = Packet.createTypeA((byte) -76);
                    // The username is trimmed and lowercased, while the password is only trimmed,
                    // so its case is kept.
                    packet.writeString(screen.usernameField.text.trim().toLowerCase());
                    packet.writeString(screen.passwordField.text.trim());
                    packet.writeInt2(34);
                    packet.writeInt2(44);
                    packet.requestSend();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                } finally {
                    // The finally block closes the packet even when building or sending it throws;
                    // packet stays null if createTypeA itself fails.
                    if (packet != null) {
                        packet.close();
                    }
                }
                return;
            }
            case 9:
                ((GameClient) this.target).loadLevel();
                return;
            case 10: {
                // reader loop: waits for the connector, then reads messages until the connection ends
                NetworkClient client = (NetworkClient) this.target;
                try {
                    // The loop ends when either flag is cleared. While the connector is still
                    // working or no reader exists yet, it polls every 10 ms instead of reading.
                    while (client.running && client.connected) {
                        // The reader is fetched again on every pass, so a reader replaced during
                        // reconnection is picked up.
                        BinaryReader reader = client.packetReader;
                        if (client.connecting || reader == null) {
                            AppUtils.sleepQuietly(10L);
                            continue;
                        }
                        client.readMessage(reader, false);
                    }
                } catch (Exception e) {
                    // Any read failure ends the loop, and disconnect is called only if the client
                    // still counts itself as connected.
                    if (client.connected) {
                        client.disconnect();
                    }
                }
                return;
            }
            default:
                // k11 (ServerSelectScreen): no field of the screen takes a result; nothing known to do
                return;
        }
    }
}
