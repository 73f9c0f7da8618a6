/*
 * Holds one run of a line, with its width fixed when the run is built.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * One run of a RichText line: either plain text in one colour, measured in the given font, or an
 * icon (iconId > 0) whose width RichText sets.
 */
public final class TextRun {
    public String text;
    public int color;
    public int iconId;
    // pixels (lastLevel per cell)
    public float width;

    public TextRun() {
    }

    public TextRun(int fontId, BitmapFont font, String text, int color) {
        this.text = text;
        this.color = color;
        // The width is measured only here, so changing text later leaves it unchanged.
        this.width = Canvas2.glyphBounds(fontId, font, text).width;
    }
}
