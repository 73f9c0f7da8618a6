/*
 * Packs one of ten deferred calls into a Runnable. The constructor stores a target, an argument
 * and a kind code. run casts both objects to the types that code expects and passes them to the
 * matching method. Callers must pair each kind with the right object types, because a mismatch
 * shows up only as a ClassCastException when run executes, not at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.facebook.GraphRequestBatch$Callback;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.AppEventsLoggerImpl$Companion;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.appevents.suggestedevents.ViewOnClickListener$Companion;
import com.facebook.bolts.Task$Companion;
import com.facebook.bolts.TaskCompletionSource;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ScheduledFuture;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;

        // Kind 0 delivers a loaded Typeface to its callback; kinds 1 through 8 each pass the pair
        // to one library helper in (target, argument) order.
        switch (kind) {
            case 0:
                ((TypefaceCallback)target).onTypefaceLoaded((Typeface)argument);
                break;
            case 1:
                ProgressOutputStream.QxoeSJRL((GraphRequestBatch$Callback)target, (ProgressOutputStream)argument);
                break;
            case 2:
                AppEventsLoggerImpl$Companion.AtCsvQaw((Context)target, (AppEventsLoggerImpl)argument);
                break;
            case 3:
                ViewIndexer.QxoeSJRL((String)target, (ViewIndexer)argument);
                break;
            case 4:
                InAppPurchaseBillingClientWrapper.QxoeSJRL((InAppPurchaseBillingClientWrapper)target, (Runnable)argument);
                break;
            case 5:
                OnDeviceProcessingManager.AtCsvQaw((String)target, (AppEvent)argument);
                break;
            case 6:
                ViewOnClickListener$Companion.QxoeSJRL((String)target, (String)argument);
                break;
            case 7:
                Task$Companion.QxoeSJRL((ScheduledFuture)target, (TaskCompletionSource)argument);
                break;
            case 8:
                Callables.AtCsvQaw((Supplier)target, (Runnable)argument);
                break;
            // Every kind outside 0 to 8, negatives included, lands here, so an unknown code is not
            // rejected but runs the Firebase messaging call.
            default:
                FirebaseMessaging.MJtXlx((FirebaseMessaging)target,
                        (com.google.android.gms.tasks.TaskCompletionSource)argument);
        }
    }

    /**
     * The constructor takes target and argument before kind, which differs from the field order.
     */
    public ActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
