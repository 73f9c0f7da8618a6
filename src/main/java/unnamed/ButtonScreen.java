/*
 * Runs a quantity dialog for one item. Actions 1001 to 1003 step the counter or set it to its
 * maximum, and 1004 checks the count against the item and then acts on it. counter and gameState
 * must be set before a 1004 action arrives. split chooses between a single split request and one
 * request per unit. The whole widget area is one frame, and onUpdate can move the sound manager's
 * cursor onto the dialog.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Quantity input dialog.
 */
public final class ButtonScreen extends BaseWidget {
    public TextInputField counter;
    public Item gameState;
    // the count dialog of Split (ItemActionHandler.openOptionsDialog, the first commit's QuantityDialog):
    // its confirm moves the count to a new stack instead of using it
    public boolean split;

    @Override
    public final void onCancel(int screenType) {
    }

    @Override
    public final void onEvent(int code, Object sender, Event2 event) {
    }

    @Override
    public final void onSelect(int action) {
        throw null;
    }

    /**
     * Adjusts the quantity, or checks it against the item and sends one request per unit.
     */
    @Override
    public final void applyAnimationFrame(Message2 menuItem, int cursorX, int cursorY) {
        super.applyAnimationFrame(menuItem, cursorX, cursorY);
        int value;
        // Each adjust case computes value and falls through to setNumber below. 1004 and unknown
        // actions return first and leave the counter unchanged.
        int action = menuItem.type;
        TextInputField counter = this.counter;
        switch (action) {
            case 1003:
                value = counter.maxValue;
                break;
            case 1002:
                value = counter.getIntValue() + 1;
                break;
            case 1001:
                value = counter.getIntValue() - 1;
                // Decrement stops at 1, so from 1 the result 0 is raised back to 1. Increment has
                // no upper bound here; only 1003 uses maxValue.
                if (value < 1)
                    value = 1;
                break;
            case 1004:
                Item item = this.gameState;
                try {
                   // Counts from 0 up to the item's getDisplayLevel pass. A count of 0 passes and,
                   // when not splitting, sends no request.
                   if (counter.getIntValue() < 0 || counter.getIntValue() > item.getDisplayLevel()) {
                        GameClient client = GameClient.current();
                        client.showMessage(-65536, UiStrings.invalidQuantity);
                        return;
                    }

                    // Closing starts only after the count passes, and before any request is sent.
                    this.beginClose();

                    if (this.split) {
                        GameClient.current().sendSplit(item, counter.getIntValue());
                        return;
                    }

                    for (int i = 0; i < counter.getIntValue(); ++i) {
                        GameClient.current().sendRequest(item);
                    }
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }

                return;
            default:
                return;
        }

        counter.setNumber(value);
    }

    public final void drawContent(Canvas2 g) {
        drawWindowBackground(g);
        TextRenderer.drawFontText(TextRenderer.mediumFont, g, UiStrings.countTitle, 9, 20, 0, -1, -16777216);
        TextRenderer.drawFontText(TextRenderer.smallFont, g, UiStrings.screenSubtitle, 9, 55, 0, -10831436, -16777216);
    }

    public final Vector getFrames() {
        Vector children = super.getFrames();
        // This single frame spans the whole widget, from 0,0 to width by height.
        children.addElement(new Message2(0, 0, 0, this.width, this.height, this.preview, this));
        return children;
    }

    public final void onUpdate() {
        GameClient client = GameClient.current();
        // Only when actionCount2 is 0 and itemCount is 2 is the sound manager placed 80 pixels
        // right of the left edge and 18 above the bottom, and marked hovering.
        if (client.actionCount2 == 0 && client.itemCount == 2) {
            Cooldown sound = GameConfig2.getInstance().soundManager;
            sound.moveTo(this.x + 80, this.y + this.height - 18);
            sound.hovering = true;
        }
    }

    public final int getPanelType() {
        return 5;
    }
}
