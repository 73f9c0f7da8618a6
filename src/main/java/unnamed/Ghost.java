package unnamed;

/**
 * The purchase dialog for one shop item (ClanScreen.showItemDialog): a quantity field
 * (gameState), the price currency and an icon slot. Its button events go to listener.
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
        this.listener.onEvent(code, data, this);
    }

    @Override
    public void onSelect(int index) {
        this.listener.onSelect(index);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        drawWindowBackground(canvas);
    }
}
