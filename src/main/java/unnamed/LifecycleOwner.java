package unnamed;

/**
 * Supplies a Lifecycle to whatever observes this owner.
 */
public interface LifecycleOwner {
    /**
     * Returns the Lifecycle of the provider.
     *
     * @return The lifecycle of the provider.
     */
    Lifecycle getLifecycle();
    
}
