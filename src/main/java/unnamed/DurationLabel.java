/*
 * Holds a time range with header strings and two vectors. describe prints the range, treating a
 * negative start or end as absent.
 */
package unnamed;

import java.util.Vector;

public final class DurationLabel {
    public String[] labels;
    public long startMillis;
    public long endMillis;
    public final String[] headers = new String[2];
    public final Vector items = new Vector();
    public final Vector history = new Vector();

    public final String describe() {
        String startLabel = "";
        String endLabel = "";
        if (this.startMillis >= 0) {
            startLabel = Labels.startPrefix + AppUtils.formatDateTimeSeconds(this.startMillis);
        }
        if (this.endMillis >= 0) {
            endLabel = Labels.endPrefix + AppUtils.formatDateTimeSeconds(this.endMillis);
        }
        // When both times are set the result is "start - end". When either is negative its label
        // stays empty and the two labels are joined with StringUtil.concatWith instead.
        return (this.startMillis < 0 || this.endMillis < 0) ? StringUtil.concatWith(startLabel, endLabel) : startLabel + " - " + endLabel;
    }
}
