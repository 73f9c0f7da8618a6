/*
 * Contract for objects that can supply a ViewModelStore.
 */
package unnamed;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
