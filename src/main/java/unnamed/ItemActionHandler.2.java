package unnamed;
import java.util.Random;
import java.util.Vector;

/**
 * Menu and move actions for one item; owner is cast to a specific screen type per method, so each
 * method only works under that owner.
 */
public final class ItemActionHandler extends Action2 {

   public Item item;
   public Button2 dropOption;

   public final void returnItemToStore() {
      Item[] selected = ((TeamSelectScreen)this.owner).selected;
      Item slotItem = null;

      // Only the first slot equal to the item is cleared; the item is written back at its own
      // nextId in the area picked by its capacity.
      for(int index = 0; index < selected.length; ++index) {
         slotItem = selected[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Creature creature = Creature.getActiveCreature();
            Item[] area = creature.getAreaByType(this.item.capacity);
            area[this.item.nextId] = this.item;
            selected[index] = null;
            break;
         }
      }

   }

   /**
    * Stage decides the style: 15 and above gets a black shadow offset by one pixel both ways, 14
    * and 12 to 13 a shadow offset one pixel right, 8 and above a wave, lower stages plain text.
    * Color always comes from levelColor(stage).
    */
   public final void drawItemLabel(Canvas2 canvas, int x, int y) {
      String text;
      TextRenderer font;
      if(this.item.stage > 0) {
         text = this.item.getDefinition().name + " (" + this.item.formatStage() + ")";
         if(this.item.stage >= 15) {
            // shadow one pixel down and right, then the coloured text on top
            TextRenderer.drawBorderedText(TextRenderer.largeFont, canvas, text, x + 1, y + 1, 0, -16777216, 2, 1, 2, 1, 0);
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawBorderedText(font, canvas, text, x, y, 0, color, 2, 1, 2, 1, 0);
            return;
         } else if(this.item.stage == 14) {
            TextRenderer.drawBorderedText(TextRenderer.largeFont, canvas, text, x + 1, y, 0, -10026109, 2, 1, 0, 1, 0);
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawBorderedText(font, canvas, text, x, y, 0, color, 2, 0, 2, 1, 0);
            return;
         } else if(this.item.stage >= 12) {
            TextRenderer.drawBorderedText(TextRenderer.largeFont, canvas, text, x + 1, y, 0, -16702647, 2, 1, 0, 1, 0);
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawWaveSimple(font, canvas, text, x, y, 0, color, 3, 0);
            return;
         } else if(this.item.stage >= 8) {
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawWaveSimple(font, canvas, text, x, y, 0, color, 3, 0);
            return;
         } else {
            font = TextRenderer.largeFont;
            int color = levelColor(this.item.stage);
            TextRenderer.drawFontText(font, canvas, text, x, y, 0, color, 0);
            return;
         }
      } else {
         // Items without a stage show only a name, prefixed by the formatted count when stackable
         // with level above 1.
         Item current = this.item;
         // Instant items with id 826 show the level format text with the display level in place of
         // "#" instead of a name.
         if(current.itemId == 826) {
            if(this.item.isInstant) {
               font = TextRenderer.largeFont;
               text = TextLabels.levelFormat.replaceAll("#", AppUtils.formatIntThousands(this.item.getDisplayLevel()));
               TextRenderer.drawFontText(font, canvas, text, x, y, 0, -1, -16777216);
               return;
            }
         }

         if(current.getDefinition().stackable && this.item.level > 1) {
            font = TextRenderer.largeFont;
            text = AppUtils.formatIntThousands(this.item.getDisplayLevel()) + " " + this.item.getDefinition().name;
         } else {
            font = TextRenderer.largeFont;
            text = this.item.getDefinition().name;
         }

         TextRenderer.drawFontText(font, canvas, text, x, y, 0, -1, -16777216);
      }
   }

   /**
    * Returns the matching input item to its storage area and then empties every output slot back
    * into effects, whether or not an input matched.
    */
   public final void removeItemFromLists() {
      BuildQueuePanel panel = (BuildQueuePanel)this.owner;
      Item[] slots = panel.inputSlots;
      Item slotItem = null;

      for(int index = 0; index < slots.length; ++index) {
         slotItem = slots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Creature creature = Creature.getActiveCreature();
            Item[] area = creature.getAreaByType(this.item.capacity);
            area[this.item.nextId] = this.item;
            slots[index] = null;
            break;
         }
      }

      for(int outputIndex = 0; outputIndex < panel.outputSlots.length; ++outputIndex) {
         if(panel.outputSlots[outputIndex] != null) {
            // Output items go to effects, not to the area chosen by capacity as input items do.
            slots = Creature.getActiveCreature().effects;
            Item output = panel.outputSlots[outputIndex];
            slots[output.nextId] = output;
            panel.outputSlots[outputIndex] = null;
         }
      }

   }

   /**
    * The first matching grid slot is emptied and the item goes back to effects at its nextId.
    */
   public final void removeFromSecondList() {
      SecondaryContainer container = (SecondaryContainer)this.owner;
      Item[] slots = container.slotGrid;
      Item slotItem = null;

      for(int index = 0; index < slots.length; ++index) {
         slotItem = slots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Item[] effects = Creature.getActiveCreature().effects;
            effects[this.item.nextId] = this.item;
            slots[index] = null;
            break;
         }
      }

   }

   /**
    * Clears the item from the hand slots into its capacity area, then from the table slots into
    * effects; each loop stops at its first match.
    */
   public final void moveItemToBank() {
      TableScreen screen = (TableScreen)this.owner;
      Item[] slots = screen.handSlots;
      Item slotItem = null;

      int index;
      for(index = 0; index < slots.length; ++index) {
         slotItem = slots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            Creature creature = Creature.getActiveCreature();
            Item[] area = creature.getAreaByType(this.item.capacity);
            area[this.item.nextId] = this.item;
            slots[index] = null;
            break;
         }
      }

      for(index = 0; index < screen.tableSlots.length; ++index) {
         slotItem = screen.tableSlots[index];
         if(slotItem != null && slotItem.equals(this.item)) {
            slots = Creature.getActiveCreature().effects;
            slots[this.item.nextId] = this.item;
            screen.tableSlots[index] = null;
            break;
         }
      }

   }

   public final void equipItem() {
      try {
         TradeWidget widget = (TradeWidget)this.owner;
         Item[] sourceSlots = widget.findSlotsFor(this.item);
         Item[] tradeSlots = widget.tradeSlots;
         if(!this.item.isInCatalog()) {
            int index = 0;
            while(true) {
               // All offer slots are full: report it and leave the item in its source slot.
               if(index >= widget.offerSlots.length) {
                  GameConfig2.getInstance().screen.showMessage(-65536, TextLabels.noFreeSlotMessage);
                  return;
               }

               if(widget.offerSlots[index] == null) {
                  widget.offerSlots[index] = this.item;
                  break;
               }

               ++index;
            }
         } else {
            // The catalog item replaces whatever sits in tradeSlots[0]; the old occupant is handed
            // to restoreItem first so it is not simply overwritten.
            restoreItem(tradeSlots[0]);
            tradeSlots[0] = this.item;
         }

         // The source slot is cleared only after a place was found; when every offer slot is full
         // the method returns above and the item stays where it was.
         sourceSlots[this.item.nextId] = null;
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   public final void assignToSlot() {
      try {
         ShopPanel panel = (ShopPanel)this.owner;
         // A previously pending unit goes back to its own nextId in effects before being replaced,
         // so switching units never loses one.
         if(panel.pendingUnit != null) {
            Item[] effects = Creature.getActiveCreature().effects;
            effects[panel.pendingUnit.nextId] = panel.pendingUnit;
         }

         panel.pendingUnit = this.item;
         // The item leaves effects while it is pending; its nextId is the slot it returns to.
         Creature.getActiveCreature().effects[this.item.nextId] = null;
         panel.setCategory(1);
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   /**
    * Builds the context menu; level and class checks gate only the use, sell, destroy, unlock and
    * store entries, while detach, split, view and teleport are judged separately.
    */
   public final void addMenuOptions(Vector options, ComponentContainer2 container, BaseScreen7 screen) {
      Button2 button;
      // allowedClass 2 lets any class through; otherwise it must match armor2 of the active
      // creature.
      if(this.item.getDefinition().requiredLevel <= Creature.getActiveCreature().getLevelFromExp() && (this.item.getDefinition().allowedClass == 2 || this.item.getDefinition().allowedClass == Creature.getActiveCreature().armor2)) {
         if(screen.getMode() == 0) {
            // Type 12 items need the creature's cooldownTicks to reach the definition's
            // requiredTicks.
            if(this.item.getDefinition().type != 12 || Creature.getActiveCreature().cooldownTicks >= this.item.getDefinition().requiredTicks) {
               if(this.item.isHeroItem()) {
                  String requirements;
                  // Type 99 offers use only while requirementList is null or empty.
                  if(this.item.getDefinition().type == 99 && ((requirements = this.item.requirementList) == null || requirements.length() == 0)) {
                     button = new Button2(this.left - 51, this.top - 26, 131, 15, TextLabels.useLabel, container);
                     options.add(button);
                  } else if(this.item.itemId >= 1037 && this.item.itemId <= 1044) {
                     button = new Button2(this.left - 51, this.top - 26, 174, 15, TextLabels.upgradeLabel, container);
                     options.add(button);
                  } else if(!this.item.isInCatalog() || !(container instanceof BaseScreen2)) {
                     button = new Button2(this.left - 51, this.top - 26, 104, 15, TextLabels.sellLabel, container);
                     options.add(button);
                  }
               }

               // Troop buildings and types 14, 15 and 10 can be destroyed, except resource fields
               // and inside BaseScreen2 containers.
               boolean destroyable = this.item.isTroopBuilding();
               if(!destroyable) {
                  byte type = this.item.getDefinition().type;
                  GameClient.current();
                  if(type == 14) {
                     destroyable = true;
                  } else {
                     type = this.item.getDefinition().type;
                     GameClient.current();
                     if(type == 15) {
                        destroyable = true;
                     } else {
                        type = this.item.getDefinition().type;
                        GameClient.current();
                        destroyable = type == 10;
                     }
                  }
               }

               if(destroyable && !this.item.isResourceField() && !(container instanceof BaseScreen2)) {
                  options.add(new Button2(this.left - 51, this.top - 26, 127, 15, TextLabels.destroyLabel, container));
               }

               // Each id pair offers unlock only when the matching creature slot (2, 4, 6 or 8) is
               // already filled; at most one unlock entry is added.
               if(this.item.itemId == 923 && Creature.getActiveCreature().slots[2] != null || this.item.itemId == 609 && Creature.getActiveCreature().slots[2] != null) {
                  button = new Button2(this.left - 51, this.top - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               } else if(this.item.itemId == 924 && Creature.getActiveCreature().slots[4] != null || this.item.itemId == 624 && Creature.getActiveCreature().slots[4] != null) {
                  button = new Button2(this.left - 51, this.top - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               } else if(this.item.itemId == 925 && Creature.getActiveCreature().slots[6] != null || this.item.itemId == 639 && Creature.getActiveCreature().slots[6] != null) {
                  button = new Button2(this.left - 51, this.top - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               } else if(this.item.itemId == 926 && Creature.getActiveCreature().slots[8] != null || this.item.itemId == 654 && Creature.getActiveCreature().slots[8] != null) {
                  button = new Button2(this.left - 51, this.top - 26, 173, 15, TextLabels.unlockLabel, container);
                  options.add(button);
               }
            }
         } else if(screen.getMode() == 1) {
            button = new Button2(this.left - 51, this.top - 26, 108, 15, TextLabels.storeLabel, container);
            options.add(button);
         }
      }

      if(!this.item.isInstant) {
         options.add(new Button2(this.left - 51, this.top - 26, 109, 15, TextLabels.detachLabel, container));
      }

      // Splitting needs a display level of at least 2 and never applies to id 826.
      if(this.item.getDisplayLevel() >= 2 && this.item.itemId != 826) {
         options.add(new Button2(this.left - 51, this.top - 26, 102, 15, TextLabels.splitLabel, container));
      }

      // The view button is kept in dropOption so it can be identified later; it is skipped for the
      // currently selected index.
      if(this.item.isHeroItem() && this.item.itemId != GameClient.current().selectedIndex) {
         this.dropOption = new Button2(this.left - 51, this.top - 26, 137, 15, TextLabels.viewLabel, container);
         options.add(this.dropOption);
      }

      if(this.item.itemId == 910 && this.item.isInstant) {
         options.add(new Button2(this.left - 51, this.top - 26, 172, 15, TextLabels.teleportLabel, container));
      }

   }

}
