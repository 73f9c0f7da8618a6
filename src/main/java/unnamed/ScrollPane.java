package unnamed;

public class ScrollPane extends ListWidget {
}
