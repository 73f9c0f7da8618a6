/*
 * Supplies lifecycle, saved-state and view-model-store access for a component, creating its
 * LifecycleRegistry and SavedStateController lazily on first use. Each accessor, and addObserver,
 * calls ensureInitialized first, so both objects exist before they are read; the view-model store
 * is fixed at construction, and default creation extras are always the NoExtras instance.
 */
package unnamed;

public final class ComponentLifecycleOwner implements DefaultExtrasOwner, SavedStateOwner, ViewModelStoreOwner {
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry = null;
    public SavedStateController savedStateController = null;
    public final ModelStore viewModelStore;

    public ComponentLifecycleOwner(ModelStore viewModelStore) {
        this.viewModelStore = viewModelStore;
    }

    @Override
    public final KeyedRegistry getDefaultViewModelCreationExtras() {
        return NoExtras.INSTANCE;
    }

    public final void addObserver(LifecycleListener listener) {
        // Calls ensureInitialized, so it is safe to call before any getter.
        ensureInitialized();
        this.lifecycleRegistry.fqhm(listener);
    }

    @Override
    public final Lifecycle getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }

    @Override
    public final StateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return this.savedStateController.registry;
    }

    @Override
    public final ModelStore getViewModelStore() {
        ensureInitialized();
        return this.viewModelStore;
    }

    /**
     * Both objects are created together, guarded only by the lifecycleRegistry null check, and
     * each is given this owner as its host.
     */
    public final void ensureInitialized() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
            this.savedStateController = new SavedStateController(this);
        }
    }
}
