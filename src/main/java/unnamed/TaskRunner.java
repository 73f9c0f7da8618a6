/*
 * Runnable holding one target and a task code; run performs one of thirteen actions on that
 * target. Most codes call a single library or widget method. Code 1 instead rebuilds a Toolbar's
 * added menu items inline. The code and the target's type must agree, because the casts are
 * checked only when run executes.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppGateKeepersManager$Callback;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FetchedAppSettingsManager$FetchedAppSettingsCallback;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskRunner implements Runnable {
    public final int taskType;
    public final Object target;

    public TaskRunner(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    // Dispatches to the action selected by taskType.
    @Override
    public final void run() {
        int type = this.taskType;
        Object target = this.target;

        switch (type) {
            case 0:
                ((androidx.activity.SKDHA)target).AtCsvQaw();
                break;
            case 1:
                Toolbar toolbar = (Toolbar)target;
                // Removes every item recorded in zuElumX on an earlier run from the toolbar's
                // menu, matching by item id.
                for (MenuItem item : (ArrayList<MenuItem>)toolbar.zuElumX) {
                    toolbar.OoaUQbB().removeItem(item.getItemId());
                }
                toolbar.OoaUQbB();
                // Snapshot taken before the listeners run, so the later comparison can tell which
                // items appeared afterward.
                ArrayList list = toolbar.dhlfUu();
                new MenuBuilderHelper(toolbar.getContext());
                // Each registered ActionListener gets onCancel; iterating a CopyOnWriteArrayList
                // walks a fixed snapshot, so listeners that change the list do not disturb this
                // loop.
                for (ActionListener listener : (CopyOnWriteArrayList<ActionListener>)toolbar.NyhpIQrP.AtCsvQaw) {
                    listener.onCancel();
                }
                ArrayList list2 = toolbar.dhlfUu();
                // Keeps only items that are new since the snapshot and stores them in zuElumX, so
                // the next run removes them first; e.g. before [A, B] and after [A, B, C] stores
                // [C].
                list2.removeAll(list);
                toolbar.zuElumX = list2;
                break;
            case 2:
                ((PopupAdapter)target).dGPhcP(false);
                break;
            case 3:
                ((FontLoader2)target).dGPhcP();
                break;
            case 4:
                CodelessMatcher.QxoeSJRL((CodelessMatcher)target);
                break;
            case 5:
                ViewObserver.QxoeSJRL((ViewObserver)target);
                break;
            case 6:
                FacebookWebFallbackDialog.FvgTyc((FacebookWebFallbackDialog)target);
                break;
            case 7:
                FetchedAppGateKeepersManager.QxoeSJRL((FetchedAppGateKeepersManager$Callback)target);
                break;
            case 8:
                FetchedAppSettingsManager.AtCsvQaw((FetchedAppSettingsManager$FetchedAppSettingsCallback)target);
                break;
            case 9:
                FileLruCache.QxoeSJRL((FileLruCache)target);
                break;
            case 10:
                DeviceAuthDialog.QzabQuu((DeviceAuthDialog)target);
                break;
            case 11:
                WorkInitializer.AtCsvQaw((WorkInitializer)target);
                break;
            // Any code above 11 or below 0 reaches the FirebaseInstallations call.
            default:
                FirebaseInstallations.AtCsvQaw((FirebaseInstallations)target);
                break;
        }
    }
}
