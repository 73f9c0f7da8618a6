/*
 * Walks the checker's package names and asks the platform's package manager for each one. A name
 * it cannot find is passed to the listener's failure callback. The loop never stops early, so
 * several missing packages give several callbacks.
 */
package unnamed;

import android.content.pm.PackageManager;

/**
 * Checks that every package named in the checker is installed and reports a missing one to the
 * listener as a failure. Runs on its own thread.
 */
public final class PackageCheckTask implements Runnable {
    public final PackageChecker checker;
    public final LoginListenerAdapter listener;

    public PackageCheckTask(PackageChecker checker, LoginListenerAdapter listener) {
        this.checker = checker;
        this.listener = listener;
    }

    @Override
    public final void run() {
        PackageManager packageManager = this.checker.context.getPackageManager();
        for (String packageName : this.checker.packageNames) {
            try {
                // Flags 0 asks for no extra package details; only whether the lookup throws
                // matters here.
                packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                this.listener.onLoginFailed(packageName);
            }
        }
    }
}
