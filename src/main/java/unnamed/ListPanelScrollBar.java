package unnamed;

public class ListPanelScrollBar {
}
