/*
 * Filters file names by delegating to one of three predicates, chosen by the kind given at
 * construction: 0 and 1 go to two InstrumentUtility checks, and any other value goes to an
 * ErrorReportHandler check.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.io.File;
import java.io.FilenameFilter;

public final class InstrumentFileFilter implements FilenameFilter {
    
    public final int kind;

    public InstrumentFileFilter(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final boolean accept(File dir, String name) {
        switch (kind) {
            case 0:
                return InstrumentUtility.dGPhcP(dir, name);
            case 1:
                return InstrumentUtility.QxoeSJRL(dir, name);
            default:
                return ErrorReportHandler.dGPhcP(dir, name);
        }
    }
}
