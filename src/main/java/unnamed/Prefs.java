/*
 * Persists small values and images as one file per key, with every typed getter and setter going
 * through loadBytes and saveBytes, so an absent or unreadable file reads back as null and then as
 * the type's default. Strings are UTF-8, ints four big-endian bytes, booleans a single byte, and
 * key bindings a run of big-endian shorts. Several differently named reset setters all write the
 * same "arr_reload" flag. Downloads go through download, which also feeds the shared byte counter
 * of NetworkClient; the logout callbacks do nothing and the map helpers forward to the Kotlin
 * standard library.
 */
package unnamed;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import core.listener.DialogTextListener;
import core.listener.LogoutCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The game's storage (also called FileStore): every key is one file under Gdx.files.external
 * (AppUtils.externalFile), plus HTTP downloads. Ints are 4 bytes big-endian, booleans one byte.
 */
public class Prefs implements LogoutCallback {
    // Platform dialogs (the launcher); also reached as keyboard/alertService in older call sites.
    public static DialogTextListener listener;
    // Last position sent to the server (Creature.syncPositionToServer).
    public static short savedX;
    public static short savedY;

    /**
     * Any exception while resolving or reading the file is swallowed, so callers cannot tell an
     * absent key from a read failure; both give null.
     */
    public static byte[] loadBytes(String key) {
        try {
            FileHandle file = AppUtils.externalFile(key);
            return file.exists() ? file.readBytes() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites the whole file (append is false); a failed write is dropped silently, so the next
     * load returns the old content or null.
     */
    public static void saveBytes(String key, byte[] data) {
        try {
            AppUtils.externalFile(key).writeBytes(data, false);
        } catch (Exception ignored) {
        }
    }

    /**
     * A failed delete is ignored, so the old value may still load afterwards.
     */
    public static void remove(String key) {
        try {
            AppUtils.externalFile(key).delete();
        } catch (Exception ignored) {
        }
    }

    /** "" when the key is absent. */
    public static String getString(String key) {
        byte[] data = loadBytes(key);
        // Absence and a read failure both give the empty string, so callers cannot tell them apart
        // from a stored empty string.
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static void putString(String key, String value) {
        // value must not be null, since getBytes is called on it directly.
        saveBytes(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean getBoolean(String key) {
        byte[] data = loadBytes(key);
        // An absent key, an empty file or any first byte other than 1 all read as false; extra
        // bytes are ignored.
        return data != null && data.length > 0 && data[0] == 1;
    }

    public static void putBoolean(String key, boolean value) {
        saveBytes(key, new byte[]{(byte) (value ? 1 : 0)});
    }

    /** 0 when the key is absent. */
    public static int getInt(String key) {
        byte[] data = loadBytes(key);
        // A file shorter than four bytes counts as absent, and only the first four bytes are ever
        // used.
        if (data == null || data.length < 4) return 0;
        // Masking with 255 stops sign extension: bytes 00 00 01 2C give 300, and FF FF FF FF give
        // -1.
        return (data[0] & 255) << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | (data[3] & 255);
    }

    /**
     * The value comes before the key here, unlike putString and putBoolean.
     */
    public static void putInt(int value, String key) {
        // Writes the high byte first, the layout getInt reads: 300 becomes 0, 0, 1, 44.
        saveBytes(key, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    /** A reader over the stored bytes, or null when the key is absent. */
    public static BinaryReader openReader(String key) {
        byte[] data = loadBytes(key);
        return data == null ? null : new BinaryReader(data);
    }

    /** The 15 key codes saved under "arr_keys" (OptionsScreen2.saveKeyBindings), else the defaults of its reset. */
    public static short[] loadKeyCodes() {
        // The defaults stay in any slot the file does not cover, so a short or absent file still
        // yields all 15 codes.
        short[] codes = {19, 20, 21, 22, 53, 48, 46, 33, 51, 45, 29, 47, 32, 34, 62};
        byte[] data = loadBytes("arr_keys");
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                // A slot is read only while two bytes remain: a 7-byte file fills slots 0 to 2 and
                // leaves slot 3 onward at their defaults.
                for (int i = 0; i < codes.length && i * 2 + 1 < data.length; i++) {
                    codes[i] = in.readShort();
                }
            } catch (Exception ignored) {
            }
        }
        return codes;
    }

    /**
     * The reload prompt (MainMenuScreen 2001) only stores the pending flag, under "arr_reload": the
     * start screen's cache check (DefaultScreen.loadCacheEntries) reads it and fetches every file again.
     */
    public static void setResetPending(boolean value) {
        // The three setters below all write this same key, so whichever call ran last decides the
        // flag.
        putBoolean("arr_reload", value);
    }

    /** The same prompt on the desktop login (LoginScreen 2001). */
    public static void flush(boolean value) {
        setResetPending(value);
    }

    /** GameConfig2.initScreen: config byte 40 changed, so the files kept under the old one are stale. */
    public static void saveChanges(boolean value) {
        setResetPending(value);
    }

    /** OptionsScreen: the theme (config byte 2) or the smallest size (modeIndex) changed the image variant (pickVariant). */
    public static void setDirty(boolean value) {
        setResetPending(value);
    }

    /** The system menu's "turn the sound on" (ItemMenuScreen 1, confirmed 2001): music and sound, kept in the config. */
    public static void setAudioOn(boolean on) {
        SoundManager.getInstance().setMusicEnabled(on);
        SoundManager.getInstance().setSoundEnabled(on);
    }

    // ---- images ----

    /** Tracked image from downloaded bytes (already put back in order with AppUtils.reverseBytes). */
    public static ImageBuffer decode(byte[] data) {
        return data == null ? null : ImageBuffer.fromBytesTracked(data);
    }

    /** A stored image; stored files keep the downloaded byte order, so they pass reverseBytes first. */
    public static ImageBuffer loadImage(String key) {
        byte[] data = loadBytes(key);
        // Stored bytes are reversed before decoding because decode does no reversing of its own.
        return data == null ? null : decode(AppUtils.reverseBytes(data));
    }

    /** Uploads the image to a texture (it frees the pixmap). */
    public static void prepare(ImageBuffer image) {
        // A null image is ignored.
        if (image != null) {
            image.uploadTexture();
        }
    }

    /** The shader of the sprite effect in Creature; its source is not in the tree, so this is libGDX's default one. */
    public static ShaderProgram loadShader() {
        return SpriteBatch.createDefaultShader();
    }

    // ---- downloads ----

    /**
     * GET url within timeoutSeconds; status[0] gets the HTTP code and length[0] the byte count.
     * Returns null on failure. The purpose of body and flag is not known; they are not used.
     */
    public static byte[] download(String url, Object body, int[] status, int[] length, int timeoutSeconds, boolean flag) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts take the same seconds value in milliseconds: 5 gives 5000 ms to
            // connect and 5000 ms per read.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            // status needs at least one slot; it is written before the code check, so a 404 still
            // reports 404 while the method returns null, and if connecting throws it keeps the
            // caller's value.
            status[0] = connection.getResponseCode();
            if (status[0] != 200) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // progress of the update downloads (DefaultScreen; RecorderHolder k14 zeroes it)
                NetworkClient.getInstance().bytesRead += read;
            }
            in.close();
            byte[] data = out.toByteArray();
            // length[0] is set only on success, so after a null return it keeps the caller's
            // value; bytes counted before a failure stay added to the shared counter.
            length[0] = data.length;
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            // disconnect runs on every path, including the early return on a non-200 status.
            if (connection != null) connection.disconnect();
        }
    }

    /** Downloaded text (UTF-8), or null. */
    public static String readFile(int timeoutSeconds, String url) {
        // The status and length slots are throwaway arrays, so a caller of readFile cannot see the
        // HTTP code; any failure or non-200 status is just null.
        byte[] data = download(url, null, new int[1], new int[1], timeoutSeconds, true);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    // ---- LogoutCallback (GameMain.logout) ----

    @Override
    public void onLogoutSuccessful() {
        // What the game does after an SDK logout is not in the tree.
    }

    @Override
    public void onLogoutFailed(String error) {
    }

    // Kotlin's map helpers, reached through this class by PairMapsKt.
    // Initial HashMap capacity for the given number of entries (load factor 0.75).
    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    // An immutable one-entry copy of a map that holds exactly one entry.
    public static java.util.Map toSingletonMap(java.util.Map map) {
        return kotlin.collections.MapsKt.toSingletonMap(map);
    }
}
