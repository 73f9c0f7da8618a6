/*
 * Holds the codes of one key event; currentKeyCode starts equal to originalKeyCode and is the one
 * isSpecialKey tests. The constructors differ in which fields they set: the three-argument form
 * leaves group, keyCode and action at -1, and only the seven-argument form sets deviceId, which is
 * otherwise 0.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class KeyEventData implements Cloneable {
    public Vector items;
    public int group;
    public final int keyCode;
    public final int action;
    public int repeatCount;
    public final int deviceId;
    public int originalKeyCode;
    public int currentKeyCode;
    public int metaState;
    public int flags;

    public final boolean isSpecialKey() {
        int i = this.currentKeyCode;
        // Codes 86, 67 and 87 always count; 56 counts only once the client's actionCount2 reaches
        // 9.
        return i == 86 || i == 67 || i == 87 || (i == 56 && GameClient.current().actionCount2 >= 9);
    }

    @Override
    public final KeyEventData clone() {
        try {
            // super.clone() makes a shallow copy, so the clone shares the items Vector; a failure
            // returns null.
            return (KeyEventData) super.clone();
        } catch (Exception unused) {
            Random random = AppUtils.random;
            return null;
        }
    }

    public KeyEventData(int i, int i2, int i3) {
        this.group = -1;
        this.keyCode = -1;
        this.action = -1;
        this.repeatCount = -1;
        this.deviceId = 0;
        this.originalKeyCode = i;
        this.currentKeyCode = this.originalKeyCode;
        this.metaState = i2;
        this.flags = i3;
    }

    public KeyEventData(int i, int i2, int i3, int i4, int i5, int i6) {
        this.repeatCount = -1;
        this.deviceId = 0;
        this.originalKeyCode = i4;
        this.currentKeyCode = this.originalKeyCode;
        this.keyCode = i2;
        this.group = i;
        this.action = i3;
        this.metaState = i5;
        this.flags = i6;
    }

    public KeyEventData(int i, int i2, int i3, int i4, int i5, int i6, int i7) {
        this.repeatCount = -1;
        this.originalKeyCode = i4;
        this.currentKeyCode = this.originalKeyCode;
        this.keyCode = i2;
        this.group = i;
        this.action = i3;
        this.metaState = i5;
        this.flags = i6;
        this.deviceId = i7;
    }
}
