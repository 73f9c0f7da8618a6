package unnamed;

import androidx.activity.result.ActivityResultRegistry;

/**
 * Implemented by owners of an {@link ActivityResultRegistry}.
 */
public interface ActivityResultRegistryOwner {

    /**
     * Get the owner's {@link ActivityResultRegistry}.
     */
    ActivityResultRegistry getActivityResultRegistry();
}
