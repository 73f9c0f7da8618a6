/*
 * Amount dialog that reads a value from costField, subtracts it from the active creature's
 * experience and adds it to player.coinsToDeposit, then closes. player and costField are not
 * assigned here, so the caller sets both before a 1001 event arrives. Event 1001 confirms and 1002
 * closes; getFrames adds one frame covering the whole window, and drawContent draws only the
 * background and a prompt.
 */
package unnamed;

import java.util.Vector;

public final class PurchaseScreen extends BaseWidget {

    public SecondaryContainer player;
    public StatusLabel costField;

    @Override
    public final Vector getFrames() {
        final Vector buildChildren = super.getFrames();
        buildChildren.addElement(new Message2(0, 0, 0, this.width, this.height, preview, this));
        return buildChildren;
    }

    @Override
    public final void onEvent(final int n, final Object o, final Event2 event2) {
    }

    @Override
    public final void applyAnimationFrame(final Message2 message2, final int n, final int n2) {
        super.applyAnimationFrame(message2, n, n2);
        switch (message2.type) {
            case 1001: {
                final BaseScreen screen;
                final String text;
                // Zero or negative amounts are rejected before experience is checked.
                if (this.costField.getIntValue() <= 0) {
                    screen = GameConfig2.getInstance().screen;
                    text = UiText.invalidAmount;
                }
                else {
                    // Spending all experience is allowed; e.g. amount 100 with 100 experience
                    // leaves 0.
                    if (this.costField.getIntValue() <= Creature.getActiveCreature().experience) {
                        // move the amount from the active creature to the target
                        Creature.getActiveCreature().experience -= this.costField.getIntValue();
                        final SecondaryContainer player = this.player;
                        player.coinsToDeposit += this.costField.getIntValue();
                        this.beginClose();
                        return;
                    }
                    screen = GameConfig2.getInstance().screen;
                    text = UiText.notEnoughExperience;
                }
                // Errors show a red message and keep the dialog open.
                screen.showMessage(-65536, text);
                return;
            }
            case 1002: {
                this.beginClose();
            }
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(final Canvas2 canvas2) {
        drawWindowBackground(canvas2);
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.purchasePrompt, 10, 30, 0, -1, -16777216);
    }
}
