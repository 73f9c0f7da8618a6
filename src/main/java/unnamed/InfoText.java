/*
 * A plain holder whose public fields the constructor fills and any code may later change.
 */
package unnamed;

/**
 * One text row of the item info panel (ItemActionHandler.childWidgets): the text, its colour and
 * its outline colour, as drawEntries passes them to TextRenderer.drawFontText.
 */
public final class InfoText {
    public String text;
    // text colour (ARGB)
    public int slot;
    // outline colour (ARGB)
    public int style;

    /**
     * Stores the three arguments as given, with no null or range checks; a null text stays null.
     */
    public InfoText(String text, int color, int outlineColor) {
        this.text = text;
        this.slot = color;
        this.style = outlineColor;
    }
}
