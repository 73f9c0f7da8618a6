package unnamed;

public class Button2 extends ButtonGroup {
}
