/*
 * Serves as one listener object for text input, login results and two other callback interfaces,
 * and also hosts static geometry searches over the current client's draw queue and action history
 * plus a character-combining text filter. Each constructor fixes kind and target: deserialize's
 * no-argument form holds a FileHandle for readFileBytes, the Position[] form holds a Vector for
 * isBlocked and findFreeTile, and the general form takes any object, such as a TextInputField for
 * input or a LoginDialog for onSuccess. Beyond target, callbacks act on shared static flags and
 * singletons.
 */
package unnamed;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import core.listener.PaymentCallback;
import core.listener.VoiceRecordCallback;

import java.util.Random;
import java.util.Vector;

/**
 * One handler serves many callback roles; kind selects the role and target holds a role-specific
 * object cast on use, so a method called under the wrong kind throws ClassCastException. Its
 * library roles (appcompat menu and selection callbacks, font style accessor) are removed.
 */
public class GameCallbackHandler implements FacebookCallback, Input.TextInputListener, VoiceRecordCallback, PaymentCallback {
    /**
     * Set once per constructor: 14 from the no-argument form, 15 from the Position[] form, the
     * caller's value otherwise; only toString reads it.
     */
    public final int kind;
    public Object target;

    public GameCallbackHandler() {
        this.kind = 14;
    }

    /**
     * Wraps AppUtils.externalFile(str) as the target of a kind-14 handler for a later
     * readFileBytes; any exception gives null instead of propagating.
     */
    public static GameCallbackHandler deserialize(String str) {
        try {
            GameCallbackHandler gameCallbackHandler = new GameCallbackHandler();
            gameCallbackHandler.target = AppUtils.externalFile(str);
            return gameCallbackHandler;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Clamps x into [16, loadingBarWidth - 17], so 900 becomes 783 when the width is 800, then
     * tests a vertical segment from (x, y) to (x, bottomMargin + 10) against drawQueue entries in
     * order and returns the first intersection. Entries whose first point has y less than start.y
     * are skipped; an empty queue or any exception gives null.
     */
    public static Position findSpawnPoint(int i, int i2) {
        try {
            if (i > GameClient.current().loadingBarWidth - 17) {
                i = GameClient.current().loadingBarWidth - 17;
            }
            if (i < 16) {
                i = 16;
            }
            Position start = Position.of(i, i2);
            Position spawnPoint = Position.of(start.x, GameClient.current().bottomMargin + 10);
            int i3 = 0;
            while (i3 < GameClient.current().drawQueue.size()) {
                if (((Position) GameClient.current().drawQueue.get(i3)).points[0].y >= start.y) {
                    Position intersect = ((Position) GameClient.current().drawQueue.get(i3)).intersect(start, spawnPoint);
                    if (intersect != null) {
                        return intersect;
                    }
                    i3++;
                } else {
                    i3++;
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Same clamp, but the probe runs from (x, y - 5) to (x, bottomMargin + y), and the result is
     * the matching actionHistory entry's own points array; an exception on one entry only skips
     * that entry.
     */
    public static Position[] findMatchingPath(int i, int i2) {
        if (i > GameClient.current().loadingBarWidth - 17) {
            i = GameClient.current().loadingBarWidth - 17;
        }
        if (i < 16) {
            i = 16;
        }
        Position start = Position.of(i, i2 - 5);
        Position end = Position.of(i, GameClient.current().bottomMargin + i2);
        for (int i3 = 0; i3 < GameClient.current().actionHistory.size(); i3++) {
            try {
                if (((Position) GameClient.current().actionHistory.get(i3)).points[0].y >= start.y && AppUtils.segmentIntersection(((Position) GameClient.current().actionHistory.get(i3)).points[0], ((Position) GameClient.current().actionHistory.get(i3)).points[1], start, end) != null) {
                    return ((Position) GameClient.current().actionHistory.get(i3)).points;
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Like findMatchingPath, but the probe runs between two caller-given points, each x clamped
     * into [16, loadingBarWidth - 17] on its own.
     */
    public static Position[] findMatchingPathInRange(int i, int i2, int i3, int i4) {
        if (i > GameClient.current().loadingBarWidth - 17) {
            i = GameClient.current().loadingBarWidth - 17;
        }
        if (i < 16) {
            i = 16;
        }
        if (i3 > GameClient.current().loadingBarWidth - 17) {
            i3 = GameClient.current().loadingBarWidth - 17;
        }
        if (i3 < 16) {
            i3 = 16;
        }
        Position start = Position.of(i, i2);
        Position end = Position.of(i3, i4);
        for (int i5 = 0; i5 < GameClient.current().actionHistory.size(); i5++) {
            try {
                if (((Position) GameClient.current().actionHistory.get(i5)).points[0].y >= start.y && AppUtils.segmentIntersection(((Position) GameClient.current().actionHistory.get(i5)).points[0], ((Position) GameClient.current().actionHistory.get(i5)).points[1], start, end) != null) {
                    return ((Position) GameClient.current().actionHistory.get(i5)).points;
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Searches by distance d from 1 to 999, testing at each d only the four axis neighbours
     * (right, y + d, left, y - d) and then the four diagonal corners, never other cells of that
     * ring. Example: if (5,5) and (6,5) are blocked but (5,6) is free, (5,6) is returned. If
     * nothing is free, the blocked start point is returned.
     */
    public final Position findFreeTile(int i, int i2) {
        int i3;
        if (!isBlocked(i, i2)) {
            return Position.of(i, i2);
        }
        for (i3 = 1; i3 < 1000; i3++) {
            int i4 = i + i3;
            if (!isBlocked(i4, i2)) {
                return Position.of(i4, i2);
            }
            int i5 = i2 + i3;
            if (!isBlocked(i, i5)) {
                return Position.of(i, i5);
            }
            int i6 = i - i3;
            if (!isBlocked(i6, i2)) {
                return Position.of(i6, i2);
            }
            int i7 = i2 - i3;
            if (!isBlocked(i, i7)) {
                return Position.of(i, i7);
            }
            if (!isBlocked(i4, i5)) {
                return Position.of(i4, i5);
            }
            if (!isBlocked(i6, i5)) {
                return Position.of(i6, i5);
            }
            if (!isBlocked(i4, i7)) {
                return Position.of(i4, i7);
            }
            if (!isBlocked(i6, i7)) {
                return Position.of(i6, i7);
            }
        }
        return Position.of(i, i2);
    }

    /**
     * Requires target to be the Vector of Positions built by the array constructor.
     */
    public final boolean isBlocked(int i, int i2) {
        // A point is blocked if any stored Position contains it; an empty Vector blocks nothing.
        for (int i3 = 0; i3 < ((Vector) this.target).size(); i3++) {
            if (((Position) ((Vector) this.target).get(i3)).contains(i, i2)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.badlogic.gdx.Input.TextInputListener
    public final void canceled() {
        // Dismissing the text dialog clears the same shared dirty flag that input clears.
        CacheKeys.dirty = false;
    }

    public final byte[] readFileBytes() {
        Object obj = this.target;
        // Gives null when target is null or the file does not exist, otherwise the whole file's
        // bytes.
        if (((FileHandle) obj) == null || !((FileHandle) obj).exists()) {
            return null;
        }
        return ((FileHandle) this.target).readBytes();
    }

    /**
     * Telex: a char found among the first 12 source chars followed by one of 5 key chars is
     * replaced by a table entry and both chars are consumed. Android's text dialog (input) and the
     * desktop's typed keys (TextInputField/TextEditField.processKey) go through it.
     */
    public static String telex(String str) {
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            int i2 = 0;
            while (true) {
                char[] cArr = CacheKeys.sourceChars;
                // Only the first 12 sourceChars entries are searched; i2 = -1 marks a character
                // that is not a source.
                if (i2 >= 12) {
                    i2 = -1;
                    break;
                } else if (str.charAt(i) == cArr[i2]) {
                    break;
                } else {
                    i2++;
                }
            }
            try {
                int i3 = -1;
                // There is no break, so if several key chars match, the last index wins.
                for (int i4 = 0; i4 < 5; i4++) {
                    int[] iArr = CacheKeys.mapKeys;
                    if (str.charAt(i + 1) == iArr[i4]) {
                        i3 = i4;
                    }
                }
                if (i2 == -1 || i3 == -1) {
                    sb.append(str.charAt(i));
                } else {
                    sb.append(CacheKeys.replacements[i2][i3]);
                    // Skips the key character, which the replacement has consumed.
                    i++;
                }
            } catch (Exception unused) {
                // At the last index charAt(i + 1) throws, and since i is then the last index the
                // appended char is the current one. Example: "ab" with no matches appends 'a',
                // then 'b' through this catch; an empty string returns an empty result.
                sb.append(str.charAt(str.length() - 1));
            }
        }
        return sb.toString();
    }

    @Override // com.badlogic.gdx.Input.TextInputListener
    public final void input(String str) {
        CacheKeys.dirty = false;
        // On Android, edited text from the dialog is rewritten by telex.
        if (Gdx.app.getType() == Application.ApplicationType.Android && !str.equals(((TextInputField) this.target).text)) {
            str = telex(str);
        }
        ((TextInputField) this.target).setText(str);
        // With optionEnabled the text is sent at once as a type-21 packet; otherwise it stays in
        // the field.
        if (((TextInputField) this.target).optionEnabled) {
            GameClient.current();
            TextInputField field = (TextInputField) this.target;
            // Sends the entered text and clears the field
            try {
                String text = field.text;
                // Empty text sends nothing; the field is cleared before the packet is built, so a
                // failed send, whose error is swallowed, still leaves it empty.
                if (text.length() > 0) {
                    field.setText("");
                    try {
                        Packet message = new Packet((byte) 21);
                        message.writeString(text);
                        message.send();
                    } catch (Exception unused) {
                        Random random = AppUtils.random;
                    }
                }
            } catch (Exception unused) {
                Random random = AppUtils.random;
            }
        }
    }

    @Override // com.facebook.FacebookCallback
    public final void onCancel() {
        // Acts only while pendingDefault is set and then clears it; the package check runs only
        // when pending is also set.
        if (LoginDialog.pendingDefault) {
            if (LoginDialog.pending) {
                PackageManager packageManager = LoginDialog.activity.getPackageManager();
                boolean z2 = false;
                try {
                    packageManager.getPackageInfo("com.facebook.katana", 1);
                    z2 = true;
                } catch (PackageManager.NameNotFoundException unused) {
                }
                if (z2) {
                    // Posts a PostFocusTask built with 4 to run after 1000 ms on the calling
                    // thread's Looper, which new Handler() needs that thread to have.
                    new Handler().postDelayed(new PostFocusTask(this, 4), 1000L);
                }
                LoginDialog.pending = Boolean.FALSE;
            }
            LoginDialog.pendingDefault = Boolean.FALSE;
        }
    }

    @Override
    public final void onCompleted(short[] sArr) {
        if (sArr != null) {
            // A null array is ignored; otherwise the work runs on a new thread, off the caller's.
            new Thread(new SdkResponseTask(this, sArr, 8)).start();
        }
    }

    @Override // com.facebook.FacebookCallback
    public final void onError(FacebookException facebookException) {
    }

    @Override
    public final void onFail(String str) {
    }

    @Override // com.facebook.FacebookCallback
    public final void onSuccess(Object obj) {
        // The target must be the LoginDialog passed to the general constructor; the access token
        // string goes to loginWithToken with 2 as its first argument.
        LoginResult loginResult = (LoginResult) obj;
        LoginDialog loginDialog = (LoginDialog) this.target;
        String token = loginResult.getAccessToken().getToken();
        Dialog dialog = LoginDialog.loginDialog;
        loginDialog.loginWithToken(2, token);
    }

    @Override
    public final void onSuccessful(String str) {
        FloatingTextManager.getInstance().addText(-2560, LabelStrings.messageText, TextRenderer.smallFont);
    }

    @Override
    public final String toString() {
        // Only kind 10 has its own form, wrapping a String target in angle brackets, so "abc"
        // becomes "<abc>"; other kinds use Object.toString.
        switch (this.kind) {
            case 10:
                return "<" + ((String) this.target) + ">";
            default:
                return super.toString();
        }
    }

    public GameCallbackHandler(Position[] boundsArr) {
        this.kind = 15;
        // Copies the array's Positions into a new Vector so isBlocked and findFreeTile can scan
        // them.
        this.target = new Vector();
        for (Position bounds : boundsArr) {
            ((Vector) this.target).add(bounds);
        }
    }

    public GameCallbackHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
