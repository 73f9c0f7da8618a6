/*
 * Lifecycle listener that sets its owner's started flag true on ON_START and false on ON_STOP. Any
 * other event leaves the flag unchanged.
 */
package unnamed;

// Tracks whether the owner is between ON_START and ON_STOP
public final class StartStopObserver implements ActionListener2 {
    public final StartTracker owner;
    @Override
    public final void onAction(LifecycleOwner provider, LifecycleEvent event)
    {
        // The owner is checked before any event is examined.
        Checks.checkNotNullParameter(owner, "this$0");
        if (event == LifecycleEvent.ON_START)
        {
            owner.started = true;
        }
        else if (event == LifecycleEvent.ON_STOP)
        {
            owner.started = false;
        }
    }

    public StartStopObserver(StartTracker owner)
    {
        super();
        this.owner = owner;
    }
}
