/*
 * Builds a grid screen from a packet that holds a count byte followed by that many items. The
 * start button (code 100) needs effect 936 on the active creature, then begins a countdown of a
 * few seconds. During the countdown all input is ignored and drawContent flashes a random cell's
 * price in the centre. onUpdate sends packet -85 once the countdown has passed. The reset button
 * (code 101) clears the highlight target, and a tap on the grid (code 5001) opens a panel beside
 * the tapped cell.
 */
package unnamed;

import java.util.Vector;

public final class CellGridScreen extends BaseWidget {

    public Button2 topButton;
    public long startTime;
    public Button2 bottomButton;
    /**
     * Seconds still to wait; 0 means idle, and any positive value blocks applyAnimationFrame and
     * drives onUpdate.
     */
    public int countdown;
    public Item[] cells;
    public SlotButton gridView;
    /**
     * Together with selectedState, names the item id and display level that drawContent outlines;
     * -1 and 0 match nothing after a reset.
     */
    public int selectedIndex2 = -1;
    public int selectedState = 0;
    /**
     * Price of the item previewed during the countdown; -1 until the first countdown draw.
     */
    public int previewValue = -1;

    /**
     * Any exception while reading the packet is swallowed; the screen keeps the cells read before it,
     * and gridView is still set.
     */
    public CellGridScreen(final GameClient parent, final Packet packet) {
        try {
            this.screenManager = parent;
            positionAt(208, 200);
            this.topButton = addLeftButton(100, Labels.startLabel);
            this.bottomButton = addRightButton(101, Labels.resetLabel);
            this.bottomButton.disabled = true;
            // The count is an unsigned byte, so 0 to 255 cells. Each cell is read in packet order,
            // and nextId records its position.
            this.cells = new Item[packet.input.readUint8()];
            for (int i = 0; i < this.cells.length; ++i) {
                final Item cell = new Item();
                cell.readFrom(packet);
                cell.nextId = i;
                this.cells[i] = cell;
            }
            this.gridView = new SlotButton((byte) 1, 9, 34, 192, 128, 32, 6, 4);
        } catch (Exception e) {
            if (this.cells == null) {
                this.cells = new Item[0];
            }
            // Only the cells read before the failure are kept.
            int read = 0;
            // Counts the leading non-null entries. For example, with a count of 5 and a failure
            // while reading the third cell, cells[0] and cells[1] are set, read ends at 2 and the
            // array shrinks to length 2.
            while (read < this.cells.length && this.cells[read] != null) {
                ++read;
            }
            this.cells = java.util.Arrays.copyOf(this.cells, read);
            if (this.gridView == null) {
                this.gridView = new SlotButton((byte) 1, 9, 34, 192, 128, 32, 6, 4);
            }
        }
    }

    @Override
    public final Vector getFrames() {
        Vector children = super.getFrames();
        // Code 5001 is the grid's message, which applyAnimationFrame handles.
        children.addElement(this.gridView.createMessage(5001, this));
        return children;
    }

    @Override
    public final void onEvent(final int code, final Object data, final Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(final Message2 message, final int touchX, final int touchY) {
        super.applyAnimationFrame(message, touchX, touchY);
        if (this.countdown > 0) {
            return;
        }
        switch (message.type) {
            case 5001: {
                final ListWidget source = message.source;
                final int selected = source.selectedIndex;
                // The grid's selection is cleared and then the source's own index is written back,
                // so when the source is the grid itself its selection survives.
                this.gridView.selectedIndex = -1;
                source.selectedIndex = selected;
                // A tap beyond the last cell leaves activeMenu unchanged. A tap on a cell whose
                // item is null, or whose slot lies outside columns*rowCount, sets activeMenu to
                // null.
                if (selected >= 0 && selected < this.cells.length) {
                    final Item item = this.cells[selected];
                    PopupMenu popup = null;
                    if (item != null) {
                        final SlotButton slotButton = (SlotButton) source;
                        final int index = slotButton.selectedIndex;
                        if (index >= 0 && index < slotButton.columns * slotButton.rowCount) {
                            slotButton.update();
                            final int current = slotButton.selectedIndex;
                            final int columns = slotButton.columns;
                            // Negative scroll offsets count as 0. For example, with 6 columns,
                            // index 14 and scrollOffset 1, column is 2 and row is 2; orientation 0
                            // gives column 1 and row 2, and any other orientation gives column 2
                            // and row 1.
                            int column = current % columns;
                            int row = current / columns;
                            final int scrolledRow = row - ((slotButton.scrollOffset >= 0) ? slotButton.scrollOffset : 0);
                            // the scroll offset applies to columns or rows depending on orientation
                            if (slotButton.orientation == 0) {
                                column -= ((slotButton.scrollOffset >= 0) ? slotButton.scrollOffset : 0);
                            } else {
                                row = scrolledRow;
                            }
                            // rowHeight serves as both cell width and height. Adding one more
                            // rowHeight to the x value places the panel just right of the tapped
                            // cell.
                            popup = Renderer.createSlotPanel(column * slotButton.rowHeight + slotButton.rowHeight + slotButton.x, row * slotButton.rowHeight + slotButton.y, slotButton.rowHeight, this, item);
                        }
                    }
                    this.activeMenu = popup;
                    break;
                }
                break;
            }
            case 101: {
                // Clears the highlight target, re-enables start and disables reset again.
                this.selectedIndex2 = -1;
                this.selectedState = 0;
                this.topButton.disabled = false;
                this.bottomButton.disabled = true;
                break;
            }
            case 100: {
                // Without effect 936 no countdown starts; only the message is shown.
                if (Creature.getActiveCreature().findEffect(936) != null) {
                    this.startTime = System.currentTimeMillis();
                    this.countdown = AppUtils.randomRange(2, 4);
                    break;
                }
                GameConfig2.getInstance().screen.showMessage(-65536, Labels.missingEffectMessage);
                break;
            }
        }
    }

    @Override
    public final void onUpdate() {
        if (this.countdown > 0) {
            // the countdown is in seconds
            if ((System.currentTimeMillis() - this.startTime) / 1000L <= this.countdown) {
                return;
            }
            // Zeroed before sending, so a failed send is not retried and input is accepted again.
            this.countdown = 0;
            try {
                Packet.createTypeA((byte) -85).send();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawFrame(canvas, x, y, width, height, Labels.cellGridTitle, (byte) 2, false);
        SlotButton grid = this.gridView;
        this.paintSprite(canvas, grid);
        int index = 0;
        boolean highlighted = false;

        // Draws rowCount × columns slots in row-major order. Slots past the end of cells are drawn
        // empty, with a null item.
        for (int row = 0; row < grid.rowCount; ++row) {
            for (int column = 0; column < grid.columns; ++column) {
                Item cell;
                boolean selected;
                if (index < this.cells.length) {
                    cell = this.cells[index];
                    // The selection test uses the raw grid index, with no scroll offset applied.
                    selected = column + row * grid.columns == grid.selectedIndex;
                    Renderer.drawItem(canvas, column * grid.rowHeight, row * grid.rowHeight, cell, selected, 0, (String) null);
                    // Only the first cell whose item id and display level match gets the 28×28
                    // outline, and only when dataVersion % 10 exceeds 5. For example, version 27
                    // (7) draws it and version 25 (5) does not.
                    if (!highlighted && cell.itemId == this.selectedIndex2 && cell.getDisplayLevel() == this.selectedState && GameConfig2.getInstance().dataVersion % 10 > 5)
                    {
                        canvas.setColor(-2560);
                        canvas.drawRect(column * grid.rowHeight, row * grid.rowHeight, 28, 28);
                        highlighted = true;
                    }

                    ++index;
                } else {
                    cell = null;
                    selected = column + row * grid.columns == grid.selectedIndex;
                    Renderer.drawItem(canvas, column * grid.rowHeight, row * grid.rowHeight, cell, selected, 0, (String) null);
                }
            }
        }
        this.drawScene(canvas);

        // A new random cell's price is picked on every draw during the countdown, so the preview
        // keeps changing. This path reads cells[0], so cells must not be empty here.
        if (this.countdown > 0) {
            if (this.previewValue == -1) {
                this.previewValue = this.cells[0].getDefinition().price;
            }
            this.previewValue = this.cells[AppUtils.randomInt(this.cells.length)].getDefinition().price;
            // An 80×80 frame is centred in the screen, and the 32-pixel preview is offset by 16 to
            // sit at its centre.
            this.drawFrameVariant(canvas, this.width / 2 - 40, this.height / 2 - 40, 80, 80, -11, 22, 23, 1);
            Renderer.drawItem(canvas, this.width / 2 - 16, this.height / 2 - 16, (Item) null, false, this.previewValue, (String) null);
        }
    }
}
