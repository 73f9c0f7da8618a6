/*
 * Drives a drop-down picker over a ListModel. applyAnimationFrame reacts to messages of types
 * -1000, -1001 and -1002. drawContent paints the chosen entry's icon and, once showSelector is
 * set, the open list. Type -1000 sets showSelector and builds selectionPanel the first time it is
 * needed, so the list part of drawContent depends on that message having arrived first. Exceptions
 * are swallowed both in message handling and in row painting.
 */
package unnamed;

public final class InventoryScreen2 extends ScrollingItemList
{

    @Override
    public final void applyAnimationFrame(Message2 button, int i, int j)
    {
    	// Every message, including the superclass handling, is ignored while the inherited
    	// pendingFrames is positive; the -1002 case below raises it to 4.
    	if(pendingFrames > 0) return;
        super.applyAnimationFrame(button, i, j);
        try{
        switch( button.type )
        {
        case -1001:
        	resetSelection();
            break;

        case -1002:
        	// Acts only when the sending list has a selection. Entries 6 and 7 of selectionPanel
        	// each show their own coloured message, and any other entry only starts the 4-frame
        	// block.
        	if(button.source.selectedIndex >= 0){
        		pendingFrames = 4;
        		if(selectionPanel.selectedIndex == 6) GameClient.current().showMessage(0xFFFF4422, Labels.pendingMessage);
        		else if(selectionPanel.selectedIndex == 7) GameClient.current().showMessage(0xFF00FFFF, Labels.readyMessage);
        	}
            break;

        case -1000:
             
            // From here on, drawContent paints selectionPanel and its rows on every frame.
            showSelector = true;
            setSize(contentHeight, visibleCount);
            
            // Built once and then reused. Its height leaves one itemHeight for the control, and it
            // has one row per entry in listModel.items. With alignment 0 it starts at y 21; with
            // alignment 1 it is shifted up by its full height so it opens above.
            if (selectionPanel == null) {
				if (alignment == 0) {
					selectionPanel = (new ListWidget((byte) 1, 0, 21, width, height - itemHeight, itemHeight,  listModel.items.length));
				} else if (alignment == 1) {
					selectionPanel = (new ListWidget((byte) 1, 0, 21 - height, width, height - itemHeight , itemHeight,  listModel.items.length));
				}
			}
            
            // scroll only when the current entry is out of range or out of view
            if(selectionPanel.scrollOffset < 0 || selectionPanel.scrollOffset >= listModel.items.length ||
            		selectionPanel.scrollOffset > listModel.selectedIndex + visibleHeight / 2 + 1  || 
            		selectionPanel.scrollOffset < listModel.selectedIndex - (visibleHeight / 2 + 1))
            	selectionPanel.setSelectedIndex(listModel.selectedIndex);
            // Example for the scroll test above: with selectedIndex 10 and visibleHeight 6 the
            // margin is 6/2+1 = 4, so an offset of 8 is kept and an offset of 15 triggers
            // setSelectedIndex. The highlight is synced to the model whether or not a scroll
            // happened.
            selectionPanel.selectedIndex = listModel.selectedIndex;
        	
            break;
        }
        // Reached only when nothing above threw, so a handler that fails plays no click sound.
        SoundManager.getInstance().playClick();
        }catch(Exception e){}
    }

    @Override
    public final void drawContent(Canvas2 g)
    {	
    	// An out-of-range selection is reset to 0 in the model itself, so the ids lookup stays in
    	// bounds as long as ids is not empty.
    	int ii = listModel.selectedIndex;
		if (ii < 0 || ii >= listModel.ids.length)
			listModel.selectedIndex = ii = 0;
        int selectedIcon = listModel.ids[ii];
        if(isHighlighted()){
            g.save();
    }
        IconRenderer.drawIcon(g, selectedIcon, 0, getClampedHeight() - 2, 2, 24);
        if(isHighlighted()) g.restore();

        if(showSelector){

            IconRenderer.drawPanel(g, selectionPanel.x, selectionPanel.y, selectionPanel.width, selectionPanel.height);
            
            // Lays one slot strip every 40 pixels, alternating the 90 and -270 arguments by strip
            // parity. The loop stops short of the last 40 pixels, so a 130-wide panel gets strips
            // at x 3, 43 and 83; alignment decides whether they sit below or above the origin.
            for(int i = 0; i < selectionPanel.width- 40; i += 40){
            	if(alignment == 0){
            		
            		CacheKeys.drawSlot(g, 46, (i/40) % 2 == 0 ? 90 : -270, i + 3, 24, 34, selectionPanel.height - 6); 
            	}else if(alignment == 1){
            		CacheKeys.drawSlot(g, 46, (i/40) % 2 == 0 ? 90 : -270, i + 3, - selectionPanel.height + 3, 34, selectionPanel.height - 6); 
            	}
            }

            paintSprite(g, selectionPanel);
            
            try{
            // Only rows that selectionPanel reports as visible are drawn. The selected row gets a
            // background, and the highlighted row's icon and text are placed 1 pixel further right
            // with a slightly different baseline.
            for(int i = 0; i < listModel.items.length; i++){
            	if(selectionPanel.isRowVisible(i)){
            		if(i == selectionPanel.selectedIndex)
                        IconRenderer.drawBackground(g, 1, i * selectionPanel.rowHeight + 1, selectionPanel.width - 2, selectionPanel.rowHeight - 2);
                    if(i == selectionPanel.highlightedIndex)
                    {
                        int spriteId = listModel.ids[i];
                        IconRenderer.drawIcon(g, spriteId, 0, 10 + 1, i * selectionPanel.rowHeight + 1 + selectionPanel.rowHeight/2, 3);
                        TextRenderer.drawFontText(TextRenderer.smallFont, g, listModel.items[i], 16 + 10, i * selectionPanel.rowHeight + selectionPanel.rowHeight/2, 0, 0xFFFFFFFF, 0xFF555555);
                        
                        // Row 7 also gets an icon at its right edge that cycles through four
                        // sprites starting at 752, moving one step per 10 units of dataVersion;
                        // dataVersion 37 gives 752 + 3 = 755.
                        if(i == 7) { // if ready mode show rotate
							IconRenderer.drawIcon(g, 752 + (GameConfig2.getInstance().dataVersion / 10 % 4), 0, selectionPanel.width - 3, i * selectionPanel.rowHeight + 1 + selectionPanel.rowHeight / 2 - 2, 10);
						}
                    }else
                    {

                        int spriteId = listModel.ids[i];
                        IconRenderer.drawIcon(g, spriteId, 0, 10, i * selectionPanel.rowHeight + selectionPanel.rowHeight/2, 3);
                        TextRenderer.drawFontText(TextRenderer.smallFont, g, listModel.items[i], 15 + 10, i * selectionPanel.rowHeight -1+ selectionPanel.rowHeight/2, 0, 0xFFFFFFFF, 0xFF555555);
                        
                        if(i == 7) { // if ready mode show rotate
                        	IconRenderer.drawIcon(g, 752 + (GameConfig2.getInstance().dataVersion / 10 % 4), 0, selectionPanel.width - 3, i * selectionPanel.rowHeight + 1 + selectionPanel.rowHeight / 2 - 3, 10);
                        }
                    }
            	}
            }
            }catch(Exception e){}
            // A failure while painting rows is swallowed above, so the scene and the scrollbar
            // still draw.
            drawScene(g);
            selectionPanel.paintScrollbar(g, this, 0, true);
        }
    }

	public InventoryScreen2(int i, int j, int k, int l, int i1, ComponentContainer2 parent, ListModel model) {
		super(i, j, k, l, i1, parent, model);
	}
	
}
