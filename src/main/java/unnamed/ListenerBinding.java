package unnamed;

// Removes the listener from its registry once the lifecycle owner is destroyed.
public final class ListenerBinding implements ActionListener2 {
    public final ListenerRegistry owner;
    public final ActionListener listener;

    public ListenerBinding(ListenerRegistry owner,
                             ActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAction(LifecycleOwner source, LifecycleEvent event) {
        if(event == LifecycleEvent.ON_DESTROY) {
            owner.removeListener(listener);
        }
    }
}
