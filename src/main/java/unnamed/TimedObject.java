/*
 * Base object with a timestamp; isExpired always returns false.
 */
package unnamed;

public abstract class TimedObject extends BaseObject {
    public long timestamp;

    public final boolean isExpired() {
        return false;
    }
}
