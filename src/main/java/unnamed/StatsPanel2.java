/*
 * Info panel about a monster that closes itself. buildLines formats the monster's level name, a
 * stat and a count into wrapped text rows and creates a list sized to them. It has to run before
 * drawing or updating, since it creates mScrollBar and mLines. Touches refresh mLastTime, and
 * onUpdate removes the panel once 5 seconds pass without one.
 */
package unnamed;

import android.graphics.Color;

import java.util.Vector;

public final class StatsPanel2 extends Action2 {

    /**
     * Server time in milliseconds of the last touch, which onUpdate compares against a 5000 ms
     * limit.
     */
    public long mLastTime;
    public MenuItem2[] mLines;
    public int mCount;
    public ListWidget mScrollBar;
    public int mDuration;

    @Override
    public final Vector getFrames() {
        Vector messages = new Vector();
        messages.addElement(
                new Message2(1001, mScrollBar.x, mScrollBar.y,
                        mScrollBar.x + mScrollBar.width,
                        mScrollBar.y + mScrollBar.height, mScrollBar, this));
        messages.addElement(
                new Message2(1002, mScrollBar.x, mScrollBar.y - 5,
                        mScrollBar.x + mScrollBar.width,
                        mScrollBar.y + mScrollBar.height + 5, mScrollBar, this));
        return messages;
    }

    public final void buildLines(Monster monster) {
        final Vector items = new Vector();
        items.addElement("c#yellow" + monster.currentType().levelName);
        // The stat is shown divided by 10; for example, 1234 is displayed as 123 before thousands
        // formatting.
        items.addElement(
                "c#white" + UiStrings.statLabel + ": " + AppUtils.formatIntThousands(mDuration / 10));
        items.addElement("c#white" + UiStrings.statLabels[0] + ": "
                + AppUtils.formatIntThousands(mCount));

        // Fixes the panel at 116 by 50 before wrapping, so lines are wrapped to 106 pixels.
        setSize(116, 50);

        final Vector mutableLines = new Vector();

        for (int i = 0; i < items.size(); ++i) {
            final String line = String.valueOf(items.elementAt(i));
            // The first item, the level name, uses the medium font and kind 0. The others use the
            // small font and kind 1, and drawContent picks the font from the kind.
            if (i == 0) {
                final Vector wrapped = TextRenderer.wrapToVector(
                        this.width - 10, line, TextRenderer.mediumFont);
                for (int j = 0; j < wrapped.size(); ++j) {
                    mutableLines.add(
                            new MenuItem2(0, (String) wrapped.elementAt(j)));
                }
            } else {
                final Vector wrapped = TextRenderer.wrapToVector(
                        this.width - 10, line, TextRenderer.smallFont);
                for (int j = 0; j < wrapped.size(); ++j) {
                    mutableLines.add(
                            new MenuItem2(1, (String) wrapped.elementAt(j)));
                }
            }
        }

        mLines = new MenuItem2[mutableLines.size()];
        for (int i = 0; i < mutableLines.size(); ++i) {
            mLines[i] = (MenuItem2) mutableLines.elementAt(i);
        }

        // The list is created after mLines so it can be given the final line count.
        mScrollBar = new ListWidget((byte) 1, 0, 5,
                this.width, height - 10, 13, mLines.length);
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        // Update the last time that the window was touched.
        mLastTime = AppUtils.serverTimeMillis();
    }

    @Override
    public final void onUpdate() {
        mScrollBar.update();

        final long now = AppUtils.serverTimeMillis();
        // Removes the panel once at least 5000 ms of server time have passed since the last touch.
        if (now - mLastTime >= 5000) {
            owner.removeComponent(this);
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawFrameVariant(canvas, 0, 0, width, height, -11, 22, 23, 1);
        this.paintSprite(canvas, mScrollBar);
        for (int i = 0; i < mLines.length; ++i) {
            final MenuItem2 entry = mLines[i];
            // Row i is drawn at y = rowHeight * i + 5, matching the list's 5-pixel top offset.
            TextRenderer.drawAndMeasure(
                    entry.kind == 0 ? TextRenderer.mediumFont : TextRenderer.smallFont,
                    canvas, entry.text, 5 + 1, mScrollBar.rowHeight * i + 5, 0, Color.WHITE, Color.BLACK);
        }
        this.drawScene(canvas);
    }

}
