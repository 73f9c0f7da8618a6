/*
 * Extends BaseWindowInsets with display-cutout access on top of the platform WindowInsets it
 * holds. Two instances are equal when both their platform insets and their cutout field match.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class CutoutWindowInsets extends BaseWindowInsets {
   public CutoutWindowInsets(CompatInsets coreInsets, WindowInsets platformInsets) {
      super(coreInsets, platformInsets);
   }

   public CompatInsets getInsetsWithoutCutout() {
      // consumeDisplayCutout gives insets with the cutout removed, which are converted with a null
      // second argument.
      return CompatInsets.fromInsets(this.platformInsets.consumeDisplayCutout(), null);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CutoutWindowInsets)) {
         return false;
      } else {
         CutoutWindowInsets that = (CutoutWindowInsets)other;
         return !Objects.equals(this.platformInsets, that.platformInsets) ? false : Objects.equals(this.cutout, that.cutout);
      }
   }

   public CutoutWrapper getDisplayCutout() {
      DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
      // No cutout on the platform side gives null rather than an empty wrapper.
      return displayCutout == null ? null : new CutoutWrapper(displayCutout);
   }

   public int hashCode() {
      // Hashing only the platform insets stays consistent with equals, since equal objects always
      // share equal platform insets.
      return this.platformInsets.hashCode();
   }
}
