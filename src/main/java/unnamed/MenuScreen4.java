/*
 * A 280 by 160 dialog with an OK button. It reads a level number from the incoming packet and
 * wraps a level message into lines shown in a scrolling list. OK sends a type -83 packet.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class MenuScreen4 extends BaseWidget 
{
	public String[] lines;
	public int level=0;
	public ListWidget list;

	public MenuScreen4(BaseScreen parent,Packet p) 
	{
		try {
		mode=2;
		
		screenManager=parent;
		positionAt(280,160);
		addLeftButton(1000,Texts.okLabel);
		
		level=p.readInt();

		// Wraps to width-35, the same width given to the list below, so each line fits one row.
		lines=TextRenderer.wrapLines(width-35,Texts.levelMessage,TextRenderer.smallFont);
		
		list=new ListWidget((byte)1,15,14,width-35,14*8,14,lines.length);
		} catch (Exception e)	{}
	}
                                        
	public final Vector getFrames() 
	{
		Vector children=new Vector();
		children.addElement(list.createMessage(1010,this));
		return children;
	}
	
	public final void onEvent(int eventId,Object arg,Event2 sender) 
	{
		
	}
	 
	public final void applyAnimationFrame(Message2 button,int x,int y)
	{
		super.applyAnimationFrame(button,x,y);
		
		switch (button.type) 
		{
			// Only button id 1000 has an action, which sends the packet.
			case 1000: // ok
				try {
					Packet p2=Packet.createTypeA((byte)-83);
				
					p2.send(); }
				 	catch (Exception e) 
				 	{
				 		Random random=AppUtils.random;
				}
				break;
		}
	}

	public final void onUpdate() 
	{
		list.update();
	}

	public final void drawContent(Canvas2 g) 
	{
		drawWindowBackground(g);
		ListWidget list=this.list;
		paintSprite(g,list);

		for (int i=0;i<lines.length;i++) 
		{
			// Draws only the rows the list currently shows. Rows are 14 pixels apart with an
			// offset of 5.
			if (!list.isRowVisible(i)) continue;

			// In the first line, "#" is replaced with the level formatted with thousands
			// separators.
			TextRenderer.drawPlainText(TextRenderer.smallFont,g,(i==0)?lines[i].replaceAll("#",AppUtils.formatIntThousands(level)):lines[i],0,i*14+5,0,-1);
		}

		drawScene(g);
	}
}
