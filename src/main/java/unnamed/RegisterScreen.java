package unnamed;

import java.util.Vector;

/**
 * A dialog over the login and menu screens: the account registration panel of the desktop login; its fields and request are not in the tree.
 */
public final class RegisterScreen extends BaseWidget {
    public RegisterScreen(BaseScreen screenManager) {
        this.screenManager = screenManager;
        positionAt(200, 140);
    }

    @Override
    public final Vector getFrames() {
        return super.getFrames();
    }

    @Override
    public final void onEvent(int action, Object data, Event2 source) {
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
    }
}
