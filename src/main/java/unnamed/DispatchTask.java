/*
 * A Runnable that holds four untyped arguments and a kind code. When it runs, it casts the
 * arguments to the types that one of three library static methods expects and calls that method.
 * Kind 0 goes to the Facebook suggested-events listener, kind 1 to the Bolts task companion, and
 * any other kind to the data-transport DefaultScheduler. The caller must store objects whose types
 * match the chosen kind, or run throws ClassCastException.
 */
package unnamed;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.Task$Companion;
import com.facebook.bolts.TaskCompletionSource;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public DispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            // The argument order here differs from the field order: the fourth field holds the
            // listener and the third holds the text.
            ViewOnClickListener.QxoeSJRL((JSONObject) this.first, (String) this.second,
                    (ViewOnClickListener) this.fourth, (String) this.third);
        } else if (this.kind == 1) {
            Task$Companion.QzabQuu((CancellationToken) this.first, (TaskCompletionSource) this.second,
                    (Continuation) this.third, (Task) this.fourth);
        } else {
            DefaultScheduler.QxoeSJRL((DefaultScheduler) this.first, (TransportContext) this.second,
                    (TransportScheduleCallback) this.third, (EventInternal) this.fourth);
        }

    }

    /**
     * A shortcut constructor for kind 0. It stores the text in the third field and the listener in
     * the fourth, so run can pass them back in the order the static method takes.
     */
    public DispatchTask(JSONObject json, String name, ViewOnClickListener listener, String text) {
        this(json, name, text, listener, 0);
    }
}
