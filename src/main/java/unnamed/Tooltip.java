/*
 * A single tooltip banner that shows the first ListEntry in its queue. layoutText measures the
 * text, caps the width at screen width minus 200, wraps the text into lines, sets a display
 * counter and places the box centred horizontally, 24 pixels above screenMode minus its height.
 * draw shifts the canvas origin to the box, draws a frame and the centred lines, and restores the
 * previous origin. layoutText needs a non-empty queue, because Vector.firstElement throws on an
 * empty one.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Tooltip extends Renderer {
    public static Tooltip instance;
    public final Vector queue = new Vector();
    public ListEntry current;
    public String[] lines;
    public int lineOffset;

    public static Tooltip getInstance() {
        if(instance == null) {
            instance = new Tooltip();
        }

        // Every getInstance call puts y back to 10; layoutText later replaces that position.
        instance.setPosition(instance.x, 10);
        return instance;
    }

    public final void layoutText() {
        this.lineOffset = 0;
        this.current = (ListEntry)this.queue.firstElement();
        this.width = (short)TextRenderer.measureWidth(this.current.owner, this.current.text);
        if(this.width > GameConfig2.getInstance().screenWidth - 200) {
            this.width = (short)(GameConfig2.getInstance().screenWidth - 200);
        }

        this.lines = TextRenderer.wrapLines(this.width, this.current.text, this.current.owner);
        // Fifty per line with a floor of 80: one line gives 50, which is raised to 80, and three
        // lines give 150.
        this.current.counter = this.lines.length * 50;
        if(this.current.counter < 80) {
            this.current.counter = 80;
        }

        this.height = (short)(this.lines.length * TextRenderer.lineHeight(this.current.owner));
        // Example: screenWidth 800 and width 300 put x at 250.
        this.setPosition(GameConfig2.getInstance().screenWidth / 2 - this.width / 2, GameConfig2.getInstance().screenMode - this.height - 24);
    }

    public final void draw(Canvas2 canvas) {
        try {
            // The current translation is saved so it can be restored after drawing at the box
            // origin.
            int canvasWidth = canvas.translateX;
            int canvasHeight = canvas.translateY;
            resetOrigin(canvas, this.x, this.y);
            if(this.current != null) {
                drawFrameVariant(canvas, -10, -8, this.width + 20, this.height + 16, -11, 55, 56, 1);

                for(int i = 0; i < this.lines.length; ++i) {
                    TextRenderer font = this.current.owner;
                    String line = this.lines[i];
                    int centerX = this.width / 2;
                    int baseY = this.height / 2 - 1 + TextRenderer.lineHeight(font) / 2;
                    // The block of lines is centred on the box's vertical middle, with each line
                    // one line height below the previous.
                    TextRenderer.drawPlainText(font, canvas, line, centerX, TextRenderer.lineHeight(this.current.owner) * i + baseY - this.lines.length * TextRenderer.lineHeight(this.current.owner) / 2, 2, this.current.id);
                }
            }

            resetOrigin(canvas, canvasWidth, canvasHeight);
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

    }
}
