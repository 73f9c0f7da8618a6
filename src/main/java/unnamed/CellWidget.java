package unnamed;

public class CellWidget extends ListWidget {
}
