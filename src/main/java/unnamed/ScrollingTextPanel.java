/*
 * Shows entries from a pending queue one at a time as a centred banner of wave-drawn text. update
 * runs per frame. It honours a clear request first, then loads the head of the queue into
 * currentEntry via showFirstEntry and advances frameCounter and scrollOffset. It drops the head
 * once frameCounter reaches Integer.MAX_VALUE. render draws only while currentEntry is set, using
 * the width, height, lines and scrollOffset that showFirstEntry and update leave behind.
 */
package unnamed;

import java.util.Vector;

// Scrolling text banner fed from a queue of entries.
public final class ScrollingTextPanel extends Renderer {
    // Singleton instance.
    public static ScrollingTextPanel instance;

    // Scrolling elements sequence.
    public final Vector pending;
    public boolean clearRequested;    // requests clear of scrolling elements, cancels current

    // Animation state
    public ItemState currentEntry;
    public int frameCounter;
    public int scrollOffset;
    public String[] lines;

    // Singleton.
    public static ScrollingTextPanel getInstance() {
        if (instance == null) {
            instance = new ScrollingTextPanel();
        }

        return instance;
    }

    public ScrollingTextPanel() {
        pending = new Vector();
        clearRequested = false;
    }

    // Show the first entry in the queue back on the panel.
    public final void showFirstEntry() {
        // Requires a non-empty queue, since firstElement throws on an empty Vector. The entry
        // stays in the queue until update removes it.
        scrollOffset = 0;
        frameCounter = 0;
        currentEntry = (ItemState) pending.firstElement();
        width = (short) TextRenderer.measureWidth(currentEntry.target, currentEntry.key);
        // The width is capped at screenWidth - 140: with a screenWidth of 800 and text 700 wide,
        // it becomes 660.
        if (width > GameConfig2.getInstance().screenWidth - 140) {
            width = (short) (GameConfig2.getInstance().screenWidth - 140);
        }
        // Exactly one line is kept, so lines.length is 1 for every entry.
        lines = new String[]{currentEntry.key};
        height = (short) (TextRenderer.lineHeight(currentEntry.target) + 3);
        setPosition(
                GameConfig2.getInstance().screenWidth / 2 - width / 2, GameConfig2.getInstance().screenMode / 2
        );
    }

    public final void render(Canvas2 g) {
        // Saves the caller's translation so it can be restored at the end, since drawing happens
        // relative to the banner position.
        int old_cx = g.translateX;
        int old_cy = g.translateY;
        resetOrigin(g, x, y);

        if (currentEntry != null) {
            // Background
            CacheKeys.drawSlot(
                    g, 18,
                    0, -80, -2, width + 160, height + 6
            );

            // Clip to the banner
            g.setClip(
                    -50, 0, width + 100, height + 10
            );

            // Text scrolling
            for (int i = 0; i < lines.length; i++) {
                // With a line height of 16, the first line sits at 16/2 - scrollOffset + 2, which
                // is 10 when scrollOffset is 0. Lines more than 20 px outside the banner are
                // skipped.
                int y = ((TextRenderer.lineHeight(currentEntry.target) + 2) * i)
                        + (TextRenderer.lineHeight(currentEntry.target) / 2) - scrollOffset + 2;
                if (-20 <= y && y <= height + 20) {
                    TextRenderer.drawWaveSimple(
                            currentEntry.target, g, lines[i],
                            width / 2, y, 2, currentEntry.count, 3, 1
                    );
                }
            }

            // Restore the full-screen clip
            resetOrigin(g, 0, 0);
            // Resets the clip to the full screen; this happens only when an entry was drawn.
            g.setClip(
                    0, 0, GameConfig2.getInstance().screenWidth,
                    GameConfig2.getInstance().screenMode
            );
        }

        resetOrigin(g, old_cx, old_cy);
    }

    public final void update() {
        try {
            final Vector pending = this.pending;

            // Process clear request if required.
            if (clearRequested) {
                // A clear empties the queue and drops the current entry, and this update does
                // nothing else.
                clearRequested = false;
                pending.clear();
                currentEntry = null;
                return;
            }

            // Show next element in queue, if any available.
            if (currentEntry == null) {
                if (pending.size() > 0) {
                    showFirstEntry();
                }
            }

            // Nothing to process
            if (currentEntry == null) {
                return;
            }

            // Advance the scroll
            if (++frameCounter % (Integer.MAX_VALUE / lines.length) == 0
                    || scrollOffset % (TextRenderer.lineHeight(currentEntry.target) + 2) != 0) {
                // frameCounter is incremented on every call. With one line, the divisor is
                // Integer.MAX_VALUE and the cap below is 0, so scrollOffset is pinned at 0.
                ++scrollOffset;
            }

            if (scrollOffset >= (TextRenderer.lineHeight(currentEntry.target) + 2) * (lines.length - 1)) {
                scrollOffset = (TextRenderer.lineHeight(currentEntry.target) + 2) * (lines.length - 1);
            }

            // Remove entry from queue if it is finished.
            if (frameCounter == Integer.MAX_VALUE) {
                currentEntry = null;
                pending.removeElementAt(0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes every '.' from the string, so "a.b.c" gives "abc" and a string without dots is
     * returned unchanged.
     */
    public static String stripDots(String str) {
        StringBuffer ret = new StringBuffer();
        int idx;
        while ((idx = str.indexOf(".")) != -1) {
            ret.append("" + str.substring(0, idx));
            str = str.substring(idx + 1);
        }
        return (ret.append(str)).toString();
    }
}
