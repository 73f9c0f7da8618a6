/*
 * Holds a begin and an end time as two longs.
 */
package unnamed;

public final class TimeRange {
    public long begin;
    public long end;
}
