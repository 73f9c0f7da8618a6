package unnamed;

import java.util.Vector;

/**
 * The clan fund popup (ClanScreen): the current contribution (displayValue) and the amount field (gameState). What its button sends is not in the tree.
 */
public final class ResourceScreen extends BaseWidget {
    public int displayValue;
    public StatusLabel gameState;
    public ResourceScreen() {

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
