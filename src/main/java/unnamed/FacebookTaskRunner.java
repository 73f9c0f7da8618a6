/*
 * Runs one of several static library calls, chosen by the taskId fixed at construction, so one
 * Runnable class can stand for many background jobs. Ids 0 to 7 each map to one call, and any
 * other id falls to the default branch.
 */
package unnamed;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class FacebookTaskRunner implements Runnable {
    public final int taskId;

    public FacebookTaskRunner(int i) {
        this.taskId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The id is final, so each instance always runs the same branch; e.g. new
        // FacebookTaskRunner(6) calls ModelManager.dGPhcP().
        switch (this.taskId) {
            case 0:
                AppEventQueue.QxoeSJRL();
                return;
            case 1:
                AppEventQueue.AtCsvQaw();
                return;
            case 2:
                UserDataStore.dGPhcP();
                return;
            case 3:
                MetadataIndexer.QxoeSJRL();
                return;
            case 4:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.QxoeSJRL();
                return;
            case 5:
                InAppPurchaseAutoLogger.QxoeSJRL();
                return;
            case 6:
                ModelManager.dGPhcP();
                return;
            case 7:
                ModelManager.AtCsvQaw();
                return;
            // Catches every id outside 0 to 7, including negatives, so an unexpected id still runs
            // a call rather than doing nothing.
            default:
                AlarmManagerSchedulerBroadcastReceiver.QxoeSJRL();
                return;
        }
    }
}
