package unnamed;

import java.io.DataOutputStream;
import java.util.Random;

/**
 * Handles menu and dialog results for one item. Each menu case detaches the listeners first, so
 * that the menu cannot fire again while the action runs.
 */
public final class ItemActionHandler extends Action2 {

    public ItemRecord attachment;

    public ListWidget handler;

    public Item item;

    // Dispatches a menu choice or dialog result code for the current item.
    @Override
    public final void execute(Message2 action, int deltaX, int deltaY) {
        switch (action.messageId) {
            case 100: {
                detachListeners();
                return;
            }
            case 101: {
                detachListeners();
                sendUseRequest();
                return;
            }
            case 102: {
                detachListeners();
                openPanel();
                return;
            }
            case 103: {
                detachListeners();
                if (item.stage > 9 && item.isTroopBuilding()) {
                    GameConfig2.getInstance().screen.showToast(-65536, Strings.removeDeniedText);
                    return;
                }
                if ((parentScreen instanceof BaseWidget) && (((BaseWidget) parentScreen).isInstantText())) {
                    GameClient.current().sendRemoveItem(item);
                } else {
                    GameConfig2.getInstance().screen.showMessage(Strings.removeConfirmText, 2000, this);
                }
                return;
            }
            case 104: {
                detachListeners();
                useItem();
                return;
            }
            case 105: {
                detachListeners();
                confirmUseRequest();
                return;
            }
            case 106: {
                detachListeners();
                sendDropPacket();
                return;
            }
            // Item-side slots are found with equals(), so only the first matching slot is cleared
            // and restored to its source array.
            case 107: {
                detachListeners();
                sendDepositPacket();
                return;
            }
            case 108: {
                detachListeners();
                sendDropRequest();
                return;
            }
            case 109: {
                detachListeners();
                if (item.isTrainingBuilding()) {
                    GameConfig2.getInstance().screen.showMessage(Strings.trainingPromptPrefix + item.getDefinition().catalogTypeId + Strings.promptSuffix, 2005, this);
                } else if (!OptionsScreen2.getInstance().isSoundOn()) {
                    sendEquipPacket();
                } else {
                    BaseScreen screen = GameConfig2.getInstance().screen;
                    TextTrigger trigger = new TextTrigger(Strings.equipDialogText, screen, 0);
                    trigger.listener = this;
                    trigger.buttons.clear();
                    trigger.addButton(2006, Strings.confirmButtonText);
                    trigger.addCancelButton(2004, Strings.cancelButtonText);
                    screen.showDialog(trigger);
                }
                return;
            }
            case 110: {
                detachListeners();
                returnToInventory2();
                return;
            }
            case 111: {
                detachListeners();
                detachToPool();
                return;
            }
            case 112: {
                detachListeners();
                moveToEquipSlot();
                return;
            }
            // Troop buildings past stage 9 cannot be removed. Instant-text screens skip the
            // confirmation, and other screens ask first and send the removal on result 2000.
            case 113: {
                detachListeners();
                unequipItem();
                return;
            }
            case 114: {
                // Training buildings ask first and answer with code 2005. When sound is off the
                // equip packet is sent at once; otherwise a confirm/cancel dialog answers with
                // 2006 or 2004.
                detachListeners();
                equipToSlotZero();
                return;
            }
            case 115: {
                detachListeners();
                removeFromShop();
                return;
            }
            case 116: {
                detachListeners();
                moveToBackpackSlot();
                return;
            }
            case 117: {
                detachListeners();
                returnItemToStore();
                return;
            }
            case 118: {
                detachListeners();
                storeItem();
                return;
            }
            case 119: {
                detachListeners();
                moveItemToBank();
                return;
            }
            case 120: {
                detachListeners();
                assignToSlot();
                return;
            }
            case 121: {
                detachListeners();
                releaseHeld();
                return;
            }
            case 122: {
                detachListeners();
                selectPreviousTab();
                return;
            }
            case 123: {
                detachListeners();
                undoRelease();
                return;
            }
            case 124: {
                detachListeners();
                removeFromGround();
                return;
            }
            case 125: {
                detachListeners();
                insertIntoFreeSlot();
                return;
            }
            case 126: {
                detachListeners();
                placeItemInBag();
                return;
            }
            // Catalog items that are not instant need confirmation first, which comes back as code
            // 2002.
            case 127: {
                detachListeners();
                if (item.isInCatalog() && !item.isInstant) {
                    GameConfig2.getInstance().screen.showMessage(Strings.takeConfirmText, 2002, this);
                    return;
                } else {
                    sendTakePacket();
                    return;
                }
            }
            case 128: {
                detachListeners();
                sendUseItemPacket();
                return;
            }
            case 129: {
                detachListeners();
                returnToBank();
                return;
            }
            case 130: {
                detachListeners();
                restoreFromEquipment();
                return;
            }
            case 131: {
                detachListeners();
                sendWithdrawPacket();
                return;
            }
            case 132: {
                detachListeners();
                selectNextTab();
                return;
            }
            // The amount shown in the prompt comes from attachment.index. Confirming answers with
            // 2003 and cancelling answers with 2004.
            case 134: {
                detachListeners();
                GameConfig2.getInstance().screen.showPrompt(Strings.sellPromptPrefix + AppUtils.formatIntThousands(attachment.index) + Strings.promptSuffix, Strings.sellPromptTitle, 2003, 2004, this);
                return;
            }
            case 135: {
                detachListeners();
                moveToInventory();
                return;
            }
            case 136: {
                detachListeners();
                returnToInventory();
                return;
            }
            case 137: {
                detachListeners();
                GameClient.current().setShortcutIndex(item.itemId, true);
                return;
            }
            case 138: {
                detachListeners();
                moveToSlot();
                return;
            }
            case 139: {
                detachListeners();
                moveToStorage();
                return;
            }
            case 140: {
                detachListeners();
                sendRemoveRequest();
                return;
            }
            case 141: {
                detachListeners();
                removeFromList();
                return;
            }
            case 143: {
                detachListeners();
                equipItem();
                return;
            }
            case 144: {
                detachListeners();
                returnToBackpack();
                return;
            }
            case 145: {
                detachListeners();
                placeItemInSlot();
                return;
            }
            case 146: {
                detachListeners();
                removeItemFromLists();
                return;
            }
            case 149: {
                detachListeners();
                useItem();
                return;
            }
            case 150: {
                detachListeners();
                equipItem2();
                return;
            }
            case 151: {
                detachListeners();
                removeFromSlot();
                return;
            }
            case 152: {
                detachListeners();
                notifyDrop();
                return;
            }
            case 153: {
                detachListeners();
                stashInSlot();
                return;
            }
            // Takes the item back out of the trade offer. It is put back into the creature's area
            // chosen by item.capacity, at index item.nextId. The search stops at the first match,
            // and nothing happens if the item is not in the offer.
            case 154: {
                detachListeners();
                Item[] myOfferItems = ((TradeWindow) parentScreen).myOffer;
                for (int i = 0; i < myOfferItems.length; i++) {
                    if (myOfferItems[i] != null && myOfferItems[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        myOfferItems[i] = null;
                        return;
                    }
                }
                return;
            }
            case 155: {
                detachListeners();
                returnToInventoryAlt();
                return;
            }
            case 156: {
                detachListeners();
                restoreFromShop();
                return;
            }
            case 157: {
                detachListeners();
                takeBackFromTrade();
                return;
            }
            // Returns the item from either list. Offer items go back to the area selected by
            // item.capacity, and bag items go back to the creature's effects array. Both use
            // item.nextId as the index. The first loop only breaks, so a copy in the bag list is
            // cleared as well.
            case 158: {
                detachListeners();
                Rider riderWindow = (Rider) parentScreen;
                Item[] offer = riderWindow.myOffer;
                for (int i = 0; i < offer.length; i++) {
                    if (offer[i] != null && offer[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        offer[i] = null;
                        break;
                    }
                }
                Item[] effects = riderWindow.bagItems;
                for (int i = 0; i < effects.length; i++) {
                    if (effects[i] != null && effects[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().effects;
                        storage[item.nextId] = item;
                        effects[i] = null;
                        return;
                    }
                }
                return;
            }
            case 159: {
                detachListeners();
                moveToTrade();
                return;
            }
            case 160: {
                detachListeners();
                ItemScreen itemScreen = (ItemScreen) parentScreen;
                Item[] leftItems = itemScreen.myOffer;
                for (int i = 0; i < leftItems.length; i++) {
                    if (leftItems[i] != null && leftItems[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        leftItems[i] = null;
                        break;
                    }
                }
                Item[] rightItems = itemScreen.bagItems;
                for (int i = 0; i < rightItems.length; i++) {
                    if (rightItems[i] != null && rightItems[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().effects;
                        storage[item.nextId] = item;
                        rightItems[i] = null;
                        return;
                    }
                }
                return;
            }
            // Non-catalog items take the first empty bag slot, and a full bag shows a toast
            // without changing anything. Catalog items always replace offer slot 0, after the
            // previous occupant is restored. The source slot at item.nextId is cleared only after
            // a placement succeeds.
            case 161: {
                detachListeners();
                try {
                    InventoryPanel panel = (InventoryPanel) parentScreen;
                    Item[] storage = panel.getSourceArray(item);
                    Item[] slots = panel.myOffer;
                    if (!item.isInCatalog()) {
                        int i = 0;
                        while (true) {
                            if (i < panel.bagItems.length) {
                                if (panel.bagItems[i] == null) {
                                    panel.bagItems[i] = item;
                                    break;
                                }
                                i++;
                            } else {
                                GameConfig2.getInstance().screen.showToast(-65536, Strings.bagFullText);
                                return;
                            }
                        }
                    } else {
                        restoreItem(slots[0]);
                        slots[0] = item;
                    }
                    storage[item.nextId] = null;
                    return;
                } catch (Exception e) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case 162: {
                detachListeners();
                InventoryPanel panel = (InventoryPanel) parentScreen;
                Item[] offer = panel.myOffer;
                for (int i = 0; i < offer.length; i++) {
                    if (offer[i] != null && offer[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        offer[i] = null;
                        break;
                    }
                }
                Item[] bag = panel.bagItems;
                for (int i = 0; i < bag.length; i++) {
                    if (bag[i] != null && bag[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().effects;
                        storage[item.nextId] = item;
                        bag[i] = null;
                        return;
                    }
                }
                return;
            }
            // The && binds tighter than ||, so this branch is taken for a Medic with definition
            // nextId 12, or for a BattleScreen item with a price icon. Either way the item
            // replaces extraSlots[0], after the previous occupant is restored.
            case 163: {
                detachListeners();
                try {
                    if ((parentScreen instanceof Medic) && (item.getDefinition().nextId == 12) || ((parentScreen instanceof BattleScreen) && item.hasPriceIcon())) {
                        BaseWidget widget = (BaseWidget) parentScreen;
                        Item[] storage = widget.getSourceArray(item);
                        restoreItem(widget.extraSlots[0]);
                        widget.extraSlots[0] = item;
                        storage[item.nextId] = null;
                        if (parentScreen instanceof CharacterScreen) {
                            ((CharacterScreen) parentScreen).updateStats();
                        } else if (parentScreen instanceof BattleScreen) {
                            ((BattleScreen) parentScreen).updateSlots();
                        }
                        return;
                    }
                    BaseWidget widget = (BaseWidget) parentScreen;
                    Item[] storage = widget.getSourceArray(item);
                    // As in the bag placement above, catalog items always take input slot 0. Other
                    // items need a free input slot, and the stats or slots view is refreshed only
                    // after the source slot is cleared.
                    if (!item.isInCatalog()) {
                        int i = 0;
                        while (true) {
                            if (i < widget.inputSlots.length) {
                                if (widget.inputSlots[i] == null) {
                                    widget.inputSlots[i] = item;
                                    break;
                                }
                                i++;
                            } else {
                                GameConfig2.getInstance().screen.showToast(-65536, Strings.slotsFullText);
                                return;
                            }
                        }
                    } else {
                        restoreItem(widget.inputSlots[0]);
                        widget.inputSlots[0] = item;
                    }
                    storage[item.nextId] = null;
                    if (parentScreen instanceof CharacterScreen) {
                        ((CharacterScreen) parentScreen).updateStats();
                    } else if (parentScreen instanceof BattleScreen) {
                        ((BattleScreen) parentScreen).updateSlots();
                    }
                    return;
                } catch (Exception e2) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            // Input slots may be null on some screens, which is why they are checked here. Extra
            // slots are searched only on Medic and BattleScreen, and the method relies on those
            // screens to provide them.
            case 164: {
                detachListeners();
                try {
                    BaseWidget baseScreen = (BaseWidget) parentScreen;
                    Item[] town = baseScreen.inputSlots;
                    if (town != null) {
                        int i = 0;
                        while (true) {
                            if (i < town.length) {
                                if (town[i] != null && town[i].equals(item)) {
                                    Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                                    storage[item.nextId] = item;
                                    town[i] = null;
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                    }
                    if ((parentScreen instanceof Medic) || (parentScreen instanceof BattleScreen)) {
                        Item[] medics = baseScreen.extraSlots;
                        for (int i = 0; i < medics.length; i++) {
                            if (medics[i] != null && medics[i].equals(item)) {
                                Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                                storage[item.nextId] = item;
                                medics[i] = null;
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e22) {
                    return;
                }
            }
            // Merge layout: item id 684 always goes to input slot 2. Items with stage above 0 go
            // to slot 0, and stage 0 items go to slot 1. Whatever is already in the target slot is
            // restored first, so no item is lost.
            case 165: {
                detachListeners();
                try {
                    MergeScreen merge = (MergeScreen) parentScreen;
                    Item[] storage = merge.getSourceArray(item);
                    if (item.itemId == 684) {
                        restoreItem(merge.inputSlots[2]);
                        merge.inputSlots[2] = item;
                        storage[item.nextId] = null;
                        return;
                    } else if (item.stage > 0) {
                        restoreItem(merge.inputSlots[0]);
                        merge.inputSlots[0] = item;
                    } else {
                        restoreItem(merge.inputSlots[1]);
                        merge.inputSlots[1] = item;
                    }
                    storage[item.nextId] = null;
                    return;
                } catch (Exception e3) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            // The item is placed only if it is a troop building at stage 14 or higher. It fills
            // myOffer[0] first, then bagItems[0]; otherwise the old bagItems[0] is sent back to
            // its own area and replaced. The source slot is cleared in every case, including when
            // the item was not placed.
            case 166: {
                detachListeners();
                try {
                    Engineer engineer = (Engineer) parentScreen;
                    Item[] storage = engineer.getSourceArray(item);
                    Item[] slots = engineer.bagItems;
                    if (item.isTroopBuilding() && item.stage >= 14) {
                        if (engineer.myOffer[0] == null) {
                            engineer.myOffer[0] = item;
                        } else if (slots[0] == null) {
                            slots[0] = item;
                        } else {
                            Item[] storage2 = Player.getActiveCreature().getAreaByType(slots[0].capacity);
                            storage2[slots[0].nextId] = slots[0];
                            slots[0] = item;
                        }
                    }
                    storage[item.nextId] = null;
                    return;
                } catch (Exception e4) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case 167: {
                detachListeners();
                Engineer engineer = (Engineer) parentScreen;
                Item[] trades = engineer.myOffer;
                for (int i = 0; i < trades.length; i++) {
                    if (trades[i] != null && trades[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        trades[i] = null;
                        break;
                    }
                }
                Item[] bags = engineer.bagItems;
                for (int i = 0; i < bags.length; i++) {
                    if (bags[i] != null && bags[i].equals(item)) {
                        Item[] storage = Player.getActiveCreature().getAreaByType(item.capacity);
                        storage[item.nextId] = item;
                        bags[i] = null;
                        return;
                    }
                }
                return;
            }
            // These two cases set capacity to 2 or 3 before opening the character screen. They do
            // not detach listeners, so the menu stays attached.
            case 168: {
                item.capacity = 2;
                GameClient.current().showDialog(new CharacterScreen(GameClient.current(), item));
                return;
            }
            case 169: {
                item.capacity = 3;
                GameClient.current().showDialog(new CharacterScreen(GameClient.current(), item));
                return;
            }
            // Without a requirement whose first value is 413, a fixed-price message is shown: 250
            // for item 189 and 500 for any other item. When the item has such a requirement, every
            // one of them must match its current value before a cost is looked up. For example,
            // item 477 shows 800 and item 484 shows the max-upgrade toast. An item id not listed
            // here leaves the cost at 0.
            case 170: {
                detachListeners();
                Action[] actions = item.getRequirements();
                boolean isLock = false;
                if (actions != null) {
                    int i = 0;
                    while (true) {
                        if (i < actions.length) {
                            if (actions[i].values[0] == 413) {
                                isLock = true;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                if (!isLock) {
                    if (item.itemId == 189) {
                        GameConfig2.getInstance().screen.showMessage(Strings.missingRequirementText.replaceAll("#", AppUtils.padTwoDigits(250)), 2007, this);
                        return;
                    } else {
                        GameConfig2.getInstance().screen.showMessage(Strings.missingRequirementText.replaceAll("#", AppUtils.padTwoDigits(500)), 2007, this);
                        return;
                    }
                } else {
                    Action[] limits = item.getRequirements();
                    int i = 0;
                    while (i < limits.length) {
                        Action limit = limits[i];
                        if (limit.values[0] != 413 || limit.values[1] == limit.getCurrentValue()) {
                            i++;
                        } else {
                            GameConfig2.getInstance().screen.showToast(-65536, Strings.requirementMismatchText);
                            return;
                        }
                    }
                    int cost = 0;
                    switch (item.itemId) {
                        case 189: {
                            cost = 150;
                            break;
                        }
                        case 276: {
                            cost = 300;
                            break;
                        }
                        case 306: {
                            cost = 450;
                            break;
                        }
                        case 476: {
                            cost = 600;
                            break;
                        }
                        case 477: {
                            cost = 800;
                            break;
                        }
                        case 478: {
                            cost = 1000;
                            break;
                        }
                        case 479: {
                            cost = 1200;
                            break;
                        }
                        case 480: {
                            cost = 1400;
                            break;
                        }
                        case 481: {
                            cost = 1600;
                            break;
                        }
                        case 482: {
                            cost = 1800;
                            break;
                        }
                        case 483: {
                            cost = 2000;
                            break;
                        }
                        case 484: {
                            GameConfig2.getInstance().screen.showToast(-2560, Strings.maxUpgradeText);
                            return;
                        }
                    }
                    GameConfig2.getInstance().screen.showMessage(Strings.upgradeCostText.replaceAll("#", AppUtils.padTwoDigits(cost)), 2007, this);
                    return;
                }
            }
            case 171: {
                detachListeners();
                try {
                    Packet packet = Packet.createTypeA((byte) 12);
                    packet.close();
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
            // The level is divided into groups of 70, rounded up: 140 gives 2 and 141 gives 3.
            case 172: {
                detachListeners();
                int clan = item.getDisplayLevel() / 70;
                if (item.getDisplayLevel() % 70 != 0) {
                    clan++;
                }
                GameConfig2.getInstance().screen.showMessage(Strings.levelPrefixText + " " + item.getDisplayLevel() + " " + item.getDefinition().catalogTypeId.toLowerCase() + " " + Strings.levelCountText.replaceAll("#", AppUtils.formatIntThousands(clan)), 2001, this);
                return;
            }
            case 173: {
                detachListeners();
                GameConfig2.getInstance().screen.showMessage(Strings.confirmRequestText, 2008, this);
                return;
            }
            // The text is built as entries for each equipped slot whose definition nextId is 2, 4,
            // 6 or 8. Each slot entry lists that slot's requirements on the same attribute as this
            // item's first requirement. Commas separate the requirements inside an entry and
            // semicolons separate the entries, and the trailing separators are trimmed off.
            // Listeners are detached only on the empty-result path.
            case 174: {
                Action limit = item.getRequirements()[0];
                String finalString = "";
                // Throws if the item has no requirements, because index 0 is read without a check.
                for (int i = 0; i < Player.getActiveCreature().slots.length; i++) {
                    Item slot = Player.getActiveCreature().slots[i];
                    if (slot != null && (slot.getDefinition().nextId == 2 || slot.getDefinition().nextId == 4 || slot.getDefinition().nextId == 6 || slot.getDefinition().nextId == 8)) {
                        Action[] actions = slot.getRequirements();
                        String toAdd = "";
                        for (int j = 0; j < actions.length; j++) {
                            if (actions[j].getAttribute().itemId == limit.getAttribute().itemId) {
                                toAdd = TextBuilder.of(toAdd).append(Strings.entryPrefix).append(" ").append(actions[j].copy()).append(",").toString();
                            }
                        }
                        if (toAdd.endsWith(",")) {
                            toAdd = toAdd.substring(0, toAdd.length() - 1);
                        }
                        if (toAdd.length() > 0) {
                            finalString = TextBuilder.of(finalString).append(Strings.entryPrefix).append(" ").append(slot.getDefinition().catalogTypeId).append(",").append(toAdd).append(";").toString();
                        }
                    }
                }
                if (finalString.endsWith(";")) {
                    finalString = finalString.substring(0, finalString.length() - 1);
                }
                if (finalString.length() > 0) {
                    Object widget = GameClient.current().activeWidget;
                    if (widget instanceof BaseWidget) {
                        ((BaseWidget) widget).showRequirementInfo(item, finalString);
                    }
                    return;
                } else {
                    detachListeners();
                    GameConfig2.getInstance().screen.showToast(-1, item.getDefinition().itemId);
                    return;
                }
            }
            // The 2000-series cases are dialog results sent back to this handler as the listener.
            // The codes are the ones passed to showMessage, showPrompt or addButton above, for
            // example 2002 for the take confirmation and 2006 for the equip button.
            case 2000: {
                GameClient.current().sendRemoveItem(item);
                return;
            }
            case 2001: {
                GameClient.current().sendRequest(item);
                return;
            }
            case 2002: {
                sendTakePacket();
                return;
            }
            // The sell confirmation sends the attachment's timestamp as a long in packet 98.
            case 2003: {
                try {
                    Packet msg = new Packet((byte) 98);
                    ((DataOutputStream) msg.body.stream).writeLong(attachment.timestamp);
                    msg.close();
                    return;
                } catch (Exception e6) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            // The training prompt continues here with the same sound-dependent equip flow used by
            // case 109.
            case 2005: {
                if (!OptionsScreen2.getInstance().isSoundOn()) {
                    sendEquipPacket();
                } else {
                    BaseScreen screen = GameConfig2.getInstance().screen;
                    TextTrigger trigger = new TextTrigger(Strings.equipDialogText, screen, 0);
                    trigger.listener = this;
                    trigger.buttons.clear();
                    trigger.addButton(2006, Strings.confirmButtonText);
                    trigger.addCancelButton(2004, Strings.cancelButtonText);
                    screen.showDialog(trigger);
                }
                return;
            }
            case 2006: {
                sendEquipPacket();
                return;
            }
            case 2007: {
                try {
                    Packet msg = Packet.createTypeA((byte) 11);
                    msg.close();
                    return;
                } catch (Exception e72) {
                    return;
                }
            }
            // The request confirmation sends item.nextId as the header int of packet 104.
            case 2008: {
                try {
                    Packet msg2 = new Packet((byte) 104);
                    msg2.writeHeaderInt(item.nextId);
                    msg2.close();
                    return;
                } catch (Exception e5) {
                    return;
                }
            }
            default: {
                return;
            }
        }
    }
}
