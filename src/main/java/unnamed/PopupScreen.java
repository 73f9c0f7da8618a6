/*
 * A popup shell that ignores events and updates and draws only the window background. The caller
 * fills its text, label, item and input field, and adds the field and buttons that do the work.
 */
package unnamed;

import java.util.Vector;

/**
 * An amount popup: the quantity of a listed item (ResultListScreen, item, inputField) or a value for a clan member (ClanScreen, displayText, gameState); the caller adds the field and buttons. What its buttons send is not in the tree.
 */
public final class PopupScreen extends BaseWidget {
    public String displayText;
    public StatusLabel gameState;
    public ItemInfo item;
    public TextInputField inputField;
    public PopupScreen() {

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
