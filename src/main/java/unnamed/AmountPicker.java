package unnamed;

public class AmountPicker extends ButtonGroup {
}
