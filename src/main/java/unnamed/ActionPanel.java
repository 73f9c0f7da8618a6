/*
 * A panel with a title, two list slots, text rows and a button. getFrames builds its touch regions
 * and applyAnimationFrame reacts to them. onUpdate advances both lists and drawContent paints
 * everything. Tapping the second slot's region removes the panel from its owner. The button is
 * highlighted while the second list has a selection.
 */
package unnamed;

import java.util.Vector;

public final class ActionPanel extends Action2 {
    public Button2 frame;
    public ListWidget firstSlot;
    public String title;
    public ListWidget secondSlot;
    public Vector items;

    @Override
    public final Vector getFrames() {
        final Vector widgets = new Vector();
        final ListWidget slotA = this.firstSlot;
        // Each region spans the slot's bounds from (x, y) to (x + width, y + height), so a slot at
        // x 10 with width 80 ends at 90.
        widgets.addElement(new Message2(1000, slotA.x, slotA.y, slotA.x + slotA.width, slotA.y + slotA.height, slotA, this));
        final ListWidget slotB = this.secondSlot;
        widgets.addElement(new Message2(1001, slotB.x, slotB.y, slotB.x + slotB.width, slotB.y + slotB.height, slotB, this));
        // This region covers the whole panel and shares type 1000 with the first slot, so
        // applyAnimationFrame ignores it in the same way.
        widgets.addElement(new Message2(1000, 0, 0, this.width, this.height, null, this));
        return widgets;
    }

    @Override
    public final void applyAnimationFrame(final Message2 widget, final int x, final int y) {
        // 1001 is the touch area of the second slot
        if (widget.type == 1001) {
            this.owner.removeComponent(this);
        }
    }



    @Override
    public final void onUpdate() {
        this.firstSlot.update();
        this.secondSlot.update();
        // A selectedIndex of -1 means no row is selected, and then the button is not highlighted.
        this.frame.highlighted = (this.secondSlot.selectedIndex != -1);
    }



    @Override
    public final void drawContent(final Canvas2 canvas) {
        // The current translation is saved here, because drawScene and the button drawing shift
        // the origin and both must be undone.
        final int clipX = canvas.translateX;
        final int clipY = canvas.translateY;
        this.drawBackground(canvas);
        canvas.setColor(16577687);
        canvas.fillRect(3, 25, this.width - 3, 1);
        TextRenderer.drawFontText(TextRenderer.largeFont, canvas, this.title, this.width / 2, 13, 2, -2560, -16777216);
        this.paintSprite(canvas, this.firstSlot);
        // Only rows that the first slot reports as visible are drawn, 12 pixels apart, so row 3
        // sits at y 42.
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.firstSlot.isRowVisible(i)) {
                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, this.items.elementAt(i).toString(), 5, i * 12 + 6, 0, -1);
            }
        }
        this.drawScene(canvas);
        this.resetOrigin(canvas, clipX, clipY);
        final Button2 btn = this.frame;
        canvas.translate(btn.x, btn.y);
        btn.drawContent(canvas);
        this.resetOrigin(canvas, clipX, clipY);
    }
}
