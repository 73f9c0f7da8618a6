/*
 * Static pass-throughs that forward their arguments to AppOpsManager or Context and return the
 * platform result unchanged.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsCompat {

    public static int noteProxyOp(android.app.AppOpsManager appOpsManager, String op, String name) {
        return appOpsManager.noteProxyOp(op, name);
    }

    /**
     * The platform returns null when the permission has no matching app op.
     */
    public static String toOpName(String permissions) {
        return android.app.AppOpsManager.permissionToOp(permissions);
    }

    public static Object getSystemServiceOf(Context context, Class<?> cls) {
        return context.getSystemService(cls);
    }

    /**
     * Unlike noteProxyOp, a denied op comes back as the returned mode rather than as a thrown
     * SecurityException.
     */
    public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String name) {
        return appOpsManager.noteProxyOpNoThrow(op, name);
    }
}
