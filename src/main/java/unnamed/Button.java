/*
 * A selectable option button that belongs to a ToggleSlot group and behaves like a radio button.
 * When it is built, it adds itself to the group's shared buttons vector and starts selected if its
 * position equals the group's selectedIndex. getFrames offers a hit area tagged with the group id.
 * When that area is activated, applyAnimationFrame clears selected on every button in the group,
 * records this button's index, selects it, reports to the owner and plays a click. drawContent
 * draws the icon, the label and, when selected, a mark.
 */
package unnamed;

import java.util.Vector;

public final class Button extends ButtonGroup {
    public String label;
    public final short iconIndex = 10;
    public final ToggleSlot group;
    public boolean selected;

    public Button(int xPos, int yPos, String text, ComponentContainer2 handler, ToggleSlot group) {
        this.label = text;
        this.owner = handler;
        this.group = group;
        // The size check runs before addElement, so it compares against the index this button is
        // about to take. For example, with two buttons already added and selectedIndex 2, this
        // third button starts selected.
        if (((Vector) group.buttons).size() == group.selectedIndex) {
            this.selected = true;
        }

        ((Vector) group.buttons).addElement(this);
        this.setPosition(xPos, yPos);
        // Width is the label's small-font width plus 18, which leaves room for the icon drawn left
        // of the text at x 0. The height is fixed at 16.
        this.setSize(TextRenderer.measureWidth(TextRenderer.smallFont, text) + 18, 16);
    }

    @Override
    public final Vector getFrames() {
        Vector drawables = new Vector();
        // The hit area is tagged with the group id and exists only while disabled and hidden are
        // both false.
        if (!super.disabled && !super.hidden) {
            drawables.addElement(new Message2(this.group.id, 0, 0, super.width, super.height, null, this));
        }

        return drawables;
    }

    @Override
    public final void setFlipped(boolean hidden) {
        super.hidden = hidden;
    }

    @Override
    public final void applyAnimationFrame(Message2 m, int mouseDownX, int mouseDownY) {
        // Disabled or hidden buttons ignore activation, which matches getFrames offering no hit
        // area in that state.
        if (!super.disabled && !super.hidden) {
            int i = 0;

            while(true) {
                Button b;
                if (i >= ((Vector) this.group.buttons).size()) {
                    // Reached only after the loop has cleared selected on every group member, so
                    // this button ends up as the only selected one.
                    this.selected = true;
                    this.owner.onAction(m.type, this.group, this);
                    SoundManager.getInstance().playClick();
                    return;
                }

                b = (Button) ((Vector) this.group.buttons).elementAt(i);
                b.selected = false;
                // Only an equals match records the index, so if this button is not in the vector,
                // selectedIndex keeps its old value.
                if (b.equals(this)) {
                    this.group.selectedIndex = i;
                }

                ++i;
            }
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(Canvas2 gc) {
        if (!super.hidden) {
            short icon = this.iconIndex;
            if (!super.disabled && this.isHighlighted()) {
                gc.save();
            }

            IconRenderer.drawIcon(gc, icon, 0, 0, 0, 20);
            if (!super.disabled && this.isHighlighted()) {
                gc.restore();
            }
            // An enabled, highlighted label is drawn at (21, 8), one pixel right and down from the
            // normal (20, 7). A disabled label keeps (20, 7) but uses a different text colour
            // value.
            if (!super.disabled && !super.hidden && this.isHighlighted()) {
                TextRenderer.drawFontText(TextRenderer.smallFont, gc, this.label, 21, 8, 0, -1, -16777216);
            } else if (!super.disabled) {
                TextRenderer.drawFontText(TextRenderer.smallFont, gc, this.label, 20, 7, 0, -1, -16777216);
            } else {
                TextRenderer.drawFontText(TextRenderer.smallFont, gc, this.label, 20, 7, 0, -3089954, -16777216);
            }

            // The selection mark, icon 11, is drawn over the base icon at (4, 4).
            if (this.selected) {
                IconRenderer.drawIcon(gc, 11, 0, 4, 4, 20);
            }

        }
    }
}
