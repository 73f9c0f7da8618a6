/*
 * Drives a tabbed screen that holds one offered item and submits it together with a choice from a
 * drop-down list. On each update in state 0, a 25-cell grid is rebuilt: it is copied from
 * partnerOffers when those are set, or else built from a fresh copy of the offered item plus
 * weapons matched by name to its rarity-14 requirements. drawContent then paints the offer slot,
 * the grid and the status texts. Clicks arrive through applyAnimationFrame: type 0 opens a
 * confirmation dialog, the dialog answers with 2001, and submitOffer then sends a packet. onReset
 * returns the offered item to its container slot, and onStateChanged clears it once the offer has
 * been accepted.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class TradeWindow extends BaseScreen2
{

    /**
     * Single offer slot; the item's capacity selects its source container and nextId its index
     * there, and both onReset and submitOffer read these.
     */
    public final Item[] myOffer = new Item[1];

    /**
     * Display grid of 25 cells, cleared and refilled by onUpdate in state 0 and read by
     * drawContent and by case 1003 of applyAnimationFrame.
     */
    public final Item[] bagItems = new Item[25];

    /**
     * Index 0 is the offer slot, 1 a second single slot and 2 the 5 by 5 bag grid; getFrames skips
     * index 1, so only message ids 1001 and 1003 are produced.
     */
    public final SlotButton[] slotPanels;

    public final ScrollingItemList itemList;

    /**
     * While true, onUpdate leaves the grid empty and keeps partnerOffers, drawContent blinks a
     * text, and the next onStateChanged resets it and empties the offer.
     */
    public boolean offerAccepted;

    /**
     * Set to 1 when the offer slot opened the menu and to 0 for the other slots, always before the
     * menu is created.
     */
    public int actionMode;

    /**
     * When non-null, onUpdate copies it into bagItems instead of building requirement items; it is
     * set to null once the offer slot is empty and not accepted.
     */
    public Item[] partnerOffers;

    /**
     * Updated on every onUpdate and drawn centred on the offer slot; dropped once isExpired
     * reports true.
     */
    public SpawnerEntity pendingDialog;

    public TradeWindow(GameClient main)
    {
        super(main, Texts.tradeTabs);

        
        this.slotPanels = new SlotButton[3];
        this.slotPanels[0] = new SlotButton((byte)1, 222, 49, 30, 30, 30, 1, 1);
        this.slotPanels[1] = new SlotButton((byte)1, 242, 49, 30, 30, 30, 1, 1);
        this.slotPanels[2] = new SlotButton((byte)0, 14, 49, 160, 160, 32, 5, 5);
        
        // The lock button sits 70 px in from the right edge and 33 px up from the bottom, and is
        // registered in widget group 0.
        Button2 primaryBtn = addOption(this.width - 70, this.height - 33, 0, -8, Texts.lockLabel, this);
        this.addWidget(primaryBtn, 0);
        
        // The list starts with the single none entry under id 1000; showPartnerList later swaps in
        // id 1004, and submitOffer sends whichever id is current.
        ListModel listModel = new ListModel(1000, new String[]{ Texts.noneLabel });
        this.itemList = addPanel(13, this.getBottomY() + 3, 150, listModel.items.length, 1, this, listModel);
        this.addWidget(this.itemList, 0);
    }

    @Override
    public final void onReset()
    {
        super.onReset();
        
        // Put every offered item back into its original container slot
        for (int i = 0; i < this.myOffer.length; i++)
        {
            Item currentItem = this.myOffer[i];
            // A negative nextId means no original slot is recorded, so that item stays in the
            // offer.
            if (currentItem != null && currentItem.nextId >= 0)
            {
                Item[] container = Creature.getActiveCreature().getAreaByType(this.myOffer[i].capacity);
                container[this.myOffer[i].nextId] = this.myOffer[i];
                this.myOffer[i] = null;
            }
        }
    }

    @Override
    public final Vector getFrames()
    {
        Vector widgets = super.getFrames();
        
        // Slot messages are built only on the first tab.
        if (gameState.state == 0)
        {
            for (int i = 0; i < this.slotPanels.length; i++)
            {
                if (i != 1)
                {
                    widgets.addElement(this.slotPanels[i].createMessage(1001 + i, this));
                }
            }
        }
        return widgets;
    }


    public final void showPartnerList()
    {
        Vector optionsList = new Vector();
        try
        {
            // Labels start at index 1, such as "2. name"; any exception, e.g. from a null
            // partnerOffers, ends the loop and keeps the labels gathered so far.
            for (int i = 1; i < this.partnerOffers.length; i++)
            {
                optionsList.add(i + ". " + this.partnerOffers[i].getDefinition().name);
            }
        }
        catch (Exception ex) {}
        
        // Slot 0 always holds the none label, so the list is never empty.
        String[] options = new String[optionsList.size() + 1];
        options[0] = Texts.noneLabel;
        
        for (int i = 0; i < optionsList.size(); i++)
        {
            options[i + 1] = (String)optionsList.get(i);
        }
        // At most 8 rows are visible; with 3 partner items the options are none plus indexes 1 and
        // 2, so all 3 show.
        int visibleCount = options.length > 8 ? 8 : options.length;
        ListModel listModel = new ListModel(1004, options);
        this.itemList.setItems(listModel, visibleCount);
    }

    @Override
    public final void applyCells(Item[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            // Only items with card type 14, a durationMs of -1 and a positive stage go into
            // tempCells.
            if (items[i] != null && items[i].getDefinition().cardType == 14 && items[i].durationMs == -1L && items[i].stage > 0)
            {
                this.tempCells.add(items[i]);
            }
        }
    }


    @Override
    public final void onStateChanged(int group)
    {
        super.onStateChanged(group);
        if (this.offerAccepted)
        {
            this.offerAccepted = false;
            this.myOffer[0] = null;
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 msg, int x, int y)
    {
        // When the state equals the tab count, a type 0 message first returns the offer to its
        // container before the base class handles it.
        if (gameState.state == this.getTabCount() && msg.type == 0)
        {
            onReset();
        }
        super.applyAnimationFrame(msg, x, y);
        
        if (gameState.state == 0)
        {
            switch (msg.type)
            {
                // Type 0 comes from the lock button and only asks for confirmation; the dialog's
                // 2001 answer performs the actual send.
                case 0:
                    submitOffer(true);
                    break;
                    
                case 2001:
                    submitOffer(false);
                    return;
                    
                case 1001:
                    // An empty offer slot switches to state group 2 and shows a prompt instead of
                    // opening a menu.
                    if (myOffer[0] == null)
                    {
                        onStateChanged(2);
                        GameConfig2.getInstance().screen.showMessage(-1, Texts.promptMessage);
                    }
                    else
                    {
                        this.actionMode = 1;
                        selectSlot(msg.source, msg.source.selectedIndex);
                        this.activeMenu = Renderer.createGridItemPanel(msg, this, this.myOffer[0]);
                    }
                    break;
                    
                case 1002:
                    this.actionMode = 0;
                    selectSlot(msg.source, msg.source.selectedIndex);
                    this.activeMenu = Renderer.createGridItemPanel(msg, this, this.myOffer[1]);
                    break;
                    
                case 1003:
                    try
                    {
                        this.actionMode = 0;
                        selectSlot(msg.source, msg.source.selectedIndex);
                        ListWidget btn = msg.source;
                        // The index is split into row and column with 4 columns; index 9 gives row
                        // 2, column 1, which maps back to cell 9. Any exception leaves activeMenu
                        // unchanged.
                        int rowNum = btn.selectedIndex / 4;
                        int colNum = btn.selectedIndex % 4;
                        this.activeMenu = Renderer.createGridPanel(this, msg, this.bagItems[rowNum * 4 + colNum]);
                    }
                    catch (Exception ex) {}
                    return;
                    
                default:
                    return;
            }
        }
    }

    /**
     * Clears the selection on all three panels before marking the chosen one, so at most one panel
     * shows a selection.
     */
    public final void selectSlot(ListWidget slot, int slotIndex)
    {
        for (int i = 0; i < this.slotPanels.length; i++)
        {
            this.slotPanels[i].selectedIndex = -1;
        }
        slot.selectedIndex = slotIndex;
    }

    @Override
    public final void onUpdate()
    {
        super.onUpdate();
        
        if (gameState.state == 0)
        {
            // The list stays disabled unless an unaccepted offer exists.
            this.itemList.disabled = true;
            
            // The grid is emptied on every update, so items from an earlier offer never linger.
            for (int i = 0; i < this.bagItems.length; i++)
            {
                this.bagItems[i] = null;
            }
            
            if (!this.offerAccepted && this.myOffer[0] != null)
            {
                this.itemList.disabled = false;
                if (this.partnerOffers != null)
                {
                    for (int i = 0; i < this.partnerOffers.length; i++)
                    {
                        this.bagItems[i] = this.partnerOffers[i];
                    }
                }
                else
                {
                    // Cell 0 shows a fresh item carrying the offered item's id.
                    this.bagItems[0] = new Item(this.myOffer[0].itemId);
                    
                    // Fill free bag slots with the weapons the offered item requires
                    Action[] requirements = this.myOffer[0].getRequirements();
                    if (requirements != null)
                    {
                        for (int reqIdx = 0; reqIdx < requirements.length; reqIdx++)
                        {
                            // Only requirements whose entry has rarity 14 are matched against
                            // weapon definitions.
                            if (requirements[reqIdx].getEntry().rarity != 14)
                            {
                                continue;
                            }
                            // Each matching requirement tries the first empty cell only: names are
                            // compared trimmed and lower-cased, that cell stays empty if no weapon
                            // matches, and the outer break stops after one cell either way.
                            for (int slotIdx = 0; slotIdx < this.bagItems.length; slotIdx++)
                            {
                                if (this.bagItems[slotIdx] != null)
                                {
                                    continue;
                                }
                                for (int weaponIdx = 0; weaponIdx < GameConfig2.getInstance().weaponDefs.length; weaponIdx++)
                                {
                                    if (GameConfig2.getInstance().weaponDefs[weaponIdx].name.trim().toLowerCase().equals(requirements[reqIdx].getEntry().name.trim().toLowerCase()))
                                    {
                                        this.bagItems[slotIdx] = new Item(GameConfig2.getInstance().weaponDefs[weaponIdx].id);
                                        this.bagItems[slotIdx].updateInstantFlag();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            else if (!this.offerAccepted)
            {
                this.partnerOffers = null;
            }
            
            for (int i = 0; i < this.slotPanels.length; i++)
            {
                this.slotPanels[i].refresh();
            }
        }
        else
        {
            // Other tabs refresh their cells from the base class instead of rebuilding the grid.
            this.refreshCells();
        }
        
        if (this.pendingDialog != null)
        {
            this.pendingDialog.updateSpawns();
            if (this.pendingDialog.isExpired())
            {
                this.pendingDialog = null;
            }
        }
    }

    public final void submitOffer(boolean confirmFirst)
    {
        try
        {
            // A missing offer, or one whose stage is below 1, is rejected with a message before
            // any dialog or packet.
            if (this.myOffer[0] == null || this.myOffer[0].stage < 1)
            {
                GameConfig2.getInstance().screen.showMessage(-65536, Texts.messageText);
                return;
            }
            
            if (confirmFirst)
            {
                GameConfig2.getInstance().screen.showDialog(Texts.confirmText, 2001, this);
                return;
            }
            
            // The packet carries the offer's container type, its slot index and the chosen list
            // id, in that order.
            Packet packet = new Packet((byte)-51);
            packet.writeHeaderInt(this.myOffer[0].capacity);
            packet.writeVarInt(this.myOffer[0].nextId);
            packet.writeHeaderInt(this.itemList.listModel.id);
            packet.send();
        }
        catch (Exception ex)
        {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas)
    {
        // With no tabs, a plain frame titled with the bag label replaces the tabbed frame.
        if (this.getTabCount() > 0)
        {
            super.drawContent(canvas);
        }
        else
        {
            drawFrame(canvas, this.x, this.y, this.width, this.height, Texts.bagLabel, (byte)2, false);
        }
        
        if (gameState.state == 0)
        {
            TextRenderer font = TextRenderer.smallFont;
            
            TextRenderer.drawFontText(font, canvas, Texts.messageText, 14, 40, 0, -10831436, -16777216);
            
            int arrowX = this.slotPanels[0].x - 40;
            // The arrow's x position is animated from dataVersion around a point 40 px left of the
            // offer slot.
            IconRenderer.drawIcon(canvas, 95, -360, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, arrowX), 54, 20);
            
            if (this.offerAccepted)
            {
                // dataVersion modulo 20 above 12 shows the text for 7 of every 20 values, which
                // makes it blink.
                if (GameConfig2.getInstance().dataVersion % 20 > 12)
                {
                    TextRenderer.drawFontText(font, canvas, Texts.blinkText, 179, 137, 0, -2560, -16777216);
                }
            }
            else
            {
                TextRenderer.drawFontText(font, canvas, Texts.statusText, 172, 97, 0, -1, -16777216);
                TextRenderer.drawFontText(font, canvas, Texts.hintText, 172, 111, 0, -1, -16777216);
                TextRenderer.drawFontText(font, canvas, Texts.actionText, 172, 125, 0, -2560, -16777216);
            }
            
            Renderer.drawItem(canvas, this.slotPanels[0].x, this.slotPanels[0].y, this.myOffer[0], this.slotPanels[0].selectedIndex >= 0, -1, Texts.offerSlotLabel);
            drawGridFrame(canvas, this.slotPanels[2]);
            
            for (int row = 0; row < this.slotPanels[2].rowCount; row++)
            {
                for (int col = 0; col < this.slotPanels[2].columns; col++)
                {
                    // The cell index is row times columns plus column; with 5 columns, row 1
                    // column 2 reads cell 7.
                    Item item = this.bagItems[row * this.slotPanels[2].columns + col];
                    if (item != null)
                    {
                        item.updateInstantFlag();
                    }
                    Renderer.drawItem(canvas, (col * this.slotPanels[2].rowHeight), (row * this.slotPanels[2].rowHeight), this.bagItems[row * this.slotPanels[2].columns + col], row * this.slotPanels[2].rowCount + col == this.slotPanels[2].selectedIndex, -1, "");
                }
            }
            
            this.drawScene(canvas);
            
            if (this.pendingDialog != null)
            {
                // The dialog is anchored half a row height in from the offer slot's corner, which
                // is the slot's centre.
                this.pendingDialog.drawChildren(canvas, this.slotPanels[0].x + this.slotPanels[0].rowHeight / 2, this.slotPanels[0].y + this.slotPanels[0].rowHeight / 2);
            }
        }
    }
}
