package unnamed;

public class SlotButton extends ListWidget {
}
