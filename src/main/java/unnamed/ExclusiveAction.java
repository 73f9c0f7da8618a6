package unnamed;

// Known only from an instanceof test (Cooldown.draw): an active item that hides the hint pointer.
public abstract class ExclusiveAction extends Action2 {
}
