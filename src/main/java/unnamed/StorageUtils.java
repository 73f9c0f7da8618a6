/*
 * Static wrappers over Android Context calls for the data directory, a device-protected storage
 * context, and whether storage is device-protected.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
	// Utility class for storage operations
	public static File getDataDir(Context context) {
		return context.getDataDir();
	}
	
	public static Context createProtectedContext(Context context) {
		return context.createDeviceProtectedStorageContext();
	}
	
	public static boolean isDeviceProtected(Context context) {
		return context.isDeviceProtectedStorage();
	}
}
