/*
 * Dialog with one name field and a Confirm button; confirming sends a packet of type -110 carrying
 * the field's text, and send errors are ignored.
 */
package unnamed;

public final class NameInputScreen extends BaseWidget {
    public final TextInputField nameField;

    public NameInputScreen(BaseScreen baseScreen) {
        this.screenManager = baseScreen;
        positionAt(210, 120);
        this.nameField = addTextField(88, 44, 100, 0, "", this);
        // Input is capped at 30 characters and starts empty.
        this.nameField.maxLength = 30;
        this.nameField.setText("");
        int i = this.width;
        // Confirm button placed 28 px above the dialog's bottom edge.
        addOption((i / 2) - 35, this.height - 28, 1001, 15, Strings.confirmButtonLabel, this);
    }

    @Override // unnamed.BaseWidget
    public final void onEvent(int i, Object obj, Event2 event2) {
    }

    @Override // unnamed.BaseWidget
    public final void applyAnimationFrame(Message2 message2, int i, int i2) {
        super.applyAnimationFrame(message2, i, i2);
        // Each confirm sends a packet; the dialog is not closed here, so repeated taps send again.
        if (message2.type == 1001) {
            try {
                Packet packet = Packet.createTypeA((byte) -110);
                packet.writeString(this.nameField.text);
                packet.requestSend();
            } catch (Exception e) {
            }
        }
    }

    @Override // unnamed.BaseWidget
    public final void onUpdate() {
    }

    @Override // unnamed.BaseWidget
    public final void drawContent(Canvas2 canvas2) {
        drawFrame(canvas2, this.x, this.y, this.width, this.height, Strings.nameDialogTitle, (byte) 2, false);
        TextRenderer.drawPlainText(TextRenderer.smallFont, canvas2, Strings.nameFieldLabel, 15, 55, 0, -1);
    }
}
