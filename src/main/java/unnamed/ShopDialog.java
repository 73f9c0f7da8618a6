/*
 * Runs a two-tab shop screen whose first tab (mode 0) has two slot buttons: slot 0 shows the item
 * in pendingCells[0], and slot 1 shows pass, a copy of that item that onUpdate makes with a new
 * durationMs. getFrames turns the buttons into messages 1001 and 1002, and applyAnimationFrame
 * answers each by opening a grid item panel for that slot. Messages 300 and 2001 go to
 * sendPurchase, which sends the pending item's stage and id. While locked is set, pass stays in
 * place and sendPurchase restarts a cooldown instead of sending; onStateChanged clears the lock.
 */
package unnamed;

import java.util.Vector;

public final class ShopDialog extends BaseScreen2
{
	public Item pass;
	public int cooldown = 0;
	public SpawnerEntity effect;
	public boolean locked;
	public final SlotButton[] buttons;
	
    public ShopDialog(GameClient intf)
    {
        // pendingCells gets exactly one entry, which every slot-0 path reads as pendingCells[0].
        super(intf, new String[] {Labels.buyTab, Labels.sellTab});
        pendingCells = new Item[1];
        buttons = new SlotButton[2];
        buttons[0] = new SlotButton((byte)1, 14, 49, 30, 30, 30, 1, 1);
        buttons[1] = new SlotButton((byte)1, 104, 49, 30, 30, 30, 1, 1);
        addWidget(addOption(width - 70, height - 33, 300, -8, Labels.backLabel, this), 0);
    }
    
    @Override
    public final Vector getFrames() {
		Vector vector = super.getFrames();
		// Slot messages exist only on the first tab. buttons[i] reports type i + 1001, so slot 0
		// sends 1001 and slot 1 sends 1002, matching applyAnimationFrame.
		if(gameState.mode == 0) {
			for (int i = 0; i < buttons.length; i++) {
				vector.addElement(buttons[i].createMessage(i + 1001, this));
			}
		}
		return vector;
	}
    
    @Override
    public final void applyCells(Item candidates[])
    {
    	// Keeps only non-null candidates whose definition has cardType 12 and whose durationMs is
    	// not -1. Each match is appended to tempCells, and nothing here removes earlier entries.
    	for(int i = 0; i < candidates.length; i++)
    		if(candidates[i] != null && candidates[i].getDefinition().cardType == 12 && candidates[i].durationMs != -1L)
    			this.tempCells.add(candidates[i]);
    }

    @Override
    public final void onStateChanged(int i)
    {
        super.onStateChanged(i);
        // Any state change drops the lock together with pass; the next onUpdate on the first tab
        // recopies pass if an item is still pending.
        if(locked)
        {
            locked = false;
            pass = null;
        }
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 generalpacket)
    {
        try
        {
            super.onEvent(i, obj, generalpacket);
            // Event 200 clears pass so that onUpdate recopies it. If the superclass handler
            // throws, the exception is swallowed and this step is skipped.
            if(i == 200)
                pass = null;
        }
        catch(Exception exception) { }
    }

    @Override
    public final void applyAnimationFrame(Message2 button, int i, int j)
    {
    	// When mode equals getTabCount(), a type 0 message calls onReset before the superclass
    	// handles it.
    	if(gameState.mode == getTabCount() && button.type == 0)
    		onReset();
        super.applyAnimationFrame(button, i, j);
        if(gameState.mode == 0) {
        	if(button.type == 300 || button.type == 2001)
                sendPurchase();
            else if(button.type == 1001)
            {
                stage = 1;
                // keep the source list's selection while the slot highlights are cleared
                int safeIndex = button.source.selectedIndex;
                for(int i1 = 0; i1 < buttons.length; i1++)
                {
                    buttons[i1].selectedIndex = -1;
                }

                button.source.selectedIndex = safeIndex;
                // The grid panel opens on the pending item. With nothing pending,
                // onStateChanged(2) runs, which also releases any lock, and shopTitle is shown.
                activeMenu = Renderer.createGridItemPanel(button, this, pendingCells[0]);
                if(pendingCells[0] == null)
                {
                    onStateChanged(2);
                    GameConfig2.getInstance().screen.showMessage(-1, Labels.shopTitle);
                }
            } else
            if(button.type == 1002)
            {
                // Slot 1 uses stage 10 and opens the panel on pass; unlike slot 0, it does nothing
                // special when its slot is empty.
                stage = 10;
                int safeIndex = button.source.selectedIndex;
                for(int j1 = 0; j1 < buttons.length; j1++)
                {
                    buttons[j1].selectedIndex = -1;
                }

                button.source.selectedIndex = safeIndex;
                activeMenu = Renderer.createGridItemPanel(button, this, pass);
            }
        }
    }

    public final void sendPurchase()
    {
        try
        {
            // While locked, nothing is sent and the cooldown restarts at 50. drawContent blinks
            // emptyMessage until onUpdate counts the cooldown back down to 0.
            if(locked)
            {
                cooldown = 50;
                return;
            }
            // pass serves as the readiness check, because only onUpdate sets it, by copying a
            // pending item.
            if(pass == null)
            {
                GameConfig2.getInstance().screen.showMessage(-65536, Labels.shopTitle);
                return;
            }
            Packet code;
            code = new Packet((byte) -41);
            
            // The packet carries the pending item's stage as a header int and its itemId through
            // writeVarInt. Any failure here is swallowed and no message is shown.
            int k = pendingCells[0].stage;
            code.writeHeaderInt(k);
            code.writeVarInt(pendingCells[0].itemId);
            code.send();
        }
        catch(Exception exception) { }
    }

    @Override
    public final void onUpdate()
    {
        super.onUpdate();
        if(gameState.mode == 0)
        {
            // pass is copied only while it is null, so later changes to pendingCells[0] do not
            // reach it until pass is cleared. An empty slot clears pass unless the screen is
            // locked.
            if(pendingCells[0] != null)
            {
                if(pass == null)
                {
                    pass = pendingCells[0].copy();
                    pass.durationMs = AppUtils.serverTimeMillis() + 1864000000L;
                }
            } else
            if(!locked)
                pass = null;
            for(int i = 0; i < buttons.length; i++)
            {
                buttons[i].update();
            }

        } else
        {
            // Other tabs refresh their cells instead of updating the slot buttons.
            refreshCells();
        }
        // The effect advances its spawns on each update and is dropped once it reports expired.
        if(effect != null)
        {
            effect.updateSpawns();
            if(effect.isExpired())
                effect = null;
        }
        if(cooldown > 0)
        {
            cooldown--;
        }
    }

    @Override
    public final void drawContent(Canvas2 g)
    {
        if(getTabCount() <= 0)
            drawFrame(g, x, y, width, height, Labels.shopFrameTitle, (byte) 2, false);
        else
        	super.drawContent(g);
        if(gameState.mode == 0)
        {
            TextRenderer.drawFontText(TextRenderer.smallFont, g, Labels.shopTitle, 14, 40, 0, 0xFF5AB9B4, 0xFF000000);
            // While locked, emptyMessage shows steadily once cooldown is 0. During the cooldown it
            // shows only when dataVersion mod 12 is 7 through 11, which is five of every twelve
            // values.
            if(locked)
            {
                // blink while the cooldown runs
                if(cooldown == 0 || cooldown > 0 && (GameConfig2.getInstance().dataVersion % 12) > 6){

                    TextRenderer.drawFontText(TextRenderer.smallFont, g, Labels.emptyMessage, buttons[0].x, buttons[0].y + 50, 0, 0xFFFFF600, 0xFF000000);
                }
            } else
            if(pass != null)
            {
                // This local value is the upper cap for chances, chosen by the pass's item id.
                int itemId = -1;
                if(pass.itemId == 125)
                    itemId = 650;
                else
                if(pass.itemId == 126)
                    itemId = 750;
                else
                    itemId = 550;
                long l1 = pendingCells[0].durationMs;
                if(l1 < AppUtils.serverTimeMillis())
                    l1 = AppUtils.serverTimeMillis();
                // chances grows as the pending item's durationMs gets closer. With durationMs at
                // or before now and a cap of 550, the divisor is 864000000 / 550 = 1570909 and the
                // result is 864000000 / 1570909 = 550. A durationMs 432000000 ahead gives
                // 432000000 / 1570909 = 275. The result is then clamped to the range 1 to cap.
                int chances = (int)(((AppUtils.serverTimeMillis() + 86400000L * 10L) - l1) / ((86400000L * 10L) / itemId));
                if(chances < 1)
                    chances = 1;
                if(chances > itemId)
                    chances = itemId;
                // The price line shows the fixed amount 200000, and the coin line below sums the
                // active creature's slots of type 160.
                String s = Labels.priceFormat.replaceAll("#", AppUtils.formatIntThousands(200000));
                TextRenderer.drawFontText(TextRenderer.smallFont, g, s, buttons[0].x, buttons[0].y + 60, 0, 0xFFFFFFFF, 0xFF000000);
                s = Labels.stockFormat.replaceAll("#", AppUtils.formatIntThousands(chances));
                TextRenderer.drawFontText(TextRenderer.smallFont, g, s, buttons[0].x, buttons[0].y + 75, 0, 0xFFFFFFFF, 0xFF000000);
                s = Labels.coinFormat.replaceAll("#", AppUtils.formatIntThousands(Creature.getActiveCreature().sumSlotsOfType(160)));
                TextRenderer.drawFontText(TextRenderer.smallFont, g, s, buttons[0].x, buttons[0].y + 90, 0, 0xFFFFFFFF, 0xFF000000);
            }
            IconRenderer.drawIcon(g, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 65), 54, 20);

            // Slot 0 draws the pending item and slot 1 draws pass, each highlighted while its
            // button has a selection. The effect is centred on slot 1 using that button's
            // rowHeight.
            Renderer.drawItem(g, buttons[0].x, buttons[0].y, pendingCells[0] , buttons[0].selectedIndex >= 0, -1, Labels.buyButton);
            Renderer.drawItem(g, buttons[1].x, buttons[1].y, pass , buttons[1].selectedIndex >= 0, -1, Labels.sellButton);
            if(effect != null)
            {
            	effect.drawChildren(g, buttons[1].x + buttons[1].rowHeight / 2, buttons[1].y + buttons[1].rowHeight / 2);
            }
        }
    }
}
