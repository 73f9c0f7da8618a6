package unnamed;

import java.util.Vector;

/**
 * A client window opened from OptionMenu (800-802); its content is not in the tree.
 */
public final class ClientListPanel extends BaseWidget {

    public ClientListPanel(GameClient client) {
        this.screenManager = client;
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
