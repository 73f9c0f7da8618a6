package unnamed;

/**
 * Marks a class as an owner of an {@link androidx.activity.OnBackPressedDispatcher} and provides access to it.
 */
public interface BackPressedDispatcherOwner extends LifecycleOwner {

    /**
     * @return The {@link androidx.activity.OnBackPressedDispatcher} instance for this class
     */
    androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher();
}
