/*
 * Shows a grid of colored cells inside a scrollable slot board and, once the user picks one,
 * copies that cell's value and text into the current GameClient and then removes itself. getFrames
 * exposes the board's rectangle as one touch region; applyAnimationFrame starts a four-tick
 * countdown when the board's selected index is a valid cell; onUpdate runs that countdown and
 * commits the choice when it reaches zero. The values array serves both as each cell's fill color
 * and as the stored value, and texts needs an entry for every selectable index.
 */
package unnamed;

import java.util.Vector;

public final class PuzzleScreen extends Action2 {
    public SlotButton board;
    public int[] values;
    public String[] texts;
    public int cellCount;
    public int countdown;

    @Override
    public final Vector getFrames() {
        Vector vector = new Vector();
        vector.addElement(new Message2(-1002, this.board.x, this.board.y, this.board.x + this.board.width, this.board.y + this.board.height, this.board, this));
        return vector;
    }

    @Override
    public final void applyAnimationFrame(Message2 widget, int touchX, int touchY) {
        // Touches are ignored while a countdown runs, so one choice is committed at a time;
        // indices outside 0 to cellCount - 1 start nothing.
        if (this.countdown <= 0) {
            int selected = this.board.selectedIndex;
            if (selected >= 0 && selected < this.cellCount) {
                this.countdown = 4;
            }
        }
    }

    @Override
    public final void onUpdate() {
        this.board.update();
        if (this.countdown > 0) {
            this.countdown--;
            if (this.countdown == 0) {
                // selectedIndex is read again at commit time after board.update(), so a selection
                // changed during the countdown commits the later cell.
                GameClient.current().entityCounter = values[this.board.selectedIndex];
                GameClient.current().commandPrefix = this.texts[this.board.selectedIndex];
                this.owner.removeComponent(this);
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        int outlineColor;
        this.drawFrameVariant(canvas, -4, -4, this.width + 9, this.height + 9, 61, 22, 23, 1);
        this.paintSprite(canvas, this.board);
        int cellX = 0;
        int cellY = 0;
        int index = 0;
        // Cells are 20 pixels square, filled left to right; with width 100, x goes 0, 20, 40, 60,
        // 80, then reaches 100 > 80 and wraps to the next row, giving five per row.
        while (true) {
            int[] cellColors = this.values;
            if (index >= cellColors.length) {
                break;
            }
            // Only cells whose row offset the board reports as visible are painted, though the
            // position still advances for hidden ones.
            if (this.board.isOffsetVisible(cellY)) {
                canvas.setColor(4721926);
                canvas.fillRect(cellX + 1, cellY + 1, 20, 20);
                canvas.setColor(cellColors[index]);
                // The highlighted cell gets a smaller swatch and a different outline color from
                // the other cells.
                if (index == this.board.highlightedIndex) {
                    canvas.fillRect(cellX + 4, cellY + 4, 13, 13);
                    outlineColor = -1;
                } else {
                    canvas.fillRect(cellX + 3, cellY + 3, 15, 15);
                    outlineColor = -11184811;
                }
                canvas.setColor(outlineColor);
                canvas.drawRect(cellX + 1, cellY + 1, 18, 18);
                canvas.reset();
            }
            cellX += 20;
            // wrap to the next row once the line is full
            if (cellX > this.width - 20) {
                cellY += 20;
                cellX = 0;
            }
            index++;
        }
        this.drawScene(canvas);
    }
}
