/*
 * A Firebase Provider that uses its kind code to pick one of two static helpers, and passes the
 * stored registrar to that helper each time get is called. The instance holds no other state, so
 * every call repeats the same lookup.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.ComponentRuntime$Builder;
import com.google.firebase.inject.Provider;

public final class ComponentProvider2 implements Provider
{
    public final int kind;
    public final ComponentRegistrar registrar;
    public ComponentProvider2(ComponentRegistrar componentRegistrar, int componentKind)
    {
        this.kind = componentKind;
        this.registrar = componentRegistrar;
    }
    @Override
    public final Object get()
    {
        // Kind 0 takes the ComponentRuntime path; any other value, not only 1, falls through to
        // the Builder path.
        if(this.kind == 0) return ComponentRuntime.AtCsvQaw(this.registrar);
        else return ComponentRuntime$Builder.QxoeSJRL(this.registrar);
    }
}
