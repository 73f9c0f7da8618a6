/*
 * Forwards a bitmap to the big-picture style's large icon shown when expanded.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

public final class NotificationHelper2 {
    public static void setLargeIcon(Notification.BigPictureStyle bigPictureStyle, Bitmap bitmap) {
        bigPictureStyle.bigLargeIcon(bitmap);
    }
}
