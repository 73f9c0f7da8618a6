/*
 * Shows a 3×3 grid of item slots with one tab button per row, filled with nine items read in order
 * from a packet. getFrames gives each slot a type-300 message carrying its index row*3+col.
 * applyAnimationFrame decodes that index to select the item and open a panel beside its slot, and
 * the option with id 1000 closes the screen and opens the payment page. onUpdate ticks every slot,
 * and drawContent draws row titles and items, marking the selected one.
 */
package unnamed;

import java.util.Vector;

public final class GridMenuScreen extends BaseWidget {
    public final ListWidget[][] slotGrid = new ListWidget[3][];
    public final Button2[] tabButtons = new Button2[3];
    public final Item[] itemSlots = new Item[9];
    public int selectedSlot = -1;

    public GridMenuScreen(GameClient client, Packet packet) {

        this.screenManager = client;
        this.mode = 2;
        
        this.positionAt(279, 200);
        
        this.addOption(this.width - 50, this.height - 23, 1000, 671, "", this);
        
        this.preview = new PreviewWidget((byte) 0, 0, 0, this.width, this.height, 1, 1);
        this.preview.owner = this;
        
        for (int row = 0; row < this.slotGrid.length; ++row) {
           
        	this.slotGrid[row] = new ListWidget[3];
        
        	// Rows are 50 px apart: slots at y 55, 105, 155, each row's tab button 4 px lower;
        	// columns sit at x 20, 54, 88.
        	int slotY = 50 * row + 55;
            this.tabButtons[row] = this.addOption(122, 50 * row + 59, 2002, 7, UiStrings.tabLabel, this);
            this.tabButtons[row].active = true;
            this.tabButtons[row].tooltip = UiStrings.tooltipText;
            
            // Gem thresholds by row: row 0 needs any gems, row 1 at least 100, row 2 at least 200;
            // with 150 gems rows 0 and 1 get icon 9 and the upgrade tooltip.
            if (GameClient.current().gems >= 200 || row == 1 && GameClient.current().gems >= 100 || row == 0 && GameClient.current().gems > 0) {
                this.tabButtons[row].iconIndex = 9;
                this.tabButtons[row].tooltip = UiStrings.upgradeTooltip;
            }
            
            this.tabButtons[row].setSize(70, this.tabButtons[row].height);
            
            for (int col = 0; col < this.slotGrid[row].length; ++col) {
            	this.slotGrid[row][col] = new ListWidget((byte) 1, col * 34 + 20, slotY, 30, 30, 1, 1);
            }
        }

        // A failing read ends the loop: the slot that failed keeps its partly read item and every
        // later slot stays null.
        try {
            for (int i = 0; i < this.itemSlots.length; i++) {
            	this.itemSlots[i] = new Item();
                this.itemSlots[i].readFrom(packet);
                // The last three items get fixed stages 8, 12 and 14, set after each read.
                switch (i) {
                    
                	case 6:
                		this.itemSlots[i].stage = 8;
                		
                		break;
                	
                    case 7:
                    	this.itemSlots[i].stage = 12;
                    
                    	break;
                    
                    case 8:
                    	this.itemSlots[i].stage = 14;
                    
                    	break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final Vector getFrames() {
        Vector vector = new Vector();
        for (int i = 0; i < this.slotGrid.length; i++) {
            for (int j = 0; j < this.slotGrid[i].length; j++) {
                // Message data is row*slotGrid.length + col, which equals row*3+col because there
                // are three rows and three columns; applyAnimationFrame decodes it with /3 and %3.
                vector.addElement(this.slotGrid[i][j].createMessage(300, (i * this.slotGrid.length) + j, this));
            }
        }
        vector.addElement(this.preview.createMessage(-9999, this));
        return vector;
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 event) {

    }

    @Override
    public final void applyAnimationFrame(Message2 message, int i, int i2) {
        // Cleared before handling, so any message other than type 300 leaves nothing selected.
        this.selectedSlot = -1;
        super.applyAnimationFrame(message, i, i2);
        switch (message.type) {
            case 300:
                this.selectedSlot = ((Integer) message.data).intValue();
                // E.g. slot 5 is row 1, column 2 (x 88, y 105), so the panel opens at x 120; it
                // shows a clone with stage set to 0.
                Item itemClone = this.itemSlots[this.selectedSlot].clone();
                itemClone.stage = 0;
                Position position = this.slotGrid[this.selectedSlot / 3][this.selectedSlot % 3];
                this.activeMenu = Renderer.createSlotPanel(position.x + 32, position.y, 30, this, itemClone);
                return;
            case 1000:
                beginClose();

                GameClient.current();
                GameClient.openPaymentPage();

                return;
            default:
                return;
        }
    }

    @Override
    public final void onUpdate() {
        for (int i = 0; i < this.slotGrid.length; i++) {
            for (int i2 = 0; i2 < this.slotGrid[i].length; i2++) {
                this.slotGrid[i][i2].update();
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 graphics) {
        drawFrame(graphics, this.x, this.y, this.width, this.height, UiStrings.frameTitle, (byte) 2, false);
        for (int i = 0; i < this.slotGrid.length; i++) {
            if (i == 0) {
                TextRenderer.drawWaveSimple(TextRenderer.extraRenderers[2], graphics, UiStrings.tabTitles[i], this.slotGrid[i][0].x, this.slotGrid[i][0].y - 12, 0, -1, 4, 0);
            } else if (i != 1) {
                TextRenderer.drawWaveSimple(TextRenderer.extraRenderers[2], graphics, UiStrings.tabTitles[i], this.slotGrid[i][0].x, this.slotGrid[i][0].y - 12, 0, -16711681, 2, 1);
            } else {
                TextRenderer.drawWaveSimple(TextRenderer.extraRenderers[2], graphics, UiStrings.tabTitles[i], this.slotGrid[i][0].x, this.slotGrid[i][0].y - 12, 0, -48128, 3, 0);
            }
            for (int i2 = 0; i2 < this.slotGrid[i].length; i2++) {
                // The selection flag is true only for the item whose index row*3+col matches
                // selectedSlot.
                Renderer.drawItemSimple(graphics, this.slotGrid[i][i2].x, this.slotGrid[i][i2].y, this.itemSlots[(i * 3) + i2], this.selectedSlot == (i * 3) + i2);
            }
        }
    }
}
