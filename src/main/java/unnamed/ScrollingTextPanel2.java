/*
 * Shows queued messages one at a time in a panel that slides open, scrolls the wrapped text line
 * by line and slides shut. update runs per frame: it starts the queue head via startNextMessage,
 * widens openWidth by 40 until it equals width, then advances tick and scrollOffset until tick
 * reaches the entry's counter and the entry is removed; paint draws the text only when the panel
 * is fully open.
 */
package unnamed;

import java.util.Vector;

public final class ScrollingTextPanel2
extends Renderer {
    public static ScrollingTextPanel2 instance;
    public int tick;
    public final Vector queue = new Vector();
    // width of the panel while it slides open or closed
    public int openWidth;
    public ListEntry current;
    public String[] lines;
    // vertical scroll position of the text, in pixels
    public int scrollOffset;
    public boolean[] lineMarked;

    public static ScrollingTextPanel2 getInstance() {
        if (instance == null) {
            instance = new ScrollingTextPanel2();
        }
        return instance;
    }

    /**
     * Strips every '.': for "a.b.c" it appends "a", then "b", then the dot-free rest "c", giving
     * "abc".
     */
    public static String removeDots(String string) {
        StringBuffer stringBuffer = new StringBuffer();
        while (true) {
            int dot = string.indexOf(".");
            if (dot == -1) {
                return stringBuffer.append(string).toString();
            }
            stringBuffer.append(string.substring(0, dot));
            string = string.substring(1 + dot);
        }
    }

    /**
     * Needs a non-empty queue, since Vector.firstElement throws on an empty one; update calls it
     * only then.
     */
    public final void startNextMessage() {
        this.scrollOffset = 0;
        this.tick = 0;
        this.current = (ListEntry) this.queue.firstElement();
        this.width = (short) (GameConfig2.getInstance().screenWidth - 230);
        Vector wrapped = TextRenderer.wrapToVector(this.width - 20, this.current.text, this.current.owner);
        this.lines = new String[wrapped.size()];
        this.lineMarked = new boolean[wrapped.size()];
        for (int i = 0; i < wrapped.size(); i++) {
            this.lines[i] = (String) wrapped.elementAt(i);
            if (RichText.findFirstTag(this.lines[i]) != null) {
                this.lineMarked[i] = true;
            }
        }
        // Display time is 150 ticks per line, so three lines last 450 ticks; the 80 floor applies
        // only when wrapping yields no lines.
        this.current.counter = this.lines.length * 150;
        if (this.current.counter < 80) {
            this.current.counter = 80;
        }
        this.height = (short) ((short) TextRenderer.lineHeight(this.current.owner) + 2 + 1);
        this.setPosition((GameConfig2.getInstance().screenWidth - this.width) / 2, 55);
    }

    public final void paint(Canvas2 canvas2) {
        // The caller's translation is restored at the end of paint.
        int originX = canvas2.translateX;
        int originY = canvas2.translateY;
        short panelX;
        int panelY;
        // Outside GameClient and MainMenuScreen2 screens the panel's bottom edge sits at
        // screenMode.
        if (!(GameClient.current().activeScreen instanceof GameClient) && !(GameClient.current().activeScreen instanceof MainMenuScreen2)) {
            panelX = this.x;
            panelY = GameConfig2.getInstance().screenMode - this.height;
        } else {
            panelX = this.x;
            panelY = this.y - 10;
        }
        resetOrigin(canvas2, panelX, panelY);
        if (this.openWidth != 0) {
            CacheKeys.drawSlot(canvas2, 18, 0, -2, -2, this.openWidth, this.height + 6);
        }
        // text is drawn only once the panel is fully open
        if (this.current != null && this.openWidth == this.width) {
            canvas2.setClip(0, 0, this.width, this.height);
            for (int i = 0; i < this.lines.length; i++) {
                int lineTop = (TextRenderer.lineHeight(this.current.owner) + 2) * i;
                int lineY = TextRenderer.lineHeight(this.current.owner) / 2 + lineTop - this.scrollOffset + 2;
                if (-20 <= lineY && lineY <= this.height + 20) {
                    TextRenderer.drawAndMeasure(this.current.owner, canvas2, this.lines[i], this.width / 2, lineY, 2, this.current.id, -16777216);
                }
            }
            resetOrigin(canvas2, 0, 0);
            canvas2.setClip(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        }
        resetOrigin(canvas2, originX, originY);
    }

    public final void update() {
        try {
            if (this.current == null && this.queue.size() > 0) {
                this.startNextMessage();
            }
            // While opening, the method returns before tick advances, so display time starts only
            // once fully open.
            if (this.current != null && this.queue.size() != 0) {
                this.openWidth += 40;
                if (this.openWidth < this.width) {
                    return;
                }
                this.openWidth = this.width;
            } else {
                this.openWidth -= 40;
                if (this.openWidth <= 0) {
                    this.openWidth = 0;
                }
            }
            if (this.current == null) return;
            // A scroll starts when tick hits a multiple of counter/lines, and because a misaligned
            // offset keeps stepping it continues a pixel per frame: with pitch 18, ticks 150 to
            // 167 move one full line.
            if (++this.tick % (this.current.counter / this.lines.length) == 0 || this.scrollOffset % (TextRenderer.lineHeight(this.current.owner) + 2) != 0) {
                ++this.scrollOffset;
            }
            // Clamp keeps the last line in view: scrolling stops at pitch times (lines-1).
            if (this.scrollOffset >= (TextRenderer.lineHeight(this.current.owner) + 2) * (this.lines.length - 1)) {
                this.scrollOffset = (TextRenderer.lineHeight(this.current.owner) + 2) * (this.lines.length - 1);
            }
            // When tick reaches counter the entry leaves the queue; the next update starts the
            // following one.
            if (this.tick != this.current.counter) return;
            this.current = null;
            this.queue.removeElementAt(0);
        } catch (Exception e) {
            // a failing frame is skipped
        }
    }
}
