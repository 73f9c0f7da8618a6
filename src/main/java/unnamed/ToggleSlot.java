package unnamed;

public class ToggleSlot {
}
