/*
 * Binds a remote control to a component name by passing both to Binder2's constructor.
 */
package unnamed;

import android.content.ComponentName;

public final class ComponentLink extends Binder2 {

    public ComponentLink(IRemoteControl remote, ComponentName componentName) {
        super(remote, componentName);
    }
}
