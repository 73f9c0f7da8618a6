/*
 * Orders instrumentation records with a single Comparator whose branch is fixed at construction.
 * Type 0 and type 1 compare InstrumentData through the ANR handler and the crash handler, and any
 * other value compares ErrorReportData through the error report handler.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler$Companion;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.Comparator;

public final class ReportComparator implements Comparator {
   public final int type;

   public ReportComparator(int type) {
      this.type = type;
   }

   @Override
   public final int compare(Object first, Object second) {
      // The casts are unchecked, so both arguments must match the record type of the chosen branch
      // or compare throws ClassCastException.
      switch(this.type) {
      case 0:
         return ANRHandler.AtCsvQaw((InstrumentData)first, (InstrumentData)second);
      case 1:
         return CrashHandler$Companion.AtCsvQaw((InstrumentData)first, (InstrumentData)second);
      default:
         return ErrorReportHandler.QxoeSJRL((ErrorReportData)first, (ErrorReportData)second);
      }
   }
}
