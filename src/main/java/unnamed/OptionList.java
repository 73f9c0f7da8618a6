/*
 * A pop-up list whose rows come from labels. buildLayout must run after labels and visibleRows are
 * set, because it creates the ListWidget that getFrames, onUpdate, drawContent and the tap handler
 * all use. A tap closes the list and then either opens a nested OptionList for that row's comma
 * fields or reports the choice. A nested list reports through its parent, so the owner sees the
 * parent's model with amount set.
 */
package unnamed;

import java.util.Vector;

/**
 * A pop-up list of a model's options (Renderer.createOptionList), at most visibleRows rows
 * showing. A tap on a row records it in model.selectedIndex, closes the list and reports the
 * row's id (model.ids) with the model to the owner's onEvent; a row with comma fields first opens
 * them as a second list, whose chosen index is the model's amount.
 */
public final class OptionList extends Action2 {
    public static final int ROW_HEIGHT = 20;
    public int visibleRows;
    public ListModel model;
    // per option, the text before its first comma, and the comma fields after it (null if none)
    public String[] labels;
    public String[][] subOptions;
    public ListWidget list;
    // a list of one option's comma fields: the list it came from and that option's row (null: none)
    public OptionList parentList;
    public int parentRow;

    // width fits the widest label, height the visible rows
    public final void buildLayout() {
        int widest = 0;
        for (int i = 0; i < this.labels.length; i++) {
            int w = TextRenderer.measureWidth(TextRenderer.smallFont, this.labels[i]);
            if (w > widest) {
                widest = w;
            }
        }
        // The rows shown are the smaller of the option count and visibleRows: 7 options with
        // visibleRows 5 give 5 rows, so the height is 5*20+10 = 110, and the widget scrolls the
        // rest.
        int rows = this.labels.length < this.visibleRows ? this.labels.length : this.visibleRows;
        // Ten pixels of padding on each side of the widest label, matching the text drawn at x 10.
        this.setSize(widest + 20, rows * ROW_HEIGHT + 10);
        this.list = new ListWidget((byte) 1, 0, 5, this.width, rows * ROW_HEIGHT, ROW_HEIGHT, this.labels.length);
    }

    @Override
    public final Vector getFrames() {
        Vector frames = new Vector();
        frames.addElement(this.list.createMessage(this.model.id, this));
        return frames;
    }

    @Override
    public final void applyAnimationFrame(Message2 msg, int x, int y) {
        int row = this.list.selectedIndex;
        // A tap outside any row, at index -1 or past the end, leaves the list open.
        if (row < 0 || row >= this.labels.length) {
            return;
        }
        // The list removes itself before it opens a sub-list or reports, so it is already detached
        // when the owner's handler runs.
        this.owner.removeComponent(this);
        SoundManager.getInstance().playClick();
        if (this.subOptions[row] != null) {
            // an option with comma fields opens them as a second list beside its row
            ListModel fields = new ListModel(this.model.id);
            fields.items = this.subOptions[row];
            // The sub-list opens at this list's right edge, level with the tapped row: row 2 of a
            // list at y 100 places it at y 140.
            OptionList sub = Renderer.createOptionList(this.x + this.width, this.y + row * ROW_HEIGHT, this.owner, fields);
            sub.parentList = this;
            sub.parentRow = row;
            this.owner.activeMenu = sub;
            return;
        }
        if (this.parentList != null) {
            // a field chosen: its index is the option's amount, and the option is reported
            this.parentList.model.amount = row;
            // Reporting goes through the parent, so the owner receives the parent's model and the
            // parent row's id, not the field's.
            this.parentList.report(this.parentRow);
            return;
        }
        this.report(row);
    }

    // records the row in model.selectedIndex and reports its id (model.ids) with the model to the owner
    public final void report(int row) {
        this.model.selectedIndex = row;
        // Without ids, every row reports the model's own id.
        this.owner.onEvent(this.model.ids != null ? this.model.ids[row] : this.model.id, this.model, this);
    }

    @Override
    public final void onUpdate() {
        this.list.update();
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        this.drawBackground(canvas);
        this.paintSprite(canvas, this.list);
        for (int row = 0; row < this.labels.length; row++) {
            if (this.list.isRowVisible(row)) {
                int shift = row == this.list.highlightedIndex ? 1 : 0;
                // The highlighted row's text is drawn one pixel right and down, which gives it a
                // pressed look.
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, this.labels[row], 10 + shift, row * ROW_HEIGHT + ROW_HEIGHT / 2 - 3 + shift, 0, -1, -16777216);
            }
        }
        this.drawScene(canvas);
        this.list.paint(canvas);
    }
}
