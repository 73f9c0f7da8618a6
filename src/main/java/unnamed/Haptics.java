/*
 * Keeps key state as numbered slots: pressKey maps a raw code to a slot and marks it both held
 * (pressed) and newly pressed (latched), and clearKey releases the held slot and turns repeat off.
 * Each checkRepeat call wipes the latched slots and the current key, and re-presses the last key
 * once a repeat mark is 500 ms old. nextKey serves codes from a separate queue, and
 * Integer.MIN_VALUE means no key throughout.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Haptics {
   // Keys currently held down
   public boolean[] pressed;
   /**
    * Latest code passed to pressKey since the last checkRepeat or reset.
    */
   public int currentKey;
   // Keys pressed since the last repeat check
   public boolean[] latched;
   public boolean repeating;
   /**
    * Code taken from the queue by nextKey; it stays here until reset clears it.
    */
   public int pendingKey;
   /**
    * Server-time millisecond mark for key repeat; 0 turns repeat off, and clearKey and reset both
    * set it back to 0.
    */
   public long repeatTime;
   /**
    * Last code passed to pressKey, kept across checkRepeat so it can be pressed again on repeat.
    */
   public int anchorKey;
   public Vector queue;

   public final int getCurrentKey() {
      return this.currentKey;
   }

   public final boolean isDownPressed() {
      return this.pressed[8];
   }

   public final void clearKey(int key) {
      // Any release turns repeat off, even for a code that has no slot.
      this.repeatTime = 0L;
      this.repeating = false;
      boolean[] keys = this.pressed;
      // Codes of 15 and up that fit in the array are cleared at their own index, e.g. key 20
      // clears keys[20], before the switch is reached.
      if (key >= 15 && key < keys.length) {
         keys[key] = false;
         return;
      }
      // Key codes map onto numeric keypad slots (2 up, 4 left, 6 right, 8 down, 5 centre)
      switch (key) {
         case -39:
         case -12:
         case -2:
         case 56:
            keys[8] = false;
            break;
         case -38:
         case -11:
         case -1:
         case 50:
            keys[2] = false;
            break;
         case -22:
         case -7:
            keys[13] = false;
            break;
         case -21:
         case -6:
            keys[12] = false;
            break;
         case 10:
         case -16:
         case -5:
         case 53:
            keys[5] = false;
            break;
         case 35:
            keys[11] = false;
            break;
         case 42:
            keys[10] = false;
            break;
         case -15:
            keys[14] = false;
            break;
         case -14:
         case -4:
         case 54:
            keys[6] = false;
            break;
         case -13:
         case -3:
         case 52:
            keys[4] = false;
            break;
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
            keys[key] = false;
            break;
         case 49:
            keys[1] = false;
            break;
         case 51:
            keys[3] = false;
            break;
         case 55:
            keys[7] = false;
            break;
         case 57:
            keys[9] = false;
            break;
         default:
            break;
      }
   }

   /**
    * Returns to the idle state: both arrays are cleared, all key fields are set to
    * Integer.MIN_VALUE and the repeat mark to 0; the queue and the repeating flag are left as they
    * are.
    */
   public final void reset() {
      for (int index = 0; index < this.latched.length; index++) {
         this.latched[index] = false;
      }

      this.currentKey = Integer.MIN_VALUE;

      for (int index = 0; index < this.pressed.length; index++) {
         this.pressed[index] = false;
      }

      this.pendingKey = Integer.MIN_VALUE;
      this.anchorKey = Integer.MIN_VALUE;
      this.currentKey = Integer.MIN_VALUE;
      this.repeatTime = 0L;
   }

   public final boolean isUpPressed() {
      return this.pressed[2];
   }

   public final boolean isRightPressed() {
      return this.pressed[6];
   }

   public final int nextKey() {
      // The queue head is pulled only when nothing is pending, so repeated calls return the same
      // code without taking more from the queue.
      if (this.pendingKey == Integer.MIN_VALUE && this.queue.size() > 0) {
         this.pendingKey = (Integer) this.queue.remove(0);
      }

      return this.pendingKey;
   }

   public final void checkRepeat() {
      try {
         // Latched slots last only until this call, so a slot set by pressKey reads as newly
         // pressed until the next check.
         for (int index = 0; index < this.latched.length; ++index) {
            this.latched[index] = false;
         }

         this.currentKey = Integer.MIN_VALUE;

         // Repeat fires once a mark is set and 500 ms of server time have passed, e.g. mark 1000
         // and time 1500; re-pressing anchorKey marks its slot held and latched again.
         if (this.repeatTime != 0L && AppUtils.serverTimeMillis() - this.repeatTime >= 500L) {
            this.pressKey(this.anchorKey);
         }
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   public final boolean isLeftPressed() {
      return this.pressed[4];
   }

   public final boolean isRepeating() {
      return this.repeating;
   }

   public final void pressKey(final int key) {
      // Both key fields are set before the switch, so even a code with no slot becomes the current
      // key and the repeat target.
      this.currentKey = key;
      this.anchorKey = key;
      final boolean[] latchedKeys = this.latched;
      final boolean[] pressedKeys = this.pressed;
      // The fixed cases write slots up to 14, so both arrays need at least 15 entries; e.g. -3, 52
      // and -13 all mark slot 4, which isLeftPressed reads.
      switch (key) {
         case -39:
         case -12:
         case -2:
         case 56:
            pressedKeys[8] = true;
            latchedKeys[8] = true;
            break;
         case -38:
         case -11:
         case -1:
         case 50:
            pressedKeys[2] = true;
            latchedKeys[2] = true;
            break;
         case -22:
         case -7:
            pressedKeys[13] = true;
            latchedKeys[13] = true;
            break;
         case -21:
         case -6:
            pressedKeys[12] = true;
            latchedKeys[12] = true;
            break;
         case 10:
         case -16:
         case -5:
         case 0:
         case 53:
            pressedKeys[5] = true;
            latchedKeys[5] = true;
            break;
         case 35:
            pressedKeys[11] = true;
            latchedKeys[11] = true;
            break;
         case 42:
            pressedKeys[10] = true;
            latchedKeys[10] = true;
            break;
         case -15:
            pressedKeys[14] = true;
            latchedKeys[14] = true;
            break;
         case -14:
         case -4:
         case 54:
            pressedKeys[6] = true;
            latchedKeys[6] = true;
            break;
         case -13:
         case -3:
         case 52:
            pressedKeys[4] = true;
            latchedKeys[4] = true;
            break;
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
            pressedKeys[key] = true;
            latchedKeys[key] = true;
            break;
         case 49:
            pressedKeys[1] = true;
            latchedKeys[1] = true;
            break;
         case 51:
            pressedKeys[3] = true;
            latchedKeys[3] = true;
            break;
         case 55:
            pressedKeys[7] = true;
            latchedKeys[7] = true;
            break;
         case 57:
            pressedKeys[9] = true;
            latchedKeys[9] = true;
            break;
         default:
            break;
      }
   }
}
