/*
 * Wraps a target and an argument so one object can serve as either a shake listener or a transport
 * critical section. execute uses kind to pick which static Uploader method receives the pair,
 * while onShake ignores kind and passes the pair to CodelessManager; the stored objects must be of
 * the types the chosen path casts to, or a ClassCastException follows.
 */
package unnamed;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger$OnShakeListener;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard$CriticalSection;

import java.util.Map;

public final class ForwardingCallback implements ViewIndexingTrigger$OnShakeListener, SynchronizationGuard$CriticalSection {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ForwardingCallback(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object execute() {
        // Kind 1 expects a TransportContext argument, kind 2 an Iterable, and any other kind, 0
        // included, a Map.
        switch (this.kind) {
            case 1:
                return Uploader.FvgTyc((Uploader) this.target, (TransportContext) this.argument);
            case 2:
                return Uploader.QzabQuu((Uploader) this.target, (Iterable) this.argument);
            default:
                return Uploader.dGPhcP((Uploader) this.target, (Map) this.argument);
        }
    }

    @Override
    public final void onShake() {
        CodelessManager.AtCsvQaw((FetchedAppSettings) this.target, (String) this.argument);
    }
}
