/*
 * Holds one text label with its renderer and id; height starts at 20 and width at zero. offsetY
 * starts at the parent's height, unless the second constructor supplies its own offset.
 */
package unnamed;

public final class ViewElement {

    public int width;
    public final FloatingTextManager parent;
    public int height;
    public final TextRenderer textRenderer;
    public final String label;
    public final int id;
    public int offsetY;

    public ViewElement(FloatingTextManager parent, String label, TextRenderer textRenderer, int id) {
        int defaultSize = 20;
        this.parent = parent;
        height = defaultSize;
        this.textRenderer = textRenderer;
        this.label = label;
        this.id = id;
        // The parent's height is copied once here, so later changes to it do not move this
        // element.
        offsetY = parent.height;
    }

    public ViewElement(FloatingTextManager parent, String label, TextRenderer textRenderer, int id, int customOffset) {
        int defaultSize = 20;
        this.parent = parent;
        height = defaultSize;
        this.textRenderer = textRenderer;
        this.label = label;
        this.id = id;
        offsetY = customOffset;
    }
}
