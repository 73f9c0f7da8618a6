package unnamed;

// Action that moves an item between the active creature's effects
// and the slots of the screen that owns this action.
public final class ItemActionHandler extends Action2 {

    public Item item;

    @Override
    public final void undoRelease() {
        try {
            // A failed cast or lookup is swallowed below, so the swap is skipped without notice; a
            // failure after the first write leaves it half done.
            MailScreen mailScreen = (MailScreen) owner;
            if (mailScreen.selectedMail != null)
                Player.getActiveCreature().effects[mailScreen.selectedMail.nextId] = mailScreen.selectedMail;
            mailScreen.selectedMail = item;
            Player.getActiveCreature().effects[item.nextId] = null;
        }
        catch(Exception e){
        }
    }

    @Override
    public final void detachToPool() {
        int clearFrom = -1;
        Catapult catapult = (Catapult) owner;
        // held
        if (catapult.heldItem != null && item.equals(catapult.heldItem)) {
            int nextIdx = item.nextId;
            catapult.placeInSlot(catapult.slots[0], nextIdx);
            catapult.heldItem = null;
            return;
        }
        // slotted
        for (clearFrom = 0; clearFrom < catapult.bag.length; clearFrom++)
            if (catapult.bag[clearFrom] != null && catapult.bag[clearFrom].equals(item))
                break;
        // not in the bag
        if (clearFrom >= catapult.bag.length)
            return;
        // The item returns to effects only when it was found in the bag.
        Player.getActiveCreature().effects[item.nextId] = item;
        // clear
        catapult.bag[clearFrom] = null;
    }

    @Override
    public final void stashInSlot() {
        // get item
        try {
            TradeWindow tradeWindow = (TradeWindow) owner;
            Item[] newEffects = tradeWindow.slotsFor(item);
            // place item in slots
            Item[] slots = tradeWindow.myOffer;
            try {
                // free up old slot
                restoreItem(slots[0]);
                slots[0] = item;
                // inform remote
                try {
                    Packet notify = new Packet((byte) -52);
                    notify.writeHeaderInt(slots[0].capacity);
                    notify.writeVarInt(slots[0].nextId);
                    notify.flush();
                } catch (Exception e) {
                }
                // remove item
                newEffects[item.nextId] = null;
            }
            catch (Exception e) {
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public final void insertIntoFreeSlot() {
        try {
            Scout scout = (Scout) owner;
            // place in next free slot, or report that none is left
            for (int index = 0; ; index++) {
                // When every slot is full the message is shown and the item stays in effects.
                if (index >= scout.items.length) {
                    GameConfig2.getInstance().screen.showMessage(-65536, Labels.bannerMessage);
                    return;
                }
                if (scout.items[index] == null) {
                    scout.items[index] = item;
                    break;
                }
            }
            // remove
            Player.getActiveCreature().effects[item.nextId] = null;
        }
        catch(Exception e){
        }
    }

    @Override
    public final void releaseHeld() {
        // No catch here, so a null pendingUnit or a failed cast throws to the caller.
        ShopScreen shopScreen = (ShopScreen) owner;
        // restore into effects
        Player.getActiveCreature().effects[shopScreen.pendingUnit.nextId] = shopScreen.pendingUnit;
        // reset pending unit
        shopScreen.pendingUnit = null;
    }

}
