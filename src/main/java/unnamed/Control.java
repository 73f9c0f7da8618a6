package unnamed;

public abstract class Control extends ButtonGroup {
}
