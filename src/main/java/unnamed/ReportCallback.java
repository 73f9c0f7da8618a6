/*
 * Receives the response of a Graph API request and passes it, with the report list given at
 * construction, to either the ANR handler or the crash handler, chosen by kind.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class ReportCallback implements GraphRequest.Callback {
    public final int kind;
    public final List reports;

    /**
     * The list comes first and the kind second; both are fixed for the callback's lifetime.
     */
    public ReportCallback(List list, int i) {
        this.kind = i;
        this.reports = list;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        // Kind 0 handles ANR reports, every other kind handles crash reports.
        switch (this.kind) {
            case 0:
                ANRHandler.QxoeSJRL(this.reports, response);
                return;
            default:
                CrashHandler.Companion.QxoeSJRL(this.reports, response);
                return;
        }
    }
}
