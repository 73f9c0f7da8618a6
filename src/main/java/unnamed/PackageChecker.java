/*
 * Holds the Android context and the package names for PackageCheckTask. instance is a static slot
 * for callers to fill; this class never sets it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shared list of package names that PackageCheckTask checks on the device (the launcher adds its
 * own). The purpose of the check is not shown in the tree.
 */
public final class PackageChecker {
    public static PackageChecker instance;
    public final Context context;
    public final ArrayList<String> packageNames = new ArrayList<>();

    public PackageChecker(Context context) {
        this.context = context;
    }
}
