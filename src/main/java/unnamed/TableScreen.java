/*
 * Drives a two-tab screen where one hand item and up to six table items are staged, inspected and
 * submitted. In mode 0 it adds hit areas for its two slot panels, routes their selections and the
 * menu option through applyAnimationFrame, keeps the action-button labels in step with the staged
 * items in onUpdate, and draws slots and labels in drawContent. Items move from the active
 * creature's effects into tableSlots, onReset returns every staged item, and case 0 sends the
 * staged selection as packet 106.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class TableScreen extends BaseScreen2 {

   /**
    * Only index 0 is used here; it holds the item whose requirements drive the action buttons and
    * packet 106.
    */
   public final Item[] handSlots = new Item[2];
   /**
    * Six staging cells, where null means empty; drawContent lays them out row by row.
    */
   public final Item[] tableSlots = new Item[6];
   public final Button[] actionButtons = new Button[2];
   /**
    * Drops by one per onUpdate until 0; while positive, drawContent blinks the warning text.
    */
   public int cooldownTicks = 0;
   /**
    * panels[0] shows the hand item and panels[1] the table grid; getFrames gives them message ids
    * 1001 and 1002.
    */
   public final SlotButton[] panels = new SlotButton[2];
   public final ToggleSlot playerSeat;
   public final ScrollingItemList scrollList;
   public SpawnerEntity overlay;
   public int pendingMode;

   public TableScreen(GameClient midlet) {
      super(midlet, new String[]{Labels.tabLabelA, Labels.tabLabelB});
      this.panels[0] = new SlotButton((byte) 1, 124, 49, 30, 30, 30, 1, 1);
      this.panels[1] = new SlotButton((byte) 1, 14, 49, 64, 96, 32, 3, 2);
      this.addWidget(addOption(this.width - 70, this.height - 33, 0, -8, Labels.backLabel, this), 0);
      // The 2002 given here matches the 2002 case of applyAnimationFrame.
      this.addWidget(addOption(139, this.height - 33, 2002, -8, Labels.menuLabel, this), 0);
      this.scrollList = addPanel(14, this.height - 32, 120, Labels.optionNames.length, 1, this, new ListModel(2000, Labels.optionNames));
      // Index 0 starts selected, which the 2002 case reads as wanting instant effects.
      this.scrollList.listModel.selectedIndex = 0;
      this.addWidget(this.scrollList, 0);
      this.playerSeat = new ToggleSlot(0);
      this.actionButtons[0] = addImage(89, 106, "", this, this.playerSeat);
      this.actionButtons[1] = addImage(89, 126, "", this, this.playerSeat);
      // Both action buttons start hidden; onUpdate shows them only while handSlots[0] holds an
      // item.
      this.actionButtons[0].hidden = true;
      this.actionButtons[1].hidden = true;
      this.addWidget(this.actionButtons[0], 0);
      this.addWidget(this.actionButtons[1], 0);
   }

   @Override
   public final void onReset() {
      super.onReset();
      if(this.handSlots[0] != null) {
         // The hand item goes back into the creature's area chosen by its capacity, at the index
         // stored in its nextId, before the slot is cleared.
         Item[] items = Creature.getActiveCreature().getAreaByType(this.handSlots[0].capacity);
         items[this.handSlots[0].nextId] = this.handSlots[0];
         this.handSlots[0] = null;
      }

      // Each staged item is written back into the creature's effects at its own nextId and its
      // cell emptied, so a second reset finds nothing to move.
      for(int i = 0; i < this.tableSlots.length; ++i) {
         if(this.tableSlots[i] != null) {
            Creature.getActiveCreature().effects[this.tableSlots[i].nextId] = this.tableSlots[i];
            this.tableSlots[i] = null;
         }
      }

   }

   @Override
   public final Vector getFrames() {
      Vector hitAreas = super.getFrames();
      if(this.gameMode.mode != 0) {
         return hitAreas;
      }

      for(int i = 0; i < this.panels.length; ++i) {
         // Ids are i + 1001, so panels[0] yields 1001 and panels[1] yields 1002, the two selection
         // cases of applyAnimationFrame.
         hitAreas.addElement(this.panels[i].createMessage(i + 1001, this));
      }

      return hitAreas;
   }

   @Override
   public final void applyCells(Item[] items) {
      for(int i = 0; i < items.length; ++i) {
         if(items[i] != null && items[i].isRallyPoint()) {
            this.tempCells.add(items[i]);
         }
      }

   }

   @Override
   public final void applyAnimationFrame(Message2 msg, int startX, int startY) {
      // When the mode equals the tab count, a type-0 message first returns all staged items
      // through onReset, before the superclass sees the message.
      if(this.gameMode.mode == this.getTabCount() && msg.type == 0) {
         this.onReset();
      }

      super.applyAnimationFrame(msg, startX, startY);
      if(this.gameMode.mode != 0) {
         return;
      }

      switch(msg.type) {
      case 0:
         ToggleSlot toggle = this.playerSeat;
         int count = 0;

         // Counts the filled cells so the packet can state how many ids follow.
         for(int i = 0; i < this.tableSlots.length; ++i) {
            if(this.tableSlots[i] != null) {
               ++count;
            }
         }

         try {
            // Nothing is sent without a hand item and at least one table item; a message is shown
            // instead.
            if(this.handSlots[0] == null || count == 0) {
               GameConfig2.getInstance().screen.showMessage(-65536, Labels.noTargetMessage);
               return;
            }

            // The requirement is picked by the playerSeat toggle's selected index; sending stops
            // once values[1] has reached getSecondValue.
            Action action = this.handSlots[0].getRequirements()[toggle.selectedIndex];
            if(action.values[1] >= action.getSecondValue()) {
               GameConfig2.getInstance().screen.showMessage(-2560, Labels.notEnoughMessage);
               return;
            }

            // Packet 106 holds the toggle index, hand capacity, hand nextId and count, then each
            // filled cell's nextId in slot order; with cells 0 and 3 filled, the count 2 is
            // followed by two varints.
            Packet packet = new Packet((byte)106);
            packet.writeHeaderInt(toggle.selectedIndex);
            packet.writeHeaderInt(this.handSlots[0].capacity);
            packet.writeVarInt(this.handSlots[0].nextId);
            packet.writeHeaderInt(count);

            for(int j = 0; j < this.tableSlots.length; ++j) {
               if(this.tableSlots[j] != null) {
                  packet.writeVarInt(this.tableSlots[j].nextId);
               }
            }

            packet.send();
         } catch (Exception e) {
            Random random = AppUtils.random;
         }
         break;
      case 1001:
         ListWidget widgetPanel = msg.source;
         this.pendingMode = 1;
         // startX keeps the sender's selection, because the loop below clears every panel, the
         // sender included.
         startX = widgetPanel.selectedIndex;

         for(startY = 0; startY < this.panels.length; ++startY) {
            this.panels[startY].selectedIndex = -1;
         }

         // Restoring it leaves the sender as the only panel with a selection.
         widgetPanel.selectedIndex = startX;
         // The menu is built before the null check; with no hand item the screen also switches to
         // state 2 and shows an error.
         this.activeMenu = Renderer.createGridItemPanel(msg, this, this.handSlots[0]);
         if(this.handSlots[0] == null) {
            this.onStateChanged(2);
            GameConfig2.getInstance().screen.showMessage(-1, Labels.errorMessage);
         }
         break;
      case 1002:
         widgetPanel = msg.source;
         try {
            this.pendingMode = 2;
            startX = widgetPanel.selectedIndex;

            for(startY = 0; startY < this.panels.length; ++startY) {
               this.panels[startY].selectedIndex = -1;
            }

            widgetPanel.selectedIndex = startX;
            // A selection outside 0..5, such as -1, throws here and the catch ends the case with
            // no new menu, after the panels were already updated.
            this.activeMenu = Renderer.createGridItemPanel(msg, this, this.tableSlots[startX]);
         } catch (Exception e) {
         }
         break;
      case 2002:
         // List index 0 asks for instant effects, any other index for non-instant ones.
         final boolean wantInstant = this.scrollList.listModel.selectedIndex == 0;

         for(int i = 0; i < Creature.getActiveCreature().effects.length; ++i) {
            // Each effect with itemId 160 and the wanted isInstant flag moves into the first empty
            // cell and is removed from the creature; once all six cells are full, later matches
            // stay in effects.
            if(Creature.getActiveCreature().effects[i] != null && Creature.getActiveCreature().effects[i].itemId == 160 && Creature.getActiveCreature().effects[i].isInstant == wantInstant) {
               for(int j = 0; j < this.tableSlots.length; ++j) {
                  if(this.tableSlots[j] == null) {
                     this.tableSlots[j] = Creature.getActiveCreature().effects[i];
                     Creature.getActiveCreature().effects[i] = null;
                     break;
                  }
               }
            }
         }
      }

   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      if(this.gameMode.mode == 0) {
         int totalLevel = 0;

         // Sums getDisplayLevel over the filled cells; an empty table gives 0.
         for(int i = 0; i < this.tableSlots.length; ++i) {
            if(this.tableSlots[i] != null) {
               totalLevel += this.tableSlots[i].getDisplayLevel();
            }
         }

         Item item = this.handSlots[0];
         Button[] actions = this.actionButtons;
         if(item != null) {
            // reqs needs at least two entries, one per action button, since each button reads
            // reqs[i].
            Action[] reqs = item.getRequirements();

            for(int i = 0; i < actions.length; ++i) {
               actions[i].hidden = false;

               String text;
               // A selected button shows its requirement text for the summed level, an unselected
               // one the text for level 0.
               if(actions[i].selected) {
                  text = reqs[i].getText(totalLevel);
               } else {
                  text = reqs[i].getText(0);
               }

               actions[i].label = text;
               // Width is the measured text plus 18 pixels; height is fixed at 16.
               actions[i].setSize(TextRenderer.measureWidth(TextRenderer.smallFont, text) + 18, 16);
            }
         } else {
            for(int i = 0; i < actions.length; ++i) {
               actions[i].hidden = true;
            }
         }

         for(int i = 0; i < this.panels.length; ++i) {
            this.panels[i].refresh();
         }
      } else {
         this.refreshCells();
      }

      if(this.overlay != null) {
         this.overlay.updateSpawns();
         // The overlay is dropped once it reports expiry after an update.
         if(this.overlay.isExpired()) {
            this.overlay = null;
         }
      }

      if(this.cooldownTicks > 0) {
         this.cooldownTicks = this.cooldownTicks - 1;
      }
   }

   @Override
   public final void drawContent(Canvas2 canvas) {
      // With no tabs a plain frame replaces the tabbed background.
      if(this.getTabCount() <= 0) {
         drawFrame(canvas, this.x, this.y, this.width, this.height, Labels.frameLabel, (byte) 2, false);
      } else {
         super.drawContent(canvas);
      }

      if(this.gameMode.mode != 0) {
         return;
      }

      TextRenderer smallFont = TextRenderer.smallFont;
      TextRenderer.drawFontText(smallFont, canvas, Labels.tableLabel, 14, 40, 0, -10831436, -16777216);
      if(this.handSlots[0] != null) {
         TextRenderer.drawFontText(smallFont, canvas, Labels.handLabel, 89, 94, 0, -10831436, -16777216);
      }

      // The hand item is highlighted while panels[0] has any selection, selectedIndex 0 or more.
      Renderer.drawItem(canvas, this.panels[0].x, this.panels[0].y, this.handSlots[0], this.panels[0].selectedIndex >= 0, -1, Labels.itemLabel);
      IconRenderer.drawIcon(canvas, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 92), 54, 20);
      // Blinks: the warning shows when cooldownTicks % 14 is 3 to 13 and hides at 0 to 2, so of
      // ticks 16, 15, 14 and 13 only 13 shows it.
      if(this.cooldownTicks > 0 && this.cooldownTicks % 14 > 2) {
         TextRenderer.drawFontText(smallFont, canvas, Labels.warningText, 89, 154, 0, -2560, -16777216);
      }

      this.drawGridFrame(canvas, this.panels[1]);
      int selected = 0;

      // Cells are visited row-major, so selected equals row * columns + col and the cell matching
      // panels[1].selectedIndex is highlighted; rowCount times columns must not exceed the six
      // tableSlots entries.
      for(int row = 0; row < this.panels[1].rowCount; ++row) {
         for(int col = 0; col < this.panels[1].columns; ++col) {
            Renderer.drawItem(canvas, col * this.panels[1].rowHeight, row * this.panels[1].rowHeight, this.tableSlots[row * this.panels[1].columns + col], selected == this.panels[1].selectedIndex, -1, "");
            ++selected;
         }
      }

      this.drawScene(canvas);
      if(this.overlay != null) {
         // The overlay is centered on panels[0] by adding half its rowHeight to its x and y.
         this.overlay.drawChildren(canvas, this.panels[0].x + this.panels[0].rowHeight / 2, this.panels[0].y + this.panels[0].rowHeight / 2);
      }

   }

}
