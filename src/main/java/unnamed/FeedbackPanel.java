/*
 * Dialog with a text field that takes up to 30 characters and a confirm option. Choosing the
 * option sends the field's text in a type -110 packet. The dialog has no behaviour of its own in
 * onEvent or onUpdate.
 */
package unnamed;

public final class FeedbackPanel extends BaseWidget {

    public final TextInputField inputField;

    public FeedbackPanel(BaseScreen owner) {
        this.screenManager = owner;
        positionAt(210, 120);
        this.inputField = addTextField(88, 44, 100, 0, "", this);
        this.inputField.maxLength = 30;
        this.inputField.setText("");
        // Sits 35 left of the horizontal centre and 28 above the bottom, using width and height as
        // they stand after positionAt.
        addOption(this.width / 2 - 35, this.height - 28, 1001, 15, UiStrings.confirmLabel, this);
    }

    @Override
    public void onEvent(int eventId, Object param, Event2 data) {
    }

    @Override
    public void applyAnimationFrame(Message2 message, int targetId, int targetType) {
        super.applyAnimationFrame(message, targetId, targetType);
        // 1001 is the id given to the confirm option in the constructor, so this branch runs on
        // confirm.
        if (message.type == 1001) {
            // Any failure while building or sending the packet is swallowed silently.
            try {
                Packet packet = Packet.createTypeA((byte) -110);
                packet.writeString(this.inputField.text);
                packet.send();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void drawContent(Canvas2 g) {
        drawFrame(g, this.x, this.y, this.width, this.height, Strings.nameDialogTitle, (byte) 2, false);
        TextRenderer.drawPlainText(
                TextRenderer.smallFont,
                g,
                Strings.nameFieldLabel,
                15,
                55,
                0,
                -1
        );
    }
}
