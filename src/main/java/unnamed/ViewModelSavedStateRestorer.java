/*
 * On recreation, it requires the owner to also be a ViewModelStoreOwner. It passes each stored
 * model, with the owner's registry and lifecycle, to a library helper, then asks the registry to
 * schedule a restore if any models remain.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewModelSavedStateRestorer implements RecreationHandler {
    @Override // unnamed.RecreationHandler
    public final void onRecreated(SavedStateOwner owner) {
        if (!(owner instanceof ViewModelStoreOwner)) {
            throw new IllegalStateException("Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner");
        }
        ModelStore viewModelStore = ((ViewModelStoreOwner) owner).getViewModelStore();
        StateRegistry savedStateRegistry = owner.getSavedStateRegistry();
        viewModelStore.getClass();
        HashMap hashMap = viewModelStore.models;
        // Iterates over a copy of the keys so the helper can change the map without breaking the
        // loop.
        Iterator it = new HashSet(hashMap.keySet()).iterator();
        while (it.hasNext()) {
            androidx.lifecycle.ptffojM.QxoeSJRL((Component) hashMap.get((String) it.next()), savedStateRegistry, owner.getLifecycle());
        }
        // The keys are read again after the loop, so models the helper added also count toward
        // scheduling.
        if (new HashSet(hashMap.keySet()).isEmpty()) {
            return;
        }
        savedStateRegistry.scheduleRestore();
    }
}
