/*
 * Countdown of 20 ticks tied to a source actor and an item; the 20th decrement is the first to
 * report expiry.
 */
package unnamed;

public final class PendingMove {
    public final ItemDef mListener;
    public int mRemaining;
    public final Actor mSource;

    public PendingMove(Actor source, ItemDef listener) {
        mListener = listener;
        mSource = source;
        this.mRemaining = 20;
    }

    public final boolean decrementAndIsExpired() {
        if (--this.mRemaining <= 0) {
            return true;
        }
        return false;
    }
}
