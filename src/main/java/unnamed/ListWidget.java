/*
 * Holds a scrolled list's offsets and tap state. While the pointer is down the owner calls
 * onPress, onDrag and onMove, and on release it calls endDrag. It calls update once per frame to
 * ease scrollOffset and originX toward their targets. Drags, refresh and setLead change only the
 * targets, which updateState clamps to the content. draw enters the list's coordinates so rows can
 * be painted at content positions, and paint or paintScrollbar adds the bar.
 */
package unnamed;

/**
 * A scrolled strip of equal rows inside an element: orientation 1 scrolls down (rows of
 * rowHeight), 0 across (cells of itemWidth), 2 both. The pointer handlers turn a press that is
 * released on the same row, without dragging, into selectedIndex; the owner reads it when the
 * list's hit area (createMessage) is tapped.
 */
public class ListWidget extends Renderer {
    /**
     * draw translates only for 0 and 1; onDrag moves across unless this is 1 and down unless it is
     * 0; rowAt reads cells only for 0.
     */
    public byte orientation;
    // the element the list belongs to (set by its screen)
    public Event2 owner;
    public int rowHeight;
    public int rowCount;
    /**
     * When this is 0, orientation 0 maps no point to a cell and getMaxOriginX is 0.
     */
    public int itemWidth;
    public int leadPages;
    // scroll down (rows) and across (cells), current and target
    public int scrollOffset;
    public int targetScroll;
    public int originX;
    public int targetX;
    // row confirmed by the last tap, row shown pressed, row the press started on
    public int selectedIndex = -1;
    public int highlightedIndex = -1;
    public int pressedIndex = -1;
    // cell drag across: cell under the press and cell reached
    public int dragIndex = -1;
    public int dragStartIndex = -1;
    // row refresh() keeps in view, -1 for none
    public int position = -1;
    // where paint puts the bar, relative to the list's right edge and top, and the thumb colour
    public int barOffsetX;
    public int barOffsetY;
    public int barStyle;
    // scroll at the press
    public int pressScroll;
    public int pressOriginX;
    public boolean dragged;
    // 1 on GameScreen's claim cells; nothing reads it yet
    public int clickMode;

    /**
     * setLead runs while both targets are still 0, so the list starts at its top-left.
     */
    public ListWidget(byte orientation, int x, int y, int width, int height, int rowHeight, int rowCount) {
        this.orientation = orientation;
        this.setPosition(x, y);
        this.setSize(width, height);
        this.setLead(0, rowHeight, rowCount);
    }

    /**
     * size is the row height, and also the cell width when orientation is 0. The clamp afterwards
     * pulls the targets back if the content shrank; the shown offsets follow on the next update.
     */
    public void setLead(int lead, int size, int count) {
        this.leadPages = lead;
        this.rowHeight = size;
        if (this.orientation == 0) {
            this.itemWidth = size;
        }
        this.rowCount = count;
        this.updateState();
    }

    // cells across: 1 turns them on with the given width, 0 off
    public void setInset(int enabled, int cellWidth) {
        // No clamp here; targetX is brought back inside on the next updateState.
        this.itemWidth = enabled != 0 ? cellWidth : 0;
    }

    public int getMaxScroll() {
        // Example: 10 rows of 20 in a list 120 high give 80; content no taller than the list gives
        // 0.
        int max = this.rowCount * this.rowHeight - this.height;
        return max > 0 ? max : 0;
    }

    public int getMaxOriginX() {
        int max = this.rowCount * this.itemWidth - this.width;
        return max > 0 ? max : 0;
    }

    // keeps both targets inside the content
    public void updateState() {
        // getMaxScroll is never below 0, so the upper clamp cannot push the target negative, and
        // the result lies in 0..max.
        if (this.targetScroll > getMaxScroll()) {
            this.targetScroll = getMaxScroll();
        }
        if (this.targetScroll < 0) {
            this.targetScroll = 0;
        }
        if (this.targetX > getMaxOriginX()) {
            this.targetX = getMaxOriginX();
        }
        if (this.targetX < 0) {
            this.targetX = 0;
        }
    }

    /**
     * One frame: the scroll moves half the remaining way to its target, and the last pixel at
     * once.
     */
    public void update() {
        // Clamping first lets content that shrank, or a drag past the end, pull back smoothly.
        this.updateState();
        int d = this.targetScroll - this.scrollOffset;
        // Moving from 0 toward 80, the offset runs 40, 60, 70, 75, 77, 78, 79, 80. Halving
        // truncates, and the last pixel is taken whole so the offset settles exactly on the
        // target.
        this.scrollOffset += d / 2 != 0 ? d / 2 : d;
        d = this.targetX - this.originX;
        this.originX += d / 2 != 0 ? d / 2 : d;
    }

    // scrolls the row at position into view
    public void refresh() {
        // Example: rows of 20 in a list 100 high, scroll 0, position 7. The row's top is 140 and
        // it ends below 100, so the target becomes 60 and rows 3 to 7 show. Unlike update, the
        // offset jumps there at once.
        if (this.position >= 0 && this.rowHeight > 0) {
            int top = this.position * this.rowHeight;
            if (top < this.targetScroll) {
                this.targetScroll = top;
            } else if (top + this.rowHeight > this.targetScroll + this.height) {
                this.targetScroll = top + this.rowHeight - this.height;
            }
        }
        this.updateState();
        this.scrollOffset = this.targetScroll;
    }

    // centres the row, jumping there at once
    public final void setSelectedIndex(int row) {
        // Example: row 10, rows of 20, height 100 gives 200 - 40 = 160. Rows near the top give a
        // negative target, which the clamp turns into 0. Only the scroll changes; selectedIndex
        // stays as it was.
        this.targetScroll = row * this.rowHeight - (this.height - this.rowHeight) / 2;
        this.updateState();
        this.scrollOffset = this.targetScroll;
    }

    // the row under (x, y), -1 past the rows
    public int rowAt(int x, int y) {
        int row;
        if (this.orientation == 0) {
            // Reads the shown offsets rather than the targets, so the answer matches the screen
            // mid-scroll.
            row = this.itemWidth != 0 ? (x + this.originX) / this.itemWidth : -1;
        } else {
            // Orientation 2 maps by rows down. Example: y 45 at scroll 30 with rows of 20 gives 75
            // / 20 = row 3.
            row = this.rowHeight != 0 ? (y + this.scrollOffset) / this.rowHeight : -1;
        }
        // An index at or past rowCount means empty space beyond the content.
        return row < this.rowCount ? row : -1;
    }

    public final boolean isRowVisible(int row) {
        if (this.orientation == 0) {
            // A row that is only partly in view still counts.
            return (row + 1) * this.itemWidth > this.originX && row * this.itemWidth < this.originX + this.width;
        }
        // Example: rows of 20, scroll 30, height 100. Row 1 (20 to 40) and row 6 (120 to 140)
        // count; row 7, starting at 140, does not.
        return (row + 1) * this.rowHeight > this.scrollOffset && row * this.rowHeight < this.scrollOffset + this.height;
    }

    // a row starting offset pixels down the content
    public final boolean isOffsetVisible(int offset) {
        // Always measured downward with rowHeight, whatever the orientation.
        return offset + this.rowHeight > this.scrollOffset && offset < this.scrollOffset + this.height;
    }

    // pointer down at (x, y) in the list's coordinates
    public void onPress(int x, int y) {
        // onDrag measures from these saved values, so the content follows the pointer's whole
        // travel and the moves do not add up.
        this.pressScroll = this.scrollOffset;
        this.pressOriginX = this.originX;
        this.dragged = false;
        // Cleared so that a choice from an earlier tap is never read as this press's result.
        this.selectedIndex = -1;
        this.pressedIndex = this.rowAt(x, y);
        this.highlightedIndex = this.pressedIndex;
        // Keeps the cell dragIndex held when the press began.
        this.dragStartIndex = this.dragIndex;
    }

    // pointer moved by (dx, dy) since the press: the content follows it
    public void onDrag(int dx, int dy) {
        // A move of more than 5 pixels on either axis makes this a drag. It stays a drag until
        // endDrag, even if the pointer comes back.
        if (dx > 5 || dx < -5 || dy > 5 || dy < -5) {
            this.dragged = true;
        }
        if (this.orientation != 1) {
            // Moving the pointer right by 30 from pressOriginX 100 sets targetX to 70, so the
            // content moves with the pointer.
            this.targetX = this.pressOriginX - dx;
        }
        if (this.orientation != 0) {
            this.targetScroll = this.pressScroll - dy;
        }
        // Only the targets change here; update eases the shown offsets toward them.
        this.updateState();
    }

    // pointer at (x, y): the press shows only while the pointer stays on its row
    public void onMove(int x, int y) {
        // Once the gesture is a drag, the press never shows again. Outside the bounds it stays
        // hidden until the pointer comes back onto the pressed row.
        if (this.dragged || !AppUtils.isWithinBounds(0, 0, this.width, this.height, x, y)) {
            this.highlightedIndex = -1;
        } else if (this.pressedIndex >= 0 && this.pressedIndex == this.rowAt(x, y)) {
            this.highlightedIndex = this.pressedIndex;
        } else {
            this.highlightedIndex = -1;
        }
    }

    // pointer up: true when it was a drag; otherwise the highlighted row becomes selectedIndex. The
    // pressed and highlighted rows stay until the click is delivered (OptionsScreen2, BoardScreen read
    // them), BaseScreen.onTouchUp
    public boolean endDrag() {
        boolean wasDrag = this.dragged;
        // A release off the pressed row, or after a drag, leaves selectedIndex at the -1 that
        // onPress set.
        if (!wasDrag && this.highlightedIndex >= 0) {
            this.selectedIndex = this.highlightedIndex;
        }
        // Reset here so the next gesture starts as a tap.
        this.dragged = false;
        return wasDrag;
    }

    public void clampPosition(int x, int y) {
        this.setPosition(x, y);
    }

    // the list's hit area in its owner, reported with this id
    public final Message2 createMessage(int id, Event2 owner) {
        // The area uses the owner's coordinates, taken from the list's position and size at the
        // time of the call, so it must be made again after the list moves or resizes.
        return new Message2(id, this.x, this.y, this.x + this.width, this.y + this.height, this, owner);
    }

    // the same area moved by (dx, dy), as for a list inside a sub-panel
    public final Message2 createMessage(int id, int dx, int dy, Event2 owner) {
        return new Message2(id, this.x + dx, this.y + dy, this.x + dx + this.width, this.y + dy + this.height, this, owner);
    }

    public final Message2 createMessage(int id, Object data, Event2 owner) {
        return new Message2(id, this.x, this.y, this.x + this.width, this.y + this.height, this, owner, data);
    }

    /**
     * Enters the list: the origin moves to (x, y) plus the list's place, the clip to its size, and
     * the content shifts by the scroll.
     */
    public void draw(Canvas2 canvas, int x, int y, int width, int height) {
        // Orientation 2 gets no translation here. The clip covers 0..width by 0..height after the
        // origin moves, so anything drawn past the given size is hidden.
        this.resetOrigin(canvas, x + this.x, y + this.y);
        canvas.setClip(0, 0, width, height);
        if (this.orientation == 0) {
            canvas.translate(-this.originX, 0);
        } else if (this.orientation == 1) {
            canvas.translate(0, -this.scrollOffset);
        }
    }

    // the scroll bar right of the list, in the owner's coordinates
    public final void draw(Canvas2 canvas, Event2 owner) {
        this.paintScrollbar(canvas, owner, 0, false);
    }

    /**
     * Bar shifted by offsetX; without always, only when the rows do not fit. The thumb covers the
     * visible share of the rows.
     */
    public final void paintScrollbar(Canvas2 canvas, Event2 owner, int offsetX, boolean always) {
        int content = this.rowCount * this.rowHeight;
        // When everything fits, the bar is hidden unless always is set.
        if (!always && content <= this.height) {
            return;
        }
        int barX = this.x + this.width + offsetX;
        owner.drawScrollBar(canvas, barX, this.y, 6, this.height);
        if (content > 0) {
            // Example: a list 100 high over 400 of content gets a 25-pixel thumb. At the maximum
            // scroll of 300 it starts 75 down and ends at the bar's bottom.
            int thumb = this.height * this.height / content;
            // Content shorter than the list, which can only reach here with always, would
            // otherwise make the thumb taller than the bar.
            if (thumb > this.height) {
                thumb = this.height;
            }
            int thumbY = this.y + this.scrollOffset * this.height / content;
            // The colour is fixed here, while paint uses barStyle.
            canvas.setColor(-1);
            canvas.fillRect(barX + 1, thumbY, 4, thumb);
        }
    }

    // the bar alone, at the bar offsets, when the rows do not fit
    public final void paint(Canvas2 canvas) {
        int content = this.rowCount * this.rowHeight;
        // Returning when the content fits also rules out dividing by a zero content below.
        if (content <= this.height) {
            return;
        }
        int barX = this.x + this.width + this.barOffsetX;
        int barY = this.y + this.barOffsetY;
        // Uses the list's own drawScrollBar, where paintScrollbar uses the owner's.
        this.drawScrollBar(canvas, barX, barY, 6, this.height);
        int thumb = this.height * this.height / content;
        canvas.setColor(this.barStyle);
        // Unlike paintScrollbar, barOffsetY shifts the thumb as well. No cap is needed, because
        // the content is taller than the list here.
        canvas.fillRect(barX + 1, barY + this.scrollOffset * this.height / content, 4, thumb);
    }
}
