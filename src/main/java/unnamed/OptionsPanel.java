/*
 * An options panel placed at 180, 100 with two labelled choices tied to one ToggleSlot. It draws a
 * framed box and saves the toggle's index to config byte 9 whenever event 1000 arrives.
 */
package unnamed;

public final class OptionsPanel extends BaseWidget {
    public final ToggleSlot soundToggle;

    public OptionsPanel(BaseScreen parentScreen) {
        screenManager = parentScreen;
        positionAt(180, 100);
        // The toggle starts from config byte 9 and writes the chosen index back to it when it changes.
        soundToggle = new ToggleSlot(1000, GameConfig.getInstance().getByte(9));
        String label = Texts.firstModeChoice;
        // Both labels are given the same soundToggle, so they act as the two choices of one
        // toggle.
        addImage(15, 40, label, this, soundToggle);
        String displayText = Texts.secondModeChoice;
        addImage(15, 65, displayText, this, soundToggle);
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawFrame(canvas, x, y, width, height, Strings.frameLabels[1], (byte) 2, false);
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int px, int py) {
        super.applyAnimationFrame(message, px, py);
    }

    @Override
    public final void onEvent(int id, Object data, Event2 event) {
        // Only id 1000, the toggle's own id, is handled; any other id is ignored.
        if (id == 1000) {
            GameConfig.getInstance().setByte(9, this.soundToggle.selectedIndex);
        }

    }
}
