/*
 * Static helpers that pass straight through to the given Context for its no-backup directory, its
 * code cache directory and a drawable by resource id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class ContextDirs {
   public static File getNoBackupFilesDir(Context ctx) {
      return ctx.getNoBackupFilesDir();
   }

   public static Drawable getDrawable(Context ctx, int resId) {
      return ctx.getDrawable(resId);
   }

   public static File getCodeCacheDir(Context ctx) {
      return ctx.getCodeCacheDir();
   }
}
