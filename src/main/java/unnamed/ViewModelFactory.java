/*
 * Builds a LifecycleStoreManager from an owner that must also implement ViewModelStoreOwner, or
 * the cast throws.
 */
package unnamed;

public abstract class ViewModelFactory {
    public static LifecycleStoreManager create(LifecycleOwner viewModelFactoryType) {
        return new LifecycleStoreManager(viewModelFactoryType, ((ViewModelStoreOwner) viewModelFactoryType).getViewModelStore());
    }
}
