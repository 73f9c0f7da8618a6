package unnamed;

import java.util.Vector;

/**
 * A submenu window opened from OptionMenu; its entries are not in the tree.
 */
public final class SubmenuScreen extends BaseWidget {

    public SubmenuScreen(BaseScreen screenManager) {
        this.screenManager = screenManager;
        positionAt(200, 140);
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
