package unnamed;

public class ListItemState {
}
