/*
 * Shows a fixed detail text and, on event 100, sends the text of the public detailsPanel field to
 * the server in a packet of type -93; no other events are handled.
 */
package unnamed;

import java.util.Vector;

public final class InfoScreen2 extends BaseWidget
{
    public TextEditField detailsPanel;

    public InfoScreen2()
    {
    }

    @Override
    public final Vector getFrames()
    {
        Vector children = super.getFrames();

        children.addElement( new Message2( 0, 0, 0, this.width, this.height, this.preview, this ) );

        return children;
    }

    @Override
    public final void onEvent( int eventId, Object eventData, Event2 eventDispatcher )
    {
    }
    
    @Override
    public final void onUpdate()
    {
    }

    @Override
    public final void applyAnimationFrame( Message2 event, int offsetX, int offsetY )
    {
        super.applyAnimationFrame( event, offsetX, offsetY );

        try 
        {    
            switch ( event.type )
            {
                case 100 :
                {
                    try
                    {
                        // A failure while building or queueing the packet shows LOAD_ERROR through
                        // the shared screen, and the outer catch drops anything the message call
                        // itself throws.
                        Packet packet = Packet.createTypeA( (byte) -93 );

                        packet.writeString( this.detailsPanel.text );

                        packet.requestSend();
                    }
                    catch ( Exception e )
                    {
                        GameConfig2.getInstance().screen.showMessage(-1, Texts.LOAD_ERROR);
                    }

                    break;
                }
            }
        }
        catch ( Exception e )
        {
        }
    }

    @Override
    public final void drawContent( Canvas2 canvas )
    {
        this.drawWindowBackground( canvas );

        TextRenderer font = TextRenderer.smallFont;

        TextRenderer.drawFontText(font, canvas, Texts.DETAIL_TEXT, 10, 28, 0, -1, -16777216 );
    }
}
