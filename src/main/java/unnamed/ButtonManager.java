package unnamed;

public class ButtonManager extends ButtonGroup {
}
