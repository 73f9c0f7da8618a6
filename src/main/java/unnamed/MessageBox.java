/*
 * Shows a scrolling list of text rows with button hit areas, and removes itself from its owner
 * when the area of type 2001 is tapped. On each frame, getFrames offers one area per non-null
 * button and then the list's area, 2000. onUpdate advances the list and the button slots.
 * drawContent draws, in order, the background, the list sprite, the visible rows, the scene and
 * the buttons, so the buttons end up on top.
 */
package unnamed;

import java.util.Vector;

/**
 * A text box opened by Renderer.createListBox: wrapped lines in a scrolling list and a close
 * button (2001) in the top-right corner.
 */
public final class MessageBox extends Action2 {
    public Button2[] buttons;
    // one hit slot per button (Action2.createSlots)
    public ListWidget[] group;
    public String[] items;
    public ListWidget listWidget;

    @Override
    public final Vector getFrames() {
        Vector frames = new Vector();
        // group and buttons are indexed together. A null button leaves its slot with no hit area,
        // so it cannot be tapped.
        for (int i = 0; i < this.group.length; i++) {
            if (this.buttons[i] != null) {
                frames.addElement(this.group[i].createMessage(this.buttons[i].id, this));
            }
        }
        frames.addElement(this.listWidget.createMessage(2000, this));
        return frames;
    }

    @Override
    public final void applyAnimationFrame(Message2 msg, int x, int y) {
        // Only the close area acts; a tap on the list's area (2000) or on another button's id is
        // ignored here.
        if (msg.type == 2001) {
            this.owner.removeComponent(this);
            SoundManager.getInstance().playClick();
        }
    }

    @Override
    public final void onUpdate() {
        this.listWidget.update();
        this.updateSlots(this.buttons, this.group);
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        // The canvas translation is read before any drawing and handed to drawSlots, which places
        // the buttons from that origin.
        int originX = canvas.translateX;
        int originY = canvas.translateY;
        this.drawBackground(canvas);
        this.paintSprite(canvas, this.listWidget);
        // Only rows the list reports as visible are drawn. Row n is drawn at y = n * rowHeight +
        // 6, so with a rowHeight of 20, row 3 sits at 66.
        for (int row = 0; row < this.items.length; row++) {
            if (this.listWidget.isRowVisible(row)) {
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, this.items[row], 8, row * this.listWidget.rowHeight + 6, 0, -3089954, 0);
            }
        }
        this.drawScene(canvas);
        this.drawSlots(canvas, this.buttons, originX, originY);
    }
}
