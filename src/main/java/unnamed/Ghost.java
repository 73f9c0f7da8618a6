/*
 * Forwards cancel, select and event callbacks to listener, and handles its own buy buttons in
 * applyAnimationFrame. The count buttons step the quantity field by one, and the confirm sends a
 * purchase packet and then closes the dialog. listener, gameState and displayItem must be set
 * before any callback or tap arrives, since each is used without a null test.
 */
package unnamed;

/**
 * The purchase dialog for one shop item (ClanScreen.showItemDialog): a quantity field
 * (gameState), the price currency and an icon slot. Its events with data go to listener.
 */
public class Ghost extends BaseWidget {
    public boolean modal;
    public String message;
    public int quantity;
    public ComponentContainer2 listener;
    public Item displayItem;
    public int currencyType;
    public TextInputField gameState;
    public SlotButton iconGrid;

    @Override
    public void onCancel(int code) {
        this.listener.onCancel(code);
    }

    @Override
    public void onEvent(int code, Object data, Event2 source) {
        // Passes this dialog, not the incoming source, so the listener sees the dialog as the
        // sender.
        this.listener.onEvent(code, data, this);
    }

    @Override
    public void onSelect(int index) {
        this.listener.onSelect(index);
    }

    // its buttons' taps (BaseScreen3.onAction): the count one less (1001, at least 1) or more (1002), as
    // ButtonScreen's; the confirm (1003) buys the count of the item in its currency, A/-98 [s item][s count]
    // [b currency] (the clan shop's: ClanPart; the clan comes as the answer, MessageDispatcher)
    @Override
    public void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        if (message.type == 1001 || message.type == 1002) {
            // Adds 1 or -1 to the field's number and clamps with Math.max: at 1 a decrease gives
            // max(1, 0) = 1, and there is no upper bound.
            this.gameState.setNumber(Math.max(1, this.gameState.getIntValue() + (message.type == 1002 ? 1 : -1)));
        } else if (message.type == 1003) {
            try {
                Packet packet = Packet.createTypeA((byte) -98);
                packet.writeVarInt(this.displayItem.itemId);
                packet.writeVarInt(this.gameState.getIntValue());
                packet.writeHeaderInt(this.currencyType);
                packet.send();
            } catch (Exception e) {
            }
            // Runs after the try block, so the dialog starts closing whether or not building or
            // sending the packet threw.
            this.beginClose();
        }
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
    }
}
