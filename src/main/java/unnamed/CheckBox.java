package unnamed;

public class CheckBox extends ButtonGroup {
}
