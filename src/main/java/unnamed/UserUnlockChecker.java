/*
 * Asks UserManager whether the calling user is running in an unlocked state.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

public final class UserUnlockChecker {
    public static boolean isUserUnlocked2(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
