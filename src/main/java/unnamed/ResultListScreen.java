/*
 * Shows a paged list of items read from a packet, each row carrying a button that opens a quantity
 * popup for its item. loadList fills items and rebuilds panel, buttons and panels to match, so it
 * has to run before getFrames, onUpdate or drawContent use those arrays. getFrames turns the fully
 * visible row buttons into touch regions numbered 3000 + row, which applyAnimationFrame maps back
 * to items; types 100 and 102 open an amount picker or send a packet. onUpdate keeps each button's
 * highlight in step with its cell's press state.
 */
package unnamed;

import java.util.Vector;

public final class ResultListScreen extends BaseWidget {
    public Vector items;
    public ListWidget panel;
    public Button2[] buttons;
    public ListWidget[] panels;
    public Button2 prevButton;
    public Button2 nextButton;

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        Button2[] buttonsArr = this.buttons;
        ListWidget[] panelsArr = this.panels;
        ListWidget panel = this.panel;
        Vector regions = new Vector();
        // only rows lying fully inside the list viewport get a touch region
        for (int i = 0; i < buttonsArr.length; ++i) {
            // Rows sit relative to the list and move up by its scroll offset; a button at y 48 in
            // a list at y 63 scrolled by 24 lands at 87.
            int cellX = panel.x + buttonsArr[i].x;
            int cellY = panel.y + buttonsArr[i].y - panel.scrollOffset;
            if (AppUtils.isWithinBounds(panel.x, panel.y, panel.x + panel.width, panel.y + panel.height, cellX, cellY) && AppUtils.isWithinBounds(panel.x, panel.y, panel.x + panel.width, panel.y + panel.height, cellX + buttonsArr[i].width, cellY + buttonsArr[i].height)) {
                ListWidget panelsObj = panelsArr[i];
                // The computed position is written back into the row's cell widget, so the touch
                // region and the cell share coordinates.
                short cellXShort = (short) cellX;
                short cellYShort = (short) cellY;
                panelsObj.x = cellXShort;
                panelsObj.y = cellYShort;
                regions.addElement(new Message2(3000 + i, cellXShort, cellYShort, cellXShort + panelsObj.width, cellYShort + panelsObj.height, panelsObj, this));
            }
        }
        // Row regions follow the base frames and precede the list's own region 1003.
        vector.addAll(regions);
        vector.addElement(this.panel.createMessage(1003, this));
        return vector;
    }

    @Override
    public final void onEvent(int command, Object source, Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(Message2 widget, int x, int y) {
        super.applyAnimationFrame(widget, x, y);
        int type = widget.type;
        // Types 3000 to 3999 name row type - 3000, matching the regions built in getFrames.
        if (type >= 3000 & type < 4000) {
            BaseScreen screens = this.screenManager;
            PopupScreen popup = new PopupScreen();
            popup.pressedKey = 2;
            popup.screenManager = screens;
            popup.item = (ItemInfo) items.get(type - 3000);
            popup.positionAt(240, 200);
            TextInputField quantityField = popup.addTextField(69, 90, 60, 2, "", popup);
            popup.inputField = quantityField;
            // Integer division gives the largest whole quantity, e.g. count 250 and position 30
            // give 8; a position of zero throws ArithmeticException.
            int maxQuantity = popup.item.count / popup.item.position;
            // The length limit is the digit count of that maximum, so 8 allows one digit and 120
            // allows three.
            quantityField.maxLength = ("" + maxQuantity).length();
            quantityField.minValue = 1;
            quantityField.maxValue = maxQuantity;
            quantityField.setText("1");
            popup.addChild(quantityField);
            // Three option buttons with commands 1001, 1002 and 1004 sit 21 pixels apart to the
            // right of the quantity field.
            popup.addOption(quantityField.x + 65, quantityField.y + 3, 1001, 58, "", popup);
            popup.addOption(quantityField.x + 86, quantityField.y + 3, 1002, 57, "", popup);
            popup.addOption(quantityField.x + 107, quantityField.y + 3, 1004, 59, "", popup);
            // Confirm sends 1003 and moves 26 pixels left; cancel sends -7 and moves 40 pixels
            // right.
            Button2 button = popup.addRightButton(1003, UiStrings.confirmLabel);
            button.setIconIndex(-8);
            button.setPosition(button.x - 26, button.y);
            button = popup.addRightButton(-7, UiStrings.cancelLabel);
            button.setIconIndex(-8);
            button.setPosition(button.x + 40, button.y);
            new SlotButton((byte) 1, 9, 9, 30, 30, 30, 1, 1);
            screens.push(popup);
            SoundManager.getInstance().playClick();
            return;
        } else {
            switch (type) {
                case 100: {
                    BaseScreen screens = this.screenManager;
                    OptionScreen optionScreen = new OptionScreen();
                    // Twelve preset amounts become list labels with the unit appended; the spinner
                    // separately accepts 1 to 999999, which fits its six-character limit.
                    optionScreen.amounts = new int[]{10, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
                    optionScreen.pressedKey = 2;
                    optionScreen.screenManager = screens;
                    optionScreen.positionAt(260, 200);
                    String[] labels = new String[optionScreen.amounts.length];
                    for (int i = 0; i < optionScreen.amounts.length; i++) {
                        labels[i] = "" + optionScreen.amounts[i] + ' ' + UiStrings.unitLabel;
                    }
                    ListModel model = new ListModel(0, labels);
                    StatusLabel spinner = new StatusLabel(90, 25, 100, optionScreen);
                    optionScreen.amountPicker = spinner;
                    spinner.maxLength = 6;
                    spinner.minValue = 1;
                    spinner.maxValue = 999999;
                    optionScreen.addChild(spinner);
                    optionScreen.items = optionScreen.addPanel(90, 70, 100, 5, 0, optionScreen, model);
                    optionScreen.addRightButton(100, UiStrings.backLabel);
                    screens.push(optionScreen);
                    return;
                }
                case 102: {
                    try {
                        // Any exception while building or sending the packet is ignored.
                        Packet.createTypeA((byte) -87).send();
                    } catch (Exception ignored) {
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onUpdate() {
        this.panel.update();
        Button2[] buttonsArr = this.buttons;
        ListWidget[] panelsArr = this.panels;
        // Only rows that have a button are updated; a button is highlighted exactly while its cell
        // reports a pressedIndex other than -1.
        for (int i = 0; i < panelsArr.length; ++i) {
            if (buttonsArr[i] != null) {
                panelsArr[i].update();
                if (panelsArr[i].pressedIndex != -1) {
                    buttonsArr[i].highlighted = true;
                } else {
                    buttonsArr[i].highlighted = false;
                }
            }
        }
    }

    /**
     * Reads, in order, a has-next flag, a byte count, then for each item a packed string label,
     * two ints and one more int that is discarded. If reading fails partway, the items read so far
     * are kept and the widgets below are still rebuilt for them.
     */
    public final void loadList(Packet packet) {
        Vector list = this.items;
        int index = 0;
        try {
            list.clear();

            boolean hasNext = packet.input.readBoolean2();
            // The next and previous buttons always end up in opposite enabled states.
            this.nextButton.disabled = hasNext;
            this.prevButton.disabled = !hasNext;
            // count is a signed byte, so a value above 127 reads as negative and the loop adds
            // nothing.
            byte count = packet.readByte();
            for (int j = 0; j < count; ++j) {
                ItemInfo item = new ItemInfo();
                item.label = packet.input.readPackedString();
                item.count = packet.input.readInt2();
                item.position = packet.input.readInt2();
                packet.readInt();
                list.add(item);
            }
        } catch (Exception ignored) {
        }
        // The list is 144 pixels tall with 24-pixel rows, so six rows show at once, and its row
        // count is the number of items loaded.
        this.panel = new ListWidget((byte) 1, 4, 63, this.getInnerWidth(), 144, 24, list.size());
        this.buttons = new Button2[list.size()];
        this.panels = new ListWidget[list.size()];
        while (index < this.buttons.length) {
            // Each button sits 46 pixels in from the right edge at y = index * 24, e.g. the third
            // row at 48, matching the row height.
            this.buttons[index] = new Button2(this.width - 46, index * 24, 1000, -5, "", this);
            this.buttons[index].setSize(26, 20);
            // Each row's cell widget takes the size of its button.
            this.panels[index] = new CellWidget(0, 0, this.buttons[index].width, this.buttons[index].height, this.buttons[index].height, this.panel);
            ++index;
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        this.drawFrame(canvas, this.x, this.y, this.width, this.height, UiStrings.windowTitle, (byte) 2, false);
        this.drawFrameVariant(canvas, 12, 37, this.panel.width - 16, 21, -11, 22, 23, 1);
        TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, UiStrings.headerIndex, 29, 46, 2, -10831436, -16777216);
        TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, UiStrings.headerName, 79, 46, 2, -10831436, -16777216);
        TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, UiStrings.headerCount, 159, 46, 2, -10831436, -16777216);
        TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, UiStrings.headerAmount, 234, 46, 2, -10831436, -16777216);
        TextRenderer.drawFontText(TextRenderer.mediumFont, canvas, UiStrings.headerDate, 286, 46, 2, -10831436, -16777216);
        this.paintSprite(canvas, this.panel);
        // Each row's text starts 10 pixels below its 24-pixel row top.
        for (int i = 0; i < this.items.size(); ++i) {
            ItemInfo item = (ItemInfo) this.items.get(i);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, "" + (i + 1), 24, i * 24 + 10, 2, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, item.label, 74, i * 24 + 10, 2, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(item.count), 154, i * 24 + 10, 2, -1, -16777216);
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(item.position) + UiStrings.unitSuffix, 229, i * 24 + 10, 2, -1, -16777216);
            // The canvas translation is saved and restored around each button so the button draws
            // at its own offset without shifting later rows.
            int translateX = canvas.translateX;
            int translateY = canvas.translateY;
            // Indexing buttons by i relies on loadList having built one button per item.
            if (this.buttons != null && this.buttons.length > 0) {
                this.resetOrigin(canvas, this.buttons[i].x + translateX, this.buttons[i].y + translateY);
                this.buttons[i].drawContent(canvas);
                this.resetOrigin(canvas, translateX, translateY);
            }
        }
        this.drawScene(canvas);
        this.panel.draw(canvas, this);
    }
}
