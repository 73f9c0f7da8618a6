/*
 * Keeps a fixed array of 41 configuration bytes, persisted through Prefs under "arr_config", and
 * exposes them as flags and raw bytes. getInstance builds the array lazily, loading the stored
 * bytes and falling back to resetDefaults when none exist or the length differs. Every setter
 * writes one byte and saves the whole array. Any failed read or write, such as an index outside
 * the array, rebuilds the defaults.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

// Common game settings.
public final class GameConfig {
    // Singleton instance.
    public static GameConfig instance;

    // Size of the configuration array.
    public int configSize;

    // Configuration bytes.
    public Object data;

    /**
     * Mode 1 skips loading, which leaves configSize at 0 and data null; any other mode loads or
     * creates the 41-byte array.
     */
    public GameConfig(int mode) {
        if (mode != 1) {
            this.configSize = 41;

            data = Prefs.loadBytes("arr_config");
            // Load defaults if nothing is stored or the stored size differs.
            if (data == null ||
                    ((byte[]) data).length != configSize) {
                resetDefaults();
            }
        }
    }

    // Singleton.
    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig(0);
        }

        return instance;
    }

    // Resets the game configuration to default values, keeping previously stored ones.
    public void resetDefaults() {
        byte[] newData = new byte[configSize];

        //
        // Default configuration.
        newData[0] = 1;
        newData[1] = 1;

        // Byte 2 defaults to 1, except when modeIndex is 2 and platformType is not 2, which gives
        // 0.
        if (GameConfig2.getInstance().modeIndex == 2) {
            if (GameConfig2.getInstance().platformType == 2) {
                newData[2] = 1;
            } else {
                newData[2] = 0;
            }
        } else {
            newData[2] = 1;
        }

        newData[3] = 1;
        newData[4] = 0;
        newData[5] = 0;
        newData[6] = 1;
        newData[7] = 0;
        newData[8] = 1;
        // Byte 9 is 2 on a desktop application and 1 on any other platform type.
        newData[9] = (byte) (Gdx.app.getType() == Application.ApplicationType.Desktop ? 2 : 1);
        newData[10] = 0;
        newData[11] = 0;
        newData[12] = 0;
        newData[13] = 0;
        newData[14] = 0;
        newData[15] = 0;
        newData[16] = 0;
        newData[17] = 1;
        newData[18] = 1;
        newData[19] = 0;
        newData[20] = 0;
        newData[21] = 0;
        newData[22] = 0;
        newData[23] = 0;
        newData[24] = 0;
        newData[25] = 0;
        newData[26] = 0;
        newData[27] = 0;
        newData[28] = 0;
        newData[29] = 0;
        newData[30] = 1;
        newData[31] = 1;
        newData[32] = 1;
        newData[33] = 1;
        newData[34] = -1;
        newData[35] = 0;
        newData[36] = 0;
        newData[37] = 0;
        newData[38] = 0;
        newData[39] = 0;
        newData[40] = 0;

        // Keep the values of a shorter stored array.
        if (data != null && ((byte[]) data).length < newData.length) {
            // Copy all loaded values to our new array.
            for (int i = 0; i < ((byte[]) data).length; i++) {
                // Only a shorter stored array is merged. A 30-byte one keeps its first 30 values
                // and takes defaults for bytes 30 to 40, while one of 41 or more bytes is replaced
                // wholly by the defaults.
                newData[i] = ((byte[]) data)[i];
            }
        }

        data = newData;
        Prefs.saveBytes("arr_config", newData);
    }

    /**
     * Returns true only when the byte equals 1, so -1 or 2 read as false. A failed read rebuilds
     * the defaults and returns false.
     */
    public boolean getFlag(int index) {
        boolean v = false;

        try {
            if (((byte[]) data)[index] == 1) {
                v = true;
            }
        } catch (Exception e) {
            resetDefaults();
        }

        return v;
    }

    public void setFlag(int index, boolean value) {
        try {
            if (value) {
                ((byte[]) data)[index] = 1;
            } else {
                ((byte[]) data)[index] = 0;
            }

            Prefs.saveBytes("arr_config", (byte[]) data);
        }
        catch (Exception ignored) {
            resetDefaults();
        }
    }

    /**
     * False whenever Canvas2.restrictedMode is set; otherwise the value of flag 15.
     */
    public boolean isAlternateIconMode() {
        if (Canvas2.restrictedMode) {
            return false;
        }
        return getFlag(15);
    }

    public byte getByte(int index) {
        byte value = 0;

        try {
            value = ((byte[]) data)[index];
        } catch (Exception e) {
            resetDefaults();
        }

        return value;
    }

    /**
     * Unlike the other accessors, this read has no fallback, so a null array throws
     * NullPointerException.
     */
    public boolean isFlag37Unset() {
        return ((byte[]) data)[37] == 0;
    }

    /**
     * The int is narrowed to a byte, so 200 is stored as -56. The call does nothing while the
     * array is null.
     */
    public void setByte(int index, int value) {
        try {
            if (data != null) {
                ((byte[]) data)[index] = (byte) value;
                Prefs.saveBytes("arr_config", (byte[]) data);
            }
        } catch (Exception e) {
            resetDefaults();
        }
    }
}
