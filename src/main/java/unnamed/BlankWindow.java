/*
 * Base class for dialog windows that keep their screen manager, place themselves at (200, 140) on
 * construction, ignore events and updates, and draw only the standard window background.
 */
package unnamed;

/**
 * A window that the code opens but whose content is not in the tree: it stands at the usual dialog
 * position over its screen and draws only its background. The named windows extend it.
 */
public abstract class BlankWindow extends BaseWidget {

    public BlankWindow(BaseScreen screenManager) {
        this.screenManager = screenManager;
        positionAt(200, 140);
    }

    @Override
    public void onEvent(int action, Object data, Event2 source) {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
    }
}
