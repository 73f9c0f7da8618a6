package unnamed;

import java.util.Vector;

/**
 * The creature view opened from OptionMenu (805) for the active creature and the client's current selection; its content is not in the tree.
 */
public final class CreatureScreen extends BaseWidget {

    public CreatureScreen(GameClient client, Creature creature, int selection, int kind) {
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
