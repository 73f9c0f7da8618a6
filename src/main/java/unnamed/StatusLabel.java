/*
 * Numeric text field that draws a background slot, then the field, then its value with thousands
 * separators followed by a label chosen by status. Nothing is drawn while the field is hidden, and
 * the value line is skipped when the owner is an OnScreenKeyboard.
 */
package unnamed;

public final class StatusLabel extends TextInputField {
    /**
     * Picks the label and text colour in drawContent; the constructor sets it to 0.
     */
    public final byte status;
    public StatusLabel(int y,int x, int w, ComponentContainer2 list) {
        super(y,x, w, 0,  2,"", list);
        maxLength = 8;
        status = 0;
        this.caret = new PagedScroller((byte) 0, 5, 2, width - 32, height - 4,width, 0);
    }

    @Override
    public final void processKey() {
        super.processKey();
        AppUtils.formatIntThousands(getIntValue());
    }
    @Override
    public final void drawContent(Canvas2 canvas) {
        // off its tab (MailScreen's gold off the compose tab) as TextInputField
        if (hidden) {
            return;
        }

        // The background is twice the field height minus 6: a height of 20 gives 34.
        CacheKeys.drawSlot(canvas, 305, 0, 0, 2, width, height * 2 - 6);

        super.drawContent(canvas);
        if (owner instanceof OnScreenKeyboard) {
            return;
        }

        // Position is the owner's origin plus this field's offset; the text is drawn at 5, 29
        // after resetOrigin.
        int bottomX = owner.x + this.x;
        int bottomY = owner.y + this.y;
            resetOrigin(canvas, bottomX, bottomY);
            switch (status)
            {
                case 0:
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(getIntValue())+" " + UiLabels.labels[2], 5, 29, 0, 0xFFD0D9DE, 0xFF000000);
                    break;
                case 1:
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(getIntValue())+" " + UiLabels.labels[3], 5, 29, 0, 0xFFD0D9DE, 0xFF000000);
                    break;
                // Statuses 2 and 3 share one text colour, different from the colour used for 0 and
                // 1.
                case 2:
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(getIntValue())+" " + UiLabels.labels[0], 5, 29, 0, 0xFFFFF600, 0xFF000000);
                    break;
                case 3:
                    TextRenderer.drawFontText(TextRenderer.smallFont, canvas, AppUtils.formatIntThousands(getIntValue())+" " + UiLabels.labels[1], 5, 29, 0, 0xFFFFF600, 0xFF000000);
                    break;
            }
    }
}
