/*
 * Thin static wrappers returning a Context's OBB, external cache and external files directories,
 * one entry per storage volume.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class StorageDirs {
    public static File[] getObbDirs(Context context) {
        return context.getObbDirs();
    }

    public static File[] getExternalCacheDirs(Context context) {
        return context.getExternalCacheDirs();
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
