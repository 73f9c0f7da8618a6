/*
 * Registers itself with a saved-state registry under a fixed key when constructed. When state is
 * saved it returns a Bundle holding the collected class names, in insertion order and without
 * duplicates, as a string list under "classes_to_restore".
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateRestarter implements SavedStateProvider {

    public final LinkedHashSet classesToRestore;

    public SavedStateRestarter(SavedStateRegistry registry) {
        Checks.checkParameter(registry, "registry");
        classesToRestore = new LinkedHashSet();
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("classes_to_restore", new ArrayList(this.classesToRestore));
        return bundle;
    }
}
