/*
 * Serves as a Firebase ComponentFactory whose kind, fixed at construction, picks which of two
 * static builders creates the component from the container passed to create.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

public final class ComponentFactoryImpl implements ComponentFactory {

    public final int kind;

    public ComponentFactoryImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Kind 0 selects the heartbeat controller builder; every other value, negatives included,
        // falls to the installations registrar builder.
        switch (this.kind) {
            case 0:
                return DefaultHeartBeatController.AtCsvQaw(componentContainer);
            default:
                return FirebaseInstallationsRegistrar.QxoeSJRL(componentContainer);
        }
    }
}
