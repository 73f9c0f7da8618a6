/*
 * Firebase ComponentFactory that hands its stored payload and the container to one of two static
 * Component methods, chosen by kind.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentCreator implements ComponentFactory {
    public final int kind;
    public final Object payload;

    public ComponentCreator(Object object, int i) {
        this.kind = i;
        this.payload = object;
    }

    public final Object create(ComponentContainer componentContainer) {
        int i = this.kind;
        Object obj = this.payload;
        // Only kind 0 selects dGPhcP; every other value, negatives included, falls to AtCsvQaw.
        switch (i) {
            case 0:
                return Component.dGPhcP(obj, componentContainer);
            default:
                return Component.AtCsvQaw(obj, componentContainer);
        }
    }
}
