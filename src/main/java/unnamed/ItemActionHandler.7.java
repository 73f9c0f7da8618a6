package unnamed;
import java.util.Random;
import java.util.Vector;

public final class ItemActionHandler extends Action2 {
   public static String defaultLabel;
   public Item item;
   public ListWidget handler;
   public Button2 dropOption;
   public ListWidget[] buttonImages;
   public PopupMenu linkedItem;
   public boolean childrenBuilt;
   public int highlightedSlot;
   public Button2[] buttons;

   public final void sendDropPacket() {
      try {
         Packet packet = new Packet((byte)115);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void returnToBank() {
      try {
         InventoryPanel3 panel = (InventoryPanel3)this.owner;

         int slot;
         for(slot = 0; slot < panel.slots.length; ++slot) {
            if (panel.slots[slot] == null) {
               panel.slots[slot] = this.item;
               Creature.getActiveCreature().effects[this.item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.bagFullMessage);
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void selectNextTab() {
      ShopScreen shop = (ShopScreen)this.owner;
      shop.sendSellItem(true, shop.activeItems[shop.selectedIndex]);
   }

   public final void removeFromList() {
      try {
         ((ClanScreen)this.owner).removeItem(this.item);
      } catch (Exception e) {
      }

   }

   public final void sendEquipPacket() {
      if (!GameClient.current().isGameOver()) {
         OptionsScreen2.getInstance().setSoundEnabled(false);

         try {
            Packet packet = new Packet((byte)111);
            packet.writeVarInt(this.item.nextId);
            packet.send();
         } catch (Exception e) {
            Random random = RandomSource.random;
         }

      }
   }

   public final void detachListeners() {
      this.owner.removeComponent(this);
      if (this.linkedItem != null) {
         this.owner.removeComponent(this.linkedItem);
      }

   }

   public final void sendTakePacket() {
      try {
         Packet packet = new Packet((byte)36);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void moveToSlot() {
      try {
         SpellScreen screen = (SpellScreen)this.owner;
         Item[] cells = screen.cellsFor(this.item);
         if (this.item.getDefinition().columns == 11) {
            restoreItem(screen.specialSlots[0]);
            screen.specialSlots[0] = this.item;
            cells[this.item.nextId] = null;
         } else if (this.item.itemId == 310) {
            restoreItem(screen.specialSlots[1]);
            screen.specialSlots[1] = this.item;
            cells[this.item.nextId] = null;
         } else {
            int index;
            // An item of the same kind is swapped out first
            for(index = 0; index < screen.specialSlots.length; ++index) {
               if (screen.specialSlots[index] != null && screen.specialSlots[index].itemId == this.item.itemId) {
                  cells[screen.specialSlots[index].nextId] = screen.specialSlots[index];
                  screen.specialSlots[index] = this.item;
                  cells[this.item.nextId] = null;
                  return;
               }
            }

            for(index = 0; index < screen.specialSlots.length; ++index) {
               if (screen.specialSlots[index] == null) {
                  screen.specialSlots[index] = this.item;
                  cells[this.item.nextId] = null;
                  return;
               }
            }

            GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.slotsFullMessage);
         }
      } catch (Exception e) {
      }

   }

   public final void sendUseItemPacket() {
      try {
         Packet packet = new Packet((byte)37);
         packet.writeHeaderInt(this.item.getDefinition().columns);
         packet.send();
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void selectPreviousTab() {
      ShopScreen shop = (ShopScreen)this.owner;
      shop.sendBuyItem(true, shop.activeItems[shop.selectedIndex]);
   }

   public final void returnToInventory2() {
      try {
         Catapult catapult = (Catapult)this.owner;

         int slot;
         for(slot = 0; slot < catapult.slots.length; ++slot) {
            if (catapult.slots[slot] == null) {
               catapult.slots[slot] = this.item;
               Creature.getActiveCreature().effects[this.item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.inventoryFullMessage);
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   // Code of the container that holds the item, 9 if none does
   public final byte findContainerKind() {
      int index;
      for(index = 0; index < Creature.getActiveCreature().slots.length; ++index) {
         if (Creature.getActiveCreature().slots[index] != null && Creature.getActiveCreature().slots[index].equals(this.item)) {
            return 4;
         }
      }

      for(index = 0; index < Creature.getActiveCreature().bagSlots.length; ++index) {
         if (Creature.getActiveCreature().bagSlots[index] != null && Creature.getActiveCreature().bagSlots[index].equals(this.item)) {
            return 5;
         }
      }

      for(index = 0; index < Creature.getActiveCreature().effects.length; ++index) {
         if (Creature.getActiveCreature().effects[index] != null && Creature.getActiveCreature().effects[index].equals(this.item)) {
            return 2;
         }
      }

      if (Creature.getActiveCreature().activeEffects != null) {
         for(index = 0; index < Creature.getActiveCreature().activeEffects.length; ++index) {
            if (Creature.getActiveCreature().activeEffects[index] != null && Creature.getActiveCreature().activeEffects[index].equals(this.item)) {
               return 3;
            }
         }
      }

      return 9;
   }

   public final void restoreFromEquipment() {
      try {
         Item[] slots = ((InventoryPanel3)this.owner).slots;

         for(int index = 0; index < slots.length; ++index) {
            if (slots[index] != null && slots[index].equals(this.item)) {
               Creature.getActiveCreature().effects[this.item.nextId] = this.item;
               slots[index] = null;
               break;
            }
         }
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void restoreFromShop() {
      try {
         Item[] slots = ((Farmer)this.owner).slots;

         for(int index = 0; index < slots.length; ++index) {
            if (slots[index] != null && slots[index].equals(this.item)) {
               Creature.getActiveCreature().effects[this.item.nextId] = this.item;
               slots[index] = null;
               break;
            }
         }
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void returnToInventoryAlt() {
      try {
         Farmer farmer = (Farmer)this.owner;

         int slot;
         for(slot = 0; slot < farmer.slots.length; ++slot) {
            if (farmer.slots[slot] == null) {
               farmer.slots[slot] = this.item;
               Creature.getActiveCreature().effects[this.item.nextId] = null;
               return;
            }
         }

         GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.bagFullMessage);
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   @Override
   public final void update() {
      int posX;
      int posY;
      if (this.childrenBuilt) {
         for(int index = 1; index < this.buttons.length; ++index) {
            this.buttons[index].dirty = true;
         }
      }

      this.layoutChildren(this.buttons, this.buttonImages);
      this.handler.layoutChildren();
      if (GameConfig2.getInstance().dataVersion % 5 == 0) {
         byte stage = this.item.stage;
         if (stage >= 8 && stage <= 11 || stage >= 12 && stage <= 16) {
            ++this.highlightedSlot;
            if (this.highlightedSlot > stage / 2) {
               this.highlightedSlot = 0;
            }
         } else if (stage >= 17) {
            ++this.highlightedSlot;
            if (this.highlightedSlot > stage - 8) {
               this.highlightedSlot = 0;
            }
         }
      }

      if (defaultLabel != null) {
         Item requirementItem = new Item();
         requirementItem.requirementList = defaultLabel;
         this.buildRows(requirementItem.getRequirements(), new Vector(), true);
         defaultLabel = null;
      }

      if (!GameConfig2.getInstance().isFeatureUnlocked() && (!(this.owner instanceof BaseScreen5) || ((BaseScreen5)this.owner).state.phase != 0) && this.owner.activeMenu.equals(this)) {
         ValueHolder entry = GameClient.current().getCurrentEntry();
         posX = this.owner.x + this.x + this.offsetX + GameMain.getInstance().getMarginForPlatform() / 2;
         posY = this.owner.y + this.y + this.offsetY;
         int action = GameClient.current().actionCount2;
         posY -= 12;
         switch(action) {
         case 1:
            if (GameClient.current().itemCount != 1 || this.item.itemId != 378) {
               return;
            }

            posX -= 70;
            break;
         case 4:
            if (GameClient.current().itemCount != 0) {
               return;
            }

            posX -= 70;
            break;
         case 6:
            if (GameClient.current().itemCount >= 0 && this.item.itemId == 380 && entry != null && Creature.getActiveCreature().x == entry.level && Creature.getActiveCreature().y == entry.maxCount) {
               posX -= 35;
               break;
            }

            return;
         case 7:
         case 12:
         default:
            return;
         case 8:
            Item activeTile = Creature.getActiveCreature().findActiveTile();
            if (GameClient.current().itemCount != 9 || activeTile == null || this.item.itemId != activeTile.itemId) {
               return;
            }

            posX -= 35;
            break;
         case 11:
            if (this.owner instanceof GameMessageHandler) {
               posX -= 35;
               break;
            }

            return;
         case 9:
            if (GameClient.current().itemCount == 10 && this.owner instanceof BattleView) {
               BattleView battleView = (BattleView)this.owner;
               if (battleView.state.phase == battleView.currentPhase()) {
                  if (this.item.getDefinition().columns == 1 || this.item.getDefinition().columns == 21) {
                     if (GameClient.current().selectedIndex == this.item.itemId) {
                        posX -= 35;
                     } else if (this.item.isHeroItem()) {
                        if (!this.item.isInstant) {
                           posX -= 105;
                        } else {
                           posX -= 70;
                        }
                     } else if (this.item.isInstant) {
                        posX -= 35;
                     } else {
                        posX -= 70;
                     }
                  } else {
                     // Shown without moving it
                     GameConfig2.getInstance().soundManager.visible = true;
                     return;
                  }
               } else {
                  posX -= 35;
               }
               break;
            }

            return;
         case 10:
            if (GameClient.current().itemCount == 5 && this.owner instanceof InventoryPanel3) {
               posX -= 70;
               break;
            }

            return;
         }

         GameConfig2.getInstance().soundManager.setPosition(posX, posY);
         GameConfig2.getInstance().soundManager.visible = true;
      }

   }

   public final void openOptionsDialog() {
      BaseScreen screenStack = ((BaseScreen7)this.owner).screenStack;
      Item selected = this.item;
      QuantityDialog dialog = new QuantityDialog();
      dialog.dialogType = 2;
      dialog.screenStack = screenStack;
      dialog.item = selected;
      dialog.setSize(190, 120);
      dialog.inputField = dialog.addTextField(54, 43, 60, 2, "", dialog);
      dialog.inputField.minValue = 1;
      dialog.inputField.setText("1");
      dialog.inputField.maxValue = selected.getDisplayLevel() - 1;
      dialog.addChild(dialog.inputField);
      dialog.addOption(119, 46, 1001, 58, "", dialog);
      dialog.addOption(140, 46, 1002, 57, "", dialog);
      dialog.addOption(161, 46, 1003, 59, "", dialog);
      Button2 button = dialog.addRightButton(1004, LangStrings.confirmLabel);
      button.setPadding(-8);
      button.setPosition(button.x - 27, button.y);
      button = dialog.addRightButton(-7, LangStrings.cancelLabel);
      button.setPadding(-8);
      button.setPosition(button.x + 40, button.y);
      screenStack.push(dialog);
   }

   public final void moveToTrade() {
      try {
         ItemScreen screen = (ItemScreen)this.owner;
         Item[] cells = screen.cellsFor(this.item);
         Item[] leftSlots = screen.leftSlots;
         int index;
         if (this.item.isInCatalog()) {
            restoreItem(leftSlots[0]);
            leftSlots[0] = this.item;
         } else {
            for(index = 0; index < screen.gridSlots.length; ++index) {
               if (screen.gridSlots[index] == null) {
                  screen.gridSlots[index] = this.item;
                  break;
               }
            }

            if (index == screen.gridSlots.length) {
               GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.gridFullMessage);
               return;
            }
         }

         cells[this.item.nextId] = null;
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void sendWithdrawPacket() {
      try {
         Packet packet = new Packet((byte)-3);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void moveToStorage() {
      try {
         StorageScreen screen = (StorageScreen)this.owner;
         Item[] cells = screen.cellsFor(this.item);
         Item[] equippedSlots = screen.equippedSlots;
         int index;
         if (this.item.isInCatalog()) {
            restoreItem(equippedSlots[0]);
            equippedSlots[0] = this.item;
         } else {
            for(index = 0; index < screen.bagSlots.length; ++index) {
               if (screen.bagSlots[index] == null) {
                  screen.bagSlots[index] = this.item;
                  break;
               }
            }

            if (index == screen.bagSlots.length) {
               GameConfig2.getInstance().screen.showMessage(-65536, LangStrings.gridFullMessage);
               return;
            }
         }

         cells[this.item.nextId] = null;
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void sendDepositPacket() {
      try {
         Packet packet = new Packet((byte)114);
         packet.writeVarInt(this.item.nextId);
         packet.send();
      } catch (Exception e) {
         Random random = RandomSource.random;
      }

   }

   public final void returnToBackpack() {
      TradeWidget widget = (TradeWidget)this.owner;

      int index;
      for(index = 0; index < widget.offerSlots.length; ++index) {
         if (widget.offerSlots[index] != null && widget.offerSlots[index].equals(this.item)) {
            Creature.getActiveCreature().getAreaByType(this.item.capacity)[this.item.nextId] = this.item;
            widget.offerSlots[index] = null;
            break;
         }
      }

      for(index = 0; index < widget.slots.length; ++index) {
         if (widget.slots[index] != null && widget.slots[index].equals(this.item)) {
            Creature.getActiveCreature().effects[this.item.nextId] = this.item;
            widget.slots[index] = null;
            break;
         }
      }

   }

   public final void removeFromShop() {
      TurnScreen screen = (TurnScreen)this.owner;

      for(int index = 0; index < screen.offerSlots.length; ++index) {
         if (screen.offerSlots[index] != null && screen.offerSlots[index].equals(this.item)) {
            Creature.getActiveCreature().getAreaByType(this.item.capacity)[this.item.nextId] = this.item;
            screen.offerSlots[index] = null;
            return;
         }
      }

   }
}
