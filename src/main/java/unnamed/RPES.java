/*
 * A Provider that produces one of two Firebase objects when get() is called. The constructor used
 * fixes kind, and get() then calls the matching factory with the stored payload and context. Each
 * call to get() runs that factory again.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

// Builds one of two Firebase components on demand, chosen by kind
final class LazyComponentProvider implements Provider
{
    public final int kind; // 0: FirebaseApp-based component, otherwise heartbeat controller
    public final Object payload; // FirebaseApp or String, depending on kind
    public final Context appContext;
    @Override
    public final Object get()
    {
        // Only the constructors set kind, so it is always 0 or 1, and 1 takes the default branch.
        switch (kind)
        {
            case 0:
            {
                var container = (FirebaseApp)payload;
                return FirebaseApp.AtCsvQaw(container, appContext);
            }
            default:
            {
                var rand = (String)payload;
                var controller = DefaultHeartBeatController.QxoeSJRL(appContext, rand);
                return controller;
            }
        }
    }

    /**
     * kind 0 pairs with a FirebaseApp payload, which keeps the cast in get() valid.
     */
    public LazyComponentProvider(FirebaseApp container, Context appContext)
    {
        super();
        this.kind = 0;
        this.payload = container;
        this.appContext = appContext;
    }

    /**
     * kind 1 pairs with a String payload.
     */
    public LazyComponentProvider(Context appContext, String rand)
    {
        super();
        this.kind = 1;
        this.payload = rand;
        this.appContext = appContext;
    }

}
