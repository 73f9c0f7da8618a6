/*
 * Implements a drop-down picker. A collapsed header shows the ListModel's current item, and
 * tapping it opens a ListWidget of all the items. getFrames supplies the touch areas for the
 * current state, and applyAnimationFrame opens the list, closes it or starts a pick. onUpdate
 * commits the pick four ticks later and then notifies the owner. The constructor runs setItems,
 * which fills displayItems, sizes the control and rebuilds an existing panel.
 */
package unnamed;

import java.util.Vector;

public class ScrollingItemList extends ButtonGroup
{
    /**
     * Holds the widest item's text width plus 30 px, raised to at least maxHeight by setItems. It
     * is the first argument to setSize when the list opens.
     */
    public int contentHeight;
    /**
     * Stores the width argument of setItems. applyAnimationFrame uses half of it plus one as its
     * scroll tolerance.
     */
    public int visibleHeight;
    public int visibleCount;

    public final int itemHeight = 20;
    /**
     * Caps the collapsed size and sets the text budget: items wider than maxHeight - 30 are cut in
     * the header.
     */
    public final int maxHeight;
    public final int alignment;
    public boolean numbered;

    public final short iconX = 12;

    public ListModel listModel;
    public ListWidget selectionPanel;
    public String[] displayItems;

    public boolean showSelector;
    public final boolean autoSelect;

    /**
     * Counts the onUpdate ticks left before a tapped row is committed. While it is positive, every
     * message is ignored.
     */
    public int pendingFrames;

    public ScrollingItemList(int x, int y, int maxHeight, int width, int alignment,
                             final ComponentContainer2 owner, final ListModel listModel)
    {
        this.setPosition(x, y);
        this.owner = owner;
        this.maxHeight = maxHeight;
        // autoSelect is final and set only here, so every committed pick notifies the owner.
        this.autoSelect = true;
        this.alignment = alignment;
        this.setItems(listModel, width);
    }

    /**
     * After setItems, contentHeight is at least maxHeight, so this returns maxHeight unless
     * contentHeight is changed afterwards.
     */
    public final int getClampedHeight()
    {
        int clamped = contentHeight > maxHeight ? maxHeight : contentHeight;
        return clamped;
    }

    @Override
    public final Vector getFrames()
    {
        // A disabled or hidden list exposes no touch areas.
        if (disabled || hidden) {
            return null;
        } else {
            Vector children = new Vector();
            Message2 message;
            if (!showSelector) {
                // When collapsed, a single -1000 area over the header opens the list.
                message = new Message2(-1000, 0, 0, this.getClampedHeight(), itemHeight, null, this);
            } else {
                // When open, a -1001 area over the header closes the list, and a -1002 area over
                // the panel's bounds carries the panel as its source for the pick.
                Message2 closeMessage = new Message2(-1001, 0, 0, this.getClampedHeight(), itemHeight, null, this);
                children.addElement(closeMessage);
                short panelX = selectionPanel.x;
                short panelY = selectionPanel.y;
                message = new Message2(-1002, panelX, panelY, panelX + selectionPanel.width, panelY + selectionPanel.height, selectionPanel, this);
            }

            children.addElement(message);
            return children;
        }
    }

    public final void setItems(ListModel model, int width) {
        this.visibleHeight = width;
        this.visibleCount = StringUtil.offsetPosition(width, itemHeight, itemHeight, 1);
        listModel = model;
        displayItems = new String[model.items.length];

        for (int i = 0; i < model.items.length; ++i) {
            // Example: with maxHeight 100, an item 90 px wide raises contentHeight to 120 and,
            // being wider than 70, is cut to its first wrapped line plus "...".
            int stringWidth = TextRenderer.stringWidth(TextRenderer.smallFont, model.items[i]);
            if (stringWidth + 30 > contentHeight) {
                contentHeight = stringWidth + 30;
            }

            if (stringWidth > maxHeight - 30) {
                displayItems[i] = TextRenderer.wrapLines(maxHeight - 30, model.items[i], TextRenderer.smallFont)[0].toString() + "...";
            } else {
                displayItems[i] = model.items[i];
            }
        }

        if (contentHeight < maxHeight) {
            contentHeight = maxHeight;
        }
        // resetSelection collapses the control, so a new item set always starts closed.
        resetSelection();

        // The panel exists only after the first open. Here it is rebuilt for the new row count
        // after setSize, because the new ListWidget reads this.width and this.height.
        if (selectionPanel != null)
        {
            int oldSelectedIndex = this.selectionPanel.selectedIndex;
            setSize(contentHeight, visibleCount);

            if (this.alignment == 0)
            {
                this.selectionPanel = new ListWidget(
                        (byte) 1, 0, 21, this.width, this.height - this.itemHeight - 1,
                        this.itemHeight, this.listModel.items.length);
            }
            else if (this.alignment == 1)
            {
                this.selectionPanel = new ListWidget(
                        (byte) 1, 0, 21 - this.height, this.width,
                        this.height - this.itemHeight - 1,
                        this.itemHeight, this.listModel.items.length);
            }

            // The old index is kept while it is in range. Otherwise a non-empty list falls back to
            // 0, and an empty list keeps the old value.
            this.listModel.selectedIndex = oldSelectedIndex;

            if (this.listModel.items.length > 0)
            {
                if (oldSelectedIndex >= this.listModel.items.length || oldSelectedIndex < 0)
                {
                    this.listModel.selectedIndex = 0;
                }
            }

            this.selectionPanel.setSelectedIndex(this.listModel.selectedIndex);
            this.selectionPanel.selectedIndex = this.listModel.selectedIndex;
        }
    }

    public final void setSelectedIndex(int index)
    {
        listModel.selectedIndex = index;
    }

    @Override
    public void applyAnimationFrame(Message2 msg, int pointerX, int pointerY)
    {
        if (disabled || hidden)
        {
            return;
        }

        // Ignoring taps while a pick waits means a second tap cannot restart the countdown.
        if (this.pendingFrames > 0)
        {
            return;
        }

        try
        {
            switch (msg.type)
            {
            case -1000:
            {
                this.showSelector = true;

                this.setSize(this.contentHeight, this.visibleCount);
                // The panel is created on the first open. Alignment 0 places it at y 21, under the
                // 20 px header, and alignment 1 places it at 21 - height.
                if (this.selectionPanel == null)
                {
                    if (this.alignment == 0)
                    {
                        this.selectionPanel = new ListWidget((byte) 1, 0, 21, this.width,
                                this.height - this.itemHeight, this.itemHeight,
                                this.listModel.items.length);
                    }
                    else if (this.alignment == 1)
                    {
                        this.selectionPanel = new ListWidget((byte) 1, 0, 21 - this.height, this.width,
                                this.height - this.itemHeight, this.itemHeight,
                                this.listModel.items.length);

                    }
                }

                // A highlight near the selection keeps the panel as it is; otherwise
                // setSelectedIndex moves the panel to the selection. Example: visibleHeight 40
                // gives a tolerance of 21, so with selection 3 a highlight of 30 triggers it and
                // 20 does not.
                if (this.selectionPanel.highlightedIndex >= 0 &&
                    this.selectionPanel.highlightedIndex < this.listModel.items.length)
                {
                    if (this.selectionPanel.highlightedIndex > this.listModel.selectedIndex + ((this.visibleHeight / 2) + 1)
                        || this.selectionPanel.highlightedIndex < this.listModel.selectedIndex - ((this.visibleHeight / 2) + 1))
                    {
                        this.selectionPanel.setSelectedIndex(this.listModel.selectedIndex);
                    }
                }
                else
                {
                    this.selectionPanel.setSelectedIndex(this.listModel.selectedIndex);
                }
                this.selectionPanel.selectedIndex = this.listModel.selectedIndex;
            }
                break;

            case -1001:
                // Closing returns before the click sound, unlike opening and picking.
                resetSelection();
                return;

            case -1002:
                // Only the panel's selectedIndex is checked here; onUpdate reads it again when the
                // countdown ends.
                if (msg.source.selectedIndex >= 0)
                {
                    // The pick is committed after 4 onUpdate ticks, which lets the highlight show
                    // first.
                    this.pendingFrames = 4;
                }
                break;

            default:
                return;
            }

            // Reached only for -1000 and -1002; an exception above skips the sound.
            SoundManager.getInstance().playClick();
        }
        catch (Exception ex)
        {
        }
    }

    public final void resetSelection()
    {
        showSelector = false;
        // The collapsed size is the clamped width by one 20 px item row.
        setSize(getClampedHeight(), 20);
    }

    @Override
    public final void onUpdate()
    {
        // A hidden list still counts down and commits here; only disabled stops updates.
        if (disabled)
        {
            return;
        }

        if (showSelector)
        {
            selectionPanel.update();
        }

        if (pendingFrames > 0) {
            --pendingFrames;
            if (pendingFrames == 0) {
                int selectedIndex = selectionPanel.selectedIndex;
                if (selectedIndex >= 0) {
                    ComponentContainer2 owner = this.owner;
                    ListModel model = listModel;

                    // The model index is set and the control collapsed before onAction, so the
                    // owner sees the new selection on a closed list.
                    this.listModel.selectedIndex = selectedIndex;
                    this.resetSelection();

                    if (this.autoSelect)
                    {
                        owner.onAction(model.id, model, this);
                    }
                }
            }
        }
    }

    @Override
    public void drawContent(Canvas2 canvas)
    {
        if (hidden)
        {
            return;
        }

        int x = iconX;

        drawFrameVariant(canvas, 0, 0,
                getClampedHeight() - 18, 20, 46, 22, 23, 1);

        if (isHighlighted())
        {
            canvas.save();
        }

        // Alignment 1 passes 180 and alignment 0 passes 0 as the icon's third argument; other
        // alignments draw no icon.
        if (alignment == 1)
        {
            IconRenderer.drawIcon(canvas, x, 180, getClampedHeight(), 2, 24);
        }
        else if (alignment == 0)
        {
            IconRenderer.drawIcon(canvas, x, 0, getClampedHeight(), 2, 24);
        }

        if (isHighlighted())
        {
            canvas.restore();
        }

        // The header uses displayItems, which may be cut, with ":-space" removed. Numbering is
        // 1-based, so index 2 shows "3. ".
        if (listModel.selectedIndex >= 0 && listModel.selectedIndex < listModel.items.length) {
            String text = displayItems[listModel.selectedIndex].trim().replaceAll(":-space", "");
            if (numbered) {
                text = listModel.selectedIndex + 1 + ". " + text;
            }

            if (disabled) {
                TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, text, 5, 9, 0, -3089954, 0);
            } else {
                TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, text, 5, 9, 0, -1, -16777216);
            }
        }

        if (showSelector) {
            IconRenderer.drawPanel(canvas, selectionPanel.x, selectionPanel.y, selectionPanel.width, selectionPanel.height);
            paintSprite(canvas, selectionPanel);

            // Panel rows use the full item text from the model, not the cut copy shown in the
            // header.
            for (int row = 0; row < listModel.items.length; ++row) {
                if (selectionPanel.isRowVisible(row)) {
                    // The selected row gets a background inset by 1 px, and the highlighted row's
                    // text is drawn 1 px further right and down.
                    if (row == selectionPanel.selectedIndex) {
                        IconRenderer.drawBackground(canvas, 1, row * selectionPanel.rowHeight + 1, selectionPanel.width - 2, selectionPanel.rowHeight - 2);
                    }

                    String label = listModel.items[row];
                    if (numbered) {
                        label = row + 1 + ". " + label;
                    }

                    if (row == selectionPanel.highlightedIndex) {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, label, 6, row * selectionPanel.rowHeight + 1 + selectionPanel.rowHeight / 2, 0, -1, -11184811);
                    } else {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, label, 5, row * selectionPanel.rowHeight + selectionPanel.rowHeight / 2, 0, -1, -11184811);
                    }
                }
            }

            drawScene(canvas);
            selectionPanel.paintScrollbar(canvas, this, 0, true);
        }
    }
}
