/*
 * Sets an Icon as the large icon that a big-picture notification style shows when expanded.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public final class BigPictureStyleHelper {

    public static void setBigLargeIcon(Notification.BigPictureStyle bigPictureStyle, final Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }
}
