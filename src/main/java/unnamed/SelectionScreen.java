/*
 * A screen that shows a ListModel's items as a list, with the list area registered as frame -1001.
 * Tapping a row schedules the pick, which is applied after 4 onUpdate ticks. Button -1000 sends
 * actions -7 and model.id to screenManager right away. After a pick, those same actions go out
 * only when notifiesPlayer is set.
 */
package unnamed;

import java.util.Vector;

public final class SelectionScreen extends BaseScreen3
{
	public ListWidget layout;
	public boolean notifiesPlayer;
	public ListModel model;

	public Message2 pendingMove;
	public int pendingFrames;
	public byte style;

	public Vector getFrames()
	{
		Vector children=super.getFrames();

		ListWidget l=layout;
		// This frame covers the list's bounds and carries the list as its source, which
		// onButtonClick and onUpdate read.
		children.addElement(new Message2(-1001,l.x,l.y,l.x+l.width,l.y+l.height,l,this));

		return children;
	}

	// ************************************************** runtime **************************************************
	
	public final void onEvent(int eventId,Object arg,Event2 sender)
	{
	}

	public final void onButtonClick(Message2 button,int x,int y)
	{
		super.applyAnimationFrame(button,x,y);

		// While a pick is counting down, every click is ignored, including -1000.
		if (pendingFrames>0) return;

		try 
		{
			switch (button.type) 
			{
				case -1000:
				{
					screenManager.onAction(-7,this,this);
					screenManager.onAction(model.id,model,this);
					break;
				}
				case -1001: // list area
				{
					// A tap is scheduled only when the list has a selected row.
					if (button.source.selectedIndex>=0)
					{
						pendingFrames=4; // frames to wait before the pick is applied
						pendingMove=button;
					}
					break;
				}
				default: super.applyAnimationFrame(button,x,y);
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void onUpdate() 
	{
		ListWidget lw=layout;
		lw.update();

		if (pendingFrames>0)
		{
			// The fourth onUpdate after the click reaches zero and applies the pick.
			if ((--pendingFrames)==0) 
			{
				ListModel model=this.model;
				// Reads the list's selection at the moment the countdown ends, not at the moment
				// of the click.
				model.selectedIndex=pendingMove.source.selectedIndex;

				if (notifiesPlayer)
				{
					screenManager.onAction(-7,this,this);
					screenManager.onAction(model.id,model,this);
				}

				pendingMove=null;
			}
		}
	}

	public final void drawContent(Canvas2 g) 
	{
		// BACK
		drawFrame(g,
				x,y,width,height,
				Texts.selectionTitle,
				this.style,false);

		// LIST
		ListWidget layout=this.layout;
		paintSprite(g,layout);
		{
			ListModel models=model;

			for (int i=0;i<models.items.length;i++)
			{
				if (i==layout.selectedIndex)
				{
					g.setColor(0x6D767A);
					g.fillRect(0,i*layout.rowHeight+2,layout.width,layout.rowHeight-2);
				}

				if (style==0)
				{
					// The pressed row is drawn one pixel right and one pixel down. Style 0
					// left-aligns the text at x 20, and style 2 centres it. Any other style draws
					// no text, only the separators.
					if (i==layout.pressedIndex)
						TextRenderer.drawPlainText(TextRenderer.smallFont,g,models.items[i],20+1,i*layout.rowHeight+layout.rowHeight/2+1,0,-1);
					else
						TextRenderer.drawPlainText(TextRenderer.smallFont,g,models.items[i],20,i*layout.rowHeight+layout.rowHeight/2,0,-1);
				}
				else
				if (style==2)
				{
					if (i==layout.pressedIndex)
						TextRenderer.drawPlainText(TextRenderer.smallFont,g,models.items[i],width/2+1,i*layout.rowHeight+layout.rowHeight/2+1,2,-1);
					else
						TextRenderer.drawPlainText(TextRenderer.smallFont,g,models.items[i],width/2,i*layout.rowHeight+layout.rowHeight/2,2,-1);
				}

				// Two one-pixel separators per row, each inset 15 pixels from both sides.
				g.setColor(0x18333F);
				g.fillRect(15,i*layout.rowHeight+layout.rowHeight,layout.width-15*2,1);
				g.setColor(0x6D767A);
				g.fillRect(15,StringUtil.offsetPosition(i,layout.rowHeight,layout.rowHeight,1),layout.width-15*2,1);
			} // for (all models)
		}

		drawScene(g);
	}
}
