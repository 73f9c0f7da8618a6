/*
 * A 100 by 80 picker that draws 35 icons from TextTag.tags in 20-pixel cells and reports the
 * chosen entry's tag to its owner. getFrames registers the whole board as one Message2 region.
 * applyAnimationFrame starts a four-tick countdown when the board holds a valid selection.
 * onUpdate counts down, and at zero it calls owner.onAction with windowId and the tag, then
 * removes the panel. drawContent paints the frame, the board and each visible icon.
 */
package unnamed;

import java.util.Vector;

public final class InventoryPanel2 extends Action2
{

    public final SlotButton board;
    public int pendingTicks;
    public final int slotCount;
    public final int windowId;

    public InventoryPanel2(int x, int y, int windowId, ComponentContainer2 component2)
    {
        slotCount = 35;
        this.windowId = windowId;
        owner = component2;
        setPosition(x, y);
        setSize(100, 80);
        // AppUtils.ceilDiv(35, 5) gives 7, enough rows for 35 slots at five per row.
        board = new SlotButton((byte)1, 0, 0, width, height, 20, AppUtils.ceilDiv(35, 5), 5);
    }

    @Override
    public final Vector getFrames()
    {
        Vector vector = new Vector();
        SlotButton slotButton;
        short left;
        short top;
        // The single frame spans the board from (x, y) to (x + width, y + height) and carries both
        // the board and this panel.
        vector.addElement(new Message2(-1002, left = (slotButton = board).x, top = slotButton.y, left + slotButton.width, top + slotButton.height, slotButton, this));
        return vector;
    }

    @Override
    public final void applyAnimationFrame(Message2 message2, int i, int j)
    {
        // While a countdown runs, further events are ignored, so a second choice cannot restart
        // it.
        if(pendingTicks > 0)
        {
            return;
        }
        int k = board.selectedIndex;
        // A negative index or one at or past slotCount starts nothing, which keeps TextTag.tags
        // from being read out of range.
        if(k < 0 || k >= slotCount)
        {
            return;
        } else
        {
            // The choice is reported after four more onUpdate calls.
            pendingTicks = 4;
            return;
        }
    }

    @Override
    public final void onUpdate()
    {
        ListWidget listWidget = board;
        // The board is updated on every tick, even when no countdown is running.
        listWidget.update();
        int ticks = pendingTicks;
        if(ticks > 0)
        {
            ticks--;
            pendingTicks = ticks;
            // once the countdown ends, report the chosen entry and close
            if(ticks == 0)
            {
                ComponentContainer2 parent = owner;
                // The tag comes from selectedIndex as it stands when the count reaches zero, read
                // after this tick's board.update.
                String levelName = TextTag.tags[listWidget.selectedIndex].tag;
                parent.onAction(windowId, levelName, this);
                // The panel removes itself from its owner right after reporting.
                owner.removeComponent(this);
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas2)
    {
        // The frame reaches 6 pixels past each edge, so a 100 by 80 panel gets a 112 by 92 frame.
        drawFrameVariant(canvas2, -6, -6, width + 12, height + 12, 61, 22, 23, 1);
        SlotButton slotButton = board;
        paintSprite(canvas2, slotButton);
        int rowY = 0;
        int columnX = 0;
        // Slots fill left to right, and columnX steps by 20 and wraps once it passes width - 20.
        // At width 100 the columns are 0, 20, 40, 60 and 80, and then 100 > 80 starts the next
        // row.
        for(int slot = 0; slot < slotCount; slot++)
        {
            // Only rows the board reports as visible are drawn, but the grid position still
            // advances past hidden slots.
            if(slotButton.isOffsetVisible(rowY))
            {
                int icon;
                int iconX;
                int iconY;
                // the hovered slot's icon is shifted by one pixel
                if(slot == slotButton.highlightedIndex)
                {
                    icon = TextTag.tags[slot].iconId;
                    iconX = columnX + 3;
                    iconY = rowY + 17;
                } else
                {
                    icon = TextTag.tags[slot].iconId;
                    iconX = columnX + 2;
                    iconY = rowY + 16;
                }
                IconRenderer.drawIcon(canvas2, icon, 0, iconX, iconY, 36);
            }
            columnX += 20;
            if(columnX > width - 20)
            {
                rowY += 20;
                columnX = 0;
            }
        }
        drawScene(canvas2);
    }

}
