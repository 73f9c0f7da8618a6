/*
 * Named daily window defined by start and end offsets in seconds after midnight and checked
 * against server time. The full constructor also sets lastIndex and limit.
 */
package unnamed;

import java.util.Calendar;
import java.util.Random;

public final class TimeWindow {
    public static final SortComparator DEFAULT = new SortComparator(2);

    public int id;
    public int startOffset;
    public int endOffset;
    public String label;
    public int lastIndex;
    public int limit;

    public TimeWindow() {
    }

    public TimeWindow(int id, String label, int startOffset, int endOffset) {
        this.id = id;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.label = label;
        // The no-argument constructor skips this, leaving every field at 0 or null.
        this.lastIndex = -1;
        this.limit = 32;
    }

    // Whether the current time lies between today's start and end offsets (in seconds after midnight)
    public final boolean isActive() {
        Random random = AppUtils.random;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppUtils.serverTimeMillis());
        // Hour, minute and second are cleared to reach midnight, but milliseconds are left as they
        // were, so both bounds keep the current time's millisecond part.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();
        // The offset is widened to long before multiplying so that large offsets cannot overflow
        // int; 32400 s becomes 32,400,000 ms, which is 09:00.
        startTime += (long) startOffset * 1000;
        calendar.setTimeInMillis(startTime);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(AppUtils.serverTimeMillis());
        calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
        calendarEnd.set(Calendar.MINUTE, 0);
        calendarEnd.set(Calendar.SECOND, 0);
        long endTime = calendarEnd.getTimeInMillis();
        endTime += (long) endOffset * 1000;
        calendarEnd.setTimeInMillis(endTime);

        long currentTime = AppUtils.serverTimeMillis();
        // Both ends are inclusive. With offsets 32400 and 64800, a server time of 12:00 is active.
        // An endOffset below startOffset gives an empty window, so a window that crosses midnight
        // never matches.
        return calendar.getTimeInMillis() <= currentTime && currentTime <= calendarEnd.getTimeInMillis();
    }
}
