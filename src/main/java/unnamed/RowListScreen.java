/*
 * Displays a scrollable table of rows decoded from a server packet; each row has a name, a base
 * value with bonus, progress, a status and a button. The constructor parses the packet into rows,
 * then createRows builds the list widget, buttons and cells, which getFrames, onUpdate and
 * drawContent all index in parallel. Clicking a visible row button sends that row's name in packet
 * -92 and closes the window, while selecting a list row opens a menu with its status. onUpdate
 * follows effect 301 on the active creature for the title label and closes the window once the
 * creature's buffSlot is set.
 */
package unnamed;

import java.util.Vector;

public final class RowListScreen extends BaseWidget
{
    public Button2 titleButton2;

    public ListWidget rowList;

    public Button2[] rowButtons;

    public ListWidget[] rowCells;

    /**
     * Rows are kept in packet order. The field starts as an empty array so it is non-null even if
     * the count cannot be read.
     */
    public MapTile[] rows;

    public RowListScreen( GameClient gameOwner, Packet packet )
    {
        this.rows = new MapTile[0];

        try 
        { 
            this.screenManager = gameOwner;

            this.openWindow( 315 );

            BinaryReader stream = packet.input;

            // Wire layout is a count, then per row a status string, base value, bonus, current,
            // max and name. The bonus is kept as text, so 15 becomes "15%" and later shows as, for
            // example, "120+15%".
            this.rows = new MapTile[stream.readShort2()];

            for ( int rowIndex = 0; rowIndex < this.rows.length; rowIndex++ )
            {
                this.rows[rowIndex] = new MapTile();

                this.rows[rowIndex].status = stream.readPackedString();
                this.rows[rowIndex].baseValue = stream.readInt2();
                this.rows[rowIndex].bonusText = (stream.readInt2() + "%");
                this.rows[rowIndex].current = stream.readInt2();
                this.rows[rowIndex].max = stream.readInt2();
                this.rows[rowIndex].name = stream.readPackedString();
            }

            this.titleButton2 = this.addOption( 5, this.height - 26, 100, 15, Texts.TEXT_IDLE, this );

            // Must follow parsing, because createRows sizes its arrays from rows.length.
            this.createRows();
        }
        catch ( Exception e ) 
        { 
        }
    }
    
    @Override
    public final void onReset()
    {
        try
        {
            ValueHolder item = GameClient.current().getCurrentEntry();

            if ( item != null )
            {
                // Only current entry types 43 and 44 send a request on reset. Type 43 also needs
                // actionCount2 5 and itemCount 3, the same state in which onUpdate calls
                // drawShadow.
                if ( (int) item.type == (int) 43 && (int) GameClient.current().actionCount2 == (int) 5 && (int) GameClient.current().itemCount == (int) 3 )
                {
                    GameClient.sendRequest( 92 );
                }
                else if ( (int) item.type == (int) 44 )
                {
                    GameClient.sendRequest( 93 );
                }
            }
        }
        catch ( Exception ex )
        {
        }

        super.onReset();
    }

    @Override
    public final Vector getFrames()
    {
        Vector children = super.getFrames();

        for ( int i = 0; i < this.rowButtons.length; i++ )
        {
            // Button coordinates are relative to the list content, so the list origin is added and
            // the scroll offset is subtracted. For example, row 2 with row height 22 has button y
            // 46; with the list at y 61 scrolled by 30, absY is 77.
            int absX = this.rowList.x + this.rowButtons[i].x;
            int absY = this.rowList.y + this.rowButtons[i].y - this.rowList.scrollOffset;

            // only rows whose button lies fully inside the visible list area are clickable
            if ( AppUtils.isWithinBounds( this.rowList.x, this.rowList.y, this.rowList.x + this.rowList.width, this.rowList.y + this.rowList.height, absX, absY ) && AppUtils.isWithinBounds( this.rowList.x, this.rowList.y, this.rowList.x + this.rowList.width, this.rowList.y + this.rowList.height, absX + this.rowButtons[i].width, absY + this.rowButtons[i].height ) )
            {
                // The cell is moved to the button's on-screen position, and the frame type 3000+i
                // tells applyAnimationFrame which row was hit.
                this.rowCells[i].x = (short) absX;
                this.rowCells[i].y = (short) absY;

                children.addElement( new Message2( 3000 + i, this.rowCells[i].x, this.rowCells[i].y, this.rowCells[i].x + this.rowCells[i].width, this.rowCells[i].y + this.rowCells[i].height, this.rowCells[i], this ) );
            }
        }

        // The list frame, type 1003, is added last and reports the selected row.
        children.addElement( this.rowList.createMessage( 1003, this ) );

        return children;
    }

    @Override
    public final void applyAnimationFrame( Message2 event, int offsetX, int offsetY )
    {
        super.applyAnimationFrame( event, offsetX, offsetY );

        // Row button frames carry 3000+index, so subtracting 3000 recovers the row, and the method
        // returns after sending that row's name and closing. If sending throws, control falls into
        // the switch, which has no case in this range.
        if ( event.type >= 3000 && event.type < 4000 )
        {
            try 
            {
                SoundManager.getInstance().playClick();

                Packet packet = Packet.createTypeA( (byte) -92 );
                packet.writeString( this.rows[event.type - 3000].name );
                packet.requestSend();
                
                this.beginClose();
                
                return;
            }
            catch ( Exception e ) 
            { 
            }
        }

        switch ( event.type )
        {
            case 100 :
            {
                // If the active creature already has effect 301, that item is sent as a request.
                // Otherwise a new item 301 (catalog type 8, woodBonus 350) is built and pushed as
                // an ActionPacket screen with code 0x28.
                Item item = Creature.getActiveCreature().findEffect( 301 );

                if ( item != null )
                {
                    GameClient.current().sendRequest( item );
                }
                else
                {
                    item = new Item( 301 );

                    item.catalogTypeId = 8;
                    item.woodBonus = 350;
                    
                    this.screenManager.push( new ActionPacket( this.screenManager, item, (byte) 0x28 ) );
                }

                return;

            }

            case 1003 :
            {
                // A negative selectedIndex means no row is selected, so no menu opens.
                int selectedIndex = event.source.selectedIndex;

                if ( selectedIndex >= 0 )
                {
                    this.addMenu( selectedIndex, offsetX, offsetY, this.rows[selectedIndex].status );
                }

                return;
            }
        }
    }

    @Override
    public final void onUpdate()
    {
        this.rowList.update();

        for ( int i = 0; i < this.rowButtons.length; i++ )
        {
            this.rowButtons[i].onUpdate();

            this.rowButtons[i].onUpdate();
        
            // A button is highlighted while its cell reports a selection and is cleared again on
            // every tick otherwise.
            if ( this.rowCells[i].selectedIndex != -1 )
            {
                this.rowButtons[i].highlighted = true;
            }
            else
            {
                this.rowButtons[i].highlighted = false;
            }
        }

        Item item = Creature.getActiveCreature().findEffect( 301 );
        // The label shows TEXT_ACTIVE whenever effect 301 is present, matching the branch that
        // case 100 takes.
        this.titleButton2.label = (( item != null ) ? Texts.TEXT_ACTIVE : Texts.TEXT_IDLE);
        
        if ( (int) GameClient.current().actionCount2 == (int) 5 && (int) GameClient.current().itemCount == (int) 3 )
        {
            this.drawShadow();
        }

        // Checked on every tick: while the creature's buffSlot is set, the window begins closing
        // and request 54 is sent.
        if ( Creature.getActiveCreature().buffSlot != null )
        {
            this.beginClose();
            
            GameClient.sendRequest( 54 );
        }
    }

    public final void createRows()
    {
        // The list sits at (4, 61) with the inner width, 154 px height, 22 px rows and one row per
        // entry. Its row height also spaces the buttons.
        this.rowList = new ListWidget( (byte) 0x01, 4, 61, this.getInnerWidth(), 154, 22, this.rows.length );

        this.rowButtons = new Button2[this.rows.length];
        this.rowCells = new ListWidget[this.rows.length];

        for ( int rowIndex = 0; rowIndex < this.rowButtons.length; rowIndex++ )
        {
            // Button rowIndex gets event id 3000+rowIndex and offset 2+rowIndex*rowHeight inside
            // the list, so row 3 sits at 68. Its cell copies the button's bounds and is tied to
            // the list.
            this.rowButtons[rowIndex] = new Button2( 0x105, 2 + ( rowIndex * this.rowList.rowHeight ), rowIndex + 3000, 15, Texts.TEXT_ROW, this );

            this.rowButtons[rowIndex].setSize( 37, 18 );

            this.rowCells[rowIndex] = new CellWidget( this.rowButtons[rowIndex].x, this.rowButtons[rowIndex].y, this.rowButtons[rowIndex].width, this.rowButtons[rowIndex].height, this.rowButtons[rowIndex].height, this.rowList );
        }
    }

    @Override
    public final void drawContent( Canvas2 canvas )
    {
        this.drawFrame( canvas, this.x, this.y, this.width, this.height, Texts.HEADER_TITLE, (byte)2, false );

        this.drawTo( canvas, this.rowList );
        
        this.drawFrameVariant( canvas, 8, -24, this.rowList.width - 16, 0x15, -11, 22, 23, 1 );

        TextRenderer font = TextRenderer.mediumFont;

        // The first four column headings use the same x positions (36, 90, 158, 224) as the text
        // each row draws below them.
        TextRenderer.drawFontText(font, canvas, Texts.TEXT_NAME, 36, -15, 2, -6488, -10275328 );
        TextRenderer.drawFontText(font, canvas, Texts.TEXT_BONUS, 90, -15, 2, -6488, -10275328 );
        TextRenderer.drawFontText(font, canvas, Texts.TEXT_PROGRESS, 158, -15, 2, -6488, -10275328 );
        TextRenderer.drawFontText(font, canvas, Texts.TEXT_STATUS, 224, -15, 2, -6488, -10275328 );
        TextRenderer.drawFontText(font, canvas, Texts.TEXT_COST, 279, -15, 2, -6488, -10275328 );
        
        this.paintSprite( canvas, this.rowList );
        
        // The translation left after painting the list is saved so each button can be drawn at its
        // own origin and the loop can return to this one.
        int x = canvas.translateX;
        int y = canvas.translateY;
        int rowIndex = 0;

        while ( rowIndex < this.rowList.rowCount )
        {
            if ( this.rowList.isRowVisible( rowIndex ) )
            {
                if ( rowIndex == this.rowList.selectedIndex )
                {
                    // Only rows the list reports as visible are drawn, and the selected one gets a
                    // background band one row high.
                    IconRenderer.drawBackground(canvas, 3, rowIndex * this.rowList.rowHeight, this.rowList.width - 6, this.rowList.rowHeight );
                }

                MapTile mapTile = this.rows[rowIndex];

                font = TextRenderer.smallFont;

                TextRenderer.drawFontText(font, canvas, mapTile.name, 36, 10 + ( rowIndex * this.rowList.rowHeight ), 2, -3604601, -16777216 );
                TextRenderer.drawFontText(font, canvas, mapTile.baseValue + "+" + mapTile.bonusText, 90, 10 + ( rowIndex * this.rowList.rowHeight ), 2, -3604601, -16777216 );
                TextRenderer.drawFontText(font, canvas, mapTile.current + "/" + mapTile.max, 158, 10 + ( rowIndex * this.rowList.rowHeight ), 2, -3604601, -16777216 );
                TextRenderer.drawFontText(font, canvas, mapTile.status, 224, 10 + ( rowIndex * this.rowList.rowHeight ), 2, -3604601, -16777216 );

                Position button = this.rowButtons[rowIndex];

                // draw the row button relative to its own position, then restore the origin
                this.resetOrigin( canvas, x + button.x, y + button.y );

                this.rowButtons[rowIndex].drawContent( canvas );

                this.resetOrigin( canvas, x, y );
            }

            ++rowIndex;
        }
        
        // Row content and buttons come first, then drawScene, with the list's own draw last.
        this.drawScene( canvas );
        this.rowList.draw( canvas, this );
    }
}
