/*
 * A LifecycleState that is always enabled, built from an owner and a StateHolder.
 */
package unnamed;

public final class ForegroundObserver extends LifecycleState {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    public ForegroundObserver(androidx.lifecycle.unVn owner, StateHolder stateHolder) {
        super(owner, stateHolder);
    }
}
