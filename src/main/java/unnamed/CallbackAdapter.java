/*
 * One object serves three callback interfaces, and kind chooses what execute does. execute returns
 * the loaded client metrics for kind 2, the event store cleanup result for kind 3, and otherwise
 * the result of a static Uploader helper. onActivityResult and onCompleted forward to static
 * helpers, with target cast to Transformer2 or String. target's runtime type must match the path
 * taken, or the cast throws ClassCastException.
 */
package unnamed;

import com.facebook.FacebookException;
import com.facebook.internal.FeatureManager$Callback;
import com.facebook.login.LoginFragment;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard$CriticalSection;

public final class CallbackAdapter implements FeatureManager$Callback, ActivityResultListener, SynchronizationGuard$CriticalSection {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object execute() {
        // Any kind other than 2 or 3, including 0 and negative values, takes the Uploader branch.
        switch (this.kind) {
            case 2:
                return ((ClientHealthMetricsStore)this.target).loadClientMetrics();
            case 3:
                return ((EventStore)this.target).cleanUp();
            default:
                return Uploader.yDPPGUi((Uploader)this.target);
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        LoginFragment.AtCsvQaw((Transformer2)this.target, (ActivityResult)result);
    }

    @Override
    public final void onCompleted(boolean success) {
        FacebookException.QxoeSJRL((String)this.target, success);
    }
}
