package unnamed;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager$Callback;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor;
import com.ixrato.gronew.AndroidLauncher;

/**
 * One object serving several library callbacks, with kind choosing the target. onCompleted sends
 * kinds 0–5 to fixed targets and any other kind to InstrumentManager. extract treats kind 7
 * specially. apply and then ignore kind.
 */
public final class MultiCallback implements FeatureManager$Callback, LibraryVersionComponent$VersionExtractor, Continuation, Transformer, OnCompleteListener<Void> {

    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompleted(boolean success) {
        switch (kind) {
            case 0:
                FacebookSdk.fqhm(success);
                return;
            case 1:
                FacebookSdk.AtCsvQaw(success);
                return;
            case 2:
                AppEventsManager$start$1.RncFJD(success);
                return;
            case 3:
                AppEventsManager$start$1.fqhm(success);
                return;
            case 4:
                AppEventsManager$start$1.AtCsvQaw(success);
                return;
            case 5:
                ActivityLifecycleTracker.FvgTyc(success);
                return;
            default:
                InstrumentManager.dGPhcP(success);
                return;
        }
    }

    @Override
    public String extract(Object input) {
        // input must be a Context, or the cast throws.
        Context context = (Context) input;
        switch (kind) {
            case 7:
                return FirebaseCommonRegistrar.dGPhcP(context);
            default:
                return FirebaseCommonRegistrar.QxoeSJRL(context);
        }
    }


    @Override
    public Object apply(Object input) {
        // input must be a MessagingClientEventExtension. It is returned serialized as bytes.
        MessagingClientEventExtension extension = (MessagingClientEventExtension) input;
        return extension.toByteArray();
    }


    @Override
    public void onComplete(Task<Void> task) {
        AndroidLauncher launcher = AndroidLauncher.instance;
    }

    @Override
    public Object then(Task task) {
        return FcmBroadcastProcessor.AtCsvQaw(task);
    }

}
