/*
 * A popup shell with no behaviour of its own. It ignores events and updates and draws only the
 * window background, so the screen that opens it fills and uses the amount fields.
 */
package unnamed;

import java.util.Vector;

/**
 * The amount popup of ResultListScreen: preset amounts (items) beside a free input (amountPicker). What its buttons send is not in the tree.
 */
public final class OptionScreen extends BaseWidget {
    public int[] amounts;
    public StatusLabel amountPicker;
    public ScrollingItemList items;
    public OptionScreen() {

    }

    @Override
    public final void onEvent(int action, Object data, Event2 source) {
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
    }
}
