/*
 * Result callback bound to an activity owner; on each result it calls the owner's dGPhcP, but only
 * when Flags.isEnabled() returns true.
 */
package unnamed;

public final class ActivityCallback implements ResultCallback {
    public final androidx.activity.SKDHA target;

    public ActivityCallback(androidx.activity.SKDHA owner) {
        this.target = owner;
    }

    @Override
    public final void onResult(Object object) {
        Boolean result = (Boolean) object;
        // Throws NullPointerException here if target is null.
        this.target.getClass();
        if (Flags.isEnabled()) {
            this.target.dGPhcP();
        }
    }
}
