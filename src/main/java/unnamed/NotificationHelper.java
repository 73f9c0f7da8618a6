package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public final Context context;
    public final NotificationManager notificationManager;

    static {
        new HashSet();
    }

    public NotificationHelper(Context context) {
        this.context = context;
        // Looked up by the "notification" service name string, which may return null on hosts
        // without that service.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }
}
