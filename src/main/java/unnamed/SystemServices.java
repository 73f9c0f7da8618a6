/*
 * Static wrappers that forward to the matching Context methods for system services by class, their
 * names, and colors.
 */
package unnamed;

import android.content.Context;

public final class SystemServices {
    public static Object getSystemService(Context context, Class cls) {
        return context.getSystemService(cls);
    }

    public static int getColor(Context context, int i) {
        return context.getColor(i);
    }

    public static String getSystemServiceName(Context context, Class cls) {
        return context.getSystemServiceName(cls);
    }
}
